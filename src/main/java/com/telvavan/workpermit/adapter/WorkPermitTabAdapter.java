/*
 * Gives the ViewPager one fragment per tab: getItem builds a new RequestedFragment,
 * ClosedWorkPermitFragment or AllWorkPermitFragment for positions 0, 1 and 2, and getCount reports
 * the tab count passed in. FragmentPagerAdapter keeps the fragments it created in the
 * FragmentManager, so getItem runs only for a position that has none yet.
 */
package com.telvavan.workpermit.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvavan.workpermit.tabfragment.AllWorkPermitFragment;
import com.telvavan.workpermit.tabfragment.ClosedWorkPermitFragment;
import com.telvavan.workpermit.tabfragment.RequestedFragment;

/**
 * The work permit list's tabs by position: 0 requested, 1 closed, 2 all.
 */
public class WorkPermitTabAdapter extends FragmentPagerAdapter {

    private Context myContext;
    /**
     * Only positions 0 to 2 have a fragment, so this holds at most 3 for every page to be filled.
     */
    int totalTabs;

    public WorkPermitTabAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new RequestedFragment();
            case 1:
                return new ClosedWorkPermitFragment();
            case 2:
                return new AllWorkPermitFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
