package com.telvavan.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Gives the device's location to a listener: the newest last known fix of the enabled providers,
 * or else the next fix one of them reports.
 */
public class CaptureCurrentLocation {

    private final Context mContext;

    public interface onGetLocation {
        void onLocationData(double latitude, double longitude);
    }

    public CaptureCurrentLocation(Context context) {
        mContext = context;
    }

    public void latestLocationData(final onGetLocation listener) {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            onLocationFailure(listener, new IllegalStateException("No location service"));
            return;
        }
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                onLocationSuccess(listener, best);
                return;
            }
            java.util.List<String> providers = manager.getProviders(true);
            if (!providers.isEmpty()) {
                manager.requestSingleUpdate(providers.get(0), new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        onLocationSuccess(listener, location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, Looper.getMainLooper());
                return;
            }
            onLocationFailure(listener, new IllegalStateException("No location provider enabled"));
        } catch (SecurityException e) {
            onLocationFailure(listener, e);
        }
    }

    public static void onLocationSuccess(onGetLocation listener, Location location) {
        if (location != null) {
            listener.onLocationData(location.getLatitude(), location.getLongitude());
        } else {
            onLocationFailure(listener, new IllegalStateException("No location"));
        }
    }

    public static void onLocationFailure(onGetLocation listener, Exception exception) {
        Log.e("CaptureCurrentLocation", "Location not available", exception);
    }
}
