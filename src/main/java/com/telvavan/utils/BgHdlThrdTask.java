package com.telvavan.utils;

import android.os.Handler;
import android.os.HandlerThread;

/** One background thread with a queue: start it, post tasks, stop it once the posted tasks ran. */
public class BgHdlThrdTask {

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    public void startBackgroundThread() {
        mHandlerThread = new HandlerThread("BgHdlThrdTask");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public void postTask(Runnable task) {
        if (mHandler != null) {
            mHandler.post(task);
        }
    }

    /** Tasks already posted still run; the thread ends after them. */
    public void stopBackgroundThread() {
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
            mHandler = null;
        }
    }
}
