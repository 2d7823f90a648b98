package com.telvavan.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** The content of a file as base64 text, for uploads. */
public class EncodeBased64Binary {

    public static String encodeFileToBase64Binary(File file) throws IOException {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < bytes.length) {
                int read = in.read(bytes, offset, bytes.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        }
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
