/*
 * Lets the user pick helpdesk ticket filters in five groups (category, priority, status, team and
 * a date range) and hands the result back to the calling screen as a JSON array of conditions. On
 * create it restores names from the last applied filter held in AppController, builds the fixed
 * date rows, and then loads the category, priority, status and team rows through a chain of POST
 * requests to one search endpoint. Every tap, restore or chip close goes through a per-group
 * ChipViewSet method that flips a row's selected flag, adds or removes a ChipData in chipDataList
 * and rebuilds that group's adapter. Apply turns chipDataList into field/operator/value triples,
 * adds fixed state-category, unattended_ppm and issue_type conditions, stores the chips in
 * AppController and finishes; reset clears every list and reports "reset" instead.
 */
package com.telvavan.helpdesktickets;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.adapter.ByCategoryAdapter;
import com.telvavan.helpdesktickets.adapter.ByDateAdapter;
import com.telvavan.helpdesktickets.adapter.ByPriorityAdapter;
import com.telvavan.helpdesktickets.adapter.ByStatusAdapter;
import com.telvavan.helpdesktickets.adapter.ByTeamsAdapter;
import com.telvavan.helpdesktickets.adapter.ChipAdapter;
import com.telvavan.helpdesktickets.model.ChipData;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements one selection callback per adapter: each list adapter reports a tapped row position
 * back here, and ChipAdapter reports a closed chip through onRemoveData, so every change to the
 * selection enters through the methods of this class.
 */
