package com.telvavan.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs posted tasks on a background handler thread. Stopping lets the tasks already posted finish
 * first.
 */
public class BgHdlThrdTask {

    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;

    public void startBackgroundThread() {
        mBackgroundThread = new HandlerThread("BgHdlThrdTask");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    public void postTask(Runnable task) {
        mBackgroundHandler.post(task);
    }

    public void stopBackgroundThread() {
        mBackgroundThread.quitSafely();
    }
}
