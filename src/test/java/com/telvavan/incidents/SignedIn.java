/*
 * Signs the app in through its own screens against a backend started for this object, and gives
 * tests tap, waitFor and texts to drive and read it. Construction points the app host at the
 * server, signs in and waits for the dashboard. tap clicks, then waits until no loading text
 * shows. Each test owns one instance and must stop its server afterwards.
 */
package com.telvavan.incidents;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.telvavan.dashboard.DashboardActivity;

import host.AppDriver;
import host.AppHost;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app signed in through its own screens against a fresh backend, for the module's tests. */
final class SignedIn {

    /**
     * Every instance starts its own server, so tests never share a store.
     */
    final BackendServer server = BackendServer.start(0);
    final AppDriver app = new AppDriver();

    SignedIn(String user) {
        // The host must point at the server before sign-in, or the login would go elsewhere.
        AppHost.pointAt(server);
        app.signIn(user);
        // Waiting for the Hazards tile shows the dashboard has built its tiles, not just that the
        // activity is on top.
        waitFor(() -> app.top() instanceof DashboardActivity && app.find("Hazards") != null);
    }

    /** Runs the app until the condition holds (at most a minute), then lets the screen settle. */
    void waitFor(BooleanSupplier condition) {
        // The loop runs the app in 100 ms steps against a 60 s wall-clock limit. The condition is
        // checked once more after the loop, so a success on the last step still counts, and a
        // timeout fails with the current screen text.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            app.run(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError(app.screen());
        }
        app.settle(500, 20000);
    }

    /** Taps a dashboard tile (or any text) and waits until no loading dialog shows. */
    void tap(String idOrText) {
        // A click that finds nothing fails at once with the screen text instead of timing out
        // later in waitFor.
        if (!app.click(idOrText)) {
            throw new AssertionError("nothing to click: " + idOrText + "\n" + app.screen());
        }
        app.settle(500, 20000);
        // A screen still showing "Loading..." is waited out, for at most the minute of waitFor.
        waitFor(() -> !app.screen().contains("Loading..."));
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Subtrees that are not visible are skipped whole, so their texts never appear. Empty
        // TextViews are skipped too, and the walk is depth-first with a parent before its
        // children.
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
