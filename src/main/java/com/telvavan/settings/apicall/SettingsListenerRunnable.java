/*
 * Lets a Volley Response.Listener's follow-up work run later as a Runnable, chosen by kind: 0 and
 * 1 treat the listener as a SettingsFragmentAPICall$1 and run notifyScheduledSuccess or
 * persistInspectionList, while every other kind treats it as a SettingsFragmentAPICall$8 and runs
 * notifyLogStatusSuccess.
 */
package com.telvavan.settings.apicall;

import com.android.volley.Response;

/**
 * Runs one of the response listener actions, selected by kind.
 */
public final class SettingsListenerRunnable implements Runnable {
    public final Response.Listener listener;
    public final int kind;

    public SettingsListenerRunnable(Response.Listener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The casts here and below throw ClassCastException if the stored listener is not
                // the class that its kind expects.
                SettingsFragmentAPICall$1.notifyScheduledSuccess((SettingsFragmentAPICall$1) listener);
                break;
            case 1:
                SettingsFragmentAPICall$1.persistInspectionList((SettingsFragmentAPICall$1) listener);
                break;
            default:
                SettingsFragmentAPICall$8.notifyLogStatusSuccess((SettingsFragmentAPICall$8) listener);
                break;
        }
    }
}
