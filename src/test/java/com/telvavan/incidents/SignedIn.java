package com.telvavan.incidents;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import host.AppDriver;
import host.AppHost;

import java.util.ArrayList;
import java.util.List;

/** The app signed in through its own screens against a fresh backend, for the module's tests. */
final class SignedIn {

    final BackendServer server = BackendServer.start(0);
    final AppDriver app = new AppDriver();

    SignedIn(String user) {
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
