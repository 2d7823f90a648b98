package com.telvavan.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/** Writes downloaded base64 file data to the app's download folder. */
public class FileOperations {

    /** The written file, or null when the data can't be decoded or written. */
    public File CreateFiles(Context context, String strBase64, String fileName) {
        try {
            File folder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (folder == null) {
                folder = context.getFilesDir();
            }
            folder.mkdirs();
            File file = new File(folder, fileName);
            byte[] data = Base64.decode(strBase64, Base64.DEFAULT);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return file;
        } catch (Exception e) {
            Log.e("FileOperations", "CreateFiles", e);
            return null;
        }
    }
}
