/*
 * Checks whether the GPS provider is on. If it is, the callback is told so; if not, the system
 * location settings screen is opened. When the settings screen is opened the callback is not
 * called, so the caller must check again later.
 */
package com.telvavan.login;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Turns GPS on: reports at once when it is on, else opens the device's location settings.
 */
public class GpsUtils {

    private final Context mContext;
    private final LocationManager locationManager;

    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }

    public GpsUtils(Context context) {
        mContext = context;
        // May be null when the service is missing. turnGPSOn then treats GPS as off.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void turnGPSOn(onGpsListener onGpsListener) {
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // The listener is optional. Passing null just skips the report.
            if (onGpsListener != null) {
                onGpsListener.gpsStatus(true);
            }
        } else {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when mContext is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
