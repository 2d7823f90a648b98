// Stand-in for the OneSignal push SDK (not served): keeps tags and the external user id in memory
// and answers handlers at once; no push service is contacted. A notification the user opens is
// handed to the app's opened handler by openNotification (what the push service does on a tap).
package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class OneSignal {

    private static final String TAG = "OneSignal";
    private static final JSONObject tags = new JSONObject();
    private static String externalUserId;
    private static Context appContext;
    private static String appId;
    private static OSNotificationOpenedHandler notificationOpenedHandler;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        // The app id is only kept for the log line in openNotification; nothing is registered with
        // it.
        appId = newAppId;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        notificationOpenedHandler = handler;
    }

    /** The user taps a push whose additional data is this: the opened handler gets it. */
    public static void openNotification(JSONObject additionalData) {
        Log.i(TAG, "notification opened " + additionalData + " (app " + appId + ")");
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(new OSNotificationOpenedResult(new OSNotification(additionalData)));
        }
    }

    public interface ChangeTagsUpdateHandler {
        void onSuccess(JSONObject tags);

        void onFailure(SendTagsError error);
    }

    public interface PromptForPushNotificationPermissionResponseHandler {
        void response(boolean accepted);
    }

    public static class SendTagsError {
        private final int code;
        private final String message;

        SendTagsError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    public static synchronized void sendTags(JSONObject keyValues, ChangeTagsUpdateHandler handler) {
        try {
            for (Iterator<String> it = keyValues.keys(); it.hasNext(); ) {
                String key = it.next();
                tags.put(key, keyValues.get(key));
            }
        } catch (JSONException e) {
            if (handler != null) handler.onFailure(new SendTagsError(-1, e.getMessage()));
            return;
        }
        Log.i(TAG, "sendTags " + keyValues);
        if (handler != null) handler.onSuccess(new JSONObject(tagsCopy()));
    }

    public static synchronized void deleteTags(String jsonArrayString, ChangeTagsUpdateHandler handler) {
        try {
            JSONArray keys = new JSONArray(jsonArrayString);
            for (int i = 0; i < keys.length(); i++) {
                tags.remove(keys.getString(i));
            }
        } catch (JSONException e) {
            if (handler != null) handler.onFailure(new SendTagsError(-1, e.getMessage()));
            return;
        }
        Log.i(TAG, "deleteTags " + jsonArrayString);
        if (handler != null) handler.onSuccess(new JSONObject(tagsCopy()));
    }

    public static synchronized void setExternalUserId(String id) {
        externalUserId = id;
        Log.i(TAG, "setExternalUserId " + id);
    }

    public static synchronized String getExternalUserId() {
        return externalUserId;
    }

    public static void promptForPushNotifications(boolean fallbackToSettings,
                                                  PromptForPushNotificationPermissionResponseHandler handler) {
        Log.i(TAG, "promptForPushNotifications");
        // Answers true at once without showing anything, whereas the SDK shows the system
        // permission prompt and passes on what the user chose.
        if (handler != null) handler.response(true);
    }

    private static java.util.Map<String, Object> tagsCopy() {
        java.util.Map<String, Object> copy = new java.util.HashMap<>();
        for (Iterator<String> it = tags.keys(); it.hasNext(); ) {
            String key = it.next();
            copy.put(key, tags.opt(key));
        }
        return copy;
    }
}
