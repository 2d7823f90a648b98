/*
 * Builds the incident home screen: a header title, a two-tab pager and a button to report a new
 * incident. initView sets the header from AppController's incident title, adds the "My Tasks" and
 * "ALL" tabs, and then creates the TabAdapter from the current tab count, so the tabs have to be
 * added before the adapter is built. Two listeners keep the pager and the tabs in step in both
 * directions. The report button opens the create-incident screen only when the network check
 * passes, and shows an alert otherwise.
 */
package com.telvavan.incidents;

import androidx.navigation.Navigation;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.telvavan.R;
import com.telvavan.incidents.adapter.TabAdapter;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;


public class IncidentsTabFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context mContext;
    TextView txt_header_helpdesk_name;
    String display_name;
    private FloatingActionButton reportincidentsActionButton;
    private ImageView backImageView;

    public IncidentsTabFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incidents, container, false);
        mContext = getContext();
        initView(view);
        return view;
    }

    private void initView(View view) {
        reportincidentsActionButton = (FloatingActionButton) view.findViewById(R.id.report_incidents_btn);
        txt_header_helpdesk_name = (TextView) view.findViewById(R.id.txt_header_helpdesk_name);
        // A title that is empty or only whitespace falls back to the fixed "Incident Management";
        // otherwise the untrimmed title is shown.
        if(!TextUtils.isEmpty(AppController.getInstance().getIncidentTitle().toString().trim())){
            txt_header_helpdesk_name .setText(AppController.getInstance().getIncidentTitle().toString());
        }else {
            txt_header_helpdesk_name.setText("Incident Management");
        }
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // creates and adds the two tabs
        TabLayout.Tab myTasksTab = tabLayout.newTab();
        myTasksTab.setText("My Tasks");
        tabLayout.addTab(myTasksTab);
        TabLayout.Tab allTab = tabLayout.newTab();
        allTab.setText("ALL");
        tabLayout.addTab(allTab);
        // Stretches the tabs to share the full width of the bar.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        backImageView = (ImageView) view.findViewById(R.id.img_incident_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the activity's back handling and does nothing if the fragment is no
                // longer attached.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Created after both tabs are added, so getTabCount() gives the adapter 2 pages.
        final TabAdapter adapter = new TabAdapter(mContext, getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // keeps the selected tab in sync with the swiped page
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tapping a tab moves the pager; together with the page listener above, a swipe or a tap
        // leaves both views on the same position.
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

        // Returning false leaves the long press unconsumed.
        reportincidentsActionButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        reportincidentsActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked on every tap, so losing the connection after the screen opened still
                // blocks navigation.
                if (Utils.isNetworkAvailable(mContext)) {
                    // navigates to the create-incident screen
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_incident_home_to_fragment_incident_create_home, null);

                } else {

                    // Title and message both come from string resources, so the text follows the
                    // app's locale.
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title),
                            mContext.getResources().getString(R.string.internet_msg),
                            1);
                }

            }
        });
    }


}
