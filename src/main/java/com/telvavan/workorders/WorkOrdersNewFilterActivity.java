/*
 * Lets the user pick work-order filter values in five groups, shows each pick as a removable chip,
 * and on Apply turns the chips into a JSON domain array that is saved to ApplicationSettings and
 * returned to the caller with RESULT_OK. Teams and ticket priorities come from two chained POST
 * requests to the search endpoint, while maintenance types and date ranges are fixed lists. Each
 * list item carries a selected flag that its *ChipViewSet toggle keeps in step with chipDataList,
 * the chip list Apply reads. Chips are tagged by group letter: C teams, P maintenance types, S
 * equipment, D date ranges and T priorities. When an earlier filter was applied, filterlist copies
 * the stored chip names into per-group restore queues before the lists load, so matching items
 * come back selected.
 */
package com.telvavan.workorders;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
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
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each adapter selection callback implemented here ends in the matching *ChipViewSet method. That
 * method flips the item's selected flag, adds or removes its chip and rebuilds that list's
 * adapter. The View.OnClickListener part serves only the clear and hide icons of the
 * maintenance-type and equipment searches.
 */
public class WorkOrdersNewFilterActivity extends BaseActivity implements
        ByCategoryAdapter.CategorySelectOptionClick, ByPriorityAdapter.PrioritySelectionOption, ByStatusAdapter.StatusSelectionOption, ByDateAdapter.DateSelectionOption, View.OnClickListener, ChipAdapter.OnChipDataRemove, ByTeamsAdapter.TeamsSelectionOption {
    Context mcontext;
    /**
     * Item lists behind the sections: categoryList holds teams from the server, priorityList the
     * fixed maintenance types, statusList equipment, dateList the fixed date ranges and TeamsList
     * the ticket priorities. The *ChipViewSet toggles keep each item's selected flag in step with
     * chipDataList.
     */
    List<DataListvalue> categoryList = new ArrayList<>();
    List<DataListvalue> priorityList = new ArrayList<>();
    List<DataListvalue> statusList = new ArrayList<>();
    List<DataListvalue> dateList = new ArrayList<>();
    List<DataListvalue> TeamsList = new ArrayList<>();
    List<DataListvalue> CategoryWOList = new ArrayList<>();
    TextView dateTextView;
    String status_date;
    /**
     * Expanded state of each section header, true while its list is shown. PriorityWOVisible
     * belongs to the ticket-priority section that shows TeamsList; the header click listeners in
     * onMAMCreate flip these.
     */
    boolean categoryVisible = true;
    boolean priorityVisible = true;
    boolean statusVisible = true;
    boolean PriorityWOVisible = true;
    boolean dateVisible = true;
    ChipAdapter chipAdapter;
    RecyclerView recyclerView, priorityWORecyclerView;
    /**
     * chipDataList is the live selection that Apply reads and the chip row shows. chipDataList1
     * receives the list stored in AppController by the last Apply; filterlist reads it and reset
     * clears it.
     */
    List<ChipData> chipDataList = new ArrayList<>();
    List<ChipData> chipDataList1 = new ArrayList<>();
    SearchView searchViewOrder, searchViewLocations, searchViewEquipments;
    RelativeLayout layoutSearch, layoutTeamsFilter, layoutEquipmentsFilter, layoutLocationsFilter;
    /**
     * Show-more flags handed to each adapter when it is rebuilt. The by*ShowMore methods flip them
     * and set the toggle label to either Show Less or Show More with the item count.
     */
    boolean IsCategoryMore = false;
    boolean IsPriorityMore = false;
    boolean IsStatusMore = false;
    boolean IsTeamsMore = false;
    ImageView imgSearchLayoutClose, imgLocationsKeyBoardHide, imgEquipmentsKeyBoardHide, imgClearEquipmentsTxt, imgClearLocationsTxt;
    TextView txtResetFilters;
    ExpandableListView expandableListView;
    ChipGroup chipGroup;
    /**
     * One Chip view, created in onMAMCreate with no attribute set, which chipGroupDataAdd
     * reconfigures and adds to chipGroup.
     */
    Chip chip;
    TextView categoryTextView, priorityTextView, statusTextView, priorityWOTextview, categoryShowMoreTextView,
            priorityShowMoreTextView, statusShowMoreTextView, priorityWOShowMoreTextView;
    /**
     * Filled by filterlist with the last restored name of each group. addListValue, initListData
     * and priorityWOAPICall only test whether these are empty, to decide whether to look for names
     * to reselect; reset blanks them.
     */
    String status_category = "", status_priority = "", status_teams = "", status_list = "";
    ByCategoryAdapter byCategoryAdapter;
    ByPriorityAdapter byPriorityAdapter;
    ByStatusAdapter byStatusAdapter;
    ByDateAdapter byDateAdapter;
    ByTeamsAdapter byTeamAdapter;
    RecyclerView categoryRecyclerView, priorityRecyclerView, statusRecyclerView, dateRecyclerView;
    /**
     * Set when a restored name matched during a server load. In that case the toggle has already
     * rebuilt the adapter, so the plain rebuild after the loop is skipped. iscategory serves the
     * team list and isteams the priority list.
     */
    boolean iscategory = false, ispriority = false, isteams = false, islist = false, isdate = false;
    /**
     * Restore queues filled by filterlist: team names (C), maintenance-type names (P), priority
     * names (T) and date names (D). When a *ChipViewSet call meets an item that is already
     * selected while its queue is non-empty, it removes entry j instead of deselecting. Restored
     * items therefore keep their selection while the queue drains.
     */
    ArrayList<String> category_list = new ArrayList<>();
    ArrayList<String> maintence_list = new ArrayList<>();
    ArrayList<String> priority_list = new ArrayList<>();
    ArrayList<String> date_list = new ArrayList<>();
    private View vmMaintenanceType, vmDateFilter;

    /**
     * Local database opened in onMAMCreate; priorityAPICall reads the filter space details from
     * it.
     */
    private DatabaseHelper helper;
    /**
     * Loading dialog created and shown by initListData. It is handed to priorityWOAPICall, whose
     * handlers close it; statusAPICall closes this field directly.
     */
    private Dialog mDialog;

    /**
     * Turns a day written as dd/MMM/yyyy with English month names into a yyyy-MM-dd HH:mm:ss
     * string, by handing the parsed Date to CommonHelper.formatDateInZone with "UTC". The source
     * pattern has no time or zone, so the parsed Date is midnight of that day in the device's
     * default zone. Text that fails to parse has its stack trace printed and leaves date null for
     * the helper.
     */
    public static String convertAPIMySiftsDate(String dateTime) {
        // English month names are used, as the range helpers build the text in English.
        SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = sourceFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return CommonHelper.formatDateInZone("UTC", sdf, date);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        // setContentView must come before init, which looks up every view. init ends with
        // filterlist, so the restore queues are filled before addListValue and initListData
        // consult them.
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_filter);
        mcontext = WorkOrdersNewFilterActivity.this;
        helper = new DatabaseHelper(mcontext);
        // The single Chip used by chipGroupDataAdd; it is built before init so it exists before
        // any chip is added.
        chip = new Chip(mcontext, null);
        init();
        // The fixed maintenance types and dates are filled first. The team request follows and
        // chains the priority request. Adapters for the two fixed lists are built last, since
        // addListValue only fills the lists.
        addListValue();
        initListData();
        setPriorityDataToAdapter();
        setDateDataToAdapter();
        // Collapsing sets IsCategoryMore to true only so that byTeamsShowMore flips it back to
        // false. The team list returns to its short form, the team search hides, and the adapter
        // is rebuilt before the section is hidden. Expanding only shows the list and its toggle
        // again. In both cases the team search layout ends hidden.
        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (categoryVisible) {
                    IsCategoryMore = true;
                    byTeamsShowMore();
                    categoryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    categoryRecyclerView.setVisibility(View.GONE);
                    categoryShowMoreTextView.setVisibility(View.GONE);
                    categoryVisible = false;
                } else {
                    categoryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    categoryRecyclerView.setVisibility(View.VISIBLE);
                    categoryShowMoreTextView.setVisibility(View.VISIBLE);
                    categoryVisible = true;
                }
                layoutTeamsFilter.setVisibility(View.GONE);
            }
        });
        // Same collapse pattern for the ticket-priority section. IsTeamsMore is set true so that
        // bypriorityWOShowMore flips it to false and rebuilds the TeamsList adapter in short form
        // before the list is hidden.
        priorityWOTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PriorityWOVisible) {
                    IsTeamsMore = true;
                    bypriorityWOShowMore();
                    priorityWOTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    priorityWORecyclerView.setVisibility(View.GONE);
                    priorityWOShowMoreTextView.setVisibility(View.GONE);
                    PriorityWOVisible = false;
                } else {
                    priorityWOTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    priorityWORecyclerView.setVisibility(View.VISIBLE);
                    priorityWOShowMoreTextView.setVisibility(View.VISIBLE);
                    PriorityWOVisible = true;
                }
            }
        });
        // Clears the team search text without submitting it. The query listener skips empty text,
        // so this does not call the adapter's filter.
        imgSearchLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchViewOrder.setQuery("", false);
            }
        });
        ImageView imgHideSearchContent = findViewById(R.id.img_hide_search_content);
        // Closes the team search: it clears the text, drops focus and hides the layout. It then
        // calls byTeamsShowMore, which flips IsCategoryMore and rebuilds the team adapter over
        // categoryList.
        imgHideSearchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchViewOrder.setQuery("", false);
                searchViewOrder.clearFocus();
                layoutSearch.setVisibility(View.GONE);
                byTeamsShowMore();
            }
        });
        // Filters the team list through byCategoryAdapter as the user types. Empty text is
        // skipped, so clearing the box sends no filter call. Returning false from both methods
        // leaves the default handling to the SearchView.
        searchViewOrder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.equalsIgnoreCase("")) {
                    byCategoryAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        // Collapsing sets IsPriorityMore true so that byLocationsShowMore flips it back to false.
        // That method does not rebuild the adapter, so the short form reaches the list at the next
        // setPriorityDataToAdapter call. The expand branch shows the list but keeps its show-more
        // toggle hidden.
        priorityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priorityVisible) {
                    IsPriorityMore = true;
                    byLocationsShowMore();
                    priorityTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    priorityRecyclerView.setVisibility(View.GONE);
                    priorityShowMoreTextView.setVisibility(View.GONE);
                    priorityVisible = false;
                } else {
                    priorityTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    priorityRecyclerView.setVisibility(View.VISIBLE);
                    priorityShowMoreTextView.setVisibility(View.GONE);
                    priorityVisible = true;
                }
                layoutLocationsFilter.setVisibility(View.GONE);
            }
        });
        // Filters the maintenance types through byPriorityAdapter. Empty text is skipped, as in
        // the team search.
        searchViewLocations.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.equalsIgnoreCase("")) {
                    byPriorityAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        // Equipment section header with the same collapse pattern. IsStatusMore is set true so
        // that byEquipmentsShowMore flips it to false, hides the equipment search and rebuilds the
        // adapter.
        statusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusVisible) {
                    IsStatusMore = true;
                    byEquipmentsShowMore();
                    statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    statusRecyclerView.setVisibility(View.GONE);
                    statusShowMoreTextView.setVisibility(View.GONE);
                    statusVisible = false;
                } else {
                    statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    statusRecyclerView.setVisibility(View.VISIBLE);
                    statusShowMoreTextView.setVisibility(View.VISIBLE);
                    statusVisible = true;
                }
                layoutEquipmentsFilter.setVisibility(View.GONE);
            }
        });
        // Filters equipment through byStatusAdapter. That adapter is created by
        // setStatusDataToAdapter, which statusAPICall, byEquipmentsShowMore and statusChipViewSet
        // call.
        searchViewEquipments.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.equalsIgnoreCase("")) {
                    byStatusAdapter.getFilter().filter(newText);
                }
                return false;
            }
        });
        // The date header only shows or hides its list; dates have no show-more or search state.
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateVisible) {
                    dateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_arrowor_rigth), null);
                    dateRecyclerView.setVisibility(View.GONE);
                    dateVisible = false;
                } else {
                    dateTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mcontext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    dateRecyclerView.setVisibility(View.VISIBLE);
                    dateVisible = true;
                }
            }
        });
        // Reset gives every item list and restore queue a new empty list and blanks the status
        // strings, so the reload below finds no names to reselect. It clears the applied-filter
        // flag, replaces the stored chip list and empties TEAMNAME_V2. addListValue and
        // initListData then rebuild the lists as on first start, including fresh team and priority
        // requests.
        txtResetFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryList = new ArrayList<>();
                statusList = new ArrayList<>();
                priorityList = new ArrayList<>();
                chipDataList = new ArrayList<>();
                dateList = new ArrayList<>();
                TeamsList = new ArrayList<>();
                category_list = new ArrayList<>();
                maintence_list = new ArrayList<>();
                date_list = new ArrayList<>();
                priority_list = new ArrayList<>();
                statusList.clear();
                categoryList.clear();
                status_category = "";
                status_priority = "";
                status_teams = "";
                status_list = "";
                status_date = "";
                AppController.getInstance().setHelpdeskfilterstatus(false);
                // The second call wins, so AppController is left holding the new, empty
                // chipDataList.
                AppController.getInstance().setChipDataList(chipDataList1);
                AppController.getInstance().setChipDataList(chipDataList);
                ApplicationSettings.write(Utils.TEAMNAME_V2, "");
                addListValue();
                initListData();
                setPriorityDataToAdapter();
                setDateDataToAdapter();
                // removeChipDataToAdapter on the now empty list removes nothing. It only hides the
                // chip row and the reset link.
                chipDataList.clear();
                chipDataList1.clear();
                removeChipDataToAdapter(0);
            }
        });
        // Each show-more label switches its section between short and full form through the
        // matching by*ShowMore method.
        categoryShowMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byTeamsShowMore();
            }
        });
        priorityWOShowMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bypriorityWOShowMore();
            }
        });
        priorityShowMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byLocationsShowMore();
            }
        });
        statusShowMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                byEquipmentsShowMore();
            }
        });
        Button btnApply = findViewById(R.id.btn_work_order_filter_apply);
        // Apply turns chipDataList into a domain array for the work-order list. Each chip adds its
        // value to the inner list of its group, and each non-empty group becomes a [field, "in",
        // values] triple. With no chips a toast asks for a selection and the screen stays open.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chipDataList.size() > 0) {
                    StringBuilder teamName = new StringBuilder();
                    StringBuilder teamID = new StringBuilder();
                    StringBuilder typeOfMaintenance = new StringBuilder();
                    StringBuilder equipmentID = new StringBuilder();
                    JSONArray masterOuterArray = new JSONArray();
                    JSONArray teamOuterDomainArray = new JSONArray();
                    JSONArray maintenanceTypeOuterDomainArray = new JSONArray();
                    JSONArray locationOuterDomainArray = new JSONArray();
                    JSONArray priorityOuterDomainArray = new JSONArray();
                    JSONArray equipmentOuterDomainArray = new JSONArray();
                    JSONArray category_data = new JSONArray();
                    JSONArray teamInnerDomainArray = new JSONArray();
                    JSONArray maintenanceTypeInnerDomainArray = new JSONArray();
                    JSONArray equipmentInnerDomainArray = new JSONArray();
                    JSONArray dateInnerDomainArray = new JSONArray();
                    JSONArray priorityInnerDomainArray = new JSONArray();
                    // The chip list is stored in AppController on every pass of this loop, so the
                    // next opening of this screen can restore it through filterlist.
                    for (int i = 0; i < chipDataList.size(); i++) {
                        AppController.getInstance().setChipDataList(chipDataList);
                        // Team chip (C): its id goes into the team list, and its name and id go
                        // into comma-joined strings. The comma is added once the list holds more
                        // than one id, so ids 3 and 8 give teamID "3,8".
                        if (chipDataList.get(i).getGroupname().equalsIgnoreCase("C")) {
                            teamInnerDomainArray.put(chipDataList.get(i).getId());
                            if (teamInnerDomainArray.length() > 1) {
                                teamName.append(",");
                                teamID.append(",");
                            }
                            teamName.append(chipDataList.get(i).getName());
                            teamID.append(chipDataList.get(i).getId());
                        } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("P")) {
                            if (chipDataList.get(i).getName().equalsIgnoreCase("Corrective")) {
                                maintenanceTypeInnerDomainArray.put("bm");
                            } else if (chipDataList.get(i).getName().equalsIgnoreCase("Preventive")) {
                                maintenanceTypeInnerDomainArray.put("pm");
                            } else if (chipDataList.get(i).getName().equalsIgnoreCase("On Condition")) {
                                maintenanceTypeInnerDomainArray.put("oc");
                            } else if (chipDataList.get(i).getName().equalsIgnoreCase("Periodic")) {
                                maintenanceTypeInnerDomainArray.put("pr");
                            } else if (chipDataList.get(i).getName().equalsIgnoreCase("Predictive")) {
                                maintenanceTypeInnerDomainArray.put("pd");
                            }
                            // typeOfMaintenance gets the same codes in quotes, comma-joined, so
                            // Corrective then Periodic gives "bm","pr". The comma test uses the
                            // list length after the put, so no comma comes before the first code.
                            if (maintenanceTypeInnerDomainArray.length() > 1) {
                                typeOfMaintenance.append(",");
                            }
                            if (chipDataList.get(i).getName().equalsIgnoreCase("Corrective")) {
                                typeOfMaintenance.append("\"bm\"");
                            } else if (chipDataList.get(i).getName().equalsIgnoreCase("Preventive")) {
                                typeOfMaintenance.append("\"pm\"");
                            } else if (chipDataList.get(i).getName().equalsIgnoreCase("On Condition")) {
                                typeOfMaintenance.append("\"oc\"");
                            } else if (chipDataList.get(i).getName().equalsIgnoreCase("Periodic")) {
                                typeOfMaintenance.append("\"pr\"");
                            } else if (chipDataList.get(i).getName().equalsIgnoreCase("Predictive")) {
                                typeOfMaintenance.append("\"pd\"");
                            }
                        } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("S")) {
                            equipmentInnerDomainArray.put(chipDataList.get(i).getId());
                            if (equipmentInnerDomainArray.length() > 1) {
                                equipmentID.append(",");
                            }
                            equipmentID.append(chipDataList.get(i).getId());
                        } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("D")) {
                            if (!chipDataList.get(i).getName().equalsIgnoreCase("All")) {
                                if (chipDataList.get(i).getName().equalsIgnoreCase("today")) {
                                    dateInnerDomainArray = getDayStartEndTime();
                                } else if (chipDataList.get(i).getName().equalsIgnoreCase("This Week")) {
                                    dateInnerDomainArray = getWeekInformation();
                                } else if (chipDataList.get(i).getName().equalsIgnoreCase("This Month")) {
                                    dateInnerDomainArray = getMothInformation();
                                } else {
                                    continue;
                                }
                                masterOuterArray.put(dateInnerDomainArray);
                            }
                        } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("T")) {
                            // Priority chip (T): the id is stored as a string. With the fixed ids
                            // from priorityWOAPICall, High and Critical give ["2","5"].
                            priorityInnerDomainArray.put("" + chipDataList.get(i).getId());
                        }
                    }
                    // Each non-empty group becomes a [field, "in", values] triple. The same outer
                    // arrays are appended to category_data further down.
                    if (teamInnerDomainArray.length() > 0) {
                        teamOuterDomainArray.put("maintenance_team_id");
                        teamOuterDomainArray.put("in");
                        teamOuterDomainArray.put(teamInnerDomainArray);
                        masterOuterArray.put(teamOuterDomainArray);
                    }
                    Log.i("category_data", teamOuterDomainArray.toString());
                    if (maintenanceTypeInnerDomainArray.length() > 0) {
                        maintenanceTypeOuterDomainArray.put("maintenance_type");
                        maintenanceTypeOuterDomainArray.put("in");
                        maintenanceTypeOuterDomainArray.put(maintenanceTypeInnerDomainArray);
                        masterOuterArray.put(maintenanceTypeOuterDomainArray);
                    }
                    //IOT
                    if (ApplicationSettings.read(Utils.WORKORDERSTYPE, "").equalsIgnoreCase("IOT")) {
                        // In IOT mode oc is added to the maintenance-type list and the outer
                        // triple is filled, so the category_data step below receives a
                        // maintenance_type condition. init hides the maintenance-type section in
                        // this mode.
                        maintenanceTypeInnerDomainArray.put("oc");
                        maintenanceTypeOuterDomainArray.put("maintenance_type");
                        maintenanceTypeOuterDomainArray.put("in");
                        maintenanceTypeOuterDomainArray.put(maintenanceTypeInnerDomainArray);
                        masterOuterArray.put(maintenanceTypeOuterDomainArray);
                    }
                    Log.i("priority_data", teamOuterDomainArray.toString());
                    // Equipment ids become the equipment_id condition.
                    if (equipmentInnerDomainArray.length() > 0) {
                        equipmentOuterDomainArray.put("equipment_id");
                        equipmentOuterDomainArray.put("in");
                        equipmentOuterDomainArray.put(equipmentInnerDomainArray);
                        masterOuterArray.put(equipmentOuterDomainArray);
                    }
                    // The priority triple holds the string ids gathered from T chips.
                    if (priorityInnerDomainArray.length() > 0) {
                        priorityOuterDomainArray.put("priority");
                        priorityOuterDomainArray.put("in");
                        priorityOuterDomainArray.put(priorityInnerDomainArray);
                        masterOuterArray.put(priorityOuterDomainArray);
                    }
                    // Outside the ready tab, the domain starts with "&" followed by a condition on
                    // the employee id read from EMPLOYEEID, which is 0 when nothing is stored.
                    if (!WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("ready")) {
                        //assigned ke liye condition -> employee_id,=,emp_id
                        category_data.put("&");
                    }
                    if (!WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("ready")) {
                        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
                        JSONArray assignedEmp = new JSONArray();
                        assignedEmp.put("employee_id");
                        assignedEmp.put("=");
                        assignedEmp.put(employeeId);
                        category_data.put(assignedEmp);
                    }
                    System.out.println("statesss "+WorkOrdersActivity_v2.strFilterFrom);
                    // The tab this screen was opened from, read from the static
                    // WorkOrdersActivity_v2.strFilterFrom, adds its state condition plus a
                    // scheduler_type condition that excludes Inspection Checklist. ready, pause
                    // and done each match one state; In_Progress and Start My Orders match
                    // assigned or in_progress. Any other tab name adds no state condition.
                    if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("ready")) {
                        category_data.put(CommonHelper.buildJsonArray("state", "=", "ready"));
                        JSONArray array = new JSONArray();
                        array.put("scheduler_type");
                        array.put("not in");
                        array.put(new JSONArray().put("Inspection Checklist"));
                        category_data.put(array);
                    } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("pause")) {
                        category_data.put(CommonHelper.buildJsonArray("state", "=", "pause"));
                        JSONArray array = new JSONArray();
                        array.put("scheduler_type");
                        array.put("not in");
                        array.put(new JSONArray().put("Inspection Checklist"));
                        category_data.put(array);
                    } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("done")) {
                        category_data.put(CommonHelper.buildJsonArray("state", "=", "done"));
                        JSONArray array = new JSONArray();
                        array.put("scheduler_type");
                        array.put("not in");
                        array.put(new JSONArray().put("Inspection Checklist"));
                        category_data.put(array);
                    } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("In_Progress") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Start My Orders")) {
                        // For In_Progress this yields ["state","in",["assigned","in_progress"]]
                        // followed by ["scheduler_type","not in",["Inspection Checklist"]].
                        JSONArray array = new JSONArray();
                        array.put("state");
                        array.put("in");
                        JSONArray array1 = new JSONArray();
                        array1.put("assigned");
                        array1.put("in_progress");
                        array.put(array1);
                        category_data.put(array);
                        array = new JSONArray();
                        array.put("scheduler_type");
                        array.put("not in");
                        array.put(new JSONArray().put("Inspection Checklist"));
                        category_data.put(array);
                    }
                    // The group triples follow the tab conditions in a fixed order: team,
                    // maintenance type, equipment, priority.
                    if (teamInnerDomainArray.length() > 0) {
                        category_data.put(teamOuterDomainArray);
                    }
                    if (maintenanceTypeInnerDomainArray.length() > 0) {
                        category_data.put(maintenanceTypeOuterDomainArray);
                    }
                    if (equipmentInnerDomainArray.length() > 0) {
                        category_data.put(equipmentOuterDomainArray);
                    }
                    if (priorityInnerDomainArray.length() > 0) {
                        category_data.put(priorityOuterDomainArray);
                    }
                    // A date range adds a further "&" and then its two create_date bounds as
                    // separate elements. Example from the In_Progress tab with employee 42, team 7
                    // and This Week:
                    // ["&",["employee_id","=",42],["state","in",["assigned","in_progress"]],["scheduler_type","not
                    // in",["Inspection
                    // Checklist"]],["maintenance_team_id","in",[7]],"&",[create_date >=
                    // Monday],[create_date < next Monday]].
                    if (dateInnerDomainArray.length() > 0) {
                        category_data.put("&");
                        Log.i("add_and_condition", "&");
                        for (int i = 0; i < dateInnerDomainArray.length(); i++) {
                            category_data.put(dateInnerDomainArray.optJSONArray(i));
                        }
                    }
                    Log.i("domain_data", category_data.toString() + " size=" + category_data.length());

                    // The domain is saved for the list screen with FROM set to Filter, together
                    // with the team ids and names. The extras repeat the pieces for the caller,
                    // and location_ids carries the quoted maintenance-type codes.
                    if (category_data.length() > 0) {
                        Intent intent = new Intent();
                        ApplicationSettings.write(Utils.DOMAIN, category_data.toString());
                        ApplicationSettings.write(Utils.FROM, "Filter");
                        ApplicationSettings.write(Utils.TEAMID_V2, teamID.toString());
                        if (teamName.length() > 0) {
                            ApplicationSettings.write(Utils.TEAMNAME_V2, teamName.toString());
                        } else {
                            ApplicationSettings.write(Utils.TEAMNAME_V2, "");
                        }
                        // Marks the filter as applied, so filterlist restores these chips the next
                        // time this screen opens.
                        AppController.getInstance().setHelpdeskfilterstatus(true);
                        intent.putExtra("Date_Details", dateInnerDomainArray.toString());
                        intent.putExtra("team_ids", teamID.toString());
                        intent.putExtra("location_ids", typeOfMaintenance.toString());
                        intent.putExtra("equipment_ids", equipmentID.toString());
                        intent.putExtra("priority_ids", priorityInnerDomainArray.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(mcontext, "Select at least anyone by filter", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mcontext, "Select at least anyone by filter", Toast.LENGTH_LONG).show();
                }
            }
        });
        ImageView header_img_back = findViewById(R.id.img_workorder_filter_back);
        // Back leaves the screen with the applied-filter flag cleared, so the next opening does
        // not restore chips. The stored chip list itself is not touched here.
        header_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                AppController.getInstance().setHelpdeskfilterstatus(false);
                finish();
            }
        });
    }

    /**
     * Range for today: from local midnight today (inclusive) to local midnight tomorrow
     * (exclusive). It is built by formatting in English and re-parsing in English through
     * convertAPIMySiftsDate.
     */
    private JSONArray getDayStartEndTime() {
        JSONArray outArray = new JSONArray();
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            // Utils.getCurrentDate must give text in dd/MMM/yyyy with English month names. If it
            // fails to parse, the stack trace is printed and the calendar keeps the current
            // moment, which formats to the same day.
            date = sdf.parse(Utils.getCurrentDate());
            Objects.requireNonNull(date);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String firstDayOfWeek = "", lastDayOfWeek = "";
        firstDayOfWeek = sdf.format(cal.getTime());
        // Adding one day rolls over month and year. On a month's last day the end bound is the 1st
        // of the next month, and at year end it moves into January of the next year.
        cal.add(Calendar.DATE, 1);
        lastDayOfWeek = sdf.format(cal.getTime());
        String filterStartDate = convertAPIMySiftsDate(firstDayOfWeek);
        String filterEndDate = convertAPIMySiftsDate(lastDayOfWeek);
        JSONArray notes_details_array = new JSONArray();
        notes_details_array.put("create_date");
        notes_details_array.put(">=");
        notes_details_array.put(filterStartDate);
        outArray.put(notes_details_array);

        notes_details_array = new JSONArray();
        notes_details_array.put("create_date");
        notes_details_array.put("<");
        notes_details_array.put(filterEndDate);
        outArray.put(notes_details_array);

        return outArray;
    }

    /**
     * Range for this month: from the 1st up to the next month's 1st at midnight. Because the end
     * comparison is "<", the range covers day 1 through the end of the last day. For a 31-day
     * month that is 01 to before the next 01.
     */
    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    private JSONArray getMothInformation() {
        JSONArray outArray = new JSONArray();
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // getActualMaximum gives the length of the current month, 29 for a leap-year February. The
        // add below therefore goes from 01/Feb to 01/Mar.
        int numOfDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        System.out.println("Number of Days: " + numOfDays);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        String firstDayOfMonth = "", lastDayOfMonth = "";
        // The calendar keeps the current time of day, but the dd/MMM/yyyy pattern drops it, so
        // both bounds become midnight once they pass through convertAPIMySiftsDate.
        firstDayOfMonth = sdf.format(cal.getTime());
        // Adding numOfDays days lands on the next month's 1st. Starting from the 1st of a 30-day
        // month, 30 days lands on the 1st of the next month.
        cal.add(Calendar.DATE, numOfDays);
        lastDayOfMonth = sdf.format(cal.getTime());

        String filterStartDate = convertAPIMySiftsDate(firstDayOfMonth);
        String filterEndDate = convertAPIMySiftsDate(lastDayOfMonth);
        JSONArray notes_details_array = new JSONArray();
        notes_details_array.put("create_date");
        notes_details_array.put(">=");
        notes_details_array.put(filterStartDate);
        outArray.put(notes_details_array);

        notes_details_array = new JSONArray();
        notes_details_array.put("create_date");
        notes_details_array.put("<");
        notes_details_array.put(filterEndDate);
        outArray.put(notes_details_array);

        return outArray;
    }

    /**
     * Range for this week: from Monday's midnight up to the following Monday's midnight, compared
     * with "<".
     */
    private JSONArray getWeekInformation() {
        JSONArray outArray = new JSONArray();
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK 2 is Calendar.MONDAY. The week is taken to start on Monday whatever the
        // locale, so on a Sunday this moves back six days.
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, 2);
        System.out.println("Current week = " + Calendar.DAY_OF_WEEK);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        String firstDayOfWeek = "", lastDayOfWeek = "";
        // Only the date survives this formatting, so the time of day when Apply is pressed does
        // not shift either bound.
        firstDayOfWeek = sdf.format(cal.getTime());
        // Monday plus 7 days is the next Monday. For a week starting 04/Mar/2024 the end is
        // 11/Mar/2024.
        cal.add(Calendar.DATE, 7);
        lastDayOfWeek = sdf.format(cal.getTime());

        // Both bounds go through convertAPIMySiftsDate, so Monday and the next Monday become full
        // timestamps from their local midnights.
        String filterStartDate = convertAPIMySiftsDate(firstDayOfWeek);
        String filterEndDate = convertAPIMySiftsDate(lastDayOfWeek);
        JSONArray notes_details_array = new JSONArray();
        notes_details_array.put("create_date");
        notes_details_array.put(">=");
        notes_details_array.put(filterStartDate);
        outArray.put(notes_details_array);

        notes_details_array = new JSONArray();
        notes_details_array.put("create_date");
        notes_details_array.put("<");
        notes_details_array.put(filterEndDate);
        outArray.put(notes_details_array);

        return outArray;
    }

    /**
     * Appends the five maintenance types, with ids 1 to 5, to priorityList and the three ranges,
     * with ids 1 to 3, to dateList. It appends, so it relies on fresh lists from the field
     * initialisers or the reset handler. When a restored name exists, matching items are marked
     * selected and handed to their toggle, which takes entry j off the restore queue, keeps the
     * item selected and adds its chip.
     */
    public void addListValue() {
        if (!TextUtils.isEmpty(status_priority)) {
            CommonHelper.addDataListValue("Corrective", 1, false, priorityList);
            CommonHelper.addDataListValue("Preventive", 2, false, priorityList);
            CommonHelper.addDataListValue("On Condition", 3, false, priorityList);
            CommonHelper.addDataListValue("Periodic", 4, false, priorityList);
            CommonHelper.addDataListValue("Predictive", 5, false, priorityList);
            for (int i = 0; i < priorityList.size(); i++) {
                // Every queued name is compared case-insensitively with the item. The toggle
                // removes the matched entry from maintence_list while this loop is still running
                // over it.
                if (maintence_list.size() > 0) {
                    for (int j = 0; j < maintence_list.size(); j++) {
                        if (priorityList.get(i).getName().equalsIgnoreCase(maintence_list.get(j))) {
                            priorityList.get(i).setSelected(true);
                            priorityChipViewSet(i, j);
                        }
                    }
                }
            }
        } else {
            CommonHelper.addDataListValue("Corrective", 1, false, priorityList);
            CommonHelper.addDataListValue("Preventive", 2, false, priorityList);
            CommonHelper.addDataListValue("On Condition", 3, false, priorityList);
            CommonHelper.addDataListValue("Periodic", 4, false, priorityList);
            CommonHelper.addDataListValue("Predictive", 5, false, priorityList);
        }
        if (!TextUtils.isEmpty(status_date)) {
            CommonHelper.addDataListValue("Today", 1, false, dateList);
            CommonHelper.addDataListValue("This Week", 2, false, dateList);
            CommonHelper.addDataListValue("This Month", 3, false, dateList);
            for (int i = 0; i < dateList.size(); i++) {
                // Dates are restored the same way from date_list through dateChipViewSet.
                if (date_list.size() > 0) {
                    for (int j = 0; j < date_list.size(); j++) {
                        if (dateList.get(i).getName().equalsIgnoreCase(date_list.get(j))) {
                            dateList.get(i).setSelected(true);
                            dateChipViewSet(i, j);
                        }
                    }
                }
            }
        } else {
            CommonHelper.addDataListValue("Today", 1, false, dateList);
            CommonHelper.addDataListValue("This Week", 2, false, dateList);
            CommonHelper.addDataListValue("This Month", 3, false, dateList);
        }

    }

    /**
     * Loads maintenance teams into categoryList from the search endpoint, then starts the priority
     * request through priorityWOAPICall. The loading dialog shown here stays open across both
     * requests and is closed by the second request's handlers. Without a network only the
     * no-internet alert is shown and neither list is loaded.
     */
    private void initListData() {
        String url;
        if (Utils.isNetworkAvailable(mcontext)) {
            mDialog = SharedHelpers.loadingDialog(mcontext, R.string.loading_msg, mcontext);
            mDialog.show();
            url = WebserviceEndpoints.ISEARCH_URL_V4;
            StringRequest stringRequest;
            stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray jRes = json.optJSONArray("data");
                        if (jRes.length() > 0) {
                            for (int i = 0; i < jRes.length(); i++) {
                                JSONObject jTeam = jRes.optJSONObject(i);
                                String name = jTeam.optString("display_name");
                                int id = jTeam.optInt("id");
                                DataListvalue dataListvalue = new DataListvalue(name, id, false);
                                categoryList.add(dataListvalue);
                                // With a restored team name present, each new item is compared to
                                // every queued name. A match marks the item selected and runs
                                // categoryChipViewSet(i, j), which drops entry j, adds the chip
                                // and rebuilds the adapter. iscategory records that such a rebuild
                                // happened.
                                if (!TextUtils.isEmpty(status_category)) {
                                    if (category_list.size() > 0) {
                                        for (int j = 0; j < category_list.size(); j++) {
                                            if (categoryList.get(i).getName().equalsIgnoreCase(category_list.get(j))) {
                                                categoryList.get(i).setSelected(true);
                                                categoryChipViewSet(i, j);
                                                iscategory = true;
                                            }
                                        }
                                    }
                                } else {
                                    iscategory = false;
                                }
                            }
                            // The priority request is started on success, on an empty list, on bad
                            // JSON and in the error listener. The priority load therefore follows
                            // whatever the team request returns, and its handlers close the
                            // dialog.
                            priorityWOAPICall(mDialog);
                            // The plain rebuild is skipped when a restored match already rebuilt
                            // the team adapter.
                            if (!iscategory)
                                setCategoryDataToAdapter();
                            // The label shows Show More with the count only for more than five
                            // teams. With five or fewer the toggle is hidden.
                            if (categoryList.size() > 5) {
                                categoryShowMoreTextView.setText("Show More " + categoryList.size());
                            } else {
                                categoryShowMoreTextView.setVisibility(View.GONE);
                            }
                        } else {
                            priorityWOAPICall(mDialog);
                        }

                    } catch (JSONException e) {
                        priorityWOAPICall(mDialog);
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The error listener still chains the priority request, so the dialog is
                    // closed there. The error body is decoded as UTF-8 and parsed as JSON, and a
                    // decoding or parse failure is caught and printed.
                    priorityWOAPICall(mDialog);
                    Log.d("Error", volleyError.toString());
                    String json = null;
                    String errorMessage = null;
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        try {
                            json = new String(volleyError.networkResponse.data, "utf-8");
                            JSONObject jObj = new JSONObject(json);
                            JSONObject jError = jObj.optJSONObject("error");
                        } catch (UnsupportedEncodingException | JSONException je) {
                            je.printStackTrace();
                        }
                    }

                    if (volleyError instanceof TimeoutError) {
                        errorMessage = null;
                    } else if (volleyError instanceof NoConnectionError) {
                        errorMessage = null;
                    } else if (volleyError instanceof AuthFailureError) {
                        errorMessage = null;
                    } else if (volleyError instanceof ServerError) {
                        errorMessage = null;
                    } else if (volleyError instanceof NetworkError) {
                        errorMessage = null;
                    } else if (volleyError instanceof ParseError) {
                        errorMessage = null;
                    }
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParamsBuilder.putMapEntryAndBuild(
                            "model", "mro.maintenance.team",
                            "domain", "[]");
                    params.put("fields",
                            "[\"display_name\"]");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> header;
                    header = APIHeaderData.constructHeaderData();
                    return header;
                }
            };


            // 300 * 1000 ms gives a five-minute timeout. With a retry count of -1, Volley's
            // DefaultRetryPolicy makes no retry after the first attempt.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);

        } else {
            SharedHelpers.alertDialog(mcontext, R.string.internet_msg, mcontext, mcontext.getResources().getString(R.string.internet_title), 1);
        }
    }

    /**
     * Each setter builds a new adapter over the current list and show-more flag. A change to
     * either is therefore visible only after the matching setter runs, and notifyDataSetChanged
     * applies to the new adapter.
     */
    public void setCategoryDataToAdapter() {
        byCategoryAdapter = new ByCategoryAdapter(mcontext, categoryList, this, IsCategoryMore);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, categoryRecyclerView);
        categoryRecyclerView.setAdapter(byCategoryAdapter);
        byCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * The date adapter takes no show-more flag, because the date list has no short form.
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

    /**
     * TeamsList holds the ticket priorities, shown in priorityWORecyclerView with the IsTeamsMore
     * flag.
     */
    public void setTeamsDataToAdapter() {
        byTeamAdapter = new ByTeamsAdapter(mcontext, TeamsList, this, IsTeamsMore);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, priorityWORecyclerView);
        priorityWORecyclerView.setAdapter(byTeamAdapter);
        byTeamAdapter.notifyDataSetChanged();
    }

    @Override
    public void categoryOnClick(int pos) {
        searchViewOrder.setQuery("", false);
        categoryChipViewSet(pos, 0);
    }

    /**
     * Finds an item by name, ignoring case, and returns the first match. It returns 0 when nothing
     * matches, which is also the index of the first item. Chip removal uses it to map a chip back
     * to its list item.
     */
    public int findPositionOfValue(List<DataListvalue> categoryList, String name) {
        int Position = 0;
        for (int i = 0; i < categoryList.size(); i++) {
            if (name.equalsIgnoreCase(categoryList.get(i).getName())) {
                Position = i;
                break;
            }
        }
        return Position;
    }

    @Override
    public void statusOnclick(int pos) {
        searchViewEquipments.setQuery("", false);
        statusChipViewSet(pos);
    }

    @Override
    public void priorityOnClick(int pos) {
        searchViewLocations.setQuery("", false);
        priorityChipViewSet(pos, 0);
    }

    @Override
    public void DateOnclick(int pos) {
        dateChipViewSet(pos, 0);
    }

    @Override
    public void TeamsOnclick(int pos) {
        TeamsChipViewSet(pos, 0);
    }

    /**
     * Toggles one priority. An unselected item becomes selected and gets a T chip. A selected item
     * is deselected, with its chip removed through valuePosition, only once priority_list is
     * empty. While restore names remain, entry j is removed instead and the chip is offered again,
     * which addChipDataToAdapter's name check leaves unchanged when the chip exists. j must be a
     * valid index into priority_list.
     */
    public void TeamsChipViewSet(int position, int j) {
        if (TeamsList.get(position).isSelected) {
            if (priority_list.size() > 0) {
                priority_list.remove(j);
                TeamsList.get(position).setSelected(true);
                addChipDataToAdapter(TeamsList.get(position).getName(), TeamsList.get(position).getId(), "T");
            } else {
                TeamsList.get(position).setSelected(false);
                valuePosition(TeamsList.get(position).getName(), "T");
            }
        } else {
            TeamsList.get(position).setSelected(true);
            addChipDataToAdapter(TeamsList.get(position).getName(), TeamsList.get(position).getId(), "T");
        }
        setTeamsDataToAdapter();
    }

    /**
     * The same toggle for teams, with category_list as the restore queue and chip group C. It ends
     * by rebuilding the team adapter, which is why initListData can skip its own rebuild after a
     * match.
     */
    public void categoryChipViewSet(int position, int j) {
        if (categoryList.get(position).isSelected) {
            if (category_list.size() > 0) {
                category_list.remove(j);
                categoryList.get(position).setSelected(true);
                addChipDataToAdapter(categoryList.get(position).getName(), categoryList.get(position).getId(), "C");
            } else {
                categoryList.get(position).setSelected(false);
                valuePosition(categoryList.get(position).getName(), "C");
            }
        } else {
            categoryList.get(position).setSelected(true);
            addChipDataToAdapter(categoryList.get(position).getName(), categoryList.get(position).getId(), "C");
        }
        setCategoryDataToAdapter();
    }

    /**
     * Equipment has no restore queue. A selected item is deselected and its S chip removed; an
     * unselected one is selected and gets a chip.
     */
    public void statusChipViewSet(int pos) {
        if (statusList.get(pos).isSelected) {
            statusList.get(pos).setSelected(false);
            valuePosition(statusList.get(pos).getName(), "S");
        } else {
            statusList.get(pos).setSelected(true);
            addChipDataToAdapter(statusList.get(pos).getName(), statusList.get(pos).getId(), "S");
        }
        setStatusDataToAdapter();
    }

    /**
     * The same toggle for maintenance types, with maintence_list as the restore queue and chip
     * group P.
     */
    public void priorityChipViewSet(int pos, int j) {
        if (priorityList.get(pos).isSelected) {
            if (maintence_list.size() > 0) {
                maintence_list.remove(j);
                priorityList.get(pos).setSelected(true);
                addChipDataToAdapter(priorityList.get(pos).getName(), priorityList.get(pos).getId(), "P");
            } else {
                priorityList.get(pos).setSelected(false);
                valuePosition(priorityList.get(pos).getName(), "P");
            }
        } else {
            priorityList.get(pos).setSelected(true);
            addChipDataToAdapter(priorityList.get(pos).getName(), priorityList.get(pos).getId(), "P");
        }
        setPriorityDataToAdapter();
    }

    /**
     * The same toggle for date ranges, with date_list as the restore queue and chip group D.
     */
    public void dateChipViewSet(int pos, int j) {
        if (dateList.get(pos).isSelected) {
            if (date_list.size() > 0) {
                date_list.remove(j);
                dateList.get(pos).setSelected(true);
                addChipDataToAdapter(dateList.get(pos).getName(), dateList.get(pos).getId(), "D");
            } else {
                dateList.get(pos).setSelected(false);
                valuePosition(dateList.get(pos).getName(), "D");
            }
        } else {
            dateList.get(pos).setSelected(true);
            addChipDataToAdapter(dateList.get(pos).getName(), dateList.get(pos).getId(), "D");
        }
        setDateDataToAdapter();
    }

    /**
     * Appends a name-only ChipData. Then, for each entry in chipDataList, it reconfigures the one
     * shared chip view with that entry's text and a close icon and adds it to chipGroup. The close
     * handler looks up the item by the name passed to this method, using the loop entry's group
     * letter to pick the toggle, and then detaches the chip view.
     */
    public void chipGroupDataAdd(String name, String v) {
        chipDataList.add(new ChipData(name, v));
        for (int j = 0; j < chipDataList.size(); j++) {
            String tagName = chipDataList.get(j).getName();
            String fv = chipDataList.get(j).getGroupname();
            // 10 dp converted with the display density and truncated by the int cast: 10 px at
            // density 1.0, and 26.25 kept as 26 at density 2.625.
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            chip.setPadding(dp, dp, dp, dp);
            chip.setText(tagName);
            chip.setCloseIconResource(R.drawable.ic_baseline_close_24);
            chip.setCloseIconEnabled(true);
            chip.setOnCloseIconClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (fv.equalsIgnoreCase("C")) {
                                int pos = findPositionOfValue(categoryList, name);
                                categoryChipViewSet(pos, 0);
                            } else if (fv.equalsIgnoreCase("P")) {
                                int pos = findPositionOfValue(priorityList, name);
                                priorityChipViewSet(pos, 0);
                            } else if (fv.equalsIgnoreCase("D")) {
                                int pos = findPositionOfValue(dateList, name);
                                dateChipViewSet(pos, 0);
                            } else if (fv.equalsIgnoreCase("S")) {
                                int pos = findPositionOfValue(statusList, name);
                                statusChipViewSet(pos);
                            } else if (fv.equalsIgnoreCase("T")) {
                                int pos = findPositionOfValue(TeamsList, name);
                                TeamsChipViewSet(pos, 0);
                            }
                            chipDataList.remove(tagName);
                            chipGroup.removeView(chip);
                        }
                    });
            chipGroup.addView(chip);
        }
    }

    /**
     * Adds a chip unless one with the same name is already there. Names are compared ignoring case
     * and across all groups, so equal names in two groups share one chip. The chip row is then
     * rebuilt with a new wrapping Flexbox layout manager and a new ChipAdapter, with this activity
     * as its removal listener, and the reset link is shown.
     */
    public void addChipDataToAdapter(String name, int id, String status) {
        if (chipDataList.size() > 0) {
            int flag = 0;
            for (int j = 0; j < chipDataList.size(); j++) {
                if (name.equalsIgnoreCase(chipDataList.get(j).getName())) {
                    flag = 1;
                }
            }
            if (flag == 0)
                chipDataList.add(new ChipData(name, id, status));
        } else {
            chipDataList.add(new ChipData(name, id, status));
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
     * Binds every view the listeners use and wires the four search clear and hide icons to
     * onClick. It ends with filterlist, so it must run before the lists are loaded.
     */
    public void init() {
        recyclerView = findViewById(R.id.rcv);
        txtResetFilters = findViewById(R.id.txt_work_order_reset);
        expandableListView = findViewById(R.id.expandableListView);
        categoryRecyclerView = findViewById(R.id.category_recyclerview);
        priorityRecyclerView = findViewById(R.id.priority_recyclerview);
        statusRecyclerView = findViewById(R.id.status_recyclerview);
        dateRecyclerView = findViewById(R.id.date_recyclerview);
        categoryTextView = findViewById(R.id.category_title_txt);
        priorityTextView = findViewById(R.id.priority_title_txt);
        statusTextView = findViewById(R.id.status_title_txt);
        dateTextView = findViewById(R.id.date_title_txt);
        chipGroup = findViewById(R.id.tag_group);
        categoryShowMoreTextView = findViewById(R.id.category_text_show_more);
        priorityShowMoreTextView = findViewById(R.id.priority_text_show_more);
        statusShowMoreTextView = findViewById(R.id.status_text_show_more);
        vmMaintenanceType = findViewById(R.id.view_maintenance_type);
        vmDateFilter = findViewById(R.id.vm_date_filter);
        //IOT
        String workorderType = ApplicationSettings.read(Utils.WORKORDERSTYPE, "");
        // IOT work orders hide the maintenance-type and date sections along with their dividers.
        // Apply adds the oc maintenance type itself in this mode.
        if (workorderType.equalsIgnoreCase("IOT")) {
            priorityRecyclerView.setVisibility(View.GONE);
            priorityTextView.setVisibility(View.GONE);
            dateRecyclerView.setVisibility(View.GONE);
            dateTextView.setVisibility(View.GONE);
            vmMaintenanceType.setVisibility(View.GONE);
            vmDateFilter.setVisibility(View.GONE);
        }
        layoutTeamsFilter = findViewById(R.id.layout_teams_search);
        // layoutTeamsFilter and layoutSearch are bound to the same view. The header listener,
        // byTeamsShowMore and the hide icon therefore all show and hide one layout.
        layoutSearch = findViewById(R.id.layout_teams_search);
        searchViewOrder = findViewById(R.id.searchView);
        imgSearchLayoutClose = findViewById(R.id.img_layout_search_close);
        priorityWOTextview = findViewById(R.id.priority_Workorder_title_txt);
        priorityWORecyclerView = findViewById(R.id.priority_workorder_recyclerview);
        priorityWOShowMoreTextView = findViewById(R.id.priority_workorder_text_show_more);
        layoutLocationsFilter = findViewById(R.id.layout_locations_search);
        searchViewLocations = findViewById(R.id.locations_searchView);
        imgClearLocationsTxt = findViewById(R.id.img_layout_search_locations_close);
        imgClearLocationsTxt.setOnClickListener(this);
        imgLocationsKeyBoardHide = findViewById(R.id.img_hide_locations_search_content);
        imgLocationsKeyBoardHide.setOnClickListener(this);

        layoutEquipmentsFilter = findViewById(R.id.layout_equipments_search);
        searchViewEquipments = findViewById(R.id.locations_searchview_equipments);
        imgClearEquipmentsTxt = findViewById(R.id.img_layout_search_equipments_close);
        imgClearEquipmentsTxt.setOnClickListener(this);
        imgEquipmentsKeyBoardHide = findViewById(R.id.img_hide_equipments_search_content);
        imgEquipmentsKeyBoardHide.setOnClickListener(this);
        // Reads the stored chips into the restore queues here, before onMAMCreate loads any list.
        filterlist();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_layout_search_locations_close: {
                searchViewLocations.setQuery("", false);
                break;
            }
            case R.id.img_hide_locations_search_content: {
                searchViewLocations.setQuery("", false);
                searchViewLocations.clearFocus();
                layoutLocationsFilter.setVisibility(View.GONE);
                byLocationsShowMore();
                break;
            }
            case R.id.img_layout_search_equipments_close: {
                searchViewEquipments.setQuery("", false);
                break;
            }
            case R.id.img_hide_equipments_search_content: {
                searchViewEquipments.setQuery("", false);
                searchViewEquipments.clearFocus();
                layoutEquipmentsFilter.setVisibility(View.GONE);
                byEquipmentsShowMore();
                break;
            }

        }
    }

    @Override
    public void onRemoveData(String name, String groupname, int position) {
        if (groupname.equalsIgnoreCase("C")) {
            int pos = findPositionOfValue(categoryList, name);
            categoryChipViewSet(pos, 0);
        } else if (groupname.equalsIgnoreCase("P")) {
            int pos = findPositionOfValue(priorityList, name);
            priorityChipViewSet(pos, 0);
        } else if (groupname.equalsIgnoreCase("D")) {
            int pos = findPositionOfValue(dateList, name);
            dateChipViewSet(pos, 0);
        } else if (groupname.equalsIgnoreCase("S")) {
            int pos = findPositionOfValue(statusList, name);
            statusChipViewSet(pos);
        } else if (groupname.equalsIgnoreCase("T")) {
            int pos = findPositionOfValue(TeamsList, name);
            TeamsChipViewSet(pos, 0);
        }
    }

    /**
     * Removes the chip at position and rebuilds the chip row as addChipDataToAdapter does. On an
     * empty list nothing is removed and only the row and the reset link are hidden; the reset
     * handler relies on this when it passes position 0.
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
     * Switches the priority list between full form, labelled Show Less, and short form, labelled
     * Show More with the count. It then rebuilds the adapter so the new flag takes effect.
     */
    private void bypriorityWOShowMore() {
        if (IsTeamsMore) {
            IsTeamsMore = false;
            priorityWOShowMoreTextView.setText("Show More " + TeamsList.size());
        } else {
            IsTeamsMore = true;
            priorityWOShowMoreTextView.setText("Show Less");
        }
        setTeamsDataToAdapter();
    }

    /**
     * Flips the maintenance-type show-more state and its label. The search layout is hidden in
     * both branches, and focus moves away from or onto its SearchView. No adapter is rebuilt here,
     * so IsPriorityMore reaches the list only at the next setPriorityDataToAdapter call.
     */
    private void byLocationsShowMore() {
        if (IsPriorityMore) {
            IsPriorityMore = false;
            priorityShowMoreTextView.setText("Show More " + priorityList.size());
            layoutLocationsFilter.setVisibility(View.GONE);
            searchViewLocations.clearFocus();
        } else {
            IsPriorityMore = true;
            priorityShowMoreTextView.setText("Show Less");
            layoutLocationsFilter.setVisibility(View.GONE);
            searchViewLocations.requestFocus();
            searchViewLocations.setIconified(false);
        }
    }

    /**
     * Full form shows the equipment search, focuses it and expands it with setIconified(false);
     * short form hides it and drops focus. The adapter is rebuilt at the end in both cases.
     */
    private void byEquipmentsShowMore() {
        if (IsStatusMore) {
            IsStatusMore = false;
            statusShowMoreTextView.setText("Show More " + statusList.size());
            layoutEquipmentsFilter.setVisibility(View.GONE);
            searchViewEquipments.clearFocus();
        } else {
            IsStatusMore = true;
            statusShowMoreTextView.setText("Show Less");
            layoutEquipmentsFilter.setVisibility(View.VISIBLE);
            searchViewEquipments.requestFocus();
            searchViewEquipments.setIconified(false);
        }
        setStatusDataToAdapter();
    }

    /**
     * The team version of the same switch. Full form also sets the search hint to Search by team
     * name, and the team adapter is rebuilt at the end.
     */
    private void byTeamsShowMore() {
        if (IsCategoryMore) {
            IsCategoryMore = false;
            categoryShowMoreTextView.setText("show More " + categoryList.size());
            layoutTeamsFilter.setVisibility(View.GONE);
            searchViewOrder.clearFocus();
        } else {
            IsCategoryMore = true;
            categoryShowMoreTextView.setText("Show Less");
            layoutTeamsFilter.setVisibility(View.VISIBLE);
            searchViewOrder.requestFocus();
            searchViewOrder.setIconified(false);
            searchViewOrder.setQueryHint("Search by team name");
        }
        setCategoryDataToAdapter();
    }

    /**
     * Appends the locally stored spaces to priorityList. Each is named after its space name with
     * the display name in brackets, so a space Lobby shown as Floor 1 becomes "Lobby (Floor 1)",
     * and its space id becomes the item id. The label gets the new size, and the toggle is shown
     * only above five items. An empty table changes nothing.
     */
    public void priorityAPICall() {
        ArrayList<SpaceDetailsModel> helperSpaceDetails = helper.getFilterSpaceDetails();
        if (helperSpaceDetails.size() > 0) {
            for (int i = 0; helperSpaceDetails.size() > i; i++) {
                String name = helperSpaceDetails.get(i).getStrSapceName() + " (" + helperSpaceDetails.get(i).getStrDisplayName() + ")";

                int id = helperSpaceDetails.get(i).getSpaceId();
                DataListvalue dataListvalue = new DataListvalue(name, id, false);
                priorityList.add(dataListvalue);
            }
            priorityShowMoreTextView.setText("Show More " + priorityList.size());
            if (priorityList.size() > 5) {
                priorityShowMoreTextView.setVisibility(View.VISIBLE);
            } else {
                priorityShowMoreTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads ticket priorities into TeamsList and closes the dialog passed in by initListData. Five
     * known names, matched ignoring case, get fixed ids: Low 0, Normal 1, High 2, Standard 4 and
     * Critical 5. Other names keep the id from the server. Apply sends these ids as strings in the
     * priority condition.
     */
    public void priorityWOAPICall(Dialog mDialog) {
        String url;
        if (Utils.isNetworkAvailable(WorkOrdersNewFilterActivity.this)) {
            url = WebserviceEndpoints.ISEARCH_URL_V4;
            StringRequest stringRequest;
            stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray jRes = json.optJSONArray("data");
                        if (jRes.length() > 0) {
                            for (int i = 0; i < jRes.length(); i++) {
                                JSONObject jPriority = jRes.optJSONObject(i);
                                String name = jPriority.optString("display_name");
                                int id = jPriority.optInt("id");
                                DataListvalue dataListvalue;
                                if ("Low".equalsIgnoreCase(name)) {
                                    dataListvalue = new DataListvalue("Low", 0, false);
                                    TeamsList.add(dataListvalue);
                                } else if ("Normal".equalsIgnoreCase(name)) {
                                    dataListvalue = new DataListvalue("Normal", 1, false);
                                    TeamsList.add(dataListvalue);
                                } else if ("High".equalsIgnoreCase(name)) {
                                    dataListvalue = new DataListvalue("High", 2, false);
                                    TeamsList.add(dataListvalue);
                                } else if ("Standard".equalsIgnoreCase(name)) {
                                    dataListvalue = new DataListvalue("Standard", 4, false);
                                    TeamsList.add(dataListvalue);
                                } else if ("Critical".equalsIgnoreCase(name)) {
                                    dataListvalue = new DataListvalue("Critical", 5, false);
                                    TeamsList.add(dataListvalue);
                                } else {
                                    dataListvalue = new DataListvalue(name, id, false);
                                    TeamsList.add(dataListvalue);
                                }

                                // Restores priorities from priority_list the way teams are
                                // restored: a match marks the item, runs TeamsChipViewSet(i, j)
                                // and sets isteams.
                                if (!TextUtils.isEmpty(status_teams)) {
                                    if (priority_list.size() > 0) {
                                        for (int j = 0; j < priority_list.size(); j++) {
                                            if (TeamsList.get(i).getName().equalsIgnoreCase(priority_list.get(j))) {
                                                TeamsList.get(i).setSelected(true);
                                                TeamsChipViewSet(i, j);
                                                isteams = true;
                                            }
                                        }
                                    }
                                } else {
                                    isteams = false;
                                }
                            }

                            // The response handler closes the dialog in each branch, including bad
                            // JSON, and the error listener closes it as well.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                            // The plain rebuild runs only when no restored priority matched, since
                            // TeamsChipViewSet has already rebuilt the adapter after a match.
                            if (!isteams)
                                setTeamsDataToAdapter();
                            // The label carries the count, and the toggle is visible only above
                            // five priorities.
                            priorityWOShowMoreTextView.setText("Show More " + TeamsList.size());
                            if (TeamsList.size() > 5) {
                                priorityWOShowMoreTextView.setVisibility(View.VISIBLE);
                            } else {
                                priorityWOShowMoreTextView.setVisibility(View.GONE);
                            }
                        } else {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("Error", volleyError.toString());
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    String json = null;
                    String errorMessage = null;
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        try {
                            json = new String(volleyError.networkResponse.data, "utf-8");
                            JSONObject jObj = new JSONObject(json);
                            JSONObject jError = jObj.optJSONObject("error");
                        } catch (UnsupportedEncodingException | JSONException je) {
                            je.printStackTrace();
                        }
                    }

                    if (volleyError instanceof TimeoutError) {
                        errorMessage = null;
                    } else if (volleyError instanceof NoConnectionError) {
                        errorMessage = null;
                    } else if (volleyError instanceof AuthFailureError) {
                        errorMessage = null;
                    } else if (volleyError instanceof ServerError) {
                        errorMessage = null;
                    } else if (volleyError instanceof NetworkError) {
                        errorMessage = null;
                    } else if (volleyError instanceof ParseError) {
                        errorMessage = null;
                    }
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    // Same form fields as the team request, but for the model
                    // website.support.ticket.priority.
                    Map<String, String> params = RequestParamsBuilder.putMapEntryAndBuild(
                            "model", "website.support.ticket.priority",
                            "domain", "[]");
                    params.put("fields",
                            "[\"display_name\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> header;
                    header = APIHeaderData.constructHeaderData();
                    return header;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            Utils.showAlertDialog(WorkOrdersNewFilterActivity.this, mcontext.getResources().getString(R.string.internet_title), mcontext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    /**
     * Loads equipment into statusList, rebuilds its adapter and sets the Show More count, with the
     * toggle shown only above five items. The shared mDialog field is closed on success, on bad
     * JSON and in the error listener.
     */
    public void statusAPICall() {
        String url;
        if (Utils.isNetworkAvailable(WorkOrdersNewFilterActivity.this)) {
            url = WebserviceEndpoints.ISEARCH_URL_V4;
            StringRequest stringRequest;
            stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray jRes = json.optJSONArray("data");
                        if (jRes.length() > 0) {
                            for (int i = 0; i < jRes.length(); i++) {
                                JSONObject jTeam = jRes.optJSONObject(i);
                                String name = jTeam.optString("display_name");
                                int id = jTeam.optInt("id");
                                DataListvalue dataListvalue = new DataListvalue(name, id, false);
                                statusList.add(dataListvalue);
                            }
                            setStatusDataToAdapter();
                            statusShowMoreTextView.setText("Show More " + statusList.size());
                            if (statusList.size() > 5) {
                                statusShowMoreTextView.setVisibility(View.VISIBLE);
                            } else {
                                statusShowMoreTextView.setVisibility(View.GONE);
                            }
                        }
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                    } catch (JSONException e) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    Log.d("Error", volleyError.toString());
                    String json = null;
                    String errorMessage = null;
                    if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                        try {
                            json = new String(volleyError.networkResponse.data, "utf-8");
                            JSONObject jObj = new JSONObject(json);
                            JSONObject jError = jObj.optJSONObject("error");
                        } catch (UnsupportedEncodingException | JSONException je) {
                            je.printStackTrace();
                        }
                    }

                    if (volleyError instanceof TimeoutError) {
                        errorMessage = null;
                    } else if (volleyError instanceof NoConnectionError) {
                        errorMessage = null;
                    } else if (volleyError instanceof AuthFailureError) {
                        errorMessage = null;
                    } else if (volleyError instanceof ServerError) {
                        errorMessage = null;
                    } else if (volleyError instanceof NetworkError) {
                        errorMessage = null;
                    } else if (volleyError instanceof ParseError) {
                        errorMessage = null;
                    }
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    // Same form fields as the other requests, for the model mro.equipment.
                    Map<String, String> params = RequestParamsBuilder.putMapEntryAndBuild(
                            "model", "mro.equipment",
                            "domain", "[]");
                    params.put("fields",
                            "[\"display_name\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> header;
                    header = APIHeaderData.constructHeaderData();
                    return header;
                }
            };

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            Utils.showAlertDialog(WorkOrdersNewFilterActivity.this, mcontext.getResources().getString(R.string.internet_title), mcontext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    /**
     * Scans chipDataList for chips whose name and group letter equal the arguments, and removes
     * each match it reaches through removeChipDataToAdapter, which also refreshes the chip row.
     * This match is case-sensitive, while the duplicate check in addChipDataToAdapter ignores
     * case.
     */
    public void valuePosition(String name, String status) {
        for (int j = 0; j < chipDataList.size(); j++) {
            if (chipDataList.get(j).getName().equals(name) && chipDataList.get(j).getGroupname().equals(status)) {
                removeChipDataToAdapter(j);
            }
        }
    }

    /**
     * Runs only while the last Apply left the applied-filter flag set. It copies the stored chip
     * list into chipDataList1 and sorts the names into restore queues by group letter: C into
     * category_list, P into maintence_list, D into date_list and T into priority_list. Each status
     * string keeps the last name of its group. S chips only set status_list, and a null or empty
     * stored list changes nothing.
     */
    public void filterlist() {
        if (AppController.getInstance().isHelpdeskfilterstatus()) {
            chipDataList1 = AppController.getInstance().getChipDataList();
            if (chipDataList1 != null) {
                if (chipDataList1.size() > 0) {
                    category_list = new ArrayList<>();
                    maintence_list = new ArrayList<>();
                    date_list = new ArrayList<>();
                    priority_list = new ArrayList<>();
                    for (int j = 0; j < chipDataList1.size(); j++) {
                        String fv = chipDataList1.get(j).getGroupname();
                        if (fv.equalsIgnoreCase("C")) {
                            status_category = chipDataList1.get(j).getName();
                            category_list.add(status_category);
                        } else if (fv.equalsIgnoreCase("P")) {
                            status_priority = chipDataList1.get(j).getName();
                            maintence_list.add(status_priority);
                        } else if (fv.equalsIgnoreCase("D")) {
                            status_date = chipDataList1.get(j).getName();
                            date_list.add(status_date);
                        } else if (fv.equalsIgnoreCase("S")) {
                            status_list = chipDataList1.get(j).getName();
                        } else if (fv.equalsIgnoreCase("T")) {
                            status_teams = chipDataList1.get(j).getName();
                            priority_list.add(status_teams);
                        }
                    }
                }
            }
        }
    }
}
