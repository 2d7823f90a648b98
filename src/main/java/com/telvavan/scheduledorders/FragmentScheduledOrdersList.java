/*
 * Shows scheduled work orders as three tabbed pages, Delayed, This Week and Future, backed by
 * ScheduledOrdersTabAdapter, and opens on the page named by the isStatus argument. onCreateView
 * reads that argument before initViews, because initViews passes it to the adapter and uses it to
 * choose the starting page and header text. Two listeners, one on the pager and one on the tab
 * bar, keep the selected tab and page matched.
 */
package com.telvavan.scheduledorders;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvavan.R;
import com.telvavan.scheduledorders.adapter.ScheduledOrdersTabAdapter;

public class FragmentScheduledOrdersList extends Fragment {
    private Context mContext;
    private String isStatus;

    TabLayout tabLayout;
    ScheduledOrdersTabAdapter adapter;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scheduled_orders, container, false);
        mContext = getContext();
        // The fragment must be created with an arguments bundle carrying isStatus, since initViews
        // compares it against fixed strings.
        isStatus = getArguments().getString("isStatus");
        initViews(view);
        return view;
    }

    private void initViews(View view) {


        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        tabLayout.addTab(tabLayout.newTab().setText("Delayed"));
        tabLayout.addTab(tabLayout.newTab().setText("This Week"));
        tabLayout.addTab(tabLayout.newTab().setText("Future"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        TextView strSchedulerTileHeader = (TextView) view.findViewById(R.id.txt_header_smartlogger_name);
        // The tab count is read after the three tabs are added, so the adapter is told there are 3
        // pages.
        adapter = new ScheduledOrdersTabAdapter(mContext,getChildFragmentManager(), tabLayout.getTabCount(),isStatus);
        viewPager.setAdapter(adapter);
        // Pager-to-tab listener, added before a page is chosen below so the tab bar selects that
        // page's tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // draft and pending both open Delayed, but only pending sets the header; feature opens
        // Future, and any other value keeps page 0 and the layout's own header text.
        if (isStatus.equalsIgnoreCase("draft")) {

            viewPager.setCurrentItem(0);
        } else if(isStatus.equalsIgnoreCase("pending")){
            viewPager.setCurrentItem(0);
            strSchedulerTileHeader.setText("Delayed Work orders");

        }
        else if(isStatus.equalsIgnoreCase("this_week")){
            viewPager.setCurrentItem(1);
            strSchedulerTileHeader.setText("This Week Work orders");

        }
        else if(isStatus.equalsIgnoreCase("feature")){
            viewPager.setCurrentItem(2);
            strSchedulerTileHeader.setText("Future Work orders");

        }

        // Tab-to-pager listener: with the one above it keeps the selected tab and page in step both
        // ways.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ImageView imgBackClick = (ImageView) view.findViewById(R.id.img_scheduler_back);
        imgBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so the click then does
                // nothing.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }
}
