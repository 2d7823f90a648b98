/*
 * Shows the inspection schedules for one asset, whose code arrives in the "asset_seq" argument, as
 * a list with one row per maintenance group. initView reads the groups from the local
 * DatabaseHelper and calls loadInspectionList, which picks one schedule per group into
 * mainTempList. loadData then attaches each group's schedules for today to its row and binds the
 * RecyclerView. The filter activity and the process-wide filter text in AppController narrow that
 * same mainTempList into a fresh adapter. Row taps either navigate to the details screen or open a
 * group dialog. A Volley status call writes server statuses into the database and rebuilds the
 * list, retrying once a token refresh reports back.
 */
package com.telvavan.inspectionchecklists_version_two;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.button.MaterialButton;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists_version_two.adapter.FragmentInspectionListAdapter;
import com.telvavan.inspectionchecklists_version_two.adapter.InspectionGroupListAdapter;
import com.telvavan.inspectionchecklists_version_two.model.InspectionGroupModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionScheduledModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row callbacks from FragmentInspectionListAdapter through ParentClick, and the end of a
 * token refresh through TokenResponseAPI, which reruns the last status request.
 */
public class FragmentInspectionChecklist extends Fragment implements
        FragmentInspectionListAdapter.ParentClick,
        RefrechTokenForFragment.TokenResponseAPI {

    private TextView txtNoData;
    private View view;
    /**
     * Static, so it holds the view of the most recently initialised instance and other classes can
     * reach it; the four filter loaders toggle it to show an empty filter result.
     */
    public static TextView txt_no_result_inspection;
    FragmentInspectionListAdapter childRecyclerAdapter;

    private Context mContext;
    DatabaseHelper helper;
    RecyclerView rcy;
    TextView txtHeadingName;
    public MaterialButton chipButton;
    /**
     * Scratch list that loadData fills with one group's schedules before handing it to that
     * group's row.
     */
    private ArrayList<InspectionScheduledModel> daysArryList;
    InspectionScheduledModel daysModel;

    /**
     * Scratch list reused for each group's query inside loadInspectionList.
     */
    private ArrayList<InspectionListModel> mainList;

    /**
     * The list actually shown: at most one schedule per group, chosen by loadInspectionList. Every
     * filter loader reads from it and never changes it.
     */
    private ArrayList<InspectionListModel> mainTempList;
    private ArrayList<InspectionGroupModel> groupModelLists;
    /**
     * Asset code from the "asset_seq" argument; it keys every database query here and is passed on
     * to the details screen.
     */
    String strQRCode = "";
    private Dialog mDialog;


    InspectionListModel model = null;
    private RefrechTokenForFragment refrechTokenForFragment;
    /**
     * Arguments of the last status call that ended in a 401, kept so tokenResponse can replay it
     * after the token refresh.
     */
    private JSONArray arrRefreshGrupIds, arrRefreshUUIds;

    /**
     * True while the search box holds text; set by the query listener.
     */
    private boolean isSearch = false;
    private ArrayList<InspectionListModel> Single_inspection_list;
    private ArrayList<InspectionListModel> Group_inspection_list;

    RelativeLayout Inspection_layout_search;
    LinearLayout Inspection_layout_title;
    ImageView Inspection_search_close, Inspection_search, Inspection_search_hide;
    SearchView Inspection_searchVieworder;
    ImageView imgSearchBackHide;
    ImageView filter_image_inspection;
    /**
     * From the "is_univ" argument; decides whether leaving returns to universal search or to the
     * inspection dashboard.
     */
    private boolean isUnivSearch;
    private ArrayList<InspectionListModel> enforceListData;
    private ArrayList<InspectionListModel> withoutenforceListData;

    /**
     * Converts a "dd/MMM/yyyy" string with an English month abbreviation such as "Mar" into
     * "yyyy-MM-dd HH:mm:ss" through CommonHelper.formatDateInZone with "UTC". Since the input has
     * no time part, the parsed moment is midnight in the parser's default time zone.
     */
    public static String convertAPIMySiftsDate(String dateIn) {
        String dateOut = null;
        SimpleDateFormat prev_formatter = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        Date newDate;
        try {
            newDate = prev_formatter.parse(dateIn);
        } catch (ParseException e) {
            // On unparseable input the null date is handed on to CommonHelper.formatDateInZone,
            // and that method's handling of null decides the result.
            newDate = null;
            e.printStackTrace();
        }
        String TIMEZONE = "UTC";
        SimpleDateFormat next_formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateOut = CommonHelper.formatDateInZone(TIMEZONE, next_formatter, newDate);
        return dateOut;
    }

    public FragmentInspectionChecklist() {
        // Required empty public constructor
    }

    @SuppressLint({"ResourceType", "RtlHardcoded"})
    @Override
    //GROUP INSPECTION.
    public void onChildDataInfoClicked(String uuid, int id, String instruction_name, String no_of_element, boolean isEnforceTime) {
        ArrayList<InspectionListModel> group_list = helper.getInspectionDetails("", true, uuid, id);
        final Dialog alertDialog = new Dialog(mContext);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.inspection_group_dialog);
        Objects.requireNonNull(alertDialog.getWindow()).
                getDecorView().setBackgroundColor(android.R.color.transparent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        // Stretches the dialog to the full screen width while its height follows the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
        RecyclerView rvWorkOrderMultiStatusReason = alertDialog.findViewById(R.id.rv_group_inspections);
        ImageView img_close = alertDialog.findViewById(R.id.img_close);
        TextView txtDataInfoName = alertDialog.findViewById(R.id.txt_name);
        TextView txtNoOfElements = alertDialog.findViewById(R.id.txt_number_of_items);
        // The dialog's adapter gets -1 as its third argument, which differs from the value the
        // main list adapters are given.
        InspectionGroupListAdapter childRecyclerAdapter1 = new InspectionGroupListAdapter(group_list, getContext(), -1);
        rvWorkOrderMultiStatusReason.setHasFixedSize(true);
        rvWorkOrderMultiStatusReason.setLayoutManager(new LinearLayoutManager(mContext));
        rvWorkOrderMultiStatusReason.setItemAnimator(new DefaultItemAnimator());
        rvWorkOrderMultiStatusReason.setAdapter(childRecyclerAdapter1);

        txtDataInfoName.setText(instruction_name);
        txtNoOfElements.setText(no_of_element);

        // Enforced-time groups get a marker icon at the end of the element count text.
        if (isEnforceTime) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_hs_inspection_list_enforce_time);
            txtNoOfElements.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    //SINGLE INSPECTION..
    @Override
    public void onChildDataUUID(String uuid, int scheduled_id, String hx_inspection_date, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putInt("scheduled_id", scheduled_id);
        bundle.putString("asset_seq", strQRCode);
        bundle.putString("hx_inspection_date", hx_inspection_date);
        Navigation.findNavController(view).navigate(R.id.action_fragment_inspection_list_to_fragment_inspection_checklist_details, bundle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inspection_list, container, false);
        mContext = getContext();
        // getArguments() is dereferenced directly, so this fragment must always be opened with an
        // arguments bundle.
        isUnivSearch = getArguments().getBoolean("is_univ", false);
        helper = new DatabaseHelper(mContext);
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
        initView(view);
        // The root view has to be focusable and focused, or the key listener below never receives
        // the hardware back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of the back key is consumed: it navigates out and clears the
                // stored filter. Every other key and action returns false and passes through.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        int action = event.getAction();
                        if (action == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                clearCache(v);
                                AppController.getInstance().setInspectionFilterTime("");
                                return true;
                            }
                        }
                }
                return false;
            }
        });
        // Re-applies the filter kept in AppController across recreation of this view. Each check
        // compares against one of four exact texts, ignoring case, so only a known value shows the
        // chip; an empty value leaves the unfiltered list from initView.
        if (AppController.getInstance().getInspectionFilterTime().equalsIgnoreCase("withTime")) {
            chipButton.setText("With Enforce Time");
            chipButton.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            withenforceloadData();
        }

        if (AppController.getInstance().getInspectionFilterTime().equalsIgnoreCase("WithoutTime")) {
            chipButton.setText("Without Enforce Time");
            txtNoData.setVisibility(View.GONE);
            chipButton.setVisibility(View.VISIBLE);
            withoutenforceloadData();
        }

        if (AppController.getInstance().getInspectionFilterTime().equalsIgnoreCase("GroupInspection")) {
            chipButton.setText("Group Inspection");
            chipButton.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            Group_inspection_loadData();
        }

        if (AppController.getInstance().getInspectionFilterTime().equalsIgnoreCase("SingleInspection")) {
            chipButton.setText("Single Inspection");
            chipButton.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);
            Single_inspection_loadData();
        }
        return view;
    }

    /**
     * Keeps the rows whose uuid has more than one database record, meaning group inspections, and
     * binds them to a new adapter without touching mainTempList.
     */
    private void Group_inspection_loadData() {
        Group_inspection_list = new ArrayList<>();
        for (int j = 0; j < mainTempList.size(); j++) {
            daysArryList = new ArrayList<>();
            model = mainTempList.get(j);
            // getCountofUUIDData is queried once per row; a count of exactly 1 goes to
            // Single_inspection_loadData instead, so the two filters never share a row.
            if (helper.getCountofUUIDData(model.getStrUUID()) > 1) {
                Group_inspection_list.add(mainTempList.get(j));
            }
            // The empty-result label is only updated inside the loop, so with an empty
            // mainTempList it keeps whatever state it had before.
            if (Group_inspection_list.size() == 0) {
                txt_no_result_inspection.setVisibility(View.VISIBLE);
            } else {
                txt_no_result_inspection.setVisibility(View.GONE);
            }
        }
        txtNoData.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
        childRecyclerAdapter = new FragmentInspectionListAdapter(Group_inspection_list, mContext, FragmentInspectionChecklist.this, true);
        rcy.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);
        // The cache size equals the row count, so no row view is recycled while scrolling.
        rcy.setItemViewCacheSize(Group_inspection_list.size());
        CommonHelper.setDefaultItemAnimator(rcy);
        rcy.setAdapter(childRecyclerAdapter);
    }

    /**
     * Mirror of Group_inspection_loadData that keeps the rows whose uuid has exactly one database
     * record.
     */
    private void Single_inspection_loadData() {
        Single_inspection_list = new ArrayList<>();
        for (int j = 0; j < mainTempList.size(); j++) {
            daysArryList = new ArrayList<>();
            model = mainTempList.get(j);
            if (helper.getCountofUUIDData(model.getStrUUID()) == 1) {
                Single_inspection_list.add(mainTempList.get(j));
            }
            if (Single_inspection_list.size() == 0) {
                txt_no_result_inspection.setVisibility(View.VISIBLE);
            } else {
                txt_no_result_inspection.setVisibility(View.GONE);
            }
        }
        txtNoData.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
        childRecyclerAdapter = new FragmentInspectionListAdapter(Single_inspection_list, mContext, FragmentInspectionChecklist.this, true);
        rcy.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);
        rcy.setItemViewCacheSize(Single_inspection_list.size());
        CommonHelper.setDefaultItemAnimator(rcy);
        rcy.setAdapter(childRecyclerAdapter);
    }

    /**
     * Reports whether any chosen row's group id equals the given maintenance team id;
     * loadInspectionList uses it to find groups that got no active schedule in its first pass.
     */
    private boolean checkGroupIdMainList(int groupId) {
        boolean isPresent = false;
        for (int i = 0; i < mainTempList.size(); i++) {
            if (mainTempList.get(i).getGroupId() == groupId) {
                isPresent = true;
            }
        }

        return isPresent;
    }

    /**
     * Leaves the screen by navigation action, not by popping the back stack, to whichever screen
     * isUnivSearch names; both callers also clear the stored filter.
     */
    private void clearCache(View view) {
        if (isUnivSearch) {
            Navigation.findNavController(view).navigate(R.id.action_fragment_inspection_list_to_fragment_universal_search, null);
        } else {
            Navigation.findNavController(view).navigate(R.id.action_fragment_inspection_list_to_fragment_inspection_list_dashboard, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == getActivity().RESULT_OK) {
                chipButton.setVisibility(View.VISIBLE);
                // Only the first extra present is acted on, in this order: EnforceTime,
                // withOutEnforceTime, Backpressed, GroupInspection, SingleInspection.
                if (data != null && data.hasExtra("EnforceTime")) {
                    if (data.getBooleanExtra("EnforceTime", false)) {
                        chipButton.setText("With Enforce Time");
                        withenforceloadData();
                    }

                } else if (data != null && data.hasExtra("withOutEnforceTime")) {

                    if (data.getBooleanExtra("withOutEnforceTime", false)) {
                        chipButton.setText("Without Enforce Time");
                        withoutenforceloadData();
                    }
                } else if (data != null && data.hasExtra("Backpressed")) {

                    // Backpressed means no filter: the chip and the empty-result label are hidden
                    // and the full list is rebuilt.
                    if (data.getBooleanExtra("Backpressed", false)) {
                        chipButton.setVisibility(View.GONE);
                        txt_no_result_inspection.setVisibility(View.GONE);
                        loadData();
                    }
                } else if (data != null && data.hasExtra("GroupInspection")) {

                    if (data.getBooleanExtra("GroupInspection", false)) {
                        chipButton.setText("Group Inspection");
                        txt_no_result_inspection.setVisibility(View.GONE);
                        Group_inspection_loadData();
                    }
                } else if (data != null && data.hasExtra("SingleInspection")) {

                    if (data.getBooleanExtra("SingleInspection", false)) {
                        chipButton.setText("Single Inspection");
                        txt_no_result_inspection.setVisibility(View.GONE);
                        Single_inspection_loadData();
                    }
                }
            }
        }
    }


    /**
     * Keeps the rows flagged with enforced time. The result is rebuilt on every call from
     * mainTempList, so switching filters never stacks one on another.
     */
    private void withenforceloadData() {
        enforceListData = new ArrayList<>();
        for (int j = 0; j < mainTempList.size(); j++) {
            daysArryList = new ArrayList<>();
            if (mainTempList.get(j).isEnforceTime()) {
                enforceListData.add(mainTempList.get(j));
            }

            if (enforceListData.size() == 0) {
                txt_no_result_inspection.setVisibility(View.VISIBLE);
            } else {
                txt_no_result_inspection.setVisibility(View.GONE);
            }
        }
        txtNoData.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
        childRecyclerAdapter = new FragmentInspectionListAdapter(enforceListData, mContext, FragmentInspectionChecklist.this, true);
        rcy.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);
        rcy.setItemViewCacheSize(enforceListData.size());
        CommonHelper.setDefaultItemAnimator(rcy);
        rcy.setAdapter(childRecyclerAdapter);
    }

    /**
     * Complement of withenforceloadData; together the two cover every row of mainTempList exactly
     * once.
     */
    private void withoutenforceloadData() {
        withoutenforceListData = new ArrayList<>();
        for (int j = 0; j < mainTempList.size(); j++) {
            daysArryList = new ArrayList<>();
            if (!mainTempList.get(j).isEnforceTime()) {
                withoutenforceListData.add(mainTempList.get(j));
            }
            if (withoutenforceListData.size() == 0) {
                txt_no_result_inspection.setVisibility(View.VISIBLE);
            } else {
                txt_no_result_inspection.setVisibility(View.GONE);
            }
        }
        txtNoData.setVisibility(View.GONE);
        rcy.setVisibility(View.VISIBLE);
        childRecyclerAdapter = new FragmentInspectionListAdapter(withoutenforceListData, mContext, FragmentInspectionChecklist.this, true);
        rcy.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);
        rcy.setItemViewCacheSize(withoutenforceListData.size());
        CommonHelper.setDefaultItemAnimator(rcy);
        rcy.setAdapter(childRecyclerAdapter);
    }

    /**
     * Returns true when today's English short day name matches any entry of the JSON array,
     * ignoring case. For example, on a Tuesday "EEE" gives "Tue", so ["sat","TUE"] returns true
     * and ["Mon"] returns false.
     */
    private boolean checkExcludeDays(String strExcludeDays) {
        boolean isExcludeDay = false;
        try {
            JSONArray jsInspectionScheduleDays = new JSONArray(strExcludeDays);
            String dayOfTheWeek = new SimpleDateFormat("EEE", Locale.ENGLISH).format(System.currentTimeMillis());
            for (int i = 0; i < jsInspectionScheduleDays.length(); i++) {
                if (jsInspectionScheduleDays.getString(i).equalsIgnoreCase(dayOfTheWeek)) {
                    isExcludeDay = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isExcludeDay;
    }


    @SuppressLint("SetTextI18n")
    private void initView(View view) {

        strQRCode = getArguments().getString("asset_seq");
        rcy = view.findViewById(R.id.rc_inspection_scheduled_list);
        txtHeadingName = view.findViewById(R.id.txt_inspection_team_name);
        txtNoData = view.findViewById(R.id.txt_no_inspection_msg);
        txtNoData.setVisibility(View.GONE);
        ImageView closeInspectionWeekList = view.findViewById(R.id.img_inspection_back);
        closeInspectionWeekList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCache(view);
                AppController.getInstance().setInspectionFilterTime("");
            }
        });
        txt_no_result_inspection = view.findViewById(R.id.txt_no_result_inspection);
        filter_image_inspection = view.findViewById(R.id.filter_image_inspection);
        filter_image_inspection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent to_inspection = new Intent(mContext, FilterInspectionActivity.class);
                // The result comes back to onActivityResult under request code 101.
                startActivityForResult(to_inspection, 101);
            }
        });
        chipButton = view.findViewById(R.id.chip_button_inpsection);
        chipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the chip drops any filter: it clears the stored filter text and rebinds
                // the full mainTempList.
                chipButton.setVisibility(View.GONE);
                AppController.getInstance().setInspectionFilterTime("");
                loadData();
            }
        });

        Inspection_layout_search = view.findViewById(R.id.layout_search);
        Inspection_layout_title = view.findViewById(R.id.layout_title);
        Inspection_searchVieworder = (SearchView) view.findViewById(R.id.searchView);
        Inspection_search_close = view.findViewById(R.id.img_layout_search_close);
        Inspection_search_hide = view.findViewById(R.id.img_hide_search_content);
        Inspection_search = view.findViewById(R.id.filter_inspection_search);
        // Swaps the title bar for the search bar and opens the search field with an empty query.
        Inspection_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Inspection_layout_title.setVisibility(View.GONE);
                Inspection_layout_search.setVisibility(View.VISIBLE);
                Inspection_searchVieworder.setIconified(false);
                Inspection_searchVieworder.setQuery("", false);
            }
        });

        Inspection_search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the query also fires the query listener, and the explicit empty filter
                // after it resets the adapter even when that listener does nothing.
                Inspection_searchVieworder.setQuery("", false);
                if (childRecyclerAdapter != null) {
                    childRecyclerAdapter.getFilter().filter("");
                }
            }
        });

        imgSearchBackHide = view.findViewById(R.id.img_hide_search_content);
        imgSearchBackHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the search bar; clearing the query first restores the unfiltered rows
                // through the query listener.
                Inspection_searchVieworder.setQuery("", false);
                Inspection_searchVieworder.clearFocus();
                Inspection_layout_search.setVisibility(View.GONE);
                Inspection_layout_title.setVisibility(View.VISIBLE);

            }
        });


        mainList = new ArrayList<>();
        mainTempList = new ArrayList<>();
        groupModelLists = new ArrayList<>();
        // Groups for this asset; each one's maintenance team id is used as the group key in the
        // queries that follow.
        groupModelLists = helper.getGroupLists(strQRCode);
        loadInspectionList();
    }

    /**
     * Rebuilds mainTempList from scratch, taking at most one schedule per group, then rebinds the
     * list. It runs from initView and again after every status sync.
     */
    private void loadInspectionList() {
        mainTempList = new ArrayList<>();

        // take the first currently active schedule of each group
        for (int i = 0; i < groupModelLists.size(); i++) {
            // Rows come back in the helper's order, and within each group the first one that
            // qualifies wins.
            mainList = helper.getInspectionData(strQRCode, false, "", groupModelLists.get(i).getMaintenanceTeamId());

            for (int j = 0; j < mainList.size(); j++) {

                // A schedule qualifies when ValidationUtils accepts its start and duration and
                // today is not one of its excluded days. With enforced time, a "done" status adds
                // it with the start button disabled; otherwise it is added enabled.
                if (mainList.get(j).isEnforceTime()) {
                    if (ValidationUtils.isStartEndTimeValidation(mainList.get(j).getStrStartsAt(), mainList.get(j).getStrDuration())) {
                        if (!checkExcludeDays(mainList.get(j).getStrExcludeDays())) {
                            if (mainList.get(j).getStrWOStatus().equalsIgnoreCase("done")) {
                                mainList.get(j).setStartInspectionEnabled(false);
                            } else {
                                mainList.get(j).setStartInspectionEnabled(true);
                            }
                            mainTempList.add(mainList.get(j));
                            // The break ends this group's scan, so later qualifying schedules of
                            // the same group are never shown.
                            break;
                        }
                    }
                } else {

                    // Without enforced time, the status is not checked, and a qualifying schedule
                    // is always enabled.
                    if (ValidationUtils.isStartEndTimeValidation(mainList.get(j).getStrStartsAt(), mainList.get(j).getStrDuration())) {
                        if (!checkExcludeDays(mainList.get(j).getStrExcludeDays())) {
                            mainList.get(j).setStartInspectionEnabled(true);
                            mainTempList.add(mainList.get(j));
                            break;
                        }
                    }
                }
            }
        }

        // groups without an active schedule show their first inactive one, disabled
        for (int i = 0; i < groupModelLists.size(); i++) {

            // Runs only for groups absent from mainTempList after the first pass, so no group gets
            // two rows. Both branches below behave the same, picking the first schedule outside
            // its time window that is not excluded today.
            if (!checkGroupIdMainList(groupModelLists.get(i).getMaintenanceTeamId())) {
                mainList = helper.getInspectionData(strQRCode, false, "", groupModelLists.get(i).getMaintenanceTeamId());

                for (int j = 0; j < mainList.size(); j++) {
                    if (mainList.get(j).isEnforceTime()) {
                        if (!ValidationUtils.isStartEndTimeValidation(mainList.get(j).getStrStartsAt(), mainList.get(j).getStrDuration())) {
                            if (!checkExcludeDays(mainList.get(j).getStrExcludeDays())) {
                                mainList.get(j).setStartInspectionEnabled(false);
                                mainTempList.add(mainList.get(j));
                                break;
                            }
                        }
                    } else {
                        if (!ValidationUtils.isStartEndTimeValidation(mainList.get(j).getStrStartsAt(), mainList.get(j).getStrDuration())) {
                            if (!checkExcludeDays(mainList.get(j).getStrExcludeDays())) {
                                mainList.get(j).setStartInspectionEnabled(false);
                                mainTempList.add(mainList.get(j));
                                break;
                            }

                        }
                    }
                }
            }
        }

        Inspection_searchVieworder.setQueryHint("Search");
        // Installed on every rebuild. It always filters whichever adapter the field holds at the
        // time of typing, because each load replaces that adapter with a new one.
        Inspection_searchVieworder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Both branches filter with the new text; they differ only in the isSearch flag,
                // and an empty text restores every row.
                if (!newText.equalsIgnoreCase("")) {
                    isSearch = true;
                    if (childRecyclerAdapter == null) {
                        return false;
                    } else {
                        childRecyclerAdapter.getFilter().filter(newText);
                    }
                } else {
                    isSearch = false;
                    if (childRecyclerAdapter == null) {
                        return false;
                    } else {
                        childRecyclerAdapter.getFilter().filter(newText);
                    }
                }
                return false;
            }
        });
        // With no row at all, the generic heading and the no-data message are shown and loadData
        // is skipped.
        if (mainTempList.size() > 0) {
            loadData();
        } else {
            txtNoData.setVisibility(View.VISIBLE);
            rcy.setVisibility(View.GONE);
            txtHeadingName.setText("Inspection Checklist");
        }
    }

    /**
     * Binds mainTempList unfiltered, first giving each row the list of its group's schedules, so
     * the adapter can show them.
     */
    private void loadData() {
        // The early return keeps mainTempList.get(0) in the heading below from failing on an empty
        // list.
        if (mainTempList.isEmpty()) {
            txtNoData.setVisibility(View.VISIBLE);
            rcy.setVisibility(View.GONE);
            return;
        }
        for (int r = 0; r < mainTempList.size(); r++) {
            daysArryList = new ArrayList<>();
            // The group is re-queried by the row's group id, and every schedule of it is taken,
            // whether inside its time window or not.
            ArrayList<InspectionListModel> inspectionListChildModel = helper.getInspectionData(strQRCode, false, "", mainTempList.get(r).getGroupId());
            for (int i = 0; i < inspectionListChildModel.size(); i++) {
                // Only schedules excluded today are dropped; each kept one is copied into an
                // InspectionScheduledModel with its id, uuid, timing, status, enforced-time flag
                // and performed date.
                if (!checkExcludeDays(inspectionListChildModel.get(i).getStrExcludeDays())) {
                    daysModel = new InspectionScheduledModel(inspectionListChildModel.get(i).getScheduledId(), inspectionListChildModel.get(i).getStrUUID(),
                            inspectionListChildModel.get(i).getStrStartsAt(), inspectionListChildModel.get(i).getStrDuration(), inspectionListChildModel.get(i).getStrWOStatus(),
                            inspectionListChildModel.get(i).isEnforceTime(), inspectionListChildModel.get(i).getStrInspectionPerformedDate());
                    daysArryList.add(daysModel);
                }
            }
            // A new list is made for every row, so no two rows share a days list.
            mainTempList.get(r).setDays(daysArryList);
        }

        txtNoData.setVisibility(View.GONE);

        rcy.setVisibility(View.VISIBLE);
        // The heading uses the equipment or space name of the first row, followed by the asset
        // code in parentheses.
        txtHeadingName.setText(mainTempList.get(0).getStrEquipmentSpaceName() + " (" + strQRCode + ")");
        childRecyclerAdapter = new FragmentInspectionListAdapter(mainTempList, mContext, FragmentInspectionChecklist.this, true);
        rcy.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);
        rcy.setItemViewCacheSize(mainTempList.size());
        CommonHelper.setDefaultItemAnimator(rcy);
        rcy.setAdapter(childRecyclerAdapter);
    }

    @Override
    public void tokenResponse() {
        callStatusAPICall(arrRefreshGrupIds, arrRefreshUUIds);
    }

    /**
     * Asks the server for the inspection status of the given groups and uuids within today's
     * range, stores each status locally, then rebuilds the list.
     */
    public void callStatusAPICall(JSONArray arr_grup_ids, JSONArray arr_u_uids) {
        String dateTime = getDayStartEndTime(Utils.getCurrentDate());
        // The JSONArray values are placed into the query through their toString form, for example
        // [3,7], and the date range from getDayStartEndTime is inserted as is.
        String url = WebserviceEndpoints.INSPECTION_HX_STATUS +
                "?" + dateTime + "&group_id=" + arr_grup_ids + "&uuid=" + arr_u_uids;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObjectResponse = new JSONObject(response);
                            JSONArray dataJsonArray = jsonObjectResponse.optJSONArray("data");
                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                JSONObject statusObject = dataJsonArray.optJSONObject(i);
                                // "Completed" is stored as "done", the value loadInspectionList
                                // checks to disable starting an enforced-time inspection. Any
                                // other status is stored unchanged.
                                if (statusObject.optString("status").equalsIgnoreCase(
                                        "Completed")) {
                                    helper.updateWOOrderOnlineStatus(statusObject.optString(
                                            "uuid"), "done");
                                } else {
                                    helper.updateWOOrderOnlineStatus(statusObject.optString(
                                            "uuid"), statusObject.optString("status"));
                                }
                            }
                            // The dialog is only dismissed and hidden when it has been assigned;
                            // the list is rebuilt either way once parsing succeeds.
                            if (mDialog != null) {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                            }
                            loadInspectionList();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        // Only an HTTP 401 triggers a token refresh, and it saves the arguments
                        // for the replay. Other errors, and errors without a network response, are
                        // only logged.
                        if (error.networkResponse != null) {
                            String statusCode = error.networkResponse.statusCode + "";
                            if (statusCode != null && statusCode.equalsIgnoreCase("" + 401)) {
                                arrRefreshGrupIds = arr_grup_ids;
                                arrRefreshUUIds = arr_u_uids;
                                refrechTokenForFragment.oAuthAuthendicationService();
                            }
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every attempt, including the replay after a refresh, reads its headers from
                // APIHeaderData at send time.
                return APIHeaderData.constructHeaderData();
            }
        };
        // A 300000 ms timeout, that is five minutes, with a negative retry count, so Volley makes
        // no retry after the first attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Builds "start_date=…&end_date=…" spanning the given day and the next one, each converted by
     * convertAPIMySiftsDate.
     */
    private String getDayStartEndTime(String date) {
        // If the input does not parse, the exception is logged and the calendar keeps the current
        // moment, so the range still starts today.
        Calendar mNow = Calendar.getInstance();
        // This parser uses English month names, as convertAPIMySiftsDate does. The text formatted
        // here is passed back into that method.
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        try {
            Date dateTime = mdformat.parse(date);
            Objects.requireNonNull(dateTime);
            mNow.setTime(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String startDate = mdformat.format(mNow.getTime());

        // Calendar.add rolls over month and year ends, so the last day of a month yields the first
        // day of the next.
        mNow.add(Calendar.DATE, 1);
        String endDate = mdformat.format(mNow.getTime());

        return "start_date=" + convertAPIMySiftsDate(startDate) +
                "&end_date=" + convertAPIMySiftsDate(endDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
