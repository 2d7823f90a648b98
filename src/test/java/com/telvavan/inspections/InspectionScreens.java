package com.telvavan.inspections;

import android.widget.GridView;

import com.telvavan.R;

import host.AppDriver;

/** The way in, as a user goes: account, sign-in (which runs the download), the dashboard tile. */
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

    static void signIn(AppDriver app, String user) {
        // the phone: free storage (account activation checks it), a GPS fix, and what Android does
        // at app start, where the host does not yet: the manifest's startup provider (WorkManager)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 2_000_000, 1_000_000, 1_000_000);
        deviceAt(13.0827, 80.2707);
        app.launch();
        try {
            androidx.work.WorkManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notStartedByTheHost) {
            org.robolectric.Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.telvavan.androidx-startup");
        }
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        app.settle();
        app.type("edt_username", user);
        app.type("edt_password", "demo123");
        app.click("email_sign_in_button");
        app.settle();
    }

    /** Scrolls the home grid to the tile and taps it (a grid tap is an item click). */
    static void openTile(AppDriver app, String tile) {
        GridView grid = app.top().findViewById(R.id.gridview);
        int position = -1;
        for (int i = 0; i < grid.getCount(); i++) {
            if (tileName(grid.getItemAtPosition(i)).equalsIgnoreCase(tile)) {
                position = i;
            }
        }
        grid.setSelection(position);
        app.run(300);
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, grid.getItemIdAtPosition(position));
        app.settle();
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

    private static String tileName(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getStrName").invoke(item));
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
