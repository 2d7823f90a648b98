// Stand-in for the phone's gallery, file and camera pickers (ACTION_PICK, ACTION_GET_CONTENT, ACTION_OPEN_DOCUMENT,
// MediaStore.ACTION_IMAGE_CAPTURE): hands back the file named by the system property picker.file, else a plain file
// of the asked type (a picture for images); a capture writes a plain picture to the EXTRA_OUTPUT Uri.
package picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class PickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        try {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
                Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                Intent result = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without EXTRA_OUTPUT nothing is written and no thumbnail is put in the result,
                // unlike camera apps, which return a small bitmap in the data extra.
                if (output != null) {
                    try (OutputStream out = getContentResolver().openOutputStream(output)) {
                        writePicture(out);
                    }
                    result.setData(output);
                }
                setResult(RESULT_OK, result);
            } else {
                File picked = pick(request.getType());
                Intent result = new Intent();
                // A file: Uri is handed back here, while the system pickers return content: Uris.
                result.setData(Uri.fromFile(picked));
                result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                setResult(RESULT_OK, result);
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** picker.file when it names a file; else a new plain file of the type asked for. */
    private File pick(String type) throws IOException {
        String named = System.getProperty("picker.file");
        if (named != null && new File(named).isFile()) {
            return new File(named);
        }
        if (type == null) {
            type = "*/*";
        }
        File folder = new File(getCacheDir(), "picked");
        folder.mkdirs();
        String stamp = String.valueOf(System.currentTimeMillis());
        if (type.startsWith("image/") || type.equals("*/*")) {
            File file = new File(folder, "IMG_" + stamp + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                writePicture(out);
            }
            return file;
        }
        String extension = type.startsWith("video/") ? ".mp4" : type.startsWith("audio/") ? ".mp3" : ".pdf";
        File file = new File(folder, "FILE_" + stamp + extension);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("picked file " + stamp + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** A plain picture: a light field with a darker square, as JPEG. */
    private static void writePicture(OutputStream out) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(200, 220, 240));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(60, 90, 140));
        canvas.drawRect(140, 140, 340, 340, paint);
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
            throw new IOException("Could not encode the picture");
        }
    }
}
