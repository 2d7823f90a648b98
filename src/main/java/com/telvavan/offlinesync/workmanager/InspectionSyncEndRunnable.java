/*
 * Runnable whose run tells BackgroundSyncToServer that the sync has ended.
 */
package com.telvavan.offlinesync.workmanager;

public final class InspectionSyncEndRunnable implements Runnable {
    @Override
    public final void run() {
        BackgroundSyncToServer.notifySyncEnded();
    }
}
