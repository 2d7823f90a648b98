/*
 * Shared steps for the inspection tests. Each is a short run of AppDriver calls ending in settle,
 * so the next check sees a finished screen. openUpcomingInspection builds on signIn. pullToRefresh
 * calls the refresh listener directly instead of simulating a drag.
 */
package com.telvavan.inspections;

import host.AppDriver;

/** The way in, as a user goes (signing in runs the download), and the screens' gestures. */
final class InspectionScreens {

    /**
     * Static helpers only, so the class is never instantiated.
     */
    private InspectionScreens() {
    }

    /** Signs in (the host's phone is at the site: its GPS fix is where the inspection was done). */
    static void signIn(AppDriver app, String user) {
        app.signIn(user);
    }

    /** Signs in as tech and opens the upcoming inspection due at this time. */
    static void openUpcomingInspection(AppDriver app, String time) {
        signIn(app, "tech");
        app.openTile("Inspection Schedule");
        app.click("layout_overall_upcoming");
        app.settle();
        app.click(time);
        app.settle();
    }

    /** A pull on the list, as the finger does it: the layout's refresh listener runs. */
    static void pullToRefresh(AppDriver app, String swipeId) {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) app.find(swipeId);
        try {
            // The listener is read from the private mListener field by reflection. If the library
            // renames that field, the failure shows up as an AssertionError here.
            java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs the clock 1500 ms so the sync the listener started has time to run before settling.
        app.run(1500);
        app.settle();
    }

    /** Opens the spinner's drop-down and picks the entry with this text, as a finger does. */
    static void choose(AppDriver app, String spinnerId, String text) {
        app.click(spinnerId);
        app.settle();
        app.click(text);
        app.settle();
    }
}
