/*
 * Shows the outbound mail screen as two tabs, "All" and "Ready to Dispatch", over a ViewPager
 * whose pages come from OutboundTabAdapter. onCreateView reads the "view_state" argument, and
 * initViews uses it to pick the starting page. Listeners on both sides keep tab taps and page
 * swipes in step. A back icon hands off to the host activity's back handling.
 */
package com.telvavan.mailroom;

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
import com.telvavan.mailroom.adapter.OutboundTabAdapter;


public class FragmentOutboundViewAllMails extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;

    OutboundTabAdapter adapter;

    private Context mContext;

    String strViewState;

    public FragmentOutboundViewAllMails() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_view_all_outbound_mails, container, false);

        mContext = getContext();

        // Callers must pass arguments holding a non-null "view_state", because initViews calls
        // equalsIgnoreCase on it.
        strViewState = getArguments().getString("view_state");

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        TextView txt_header_name = (TextView) view.findViewById(R.id.txt_header_name);
        txt_header_name.setText("Outbound");

        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        TabLayout.Tab allTab = tabLayout.newTab();
        allTab.setText("All");
        tabLayout.addTab(allTab);
        TabLayout.Tab dispatchTab = tabLayout.newTab();
        dispatchTab.setText("Ready to Dispatch");
        tabLayout.addTab(dispatchTab);
        // 0 = fill gravity
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The tab count is 2 here, since both tabs are added before the adapter is built.
        adapter = new OutboundTabAdapter(mContext,getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Any value other than "all" (case ignored), such as "dispatch", opens page 1. The tab is
        // selected by hand because the sync listeners below are not attached yet, so the highlight
        // would otherwise stay on "All".
        if (strViewState.equalsIgnoreCase("all")){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
            dispatchTab.select();
        }

        // Swipes update the selected tab here, and tab taps move the pager in onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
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

        ImageView img_inbound_back = (ImageView) view.findViewById(R.id.img_inbound_back);
        img_inbound_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so the click is then
                // ignored.
                if (getActivity() != null){
                    getActivity().onBackPressed();
                }
            }
        });
    }
}
