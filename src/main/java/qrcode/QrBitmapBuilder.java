package qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.EnumMap;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Shared holder whose role is chosen by {@link #mode}:
 * 0 QR code bitmap builder, 1 API call builder, 2 built API call,
 * 3 side sheet settling tracker, 4 bottom sheet settling tracker.
 */
public final class QrBitmapBuilder {

    public int mode;
    public Object target;
    public Object payload;
    public boolean flag;
    public int value;

    public QrBitmapBuilder() {
        mode = 1;
    }

    /**
     * Only text and sideLengthInPx size is required.
     * @param text contents of the QR code
     * @param sideLengthInPx width and height of the bitmap
     */
    public QrBitmapBuilder(String text,int sideLengthInPx) {
        // Mode 0: target holds the barcode format, payload the text, value the side length in
        // pixels, and flag whether there is anything to render.
        this.mode = 0;
        this.payload = null;
        this.target = null;
        this.flag = false;
        this.value = sideLengthInPx;
        this.target = BarcodeFormat.QR_CODE;
        // Null or empty text leaves payload null, so flag ends false and render returns null
        // rather than encoding an empty code.
        if(text!=null && text.length()>0) {
            this.payload = text;
        }
        String contents = (String) this.payload;
        this.flag = contents!=null && contents.length()>0;
    }

    /**
     * Returns null when there is no text; otherwise a square bitmap of value pixels per side, in
     * black and white.
     */
    public Bitmap render() throws WriterException {
        if (!flag) {
            return null;
        }
        String contents = (String) payload;
        String csName = null;
        // Characters above 255 do not fit ISO-8859-1, so UTF-8 is requested only then; e.g. "café"
        // gets no hint, while "日本" gets UTF-8.
        for (int i=0;i<contents.length();i++) {
            if (contents.charAt(i)>255) {
                csName = "UTF-8";
                break;
            }
        }
        EnumMap<EncodeHintType,Object> hints = null;
        if (csName!=null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET,csName);
        }

        QRCodeWriter wr = new QRCodeWriter();
        BitMatrix bm = wr.encode(contents,(BarcodeFormat) target,this.value,this.value,hints);

        int width = bm.getWidth();
        int height = bm.getHeight();
        // One ARGB int per module; for a 512 px side that is 262144 ints, about 1 MB before the
        // bitmap copy.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Opaque black for set modules and opaque white otherwise, so the code reads on
                // any background.
                pixels[offset + x] = bm.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }
}
