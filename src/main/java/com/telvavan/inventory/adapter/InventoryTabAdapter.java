/*
 * Supplies the inventory screen's pager pages, creating a new OverviewFragment for each of
 * positions 0, 1 and 2 and returning null for any other position. The number of pages comes from
 * the constructor argument, not from the cases getItem handles.
 */
package com.telvavan.inventory.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.telvavan.inventory.tabfragment.OverviewFragment;

public class InventoryTabAdapter extends FragmentStatePagerAdapter {
    private Context myContext;
    private String isStatus;
    int totalTabs;

    public InventoryTabAdapter(Context context, FragmentManager fragmentManager, int totalTabs) {
        super(fragmentManager);
        myContext = context;
        this.totalTabs = totalTabs;
        this.isStatus = isStatus;

    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment. Only position 2 gets an arguments bundle, and that
        // bundle is empty.
        switch (position) {
            case 0:
                OverviewFragment homeFragment = new OverviewFragment();
                Bundle bundle1 = new Bundle();

                return homeFragment;
            case 1:
                OverviewFragment partsFragment = new OverviewFragment();
                return partsFragment;
            case 2:
                OverviewFragment appRequestFragment = new OverviewFragment();
                Bundle bundle = new Bundle();
                appRequestFragment.setArguments(bundle);
                return appRequestFragment;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Taken from the constructor, so it can differ from the three positions getItem handles.
        return totalTabs;
    }

}
