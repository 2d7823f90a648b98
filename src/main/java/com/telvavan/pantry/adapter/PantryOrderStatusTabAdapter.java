/*
 * Supplies the pages of a tabbed pantry order view. Position 0 holds new orders, 1 delivered
 * orders and 2 all orders, and each is a fresh fragment given the same pantry id under the
 * argument key "PantryId". The page count comes from the constructor while the titles come from a
 * fixed three-entry array, so totalTabs must be at most 3.
 */
package com.telvavan.pantry.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telvavan.pantry.tabfragment.FragmentAllOrders;
import com.telvavan.pantry.tabfragment.FragmentCompletedOrders;
import com.telvavan.pantry.tabfragment.FragmentNewOrders;

public class PantryOrderStatusTabAdapter extends FragmentPagerAdapter
{

    private String[] tabTitles = new String[]{"New Orders", "Delivered", "All"};
    private Context myContext;
    private String isStatus;
    private int PantryId;
    int totalTabs;

    public PantryOrderStatusTabAdapter(Context context, FragmentManager fm, int totalTabs, int PantryId) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
        this.isStatus = isStatus;
        this.PantryId = PantryId;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold a
        // fragment for that position, so each fragment and its argument Bundle is built once per
        // position; a position outside 0 to 2 returns null.
        switch (position) {
            case 0:
                FragmentNewOrders orders = new FragmentNewOrders();
                Bundle bundle = new Bundle();
                bundle.putInt("PantryId", PantryId);
                orders.setArguments(bundle);
                return orders;
            case 1:
                FragmentCompletedOrders completeOrders  = new FragmentCompletedOrders();
                Bundle completedBundle = new Bundle();
                completedBundle.putInt("PantryId", PantryId);
                completeOrders.setArguments(completedBundle);
                return completeOrders;
            case 2:
                FragmentAllOrders allOrders = new FragmentAllOrders();
                Bundle allBundle = new Bundle();
                allBundle.putInt("PantryId", PantryId);
                allOrders.setArguments(allBundle);
                return allOrders;
            default:
                return null;
        }
    }

    // this counts total number of tabs
    @Override
    public int getCount() {
        return totalTabs;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the fixed title array directly, so a position of 3 or more throws
        // ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }
}
