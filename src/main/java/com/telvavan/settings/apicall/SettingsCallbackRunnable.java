/*
 * Wraps a SettingsFragmentAPICall$4 so one of its two static actions can run later as a Runnable:
 * kind 0 runs notifyChecklistSuccess with the stored target, and every other kind runs
 * persistCheckLists with it.
 */
package com.telvavan.settings.apicall;

/**
 * Runs one of the checklist callback actions, selected by kind.
 */
public final class SettingsCallbackRunnable implements Runnable {
    public final SettingsFragmentAPICall$4 target;
    public final int kind;

    public SettingsCallbackRunnable(SettingsFragmentAPICall$4 target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SettingsFragmentAPICall$4.notifyChecklistSuccess(target);
                break;
            default:
                SettingsFragmentAPICall$4.persistCheckLists(target);
                break;
        }
    }
}
