package com.telvavan.incidents;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import host.AppDriver;
import host.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import java.util.ArrayList;
import java.util.List;

/** The app signed in through its own screens against a fresh backend, for the module's tests. */
final class SignedIn {

    final BackendServer server = BackendServer.start(0);
    final AppDriver app = new AppDriver();

    SignedIn(String user) {
        // a phone with free storage, as the account activation screen checks
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 1_000_000, 1_000_000);
        // and knows where it is: a GPS fix at the site
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.0827);
        here.setLongitude(80.2707);
        here.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AppHost.pointAt(server);
        app.launch();
        app.type("edt_account_id", "demo");
        app.click("btn_next");
        app.settle();
        app.type("edt_username", user);
        app.type("edt_password", "demo123");
        app.click("email_sign_in_button");
        app.settle();
    }

    /** Taps a dashboard tile (or any text) and waits for the screen to settle. */
    void tap(String idOrText) {
        if (!app.click(idOrText)) {
            throw new AssertionError("nothing to click: " + idOrText + "\n" + app.screen());
        }
        app.settle();
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
