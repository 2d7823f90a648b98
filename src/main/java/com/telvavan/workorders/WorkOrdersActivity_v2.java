/*
 * Shows a paged list of maintenance work orders. Each page is fetched from the server, written
 * into the local database through DatabaseHelper, and then read back from that database to fill
 * the paginated adapter; when offline, the local store is read directly. onCreateView calls
 * initView, and onStart then rebuilds the adapter and scroll listener and starts a load, so the
 * views must be bound before onStart runs. Accepting orders is a chain of requests: check the
 * order's current state, then send a state change to assigned and fetch its checklist questions
 * into the local store. Several views and filter values are held in public static fields.
 */
package com.telvavan.workorders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.pagination.PaginationScrollListener;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.WorkOrderAcceptConfirmationDialogAdapter;
import com.telvavan.workorders.adapter.WorkOrdersListPaginationAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * The list adapter reports row taps through onClick(OrdersBean). Of the parts callbacks, only
 * doneCheckListData does any work. The token-refresh callback re-runs the order query.
 */
public class WorkOrdersActivity_v2 extends Fragment implements View.OnClickListener, WorkOrdersListPaginationAdapter.RecyclerViewClickListener, APICallWorkOrderPartsFragment.WorkOrderPartsResponse, RefrechTokenForFragment.TokenResponseAPI {
    /**
     * Page index restored by onStart on every start. It is compared with TOTAL_PAGES to decide
     * whether a loading footer is added.
     */
    private static final int PAGE_START = 0;
    /**
     * Request code sent with the location permission request made in requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Priority ids from the filter screen with quotes and brackets stripped. For example,
     * ["3","5"] becomes 3,5.
     */
    public static String PriorityWOIds;
    private static final String TAG = "MainActivity";
    /**
     * Bottom sheet behaviour bound in initView. The drag callback and the cancel button of the
     * confirmation dialog read it through this static field.
     */
    public static BottomSheetBehavior behavior;
    @SuppressLint({"StaticFieldLeak"})
    public static Button btnAcceptMulOrders;
    /**
     * Filter results copied from the filter screen's intent extras in onActivityResult.
     */
    public static String equipmentIds;
    public static String locationIds;
    public static String returnString;
    public static String strFilterFrom;
    public static String teamIds;
    public static TextView txtNoResultFound;
    public static TextView txtSeeMore;
    /**
     * Page count worked out from the server's "length" value, or from the offline row count. The
     * scroll listener and loadFirstPage/loadNextPage read it. onStart does not reset it, so the
     * previous value decides which branch of the page arithmetic runs.
     */
    private int TOTAL_PAGES;
    WorkOrdersListPaginationAdapter adapter;
    APICallWorkOrderPartsFragment apicall;
    OrdersBean bean;
    /**
     * Order tapped while in the ready state. callOrdersStatusServer reads it to fetch checklist
     * questions when a single order is accepted.
     */
    private OrdersBean singleAcceptOrder;
    String display_name;
    DatabaseHelper helper;
    ImageView imgBack;
    ImageView imgSearchLayoutClose;
    ImageView imgSearchOrders;
    private LinearLayout layoutAcceptOrders;
    private LinearLayout layoutRejectOrders;
    RelativeLayout layoutSearch;
    LinearLayout layoutTitle;
    LinearLayoutManager linearLayoutManager;
    /**
     * Orders selected in the adapter. onClick, onClick(OrdersBean) and checkAcceptMultipleOrders
     * reassign it, and itrate indexes into it during a multi-order accept.
     */
    ArrayList<OrdersBean> list;
    CaptureCurrentLocation location;
    Context mContext;
    /**
     * Current loading dialog. Loads and accepts replace it with a new instance, and the response
     * handlers dismiss and hide whichever instance is current.
     */
    private Dialog mDialog;
    ArrayList<OrdersBean> newListBean;
    RefrechTokenForFragment refrechTokenForFragment;
    SearchView searchViewOrder;
    String strDomain;
    /**
     * List mode label read from settings, or set to "Search" by the see-more link. It picks the
     * local query, the empty-result message and the back navigation.
     */
    String strFrom;
    String strStartSycnTime;
    String strTeamId;
    String strTeamName;
    /**
     * Copies of the mode and team taken in initView. getWorkOrdersService restores them when an
     * unrecognised mode returns no rows.
     */
    String strTempFrom;
    String strTempTeamId;
    String strTempTeamName;
    SwipeRefreshLayout swipeLayout;
    TextView txtHeaderTeamName;
    TextView txt_header_work_order;
    private View view;
    RecyclerView viewOrders;
    /**
     * Set by the scroll listener before a follow-on page is requested and cleared in loadNextPage.
     * It tells the server response handler whether to append a page or load the first one.
     */
    private boolean isLoading = false;
    /**
     * True while the search box holds text; the scroll listener does not page while it is set.
     */
    private boolean isSearch = false;
    private boolean isLastPage = false;
    private int currentPage = 0;
    /**
     * Page size sent to the server. The scroll listener adds 20 to offset for each page, and the
     * same offset is passed to the local database reads.
     */
    int limit = 20;
    int offset = 0;
    /**
     * Position in list of the order being accepted during a multi-order walk. Handlers that start
     * a walk reset it to 0, and it rises by one as each order is handled or skipped.
     */
    int itrate = 0;

