/*
 * Builds the pages of a scheduled-orders tab pager. The pager asks getItem for a position, and
 * each page gets a new fragment carrying the same status string under the "isStatus" argument key.
 * getCount reports the tab count given to the constructor, not the number of pages getItem can
 * build.
 */
package com.telvavan.scheduledorders.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telvavan.scheduledorders.tabfragment.FragmentDelayed;
import com.telvavan.scheduledorders.tabfragment.FragmentFeature;
import com.telvavan.scheduledorders.tabfragment.FragmentThisWeek;

public class ScheduledOrdersTabAdapter extends FragmentStatePagerAdapter {
    private String isStatus;
    private Context myContext;
    int totalTabs;

    /**
     * The status string goes to every tab unchanged. tabCount should stay at three or below,
     * because positions past 2 get no fragment.
     */
    public ScheduledOrdersTabAdapter(Context context, FragmentManager fragmentManager, int tabCount,String mstatus) {
        super(fragmentManager);
        this.myContext = context;
        this.totalTabs = tabCount;
        this.isStatus=mstatus;
    }

    @Override
    public Fragment getItem(int i) {
        // Position 0 maps to the delayed tab, 1 to this week and 2 to the feature tab; any other
        // position returns null. A state adapter may call this again to recreate a page, so each
        // call builds a fresh fragment and Bundle.
        if(i==0) {
            FragmentDelayed delayedFragment = new FragmentDelayed();
            Bundle bundle = new Bundle();
            bundle.putString("isStatus",isStatus);
            delayedFragment.setArguments(bundle);
            return delayedFragment;
        }else if(i==1) {
            FragmentThisWeek thisWeekFragment = new FragmentThisWeek();
            Bundle bundle = new Bundle();
            bundle.putString("isStatus",isStatus);
            thisWeekFragment.setArguments(bundle);
            return thisWeekFragment;
        }else if(i==2) {
            FragmentFeature featureFragment = new FragmentFeature();
            Bundle bundle = new Bundle();
            bundle.putString("isStatus",isStatus);
            featureFragment.setArguments(bundle);
            return featureFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        return this.totalTabs;
    }
}
