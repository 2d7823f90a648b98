/*
 * Shows work orders read from the local database for release, and sends the chosen ones back to
 * the server in the "ready" state with no employee. onCreateView wires the views through initView;
 * onStart builds the list adapter and, 50 ms later, expands the action sheet and loads rows.
 * Tapping a row whose status is "ready", or the accept item in the sheet, opens a confirmation
 * dialog. A single order first has its server state checked by callMORStatusService and then goes
 * through callOrdersStatusServer. A batch is walked one entry at a time by
 * checkAcceptMultipleOrders, using the shared list, itrate and mDialog fields, and ends with a
 * logout. A 401 answer starts a token refresh, and tokenResponse resumes the interrupted work.
 */
package com.telvavan.dashboard.releaseworkorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.adapter.ReleaseWorkOrdersListPaginationAdapter;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.login.LoginActivity;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.WorkOrdersNewFilterActivity;
import com.telvavan.workorders.adapter.WorkOrderAcceptConfirmationDialogAdapter;
import com.telvavan.workorders.models.OrdersBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for three sources: view clicks from the bottom sheet items, row clicks
 * from the pagination adapter, and the token-refresh result from RefrechTokenForFragment.
 */
public class ReleaseWorkOrdersFragment extends Fragment implements View.OnClickListener, ReleaseWorkOrdersListPaginationAdapter.RecyclerViewClickListener, RefrechTokenForFragment.TokenResponseAPI {
    private static final String TAG = "MainActivity";

    /**
     * Static, so the last created view of any instance is reachable from other classes without a
     * reference to this fragment.
     */
    public static TextView txtNoResultFound;
    Context mContext;
    private boolean isLoading = false;
    private boolean isSearch = false;
    private boolean isLastPage = false;
    private int TOTAL_PAGES;
    private int currentPage = PAGE_START;
    /**
     * Static handle to the bottom sheet; it is assigned in initView and driven from onStart, the
     * sheet callback and the cancel button.
     */
    public static BottomSheetBehavior behavior;
    private LinearLayout layoutRejectOrders, layoutAcceptOrders;
    private static final int PERMISSION_REQUEST_CODE = 200;
    private RefrechTokenForFragment apiCall;
    /**
     * Static so code outside this fragment can reach the button; the fragment hides it once a
     * batch release completes.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button btnAcceptMulOrders;
    TextView txtHeaderTeamName;
    SearchView searchViewOrder;
    ImageView imgSearchLayoutClose;
    ImageView imgSearchOrders;
    RelativeLayout layoutSearch;
    LinearLayout layoutTitle;
    ReleaseWorkOrdersListPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    ArrayList<OrdersBean> list;
    ArrayList<OrdersBean> newListBean;
    OrdersBean bean;
    DatabaseHelper helper;
    String strFrom, strDomain, strTeamId, strTeamName, strTempFrom, strTempTeamId, strStartSycnTime, strTempTeamName;
    /**
     * Filter results returned by WorkOrdersNewFilterActivity are stored here as public statics;
     * nothing in this class reads them back.
     */
    public static String returnString, teamIds, locationIds, equipmentIds;
    //Pagination Scroll
    int limit = 20;
    /**
     * Offset handed to every getAllWorkOrders query.
     */
    int offset = 0;
    /**
     * Index into the current selection list for the batch walk; each successful or skipped entry
     * adds one, and each new batch sets it back to 0.
     */
    int itrate = 0;
    RecyclerView viewOrders;
    private View view;
    private static final int PAGE_START = 0;
    /**
     * Loading dialog shared by the request chains; every path that starts a request creates it
     * first, because the callbacks dismiss it unconditionally.
     */
    private Dialog mDialog;
    /**
     * Saved by the 401 branch of callOrdersStatusServer, so tokenResponse knows whether to repeat
     * one order or continue the batch.
     */
    private boolean retrySingle = false;
    private int retrySingleId;
    private String retrySingleOrderId;