public class FilterActivity extends BaseActivity implements ByCategoryAdapter.CategorySelectOptionClick,
        ByDateAdapter.DateSelectionOption, ByPriorityAdapter.PrioritySelectionOption,
        ByStatusAdapter.StatusSelectionOption, ByTeamsAdapter.TeamsSelectionOption, ChipAdapter.OnChipDataRemove {

    ExpandableListView expandableListView;
    /**
     * recyclerView shows the selected chips as a wrapping row; each of the other five lists one
     * filter group.
     */
    RecyclerView categoryRecyclerView, priorityRecyclerView, statusRecyclerView, TeamsRecyclerView, dateRecyclerView, recyclerView;
    TextView categoryTextView, TeamsTextView, priorityTextView, statusTextView, dateTextView, txtResetFilters;
    /**
     * Rows of each filter group as shown on screen. The four fetched groups carry the server id
     * and display name; date rows are built locally with a name only. Each row's selected flag is
     * what the adapters render and what the ChipViewSet methods test.
     */
    List<DataListvalue> categoryList = new ArrayList<>();
    List<DataListvalue> priorityList = new ArrayList<>();
    List<DataListvalue> statusList = new ArrayList<>();
    List<DataListvalue> dateList = new ArrayList<>();
    List<DataListvalue> TeamsList = new ArrayList<>();
    /**
     * The *Visible flags record whether each section is expanded and are flipped by the header
     * taps; each starts true, so the first tap collapses. iscategory turns true when a restored
     * category name matched a fetched row; categoryChipViewSet has then already rebuilt the
     * adapter, so the fetch handler skips its own rebuild.
     */
    boolean categoryVisible = true, iscategory = false, priorityVisible = true, statusVisible = true, dateVisible = true, TeamsVisible = true;
    /**
     * chipDataList is the live selection: it feeds the chip row, is turned into conditions by
     * Apply, and is stored in AppController for the next visit. chipDataListtemp holds the chips
     * read back from AppController in init().
     */
    List<ChipData> chipDataList = new ArrayList<>(), chipDataListtemp = new ArrayList<>();
    ChipAdapter chipAdapter;
    /**
     * chipGroup and the single chip instance are used only by chipGroupDataAdd; the visible chip
     * row is recyclerView.
     */
    ChipGroup chipGroup;
    Chip chip;
    private DatabaseHelper helper;
    private Dialog mDialog;
    /**
     * The Is*More flags are handed to the list adapters to choose between the shortened and the
     * full list. ticketstatus, prioritystatus and isteams play the role iscategory plays for their
     * own groups, deciding whether the fetch handler rebuilds the adapter; datestatus is set when
     * a date row is restored.
     */
    boolean IsCategoryMore = false, IsPriorityMore = false, IsStatusMore = false, IsTeamsMore = false,
            date_status_filter=false, datestatus = false,ticketstatus = false,prioritystatus = false,isteams = false;
    int ticketposition = 0;
    ByCategoryAdapter byCategoryAdapter;
    ByPriorityAdapter byPriorityAdapter;
    ByStatusAdapter byStatusAdapter;
    ByTeamsAdapter byTeamAdapter;
    ByDateAdapter byDateAdapter;
    Context mcontext;
    /**
     * FilterStatus is the extra passed by the caller, or "" when absent. The status_* strings and
     * dates_status hold the last restored name of each group; besides feeding the pending lists,
     * they are tested for emptiness, which decides whether fetched rows are matched against the
     * pending lists below.
     */
    String strState, FilterStatus, status_category ="", status_priority="",status_teams="",dates_status="",status_str="";
    /**
     * Pending names per group waiting to be matched against rows: category_list, priority_list,
     * status_list, date_list, and main_list for teams. They are filled by init() from stored chips
     * (date_list also from FilterStatus), and the restore branch of each ChipViewSet method
     * removes an entry once its row has been selected.
     */
    ArrayList<String> category_list = new ArrayList<String>(), status_list = new ArrayList<String>(), main_list = new ArrayList<String>(), priority_list = new ArrayList<String>(), date_list = new ArrayList() ;
    TextView categoryShowMoreTextView, priorityShowMoreTextView, statusShowMoreTextView, TeamsShowMoreTextView;

    /**
     * Turns a day string in dd/MMM/yyyy form with English month names into a yyyy-MM-dd HH:mm:ss
     * string through CommonHelper.formatDateInZone with the zone name "UTC". The parsed Date is
     * the device-local midnight of that day, and that instant is what formatDateInZone receives.
     * If parsing fails the stack trace is printed and d is still null when it is passed on. Every
     * create_date bound built in this class goes through here.
     */
    public static String convertAPIMySiftsDate(String data) {
        DateFormat format = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        Date d = null;
        try {
            d = format.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String utc_str = CommonHelper.formatDateInZone("UTC", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US), d);

        return utc_str;
    }


    /**
     * Sets up the screen in a fixed order. FilterStatus is read first because it may add a date
     * label to date_list; init() then finds the views and may replace the pending lists from
     * stored chips; addListValue() builds the date rows from those lists; and initListData()
     * starts the network chain that fills the other four groups. The click listeners are attached
     * last, once init() has assigned every view they use.
     */
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        recyclerView = findViewById(R.id.rcv);
        txtResetFilters = findViewById(R.id.txt_reset_filter);
        mcontext = FilterActivity.this;
        helper = new DatabaseHelper(mcontext);
        chip = new Chip(mcontext, null);
        strState = getIntent().getStringExtra("state");

        strState = "";
        FilterStatus = getIntent().getStringExtra("FilterStatus");

        if (FilterStatus == null) {
            FilterStatus = "";
        } else {
            FilterStatus = getIntent().getStringExtra("FilterStatus");
            // FilterStatus values are checked with contains in this order: "thisMonth" selects
            // "This Month", "thisWeek" selects "This Week", "thisYear" selects "All", and anything
            // containing "Custom" is kept whole as its own date label. For example a FilterStatus
            // of "thisWeek" leaves dates_status and date_list holding "This Week", which
            // addListValue later matches to the third date row. Any other value adds nothing.
            if(FilterStatus.contains("thisMonth")){
                dates_status = "This Month";
                date_list.add(dates_status);
            }else if(FilterStatus.contains("thisWeek")){
                dates_status = "This Week";
                date_list.add(dates_status);
            }else if(FilterStatus.contains("thisYear")){
                dates_status = "All";
                date_list.add(dates_status);
            }else if(FilterStatus.contains("Custom")){
                dates_status = FilterStatus;
                date_list.add(dates_status);
            }
        }

        init();
        addListValue();
        initListData();

        // Each header toggles its section: collapsed shows the right arrow and hides the list and
        // its show-more link; expanded shows the drop-down arrow and both views again.
        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryVisible) {
                    categoryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    categoryRecyclerView.setVisibility(View.GONE);
                    categoryShowMoreTextView.setVisibility(View.GONE);
                    categoryVisible = false;
                } else {
                    categoryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    categoryRecyclerView.setVisibility(View.VISIBLE);
                    categoryShowMoreTextView.setVisibility(View.VISIBLE);
                    categoryVisible = true;
                }
            }
        });
        priorityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (priorityVisible) {
                    priorityTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    priorityRecyclerView.setVisibility(View.GONE);
                    priorityShowMoreTextView.setVisibility(View.GONE);
                    priorityVisible = false;
                } else {
                    priorityTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    priorityRecyclerView.setVisibility(View.VISIBLE);
                    priorityShowMoreTextView.setVisibility(View.VISIBLE);
                    priorityVisible = true;
                }
            }
        });
        // The date section has no show-more link, so only its list is hidden or shown.
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateVisible) {
                    dateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    dateRecyclerView.setVisibility(View.GONE);
                    dateVisible = false;
                } else {
                    dateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    dateRecyclerView.setVisibility(View.VISIBLE);
                    dateVisible = true;
                }

            }
        });

        statusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusVisible) {
                    statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    statusRecyclerView.setVisibility(View.GONE);
                    statusShowMoreTextView.setVisibility(View.GONE);
                    statusVisible = false;
                } else {
                    statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    statusRecyclerView.setVisibility(View.VISIBLE);
                    statusShowMoreTextView.setVisibility(View.VISIBLE);
                    statusVisible = true;
                }

            }
        });
        TeamsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeamsVisible) {
                    TeamsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    TeamsRecyclerView.setVisibility(View.GONE);
                    TeamsShowMoreTextView.setVisibility(View.GONE);
                    TeamsVisible = false;
                } else {
                    TeamsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    TeamsRecyclerView.setVisibility(View.VISIBLE);
                    TeamsShowMoreTextView.setVisibility(View.VISIBLE);
                    TeamsVisible = true;
                }

            }
        });
        // Reset replaces every row list, pending list and restored name with empty values, so the
        // date rows are rebuilt unselected and the four server groups are fetched again from
        // scratch. The activity stays open; the chip row is cleared at the end.
        txtResetFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryList = new ArrayList<>();
                statusList = new ArrayList<>();
                priorityList = new ArrayList<>();
                chipDataList = new ArrayList<>();
                TeamsList = new ArrayList<>();
                dateList = new ArrayList<>();
                priority_list = new ArrayList<>();
                category_list = new ArrayList<>();
                date_list = new ArrayList();
                status_list = new ArrayList<>();
                main_list = new ArrayList<>();

                statusList.clear();
                FilterStatus = "";
                strState = "";
                status_category ="";
                status_priority="";
                status_teams="";
                dates_status="";
                status_str="";
                // dates_status is now empty, so addListValue takes its plain branch and builds the
                // four date rows with nothing selected, and initListData refetches all four server
                // groups with nothing pending to restore.
                addListValue();
                initListData();
                // The result is attached to the intent this activity was started with, carrying
                // FilterStatus "reset", and the activity keeps running; the caller gets it when
                // the activity ends unless a later setResult, such as Apply's, replaces it. The
                // flag cleared next stops init() from restoring chips on the next visit.
                setResult(Activity.RESULT_OK,getIntent().putExtra("FilterStatus","reset"));
                AppController.getInstance().setHelpdeskfilterstatus(false);
                setDateDataToAdapter();
                // chipDataList is already empty here, so removeChipDataToAdapter(0) removes
                // nothing and only hides the chip row and the reset link.
                chipDataList.clear();
                removeChipDataToAdapter(0);
            }
        });

        // Each show-more link flips its group's flag, shows either the row count or a "Show Less"
        // label, and then rebuilds the group's adapter so it is created with the new flag.
        categoryShowMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsCategoryMore) {
                    IsCategoryMore = false;
                    categoryShowMoreTextView.setText("show More " + categoryList.size());
                } else {
                    IsCategoryMore = true;
                    categoryShowMoreTextView.setText("Show Less");
                }
                setCategoryDataToAdapter();
            }
        });
        priorityShowMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsPriorityMore) {
                    IsPriorityMore = false;
                    priorityShowMoreTextView.setText("Show More " + priorityList.size());
                } else {
                    IsPriorityMore = true;
                    priorityShowMoreTextView.setText("Show Less");
                }
                setPriorityDataToAdapter();
            }
        });
        statusShowMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsStatusMore) {
                    IsStatusMore = false;
                    statusShowMoreTextView.setText("Show More " + statusList.size());
                } else {
                    IsStatusMore = true;
                    statusShowMoreTextView.setText("Show Less");
                }
                setStatusDataToAdapter();
            }
        });
        TeamsShowMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsTeamsMore) {
                    IsTeamsMore = false;
                    TeamsShowMoreTextView.setText("Show More " + TeamsList.size());
                } else {
                    IsTeamsMore = true;
                    TeamsShowMoreTextView.setText("Show Less");
                }
                setTeamsDataToAdapter();
            }
        });
        // Apply builds the filter from chipDataList. Each chip is sorted by its group tag: "C",
        // "P", "S" and "T" collect ids into an id__in array, and "D" chips compute a pair of
        // create_date bounds. The result is a JSON array of conditions sent back under the "state"
        // extra.
        Button btn_apply_tickets_filter = (Button) findViewById(R.id.btn_apply_tickets_filter);
        btn_apply_tickets_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chipDataList.size() > 0) {

                    JSONArray category_data = new JSONArray();
                    JSONArray fresh_condition_data = new JSONArray();
                    JSONArray category_condition = new JSONArray();
                    JSONArray priority_condition = new JSONArray();
                    JSONArray state_condition = new JSONArray();
                    JSONArray maintenance_team_id_condition = new JSONArray();
                    JSONArray category_id__in = new JSONArray();
                    JSONArray priority_id__in = new JSONArray();
                    JSONArray state_id__in = new JSONArray();
                    JSONArray fresh_condition = new JSONArray();
                    JSONArray maintenance_team_id__in = new JSONArray();

                    // The ticket list state read here, under the key "help_desk_state" with "" as
                    // default, selects the state category condition further down.
                    String fresh_tickets = ApplicationSettings.read("help_desk_state", "");

                    for (int i = 0; i < chipDataList.size(); i++) {
                        // The same list is handed to AppController on each pass, storing the chips
                        // that init() will restore on the next visit; it is stored before the
                        // combined array is checked below.
                        AppController.getInstance().setChipDataList(chipDataList);
                        if (chipDataList.get(i).getGroupname().equalsIgnoreCase("C")) {
                            category_id__in.put(chipDataList.get(i).getId());
                        } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("P")) {
                            priority_id__in.put(chipDataList.get(i).getId());
                        } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("S")) {
                            state_id__in.put(chipDataList.get(i).getId());
                        } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("D")) {
                            // "All" adds no date range
                            if (!chipDataList.get(i).getName().equalsIgnoreCase("All")) {
                                // Date chips named "today" (matching the "Today" row, case
                                // ignored), "This Week" or "This Month" replace fresh_condition
                                // with a two-element array of create_date bounds. A custom label
                                // matches none of these and adds no bounds. If several date chips
                                // are selected, fresh_condition keeps only the last matched one,
                                // and only that pair reaches the combined array.
                                if (chipDataList.get(i).getName().equalsIgnoreCase("today")) {
                                    fresh_condition = getDayStartEndTime();
                                    category_data.put(fresh_condition);
                                }
                                else if(chipDataList.get(i).getName().equalsIgnoreCase("This Week")){
                                    fresh_condition = getWeekInformation();
                                    category_data.put(fresh_condition);

                                }else if(chipDataList.get(i).getName().equalsIgnoreCase("This Month")){
                                    fresh_condition = getMothInformation();
                                    category_data.put(fresh_condition);
                                }

                            }
                        } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("T")) {
                            maintenance_team_id__in.put(chipDataList.get(i).getId());
                            int k = maintenance_team_id__in.length();
                            String product_name = chipDataList.get(i).getName();
                            int product_id = chipDataList.get(i).getId();
                        }
                    }
                    // Each non-empty id list becomes a triple of field name, "in" and the id
                    // array; for example category chips with ids 3 and 7 give
                    // ["category_id","in",[3,7]]. Groups with no chips add no condition.
                    if (category_id__in.length() > 0) {
                        category_condition.put("category_id");
                        category_condition.put("in");
                        category_condition.put(category_id__in);
                        category_data.put(category_condition);
                    }
                    Log.i("category_data",category_condition.toString());
                    if (priority_id__in.length() > 0) {
                        priority_condition.put("priority_id");
                        priority_condition.put("in");
                        priority_condition.put(priority_id__in);
                        category_data.put(priority_condition);
                    }
                    Log.i("priority_data",category_condition.toString());
                    if (state_id__in.length() > 0) {
                        state_condition.put("state_id");
                        state_condition.put("in");
                        state_condition.put(state_id__in);
                        category_data.put(state_condition);
                    }
                    if (maintenance_team_id__in.length() > 0) {
                        maintenance_team_id_condition.put("maintenance_team_id");
                        maintenance_team_id_condition.put("in");
                        maintenance_team_id_condition.put(maintenance_team_id__in);
                        category_data.put(maintenance_team_id_condition);

                    }
                    Log.i("maintenance_team_id",maintenance_team_id_condition.toString());

                    // category_combine_data is the array that is returned. It opens with three
                    // fixed conditions (state category, unattended_ppm equal to false, issue_type
                    // not equal to "incident"), followed by the group triples and then the date
                    // bounds. For example, with "help_desk_state" of "new", priority ids 2 and 5
                    // and a "This Week" chip it becomes
                    // [["state_category_id","=","ope"],["unattended_ppm","=",false],["issue_type","!=","incident"],["priority_id","in",[2,5]],"&",["create_date",">=",start],["create_date","<",end]].
                    JSONArray category_combine_data = new JSONArray();

                    // state category of the ticket list currently shown
                    if (fresh_tickets.equalsIgnoreCase("new")) {
                        fresh_condition_data.put("state_category_id");
                        fresh_condition_data.put("=");
                        fresh_condition_data.put("ope");
                    }else if (fresh_tickets.equalsIgnoreCase("ip")) {
                        fresh_condition_data.put("state_category_id");
                        fresh_condition_data.put("=");
                        fresh_condition_data.put("inp");
                    } else if (fresh_tickets.equalsIgnoreCase("closed")) {
                        fresh_condition_data.put("state_category_id");
                        fresh_condition_data.put("=");
                        fresh_condition_data.put("cld");
                    } else {
                        // Any other state, including the empty default, maps to "hld".
                        fresh_condition_data.put("state_category_id");
                        fresh_condition_data.put("=");
                        fresh_condition_data.put("hld");
                    }
                    category_combine_data.put(fresh_condition_data);



                    JSONArray issue_condition_data = new JSONArray();
                    issue_condition_data.put("unattended_ppm");
                    issue_condition_data.put("=");
                    issue_condition_data.put(false);
                    category_combine_data.put(issue_condition_data);

                    JSONArray not_include_incident = new JSONArray();
                    not_include_incident.put("issue_type");
                    not_include_incident.put("!=");
                    not_include_incident.put("incident");
                    category_combine_data.put(not_include_incident);

                    // The group triples are added in a fixed order: category, priority, state,
                    // team.
                    if (category_id__in.length()>0)
                        category_combine_data.put(category_condition);
                    if (priority_id__in.length()>0)
                        category_combine_data.put(priority_condition);
                    if (state_id__in.length()>0)
                        category_combine_data.put(state_condition);
                    if (maintenance_team_id__in.length()>0)
                        category_combine_data.put(maintenance_team_id_condition);

                    // When a date range was chosen, the literal string "&" is put before its two
                    // bounds, and each bound is copied out of fresh_condition with optJSONArray so
                    // they appear as two separate top-level entries rather than one nested array.
                    if (fresh_condition.length()>0){
                        category_combine_data.put("&");
                        Log.i("add_and_condition","&");
                        for(int i=0;i<fresh_condition.length();i++){
                            category_combine_data.put(fresh_condition.optJSONArray(i));
                        }
                    }
                    Log.i("domain_data", category_combine_data.toString() + " size=" + category_combine_data.length());


                    // On success the combined array travels as its JSON text in the "state" extra
                    // of a new intent with RESULT_OK, and the applied-filter flag in AppController
                    // is set so init() restores these chips on the next visit.
                    if (category_combine_data.length() > 2) {
                        Intent intent = new Intent();
                        intent.putExtra("state", category_combine_data.toString());
                        setResult(Activity.RESULT_OK, intent);
                        AppController.getInstance().setHelpdeskfilterstatus(true);
                        finish();
                    } else {
                        Toast.makeText(mcontext, "Select at least anyone by filter", Toast.LENGTH_LONG).show();

                    }
                } else {
                    // With no chip selected nothing is returned and the user is asked to pick
                    // something.
                    Toast.makeText(mcontext, "Select at least anyone by filter", Toast.LENGTH_LONG).show();
                }

            }
        });

        // The back icon clears the applied-filter flag in AppController, so the next visit starts
        // without restored chips even though the chip list stored earlier is still held there.
        ImageView img_helpdesk_back = findViewById(R.id.img_helpdesk_back);
        img_helpdesk_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                AppController.getInstance().setHelpdeskfilterstatus(false);
                finish();
            }
        });

    }


    /**
     * Builds the four fixed date rows All, Today, This Week and This Month at indexes 0 to 3. When
     * a date label is pending (dates_status not empty), each row whose name equals a pending label
     * is marked selected and passed to dateChipViewSet, which takes its restore branch: the label
     * is dropped from date_list and a "D" chip is added. For example FilterStatus "thisWeek" gives
     * date_list ["This Week"], row 2 matches, and the chip row shows "This Week".
     */
    public void addListValue() {
        if (dates_status != null && !TextUtils.isEmpty(dates_status)) {
            dateList.add(new DataListvalue("All", false));
            dateList.add(new DataListvalue("Today", false));
            dateList.add(new DataListvalue("This Week", false));
            dateList.add(new DataListvalue("This Month", false));

            for (int i = 0; i < dateList.size(); i++) {
                if (date_list.size() > 0) {
                    for (int j = 0; j < date_list.size(); j++) {
                        if (dateList.get(i).getName().equalsIgnoreCase(date_list.get(j))) {
                            dateList.get(i).setSelected(true);
                            dateChipViewSet(i, j);
                            datestatus = true;
                        }
                    }
                }
            }
            // A custom FilterStatus is appended whole as a fifth row at index 4. The row starts
            // unselected, so dateChipViewSet takes its plain select branch, marks it and adds its
            // chip; the second argument is not read on that branch.
            if (FilterStatus.contains("Custom")) {
                dateList.add(new DataListvalue(FilterStatus, false));
                datestatus = true;
                dateChipViewSet(4, 4);
            }
        } else {
            // With nothing pending the rows are built unselected and the adapter is set directly,
            // since no dateChipViewSet call will do it.
            dateList.add(new DataListvalue("All", false));
            dateList.add(new DataListvalue("Today", false));
            dateList.add(new DataListvalue("This Week", false));
            dateList.add(new DataListvalue("This Month", false));

            setDateDataToAdapter();
        }
    }


    /**
     * Each setXDataToAdapter method creates a new adapter over the group's current list, installs
     * a fresh vertical layout manager and sets the adapter. Because the list fields are sometimes
     * replaced by new objects (on reset and in the category and status fetches), rebuilding the
     * adapter is what makes it point at the current list. The four fetched groups also pass their
     * show-more flag.
     */
    public void setCategoryDataToAdapter() {
        byCategoryAdapter = new ByCategoryAdapter(mcontext, categoryList, this, IsCategoryMore);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, categoryRecyclerView);
        categoryRecyclerView.setAdapter(byCategoryAdapter);
        byCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * The date adapter receives no show-more flag.
     */
    public void setDateDataToAdapter() {
        byDateAdapter = new ByDateAdapter(mcontext, dateList, this);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, dateRecyclerView);
        dateRecyclerView.setAdapter(byDateAdapter);
        byDateAdapter.notifyDataSetChanged();
    }

    public void setPriorityDataToAdapter() {
        byPriorityAdapter = new ByPriorityAdapter(mcontext, priorityList, this, IsPriorityMore);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, priorityRecyclerView);
        priorityRecyclerView.setAdapter(byPriorityAdapter);
        byPriorityAdapter.notifyDataSetChanged();
    }

    public void setStatusDataToAdapter() {
        byStatusAdapter = new ByStatusAdapter(mcontext, statusList, this, IsStatusMore);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, statusRecyclerView);
        statusRecyclerView.setAdapter(byStatusAdapter);
        byStatusAdapter.notifyDataSetChanged();
    }

    public void setTeamsDataToAdapter() {
        byTeamAdapter = new ByTeamsAdapter(mcontext, TeamsList, this, IsTeamsMore);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, TeamsRecyclerView);
        TeamsRecyclerView.setAdapter(byTeamAdapter);
        byTeamAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the bounds for the "today" chip: create_date at or after midnight of today and before
     * midnight of tomorrow. Today comes from Utils.getCurrentDate parsed as dd/MMM/yyyy; if
     * parsing throws, the calendar keeps the current moment instead. Either way each bound is
     * reformatted to dd/MMM/yyyy before conversion, so the time of day is dropped and both bounds
     * fall on whole days.
     */
    private JSONArray getDayStartEndTime() {
        String currentDay, nextday;
        JSONArray array_date_filter = new JSONArray();
        Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        try {
            Date mdate = df.parse(Utils.getCurrentDate());
            Objects.requireNonNull(mdate);
            calendar.setTime(mdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        currentDay = df.format(calendar.getTime());
        // Calendar.add rolls over month and year ends, so the last day of a month is followed by
        // day 1 of the next.
        calendar.add(Calendar.DATE,1);
        nextday = df.format(calendar.getTime());

        String converted_date_first = convertAPIMySiftsDate(currentDay);

        //built condition
        JSONArray todayCondition = new JSONArray();
        todayCondition.put("create_date");
        todayCondition.put(">=");
        todayCondition.put(converted_date_first);
        array_date_filter.put(todayCondition);

        converted_date_first = convertAPIMySiftsDate(nextday);

        //built condition
        JSONArray todayCondition2 = new JSONArray();
        todayCondition2.put("create_date");
        todayCondition2.put("<");
        todayCondition2.put(converted_date_first);
        array_date_filter.put(todayCondition2);

        return array_date_filter;
    }

    /**
     * Builds the "This Month" bounds: create_date at or after the first day of the current month
     * and before the first day of the next, both converted through convertAPIMySiftsDate. Returns
     * a two-element array of those conditions.
     */
    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    private JSONArray getMothInformation() {
        String firstDate = "", lastDate = "";
        JSONArray array_date_filter = new JSONArray();
        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 first makes getActualMaximum report the length of the current month. For
        // example, in a 30-day month day 1 plus 30 days gives day 1 of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int numDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        System.out.println("Number of Days: " + numDays);
        DateFormat df = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);

        // Only the date is formatted, so the time of day left over from Calendar.getInstance() is
        // dropped and convertAPIMySiftsDate rebuilds each bound from midnight.
        firstDate = df.format(calendar.getTime());
        calendar.add(Calendar.DATE, numDays);
        lastDate = df.format(calendar.getTime());

        String converted_date_first = convertAPIMySiftsDate(firstDate);


        //built condition
        JSONArray todayCondition = new JSONArray();
        todayCondition.put("create_date");
        todayCondition.put(">=");
        todayCondition.put(converted_date_first);
        array_date_filter.put(todayCondition);

        converted_date_first = convertAPIMySiftsDate(lastDate);

        //built condition
        JSONArray todayCondition2 = new JSONArray();
        todayCondition2.put("create_date");
        todayCondition2.put("<");
        // The end bound uses "<" on midnight of the first day of the next month, so records
        // created on the last date of this month fall inside the range.
        todayCondition2.put(converted_date_first);
        array_date_filter.put(todayCondition2);

        return array_date_filter;
    }
    /**
     * Builds the "This Week" bounds from Monday of the current week to the following Monday, with
     * the same two-condition shape and conversion as the month range. For example, if today is a
     * Wednesday, the start moves back two days to Monday and the end is the Monday seven days
     * later.
     */
    private JSONArray getWeekInformation() {

        String firstDate = "", lastDate = "";

        JSONArray array_date_filter = new JSONArray();

        Calendar calendar = Calendar.getInstance();
        // The week is taken to start on Monday whatever the locale, so setting DAY_OF_WEEK to
        // Monday stays within the week containing today. Adding 7 days then reaches the next Monday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        System.out.println("Current week = " + Calendar.DAY_OF_WEEK);
        DateFormat df = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);

        firstDate = df.format(calendar.getTime());
        calendar.add(Calendar.DATE, 7);
        lastDate = df.format(calendar.getTime());

        String converted_date_first = convertAPIMySiftsDate(firstDate);


        //built condition
        JSONArray todayCondition = new JSONArray();
        todayCondition.put("create_date");
        todayCondition.put(">=");
        todayCondition.put(converted_date_first);
        array_date_filter.put(todayCondition);

        converted_date_first = convertAPIMySiftsDate(lastDate);

        //built condition
        JSONArray todayCondition2 = new JSONArray();
        todayCondition2.put("create_date");
        todayCondition2.put("<");
        // As with the month range, "<" on midnight of the next Monday keeps Sunday's records
        // inside the range.
        todayCondition2.put(converted_date_first);
        array_date_filter.put(todayCondition2);

        return array_date_filter;
    }


    /**
     * First link of the loading chain. Shows the loading dialog, then POSTs a search for the
     * category model with an empty domain and only display_name requested; each row of the
     * response's "data" array becomes a DataListvalue of display_name and id. Without a network
     * the dialog is dismissed at once, an alert is shown, and none of the four groups is fetched.
     */
    private void initListData() {
        mDialog = Utils.showLoadingDialog(this, getResources().getString(R.string.loading_msg));
        mDialog.show();
        if (Utils.isNetworkAvailable(FilterActivity.this)) {
            StringRequest objectRequest = new StringRequest(Request.Method.POST,
                    WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // categoryList is replaced rather than appended to, so a refetch after
                        // reset does not repeat rows.
                        categoryList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject specsdata = data.optJSONObject(i);
                                String display_name = specsdata.optString("display_name");
                                int id = specsdata.optInt("id");
                                DataListvalue dataListvalue = new DataListvalue(display_name, id, false);
                                categoryList.add(dataListvalue);

                                // Restore matching: when a category was restored, each fetched row
                                // is compared, case ignored, with every pending name in
                                // category_list. A match is marked selected first, so
                                // categoryChipViewSet(i, j) takes its restore branch, removes
                                // pending entry j and adds a "C" chip. For example, restored names
                                // [A, B] and fetched rows [B, C, A] select rows 0 and 2 and leave
                                // category_list empty.
                                if(status_category!=null&& !TextUtils.isEmpty(status_category)) {
                                    if(category_list!=null) {
                                        if(category_list.size()>0){
                                            for(int j=0;j<category_list.size();j++) {
                                                if (categoryList.get(i).getName().equalsIgnoreCase(category_list.get(j))) {
                                                    categoryList.get(i).setSelected(true);
                                                    categoryChipViewSet(i,j);
                                                    iscategory = true;
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    iscategory = false;
                                }
                            }
                            // The four list requests run as a chain: category, then priority, then
                            // status, then teams. Each step starts the next one on success, on an
                            // empty list, on a JSON failure and on a network error. Once the chain
                            // has started, the loading dialog is dismissed only inside TeamAPICall,
                            // so a step that never starts the next one leaves the dialog on screen.
                            priorityAPICall(mDialog);
                            if(!iscategory) {
                                setCategoryDataToAdapter();
                            }
                            // The show-more link appears only for more than five rows and its
                            // label counts every row, for example "Show More 8".
                            if (categoryList.size() > 5) {
                                categoryShowMoreTextView.setVisibility(View.VISIBLE);
                                categoryShowMoreTextView.setText("Show More " + categoryList.size());
                            } else {
                                categoryShowMoreTextView.setVisibility(View.GONE);
                            }
                        } else {
                            priorityAPICall(mDialog);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        priorityAPICall(mDialog);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed category request still starts the priority request first, so one
                    // failure does not stop the remaining groups from loading.
                    priorityAPICall(mDialog);
                    Log.d("Error", error.toString());
                    try {
                        if (error.networkResponse != null) {
                            String errorMessage = new String(error.networkResponse.data, "utf-8");
                            JSONObject js = new JSONObject(errorMessage);
                            JSONObject errormessage = js.optJSONObject("error");
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof NetworkError) {

                    } else if (error instanceof ParseError) {

                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() {

                    // Request body built by RequestParamsBuilder: the model name and an empty
                    // domain "[]", plus a fields list limited to display_name.
                    HashMap<String, String> params = RequestParamsBuilder.buildParams("model", "website.support.ticket.category", "domain", "[]");
                    params.put("fields","[\"display_name\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // Each request gets a 300000 ms (five minute) timeout; with a negative retry count
            // Volley's DefaultRetryPolicy has no attempt left after the first failure, so no
            // request is retried and a timeout goes straight to the error listener.
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(objectRequest);
        }
        else {
            if (mDialog.isShowing())
                mDialog.dismiss();
            Utils.showAlertDialog(FilterActivity.this, mcontext.getResources().getString(R.string.internet_title),
                    mcontext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    /**
     * Date row tap callback. After toggling the tapped row, a pending custom FilterStatus is
     * cleared and the fifth row, index 4, is removed, so the custom option disappears on the first
     * date tap, even when the tapped row was the custom row itself. FilterStatus is emptied so
     * later taps skip this step.
     */
    @Override
    public void DateOnclick(int position) {
        dateChipViewSet(position,0);
        if(FilterStatus!=null&&FilterStatus.contains("Custom")) {
            FilterStatus = "";
            dateList.remove(4);
            byDateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Last link of the chain, for maintenance teams. Its success, empty, JSON-failure and error
     * paths all dismiss the loading dialog opened in initListData. Restore matching works as for
     * categories, using main_list and status_teams: the row is selected before TeamsChipViewSet
     * runs, so the matched name leaves main_list.
     */
    public void TeamAPICall(Dialog mDialog) {
        if (Utils.isNetworkAvailable(FilterActivity.this)) {
            StringRequest objectRequest = new StringRequest(Request.Method.POST,
                    WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data.length() > 0) {
                            for (int i = 0; data.length() > i; i++) {
                                JSONObject specsdata = data.optJSONObject(i);
                                String display_name = specsdata.optString("display_name");
                                int id = specsdata.optInt("id");
                                DataListvalue dataListvalue = new DataListvalue(display_name, id, false);
                                // TeamsList is appended to, not replaced; reset gives it a fresh
                                // list before the refetch.
                                TeamsList.add(dataListvalue);

                                if(status_teams!=null&& !TextUtils.isEmpty(status_teams)) {
                                    if(main_list.size()>0){
                                        for(int j=0;j<main_list.size();j++) {
                                            if (TeamsList.get(i).getName().equalsIgnoreCase(main_list.get(j))) {
                                                TeamsList.get(i).setSelected(true);
                                                TeamsChipViewSet(i,j);
                                                isteams = true;
                                            }
                                        }
                                    }
                                }else{
                                    isteams = false;
                                }
                            }
                            if (mDialog.isShowing())
                                mDialog.dismiss();

                            mDialog.hide();

                            if(!isteams) {

                                setTeamsDataToAdapter();
                            }
                            TeamsShowMoreTextView.setText("Show More " + TeamsList.size());
                            if (TeamsList.size() > 5) {
                                TeamsShowMoreTextView.setVisibility(View.VISIBLE);
                            } else {
                                TeamsShowMoreTextView.setVisibility(View.GONE);
                            }
                        } else {
                            if (mDialog.isShowing())
                                mDialog.dismiss();

                            mDialog.hide();
                        }

                    } catch (JSONException e) {
                        if (mDialog.isShowing())
                            mDialog.dismiss();

                        mDialog.hide();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mDialog.isShowing())
                        mDialog.dismiss();

                    mDialog.hide();
                    Log.d("Error", error.toString());
                    try {
                        if (error.networkResponse != null) {
                            String errorMessage = new String(error.networkResponse.data, "utf-8");
                            JSONObject js = new JSONObject(errorMessage);
                            JSONObject errormessage = js.optJSONObject("error");
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof NetworkError) {

                    } else if (error instanceof ParseError) {

                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() {

                    HashMap<String, String> params = RequestParamsBuilder.buildParams("model", "mro.maintenance.team", "domain", "[]");
                    params.put("fields","[\"display_name\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(objectRequest);
        } else {
            Utils.showAlertDialog(FilterActivity.this, mcontext.getResources().getString(R.string.internet_title),
                    mcontext.getResources().getString(R.string.internet_msg), 1);
        }
    }
    /**
     * Shared toggle logic, also used by the other four ChipViewSet methods with their own list and
     * tag. An unselected row is selected and gets a chip. A selected row with no pending names is
     * deselected and its chip removed by valuePosition. A selected row while names are still
     * pending is the restore case: pending entry valposition is removed, the row stays selected
     * and a chip is added if its name is new. Adapter taps pass valposition 0, so tapping a
     * selected row while names remain pending drops the first pending name and keeps the row
     * selected.
     */
    public void TeamsChipViewSet(int position,int valposition) {
        if (TeamsList.get(position).isSelected) {
            if (main_list.size() <= 0) {
                TeamsList.get(position).setSelected(false);
                valuePosition(TeamsList.get(position).getName(), "T");
            } else {
                main_list.remove(valposition);
                TeamsList.get(position).setSelected(true);
                addChipDataToAdapter(TeamsList.get(position).getName(), TeamsList.get(position).getId(), "T");
            }

        } else {
            TeamsList.get(position).setSelected(true);
            addChipDataToAdapter(TeamsList.get(position).getName(), TeamsList.get(position).getId(), "T");
        }
        setTeamsDataToAdapter();
    }

    /**
     * Team row tap callback; position is the row index in TeamsList.
     */
    @Override
    public void TeamsOnclick(int position) {
        TeamsChipViewSet(position,0);
    }

    /**
     * Adds a chip unless one with the same name, case ignored, already exists in any group; for
     * example a category and a priority both named "General" share a single chip tagged with the
     * group added first. The chip row is then rebuilt with a new wrapping Flexbox layout manager
     * and a new ChipAdapter over chipDataList, and the row and the reset link are shown.
     */
    public void addChipDataToAdapter(String name, int id, String groupname) {
        if (chipDataList.size() > 0) {
            boolean isAdded = false;
            for (int i = 0; i < chipDataList.size(); i++) {
                if (name.equalsIgnoreCase(chipDataList.get(i).getName())) {
                    isAdded = true;
                }
            }
            if (!isAdded) {
                chipDataList.add(new ChipData(name, id, groupname));
            }
        } else {
            chipDataList.add(new ChipData(name, id, groupname));
        }
        if (chipDataList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtResetFilters.setVisibility(View.VISIBLE);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setJustifyContent(2);
            recyclerView.setLayoutManager(layoutManager);
            chipAdapter = new ChipAdapter(mcontext, chipDataList, this);
            recyclerView.setAdapter(chipAdapter);
            chipAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            txtResetFilters.setVisibility(View.GONE);
        }

    }


    /**
     * Same toggle as TeamsChipViewSet for categories, with the "C" tag; a null category_list
     * counts as having nothing pending.
     */
    public void categoryChipViewSet(int position,int valposition) {
        if (categoryList.get(position).isSelected) {
            if (category_list == null || category_list.size() <= 0) {
                categoryList.get(position).setSelected(false);
                valuePosition(categoryList.get(position).getName(), "C");
            } else {
                category_list.remove(valposition);
                categoryList.get(position).setSelected(true);
                addChipDataToAdapter(categoryList.get(position).getName(), categoryList.get(position).getId(), "C");
            }

        } else {
            categoryList.get(position).setSelected(true);
            addChipDataToAdapter(categoryList.get(position).getName(), categoryList.get(position).getId(), "C");
        }

        setCategoryDataToAdapter();
    }
    /**
     * Category row tap callback; position is the row index in categoryList.
     */
    @Override
    public void categoryOnClick(int position) {
        categoryChipViewSet(position,0);
    }

    /**
     * Adds a ChipData for name without an id argument and then, for each entry in chipDataList,
     * sets padding, text and a close icon on the one Chip held in the chip field and adds it to
     * chipGroup. The padding is 10 dp converted to pixels with the display density, for example 20
     * px at density 2.0.
     */
    public void chipGroupDataAdd(String name, String groupname) {
        this.chipDataList.add(new ChipData(name, groupname));

        for (int i = 0; i < this.chipDataList.size(); i++) {
            String tagName = this.chipDataList.get(i).getName();
            String finalGroupname = this.chipDataList.get(i).getGroupname();
            int dpValue = 10; // padding in dips

            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());

            chip.setPadding(margin, margin, margin, margin);
            chip.setText(tagName);
            chip.setCloseIconResource(R.drawable.ic_baseline_close_24);
            chip.setCloseIconEnabled(true);
            // The close handler maps the group tag of the entry at index i to the matching list
            // row, looked up by the name argument of this method, toggles that row through its
            // ChipViewSet method, and removes the chip view from chipGroup.
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalGroupname.equalsIgnoreCase("C")) {
                        int position = findPositionOfValue(categoryList, name);
                        categoryChipViewSet(position,0);

                    } else if (finalGroupname.equalsIgnoreCase("P")) {
                        int position = findPositionOfValue(priorityList, name);
                        priorityChipViewSet(position,0);

                    } else if (finalGroupname.equalsIgnoreCase("D")) {
                        int position = findPositionOfValue(dateList, name);
                        dateChipViewSet(position,0);

                    } else if (finalGroupname.equalsIgnoreCase("S")) {
                        int position = findPositionOfValue(statusList, name);
                        statusChipViewSet(position,0);
                    } else if (finalGroupname.equalsIgnoreCase("T")) {
                        int position = findPositionOfValue(TeamsList, name);
                        TeamsChipViewSet(position,0);
                    }
                    chipDataList.remove(tagName);
                    chipGroup.removeView(chip);
                }
            });

            chipGroup.addView(chip);

        }
    }

    /**
     * Same toggle as TeamsChipViewSet for date rows, with the "D" tag and date_list as the pending
     * list. Date rows are built without an id, and Apply reads date chips by name.
     */
    public void dateChipViewSet(int position,int valposition) {
        if (dateList.get(position).isSelected) {
            if (date_list.size() <= 0) {
                valuePosition(dateList.get(position).getName(), "D");
                dateList.get(position).setSelected(false);
            }else {
                date_list.remove(valposition);
                dateList.get(position).setSelected(true);
                addChipDataToAdapter(dateList.get(position).getName(), dateList.get(position).getId(), "D");
            }
        } else {
            dateList.get(position).setSelected(true);
            addChipDataToAdapter(dateList.get(position).getName(), dateList.get(position).getId(), "D");

        }
        setDateDataToAdapter();
    }

    /**
     * Linear, case-insensitive search by row name. A missing name returns 0, the first row, so a
     * caller then toggles row 0; for example "this week" in the four date rows returns 2.
     */
    public int findPositionOfValue(List<DataListvalue> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (value.equalsIgnoreCase(list.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Looks up the views, then, if a filter was applied before, splits the stored chips by group
     * tag into the pending name lists and sets each group's restored-name string to the last name
     * seen for it. For example stored chips (A, "C"), (B, "C") and (This Week, "D") give
     * category_list [A, B], status_category "B", date_list [This Week] and dates_status "This
     * Week".
     */
    public void init() {
        expandableListView = findViewById(R.id.expandableListView);
        categoryRecyclerView = findViewById(R.id.category_recyclerview);
        priorityRecyclerView = findViewById(R.id.priority_recyclerview);
        statusRecyclerView = findViewById(R.id.status_recyclerview);
        TeamsRecyclerView = findViewById(R.id.teams_recyclerview);
        dateRecyclerView = findViewById(R.id.date_recyclerview);
        categoryTextView = findViewById(R.id.category_title_txt);
        priorityTextView = findViewById(R.id.priority_title_txt);
        statusTextView = findViewById(R.id.status_title_txt);
        TeamsTextView = findViewById(R.id.team_title_txt);
        dateTextView = findViewById(R.id.date_title_txt);
        chipGroup = findViewById(R.id.tag_group);
        categoryShowMoreTextView = findViewById(R.id.category_text_show_more);
        priorityShowMoreTextView = findViewById(R.id.priority_text_show_more);
        statusShowMoreTextView = findViewById(R.id.status_text_show_more);
        TeamsShowMoreTextView = findViewById(R.id.teams_text_show_more);
        // restore the previously applied filter chips
        if (AppController.getInstance().isHelpdeskfilterstatus()) {
            chipDataListtemp  = AppController.getInstance().getChipDataList();
            if(chipDataListtemp!=null&&chipDataListtemp.size()>0){
                // The pending lists are replaced here, so a label that onMAMCreate put into
                // date_list from FilterStatus is dropped whenever stored chips exist.
                priority_list = new ArrayList<String>();
                category_list = new ArrayList<String>();
                date_list = new ArrayList<String>();
                status_list = new ArrayList<String>();
                main_list = new ArrayList<String>();
                for(int k=0;k<chipDataListtemp.size();k++){
                    String group_name = chipDataListtemp.get(k).getGroupname();
                    if(group_name.equalsIgnoreCase("C")){
                        status_category = chipDataListtemp.get(k).getName();
                        category_list.add(status_category);
                    }else if(group_name.equalsIgnoreCase("P")){
                        status_priority = chipDataListtemp.get(k).getName();
                        priority_list.add(status_priority);
                    }else if(group_name.equalsIgnoreCase("D")){
                        dates_status = chipDataListtemp.get(k).getName();
                        date_list.add(dates_status);
                    }else if(group_name.equalsIgnoreCase("S")){
                        status_str = chipDataListtemp.get(k).getName();
                        status_list.add(status_str);
                    }else if(group_name.equalsIgnoreCase("T")){
                        status_teams = chipDataListtemp.get(k).getName();
                        main_list.add(status_teams);
                    }
                }
            }
        }
    }

    /**
     * Priority row tap callback; position is the row index in priorityList.
     */
    @Override
    public void priorityOnClick(int position) {
        priorityChipViewSet(position,0);
    }

    /**
     * Second link of the chain, for priorities; it starts statusAPICall on success, on an empty
     * list, on a JSON failure and on a request error, but not when there is no network. Restore
     * matching uses priority_list and status_priority.
     */
    public void priorityAPICall(Dialog mDialog) {
        if (Utils.isNetworkAvailable(FilterActivity.this)) {
            StringRequest objectRequest = new StringRequest(Request.Method.POST,
                    WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject specsdata = data.optJSONObject(i);
                                String display_name = specsdata.optString("display_name");
                                int id = specsdata.optInt("id");
                                DataListvalue dataListvalue = new DataListvalue(display_name, id, false);
                                priorityList.add(dataListvalue);

                                if(status_priority!=null&& !TextUtils.isEmpty(status_priority)) {
                                    if(priority_list.size()>0){
                                        for(int j=0;j<priority_list.size();j++) {
                                            // Unlike the category loop, the fetched row is still
                                            // unselected when priorityChipViewSet(i, j) runs, so
                                            // the plain select branch is taken: the row is
                                            // selected and gets a chip, and the matched name stays
                                            // in priority_list.
                                            if (priorityList.get(i).getName().equalsIgnoreCase(priority_list.get(j))) {
                                                prioritystatus = true;
                                                priorityChipViewSet(i,j);
                                            }
                                        }
                                    }
                                }else{
                                    prioritystatus = false;
                                }
                            }

                            statusAPICall(mDialog);


                            if(!prioritystatus) {
                                setPriorityDataToAdapter();
                            }

                            // The label is set on every non-empty response, but the link is shown
                            // only for more than five rows.
                            priorityShowMoreTextView.setText("Show More " + priorityList.size());
                            if (priorityList.size() > 5) {
                                priorityShowMoreTextView.setVisibility(View.VISIBLE);
                            } else {
                                priorityShowMoreTextView.setVisibility(View.GONE);
                            }
                        } else {
                            statusAPICall(mDialog);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        statusAPICall(mDialog);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    statusAPICall(mDialog);
                    Log.d("Error", error.toString());
                    try {
                        if (error.networkResponse != null) {
                            String errorMessage = new String(error.networkResponse.data, "utf-8");
                            JSONObject js = new JSONObject(errorMessage);
                            JSONObject errormessage = js.optJSONObject("error");
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof NetworkError) {

                    } else if (error instanceof ParseError) {

                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() {

                    HashMap<String, String> params = RequestParamsBuilder.buildParams("model", "website.support.ticket.priority", "domain", "[]");
                    params.put("fields","[\"display_name\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(objectRequest);
        } else {
            Utils.showAlertDialog(FilterActivity.this, mcontext.getResources().getString(R.string.internet_title),
                    mcontext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    /**
     * Same toggle as TeamsChipViewSet for priorities, with the "P" tag and priority_list as the
     * pending list.
     */
    public void priorityChipViewSet(int position,int valposition) {
        if (priorityList.get(position).isSelected) {
            if (priority_list.size() <= 0) {
                priorityList.get(position).setSelected(false);
                valuePosition(priorityList.get(position).getName(), "P");
            } else {
                priority_list.remove(valposition);
                priorityList.get(position).setSelected(true);
                addChipDataToAdapter(priorityList.get(position).getName(), priorityList.get(position).getId(), "P");
            }

        } else {
            priorityList.get(position).setSelected(true);
            addChipDataToAdapter(priorityList.get(position).getName(), priorityList.get(position).getId(), "P");

        }

        setPriorityDataToAdapter();


    }


    /**
     * Removes the chip at position if any exist, rebuilds the chip row, and hides the row and the
     * reset link once no chip is left. Called with 0 on an empty list, as reset does, it only
     * hides them.
     */
    public void removeChipDataToAdapter(int position) {

        if (chipDataList.size() > 0) {
            chipDataList.remove(position);

            recyclerView.setVisibility(View.VISIBLE);
            txtResetFilters.setVisibility(View.VISIBLE);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setJustifyContent(2);
            recyclerView.setLayoutManager(layoutManager);
            chipAdapter = new ChipAdapter(mcontext, chipDataList, this);
            recyclerView.setAdapter(chipAdapter);
            chipAdapter.notifyDataSetChanged();
        }
        if (chipDataList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            txtResetFilters.setVisibility(View.GONE);
        }

    }



    /**
     * Third link, for ticket states. A non-empty response replaces statusList, so refetches do not
     * repeat rows; every outcome except a missing network starts TeamAPICall. Restore matching
     * uses status_list and status_str and, as with priorities, the row is still unselected when
     * statusChipViewSet runs, so matched names stay pending.
     */
    public void statusAPICall(Dialog mDialog) {
        if (Utils.isNetworkAvailable(FilterActivity.this)) {
            StringRequest objectRequest = new StringRequest(Request.Method.POST,
                    WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray data = jsonObject.optJSONArray("data");
                        if (data.length() > 0) {
                            statusList = new ArrayList<>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject specsdata = data.optJSONObject(i);
                                String display_name = specsdata.optString("display_name");
                                int id = specsdata.optInt("id");
                                DataListvalue dataListvalue = new DataListvalue(display_name, id, false);
                                statusList.add(dataListvalue);

                                if(status_str!=null&& !TextUtils.isEmpty(status_str)) {
                                    if(status_list.size()>0){
                                        for(int j=0;j<status_list.size();j++) {
                                            if (statusList.get(i).getName().equalsIgnoreCase(status_list.get(j))) {
                                                ticketstatus = true;
                                                statusChipViewSet(i,j);
                                            }
                                        }
                                    }
                                }else{
                                    ticketstatus = false;
                                }
                            }
                            TeamAPICall(mDialog);


                            if(!ticketstatus) {
                                setStatusDataToAdapter();
                            }
                            statusShowMoreTextView.setText("Show More " + statusList.size());
                            if (statusList.size() > 5) {
                                statusShowMoreTextView.setVisibility(View.VISIBLE);
                            } else {
                                statusShowMoreTextView.setVisibility(View.GONE);
                            }
                        } else {
                            TeamAPICall(mDialog);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        TeamAPICall(mDialog);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    TeamAPICall(mDialog);
                    Log.d("Error", error.toString());
                    try {
                        if (error.networkResponse != null) {
                            String errorMessage = new String(error.networkResponse.data, "utf-8");
                            JSONObject js = new JSONObject(errorMessage);
                            JSONObject errormessage = js.optJSONObject("error");
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }

                    if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    } else if (error instanceof AuthFailureError) {

                    } else if (error instanceof ServerError) {

                    } else if (error instanceof NetworkError) {

                    } else if (error instanceof ParseError) {

                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() {

                    HashMap<String, String> params = RequestParamsBuilder.buildParams("model", "website.support.ticket.state", "domain", "[]");
                    params.put("fields","[\"display_name\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            objectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(objectRequest);
        } else {
            Utils.showAlertDialog(FilterActivity.this, mcontext.getResources().getString(R.string.internet_title),
                    mcontext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    /**
     * Same toggle as TeamsChipViewSet for states, with the "S" tag and status_list as the pending
     * list.
     */
    public void statusChipViewSet(int position ,int valposition) {
        if (statusList.get(position).isSelected) {
            if (status_list.size() <= 0) {
                statusList.get(position).setSelected(false);
                valuePosition(statusList.get(position).getName(), "S");
            } else {
                status_list.remove(valposition);
                statusList.get(position).setSelected(true);
                addChipDataToAdapter(statusList.get(position).getName(), statusList.get(position).getId(), "S");
            }
        } else {
            statusList.get(position).setSelected(true);
            addChipDataToAdapter(statusList.get(position).getName(), statusList.get(position).getId(), "S");
        }
        setStatusDataToAdapter();
    }

    @Override
    public void statusOnclick(int position) {
        statusChipViewSet(position,0);
    }

    /**
     * Removes chips whose name and group equal value and group exactly; unlike the duplicate check
     * in addChipDataToAdapter, case matters here. Each match is removed by index through
     * removeChipDataToAdapter, which also rebuilds the chip row.
     */
    public void valuePosition(String value, String group) {

        for (int i = 0; i < this.chipDataList.size(); i++) {
            if (this.chipDataList.get(i).getName().equals(value) && this.chipDataList.get(i).getGroupname().equals(group)) {
                removeChipDataToAdapter(i);
            }
        }
    }

    /**
     * Chip close callback from ChipAdapter. The chip's group tag picks the list and ChipViewSet
     * method; the row is found by name and toggled, which for a selected row with nothing pending
     * deselects it and removes the chip through valuePosition. A name absent from the list
     * resolves to row 0.
     */
    @Override
    public void onRemoveData(String data, String groupname, int priosition) {
        if (groupname.equalsIgnoreCase("C")) {
            int position = findPositionOfValue(categoryList, data);
            categoryChipViewSet(position,0);

        } else if (groupname.equalsIgnoreCase("P")) {
            int position = findPositionOfValue(priorityList, data);
            priorityChipViewSet(position,0);

        } else if (groupname.equalsIgnoreCase("D")) {
            int position = findPositionOfValue(dateList, data);
            dateChipViewSet(position,0);

        } else if (groupname.equalsIgnoreCase("S")) {
            int position = findPositionOfValue(statusList, data);
            statusChipViewSet(position,0);
        } else if (groupname.equalsIgnoreCase("T")) {
            int position = findPositionOfValue(TeamsList, data);
            TeamsChipViewSet(position,0);
        }

    }
}
