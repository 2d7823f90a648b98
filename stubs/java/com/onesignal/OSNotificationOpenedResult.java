// Stand-in for OneSignal's OSNotificationOpenedResult (the push SDK is not served): the push the
// user opened.
package com.onesignal;

public class OSNotificationOpenedResult {

    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