    /**
     * Requires mContext to be set, because the database helper, the token client and the resource
     * lookups all use it.
     */
    private void initView(View view) {
        helper = new DatabaseHelper(mContext);
        apiCall = new RefrechTokenForFragment(this, mContext);
        // Mode string passed to the adapter and to getAllWorkOrders; a filter result may overwrite
        // it in onActivityResult.
        strFrom = "release";


        txtHeaderTeamName = (TextView) view.findViewById(R.id.txt_header_team_name);
        txtHeaderTeamName.setText(mContext.getResources().getString(R.string.str_release_order_title));

        txtNoResultFound = view.findViewById(R.id.txt_no_results_found);
        viewOrders = view.findViewById(R.id.orders_list);
        View layout = view.findViewById(R.id.bottom_sheet);
        behavior = BottomSheetBehavior.from(layout);
        layoutAcceptOrders = layout.findViewById(R.id.ll_select_from_accept_orders);
        layoutAcceptOrders.setOnClickListener(this);
        layoutRejectOrders = layout.findViewById(R.id.ll_select_reject_work_orders);
        layoutRejectOrders.setOnClickListener(this);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Any user drag is turned back into the expanded state, so the sheet cannot be
                // swiped away by hand; the collapse set by the cancel button is not a drag and is
                // left alone.
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                Log.i("Slide", "slided");
            }
        });
        layoutSearch = view.findViewById(R.id.layout_search);
        layoutTitle = view.findViewById(R.id.layout_title);
        searchViewOrder = view.findViewById(R.id.searchView);
        imgSearchLayoutClose = view.findViewById(R.id.img_layout_search_close);
        imgSearchOrders = view.findViewById(R.id.img_search_orders);
        imgSearchOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTitle.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                searchViewOrder.setIconified(false);
            }
        });
        imgSearchLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the query to an empty string goes through onQueryTextChange, which
                // clears isSearch and resets the adapter filter to show all rows.
                searchViewOrder.setQuery("", false);
            }
        });
        ImageView imgHideSearchLayout = view.findViewById(R.id.img_hide_search_content);
        imgHideSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchViewOrder.setQuery("", false);
                searchViewOrder.clearFocus();
                layoutSearch.setVisibility(View.GONE);
                layoutTitle.setVisibility(View.VISIBLE);
            }
        });

        searchViewOrder.setQueryHint("Search by name or id");
        searchViewOrder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // isSearch tracks whether a non-empty query is active; an empty string turns it
                // off.
                if (!newText.equalsIgnoreCase("")) {
                    isSearch = true;
                } else {
                    isSearch = false;
                }
                // adapter is assigned in onStart, which runs before the view can take input, so
                // the filter is always available when text changes.
                adapter.getFilter().filter(newText);
                return false;
            }
        });


        btnAcceptMulOrders = view.findViewById(R.id.btn_accept_mul_orders);
        btnAcceptMulOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh loading dialog is created before the batch starts, because
                // checkAcceptMultipleOrders dismisses mDialog when it finishes; resetting itrate
                // starts the walk at the first entry.
                mDialog = Utils.showLoadingDialog(mContext,mContext.getResources().getString(R.string.loading_msg));
                mDialog.show();
                itrate = 0;
                checkAcceptMultipleOrders();
            }
        });

        ImageView imgBack = (ImageView) view.findViewById(R.id.img_work_order_lists_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageView imgFilter = (ImageView) view.findViewById(R.id.img_work_order_filter);
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WorkOrdersNewFilterActivity.class);
                // Request code 100 is the only one handled in onActivityResult.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // A cancelled or failed filter result leaves the current mode, team and filter
                // values unchanged.
                if (resultCode != getActivity().RESULT_OK)
                    break;
                // Mode, domain and team are read from stored settings that the filter screen
                // writes; strFrom and strTeamId then feed the next getAllWorkOrders queries.
                strFrom = ApplicationSettings.read(Utils.FROM, "");
                strDomain = ApplicationSettings.read(Utils.DOMAIN, "");
                strTeamName = ApplicationSettings.read(Utils.TEAMNAME_V2, "");
                strTeamId = ApplicationSettings.read(Utils.TEAMID_V2, "");
                // An empty stored team name falls back to strTempTeamName in the header.
                if (strTeamName.equalsIgnoreCase("")) {
                    txtHeaderTeamName.setText(strTempTeamName);
                } else {
                    txtHeaderTeamName.setText(strTeamName);
                }
                returnString = data.getStringExtra("Date_Details");
                teamIds = data.getStringExtra("team_ids");
                locationIds = data.getStringExtra("location_ids");
                equipmentIds = data.getStringExtra("equipment_ids");
                break;
        }
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_releaseworkorderslist, container, false);
        // mContext has to be set before initView, since initView dereferences it immediately.
        mContext = getContext();
        initView(view);
        return view;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Only the accept item has a case; a click on the reject item, which also registers this
        // listener, does nothing.
        switch (v.getId()) {
            case R.id.ll_select_from_accept_orders:
                list = new ArrayList<OrdersBean>();
                // Takes the adapter's current selection so the confirmation dialog can list it;
                // orderId 0 and "0" are placeholders for the batch path, which reads ids from list
                // instead.
                list = adapter.getSelected();
                showAcceptConfirmation(0, "0", true);
                break;

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new adapter and layout manager are installed on every start, so returning to the
        // fragment rebuilds the list from the database instead of reusing old rows.
        adapter = new ReleaseWorkOrdersListPaginationAdapter(mContext, strFrom, this);
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        viewOrders.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(viewOrders);
        viewOrders.setAdapter(adapter);
        // The Handler is built on the calling thread's looper, here the main thread, so the sheet
        // and adapter are touched on the UI thread after a 50 ms delay.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                loadNextPage();
            }
        }, 50);
    }


    @Override
    public void onClick(OrdersBean bean) {
        // Only orders whose status equals "ready", ignoring case, go to the release confirmation;
        // any other status opens the order details screen with the order id and the numeric unique
        // id.
        if (bean.getmStatus().equalsIgnoreCase("ready")) {
            list = new ArrayList<OrdersBean>();
            list = adapter.getSelected();
            showAcceptConfirmation(bean.getmId(), bean.getmOrderId(), false);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("orderId", bean.getmOrderId());
            bundle.putInt("OrderUniqId", bean.getmId());
            androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_workOrdersActivity_v2_to_work_order_details, bundle);

        }
    }

    /**
     * Walks the selected orders one at a time, driven by itrate: each selected order triggers one
     * status request whose success callback advances itrate and re-enters here, so only one
     * release request is in flight at a time. Unselected entries are skipped by recursion without
     * a request. itrate is not reset to 0 here; the callers that start a batch reset it, so a
     * token refresh resumes at the current entry.
     */
    private void checkAcceptMultipleOrders() {
        // The selection is re-read on every step, so itrate always indexes the adapter's current
        // selection list rather than a copy taken when the batch began.
        list = adapter.getSelected();
        if (itrate < list.size()) {
            if (list.get(itrate).isSelected()) {
                callOrdersStatusServer(list.get(itrate).getmId(), "", list.get(itrate).getmOrderId());
            } else {
                itrate++;
                checkAcceptMultipleOrders();
            }
        } else {
            // Reached once itrate passes the last entry; for an empty selection that happens on
            // the first call, and the button is hidden and the logout still runs.
            btnAcceptMulOrders.setVisibility(View.GONE);
            if(mDialog.isShowing())
                mDialog.dismiss();
            mDialog.hide();
            Toast.makeText(mContext, "Orders are released successfully", Toast.LENGTH_LONG).show();
            LogoutFromDashboard();
        }
    }

    /**
     * Checks an order's current state on the server before a release: a POST asks model mro.order
     * for the state and employee_id fields of one id. strFrom here is the mode argument, shadowing
     * the field; "Single" releases that order, while any other value continues the batch.
     */
    public void callMORStatusService(final int orderId, final String strFrom, final String strOrderId) {
        if (Utils.isNetworkAvailable(mContext)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.IREAD_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Each record in the returned array is handled in turn; an empty array
                        // shows the not-ready message without a name and sends no release.
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            String employeeName = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                String state = jsonObject.optString("state");
                                JSONArray employeeArray = jsonObject.optJSONArray("employee_id");
                                if (employeeArray != null) {
                                    // employee_id arrives as an array whose index 1 holds the
                                    // name, e.g. [7,"Name"] gives "Name"; a literal false at that
                                    // index prints as "false" and is blanked, and a non-array
                                    // value leaves the name empty.
                                    employeeName = employeeArray.optString(1);
                                    if (employeeName.equalsIgnoreCase("false")) {
                                        employeeName = "";
                                    }
                                }
                                // A "ready" state proceeds to the release PUT. In batch mode the
                                // zero and empty arguments are placeholders, because the batch
                                // branch of callOrdersStatusServer reads the id from
                                // list.get(itrate).
                                if (state.equalsIgnoreCase("ready")) {
                                    if (strFrom.equalsIgnoreCase("single")) {
                                        callOrdersStatusServer(orderId, strFrom, strOrderId);
                                    } else {
                                        callOrdersStatusServer(0, "", "");
                                    }
                                } else {
                                    // A state other than "ready" stops a single release with a
                                    // message naming the employee, while the batch skips the order
                                    // by advancing itrate and moving on.
                                    if (strFrom.equalsIgnoreCase("single")) {
                                        if(mDialog.isShowing())
                                            mDialog.dismiss();
                                        mDialog.hide();
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.str_mor_not_ready) + " " + employeeName, Toast.LENGTH_LONG).show();
                                    } else {
                                        itrate = itrate + 1;
                                        checkAcceptMultipleOrders();
                                    }
                                }
                            }

                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.str_mor_not_ready) + " ", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", error.toString());
                    if(mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("model", "mro.order");
                    StringBuilder sBuilder = new StringBuilder("");
                    sBuilder.append(orderId);
                    params.put("ids", sBuilder.toString());
                    String fields = "[\"state\",\"employee_id\"]";
                    params.put("fields", fields);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // 300000 ms gives each attempt a five-minute timeout; with a negative retry count
            // Volley's DefaultRetryPolicy allows no retry, so the first failure goes straight to
            // the error listener.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            // Without a network connection no request is queued and only the alert appears.
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
        }

    }

    /**
     * Sends a PUT that sets the order's state to "ready" and clears its employee. The id list sent
     * to the server comes from ids for a single release and from list.get(itrate) in a batch.
     * Success updates local rows and then either opens the details screen or continues the batch.
     */
    public void callOrdersStatusServer(final int ids, final String acceptFrom, final String strOrderId) {
        ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        Boolean values = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", "ready");
            // The body becomes {"state":"ready","employee_id":false}; the Boolean is written as
            // JSON false.
            jsonObject.put("employee_id", values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String ordersId;
        String positions;

        // The id is wrapped as a one-element JSON array, so ids 42 becomes "[42]"; the batch
        // branch builds the same shape from the current entry and ignores ids.
        if (acceptFrom.equalsIgnoreCase("single")) {
            StringBuilder sBuilder = new StringBuilder("[");
            sBuilder.append(ids);
            positions = "]";
            ordersId = sBuilder.toString() + positions;
        } else {
            StringBuilder sBuilder = new StringBuilder("[");
            sBuilder.append(list.get(itrate).getmId());
            positions = "]";
            ordersId = sBuilder.toString() + positions;
        }
        final String postParameters = jsonObject.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.MYORDERS_STATUS_URL, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                // Only a body equal to "true", ignoring case, counts as success; any other body
                // leaves the local data and itrate unchanged.
                if (response.equalsIgnoreCase("true")) {
                    // Compared ignoring case, so both "Single" from tokenResponse and "single"
                    // from callMORStatusService take this branch.
                    if (acceptFrom.equalsIgnoreCase("Single")) {
                        if(mDialog.isShowing())
                            mDialog.dismiss();
                        mDialog.hide();
                        // The local copy is updated to match the release: assignee cleared, accept
                        // flag off and flag status set to "assigned", before the details screen
                        // opens.
                        helper.updateAssignedToData("" + ids, "");
                        helper.updateAcceptStatus(strOrderId, false);
                        helper.updateFlagStatus(strOrderId, 0, "assigned", 0, 0);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", strOrderId);
                        bundle.putInt("OrderUniqId", ids);
                        androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_workOrdersActivity_v2_to_work_order_details, bundle);
                    } else {
                        // The batch marks only the flag status locally, then advances itrate and
                        // re-enters the walk for the next entry.
                        helper.updateFlagStatus(list.get(itrate).getmOrderId(), 0, "assigned", 0, 0);
                        itrate = itrate + 1;
                        checkAcceptMultipleOrders();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // The loading dialog is dismissed on every error, before the error type is
                // checked.
                if(mDialog.isShowing())
                    mDialog.dismiss();
                mDialog.hide();
                // Timeouts always reach the 401 check. Otherwise a NoConnectionError, or any other
                // NetworkError, returns at once; other errors such as AuthFailureError or
                // ServerError go on to the status check.
                if (!(error instanceof TimeoutError)) {
                    if (error instanceof NoConnectionError) {
                        return;
                    }
                    if (!(error instanceof AuthFailureError) && !(error instanceof ServerError) && error instanceof NetworkError) {
                        return;
                    }
                }
                // Refresh the token when the server rejects the current one
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    // After a successful refresh, tokenResponse retries the single order, or calls
                    // checkAcceptMultipleOrders so the batch retries from the current itrate.
                    retrySingle = acceptFrom.equalsIgnoreCase("single");
                    retrySingleId = ids;
                    retrySingleOrderId = strOrderId;
                    apiCall.oAuthAuthendicationService();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.order");
                params.put("values", postParameters);
                // ordersId is the bracketed array built above, and values carries the JSON body as
                // a string.
                params.put("ids", ordersId);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Same five-minute timeout and no-retry policy as the state check.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    private void loadFirstPage() {
        Log.d(TAG, "loadFirstPage: ");
        newListBean = new ArrayList<>();
        newListBean = helper.getAllWorkOrders(strFrom, strTeamId, offset);
        if(mDialog.isShowing())
            mDialog.dismiss();
        mDialog.hide();
        adapter.addAll(newListBean);
        if (currentPage <= TOTAL_PAGES)
            adapter.removeLoadingFooter();
        else isLastPage = true;
    }

    private void loadNextPage() {
        Log.d(TAG, "loadNextPage: " + currentPage);
        newListBean = new ArrayList<>();
        newListBean = helper.getAllWorkOrders(strFrom, strTeamId, offset);
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(newListBean);
        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    private void requestPermission() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LoginAlertDialog.showAlertDialog(mContext, mContext.getResources().getString(R.string.enable_gps_message), "GPS", getActivity());
        } else {
            int result = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Expects list to hold the adapter's current selection, as both callers set it just before the
     * call. The dialog lists those orders even when a single order is being released.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showAcceptConfirmation(final int orderId, final String strOrderId, final boolean isMultipleWorkOrders) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.activity_work_orders_accept_dialog);
            // The decor view is made transparent so only the dialog layout's own background shows;
            // the width is then set to fill the screen.
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView textViewTitle = (TextView) alertDialog.findViewById(R.id.textViewATitle);
            textViewTitle.setText("Confirmation");
            TextView textViewMessage = (TextView) alertDialog.findViewById(R.id.textViewAMessage);
            textViewMessage.setText("Do you want to release the work order?");
            final RecyclerView ordersList = (RecyclerView) alertDialog.findViewById(R.id.view_selected_orders);

            RecyclerView.Adapter orderAdapter = new WorkOrderAcceptConfirmationDialogAdapter(list, mContext, getActivity());
            ordersList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            ordersList.setItemAnimator(new DefaultItemAnimator());
            ordersList.setAdapter(orderAdapter);

            Button buttonOk = (Button) alertDialog.findViewById(R.id.buttonAOK);
            Button cancelButton = (Button) alertDialog.findViewById(R.id.button_cancel);
            cancelButton.setVisibility(View.VISIBLE);
            buttonOk.setVisibility(View.VISIBLE);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // Connectivity is checked again when OK is pressed, since time may pass while
                    // the dialog is open.
                    if (Utils.isNetworkAvailable(mContext)) {
                        if (!isMultipleWorkOrders) {
                            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                            mDialog.show();

                            // A single release passes "Single" so the state check, and after it
                            // the PUT, take their single-order branches.
                            callMORStatusService(orderId, "Single", strOrderId);
                        } else {
                            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                            mDialog.show();
                            // The batch restarts from the first entry, in the same way as the
                            // multi-accept button.
                            itrate = 0;
                            checkAcceptMultipleOrders();
                        }
                    } else {
                        LoginAlertDialog.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_msg), "", getActivity());
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // Cancel clears the selected flag on every listed order, collapses the sheet
                    // and redraws the list, so the checkboxes and the sheet match the empty
                    // selection.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSelected(false);
                    }
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    adapter.notifyDataSetChanged();
                }
            });
            // The dialog can only be closed through its two buttons.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError only a garbage collection is requested; the dialog is not
            // retried.
            System.gc();
        }
    }


    /**
     * Called after a finished batch: it clears the stored session and module flags and returns to
     * the login screen in a new task. Without a network connection it shows an alert instead and
     * the user stays logged in.
     */
    private void LogoutFromDashboard() {
        if (Utils.isNetworkAvailable(mContext)) {
            // Cached dashboard data and the module list are blanked, and every login and module
            // flag is set to false, so the next start goes through login again.
            ApplicationSettings.write("empoyee_dashboard_service_data", "");
            ApplicationSettings.write(Utils.ALL_AVALIBLE_MODUEL, "");
            ApplicationSettings.write(Utils.ISLOGIN, false);
            ApplicationSettings.write(Utils.ISVENDORLOGIN, false);

            ApplicationSettings.write(Utils.IS_SMART_LOGGER_MODULE_ENABLE, false);
            ApplicationSettings.write(Utils.IS_INSPECTION_MODULE_ENABLE, false);
            ApplicationSettings.write(Utils.IS_PPM_MODULE_ENABLE, false);

            // Resets the shared Utils.callService flag along with the stored session values.
            Utils.callService = false;
            Intent intent = new Intent(mContext, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK starts login as the only activity, and NO_HISTORY keeps it
            // off the back stack once the user leaves it; finishAffinity closes the current task's
            // activities as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().finishAffinity();
            startActivity(intent);
        } else {
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
        }
    }

    @Override
    public void tokenResponse() {
        if (retrySingle) {
            retrySingle = false;
            callOrdersStatusServer(retrySingleId, "Single", retrySingleOrderId);
            return;
        }
        // In batch mode itrate was not advanced by the failed request, so the walk repeats the
        // same entry.
        checkAcceptMultipleOrders();
    }

}
