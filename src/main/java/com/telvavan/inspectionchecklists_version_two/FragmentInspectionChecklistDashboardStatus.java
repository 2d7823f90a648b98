/*
 * Shows one maintenance team's inspection checklists for a given status as a paged list, mostly
 * read from the local DatabaseHelper store. initView reads the navigation arguments and builds an
 * empty list. It then either restores a filter saved in AppController or loads the unfiltered
 * first page; callStatusAPICall is a second path that fills the list from a server search instead.
 * The filter flags (Filterable, isEnforceTime, GroupInspection, SingleInspection,
 * Group_single_Enforcestatus) are shared state that getPageSize, LoadFirstPage and loadNextPage
 * all pass to the database, so each filter change empties the lists and calls loadData before
 * LoadFirstPage. Scrolling adds further 20-row pages through PaginationScrollListener, and row
 * callbacks from the adapter navigate to detail screens.
 */
package com.telvavan.inspectionchecklists_version_two;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.ImageModel;
import com.telvavan.inspectionchecklists_version_two.adapter.InspectionGroupListAdapter;
import com.telvavan.inspectionchecklists_version_two.adapter.InspectionListTeamWisePaginationAdapter;
import com.telvavan.inspectionchecklists_version_two.model.InspectionGroupModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionScheduledModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.pagination.PaginationScrollListener;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.OrdersBean;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the row callback for InspectionListTeamWisePaginationAdapter, as the callback
 * RefrechTokenForFragment calls after a token refresh, and as the click listener for the filter
 * icon.
 */
public class FragmentInspectionChecklistDashboardStatus extends Fragment implements InspectionListTeamWisePaginationAdapter.ParentClick, RefrechTokenForFragment.TokenResponseAPI, View.OnClickListener {
    RecyclerView recyclerView;
    /**
     * Scratch field reassigned for each schedule row just before that row is added to
     * daysArryList, so between uses it holds only the last row built.
     */
    InspectionScheduledModel daysModel;
    /**
     * Replaced with a new list for each parent row, so every InspectionListModel gets its own
     * schedule list through setDays instead of sharing one.
     */
    private ArrayList<InspectionScheduledModel> daysArryList;
    EditText et_serch_equ_Forinspectionlist;
    /**
     * Taken from the "asset_seq" argument; it is passed on to the details screen and shown as the
     * heading when the server list comes back empty.
     */
    String strQRCode = "";
    private Dialog mDialog;
    TextView txtHeadingName;
    OrdersBean bean;
    InspectionListModel model = null;
    /**
     * Taken from the "status" argument and passed to every database query; in the server request
     * the value "all", in any case, drops the state condition from the domain.
     */
    String strStatus = "";
    /**
     * False means the database is read without a filter and every non-excluded schedule row is
     * kept; when true, the enforce-time and single/group flags below decide which rows remain.
     */
    Boolean Filterable = false;
    String strCurrentDateTime = "";
    String strEndTime = "";
    boolean multiple_images = false;
    int multiple_images_count = 0;
    List<ImageModel> multiple_images_list = new ArrayList<>();
    private ProgressBar progressBar;

    /**
     * Team id from the "team_id" argument, used in every query; loadNextPage replaces its lists
     * only when this is non-zero.
     */
    int MaintenanceTeamId;

    List<String> getListOfQRCode;
    private Context mContext;
    String inspection_filter_status = "";
    ImageModel inspectionimageModel;
    //Pagination
    private static final int PAGE_START = 0;
    /**
     * True from the moment a scroll asks for a page until loadNextPage finishes, so the scroll
     * listener does not request a second page in between.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Set only by getPageSize from the row count at 20 rows per page; loadInspectionTechnicianData
     * and loadNextPage compare currentPage against it to decide whether a loading footer is shown.
     */
    private int TOTAL_PAGES;
    private int currentPage = PAGE_START;
    /**
     * mainList holds the raw page read from the database; mainTempList holds the rows from it
     * whose exclude days do not include today, and it is what the adapter receives.
     */
    private ArrayList<InspectionListModel> mainList;
    private ArrayList<InspectionListModel> mainTempList;
    DatabaseHelper helper;
    /**
     * Row offset passed to the database queries; loadData resets it to 0 and each scroll step adds
     * 20.
     */
    int offset = 0;
    private RefrechTokenForFragment refrechTokenForFragment;
    LinearLayoutManager layoutManager;
    InspectionListTeamWisePaginationAdapter childRecyclerAdapter;
    private TextView txtNoData;
    public static TextView txt_no_result_inspection;
    LinearLayout Inspection_layout_title;
    ImageView Inspection_search_close;
    ImageView Inspection_search_hide;
    ImageView Inspection_search;
    RelativeLayout Inspection_layout_search;
    LinearLayout chip_button_layout;
    /**
     * chipButton shows either the inspection kind or a lone enforce-time choice;
     * chipButtonMultiple shows the enforce-time half of a combined filter. Clicking either chip
     * removes that half of the filter.
     */
    public MaterialButton chipButton;
    private boolean GroupInspection;
    private boolean SingleInspection;
    private boolean isEnforceTime;
    ImageView img_serach_clear;
    ImageView filter_image_inspection;
    SearchView searchViewOrder;
    public MaterialButton chipButtonMultiple;


    private ArrayList<InspectionGroupModel> groupModelLists;
    private ArrayList<InspectionListModel> enforceListData;
    private ArrayList<InspectionListModel> withoutenforceListData;
    private boolean isSearch = false;
    private ArrayList<InspectionListModel> Group_inspection_list;

