package com.telvavan.inspections;

import android.widget.GridView;

import com.telvavan.R;

import host.AppDriver;

/** The way in, as a user goes: account, sign-in (which runs the download), the dashboard tile. */
final class InspectionScreens {

    private InspectionScreens() {
    }

    static void signIn(AppDriver app, String user) {
        app.launch();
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

    private static String tileName(Object item) {
        try {
            return String.valueOf(item.getClass().getMethod("getStrName").invoke(item));
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
