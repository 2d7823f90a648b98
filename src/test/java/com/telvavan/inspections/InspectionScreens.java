package com.telvavan.inspections;

import host.AppDriver;

/** The way in, as a user goes (a phone with a GPS fix signs in, which runs the download), and the screens' gestures. */
final class InspectionScreens {

    private InspectionScreens() {
    }

    /** The phone's GPS has a fix here (the inspection records where it was done). */
    static void deviceAt(double latitude, double longitude) {
        android.app.Application context = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        org.robolectric.Shadows.shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf(manager).simulateLocation(fix);
    }

    /** Signs in on a phone that is at the site. */
    static void signIn(AppDriver app, String user) {
        deviceAt(13.0827, 80.2707);
        app.signIn(user);
    }

    /** A pull on the list, as the finger does it: the layout's refresh listener runs. */
    static void pullToRefresh(AppDriver app, String swipeId) {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) app.find(swipeId);
        try {
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        app.run(1500);
        app.settle();
    }

    /** Picks the entry with this text in the spinner, as the drop-down does. */
    static void choose(AppDriver app, String spinnerId, String text) {
        android.widget.Spinner spinner = (android.widget.Spinner) app.find(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(text)) {
                spinner.setSelection(i);
            }
        }
        app.settle();
    }
}
