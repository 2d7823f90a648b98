/*
 * Sends the device a broadcast naming a scan key to disable, through one shared instance.
 */
package com.telvavan.assetAudit;

import android.content.Context;
import android.content.Intent;

/**
 * The handheld's barcode scan service, told by broadcast which scan keys it must leave alone, so
 * that the reader's keys start an RFID read only.
 */
public class ScanUtil {

    private static ScanUtil instance;
    private final Context context;

    private ScanUtil(Context context) {
        // The application context is kept so that the shared instance does not hold on to the
        // first activity that asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context makes the instance; the context passed in later calls is ignored.
     */
    public static ScanUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScanUtil(context);
        }
        return instance;
    }

    public void disableScanKey(String keyCode) {
        Intent intent = new Intent("android.rfid.DISABLE_SCAN_KEY");
        intent.putExtra("keycode", keyCode);
        context.sendBroadcast(intent);
    }
}
