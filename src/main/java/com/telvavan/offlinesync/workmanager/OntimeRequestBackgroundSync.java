package com.telvavan.offlinesync.workmanager;

import android.os.Build;

import androidx.work.Constraints;
import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.telvavan.utils.ApplicationSettings;

/**
 * Schedules a single SyncOfflineWorker run through WorkManager.
 */
public class OntimeRequestBackgroundSync {
    public static void callOneTimeRequest() {
        // Flags that a background sync was requested before the work is queued.
        ApplicationSettings.write("is_background_sync", true);
        // No network constraint: the worker itself checks connectivity and skips syncing when
        // offline.
        NetworkType networkType = NetworkType.NOT_REQUIRED;
        ContentUriTriggers mContentUriTriggers = new ContentUriTriggers();
        Constraints constraints = new Constraints(0);
        constraints.a = networkType;
        constraints.f = -1L;
        constraints.g = -1L;
        constraints.h = new ContentUriTriggers();
        constraints.b = false;
        int sdkInt = Build.VERSION.SDK_INT;
        constraints.c = false;
        constraints.a = networkType;
        constraints.d = true;
        constraints.e = false;
        // On API 24 and above the content URI triggers and trigger delays are reassigned; the
        // values match the earlier defaults.
        if (sdkInt >= 24) {
            constraints.h = mContentUriTriggers;
            constraints.f = -1L;
            constraints.g = -1L;
        }
        OneTimeWorkRequest.Builder oneTimeWorkRequest = new OneTimeWorkRequest.Builder(SyncOfflineWorker.class);
        oneTimeWorkRequest.p(constraints);
        WorkManager.c().a(oneTimeWorkRequest.a());
    }
}