    /**
     * Sends a PUT that sets the order's state to assigned with the signed-in employee id. A single
     * accept targets the tapped order id; a multi accept targets the order at itrate. The
     * checklist question request is queued before the state change, so it does not wait for the
     * outcome of the state change.
     */
    public void callOrdersStatusServer(final int orderId, final String acceptFrom, final String strOrderId, final JSONArray answeredData, final JSONArray checkLists) {
        // Falls back to 0 when no employee id is stored.
        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject values = new JSONObject();
        try {
            values.put("state", "assigned");
            values.put("employee_id", employeeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // callMORStatusService passes "single" for a tapped order and an empty acceptFrom for a
        // multi accept, so the empty string selects the itrate branch here. The single branch
        // builds the id list with SharedHelpers.wrap; the other branch brackets the id inline, for
        // example [812].
        final String strIDs = acceptFrom.equalsIgnoreCase("single") ? SharedHelpers.wrap(orderId, "[", "]")
                : "[" + this.list.get(this.itrate).getmId() + "]";
        // Checklist questions are fetched for the tapped order when a single order is accepted,
        // and for the order at itrate otherwise.
        final OrdersBean questionOrder = acceptFrom.equalsIgnoreCase("single") ? this.singleAcceptOrder : this.list.get(this.itrate);
        // The order's checklist ids are sent as the operations_ids query value of the checklist
        // request.
        callQuestionIds(questionOrder.getmOrderId(), questionOrder.getmChecklistIds(), "assigned", answeredData, checkLists);
        final String requestBody = values.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.MYORDERS_STATUS_URL, new Response.Listener<String>() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onResponse(String response) {
                // Only a body of exactly "true", ignoring case, counts as accepted; any other body
                // falls through with no action.
                if (response.equalsIgnoreCase("true")) {
                    // Matches the "Single" passed from showAcceptConfirmation and the "single"
                    // checked earlier, since the comparison ignores case.
                    if (acceptFrom.equalsIgnoreCase("Single")) {
                        // The dialog is dismissed when showing and then hidden as well, so it is
                        // not left visible whatever state it was in.
                        if (WorkOrdersActivity_v2.this.mDialog.isShowing()) {
                            WorkOrdersActivity_v2.this.mDialog.dismiss();
                        }
                        WorkOrdersActivity_v2.this.mDialog.hide();
                        // Updates the local copy before navigating: assigned-to name, accepted
                        // flag, and the flag status set to "assigned". The details screen then
                        // reads the accepted state.
                        WorkOrdersActivity_v2.this.helper.updateAssignedToData("" + orderId, "" + ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
                        WorkOrdersActivity_v2.this.helper.updateAcceptStatus(strOrderId, true);
                        WorkOrdersActivity_v2.this.helper.updateFlagStatus(strOrderId, 0, "assigned", 0, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", strOrderId);
                        bundle.putInt("OrderUniqId", orderId);
                        // Passes both the display order id and the numeric id, the same bundle
                        // keys used by onClick(OrdersBean) and doneCheckListData.
                        Navigation.findNavController(WorkOrdersActivity_v2.this.view).navigate(R.id.action_workOrdersActivity_v2_to_work_order_details, bundle);
                        return;
                    }
                    // Multi accept: records the same local updates against the order at itrate,
                    // then advances itrate and re-enters checkAcceptMultipleOrders. The next
                    // order's requests therefore start only after this response arrives, which
                    // keeps the walk sequential.
                    WorkOrdersActivity_v2.this.helper.updateAssignedToData("" + WorkOrdersActivity_v2.this.list.get(WorkOrdersActivity_v2.this.itrate).getmId(), "" + ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
                    WorkOrdersActivity_v2.this.helper.updateAcceptStatus(WorkOrdersActivity_v2.this.list.get(WorkOrdersActivity_v2.this.itrate).getmOrderId(), true);
                    WorkOrdersActivity_v2.this.helper.updateFlagStatus(WorkOrdersActivity_v2.this.list.get(WorkOrdersActivity_v2.this.itrate).getmOrderId(), 0, "assigned", 0, 0);
                    WorkOrdersActivity_v2.this.itrate++;
                    WorkOrdersActivity_v2.this.checkAcceptMultipleOrders();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("Error", volleyError.toString());
                // On failure itrate is not advanced and no further call is made, so a multi-order
                // walk stops at this order after the toast.
                APIErrorStatus.getErrorStatus(volleyError);
                if (WorkOrdersActivity_v2.this.mDialog.isShowing()) {
                    WorkOrdersActivity_v2.this.mDialog.dismiss();
                }
                Toast.makeText(WorkOrdersActivity_v2.this.mContext, "Unable to accept the work order", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Form parameters: model, the JSON values object as text, and the bracketed id
                // list.
                HashMap params = RequestParams.createMap("model", "mro.order");
                params.put("values", requestBody);
                params.put("ids", strIDs);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Sets a 300000 ms (five-minute) timeout and a retry count of -1, so a request that times
        // out is not retried.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue; the listeners run on the main thread.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    // Static accessors used by the listeners and callbacks of this screen.
    public static int getCurrentPage(WorkOrdersActivity_v2 workOrdersActivity_v2) {
        return workOrdersActivity_v2.currentPage;
    }

    public static Dialog getProgressDialog(WorkOrdersActivity_v2 workOrdersActivity_v2) {
        return workOrdersActivity_v2.mDialog;
    }

    public static View getRootView(WorkOrdersActivity_v2 workOrdersActivity_v2) {
        return workOrdersActivity_v2.view;
    }

    public static int getTotalPages(WorkOrdersActivity_v2 workOrdersActivity_v2) {
        return workOrdersActivity_v2.TOTAL_PAGES;
    }

    /**
     * Binds views, reads the list mode, domain and team from settings, and wires every click,
     * bottom sheet and refresh listener. onStart relies on the fields set here (helper,
     * viewOrders, searchViewOrder, txtHeaderTeamName), so this has to run first, as onCreateView
     * does.
     */
    private void initView(View view) {
        // Every list load and checklist insert on this screen goes through this helper.
        this.helper = new DatabaseHelper(this.mContext);
        this.txt_header_work_order = (TextView) view.findViewById(R.id.txt_header_work_order);
        String workordersTitle = AppController.getInstance().getWorkordersTitle();
        // Uses the title from AppController when it has non-blank text; otherwise it uses the
        // string resource.
        if (workordersTitle != null && !TextUtils.isEmpty(workordersTitle.trim())) {
            this.txt_header_work_order.setText(workordersTitle);
        } else {
            this.txt_header_work_order.setText(getResources().getString(R.string.work_orders));
        }
        this.location = new CaptureCurrentLocation(this.mContext);
        // Read once here, and again after a filter result; an empty string when unset.
        this.strFrom = ApplicationSettings.read(Utils.FROM, "");
        String tempFrom = Utils.WO_TEMP_FROM;
        this.strTempFrom = tempFrom;
        // For example "Team-pause" gives "pause", and "Open Orders" gives "ready".
        strFilterFrom = splitFilterDataFrom(tempFrom);
        Log.i("SPLIT_DATA", strFilterFrom);
        this.strDomain = ApplicationSettings.read(Utils.DOMAIN, "");
        // The current and temporary copies start equal. The temporary ones stay unchanged so they
        // can be restored after an empty result.
        this.strTeamName = ApplicationSettings.read(Utils.TEAMNAME_V2, "");
        this.strTempTeamName = ApplicationSettings.read(Utils.TEAMNAME_V2, "");
        this.strTeamId = ApplicationSettings.read(Utils.TEAMID_V2, "");
        this.strTempTeamId = ApplicationSettings.read(Utils.TEAMID_V2, "");
        this.txtHeaderTeamName = (TextView) view.findViewById(R.id.txt_header_team_name);
        txtNoResultFound = (TextView) view.findViewById(R.id.txt_no_results_found);
        TextView seeMoreText = (TextView) view.findViewById(R.id.txt_see_more);
        txtSeeMore = seeMoreText;
        seeMoreText.setOnClickListener(this);
        this.viewOrders = (RecyclerView) view.findViewById(R.id.orders_list);
        View bottomSheet = view.findViewById(R.id.bottom_sheet);
        // Stored in the static field so the drag callback and the cancel handler can reach it.
        behavior = BottomSheetBehavior.from(bottomSheet);
        LinearLayout acceptOrdersLayout = (LinearLayout) bottomSheet.findViewById(R.id.ll_select_from_accept_orders);
        this.layoutAcceptOrders = acceptOrdersLayout;
        acceptOrdersLayout.setOnClickListener(this);
        LinearLayout rejectOrdersLayout = (LinearLayout) bottomSheet.findViewById(R.id.ll_select_reject_work_orders);
        this.layoutRejectOrders = rejectOrdersLayout;
        rejectOrdersLayout.setOnClickListener(this);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheetView, float slideOffset) {
                Log.i("Slide", "slided");
            }

            @Override
            public void onStateChanged(View bottomSheetView, int newState) {
                // Any drag snaps the sheet back to expanded, so the user cannot drag it closed;
                // the cancel button collapses it in code.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    WorkOrdersActivity_v2.behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
        this.layoutSearch = (RelativeLayout) view.findViewById(R.id.layout_search);
        this.layoutTitle = (LinearLayout) view.findViewById(R.id.layout_title);
        this.searchViewOrder = (SearchView) view.findViewById(R.id.searchView);
        this.imgSearchLayoutClose = (ImageView) view.findViewById(R.id.img_layout_search_close);
        ImageView searchOrdersImage = (ImageView) view.findViewById(R.id.img_search_orders);
        this.imgSearchOrders = searchOrdersImage;
        searchOrdersImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkOrdersActivity_v2.this.layoutTitle.setVisibility(View.GONE);
                WorkOrdersActivity_v2.this.layoutSearch.setVisibility(View.VISIBLE);
                // Opens the search field for typing instead of leaving it as an icon.
                WorkOrdersActivity_v2.this.searchViewOrder.setIconified(false);
            }
        });
        this.imgSearchLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the text without submitting and leaves the search row open.
                WorkOrdersActivity_v2.this.searchViewOrder.setQuery("", false);
            }
        });
        ((ImageView) view.findViewById(R.id.img_hide_search_content)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the query and focus, then swaps the search row back for the title row.
                WorkOrdersActivity_v2.this.searchViewOrder.setQuery("", false);
                WorkOrdersActivity_v2.this.searchViewOrder.clearFocus();
                WorkOrdersActivity_v2.this.layoutSearch.setVisibility(View.GONE);
                WorkOrdersActivity_v2.this.layoutTitle.setVisibility(View.VISIBLE);
            }
        });
        Button acceptOrdersButton = (Button) view.findViewById(R.id.btn_accept_mul_orders);
        btnAcceptMulOrders = acceptOrdersButton;
        acceptOrdersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkOrdersActivity_v2 workOrdersActivity_v2 = WorkOrdersActivity_v2.this;
                Context context = workOrdersActivity_v2.mContext;
                // Starts the multi-order walk straight away, with no confirmation dialog, using a
                // fresh loading dialog and itrate reset to 0.
                workOrdersActivity_v2.mDialog = Utils.showLoadingDialog(context, context.getResources().getString(R.string.loading_msg));
                WorkOrdersActivity_v2.this.mDialog.show();
                WorkOrdersActivity_v2.this.itrate = 0;
                WorkOrdersActivity_v2.this.checkAcceptMultipleOrders();
            }
        });
        ImageView backImage = (ImageView) view.findViewById(R.id.img_work_order_lists_back);
        this.imgBack = backImage;
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorkOrdersActivity_v2.this.onBackPressed();
            }
        });
        ((ImageView) view.findViewById(R.id.img_work_order_filter)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the one onActivityResult checks for.
                WorkOrdersActivity_v2.this.startActivityForResult(new Intent(WorkOrdersActivity_v2.this.mContext, WorkOrdersNewFilterActivity.class), 100);
            }
        });
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
        this.swipeLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 2000 ms, then stops the spinner. When online it re-runs onStart, which
                // rebuilds the adapter and reloads page one; when offline the list is left as it
                // was.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isOnline(WorkOrdersActivity_v2.this.mContext)) {
                            WorkOrdersActivity_v2.this.swipeLayout.setRefreshing(false);
                            WorkOrdersActivity_v2.this.onStart();
                            return;
                        }
                        WorkOrdersActivity_v2.this.swipeLayout.setRefreshing(false);
                    }
                }, 2000L);
            }
        });
    }

    public static boolean getIsLastPage(WorkOrdersActivity_v2 workOrdersActivity_v2) {
        return workOrdersActivity_v2.isLastPage;
    }

    public static boolean getIsLoading(WorkOrdersActivity_v2 workOrdersActivity_v2) {
        return workOrdersActivity_v2.isLoading;
    }

    public static boolean getIsSearch(WorkOrdersActivity_v2 workOrdersActivity_v2) {
        return workOrdersActivity_v2.isSearch;
    }

    /**
     * Three outcomes. If GPS is off, it shows an alert and returns. On API levels below 23, or
     * when fine location is already granted, it does nothing. Otherwise it requests fine and
     * coarse location with code 200.
     */
    private void requestPermission() {
        LocationManager locationManager = (LocationManager) this.mContext.getSystemService(Context.LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Context context = this.mContext;
            LoginAlertDialog.showAlertDialog(context, context.getResources().getString(R.string.enable_gps_message), "GPS", getActivity());
            return;
        }
        int permissionState = ContextCompat.checkSelfPermission(this.mContext, "android.permission.ACCESS_FINE_LOCATION");
        // Runtime permission requests apply only from API 23 (M) onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissionState == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, PERMISSION_REQUEST_CODE);
    }

    public static void setCurrentPage(WorkOrdersActivity_v2 workOrdersActivity_v2, int currentPage) {
        workOrdersActivity_v2.currentPage = currentPage;
    }

    public static void setIsSearch(WorkOrdersActivity_v2 workOrdersActivity_v2, boolean isSearch) {
        workOrdersActivity_v2.isSearch = isSearch;
    }

    public static void setProgressDialog(WorkOrdersActivity_v2 workOrdersActivity_v2, Dialog dialog) {
        workOrdersActivity_v2.mDialog = dialog;
    }

    public static void setTotalPages(WorkOrdersActivity_v2 workOrdersActivity_v2, int totalPages) {
        workOrdersActivity_v2.TOTAL_PAGES = totalPages;
    }

    /**
     * Only raises the flag; loadNextPage lowers it again after the page has been added.
     */
    public static void startLoading(WorkOrdersActivity_v2 workOrdersActivity_v2) {
        workOrdersActivity_v2.isLoading = true;
    }

    /**
     * Static entry points into the private walk and page loaders for code that holds only a
     * reference to this fragment.
     */
    public static void acceptMultipleOrders(WorkOrdersActivity_v2 workOrdersActivity_v2) {
        workOrdersActivity_v2.checkAcceptMultipleOrders();
    }

    public static void showFirstPage(WorkOrdersActivity_v2 workOrdersActivity_v2) {
        workOrdersActivity_v2.loadFirstPage();
    }

    public static void showNextPage(WorkOrdersActivity_v2 workOrdersActivity_v2) {
        workOrdersActivity_v2.loadNextPage();
    }

    /**
     * Picks the state part of a filter label. Text after the first dash is returned, "Open Orders"
     * maps to "ready", and any other dash-free label is returned unchanged.
     */
    private String splitFilterDataFrom(String filterFrom) {
        String[] parts = filterFrom.split("-");
        // split gives at least one element, so the test is true exactly when there is no dash. For
        // "a-b-c" the result is "b", the second part.
        return (parts.length <= 1 || parts.length == 0) ? filterFrom.equalsIgnoreCase("Open Orders") ? "ready" : filterFrom : parts[1];
    }

    /**
     * Maps the list mode to a short heading, with "Maintenance Order" for any mode not listed.
     */
    private String pageTitle() {
        if (this.strFrom.equalsIgnoreCase("Open Orders")) {
            return "New";
        }
        if (this.strFrom.equalsIgnoreCase("Start My Orders")) {
            return "Started";
        }
        if (this.strFrom.equalsIgnoreCase("pause")) {
            return "Pause";
        }
        if (this.strFrom.equalsIgnoreCase("done")) {
            return "Done";
        }
        return "Maintenance Order";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String headerText;
        TextView headerView;
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                this.strFrom = ApplicationSettings.read(Utils.FROM, "");
                this.strDomain = ApplicationSettings.read(Utils.DOMAIN, "");
                this.strTeamName = ApplicationSettings.read(Utils.TEAMNAME_V2, "");
                this.strTeamId = ApplicationSettings.read(Utils.TEAMID_V2, "");
                if (this.strTeamName.equalsIgnoreCase("")) {
                    headerView = this.txtHeaderTeamName;
                    headerText = "Filter";
                } else {
                    headerView = this.txtHeaderTeamName;
                    headerText = this.strTeamName;
                }
                headerView.setText(headerText);
                // getStringExtra returns null when the filter screen did not set the extra.
                returnString = intent.getStringExtra("Date_Details");
                teamIds = intent.getStringExtra("team_ids");
                locationIds = intent.getStringExtra("location_ids");
                // The maintenance type codes arrive quoted ("bm"); the stored codes are bare.
                locationIds = locationIds.replace("\"", "");
                equipmentIds = intent.getStringExtra("equipment_ids");
                PriorityWOIds = intent.getStringExtra("priority_ids");
                // TextUtils.isEmpty also treats null as empty, so a missing priority extra returns
                // before any stripping.
                if (TextUtils.isEmpty(PriorityWOIds)) {
                    return;
                }
                PriorityWOIds = PriorityWOIds.replace("\"", "");
                PriorityWOIds = PriorityWOIds.replace("[", "");
                PriorityWOIds = PriorityWOIds.replace("]", "");
            }
        }
    }

    /**
     * Chooses where back leads. "HistroyCard" defers to the activity. "Work Orders" goes home. The
     * univ_search origin returns to universal search, and the work_orders type goes to the
     * dashboard. Anything else pops the details destination inclusive and then defers to the
     * activity.
     */
    public void onBackPressed() {
        if (!this.strFrom.equalsIgnoreCase("HistroyCard")) {
            if (this.strFrom.equalsIgnoreCase("Work Orders")) {
                Navigation.findNavController(this.view).navigate(R.id.action_to_go_home, null);
                return;
            }
            if (ApplicationSettings.read(Utils.FROM, "").equalsIgnoreCase("univ_search")) {
                Navigation.findNavController(this.view).navigate(R.id.action_to_go_universal_search_home, null);
                return;
            } else if (ApplicationSettings.read(Utils.WORKORDERSTYPE, "").equalsIgnoreCase("work_orders")) {
                Navigation.findNavController(this.view).navigate(R.id.action_work_order_dashboard, null);
                return;
            } else {
                // Pops work_order_details and everything above it before the activity handles
                // back.
                Navigation.findNavController(getView()).popBackStack(R.id.work_order_details, true);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return;
            }
        }
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    @SuppressLint({"NonConstantResourceId"})
    public void onClick(View view) {
        // Handles the two bottom sheet rows and the see-more link; other view ids fall through
        // with no action.
        switch (view.getId()) {
            case R.id.ll_select_from_accept_orders:
                this.list = new ArrayList<>();
                this.list = this.adapter.getSelected();
                // The id arguments are not used on the multi path; the confirmation lists the
                // adapter's selected orders.
                showAcceptConfirmation(0, "0", true);
                break;
            case R.id.txt_see_more:
                // The mode becomes "Search", which getWorkOrdersService uses to show the
                // no-results label on an empty reply. The query text also goes into strTeamId,
                // which the local reads use as the team argument.
                this.strFrom = "Search";
                this.offset = 0;
                this.strTeamId = this.searchViewOrder.getQuery().toString();
                // Quotes and backslashes are escaped so the query stays inside its string literal in the domain.
                String searchText = this.searchViewOrder.getQuery().toString().replace("\\", "\\\\").replace("\"", "\\\"");
                // Builds a domain filter that combines an employee_id clause with the state in
                // ready/assigned/in_progress/pause. Under the IOT type it adds maintenance_type
                // "oc". It ends with an OR ("|") between equipment name and asset path, each ilike
                // the query. getWorkOrdersService later removes the outer brackets and prefixes a
                // company clause.
                this.strDomain = RequestParamsBuilder.newBuilder(ApplicationSettings.read(Utils.EMPLOYEEID, 0),
                        "[[\"employee_id\",\"=\",",
                        ApplicationSettings.read(Utils.WORKORDERSTYPE, "").equalsIgnoreCase("IOT")
                                ? "],[\"maintenance_type\",\"=\",\"oc\"],[\"state\",\"in\",[\"ready\",\"assigned\",\"in_progress\",\"pause\"]],\"|\",[\"equipment_id.name\",\"ilike\",\""
                                : "],[\"state\",\"in\",[\"ready\",\"assigned\",\"in_progress\",\"pause\"]],\"|\",[\"equipment_id.name\",\"ilike\",\"")
                        .append(searchText)
                        .append("\"],[\"asset_id.path_name\",\"ilike\",\"")
                        .append(searchText).append("\"]]").toString();
                // onStart resets the offset and page, rebuilds the adapter and runs the new search
                // domain.
                txtSeeMore.setVisibility(View.GONE);
                onStart();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The inflated root is kept in view for NavController lookups. The API and token helpers
        // get this fragment as their callback before initView binds the views.
        this.view = layoutInflater.inflate(R.layout.activity_workorderslist_v2, viewGroup, false);
        this.mContext = getContext();
        this.apicall = new APICallWorkOrderPartsFragment(this.mContext, this);
        this.refrechTokenForFragment = new RefrechTokenForFragment(this, this.mContext);
        initView(this.view);
        return this.view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The root must be focusable and hold focus for the key listener below to receive the back
        // key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                // A back key-down goes to onBackPressed. The listener returns true for every key,
                // so it consumes all key events that reach the root view.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    WorkOrdersActivity_v2.this.onBackPressed();
                    return true;
                }
                return true;
            }
        });
    }

    /**
     * Shows a confirmation that lists this.list, the adapter's selected orders. OK starts either
     * the multi-order walk or a single status check, and both first require a network connection.
     * Cancel deselects the listed orders and collapses the sheet. Any Exception is swallowed, and
     * an OutOfMemoryError triggers System.gc.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showAcceptConfirmation(final int orderId, final String strOrderId, final boolean isMultipleWorkOrders) {
        try {
            final Dialog dialog = new Dialog(this.mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_work_orders_accept_dialog);
            Window window = dialog.getWindow();
            Objects.requireNonNull(window);
            window.getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // Full-width, content-height window attributes, applied once the dialog is showing.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            TextView titleText = (TextView) dialog.findViewById(R.id.textViewATitle);
            TextView messageText = (TextView) dialog.findViewById(R.id.textViewAMessage);
            titleText.setText("Confirmation");
            messageText.setText("Do you want to accept the work order?");
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.view_selected_orders);
            // For a single accept this still shows the selection that onClick(OrdersBean) copied
            // from the adapter, not just the tapped order.
            WorkOrderAcceptConfirmationDialogAdapter workOrderAcceptConfirmationDialogAdapter = new WorkOrderAcceptConfirmationDialogAdapter(this.list, this.mContext, getActivity());
            recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(workOrderAcceptConfirmationDialogAdapter);
            final Button okButton = (Button) dialog.findViewById(R.id.buttonAOK);
            final Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
            cancelButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The dialog is already dismissed; with no network, an alert is shown and
                    // nothing is sent.
                    if (!Utils.isNetworkAvailable(WorkOrdersActivity_v2.this.mContext)) {
                        Context context = WorkOrdersActivity_v2.this.mContext;
                        LoginAlertDialog.showAlertDialog(context, context.getResources().getString(R.string.internet_msg), "", WorkOrdersActivity_v2.this.getActivity());
                        return;
                    }
                    if (isMultipleWorkOrders) {
                        WorkOrdersActivity_v2 workOrdersActivity_v2 = WorkOrdersActivity_v2.this;
                        Context context = workOrdersActivity_v2.mContext;
                        workOrdersActivity_v2.mDialog = Utils.showLoadingDialog(context, context.getResources().getString(R.string.loading_msg));
                        WorkOrdersActivity_v2.this.mDialog.show();
                        // Every walk starts from the first selected order.
                        WorkOrdersActivity_v2.this.itrate = 0;
                        WorkOrdersActivity_v2.this.checkAcceptMultipleOrders();
                    } else {
                        WorkOrdersActivity_v2 workOrdersActivity_v2 = WorkOrdersActivity_v2.this;
                        Context context = workOrdersActivity_v2.mContext;
                        workOrdersActivity_v2.mDialog = Utils.showLoadingDialog(context, context.getResources().getString(R.string.loading_msg));
                        WorkOrdersActivity_v2.this.mDialog.show();
                        // Checks the order's server state first; the accept PUT is sent only if
                        // the order is still ready.
                        WorkOrdersActivity_v2.this.callMORStatusService(orderId, "Single", strOrderId);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Clears the selection flag on each listed order, collapses the sheet and
                    // redraws the list so the checkboxes reset.
                    for (int i = 0; i < WorkOrdersActivity_v2.this.list.size(); i++) {
                        WorkOrdersActivity_v2.this.list.get(i).setSelected(false);
                    }
                    WorkOrdersActivity_v2.behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    WorkOrdersActivity_v2.this.adapter.notifyDataSetChanged();
                }
            });
            // Back and outside taps cannot close it; only OK or Cancel do.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception unused) {
        } catch (OutOfMemoryError unused2) {
            System.gc();
        }
    }

    @Override
    public void onClick(final OrdersBean ordersBean) {
        if (ordersBean.getmStatus().equalsIgnoreCase("ready")) {
            this.list = new ArrayList<>();
            this.list = this.adapter.getSelected();
            this.singleAcceptOrder = ordersBean;
            showAcceptConfirmation(ordersBean.getmId(), ordersBean.getmOrderId(), false);
            return;
        }
        Bundle bundle = new Bundle();
        if (ordersBean.getmStatus().equalsIgnoreCase("done")) {
            if (!ordersBean.getmChecklistIds().equalsIgnoreCase("[]")) {
                AppController.getInstance().setHelpdeskfilterstatus(false);
                bundle = new Bundle();
            } else {
                AppController.getInstance().setHelpdeskfilterstatus(false);
            }
        } else {
            AppController.getInstance().setHelpdeskfilterstatus(false);
        }
        bundle.putString("orderId", ordersBean.getmOrderId());
        bundle.putInt("OrderUniqId", ordersBean.getmId());
        Navigation.findNavController(this.view).navigate(R.id.action_workOrdersActivity_v2_to_work_order_details, bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the team header from settings on each start.
        String teamName = ApplicationSettings.read(Utils.TEAMNAME_V2, "");
        this.strTeamName = teamName;
        this.txtHeaderTeamName.setText(teamName);
        this.mDialog = SharedHelpers.loadingDialog(this.mContext, R.string.loading_msg, this.mContext);
        this.mDialog.show();
        this.offset = 0;
        this.currentPage = PAGE_START;
        this.isLastPage = false;
        WorkOrdersListPaginationAdapter workOrdersListPaginationAdapter = new WorkOrdersListPaginationAdapter(this.mContext, this.strFrom, this);
        this.adapter = workOrdersListPaginationAdapter;
        LinearLayoutManager manager = new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false);
        this.linearLayoutManager = manager;
        this.viewOrders.setLayoutManager(manager);
        CommonHelper.setDefaultItemAnimator(this.viewOrders);
        this.viewOrders.setAdapter(workOrdersListPaginationAdapter);
        this.searchViewOrder.setQueryHint("Search by name or id");
        // Filters the adapter's current rows locally. Non-empty text sets isSearch, which stops
        // the scroll listener from paging; clearing the text lets paging resume.
        this.searchViewOrder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!newText.equalsIgnoreCase("")) {
                    WorkOrdersActivity_v2.setIsSearch(WorkOrdersActivity_v2.this, true);
                } else {
                    WorkOrdersActivity_v2.setIsSearch(WorkOrdersActivity_v2.this, false);
                }
                WorkOrdersActivity_v2.this.adapter.getFilter().filter(newText);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        // Clears earlier listeners so repeated onStart calls do not stack paging listeners.
        this.viewOrders.clearOnScrollListeners();
        this.viewOrders.addOnScrollListener(new PaginationScrollListener(this.linearLayoutManager) {
            @Override
            public int getTotalPageCount() {
                return WorkOrdersActivity_v2.this.TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return WorkOrdersActivity_v2.this.isLastPage;
            }

            @Override
            public boolean isLoading() {
                return WorkOrdersActivity_v2.this.isLoading;
            }

            @Override
            public void loadMoreItems() {
                // Not searching: sets isLoading, increments the page and adds 20 to the offset.
                // After 1000 ms it fetches from the server when online, or reads the next local
                // page when offline.
                if (!WorkOrdersActivity_v2.this.isSearch) {
                    WorkOrdersActivity_v2.startLoading(WorkOrdersActivity_v2.this);
                    WorkOrdersActivity_v2.setCurrentPage(WorkOrdersActivity_v2.this, WorkOrdersActivity_v2.this.currentPage + 1);
                    WorkOrdersActivity_v2.this.offset += 20;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isNetworkAvailable(WorkOrdersActivity_v2.this.mContext)) {
                                WorkOrdersActivity_v2.this.getWorkOrdersService();
                            } else {
                                WorkOrdersActivity_v2.this.loadNextPage();
                            }
                        }
                    }, 1000L);
                }
            }
        });
        // Online, the server fetch fills the database and then loads page one. Offline, the page
        // count is derived from the local row count before loadFirstPage.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(WorkOrdersActivity_v2.this.mContext)) {
                    WorkOrdersActivity_v2.this.getWorkOrdersService();
                    return;
                }
                int size = WorkOrdersActivity_v2.this.helper.getWorkOrdersStateCountForOffline(WorkOrdersActivity_v2.this.strFrom, WorkOrdersActivity_v2.this.strTeamId).size();
                // Fewer than 20 local rows: one page. currentPage is set to 2 so that
                // loadFirstPage sees 2 > 1 and marks the last page without a footer.
                if (size < 20) {
                    WorkOrdersActivity_v2.setTotalPages(WorkOrdersActivity_v2.this, 1);
                    WorkOrdersActivity_v2.setCurrentPage(WorkOrdersActivity_v2.this, 2);
                } else if (WorkOrdersActivity_v2.getTotalPages(WorkOrdersActivity_v2.this) > 0) {
                    WorkOrdersActivity_v2.setTotalPages(WorkOrdersActivity_v2.this, (int) Math.ceil(size / 20));
                    WorkOrdersActivity_v2 workOrdersActivity_v2 = WorkOrdersActivity_v2.this;
                    WorkOrdersActivity_v2.setTotalPages(workOrdersActivity_v2, WorkOrdersActivity_v2.getTotalPages(workOrdersActivity_v2) + 1);
                } else {
                    WorkOrdersActivity_v2.setTotalPages(WorkOrdersActivity_v2.this, (int) Math.ceil(size / 20));
                }
                WorkOrdersActivity_v2.this.loadFirstPage();
            }
        }, 50L);
    }

    /**
     * Reads the order's current state, checklist data and assigned employee by id. If the order is
     * ready, it calls callOrdersStatusServer. If not, a single accept shows a toast with the
     * holder's name, while a multi accept skips to the next selected order.
     */
    public void callMORStatusService(final int orderId, final String acceptFrom, final String strOrderId) {
        if (!Utils.isNetworkAvailable(this.mContext)) {
            Context context = this.mContext;
            // Offline: shows the internet alert and sends nothing.
            SharedHelpers.alertDialog(this.mContext, R.string.internet_msg, context, context.getResources().getString(R.string.internet_title), 1);
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray data = new JSONObject(response).optJSONArray("data");
                        if (data.length() > 0) {
                            String employeeName = "";
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject order = data.optJSONObject(i);
                                String state = order.optString("state");
                                JSONObject employee = order.optJSONObject("employee_id");
                                if (employee != null) {
                                    employeeName = employee.optString("name");
                                    // Empty relations arrive as the text "false" and are
                                    // normalised to an empty name.
                                    if (employeeName.equalsIgnoreCase("false")) {
                                        employeeName = "";
                                    }
                                }
                                JSONArray checkLists = order.optJSONArray("check_list_ids");
                                String checklistJson = order.optString("checklist_json_data");
                                // The checklist JSON field is "false" when empty; otherwise it is
                                // parsed as a JSON array string.
                                JSONArray answeredData = checklistJson.equalsIgnoreCase("false") ? new JSONArray() : new JSONArray(checklistJson);
                                if (state.equalsIgnoreCase("ready")) {
                                    if (acceptFrom.equalsIgnoreCase("single")) {
                                        WorkOrdersActivity_v2.this.callOrdersStatusServer(orderId, acceptFrom, strOrderId, answeredData, checkLists);
                                    } else {
                                        // Empty arguments select the itrate branch of
                                        // callOrdersStatusServer.
                                        WorkOrdersActivity_v2.this.callOrdersStatusServer(0, "", "", answeredData, checkLists);
                                    }
                                } else if (acceptFrom.equalsIgnoreCase("single")) {
                                    if (WorkOrdersActivity_v2.this.mDialog.isShowing()) {
                                        WorkOrdersActivity_v2.this.mDialog.dismiss();
                                    }
                                    WorkOrdersActivity_v2.this.mDialog.hide();
                                    // Appends the assigned employee's name, or nothing when none
                                    // is set, to the not-ready message.
                                    Toast.makeText(WorkOrdersActivity_v2.this.mContext, WorkOrdersActivity_v2.this.mContext.getResources().getString(R.string.str_mor_not_ready) + " " + employeeName, Toast.LENGTH_LONG).show();
                                } else {
                                    // Skips an order that is no longer ready and continues the
                                    // walk.
                                    WorkOrdersActivity_v2.this.itrate++;
                                    WorkOrdersActivity_v2.this.checkAcceptMultipleOrders();
                                }
                            }
                            return;
                        }
                        // No matching order: only a toast; no further call is made, so a
                        // multi-order walk does not advance.
                        Toast.makeText(WorkOrdersActivity_v2.this.mContext, WorkOrdersActivity_v2.this.mContext.getResources().getString(R.string.str_mor_not_ready) + " ", Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("Error", volleyError.toString());
                    if (WorkOrdersActivity_v2.this.mDialog.isShowing()) {
                        WorkOrdersActivity_v2.this.mDialog.dismiss();
                    }
                    Toast.makeText(WorkOrdersActivity_v2.this.mContext, "Unable to check the work order status", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    HashMap params = RequestParams.createMap("model", "mro.order");
                    // Builds the domain from the ["id","=", prefix, the order id and the closing
                    // brackets.
                    SharedHelpers.putAppended(new StringBuilder("[[\"id\",\"=\","), orderId, "]]", params, "domain");
                    // Asks only for state, checklist JSON, employee id/name, and checklist lines
                    // with their activity.
                    params.put("fields", "[\"state\",\"checklist_json_data\",(\"employee_id\", [\"id\", \"name\"]),[\"check_list_ids\",[\"id\",\"answer_common\",(\"mro_activity_id\", [\"id\", \"name\"])]]]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        }
    }

    /**
     * Fetches the checklist questions for the given operation ids and stores one CheckListBean per
     * question under strOrderId with status mStatus. Answers come from the answered JSON; for done
     * orders with no answered JSON, they come from the checklist lines.
     */
    public void callQuestionIds(final String strOrderId, final String checklistIds, final String mStatus, final JSONArray arrAnsweredData, final JSONArray arrChecklistData) {
        // The ids are appended to the query string as given, for example "[57]".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL + "?operations_ids=" + checklistIds, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String groupName;
                try {
                    Log.d("Checklist", "yyyy retr " + response);
                    JSONArray data = new JSONObject(response).optJSONArray("data");
                    if (data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject question = data.getJSONObject(i);
                            JSONObject activity = question.optJSONObject("mro_activity_id");
                            String activityName = activity.optString("name");
                            String activityId = activity.optString("id");
                            String answerType = question.optString("answer_type");
                            // Stored as 1 or 0.
                            int isEnableCondition = question.optBoolean("is_enable_condition") ? 1 : 0;
                            JSONObject parent = question.optJSONObject("parent_id");
                            // 0 when there is no parent question.
                            int parentId = (parent == null || parent.length() <= 0) ? 0 : parent.optInt("id");
                            JSONArray basedOn = question.optJSONArray("based_on_ids");
                            // Name of the first based-on entry, or empty when there are none.
                            String basedOnName = (basedOn == null || basedOn.length() <= 0) ? "" : basedOn.optJSONObject(0).optString("name");
                            String answer = "";
                            // Scans every answered entry; when several share the activity id, the
                            // last match wins.
                            if (arrAnsweredData.length() > 0) {
                                for (int j = 0; j < arrAnsweredData.length(); j++) {
                                    JSONObject answered = arrAnsweredData.optJSONObject(j);
                                    if (answered.optInt("mro_activity_id") == Integer.parseInt(activityId)) {
                                        answer = answered.optString("answer_common");
                                    }
                                }
                            } else if (mStatus.equalsIgnoreCase("done") && arrChecklistData.length() > 0) {
                                // Fallback for done orders: matches the checklist line whose
                                // activity id equals this question's activity id.
                                for (int j = 0; j < arrChecklistData.length(); j++) {
                                    JSONObject checklistItem = arrChecklistData.optJSONObject(j);
                                    if (checklistItem.optJSONObject("mro_activity_id").optInt("id") == Integer.parseInt(activityId)) {
                                        answer = checklistItem.optString("answer_common");
                                    }
                                }
                            }
                            // Boolean answers become "yes" only for "true"; any other text,
                            // including an empty answer, is stored as "no".
                            if (answerType.equalsIgnoreCase("boolean")) {
                                answer = answer.equalsIgnoreCase("true") ? "yes" : "no";
                            }
                            JSONObject group = question.optJSONObject("mro_quest_grp_id");
                            // An empty group object puts the question under the "others" string
                            // resource.
                            if (group.length() > 0) {
                                groupName = group.getString("name");
                            } else {
                                groupName = WorkOrdersActivity_v2.this.mContext.getResources().getString(R.string.txt_others);
                            }
                            // Choice-style questions also store their suggested values JSON; other
                            // types store an empty string in that slot.
                            if (!answerType.equalsIgnoreCase("suggestion") && !answerType.equalsIgnoreCase("multiple_choice")) {
                                WorkOrdersActivity_v2.this.helper.insertChecklist(new CheckListBean(strOrderId, activityId, answerType, activityName, "", answer, "0", groupName, 0, isEnableCondition, parentId, basedOnName), mStatus);
                            } else {
                                WorkOrdersActivity_v2.this.helper.insertChecklist(new CheckListBean(strOrderId, activityId, answerType, activityName, question.getJSONArray("value_suggested_ids").toString(), answer, "0", groupName, 0, isEnableCondition, parentId, basedOnName), mStatus);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged, so those questions are not stored.
                Log.d("Error", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Posts the search for one page (limit 20 at the current offset) with the domain. Each
     * non-draft order is stored in the local database, with checklist questions fetched for
     * assigned, in-progress, paused and done orders. The adapter is then filled from the database
     * by loadFirstPage or loadNextPage. 401 triggers a token refresh, which calls this method
     * again through tokenResponse.
     */
    public void getWorkOrdersService() {
        final ArrayList<OrdersBean> ordersBeanArrayList = new ArrayList<>();
        String currentDateTime = Utils.getCurrentDateTime();
        this.strStartSycnTime = currentDateTime;
        // Writes the start time to the sync log file; the duration is appended once the response
        // has been parsed.
        Utils.writeFileOnSync("gofmpro_sync_info.txt", RequestParams.buildString(new StringBuilder("\n Work Order Start Time "), currentDateTime, "\n"), this.mContext);
        String domain = this.strDomain;
        // strDomain must be a bracketed list of at least two characters. Because the field is
        // overwritten, each call strips the outer brackets of the previous result. "[[a],[b]]"
        // becomes "[[company clause],[a],[b]]", and a second call prepends another company clause.
        this.strDomain = domain.substring(1, domain.length() - 1);
        StringBuilder sb = new StringBuilder("[[\"company_id\",\"in\",[");
        // The company_id clause text is completed by SharedHelpers.appendSetting from the
        // CURRENTCOMPANYID setting.
        SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "]],", sb);
        this.strDomain = RequestParams.buildString(sb, this.strDomain, "]");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonHelper.printConcatenated("Responce---->>> ", response, System.out);
                // Cleared first; the empty-result and 404 paths show it again.
                WorkOrdersActivity_v2.txtNoResultFound.setVisibility(View.GONE);
                try {
                    JSONObject result = new JSONObject(response);
                    JSONArray data = result.optJSONArray("data");
                    int length = result.optInt("length");
                    // Same page arithmetic as the offline path. 12 matches give one page with
                    // currentPage 2; 45 give 45/20 = 2, plus one if a previous load set
                    // TOTAL_PAGES.
                    if (length < 20) {
                        WorkOrdersActivity_v2.setTotalPages(WorkOrdersActivity_v2.this, 1);
                        WorkOrdersActivity_v2.setCurrentPage(WorkOrdersActivity_v2.this, 2);
                    } else if (WorkOrdersActivity_v2.getTotalPages(WorkOrdersActivity_v2.this) > 0) {
                        WorkOrdersActivity_v2.setTotalPages(WorkOrdersActivity_v2.this, (int) Math.ceil(length / 20));
                        WorkOrdersActivity_v2 workOrdersActivity_v2 = WorkOrdersActivity_v2.this;
                        WorkOrdersActivity_v2.setTotalPages(workOrdersActivity_v2, WorkOrdersActivity_v2.getTotalPages(workOrdersActivity_v2) + 1);
                    } else {
                        WorkOrdersActivity_v2.setTotalPages(WorkOrdersActivity_v2.this, (int) Math.ceil(length / 20));
                    }
                    // Empty page while not paging: the mode picks the message. "Search" shows the
                    // no-results label and clears the query but stays here. An unrecognised mode
                    // restores the saved mode and team and stays. The named modes show a toast and
                    // then leave through onBackPressed.
                    if (data.length() <= 0) {
                        if (!WorkOrdersActivity_v2.this.isLoading) {
                            if (WorkOrdersActivity_v2.this.mDialog.isShowing()) {
                                WorkOrdersActivity_v2.this.mDialog.dismiss();
                            }
                            WorkOrdersActivity_v2.this.mDialog.hide();
                            if (WorkOrdersActivity_v2.this.strFrom.equalsIgnoreCase("Open Orders")) {
                                Toast.makeText(WorkOrdersActivity_v2.this.mContext, WorkOrdersActivity_v2.this.mContext.getResources().getString(R.string.str_workoder_new_msg) + " " + WorkOrdersActivity_v2.this.strTeamName, Toast.LENGTH_LONG).show();
                            } else if (WorkOrdersActivity_v2.this.strFrom.equalsIgnoreCase("Start My Orders")) {
                                Toast.makeText(WorkOrdersActivity_v2.this.mContext, WorkOrdersActivity_v2.this.mContext.getResources().getString(R.string.str_workoder_ip_msg) + " " + WorkOrdersActivity_v2.this.strTeamName, Toast.LENGTH_LONG).show();
                            } else if (WorkOrdersActivity_v2.this.strFrom.equalsIgnoreCase("pause")) {
                                Toast.makeText(WorkOrdersActivity_v2.this.mContext, WorkOrdersActivity_v2.this.mContext.getResources().getString(R.string.str_workoder_pending_msg) + " " + WorkOrdersActivity_v2.this.strTeamName, Toast.LENGTH_LONG).show();
                            } else if (WorkOrdersActivity_v2.this.strFrom.equalsIgnoreCase("Assigned Work Orders")) {
                                Toast.makeText(WorkOrdersActivity_v2.this.mContext, WorkOrdersActivity_v2.this.mContext.getResources().getString(R.string.str_workoder_ip_msg) + " " + WorkOrdersActivity_v2.this.strTeamName, Toast.LENGTH_LONG).show();
                            } else if (WorkOrdersActivity_v2.this.strFrom.equalsIgnoreCase("done")) {
                                Toast.makeText(WorkOrdersActivity_v2.this.mContext, WorkOrdersActivity_v2.this.getString(R.string.no_done_work_order_available) + WorkOrdersActivity_v2.this.strTeamName, Toast.LENGTH_LONG).show();
                            } else if (WorkOrdersActivity_v2.this.strFrom.equalsIgnoreCase("Search")) {
                                WorkOrdersActivity_v2.txtNoResultFound.setVisibility(View.VISIBLE);
                                WorkOrdersActivity_v2.this.searchViewOrder.setQuery("", false);
                                return;
                            } else {
                                Toast.makeText(WorkOrdersActivity_v2.this.mContext, "No work orders available", Toast.LENGTH_LONG).show();
                                WorkOrdersActivity_v2 workOrdersActivity_v2 = WorkOrdersActivity_v2.this;
                                workOrdersActivity_v2.strFrom = workOrdersActivity_v2.strTempFrom;
                                workOrdersActivity_v2.strTeamId = workOrdersActivity_v2.strTempTeamId;
                                return;
                            }
                            // Reached only after the toast for one of the named modes.
                            WorkOrdersActivity_v2.this.onBackPressed();
                            return;
                        }
                        // Empty follow-on page: loadNextPage still reads the local store at the
                        // new offset and clears isLoading.
                        WorkOrdersActivity_v2.txtNoResultFound.setVisibility(View.GONE);
                        WorkOrdersActivity_v2.this.loadNextPage();
                        return;
                    }
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject order = data.optJSONObject(i);
                        String displayName = order.optString("display_name");
                        String cause = order.optString("cause");
                        // The server sends "false" for empty text fields; each such value is
                        // mapped to an empty string before storing.
                        String causeText = cause.equalsIgnoreCase("false") ? "" : cause;
                        JSONObject team = order.optJSONObject("maintenance_team_id");
                        String teamId;
                        String teamName;
                        if (team != null) {
                            teamId = team.optString("id");
                            // getString throws if the team has no name; the JSONException handler
                            // then abandons the rest of this page.
                            String name = team.getString("name");
                            teamName = name.equalsIgnoreCase("false") ? "" : name;
                        } else {
                            teamName = "";
                            teamId = "";
                        }
                        // Converts the UTC schedule timestamp to local time for display and
                        // storage.
                        String scheduledDate = Utils.convertUTCtoLocalTimeFormart(order.optString("date_scheduled"));
                        String state = order.optString("state");
                        String typeCategory = order.optString("type_category");
                        JSONObject locationObject = order.optJSONObject("equipment_location_id");
                        String locationPath;
                        // Empty when there is no location or its path is "false"; asset orders
                        // overwrite it below with the asset path.
                        if (locationObject == null || (locationPath = locationObject.optString("path_name")).equalsIgnoreCase("false")) {
                            locationPath = "";
                        }
                        String priority = order.optString("priority");
                        JSONObject employee = order.optJSONObject("employee_id");
                        String employeeName;
                        if (employee == null || (employeeName = employee.optString("name")).equalsIgnoreCase("false")) {
                            employeeName = "";
                        }
                        JSONArray checkLists = order.optJSONArray("check_list_ids");
                        JSONObject task = order.optJSONObject("task_id");
                        JSONArray taskIds = new JSONArray();
                        // taskIds receives exactly one entry, so the text looks like [57], or [0]
                        // when the task object has no id.
                        taskIds.put(task.optInt("id"));
                        String taskIdsText = taskIds.length() > 0 ? taskIds.toString() : "[]";
                        if (!taskIdsText.equals("[]")) {
                            Log.d("iiii ", "" + taskIdsText);
                        } else {
                            Log.d("iiii1 ", "" + taskIdsText);
                        }
                        String customerReference;
                        String equipmentId;
                        boolean isEquipment;
                        String sequence;
                        String equipmentName;
                        // Equipment orders take name, id, equipment_seq and customer reference
                        // from equipment_id and set isEquipment. Other categories take the asset
                        // path as both the name and the location path, with asset_seq and no
                        // customer reference.
                        if (typeCategory.equalsIgnoreCase("equipment")) {
                            JSONObject equipment = order.optJSONObject("equipment_id");
                            if (equipment != null && equipment.length() > 0) {
                                equipmentName = equipment.optString("name");
                                equipmentId = equipment.optString("id");
                                sequence = order.optString("equipment_seq");
                                customerReference = equipment.optString("customer_reference");
                                isEquipment = true;
                            } else {
                                customerReference = "";
                                equipmentName = "";
                                equipmentId = "";
                                sequence = "";
                                isEquipment = false;
                            }
                        } else {
                            JSONObject asset = order.optJSONObject("asset_id");
                            if (asset != null && asset.length() > 0) {
                                equipmentName = asset.optString("path_name");
                                equipmentId = asset.optString("id");
                                locationPath = asset.optString("path_name");
                                sequence = order.optString("asset_seq");
                                customerReference = "";
                            } else {
                                equipmentName = "";
                                equipmentId = "";
                                sequence = "";
                                customerReference = "";
                            }
                            isEquipment = false;
                        }
                        int id = order.optInt("id");
                        String maintenanceType = order.optString("maintenance_type");
                        String startExecution = order.optString("date_start_execution");
                        // Empty when execution has not started ("false"); otherwise converted to
                        // local time.
                        String startExecutionDate = !startExecution.equalsIgnoreCase("false") ? Utils.convertUTCtoLocalTimeFormart(startExecution) : "";
                        String execution = order.optString("date_execution");
                        String executionDate = !execution.equalsIgnoreCase("false") ? Utils.convertUTCtoLocalTimeFormart(execution) : "";
                        // Stored with the order; true for any state other than ready.
                        boolean isNotReady = !state.equalsIgnoreCase("ready");
                        JSONObject company = order.optJSONObject("company_id");
                        String companyName;
                        if (company != null) {
                            companyName = company.optString("name");
                            if (companyName.equalsIgnoreCase("false")) {
                                companyName = "";
                            }
                        } else {
                            companyName = "";
                        }
                        JSONArray messages = order.optJSONArray("message_ids");
                        JSONArray messageIds = new JSONArray();
                        // Keeps only the numeric id of each message, for example [4,9].
                        for (int j = 0; j < messages.length(); j++) {
                            messageIds.put(messages.optJSONObject(j).optInt("id"));
                        }
                        String messageIdsText = messageIds.length() > 0 ? messageIds.toString() : "[]";
                        boolean atStartMro = order.optBoolean("at_start_mro");
                        boolean atDoneMro = order.optBoolean("at_done_mro");
                        boolean atReviewMro = order.optBoolean("at_review_mro");
                        JSONObject helpDesk = order.optJSONObject("help_desk_id");
                        String helpDeskId;
                        // Empty when there is no help desk link or its id is "false".
                        if (helpDesk == null || helpDesk.length() <= 0 || (helpDeskId = helpDesk.optString("id")).equalsIgnoreCase("false")) {
                            helpDeskId = "";
                        }
                        boolean enforceTime = order.optBoolean("enforce_time");
                        JSONObject pauseReason = order.optJSONObject("pause_reason_id");
                        String pauseReasonName;
                        String pauseReasonId;
                        String reason;
                        // The reason text is read only when a pause reason is set; both it and the
                        // reason name map "false" to empty.
                        if (pauseReason != null && pauseReason.length() > 0) {
                            reason = order.optString("reason");
                            pauseReasonId = pauseReason.getString("id");
                            pauseReasonName = pauseReason.getString("name");
                            if (pauseReasonName.equalsIgnoreCase("false")) {
                                pauseReasonName = "";
                            }
                            if (reason.equalsIgnoreCase("false")) {
                                reason = "";
                            }
                        } else {
                            reason = "";
                            pauseReasonId = "";
                            pauseReasonName = "";
                        }
                        // For Missed orders the reject reason replaces the reason text, whatever
                        // the pause reason held.
                        if (state.equalsIgnoreCase("Missed")) {
                            String rejectReason = order.optString("reject_reason");
                            reason = rejectReason.equalsIgnoreCase("false") ? "" : rejectReason;
                        }
                        // optBoolean gives false for any flag the server omits.
                        boolean qrScanAtStart = order.optBoolean("is_qr_scan_at_start");
                        boolean qrScanAtDone = order.optBoolean("is_qr_scan_at_done");
                        boolean correctiveQrStart = order.optBoolean("is_corrective_qr_start");
                        boolean correctiveQrDone = order.optBoolean("is_corrective_qr_done");
                        boolean slaScoreQrStart = order.optBoolean("is_sla_score_qr_start");
                        boolean slaScoreQrDone = order.optBoolean("is_sla_score_qr_done");
                        boolean incidentQrStart = order.optBoolean("is_incident_qr_start");
                        boolean incidentQrDone = order.optBoolean("is_incident_qr_done");
                        boolean nfcScanAtStart = order.optBoolean("is_nfc_scan_at_start");
                        boolean nfcScanAtDone = order.optBoolean("is_nfc_scan_at_done");
                        boolean correctiveNfcStart = order.optBoolean("is_corrective_nfc_start");
                        boolean correctiveNfcDone = order.optBoolean("is_corrective_nfc_done");
                        boolean slaScoreNfcStart = order.optBoolean("is_sla_score_nfc_start");
                        boolean slaScoreNfcDone = order.optBoolean("is_sla_score_nfc_done");
                        boolean incidentNfcStart = order.optBoolean("is_incident_nfc_start");
                        boolean incidentNfcDone = order.optBoolean("is_incident_nfc_done");
                        String startScheduledDate = Utils.convertUTCtoLocalTimeFormart(order.optString("date_start_scheduled"));
                        JSONArray partsLines = order.optJSONArray("parts_lines");
                        JSONArray partsLineIds = new JSONArray();
                        // Keeps only the part line ids, for example [11,12], and stores them as
                        // text.
                        for (int j = 0; j < partsLines.length(); j++) {
                            partsLineIds.put(partsLines.optJSONObject(j).optInt("id"));
                        }
                        String partsLineIdsText = partsLineIds.toString();
                        Log.i("PARTS_LINE_IDS", partsLineIdsText);
                        String locationId;
                        // Empty when there is no location, it is an empty object, or its id is
                        // "false".
                        if (locationObject == null || locationObject.length() <= 0 || (locationId = locationObject.optString("id")).equalsIgnoreCase("false")) {
                            locationId = "";
                        }
                        Log.i("Location_ID", locationId);
                        String checklistJson = order.optString("checklist_json_data");
                        // Parsed answers feed callQuestionIds for the checklist of this order.
                        JSONArray answeredData = checklistJson.equalsIgnoreCase("false") ? new JSONArray() : new JSONArray(checklistJson);
                        // Positional constructor: the argument order must match the OrdersBean
                        // parameter list exactly.
                        WorkOrdersActivity_v2.this.bean = new OrdersBean(id, displayName, causeText, teamName, scheduledDate, state, typeCategory, locationPath, priority, employeeName, equipmentName, maintenanceType, startExecutionDate, executionDate, isNotReady, false, false, companyName, taskIdsText, equipmentId, sequence, messageIdsText, atStartMro, atDoneMro, atReviewMro, teamId, helpDeskId, enforceTime, false, reason, pauseReasonId, pauseReasonName, qrScanAtStart, qrScanAtDone, correctiveQrStart, correctiveQrDone, slaScoreQrStart, slaScoreQrDone, incidentQrStart, incidentQrDone, nfcScanAtStart, nfcScanAtDone, correctiveNfcStart, correctiveNfcDone, slaScoreNfcStart, slaScoreNfcDone, incidentNfcStart, incidentNfcDone, startScheduledDate, partsLineIdsText, locationId, isEquipment, customerReference);
                        // Draft orders are not stored locally, so the local page reads never show
                        // them.
                        if (!state.equalsIgnoreCase("draft")) {
                            // Checklist questions are fetched for assigned, in-progress, paused
                            // and done orders, keyed by display name and using the task ids as
                            // operation ids.
                            if (state.equalsIgnoreCase("assigned") || state.equalsIgnoreCase("in_progress") || state.equalsIgnoreCase("pause") || state.equalsIgnoreCase("done")) {
                                WorkOrdersActivity_v2.this.callQuestionIds(displayName, taskIdsText, state, answeredData, checkLists);
                            }
                            // Done orders are stored already marked as synced.
                            if (state.equalsIgnoreCase("done")) {
                                WorkOrdersActivity_v2.this.bean.setmSyncStatus(true);
                            }
                            WorkOrdersActivity_v2.this.helper.insertOrderDeteails(WorkOrdersActivity_v2.this.bean);
                        }
                        ordersBeanArrayList.add(WorkOrdersActivity_v2.this.bean);
                    }
                    // Appends the end time and the duration since strStartSycnTime to the sync log
                    // file.
                    Utils.writeFileOnSync("gofmpro_sync_info.txt", "\n Work Order End Time" + Utils.getCurrentDateTime() + "\n\n Duration:" + Utils.timeDiff(WorkOrdersActivity_v2.this.strStartSycnTime, Utils.getCurrentDateTime()) + "\n", WorkOrdersActivity_v2.this.mContext);
                    // A paging request appends the next page from the store; otherwise the first
                    // page is loaded. Both read the local rows at the current offset.
                    if (WorkOrdersActivity_v2.this.isLoading) {
                        WorkOrdersActivity_v2.this.loadNextPage();
                    } else {
                        WorkOrdersActivity_v2.this.loadFirstPage();
                    }
                } catch (JSONException e) {
                    // Malformed JSON: closes the dialog and leaves the list as it was.
                    if (WorkOrdersActivity_v2.this.mDialog.isShowing()) {
                        WorkOrdersActivity_v2.this.mDialog.dismiss();
                    }
                    WorkOrdersActivity_v2.this.mDialog.hide();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("Error", volleyError.toString());
                if (WorkOrdersActivity_v2.this.mDialog.isShowing()) {
                    WorkOrdersActivity_v2.this.mDialog.dismiss();
                }
                WorkOrdersActivity_v2.this.mDialog.hide();
                // Status 401 starts a token refresh, and tokenResponse then re-runs this query;
                // 404 shows the no-results label. Other errors only close the dialog.
                if (APIErrorStatus.getErrorCode(volleyError) != -1 && volleyError.networkResponse != null) {
                    String statusCode = "" + volleyError.networkResponse.statusCode;
                    if (statusCode != null && statusCode.equalsIgnoreCase("401")) {
                        WorkOrdersActivity_v2.this.refrechTokenForFragment.oAuthAuthendicationService();
                    } else if (statusCode != null && statusCode.equalsIgnoreCase("404")) {
                        WorkOrdersActivity_v2.txtNoResultFound.setVisibility(View.VISIBLE);
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap params = RequestParams.createMap("model", "mro.order");
                // Sends the domain, the field list, grouping by company, newest planned date
                // first, and the page size with its offset.
                params.put("domain", WorkOrdersActivity_v2.this.strDomain);
                params.put("fields", "[\"id\",\"display_name\",\"cause\",\"date_scheduled\",\"date_start_scheduled\",\"state\",\"type_category\",\"priority\",\"equipment_seq\",\"asset_seq\",\"maintenance_type\",\"date_start_execution\",\"date_execution\",\"at_start_mro\",\"at_done_mro\",\"at_review_mro\",\"enforce_time\",\"reason\",\"is_qr_scan_at_start\",\"is_qr_scan_at_done\",\"is_corrective_qr_start\",\"is_corrective_qr_done\",\"is_sla_score_qr_start\",\"is_sla_score_qr_done\",\"is_incident_qr_start\",\"is_incident_qr_done\",\"is_nfc_scan_at_start\",\"is_nfc_scan_at_done\",\"is_corrective_nfc_start\",\"is_corrective_nfc_done\",\"is_sla_score_nfc_start\",\"is_sla_score_nfc_done\",\"is_incident_nfc_start\",\"is_incident_nfc_done\",\"issue_type\",\"checklist_json_data\",\"reject_reason\",(\"maintenance_team_id\", [\"id\", \"name\"]),(\"equipment_location_id\", [\"id\", \"name\", \"path_name\"]),(\"employee_id\", [\"id\", \"name\"]),(\"equipment_id\", [\"id\", \"name\", \"customer_reference\"]),(\"asset_id\", [\"id\", \"name\", \"path_name\"]),(\"company_id\", [\"id\", \"name\"]),(\"help_desk_id\", [\"id\", \"name\"]),(\"pause_reason_id\", [\"id\", \"name\"]),[\"check_list_ids\", [\"id\",\"answer_common\",(\"mro_activity_id\", [\"id\", \"name\"])]],(\"task_id\", [\"id\"]),[\"message_ids\", [\"id\"]],[\"parts_lines\", [\"id\"]]]");
                params.put("groupby", "[\"company_id\"]");
                params.put("order", "date_planned DESC");
                params.put("limit", "" + WorkOrdersActivity_v2.this.limit);
                // The offset is written as text by CommonHelper.putBuilderValue.
                CommonHelper.putBuilderValue(new StringBuilder(""), WorkOrdersActivity_v2.this.offset, params, "offset");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void getLineIdsData(String response) {
    }

    @Override
    public void doneCheckListData(OrdersBean ordersBean) {
        if (this.mDialog.isShowing()) {
            this.mDialog.dismiss();
        }
        this.mDialog.hide();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", ordersBean.getmOrderId());
        bundle.putInt("OrderUniqId", ordersBean.getmId());
        Navigation.findNavController(this.view).navigate(R.id.action_workOrdersActivity_v2_to_work_order_details, bundle);
    }

    /**
     * This walks the selected orders recursively through itrate. itrate is not reset here; the
     * handlers that start a batch reset it.
     */
    private void checkAcceptMultipleOrders() {
        // The selection is re-read from the adapter on each step. When itrate reaches its size,
        // the walk ends: hide the accept button, close the dialog, show the done toast and go
        // back. For three selected orders, itrate goes 0, 1, 2 through the status check and accept
        // responses and finishes at 3.
        ArrayList<OrdersBean> selected = this.adapter.getSelected();
        this.list = selected;
        // With nothing selected, this finishes straight away with the done toast.
        if (this.itrate >= selected.size()) {
            btnAcceptMulOrders.setVisibility(View.GONE);
            if (this.mDialog.isShowing()) {
                this.mDialog.dismiss();
            }
            this.mDialog.hide();
            Toast.makeText(this.mContext, "" + this.mContext.getResources().getString(R.string.str_accept_multiple_orders), Toast.LENGTH_LONG).show();
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }
        if (this.list.get(this.itrate).isSelected()) {
            // Empty acceptFrom and order id strings mark a multi accept for the later calls.
            callMORStatusService(this.list.get(this.itrate).getmId(), "", "");
        } else {
            this.itrate++;
            checkAcceptMultipleOrders();
        }
    }

    /**
     * Reads the first block of local rows for the current mode, team and offset; the work_orders
     * type uses the plain query and any other type the on-condition query. It closes the dialog
     * and adds a loading footer when currentPage <= TOTAL_PAGES; otherwise it marks the last page.
     * For page 0 of 3 a footer is added; for page 2 of 1 the last page is marked.
     */
    private void loadFirstPage() {
        Log.d("MainActivity", "loadFirstPage: ");
        this.newListBean = new ArrayList<>();
        if (ApplicationSettings.read(Utils.WORKORDERSTYPE, "").equalsIgnoreCase("work_orders")) {
            this.newListBean = this.helper.getAllWorkOrders(this.strFrom, this.strTeamId, this.offset);
        } else {
            this.newListBean = this.helper.getAllOnConditionWorkOrders(this.strFrom, this.strTeamId, this.offset);
        }
        if (this.mDialog.isShowing()) {
            this.mDialog.dismiss();
        }
        this.mDialog.hide();
        // No local rows: shows the no-results label and leaves the adapter empty.
        if (this.newListBean.size() <= 0) {
            txtNoResultFound.setVisibility(View.VISIBLE);
            return;
        }
        txtNoResultFound.setVisibility(View.GONE);
        this.adapter.addAll(this.newListBean);
        if (this.currentPage <= this.TOTAL_PAGES) {
            this.adapter.addLoadingFooter();
        } else {
            this.isLastPage = true;
        }
    }

    /**
     * Reads the local rows at the advanced offset, replaces the footer with them and clears
     * isLoading. The last page is marked only when currentPage equals TOTAL_PAGES; for 3 pages,
     * page 2 adds a footer and page 3 ends paging.
     */
    private void loadNextPage() {
        Log.d("MainActivity", "loadNextPage: " + this.currentPage);
        this.newListBean = new ArrayList<>();
        if (ApplicationSettings.read(Utils.WORKORDERSTYPE, "").equalsIgnoreCase("work_orders")) {
            this.newListBean = this.helper.getAllWorkOrders(this.strFrom, this.strTeamId, this.offset);
        } else {
            this.newListBean = this.helper.getAllOnConditionWorkOrders(this.strFrom, this.strTeamId, this.offset);
        }
        this.adapter.removeLoadingFooter();
        this.isLoading = false;
        this.adapter.addAll(this.newListBean);
        if (this.currentPage != this.TOTAL_PAGES) {
            this.adapter.addLoadingFooter();
        } else {
            this.isLastPage = true;
        }
    }

    @Override
    public void tokenResponse() {
        getWorkOrdersService();
    }

    /**
     * The parts update callbacks take no action on this screen.
     */
    @Override
    public void updateInventoryResponse(String response) {
    }

    @Override
    public void updateUsedPartsResponse(String response) {
    }

    @Override
    public void workOrderEditPartsResponse(String response) {
    }

    @Override
    public void workOrderPartsResponse(String response) {
    }
}
