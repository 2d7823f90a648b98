/*
 * Checks the incident management home, where the my-tasks and all tabs each count incidents as
 * open, in progress and closed, and tapping a count filters that tab's list. tab finds a tab's
 * view among the child fragments of the fragment hosting the current one, and text reads a
 * TextView from that view.
 */
package com.telvavan.incidents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvavan.R;
import com.telvavan.incidents.fragment.InceidentAllFragment;
import com.telvavan.incidents.fragment.InceidentMyTaskFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Incident management from the dashboard tile: my tasks and all incidents, counted by state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class IncidentManagementTest {

    private SignedIn s;

    @After
    public void tearDown() {
        s.server.stop();
    }

    /**
     * Searching the siblings of the current fragment finds the tab whichever one is showing; an
     * AssertionError is thrown if none is of the class.
     */
    private View tab(Class<? extends Fragment> type) {
        Fragment home = s.app.fragment().getParentFragment();
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /**
     * A view under this id that is no TextView throws ClassCastException, and a page without it
     * throws NullPointerException.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void myTasksAndAllIncidentsWithCountsByState() {
        s = new SignedIn("incident");
        s.tap("Incident Management");
        assertTrue(s.app.screen(), s.app.screen().contains("Incident Management"));

        View mine = tab(InceidentMyTaskFragment.class);
        assertEquals("1", text(mine, R.id.txt_open));
        assertEquals("2", text(mine, R.id.txt_ip));
        assertEquals("0", text(mine, R.id.txt_closed));
        assertTrue(SignedIn.texts(mine).contains("TKT3 - Fire"));

        s.tap("ALL");
        View all = tab(InceidentAllFragment.class);
        assertEquals("1", text(all, R.id.txt_closed));
        // The all tab's own count view is clicked directly, since both tabs hold a view with this
        // id; settle lets the filtered list load.
        all.findViewById(R.id.txt_closed).performClick();
        s.app.settle();
        assertTrue(SignedIn.texts(all).toString(), SignedIn.texts(all).contains("TKT5 - Fire"));
        // TKT3 is listed under my tasks while their closed count is 0, so the closed filter must
        // hide it.
        assertFalse(SignedIn.texts(all).contains("TKT3 - Fire"));
    }
}
