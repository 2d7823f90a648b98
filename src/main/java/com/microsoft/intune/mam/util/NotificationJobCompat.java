package com.microsoft.intune.mam.util;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

/**
 * Version helper for notification channels, job work items and context registration calls.
 */
public abstract class NotificationJobCompat {

    /**
     * Creates a notification channel group.
     *
     * @param groupId Identifier for the group.
     * @param title   Visible title for the notification channel group.
     * @return Notification Channel Group
     */
    public static NotificationChannelGroup createNotificationChannelGroup(String groupId, String title) {
        // NotificationChannelGroup and the other channel types need level 26; callers must check
        // the version before calling any method in this class.
        return new NotificationChannelGroup(groupId, title);
    }


    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    /**
     * Returns the channel for restored notifications.
     *
     * @return a NotificationChannel
     */
    public static NotificationChannel createRestoredChannel() {
        // The channel is built here but not registered; the caller passes it to
        // NotificationManager.
        String id = "restored_OS_notifications";
        String channelName = "Restored";
        // Low importance means restored notifications show without sound.
        NotificationChannel channel = new NotificationChannel(
                id, channelName, NotificationManager.IMPORTANCE_LOW);
        return channel;

    }

    /**
     * Creates a notification channel.
     *
     * @param importance Importance of the notifications of the channel, such as
     *                   {@link android.app.NotificationManager#IMPORTANCE_LOW} or
     *                   {@link android.app.NotificationManager#IMPORTANCE_DEFAULT}.
     * @param id         Id of the channel.
     * @param label      Visible name of the channel.
     * @return the new channel
     */
    public static NotificationChannel createNotificationChannel(int importance, String id, String label) {
        return new NotificationChannel(id, label, importance);
    }

    public static NotificationChannel createFallbackChannel() {
        // The channel ID is the identity the system uses; once created, a channel's importance can
        // only be changed by the user, so changing the importance here has no effect on devices
        // where the ID already exists.
        String channelId = "fcm_fallback_notification_channel";
        String channelName = "Miscellaneous";

        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        return notificationChannel;
    }

    public static void disableSound(NotificationChannel channel) {
        // A null sound URI makes the channel silent; it takes effect only if set before the
        // channel is created.
        channel.setSound(null, null);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }

    public static void enqueueJobWorkItem(JobScheduler jobScheduler, JobInfo jobInfo, JobWorkItem jobWorkItem) {
        jobScheduler.enqueue(jobInfo, jobWorkItem);
    }

    public static void setChannelSound(NotificationChannel notificationChannel, Uri soundUri) {
        // Null audio attributes leave the system default attributes in place for the given sound.
        notificationChannel.setSound(soundUri, null);
    }

    public static void registerReceiverWithFlags(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, int flag) {
        // Needs level 26; MAMBroadcastReceiverCompat calls it only after checking for that level.
        context.registerReceiver(receiver, intentFilter, flag);
    }
}
