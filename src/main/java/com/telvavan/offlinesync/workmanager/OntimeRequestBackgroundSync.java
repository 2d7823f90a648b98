/*
 * Schedules one run of SyncOfflineWorker on the default WorkManager instance, after writing
 * is_background_sync as true to ApplicationSettings. The constraints allow any network state and
 * require no charging, idle or free storage. Of the conditions set here, a low battery is the one
 * that can hold the run back.
 */
package com.telvavan.offlinesync.workmanager;

import android.os.Build;

import androidx.work.Constraints;
import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.telvavan.utils.ApplicationSettings;

public class OntimeRequestBackgroundSync {
    public static void callOneTimeRequest() {
        ApplicationSettings.write("is_background_sync", true);
        NetworkType networkType = NetworkType.NOT_REQUIRED;
        ContentUriTriggers mContentUriTriggers = new ContentUriTriggers();
        Constraints constraints = new Constraints();
        constraints.setRequiredNetworkType(networkType);
        constraints.setTriggerContentUpdateDelay(-1L);
        constraints.setTriggerMaxContentDelay(-1L);
        constraints.setContentUriTriggers(new ContentUriTriggers());
        constraints.setRequiresCharging(false);
        int sdkInt = Build.VERSION.SDK_INT;
        constraints.setRequiresDeviceIdle(false);
        constraints.setRequiredNetworkType(networkType);
        constraints.setRequiresBatteryNotLow(true);
        constraints.setRequiresStorageNotLow(false);
        // On API 24 and above the content URI triggers are set again to an empty set with the same
        // -1 delays, so no content change is needed to start the work.
        if (sdkInt >= 24) {
            constraints.setContentUriTriggers(mContentUriTriggers);
            constraints.setTriggerContentUpdateDelay(-1L);
            constraints.setTriggerMaxContentDelay(-1L);
        }
        OneTimeWorkRequest.Builder oneTimeWorkRequest = new OneTimeWorkRequest.Builder(SyncOfflineWorker.class);
        oneTimeWorkRequest.setConstraints(constraints);
        WorkManager.getInstance().enqueue(oneTimeWorkRequest.build());
    }
}