    private ArrayList<InspectionListModel> Single_inspection_list;
    /**
     * Passed to the database queries as their last argument; onActivityResult sets it true only
     * for the plain Group Inspection and Single Inspection filters and false in every other
     * branch.
     */
    private boolean Group_single_Enforcestatus = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_inspection_list, container, false);
        mContext = getContext();
        // The fragment is handed over as the callback, so a successful refresh comes back through
        // tokenResponse.
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
        // Created before initView because the load path started there reads from the database.
        helper = new DatabaseHelper(mContext);
        initView(root);
        // The root has to be focusable and hold focus for the key listener below to receive the
        // back key at all.
        root.setFocusableInTouchMode(true);
        root.requestFocus();

        // handle back button's click listener
        root.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of the back key is consumed; its ACTION_UP and every other
                // key return false and pass on.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    // Pops the details and sync destinations, inclusive, before navigating to the
                    // team dashboard, then clears the saved filter so the next visit to this list
                    // starts unfiltered.
                    Navigation.findNavController(getView()).popBackStack(R.id.fragment_inspection_checklist_details, true);
                    Navigation.findNavController(getView()).popBackStack(R.id.fragment_inspection_sync_, true);
                    Navigation.findNavController(getView()).navigate(R.id.fragment_inspection_list_dashboard, null);
                    AppController.getInstance().setInspectionFilterTime("");
                    return true;
                }
                return false;
            }
        });
        return root;
    }


    /**
     * Resets paging to its start and installs a fresh, empty adapter and layout manager; it loads
     * no rows itself. Callers empty mainList and mainTempList first and run getPageSize and
     * LoadFirstPage afterwards, because this resets currentPage to PAGE_START and would undo the
     * value that getPageSize sets for a one-page result.
     */
    private void loadData() {
        offset = 0;
        currentPage = PAGE_START;
        isLastPage = false;
        txtNoData.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        childRecyclerAdapter = new InspectionListTeamWisePaginationAdapter(mContext, this);

        // A new layout manager replaces the field; the scroll listener holds whichever manager
        // existed when setScrollListener ran, which is why onActivityResult calls
        // setScrollListener again after loadData.
        layoutManager = new LinearLayoutManager(mContext);


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.ItemAnimator childRecyclerAdapter2 = recyclerView.getItemAnimator();
        // With change animations off, rows are redrawn in place instead of cross-fading when the
        // adapter reports an item change.
        if (childRecyclerAdapter2 instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) childRecyclerAdapter2).setSupportsChangeAnimations(false);
        }
        // Every caller empties mainTempList just before this runs, so the cache size set here is
        // 0.
        recyclerView.setItemViewCacheSize(mainTempList.size());
        recyclerView.setAdapter(childRecyclerAdapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Called after the server query. When rows exist it shows the list and installs a new adapter
     * with a fixed-size layout; when mainTempList is empty it hides the list, shows the no-data
     * message and puts strQRCode in the heading.
     */
    private void loadInspectionList() {
        if(mainTempList.size()>0){
            txtNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            childRecyclerAdapter = new InspectionListTeamWisePaginationAdapter(mContext, this);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);


            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            RecyclerView.ItemAnimator childRecyclerAdapter2 = recyclerView.getItemAnimator();
            if (childRecyclerAdapter2 instanceof DefaultItemAnimator) {
                ((DefaultItemAnimator) childRecyclerAdapter2).setSupportsChangeAnimations(false);
            }

            recyclerView.setAdapter(childRecyclerAdapter);
        }else{
            txtNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
                txtHeadingName.setText(strQRCode);
        }
    }


    /**
     * Static accessors over this fragment's private fields and methods, each taking the fragment
     * as its first argument; the anonymous listeners, scroll callbacks and Volley handlers in this
     * class go through them.
     */
    public static void runGetPageSize(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        fragmentInspectionChecklistDashboardStatus.getPageSize();
    }

    public static Dialog getDialog(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        return fragmentInspectionChecklistDashboardStatus.mDialog;
    }

    public static ArrayList getMainTempList(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        return fragmentInspectionChecklistDashboardStatus.mainTempList;
    }

    public static RefrechTokenForFragment getRefrechTokenHelper(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        return fragmentInspectionChecklistDashboardStatus.refrechTokenForFragment;
    }

    public static TextView getTxtNoData(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        return fragmentInspectionChecklistDashboardStatus.txtNoData;
    }

    /**
     * These setters only store a flag; nothing reloads until runLoadData and runLoadFirstPage are
     * called.
     */
    public static void setGroupInspection(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus, boolean z) {
        fragmentInspectionChecklistDashboardStatus.GroupInspection = z;
    }

    public static void setSingleInspection(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus, boolean z) {
        fragmentInspectionChecklistDashboardStatus.SingleInspection = z;
    }

    /**
     * Written by the scroll listener, which reads the current value through getCurrentPage and
     * stores it plus one.
     */
    public static void setCurrentPage(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus, int i) {
        fragmentInspectionChecklistDashboardStatus.currentPage = i;
    }

    public static void setDaysArryList(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus, ArrayList arrayList) {
        fragmentInspectionChecklistDashboardStatus.daysArryList = arrayList;
    }

    public static void setEnforceTime(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus, boolean z) {
        fragmentInspectionChecklistDashboardStatus.isEnforceTime = z;
    }

    public static void runLoadInspectionList(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        fragmentInspectionChecklistDashboardStatus.loadInspectionList();
    }

    /**
     * Set before a delayed page load is scheduled, so checkIsLoading blocks further requests until
     * loadNextPage clears isLoading.
     */
    public static void markLoading(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        fragmentInspectionChecklistDashboardStatus.isLoading = true;
    }

    public static void markSearch(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        fragmentInspectionChecklistDashboardStatus.isSearch = true;
    }

    public static void setMainList(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus, ArrayList arrayList) {
        fragmentInspectionChecklistDashboardStatus.mainList = arrayList;
    }

    public static void setMainTempList(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus, ArrayList arrayList) {
        fragmentInspectionChecklistDashboardStatus.mainTempList = arrayList;
    }

    public static void runLoadData(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        fragmentInspectionChecklistDashboardStatus.loadData();
    }

    public static void runLoadFirstPage(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        fragmentInspectionChecklistDashboardStatus.LoadFirstPage();
    }

    public static int getCurrentPage(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        return fragmentInspectionChecklistDashboardStatus.currentPage;
    }

    public static void runLoadNextPage(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        fragmentInspectionChecklistDashboardStatus.loadNextPage();
    }

    public static boolean checkIsLastPage(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        return fragmentInspectionChecklistDashboardStatus.isLastPage;
    }

    public static int getTotalPages(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        return fragmentInspectionChecklistDashboardStatus.TOTAL_PAGES;
    }

    public static ArrayList getDaysArryList(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        return fragmentInspectionChecklistDashboardStatus.daysArryList;
    }

    public static boolean checkIsLoading(FragmentInspectionChecklistDashboardStatus fragmentInspectionChecklistDashboardStatus) {
        return fragmentInspectionChecklistDashboardStatus.isLoading;
    }

    /**
     * Queries the server search endpoint for this team's inspection checklist log records on
     * today's date and turns them into list rows appended to mainTempList. A loading dialog is
     * shown first and hidden again on success or on an error response.
     */
    public void callStatusAPICall() {

        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        String url = WebserviceEndpoints.ISEARCH_URL_V2;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject getObject = new JSONObject(response);
                            // The records are in the "data" array; each record yields one
                            // InspectionListModel that carries exactly one schedule entry.
                            JSONArray data = getObject.optJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                // A fresh days list per record, so each model's schedule holds
                                // only that record's entry.
                                setDaysArryList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                                JSONObject bean = data.optJSONObject(i);

                                String display_name = bean.optString("display_name");
                                int id = bean.optInt("id");
                                JSONObject hx_inspection_list = bean.optJSONObject("hx_inspection_list");
                                // The group id and name come from the group_id object nested
                                // inside hx_inspection_list, not from the record itself.
                                JSONObject group_id = hx_inspection_list.optJSONObject("group_id");
                                int goup_id = group_id.optInt("id");
                                String name = group_id.optString("name");
                                String strExcludeDate = bean.optString("date");
                                String category_type = bean.optString("category_type");
                                String formatedLocName = "";
                                String path_name = "";
                                // Equipment records take the name from equipment_id and the path
                                // from its location_id; every other category_type takes both name
                                // and path_name from space_id.
                                if (category_type.equalsIgnoreCase("Equipment")) {

                                    JSONObject equipment_id = bean.optJSONObject("equipment_id");
                                    formatedLocName = equipment_id.optString("name");
                                    JSONObject location_id = equipment_id.optJSONObject("location_id");
                                    path_name = location_id.optString("path_name");
                                } else {
                                    JSONObject space_id = bean.optJSONObject("space_id");
                                    formatedLocName = space_id.optString("name");
                                    path_name = space_id.optString("path_name");
                                }


                                // Builds the weekday flags into a bracketed list. A comma is added
                                // only when the builder already holds more than the opening
                                // bracket, so the first day gets none: with mo and we true the
                                // result is "[Mon,Wed]", and with no flags it is "[]".
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("[");
                                if (hx_inspection_list.optBoolean("mo"))
                                    stringBuilder.append("Mon");
                                if (hx_inspection_list.optBoolean("tu")) {
                                    if (stringBuilder.length() > 1)
                                        stringBuilder.append(",");
                                    stringBuilder.append("Tue");
                                }
                                if (hx_inspection_list.optBoolean("we")) {
                                    if (stringBuilder.length() > 1)
                                        stringBuilder.append(",");
                                    stringBuilder.append("Wed");
                                }
                                if (hx_inspection_list.optBoolean("th")) {
                                    if (stringBuilder.length() > 1)
                                        stringBuilder.append(",");
                                    stringBuilder.append("Thu");
                                }
                                if (hx_inspection_list.optBoolean("fr")) {
                                    if (stringBuilder.length() > 1)
                                        stringBuilder.append(",");
                                    stringBuilder.append("Fri");
                                }
                                if (hx_inspection_list.optBoolean("sa")) {
                                    if (stringBuilder.length() > 1)
                                        stringBuilder.append(",");
                                    stringBuilder.append("Sat");
                                }
                                if (hx_inspection_list.optBoolean("su")) {
                                    if (stringBuilder.length() > 1)
                                        stringBuilder.append(",");
                                    stringBuilder.append("Sun");
                                }
                                stringBuilder.append("]");
                                String exclude_days = stringBuilder.toString();


                                // Start time, duration and the enforce_time flag describe the
                                // schedule and are read from hx_inspection_list, while the state
                                // comes from the log record.
                                String startsAt = hx_inspection_list.optString("starts_at");
                                String duration = hx_inspection_list.optString("duration");
                                boolean enforceTime = hx_inspection_list.optBoolean("enforce_time");
                                String state = bean.optString("state");
                                int scheduled_id = hx_inspection_list.optInt("id");
                                // The server's "Completed" state, in any case, is stored as "done"
                                // in the schedule model; every other state passes through
                                // unchanged.
                                if (state.equalsIgnoreCase("Completed")) {
                                    state = "done";
                                }
                                daysModel = new InspectionScheduledModel(scheduled_id, display_name, startsAt, duration, state, enforceTime, strExcludeDate);
                                getDaysArryList(FragmentInspectionChecklistDashboardStatus.this).add(daysModel);

                                // The weekday string built above becomes the model's exclude days,
                                // and the one-entry days list becomes its schedule.
                                InspectionListModel inspectionListModel = new InspectionListModel(display_name, id, goup_id, name, formatedLocName, exclude_days, enforceTime, getDaysArryList(FragmentInspectionChecklistDashboardStatus.this), path_name, strExcludeDate);

                                getMainTempList(FragmentInspectionChecklistDashboardStatus.this).add(inspectionListModel);
                            }

                            // The dialog is dismissed only while showing, then hidden as well.
                            if (getDialog(FragmentInspectionChecklistDashboardStatus.this).isShowing()) {
                                getDialog(FragmentInspectionChecklistDashboardStatus.this).dismiss();
                            }
                            getDialog(FragmentInspectionChecklistDashboardStatus.this).hide();

                              // With every record parsed, loadInspectionList decides between
                              // showing the list and the no-data message.
                              runLoadInspectionList(FragmentInspectionChecklistDashboardStatus.this);


                        } catch (
                                JSONException e) {
                            // On a JSONException the stack trace is printed and the dialog
                            // dismissal and list load in the try block are skipped.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is closed for any error. Only a 401 or 404 status gets
                        // further handling; errors without a network response, such as timeouts,
                        // end here.
                        Log.d("Error", error.toString());
                        if (getDialog(FragmentInspectionChecklistDashboardStatus.this).isShowing()) {
                            getDialog(FragmentInspectionChecklistDashboardStatus.this).dismiss();
                        }
                        getDialog(FragmentInspectionChecklistDashboardStatus.this).hide();

                        if (error.networkResponse != null) {
                            // The status code is turned into a string and compared as text, so
                            // "401" and "404" are the only values acted on.
                            String responseCode = "" + error.networkResponse.statusCode;

                            if (responseCode != null && responseCode.equalsIgnoreCase("401")) {
                                // refresh the token; the request is repeated in tokenResponse()
                                getRefrechTokenHelper(FragmentInspectionChecklistDashboardStatus.this).oAuthAuthendicationService();

                            }else if (responseCode.equalsIgnoreCase("404")) {

                                // A 404 is taken as no records for the day: mainTempList is
                                // replaced by an empty list, and loadInspectionList shows the
                                // no-data message.
                                setMainTempList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                                runLoadInspectionList(FragmentInspectionChecklistDashboardStatus.this);
                            }
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                String strDateTime = Utils.getCurrentInDateTime();
                String inspection_commences_on = Utils.convertInspectionCommencesOn(strDateTime);
                HashMap<String, String> loginRequest = new HashMap<>();
                loginRequest.put("model", "hx.inspection_checklist_log");
                if (strStatus.equalsIgnoreCase("all")) {
                    loginRequest.put("domain", "[[\"maintenance_team_id\",\"=\"," + MaintenanceTeamId + "],[\"date\",\"=\",\"" + inspection_commences_on + "\"]]");
                } else {
                    loginRequest.put("domain", "[[\"maintenance_team_id\",\"=\"," + MaintenanceTeamId + "],[\"date\",\"=\",\"" + inspection_commences_on + "\"],[\"state\",\"=\",\"" + strStatus + "\"]]");

                }
                // The nested field list has to match the keys onResponse reads
                // (equipment_id.location_id.path_name, space_id.path_name,
                // hx_inspection_list.group_id and the weekday flags); changing one side without
                // the other makes the parser read missing values.
                loginRequest.put("fields", "[\"id\",\"display_name\",\"state\",\"category_type\",\"date\",(\"equipment_id\",[\"id\",\"name\",(\"location_id\",[\"path_name\"])]),(\"space_id\",[\"id\",\"name\",\"path_name\"]),(\"hx_inspection_list\",[\"id\",\"starts_at\",\"duration\",\"mo\",\"tu\",\"we\",\"th\",\"fr\",\"sa\",\"su\",\"enforce_time\",(\"group_id\",[\"id\",\"name\"])])]");

                return loginRequest;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The request headers come from APIHeaderData.constructHeaderData and are built
                // again each time Volley asks for them.
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };

        // Volley's DefaultRetryPolicy takes the initial timeout in milliseconds, the maximum retry
        // count and the backoff multiplier, here 300000, -1 and 1.0.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                1.0f));

        // Add the request to the RequestQueue.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void onChildDataInfoClicked(String UUID, int goup_id, String name, String number, boolean enforceTime) {

        ArrayList<InspectionListModel> inspectionListModelArrayList = helper.getInspectionDetails("", true, UUID, goup_id);

        final Dialog mSpaceDialog = new Dialog(mContext);
        mSpaceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mSpaceDialog.setContentView(R.layout.inspection_group_dialog);
        Objects.requireNonNull(mSpaceDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first means only width and height change and the
        // other dialog window settings are kept.
        lp.copyFrom(mSpaceDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mSpaceDialog.getWindow().setAttributes(lp);

        RecyclerView rv_group_inspections = mSpaceDialog.findViewById(R.id.rv_group_inspections);
        ImageView img_close = mSpaceDialog.findViewById(R.id.img_close);
        TextView txt_name = mSpaceDialog.findViewById(R.id.txt_name);
        TextView txt_number_of_items = mSpaceDialog.findViewById(R.id.txt_number_of_items);

        InspectionGroupListAdapter groupListAdapter = new InspectionGroupListAdapter(inspectionListModelArrayList, getContext(), -1);

        rv_group_inspections.setHasFixedSize(true);
        rv_group_inspections.setLayoutManager(new LinearLayoutManager(mContext));
        rv_group_inspections.setItemAnimator(new DefaultItemAnimator());

        rv_group_inspections.setAdapter(groupListAdapter);


        txt_name.setText(name);


        txt_number_of_items.setText(number);
        if (enforceTime) {
            Drawable enforceDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_hs_inspection_list_enforce_time);
            txt_number_of_items.setCompoundDrawablesWithIntrinsicBounds(null, null, enforceDrawable, null);
        }

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSpaceDialog.dismiss();
            }
        });
        mSpaceDialog.show();

    }

    @Override
    public void onCompletedInspectionChecklist(int scheduledId, String UUID) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", UUID);
        Navigation.findNavController(getView()).navigate(R.id.action_fragment_dashboard_status_list_to_fragment_view_inspection_details, bundle);
    }

    /**
     * Reads one page from the database at the current offset with all the filter flags, keeps only
     * rows whose exclude days do not include today, and marks those rows as startable. Rows are
     * appended to mainTempList, so callers empty it first. Each kept row then gets its schedule
     * list from getDaysList, filtered as below, and loadInspectionTechnicianData hands the rows to
     * the adapter. In initView and onActivityResult, getPageSize runs before this so that
     * TOTAL_PAGES is current.
     */
    private void LoadFirstPage() {

        mainList = helper.getInspectionDashboardData(strStatus, MaintenanceTeamId, offset, Filterable, isEnforceTime, GroupInspection, SingleInspection, Group_single_Enforcestatus);

        for (int i = 0; i < mainList.size(); i++) {

            // A row whose exclude-day array names today is left out of mainTempList and never
            // reaches the adapter.
            if (!checkExcludeDays(mainList.get(i).getStrExcludeDays())) {
                mainList.get(i).setStartInspectionEnabled(true);
                mainTempList.add(mainList.get(i));
            }

        }

        for (int i = 0; i < mainTempList.size(); i++) {
            daysArryList = new ArrayList<InspectionScheduledModel>();
            String QrCode = mainTempList.get(i).getStrQrCode();
            int groupId = mainTempList.get(i).getGroupId();
            String dateTime = mainTempList.get(i).getStrInspectionPerformedDate();
            String etDateTime = mainTempList.get(i).getStrWOStatus();


            // Schedule rows for the same QR code, group, status and performed date; each one is
            // checked against today's exclude days again before it is kept.
            ArrayList<InspectionListModel> resultList = helper.getDaysList(QrCode, groupId, strStatus, dateTime);

            for (int j = 0; j < resultList.size(); j++) {

                if (!checkExcludeDays(resultList.get(j).getStrExcludeDays())) {

                    // Without a filter every non-excluded schedule row is kept. With a filter,
                    // SingleInspection keeps a row only when checkSingleOrGroupInspection returns
                    // 0 for its UUID; when neither kind flag is set, every row is kept;
                    // GroupInspection alone keeps a row only when the count is above 0. A rejected
                    // row skips the add below through continue.
                    if (Filterable) {
                        if (SingleInspection) {

                            if (SingleInspection == false && GroupInspection == false) {
                                daysModel = new InspectionScheduledModel(resultList.get(j).getScheduledId(), resultList.get(j).getStrUUID(), resultList.get(j).getStrStartsAt(), resultList.get(j).getStrDuration(), resultList.get(j).getStrWOStatus(), resultList.get(j).isEnforceTime(), resultList.get(j).getStrInspectionPerformedDate());
                            } else {
                                int count = helper.checkSingleOrGroupInspection(resultList.get(j).getStrUUID());
                                if (count == 0) {
                                    daysModel = new InspectionScheduledModel(resultList.get(j).getScheduledId(), resultList.get(j).getStrUUID(), resultList.get(j).getStrStartsAt(), resultList.get(j).getStrDuration(), resultList.get(j).getStrWOStatus(), resultList.get(j).isEnforceTime(), resultList.get(j).getStrInspectionPerformedDate());
                                } else {
                                    continue;
                                }
                            }

                        } else if (!GroupInspection && !SingleInspection) {

                            daysModel = new InspectionScheduledModel(resultList.get(j).getScheduledId(), resultList.get(j).getStrUUID(), resultList.get(j).getStrStartsAt(), resultList.get(j).getStrDuration(), resultList.get(j).getStrWOStatus(), resultList.get(j).isEnforceTime(), resultList.get(j).getStrInspectionPerformedDate());
                        } else {
                            int count = helper.checkSingleOrGroupInspection(resultList.get(j).getStrUUID());
                            if (count > 0) {
                                daysModel = new InspectionScheduledModel(resultList.get(j).getScheduledId(), resultList.get(j).getStrUUID(), resultList.get(j).getStrStartsAt(), resultList.get(j).getStrDuration(), resultList.get(j).getStrWOStatus(), resultList.get(j).isEnforceTime(), resultList.get(j).getStrInspectionPerformedDate());

                            } else {
                                continue;
                            }
                        }


                    } else {
                        daysModel = new InspectionScheduledModel(resultList.get(j).getScheduledId(), resultList.get(j).getStrUUID(), resultList.get(j).getStrStartsAt(), resultList.get(j).getStrDuration(), resultList.get(j).getStrWOStatus(), resultList.get(j).isEnforceTime(), resultList.get(j).getStrInspectionPerformedDate());

                    }


                    // Only reached for a kept row, with daysModel freshly built in one of the
                    // branches above.
                    daysArryList.add(daysModel);

                }
            }

            // Set even when every schedule row was dropped, so a parent row can end up with an
            // empty days list.
            mainTempList.get(i).setDays(daysArryList);

        }
        // Shows the rows just built and decides between a loading footer and last page.
        loadInspectionTechnicianData();

    }

    /**
     * Returns true when today's three-letter English day name, compared ignoring case, appears in
     * the JSON array text: ["Sat","Sun"] on a Saturday gives true, and on a Monday false. Empty or
     * unparseable text is logged and gives false, so such rows stay in the list.
     */
    private boolean checkExcludeDays(String strExcludeDays) {

        boolean isWeekOffday = false;
        String strDayName;
        try {
            JSONArray jsonArray = new JSONArray(strExcludeDays);


            // Locale.ENGLISH keeps the day names as Mon to Sun whatever the device language,
            // matching the names used in the exclude lists; the day is taken from the system clock
            // in the default time zone.
            strDayName = new SimpleDateFormat("EEE", Locale.ENGLISH).format(System.currentTimeMillis());//To get current day in EEE format
            for (int j = 0; j < jsonArray.length(); j++) {

                if (jsonArray.getString(j).equalsIgnoreCase(strDayName)) {

                    isWeekOffday = true;

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return isWeekOffday;

    }

    private boolean checkGroupIdMainList(int groupId) {
        for (int i = 0; i < mainTempList.size(); i++) {
            mainTempList.get(i).getGroupId();
        }
        return false;
    }

    /**
     * Asks the database for the row count under the current status, team, offset and filter flags
     * and derives TOTAL_PAGES at 20 rows per page. Up to 20 rows, including 0, give one page and
     * set currentPage to 2, past TOTAL_PAGES, so loadInspectionTechnicianData marks the last page
     * and adds no loading footer.
     */
    private void getPageSize() {
        int size = 0;

        size = helper.getPageSize(strStatus, MaintenanceTeamId, offset, Filterable, isEnforceTime, GroupInspection, SingleInspection, Group_single_Enforcestatus);


        // 20 items per page
        if (size <= 20) {
            TOTAL_PAGES = 1;
            currentPage = 2;


        } else {
            // Dividing by 20.0f keeps the fraction, so ceil rounds up: 45 rows give ceil(2.25) = 3
            // pages, where integer division would give 2.
            TOTAL_PAGES = (int) Math.ceil(size / 20.0f);
        }


    }

    /**
     * Reads the arguments, wires search, chips, back and filter icons, creates the lists and the
     * empty adapter, then picks a load path. A filter saved in AppController is restored and its
     * first page loaded at once; with none saved, the unfiltered first page is loaded after a
     * short delay.
     */
    @SuppressLint("SetTextI18n")
    private void initView(View view) {
        // Argument keys read here are "asset_seq", "team_id" and "status"; "team_name" is read
        // further down for the heading.
        strQRCode = getArguments().getString("asset_seq");
        MaintenanceTeamId = getArguments().getInt("team_id");
        strStatus = getArguments().getString("status");


        recyclerView = view.findViewById(R.id.rc_inspection_scheduled_list);
        txtHeadingName = view.findViewById(R.id.txt_inspection_team_name);
        txtNoData = view.findViewById(R.id.txt_no_inspection_msg);
        txtNoData.setVisibility(View.GONE);
        txt_no_result_inspection = view.findViewById(R.id.txt_no_result_inspection);

        ImageView filter_inspection_search = view.findViewById(R.id.filter_inspection_search);
        LinearLayout layout_title = view.findViewById(R.id.layout_title);

        RelativeLayout Inspection_layout_search = view.findViewById(R.id.layout_search);
        searchViewOrder = view.findViewById(R.id.searchView);

        filter_inspection_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening search swaps the title bar for the search bar, and setIconified(false)
                // expands the SearchView so the user can type straight away.
                layout_title.setVisibility(View.GONE);
                Inspection_layout_search.setVisibility(View.VISIBLE);
                searchViewOrder.setIconified(false);

            }
        });
        ImageView Inspection_search_close = view.findViewById(R.id.img_layout_search_close);
        Inspection_search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the query without submitting it and resets the adapter filter with an
                // empty string, leaving the search bar open.
                searchViewOrder.setQuery("", false);
                childRecyclerAdapter.getFilter().filter("");

            }
        });
        ImageView Inspection_search_hide = view.findViewById(R.id.img_hide_search_content);
        Inspection_search_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same reset as the close icon, then also drops focus, hides the search
                // bar and brings the title back.
                searchViewOrder.setQuery("", false);
                searchViewOrder.clearFocus();
                Inspection_layout_search.setVisibility(View.GONE);
                layout_title.setVisibility(View.VISIBLE);
                childRecyclerAdapter.getFilter().filter("");

            }
        });


        searchViewOrder.setQueryHint("Search");

        searchViewOrder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // An empty query is not passed on; clearing the filter is left to the close and
                // hide icons, which call filter("").
                if (!query.equalsIgnoreCase("")) {

                    isSearch = true;
                    childRecyclerAdapter.getFilter().filter(query);
                }

                return false;
            }
        });
        chip_button_layout = view.findViewById(R.id.chip_button_layout);
        chipButton = view.findViewById(R.id.chip_button_inpsection);
        chipButtonMultiple = view.findViewById(R.id.chip_button_inpsection_multiple);

        // Clicking chipButton removes its half of the filter. If chipButtonMultiple is still shown
        // with an enforce-time text, only that enforce-time filter is reapplied with both kind
        // flags cleared; an empty or any other text returns without reloading. If
        // chipButtonMultiple is hidden, all filtering is dropped and the unfiltered first page
        // reloads.
        chipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chipButton.setVisibility(View.GONE);
                if (chipButtonMultiple.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(chipButtonMultiple.getText().toString()))
                        return;

                    if (chipButtonMultiple.getText().toString().equalsIgnoreCase("With EnforceTime")) {
                        // "withTime" is saved so that initView restores the same filter when the
                        // fragment is built again.
                        AppController.getInstance().setInspectionFilterTime("withTime");
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        setSingleInspection(FragmentInspectionChecklistDashboardStatus.this, false);
                        setGroupInspection(FragmentInspectionChecklistDashboardStatus.this, false);
                        setEnforceTime(FragmentInspectionChecklistDashboardStatus.this, true);
                        setMainList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        setMainTempList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        // loadData must run first: it resets offset, paging and the adapter before
                        // LoadFirstPage reads and adds rows.
                        runLoadData(FragmentInspectionChecklistDashboardStatus.this);
                        runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                    }else if (chipButtonMultiple.getText().toString().equalsIgnoreCase("Without EnforceTime")) {
                        AppController.getInstance().setInspectionFilterTime("WithoutTime");
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        setSingleInspection(FragmentInspectionChecklistDashboardStatus.this, false);
                        setGroupInspection(FragmentInspectionChecklistDashboardStatus.this, false);
                        setEnforceTime(FragmentInspectionChecklistDashboardStatus.this, false);
                        setMainList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        setMainTempList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        runLoadData(FragmentInspectionChecklistDashboardStatus.this);
                        runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                    } else{
                        return;
                    }
                } else{

                    AppController.getInstance().setInspectionFilterTime("");
                    // Only Filterable is cleared here; in LoadFirstPage a false Filterable keeps
                    // every non-excluded schedule row whatever the other flags hold.
                    Filterable = false;
                    setMainList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                    setMainTempList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                    runLoadData(FragmentInspectionChecklistDashboardStatus.this);
                    runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);


                }
            }
        });

        // Mirror of the handler above: removing chipButtonMultiple keeps whatever chipButton
        // shows. Its text picks the remaining filter among the two enforce-time texts, "Group
        // Inspection" and "Single Inspection"; an empty text returns early, and any other text
        // changes no flags and reloads nothing. With chipButton hidden, all filtering is dropped.
        chipButtonMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chipButtonMultiple.setVisibility(View.GONE);
                if (chipButton.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(chipButton.getText().toString())) {
                        return;
                    }

                    if (chipButton.getText().toString().equalsIgnoreCase("With EnforceTime")) {
                        AppController.getInstance().setInspectionFilterTime("withTime");
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        setSingleInspection(FragmentInspectionChecklistDashboardStatus.this, false);
                        setGroupInspection(FragmentInspectionChecklistDashboardStatus.this, false);
                        setEnforceTime(FragmentInspectionChecklistDashboardStatus.this, true);
                        setMainList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        setMainTempList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        runLoadData(FragmentInspectionChecklistDashboardStatus.this);
                        runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                    } else if (chipButton.getText().toString().equalsIgnoreCase("Without EnforceTime")) {
                        AppController.getInstance().setInspectionFilterTime("WithoutTime");
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        setSingleInspection(FragmentInspectionChecklistDashboardStatus.this, false);
                        setGroupInspection(FragmentInspectionChecklistDashboardStatus.this, false);
                        setEnforceTime(FragmentInspectionChecklistDashboardStatus.this, false);
                        setMainList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        setMainTempList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        runLoadData(FragmentInspectionChecklistDashboardStatus.this);
                        runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                    }else if (chipButton.getText().toString().equalsIgnoreCase("Group Inspection")) {
                        // The saved values written by the chip handlers are "withTime",
                        // "WithoutTime", "GroupInspection", "SingleInspection" and "", which
                        // initView matches when it restores a filter.
                        AppController.getInstance().setInspectionFilterTime("GroupInspection");
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        setSingleInspection(FragmentInspectionChecklistDashboardStatus.this, false);
                        setGroupInspection(FragmentInspectionChecklistDashboardStatus.this, true);
                        setEnforceTime(FragmentInspectionChecklistDashboardStatus.this, false);
                        setMainList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        setMainTempList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        runLoadData(FragmentInspectionChecklistDashboardStatus.this);
                        runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                    }else if (chipButton.getText().toString().equalsIgnoreCase("Single Inspection")) {
                        AppController.getInstance().setInspectionFilterTime("SingleInspection");
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        setSingleInspection(FragmentInspectionChecklistDashboardStatus.this, true);
                        setGroupInspection(FragmentInspectionChecklistDashboardStatus.this, false);
                        setEnforceTime(FragmentInspectionChecklistDashboardStatus.this, false);
                        setMainList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        setMainTempList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                        runLoadData(FragmentInspectionChecklistDashboardStatus.this);
                        runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                    }


                } else {

                    // Clearing the saved filter as well keeps a rebuilt fragment from restoring
                    // the chip that was just removed.
                    AppController.getInstance().setInspectionFilterTime("");
                    Filterable = false;
                    setMainList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                    setMainTempList(FragmentInspectionChecklistDashboardStatus.this, new ArrayList<>());
                    runLoadData(FragmentInspectionChecklistDashboardStatus.this);
                    runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);


                }

            }
        });


        // The back arrow in the title bar does the same navigation and filter reset as the
        // hardware back key.
        ImageView filter = view.findViewById(R.id.img_inspection_back);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.findNavController(getView()).popBackStack(R.id.fragment_inspection_checklist_details, true);
                Navigation.findNavController(getView()).popBackStack(R.id.fragment_inspection_sync_, true);
                Navigation.findNavController(getView()).navigate(R.id.fragment_inspection_list_dashboard, null);
               AppController.getInstance().setInspectionFilterTime("");
            }
        });

        txtHeadingName.setText(getArguments().getString("team_name"));

        // The lists are created before loadData because loadData reads mainTempList's size.
        mainList = new ArrayList<>();
        mainTempList = new ArrayList<>();
        groupModelLists = new ArrayList<InspectionGroupModel>();
        loadData();
        strCurrentDateTime = Utils.getCurrentDateTimeForInspection();
        strEndTime = ValidationUtils.getAddEndDateTime(strCurrentDateTime);


        filter_image_inspection = view.findViewById(R.id.filter_image_inspection);
        filter_image_inspection.setOnClickListener(this);

        progressBar = view.findViewById(R.id.bar_value);

        // Called after loadData, so the listener is bound to the layout manager loadData has just
        // created.
        setScrollListener();


        // Reads the saved filter; a blank value means no filter and leads to the unfiltered load
        // further down.
        inspection_filter_status = AppController.getInstance().getInspectionFilterTime();


        if (!TextUtils.isEmpty(inspection_filter_status.trim())) {


            // Values containing "@" name an inspection kind and an enforce-time choice, matched
            // ignoring case: "GroupInspection@withTime" sets GroupInspection and isEnforceTime and
            // shows both chips. An unrecognised "@" value returns before getPageSize and
            // LoadFirstPage, leaving the empty adapter from loadData.
            if (inspection_filter_status.contains("@")){
                if (inspection_filter_status.equalsIgnoreCase("GroupInspection@withTime")) {
                    chipButton.setText("Group Inspection");
                    chipButtonMultiple.setText("With EnforceTime");
                    chip_button_layout.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                    Filterable = true;
                    SingleInspection = false;
                    GroupInspection = true;
                    Group_single_Enforcestatus = false;
                    isEnforceTime = true;
                    mainList = new ArrayList<>();
                    mainTempList = new ArrayList<>();
                    loadData();


                } else if (inspection_filter_status.equalsIgnoreCase("GroupInspection@WithoutTime")) {
                    chipButton.setText("Group Inspection");
                    chipButtonMultiple.setText("Without EnforceTime");
                    txtNoData.setVisibility(View.GONE);
                    chip_button_layout.setVisibility(View.VISIBLE);
                    Filterable = true;
                    SingleInspection = false;
                    GroupInspection = true;
                    isEnforceTime = false;
                    mainList = new ArrayList<>();
                    mainTempList = new ArrayList<>();
                    loadData();

                }else if (inspection_filter_status.equalsIgnoreCase("SingleInspection@withTime")) {
                    chipButton.setText("Single Inspection");
                    chipButtonMultiple.setText("With EnforceTime");
                    chip_button_layout.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                    Filterable = true;
                    SingleInspection = true;
                    GroupInspection = false;
                    isEnforceTime = true;
                    Group_single_Enforcestatus = false;
                    mainList = new ArrayList<>();
                    mainTempList = new ArrayList<>();
                    loadData();


                } else if (inspection_filter_status.equalsIgnoreCase("SingleInspection@WithoutTime")) {
                    chipButton.setText("Single Inspection");
                    chipButtonMultiple.setText("Without EnforceTime");
                    txtNoData.setVisibility(View.GONE);
                    chip_button_layout.setVisibility(View.VISIBLE);
                    Filterable = true;
                    SingleInspection = true;
                    GroupInspection = false;
                    isEnforceTime = false;
                    Group_single_Enforcestatus = false;
                    mainList = new ArrayList<>();
                    mainTempList = new ArrayList<>();
                    loadData();

                } else {
                    return;
                }

            }else if (inspection_filter_status.equalsIgnoreCase("withTime")) {
                // A single-part value shows only chipButton and hides chipButtonMultiple, so
                // clicking the chip drops the whole filter.
                chipButton.setText("With Enforce Time");
                chip_button_layout.setVisibility(View.VISIBLE);
                chipButton.setVisibility(View.VISIBLE);
                chipButtonMultiple.setVisibility(View.GONE);
                txtNoData.setVisibility(View.GONE);
                Filterable = true;
                isEnforceTime = true;
                GroupInspection = false;
                SingleInspection = false;
                mainList = new ArrayList<>();
                mainTempList = new ArrayList<>();
                loadData();


            } else if (inspection_filter_status.equalsIgnoreCase("WithoutTime")) {
                chipButton.setText("Without Enforce Time");
                txtNoData.setVisibility(View.GONE);
                chip_button_layout.setVisibility(View.VISIBLE);
                chipButton.setVisibility(View.VISIBLE);
                chipButtonMultiple.setVisibility(View.GONE);
                Filterable = true;
                isEnforceTime = false;
                GroupInspection = false;
                SingleInspection = false;
                mainList = new ArrayList<>();
                mainTempList = new ArrayList<>();
                loadData();

            } else if (inspection_filter_status.equalsIgnoreCase("GroupInspection")) {
                chipButton.setText("Group Inspection");
                chip_button_layout.setVisibility(View.VISIBLE);
                chipButton.setVisibility(View.VISIBLE);
                chipButtonMultiple.setVisibility(View.GONE);
                txtNoData.setVisibility(View.GONE);
                Filterable = true;
                GroupInspection = true;
                SingleInspection = false;
                mainList = new ArrayList<>();
                mainTempList = new ArrayList<>();
                loadData();


            } else if (inspection_filter_status.equalsIgnoreCase("SingleInspection")) {
                chipButton.setText("Single Inspection");
                chip_button_layout.setVisibility(View.VISIBLE);
                chipButton.setVisibility(View.VISIBLE);
                chipButtonMultiple.setVisibility(View.GONE);
                txtNoData.setVisibility(View.GONE);
                Filterable = true;
                SingleInspection = true;
                GroupInspection = false;
                mainList = new ArrayList<>();
                mainTempList = new ArrayList<>();
                loadData();
            } else {
                // An unrecognised saved value returns here, and nothing is loaded into the list.
                return;
            }


            // Restored filters load the first page straight away, after getPageSize has set the
            // page count.
            getPageSize();
            LoadFirstPage();
        } else {
            // Unfiltered start: the progress bar is shown, and getPageSize and LoadFirstPage are
            // posted with a 500 ms delay on a Handler created on the main thread, so they run
            // after onCreateView has returned; loadInspectionTechnicianData hides the bar again.
            if (isCheckTechnicianDashboard()) {
                progressBar.setVisibility(View.VISIBLE);

                requireActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                runGetPageSize(FragmentInspectionChecklistDashboardStatus.this);
                                runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                            }
                        }, 500);
                    }
                });

            } else {

                // The server path runs only when the device is online; offline, this branch loads
                // nothing.
                if (Utils.isOnline(mContext)) callStatusAPICall();
            }


        }


    }


    private boolean isCheckTechnicianDashboard() {
        // Gson reads the stored module list, and the TypeToken carries the generic
        // List<MainResponse> type that a plain class literal would lose.
        Gson gson = new Gson();
        String jsonData = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        Type type = new TypeToken<List<MainResponse>>() {
        }.getType();
        List<MainResponse> dataList = gson.fromJson(jsonData, type);

        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getTitle().equalsIgnoreCase("Inspection Schedule")) {

                for (int j = 0; j < dataList.get(i).subModulesList.size(); j++) {

                    "technician_dashboard".equalsIgnoreCase(dataList.get(i).subModulesList.get(j).id);
                }

            }
        }
        // the technician dashboard is always used
        return true;
    }


    /**
     * Last step of LoadFirstPage: hides the progress bar and adds mainTempList to the adapter. A
     * loading footer is added while currentPage is at most TOTAL_PAGES, so the first load of a
     * 3-page result with currentPage 0 gets one; a one-page result, where getPageSize set
     * currentPage to 2, is marked as the last page instead. An empty list shows the no-data
     * message and puts "Inspection Checklist" in the heading.
     */
    private void loadInspectionTechnicianData() {
        progressBar.setVisibility(View.GONE);
        if (mainTempList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            childRecyclerAdapter.addAll(mainTempList);
            if (currentPage <= TOTAL_PAGES) {

                childRecyclerAdapter.addLoadingFooter();
            } else {
                isLastPage = true;
            }

        } else {

            progressBar.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            txtHeadingName.setText("Inspection Checklist");
        }

    }


    /**
     * Runs from the scroll listener after currentPage has gone up by 1 and offset by 20. It
     * repeats LoadFirstPage's read, exclude-day check and schedule filtering at the new offset,
     * then swaps the loading footer for the new rows. With a non-zero team id both lists are
     * replaced first, so only this page's rows reach the adapter.
     */
    private void loadNextPage() {
        Log.d("Page_Number", "loadNextPage: " + currentPage);
        if (MaintenanceTeamId != 0) {
            mainList = new ArrayList<>();
            mainTempList = new ArrayList<>();
        }


        // The same query as LoadFirstPage with the same flags; only the offset differs, so a
        // filter change between pages also changes what this page returns.
        mainList = helper.getInspectionDashboardData(strStatus, MaintenanceTeamId, offset, Filterable, isEnforceTime, GroupInspection, SingleInspection, Group_single_Enforcestatus);
        for (int i = 0; i < mainList.size(); i++) {
            if (!checkExcludeDays(mainList.get(i).getStrExcludeDays())) {
                mainList.get(i).setStartInspectionEnabled(true);

                mainTempList.add(mainList.get(i));
            }
        }

        for (int i = 0; i < mainTempList.size(); i++) {
            daysArryList = new ArrayList<InspectionScheduledModel>();
            String QrCode = mainTempList.get(i).getStrQrCode();
            int groupId = mainTempList.get(i).getGroupId();
            String dateTime = mainTempList.get(i).getStrInspectionPerformedDate();
            String etDateTime = mainTempList.get(i).getStrWOStatus();


            // Schedule rows for this parent's QR code, group, status and date, filtered by the
            // same rules as in LoadFirstPage.
            ArrayList<InspectionListModel> resultList = helper.getDaysList(QrCode, groupId, strStatus, dateTime);

            for (int j = 0; j < resultList.size(); j++) {

                if (!checkExcludeDays(resultList.get(j).getStrExcludeDays())) {

                    if (Filterable) {
                        if (SingleInspection) {

                            if (SingleInspection == false && GroupInspection == false) {
                                daysModel = new InspectionScheduledModel(resultList.get(j).getScheduledId(), resultList.get(j).getStrUUID(), resultList.get(j).getStrStartsAt(), resultList.get(j).getStrDuration(), resultList.get(j).getStrWOStatus(), resultList.get(j).isEnforceTime(), resultList.get(j).getStrInspectionPerformedDate());
                            } else {
                                int count = helper.checkSingleOrGroupInspection(resultList.get(j).getStrUUID());
                                if (count == 0) {
                                    daysModel = new InspectionScheduledModel(resultList.get(j).getScheduledId(), resultList.get(j).getStrUUID(), resultList.get(j).getStrStartsAt(), resultList.get(j).getStrDuration(), resultList.get(j).getStrWOStatus(), resultList.get(j).isEnforceTime(), resultList.get(j).getStrInspectionPerformedDate());
                                } else {
                                    continue;
                                }

                            }

                        } else if (!GroupInspection && !SingleInspection) {

                            daysModel = new InspectionScheduledModel(resultList.get(j).getScheduledId(), resultList.get(j).getStrUUID(), resultList.get(j).getStrStartsAt(), resultList.get(j).getStrDuration(), resultList.get(j).getStrWOStatus(), resultList.get(j).isEnforceTime(), resultList.get(j).getStrInspectionPerformedDate());
                        } else {
                            int count = helper.checkSingleOrGroupInspection(resultList.get(j).getStrUUID());
                            if (count > 0) {
                                daysModel = new InspectionScheduledModel(resultList.get(j).getScheduledId(), resultList.get(j).getStrUUID(), resultList.get(j).getStrStartsAt(), resultList.get(j).getStrDuration(), resultList.get(j).getStrWOStatus(), resultList.get(j).isEnforceTime(), resultList.get(j).getStrInspectionPerformedDate());

                            } else {
                                continue;
                            }
                        }


                    } else {
                        daysModel = new InspectionScheduledModel(resultList.get(j).getScheduledId(), resultList.get(j).getStrUUID(), resultList.get(j).getStrStartsAt(), resultList.get(j).getStrDuration(), resultList.get(j).getStrWOStatus(), resultList.get(j).isEnforceTime(), resultList.get(j).getStrInspectionPerformedDate());

                    }


                    daysArryList.add(daysModel);

                }
            }

            // Each parent row gets the days list built for it in this pass, even when that list is
            // empty.
            mainTempList.get(i).setDays(daysArryList);

        }
        // The footer is taken off before the new rows are added, so it never sits between two
        // pages of rows.
        childRecyclerAdapter.removeLoadingFooter();

        // Clearing the flag lets the scroll listener request the next page again.
        isLoading = false;
        if (mainTempList != null && mainTempList.size() > 0) {
            childRecyclerAdapter.addAll(mainTempList);
        }

        // The footer comes back unless currentPage has reached TOTAL_PAGES. With 45 rows and 3
        // pages, scrolls take currentPage to 1 and 2 at offsets 20 and 40 with a footer each time;
        // at 3 the last page is marked and the adapter refreshed.
        if (currentPage != TOTAL_PAGES) childRecyclerAdapter.addLoadingFooter();
        else {
            isLastPage = true;
            childRecyclerAdapter.removeLoadingFooter();
            isLoading = false;
            childRecyclerAdapter.notifyDataSetChanged();
        }
    }


    private void setScrollListener() {

        // Attaches a PaginationScrollListener bound to the current layoutManager; it reads the
        // total pages, last-page flag and loading flag through the static accessors.
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            public int getTotalPageCount() {
                return getTotalPages(FragmentInspectionChecklistDashboardStatus.this);
            }

            @Override
            public boolean isLastPage() {
                return checkIsLastPage(FragmentInspectionChecklistDashboardStatus.this);
            }

            @Override
            public boolean isLoading() {
                return checkIsLoading(FragmentInspectionChecklistDashboardStatus.this);
            }

            @Override
            public void loadMoreItems() {
                // Marks loading, then advances currentPage by one and offset by one page of 20.
                markLoading(FragmentInspectionChecklistDashboardStatus.this);
                setCurrentPage(FragmentInspectionChecklistDashboardStatus.this, getCurrentPage(FragmentInspectionChecklistDashboardStatus.this) + 1);

                offset += 20;


                // loadNextPage runs 2000 ms later on a Handler of the current thread and reads
                // with whatever offset is current when the delay ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runLoadNextPage(FragmentInspectionChecklistDashboardStatus.this);
                    }
                }, 2000);
            }
        });
    }





    @Override
    public void tokenResponse() {
        callStatusAPICall();
    }



    @Override
    public void onChildDataUUID(String uuid, int scheduled_id, String hx_inspection_date, String name, String countExcludes) {
        Bundle bundle = new Bundle();
        bundle.putString("uuid", uuid);
        bundle.putInt("scheduled_id", scheduled_id);
        bundle.putString("asset_seq", strQRCode);
        bundle.putBoolean("is_status_list", true);
        bundle.putInt("MaintenanceTeamId", MaintenanceTeamId);
        bundle.putString("team_name", getArguments().getString("team_name"));

        bundle.putString("strStatus", strStatus);
        bundle.putString("hx_inspection_date", hx_inspection_date);
        bundle.putString("name", name);
        bundle.putString("countExcludes", countExcludes);


        Navigation.findNavController(getView()).navigate(R.id.action_fragment_dashboard_status_list_to_fragment_inspection_checklist_details, bundle);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.filter_image_inspection) {

            Intent nIntent = new Intent(mContext, FilterInspectionActivity.class);
            // Request code 101 is the value onActivityResult checks before applying the chosen
            // filter.
            startActivityForResult(nIntent, 101);


        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                chip_button_layout.setVisibility(View.VISIBLE);
                if (data != null && data.hasExtra("EnforceTime")) {
                    boolean EnforceTime = data.getBooleanExtra("EnforceTime", false);
                    // Enforce time on its own: one chip reading "With Enforce Time", both kind
                    // flags cleared and Group_single_Enforcestatus false.
                    if (EnforceTime) {
                        chipButton.setVisibility(View.VISIBLE);
                        chipButtonMultiple.setVisibility(View.GONE);
                        chipButton.setText("With Enforce Time");
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        isEnforceTime = true;
                        GroupInspection = false;
                        SingleInspection = false;
                        Group_single_Enforcestatus = false;
                        mainList = new ArrayList<>();
                        mainTempList = new ArrayList<>();
                        loadData();
                        progressBar.setVisibility(View.VISIBLE);
                        // getPageSize runs after loadData so the one-page currentPage value it may
                        // set is not reset, and before LoadFirstPage, which reads TOTAL_PAGES.
                        runGetPageSize(FragmentInspectionChecklistDashboardStatus.this);
                        setScrollListener();
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Posting defers the first-page read to a later message on the main thread
                        // instead of running it inside the result callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                            }
                        });


                        return;
                    }


                } else if (data != null && data.hasExtra("withOutEnforceTime")) {
                    boolean withOutEnforceTime = data.getBooleanExtra("withOutEnforceTime", false);
                    // Without enforce time: same as the branch above, with isEnforceTime false and
                    // the chip reading "Without Enforce Time".
                    if (withOutEnforceTime) {
                        chipButton.setText("Without Enforce Time");
                        chipButton.setVisibility(View.VISIBLE);
                        chipButtonMultiple.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        isEnforceTime = false;
                        GroupInspection = false;
                        SingleInspection = false;
                        Group_single_Enforcestatus = false;
                        mainList = new ArrayList<>();
                        mainTempList = new ArrayList<>();
                        loadData();
                        progressBar.setVisibility(View.VISIBLE);
                        runGetPageSize(FragmentInspectionChecklistDashboardStatus.this);
                        setScrollListener();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                            }
                        });
                        return;
                    }

                } else if (data != null && data.hasExtra("Backpressed")) {
                    boolean Backpressed = data.getBooleanExtra("Backpressed", false);
                    // "Backpressed" clears every filter flag and hides the chips, then reloads the
                    // unfiltered list the same way as a filter change.
                    if (Backpressed) {
                        chip_button_layout.setVisibility(View.GONE);
                        chipButton.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.GONE);
                        Filterable = false;
                        Group_single_Enforcestatus = false;
                        isEnforceTime = false;
                        GroupInspection = false;
                        SingleInspection = false;

                        mainList = new ArrayList<>();
                        mainTempList = new ArrayList<>();
                        loadData();
                        progressBar.setVisibility(View.VISIBLE);
                        runGetPageSize(FragmentInspectionChecklistDashboardStatus.this);
                        setScrollListener();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                            }
                        });
                        return;
                    }


                } else if (data != null && data.hasExtra("GroupInspection")) {
                    // The local boolean shadows the GroupInspection field, so the field itself is
                    // written through "this" below.
                    boolean GroupInspection = data.getBooleanExtra("GroupInspection", false);
                    if (GroupInspection) {
                        chipButton.setText("Group Inspection");
                        chipButton.setVisibility(View.VISIBLE);
                        chipButtonMultiple.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        this.GroupInspection = true;
                        this.SingleInspection = false;
                        // Plain Group Inspection is one of the two cases that send
                        // Group_single_Enforcestatus as true to the queries.
                        Group_single_Enforcestatus = true;
                        mainList = new ArrayList<>();
                        mainTempList = new ArrayList<>();
                        loadData();
                        progressBar.setVisibility(View.VISIBLE);
                        runGetPageSize(FragmentInspectionChecklistDashboardStatus.this);
                        setScrollListener();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                            }
                        });

                        return;
                    }


                } else if (data != null && data.hasExtra("SingleInspection")) {
                    // As in the group branch, the local boolean shadows the field, hence the
                    // "this" writes.
                    boolean SingleInspection = data.getBooleanExtra("SingleInspection", false);
                    if (SingleInspection) {
                        chipButton.setText("Single Inspection");
                        chipButton.setVisibility(View.VISIBLE);
                        chipButtonMultiple.setVisibility(View.GONE);
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        this.SingleInspection = true;
                        Group_single_Enforcestatus = true;
                        this.GroupInspection = false;
                        mainList = new ArrayList<>();
                        mainTempList = new ArrayList<>();
                        loadData();
                        progressBar.setVisibility(View.VISIBLE);
                        runGetPageSize(FragmentInspectionChecklistDashboardStatus.this);
                        setScrollListener();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                            }
                        });
                        return;
                    }


                } else if (data != null && data.hasExtra("Single EnforceTime")) {
                    // The extra key contains a space. This combined filter shows both chips, kind
                    // on chipButton and enforce-time on chipButtonMultiple, so either half can be
                    // removed on its own.
                    boolean Single_EnforceTime = data.getBooleanExtra("Single EnforceTime", false);
                    if (Single_EnforceTime) {
                        chipButton.setText("Single Inspection");
                        chipButtonMultiple.setText("With EnforceTime");
                        chipButton.setVisibility(View.VISIBLE);
                        chipButtonMultiple.setVisibility(View.VISIBLE);
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        this.SingleInspection = true;
                        this.GroupInspection = false;
                        this.isEnforceTime = true;
                        Group_single_Enforcestatus = false;
                        mainList = new ArrayList<>();
                        mainTempList = new ArrayList<>();
                        loadData();
                        progressBar.setVisibility(View.VISIBLE);
                        runGetPageSize(FragmentInspectionChecklistDashboardStatus.this);
                        setScrollListener();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                            }
                        });
                        return;
                    }


                } else if (data != null && data.hasExtra("Single without EnforceTime")) {
                    boolean Single_without_EnforceTime = data.getBooleanExtra("Single without EnforceTime", false);
                    // Single inspection without enforce time: both chips shown, SingleInspection
                    // on, isEnforceTime off, Group_single_Enforcestatus false.
                    if (Single_without_EnforceTime) {
                        chipButton.setText("Single Inspection");
                        chipButtonMultiple.setText("Without EnforceTime");
                        chipButton.setVisibility(View.VISIBLE);
                        chipButtonMultiple.setVisibility(View.VISIBLE);
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        this.SingleInspection = true;
                        this.GroupInspection = false;
                        isEnforceTime = false;
                        Group_single_Enforcestatus = false;
                        mainList = new ArrayList<>();
                        mainTempList = new ArrayList<>();
                        loadData();
                        progressBar.setVisibility(View.VISIBLE);
                        runGetPageSize(FragmentInspectionChecklistDashboardStatus.this);
                        setScrollListener();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                            }
                        });
                        return;
                    }


                } else if (data != null && data.hasExtra("Group EnforceTime")) {
                    boolean Group_EnforceTime = data.getBooleanExtra("Group EnforceTime", false);
                    // Group inspection with enforce time: both chips shown, GroupInspection and
                    // isEnforceTime on, Group_single_Enforcestatus false.
                    if (Group_EnforceTime) {
                        chipButton.setText("Group Inspection");
                        chipButtonMultiple.setText("With EnforceTime");
                        chipButton.setVisibility(View.VISIBLE);
                        chipButtonMultiple.setVisibility(View.VISIBLE);
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        this.SingleInspection = false;
                        this.GroupInspection = true;
                        Group_single_Enforcestatus = false;
                        this.isEnforceTime = true;
                        mainList = new ArrayList<>();
                        mainTempList = new ArrayList<>();
                        loadData();
                        progressBar.setVisibility(View.VISIBLE);
                        runGetPageSize(FragmentInspectionChecklistDashboardStatus.this);
                        setScrollListener();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                            }
                        });
                        return;
                    }


                } else if (data != null && data.hasExtra("Group without EnforceTime")) {
                    // Unlike the other branches, this one does not return. It relies on being the
                    // last branch.
                    boolean Group_without_EnforceTime = data.getBooleanExtra("Group without EnforceTime", false);
                    // Group inspection without enforce time: both chips shown, GroupInspection on,
                    // isEnforceTime and Group_single_Enforcestatus off.
                    if (Group_without_EnforceTime) {
                        chipButton.setText("Group Inspection");
                        chipButtonMultiple.setText("Without EnforceTime");
                        chipButton.setVisibility(View.VISIBLE);
                        chipButtonMultiple.setVisibility(View.VISIBLE);
                        txtNoData.setVisibility(View.GONE);
                        Filterable = true;
                        this.SingleInspection = false;
                        this.GroupInspection = true;
                        Group_single_Enforcestatus = false;
                        this.isEnforceTime = false;
                        mainList = new ArrayList<>();
                        mainTempList = new ArrayList<>();
                        loadData();
                        progressBar.setVisibility(View.VISIBLE);
                        runGetPageSize(FragmentInspectionChecklistDashboardStatus.this);
                        setScrollListener();
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                runLoadFirstPage(FragmentInspectionChecklistDashboardStatus.this);
                            }
                        });
                    }


                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
