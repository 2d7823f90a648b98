package com.microsoft.intune.mam.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Helper for registering broadcast receivers in a backwards compatible fashion.
 */
public final class MAMBroadcastReceiverCompat {

    private MAMBroadcastReceiverCompat() {
        //Not instantiable
    }

    /**
     * Registers a broadcast receiver for a given receiver and intent filter, with a backwards
     * compatible Context.RECEIVER_EXPORTED flag if exported is true, or Context.RECEIVER_NOT_EXPORTED
     * otherwise.
     * This is a wrapper around {@link NotificationJobCompat#registerReceiverWithFlags(Context, BroadcastReceiver
     * , IntentFilter, int)}.
     *
     * @param context       The context used to register the broadcast receiver
     * @param receiver      The broadcast receiver being registered
     * @param intentFilter  The filter being used for the receiver
     * @param exported      True if the broadcast receiver should receive messages from outside the app.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, boolean exported) {
        int flags = 0;
        // RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED exist only from level 33 on; below it the
        // flags stay 0, meaning no export choice is passed.
        if (Build.VERSION.SDK_INT >= 33) {
            flags = exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED;
        }

        // The overload of registerReceiver that takes flags starts at level 26, so older releases
        // use the two-argument form and ignore the exported argument.
        if (Build.VERSION.SDK_INT >= 26) {
            // The call goes through NotificationJobCompat so the level 26 API is referenced only
            // from a class reached after this version check.
            NotificationJobCompat.registerReceiverWithFlags(context, receiver, intentFilter, flags);
        } else {
            //noinspection UnspecifiedRegisterReceiverFlag
            context.registerReceiver(receiver, intentFilter);
        }
    }
}
