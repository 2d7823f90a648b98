package qrcode;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import d6.ApiFeature;

import eb.BarcodeFormat;
import eb.EncodeHintType;
import eb.WriterException;

import app.core.CallExecutor;

import h6.ArgumentChecks;

import java.lang.ref.Reference;
import java.util.EnumMap;
import java.util.WeakHashMap;

import jb.BitMatrix;

import o8.CodeWriter;

import q1.ViewSupport;

import ta.SettleRunnable;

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

        CodeWriter wr = new CodeWriter(16);
        BitMatrix bm = wr.encode(contents,(BarcodeFormat) target,this.value,this.value,hints);

        int width = bm.width;
        int height = bm.height;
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

    public QrBitmapBuilder(BottomSheetBehavior behavior) {
        mode = 4;
        target = behavior;
        // Mode 4: value keeps the last state passed to onSlide, and flag marks a settle runnable
        // as already posted.
        payload = new SettleRunnable(3,this);
    }

    public QrBitmapBuilder(SideSheetBehavior behavior){
        mode = 3;
        target = behavior;
        payload = new androidx.activity.d_2(9,this);
    }


    /**
     * Builds the API call; the executor must have been set.
     */
    public QrBitmapBuilder build(){
        // The builder keeps the executor in payload, the features in target, and its flags in flag
        // and value.
        ArgumentChecks.check("execute parameter required",(CallExecutor) payload != null);
        return new QrBitmapBuilder(this, (ApiFeature[]) target, flag, value);
    }

    public void onSlide(int newState){
        switch (this.mode){
            case 3:{
                SideSheetBehavior behavior = (SideSheetBehavior) target;
                Reference viewRef = behavior.viewRef;
                if (viewRef != null && viewRef.get() != null) {
                    value = newState;
                    // flag stops a second post while one is pending; only the newest state in
                    // value is used when the runnable runs.
                    if (!flag) {
                        View sideSheet = (View) behavior.viewRef.get();
                        WeakHashMap viewMap = ViewSupport.viewMap;
                        sideSheet.postOnAnimation((androidx.activity.d_2) payload);
                        flag = true;
                    }
                }
                return;
            }
            default:{
                BottomSheetBehavior behavior = (BottomSheetBehavior) target;
                Reference viewRef = behavior.viewRef;
                // If the sheet view is gone, nothing is posted and the state is dropped.
                if (viewRef != null && viewRef.get() != null) {
                    value = newState;
                    if (!flag) {
                        View bottomSheet = (View) behavior.viewRef.get();
                        WeakHashMap viewMap = ViewSupport.viewMap;
                        bottomSheet.postOnAnimation((SettleRunnable) payload);
                        flag = true;
                    }
                }
                return;
            }
        }
    }

    /**
     * Creates the API call from its builder.
     */
    public QrBitmapBuilder(QrBitmapBuilder behavior,ApiFeature[] callbacks,boolean completing,int animation){
        mode = 2;
        target = behavior;
        // Mode 2: target is the builder, payload the features; flag can be true only when features
        // are present.
        mode = 2;
        payload = callbacks;
        flag = (null != callbacks) && completing;
        value = animation;
    }
}
