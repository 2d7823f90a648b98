/*
 * Shows inbound mail as two swipeable pages, "All" and "Ready to Deliver", under a tab strip, with
 * the pages supplied by InboundTabAdapter. onCreateView inflates the layout, reads the
 * "view_state" argument and then calls initViews. initViews builds the tabs, picks the starting
 * page from that argument and wires tab taps and page swipes so that each follows the other. A
 * back icon hands control to the hosting activity's back handling.
 */
package com.telvavan.mailroom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvavan.R;
import com.telvavan.mailroom.adapter.InboundTabAdapter;

public class FragmentInboundViewAllMails extends Fragment {


    TabLayout tabLayout;
    ViewPager viewPager;
    InboundTabAdapter adapter;
    /**
     * Starting-page choice from the "view_state" argument. "all" in any letter case opens page 0,
     * and any other text opens page 1.
     */
    String  strViewState="";
    private Context mContext;

    private void initViews(View v) {
        tabLayout = v.findViewById(R.id.tabLayout);
        viewPager = v.findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText("All"));
        tabLayout.addTab(tabLayout.newTab().setText("Ready to Deliver"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter is given the tab count, 2 here, so the tabs must be added before this line
        // for the page count to match.
        adapter = new InboundTabAdapter(mContext, getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        if (strViewState.equalsIgnoreCase("all")){
            viewPager.setCurrentItem(0);
        }else{
            // Neither sync listener is attached yet, so moving the pager does not move the tab;
            // tab 1 is selected by hand to match page 1.
            viewPager.setCurrentItem(1);
            tabLayout.getTabAt(1).select();
        }
        // Swipes update the selected tab, and the listener below turns tab taps into page changes,
        // so the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(com.google.android.material.tabs.TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(com.google.android.material.tabs.TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(com.google.android.material.tabs.TabLayout.Tab tab) {

            }
        });

        ImageView imgBackClick = (ImageView) v.findViewById(R.id.img_inbound_back);
        imgBackClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (getActivity()!=null){
                   getActivity().onBackPressed();
               }

            }
        });
    }

    public FragmentInboundViewAllMails() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_all_inbound_mails, container, false);
        mContext = getContext();
        // Read before initViews because the starting page depends on it.
        strViewState = getArguments().getString("view_state");
        initViews(view);
        return view;
    }
}
