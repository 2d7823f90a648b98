/*
 * Forwards every broadcast delivered through the Intune MAM receiver base to the subclass's
 * onNetworkChange hook, without reading the intent.
 */
package com.telvavan.internetdetect;

import android.content.Context;
import android.content.Intent;

import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

public abstract class ConnectionReceiver extends MAMBroadcastReceiver {

    @Override
    public void onMAMReceive(Context context, Intent intent) {

                onNetworkChange();

    }

    public abstract void onNetworkChange();
}
