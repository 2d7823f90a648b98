/*
 * Supplies the two pages of a tabbed pager: position 0 is the my-task incident list and position 1
 * is the list of all incidents. FragmentPagerAdapter asks getItem for a page only when it has no
 * fragment for that position yet, and each call builds a new instance.
 */
package com.telvavan.incidents.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvavan.incidents.fragment.InceidentAllFragment;
import com.telvavan.incidents.fragment.InceidentMyTaskFragment;

public class TabAdapter extends FragmentPagerAdapter {
    private Context myContext;
    int totalTabs;

    public TabAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                InceidentMyTaskFragment incidentTaskFragment = new InceidentMyTaskFragment();
                return incidentTaskFragment;
            case 1:
                InceidentAllFragment inceidentAllFragment = new InceidentAllFragment();
                return inceidentAllFragment;

            default:
                // No page exists past the second, matching the count of 2.
                return null;
        }
    }

    // this counts total number of tabs
    @Override
    public int getCount() {
        // Fixed at two so it matches the two cases in getItem; the totalTabs value given to the
        // constructor does not change it.
        return 2;
    }
}
