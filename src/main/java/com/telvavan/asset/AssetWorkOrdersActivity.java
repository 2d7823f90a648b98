/*
 * Shows a paged list of maintenance work orders for one asset, or for a team when the "from"
 * setting is "Filter", and lets the user accept orders that are still in the ready state. Each
 * time the fragment starts, onStart resets the paging state and schedules a first load. Online,
 * getWorkOrdersService fetches orders from the server, stores the non-draft ones through
 * DatabaseHelper and asks for each order's checklist. The screen then reads the current page back
 * from the local database with loadFirstPage or loadNextPage; offline, only the database is read.
 * The paging fields offset, currentPage, TOTAL_PAGES, isLoading and isLastPage are shared by the
 * scroll listener, the server callback and both page loaders. Accepting an order first re-reads
 * its state with callMORStatusService and only then writes the assigned state with
 * callOrdersStatusServer; a batch of selected orders is walked one at a time, with the shared
 * index itrate advanced from inside the network callbacks.
 */
package com.telvavan.asset;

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

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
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
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.asset.adapter.AssetWorkOrdersListPaginationAdapter;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.pagination.PaginationScrollListener;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.WorkOrdersNewFilterActivity;
import com.telvavan.workorders.adapter.WorkOrderAcceptConfirmationDialogAdapter;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row taps from AssetWorkOrdersListPaginationAdapter through onClick(OrdersBean) and view
 * clicks through onClick(View). txtNoResultFound and btnAcceptMulOrders are public static, so they
 * can be reached through the class without an instance; both are bound again on each initView.
 */
public class AssetWorkOrdersActivity extends Fragment implements View.OnClickListener, AssetWorkOrdersListPaginationAdapter.RecyclerViewClickListener {

    /**
     * Request code sent with the location permission request in requestPermission, so the
     * permission result can be matched to it.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)

    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * Bound to the "no results" text view in initView.
     */
    public static TextView txtNoResultFound;
    /**
     * Hidden once checkAcceptMultipleOrders has walked past the last selected order.
     */
    @SuppressLint("StaticFieldLeak")
    public static Button btnAcceptMulOrders;
    AssetWorkOrdersListPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    RecyclerView viewOrders;
    /**
     * Pages are counted from 0, and onStart resets currentPage to this value.
     */
    private static final int PAGE_START = 0;
    /**
     * Set by the scroll listener just before it asks for another page and cleared in loadNextPage.
     * While it is true, a server reply is treated as a next page rather than a first page.
     */
    private boolean isLoading = false;
    /**
     * True while the search box holds text; loadMoreItems does nothing in that state, so filtering
     * and paging don't mix.
     */
    private boolean isSearch = false;
    /**
     * Set by the page loaders once no further page exists, and read back by the scroll listener
     * through isLastPage().
     */
    private boolean isLastPage = false;
    /**
     * Index of the last page, not a count of pages, because pages start at 0; it is worked out
     * from the order count in onStart's offline path or in the server reply.
     */
    private int TOTAL_PAGES;
    /**
     * CurrentAssetId is read from the fragment arguments. It keys the local database query when
     * not in Filter mode, and it is passed on to the details screen.
     */
    private int currentPage = PAGE_START,CurrentAssetId;
    Context mContext;
    /**
     * Holds the last OrdersBean built while parsing the server reply.
     */
    OrdersBean bean;
    DatabaseHelper helper;
    /**
     * strFrom picks which kind of list is shown and changes how a page is queried and what the
     * empty-result message says. strDomain is sent as the server's domain filter; strStartSycnTime
     * marks when a fetch began, for the sync log.
     */
    String strFrom, strDomain, strTeamName, strStartSycnTime,strTeamId, strTempTeamId;
    RelativeLayout layoutSearch;
    LinearLayout layoutTitle;
    SearchView searchViewOrder;
    CaptureCurrentLocation location;
    ImageView imgSearchLayoutClose, imgSearchOrders;
    TextView txtHeaderTeamName;
    /**
     * Orders picked for acceptance; it is read again from adapter.getSelected() before each
     * confirmation dialog and each batch step.
     */
    ArrayList<OrdersBean> list;
    /**
     * Rows of the page most recently read from the local database.
     */
    ArrayList<OrdersBean> newListBean;
    private View view;
    /**
     * Filled from the filter screen's result in onActivityResult.
     */
    public static String returnString, teamIds, locationIds, equipmentIds;
    /**
     * offset moves forward by 20 for each page and is passed to getAllWorkOrders. itrate is the
     * position in list while a batch of acceptances is in progress.
     */
    int limit = 20, offset = 0, itrate = 0;
    /**
     * Shared loading dialog; a new one replaces it each time a load or an acceptance starts, and
     * the callbacks close whichever one is current.
     */
    private Dialog mDialog;
    private static final String TAG = "MainActivity";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint({"NonConstantResourceId", "ResourceType"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without being attached, because the fragment manager adds the
        // returned view to the container.
        view = inflater.inflate(R.layout.activity_asset_workorderslist, container, false);
        // Every later call in this class uses this context, including the Volley callbacks.
        this.mContext = getContext();
        initView(view);
        return view;
    }

    /**
     * Loads the saved settings first, because the header text and later queries depend on them,
     * and then wires every control on the screen. The adapter is not created here; onStart creates
     * it.
     */
    private void initView(View view) {
            helper = new DatabaseHelper(mContext);
            location = new CaptureCurrentLocation(mContext);
            strFrom = ApplicationSettings.read(Utils.FROM, "");
            strDomain = ApplicationSettings.read(Utils.DOMAIN, "");
            strTeamName = ApplicationSettings.read(Utils.TEAMNAME_V2, "");
            strTeamId = ApplicationSettings.read(Utils.TEAMID_V2, "");

          // The same "currentAssetId" key is written back into each bundle sent to the details
          // screen, so the asset stays known after navigation.
          CurrentAssetId = getArguments().getInt("currentAssetId");


            txtHeaderTeamName = view.findViewById(R.id.txt_header_team_name);
            txtHeaderTeamName.setText(strTeamName);

            viewOrders = view.findViewById(R.id.orders_list);
            txtNoResultFound = view.findViewById(R.id.txt_no_results_found);
            layoutSearch = view.findViewById(R.id.layout_search);
            layoutTitle = view.findViewById(R.id.layout_title);

            searchViewOrder = view.findViewById(R.id.searchView);
            imgSearchLayoutClose = view.findViewById(R.id.img_layout_search_close);

            imgSearchOrders = view.findViewById(R.id.img_search_orders);
            // Swaps the title bar for the search bar and expands the search view so typing can
            // start at once.
            imgSearchOrders.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void onClick(View view) {
                    layoutTitle.setVisibility(View.GONE);
                    layoutSearch.setVisibility(View.VISIBLE);
                    searchViewOrder.setIconified(false);
                }
            });

            // Clears the text but keeps the search bar open. The text change passes through
            // onQueryTextChange with an empty string, which resets isSearch and the adapter
            // filter.
            imgSearchLayoutClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchViewOrder.setQuery("", false);
                }
            });
            searchViewOrder.setQueryHint("Search by name,order id..");
            searchViewOrder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Any non-empty text pauses paging; an empty string lets paging resume.
                    if (!newText.equalsIgnoreCase("")) {
                        isSearch = true;
                    } else {
                        isSearch = false;
                    }
                    // Filtering works on the rows the adapter already holds; it starts no new
                    // load.
                    adapter.getFilter().filter(newText);
                    return false;
                }
            });

            // Closes search entirely. Clearing the query first restores the unfiltered list before
            // the title bar comes back.
            final ImageView imgHideSearchContent = view.findViewById(R.id.img_hide_search_content);
            imgHideSearchContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchViewOrder.setQuery("", false);
                    searchViewOrder.clearFocus();
                    layoutSearch.setVisibility(View.GONE);
                    layoutTitle.setVisibility(View.VISIBLE);

                }
            });

            // Starts a batch acceptance straight away, with no confirmation dialog. itrate is
            // reset so the walk begins at the first selected order.
            btnAcceptMulOrders = (Button) view.findViewById(R.id.btn_accept_mul_orders);
            btnAcceptMulOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                    mDialog.show();
                    itrate = 0;
                    checkAcceptMultipleOrders();
                }
            });

            ImageView imgBack = (ImageView) view.findViewById(R.id.img_work_order_lists_back);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getActivity() != null) {
                        (getActivity()).onBackPressed();
                    }
                }
            });


            // The filter screen's answer comes back in onActivityResult under request code 100.
            ImageView imgChkFilter = (ImageView) view.findViewById(R.id.img_work_order_filter);
            imgChkFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent chLoc = new Intent(mContext, WorkOrdersNewFilterActivity.class);
                    startActivityForResult(chLoc, 100);
                }
            });

    }

    /**
     * Runs on every start, so the list is rebuilt from scratch each time the screen returns to the
     * foreground. Paging fields are reset, a new adapter and scroll listener are installed, and
     * the first page is scheduled. The loading dialog shown here is closed by loadFirstPage or by
     * the error and empty-result branches of getWorkOrdersService.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onStart() {
        super.onStart();
        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        // Offset, page and last-page flag must go back to their start values before the first load
        // reads them.
        offset = 0;
        currentPage = PAGE_START;
        isLastPage = false;
        adapter = new AssetWorkOrdersListPaginationAdapter(mContext,strFrom,this);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewOrders.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(viewOrders);
        viewOrders.setAdapter(adapter);
        // Removes the listener added by an earlier start, so listeners don't pile up and request
        // the same page more than once.
        viewOrders.clearOnScrollListeners();
        viewOrders.addOnScrollListener((new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void loadMoreItems() {
                // Moving one page forward shifts the database offset by the page size of 20, so
                // page 1 reads from offset 20 and page 2 from offset 40.
                if (!isSearch) {
                isLoading = true;
                currentPage += 1;
                offset += 20;
                // The next page is requested one second later.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Online, the server is queried again and its reply ends in loadNextPage
                        // because isLoading is set. Offline, the next slice is read from the local
                        // database directly.
                        if (Utils.isNetworkAvailable(mContext)) {
                            getWorkOrdersService();
                        } else {
                            loadNextPage();
                        }


                    }
                }, 1000);
                }
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        }));


        // The first load runs 50 ms after onStart, on the main thread's handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(mContext)) {
                    getWorkOrdersService();
                } else {
                    ArrayList<OrdersBean> oBeans1 = new ArrayList<>();
                    //getting offline work orders according to start my order, open orders, pause
                    int ordersCount = helper.getWorkOrdersStateCountForOffline(strFrom, strTeamId).size();
                    // With 20 offline orders or fewer there is only one page; currentPage is set
                    // past TOTAL_PAGES so loadFirstPage marks this as the last page and adds no
                    // loading footer.
                    if (ordersCount <= 20) {
                        TOTAL_PAGES = 1;
                        currentPage = 2;
                    } else {
                        // Pages are counted from 0, so TOTAL_PAGES holds the index of the last
                        // page: a length of 45 gives (45 - 1) / 20 = 2, and a length of 40 gives 1.
                        TOTAL_PAGES = (ordersCount - 1) / 20;
                    }
                    // Offline, the stored orders are shown without asking the server.
                    loadFirstPage();
                }
            }
        }, 50);
    }

    /**
     * Reads the rows at the current offset from the local database, closes the loading dialog and
     * shows them. In Filter mode the query is keyed by team id, otherwise by asset id. A loading
     * footer is added only if more pages follow: with TOTAL_PAGES 2 and currentPage 0 the footer
     * appears, while in the single-page case currentPage 2 is greater than 1, so isLastPage is set
     * instead.
     */
    private void loadFirstPage() {
        Log.d(TAG, "loadFirstPage: ");
        newListBean = new ArrayList<>();
        if (strFrom.equalsIgnoreCase("Filter")) {
            newListBean = helper.getAllWorkOrders(strFrom, "" + strTeamId, offset);
        } else {
            newListBean = helper.getAllWorkOrders(strFrom, "" + CurrentAssetId, offset);
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // hide() is called even after dismiss(), so the dialog ends up closed either way.
        mDialog.hide();
        adapter.addAll(newListBean);

        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * Reads the next slice at the advanced offset. The footer is removed before the rows are
     * added, so it stays at the end of the list; isLoading is cleared so the scroll listener may
     * ask again. For a length of 45, TOTAL_PAGES is 2: page 1 (offset 20) keeps a footer and page
     * 2 (offset 40) matches TOTAL_PAGES, which marks the last page.
     */
    private void loadNextPage() {
        Log.d(TAG, "loadNextPage: " + currentPage);
        newListBean = new ArrayList<>();
        if (strFrom.equalsIgnoreCase("Filter")) {
            newListBean = helper.getAllWorkOrders(strFrom, "" + strTeamId, offset);
        } else {
            newListBean = helper.getAllWorkOrders(strFrom, "" + CurrentAssetId, offset);
        }
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(newListBean);
        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * Adapter row tap. A "ready" order must be claimed first, so it goes through the status check
     * and the assign request, and the details screen opens only after a successful assign. Any
     * other state opens the details screen at once with the order id string, the numeric id and
     * the asset id.
     */
    @Override
    public void onClick(OrdersBean bean) {
        if (bean.getmStatus().equalsIgnoreCase("ready")) {
            // Change status to assigned
            callMORStatusService(bean.getmId(), "Single", bean.getmOrderId());
        } else {

            Bundle b = new Bundle();
            b.putString("orderId", bean.getmOrderId());
            b.putInt("OrderUniqId", bean.getmId());
            b.putInt("currentAssetId", CurrentAssetId);
            Navigation.findNavController(view).navigate(R.id.action_assetWorkOrders_to_viewWorkOrdersDetails, b);
        }

    }

    /**
     * Only the "accept" row reacts. The selected orders are gathered and a multi-order
     * confirmation is shown; the id arguments 0 and "0" are only read when isMulOrdes is false.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        if (view.getId() == R.id.ll_select_from_accept_orders) {
            list = new ArrayList<>();
            list = adapter.getSelected();
            showAcceptConfirmation(0, "0", true);
        }
    }

    /**
     * POSTs a read of the order's state and employee_id fields. For each record returned, a state
     * still equal to ready leads to callOrdersStatusServer; otherwise a single acceptance stops
     * with a toast naming the current assignee, and a batch skips to the next order. Without a
     * network the request is not sent and an alert is shown instead.
     */
    public void callMORStatusService(int ids, String from, String orderId) {
        if (Utils.isNetworkAvailable(mContext)) {
            String URL = WebserviceEndpoints.IREAD_URL;

            StringRequest sr = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            String assigntToValue = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String stateValue = "";
                                JSONObject ordersObject = jsonArray.optJSONObject(i);

                                stateValue = ordersObject.optString("state");

                                // The second element of the employee_id array is the text shown in
                                // the toast; a literal "false" there becomes an empty string.
                                JSONArray assigntToArray = ordersObject.optJSONArray("employee_id");
                                if (assigntToArray != null) {
                                    assigntToValue = assigntToArray.optString(1);

                                    if (assigntToValue.equalsIgnoreCase("false"))
                                        assigntToValue = "";
                                }

                                if (stateValue.equalsIgnoreCase("ready")) {
                                    if (from.equalsIgnoreCase("single")) {
                                        callOrdersStatusServer(ids, from, orderId);
                                    } else {
                                        // In a batch, callOrdersStatusServer takes the id from
                                        // list at itrate, so nothing is passed here.
                                        callOrdersStatusServer(0, "", "");
                                    }
                                } else {
                                    if (from.equalsIgnoreCase("single")) {
                                        if (mDialog.isShowing()) {

                                            mDialog.dismiss();
                                        }
                                        mDialog.hide();
                                        Toast.makeText(mContext, mContext.getResources().getString(R.string.str_mor_not_ready) + " " + assigntToValue, Toast.LENGTH_LONG).show();
                                    } else {
                                        // A batch order that is no longer ready is skipped, and
                                        // the walk moves on.
                                        itrate++;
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
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    Toast.makeText(mContext, "Unable to check the work order status", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();

                }

                //Adding parameters to request
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "mro.order");
                    params.put("ids", ids + "");
                    params.put("fields", "[\"state\",\"employee_id\"]");

                    return params;
                }
            };
            // A 30-second timeout with a retry count of -1, so Volley sends the request only once;
            // the same policy is used for every request in this class.
            sr.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request goes onto the application-wide Volley queue, and the listeners run on
            // the main thread.
            AppController.getInstance().addToRequestQueue(sr);
        } else {
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext,
                    mContext.getResources().getString(R.string.internet_title), 1);
        }
    }


    /**
     * PUTs state "assigned" together with the saved employee id for one order. Only a response
     * body equal to "true" (case ignored) is acted on. For a single order the local database is
     * updated and the details screen opens; in a batch only the stored state is updated, then
     * itrate moves on and the next selected order is checked.
     */
    public void callOrdersStatusServer(int OrderId, final String string, final String strOrderId) {
        // The employee id falls back to 0 when none is saved.
        int empId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject jsonObjectSendValues = new JSONObject();

        try {

            jsonObjectSendValues.put("state", "assigned");
            jsonObjectSendValues.put("employee_id", empId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String finalUpdatedData = jsonObjectSendValues.toString();
        String finalOrderId = "";
        // ids is sent as a one-element list string: order id 57 is sent as "[57]".
        if (string.equalsIgnoreCase("single")) finalOrderId = "[" + OrderId + "]";
        else finalOrderId = "[" + list.get(itrate).getmId() + "]";
        // Captured as a final copy so getParams in the anonymous request can read it.
        final String finalOrderId1 = finalOrderId;
        String URL = WebserviceEndpoints.MYORDERS_STATUS_URL;
        StringRequest sr = new StringRequest(Request.Method.PUT, URL, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                if (response.equalsIgnoreCase("true")) {
                    if (string.equalsIgnoreCase("Single")) {
                        //updating assigned to local DB
                        if (mDialog.isShowing()) {

                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        // The assignee name is keyed by the numeric id, while the accept status
                        // and state updates below are keyed by the order-id string.
                        helper.updateAssignedToData(OrderId + "", ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
                        helper.updateAcceptStatus(strOrderId, true);
                        //updating state in local DB
                        helper.updateFlagStatus(strOrderId, 0, "assigned", 0, 0);

                        Bundle b = new Bundle();
                        b.putString("orderId", strOrderId);
                        b.putInt("OrderUniqId", OrderId);
                        b.putInt("currentAssetId", CurrentAssetId);

                        Navigation.findNavController(view).navigate(R.id.action_assetWorkOrders_to_viewWorkOrdersDetails, b);
                    } else {
                        // In a batch the order at itrate is read again from list, which
                        // checkAcceptMultipleOrders refreshed before this request was sent.
                        helper.updateFlagStatus(list.get(itrate).getmOrderId(), 0, "assigned", 0, 0);
                        itrate++;
                        checkAcceptMultipleOrders();

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Error", error.toString());
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                Toast.makeText(mContext, "Unable to accept the work order", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();

            }

            //Adding parameters to request
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.order");
                params.put("values", finalUpdatedData);
                params.put("ids", finalOrderId1);
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Walks the selection one order at a time without a loop: each selected order starts a status
     * request whose callback increments itrate and calls this method again, and unselected entries
     * are skipped right here. With three selected orders this takes three round trips. Once itrate
     * reaches the end, the accept button is hidden, the dialog is closed, a message is shown and
     * the screen goes back.
     */
    private void checkAcceptMultipleOrders() {
        // The selection is re-read from the adapter on each step. itrate is not reset here; the
        // handlers that start a batch reset it.
        list = adapter.getSelected();

        if (itrate < list.size()) {
            // Entries whose selection flag is off are skipped without a request.
            if (list.get(itrate).isSelected()) {
                callMORStatusService(list.get(itrate).getmId(), "", "");
            } else {
                itrate++;
                checkAcceptMultipleOrders();
            }
        } else {
            // Reached only after the last entry, whether or not any order was accepted.
            btnAcceptMulOrders.setVisibility(View.GONE);
            if (mDialog.isShowing()) {

                mDialog.dismiss();
            }
            mDialog.hide();
            Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.str_accept_multiple_orders), Toast.LENGTH_LONG).show();
            if (getActivity() != null) {
                (getActivity()).onBackPressed();
            }
        }
    }

    /**
     * POSTs a search for orders matching strDomain and logs the start time to the sync file. Each
     * record in "data" is turned into an OrdersBean; orders not in the draft state are stored
     * locally and their checklist is requested. After the end time and duration are logged, the
     * visible page is read back from the database. An empty "data" array on a first load shows a
     * message chosen by strFrom and leaves the screen.
     */
    public void getWorkOrdersService() {
        ArrayList<OrdersBean> oBeans = new ArrayList<>();
        // The start time is also used to work out the duration written after parsing.
        strStartSycnTime = Utils.getCurrentDateTime();
        Utils.writeFileOnSync("gofmpro_sync_info.txt", "\n Work Order Start Time "+strStartSycnTime+
                "\n", mContext);
        String ordersURL = WebserviceEndpoints.ISEARCH_URL_V2;

        StringRequest sr = new StringRequest(Request.Method.POST, ordersURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("Responce---->>> " + response);
                JSONObject jsonObject = null;
                JSONArray jsonArray = null;
                try {
                    jsonObject = new JSONObject(response);
                    // "data" holds this reply's records and "length" the total match count that
                    // sets TOTAL_PAGES.
                    jsonArray = jsonObject.optJSONArray("data");
                    int lengthCount = jsonObject.optInt("length");
                    // Same rule as the offline path: 20 results or fewer means a single page, and
                    // currentPage 2 exceeds TOTAL_PAGES 1 so no footer is added and scrolling
                    // stops.
                    if (lengthCount <= 20) {
                        TOTAL_PAGES = 1;
                        currentPage = 2;
                    } else {
                        // Pages are counted from 0, so TOTAL_PAGES holds the index of the last
                        // page: a length of 45 gives (45 - 1) / 20 = 2, and a length of 40 gives 1.
                        TOTAL_PAGES = (lengthCount - 1) / 20;
                    }
                    // An empty "data" array goes to the no-orders branch further down.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject ordersObject = jsonArray.optJSONObject(i);

                            String displayName_V2 = ordersObject.optString("display_name");

                            String causeStr = ordersObject.optString("cause");
                            // A literal "false" is turned into an empty string, as it is for the
                            // other text fields below.
                            causeStr = causeStr.equalsIgnoreCase("false") ? "" : causeStr;

                            String teamId_V2 = "";
                            String teamName_V2 = "";
                            // Team id and name come from the nested maintenance_team_id object;
                            // both stay empty when it is absent.
                            JSONObject objTeamName = ordersObject.optJSONObject("maintenance_team_id");
                            if (objTeamName != null) {
                                teamId_V2 = objTeamName.optString("id");
                                teamName_V2 = objTeamName.getString("name");
                                teamName_V2 = teamName_V2.equalsIgnoreCase("false") ? "" : teamName_V2;
                            }

                            // The scheduled date is stored in the device's local format.
                            String dateString_V2 = ordersObject.optString("date_scheduled");
                            // Change date to device format
                            dateString_V2 = Utils.convertUTCtoLocalTimeFormart(dateString_V2);

                            String statusString_V2 = ordersObject.optString("state");
                            String TypeCategory = ordersObject.optString("type_category");

                            String locationString = "";
                            // The location path name is taken here, but for non-equipment orders
                            // the asset's path name replaces it.
                            JSONObject objLocation = ordersObject.optJSONObject("equipment_location_id");
                            if (objLocation != null) {
                                locationString = objLocation.optString("path_name");
                                if (locationString.equalsIgnoreCase("false"))
                                    locationString = "";
                            }
                            String ordersPriority = ordersObject.optString("priority");
                            String assigntoCountName = "";
                            JSONObject empObj = ordersObject.optJSONObject("employee_id");
                            if (empObj != null) {
                                assigntoCountName = empObj.optString("name");
                                if (assigntoCountName.equalsIgnoreCase("false"))
                                    assigntoCountName = "";
                            }
                            String equipMentAssetName = "", equipMentAssetID = "", maintenanceType, execute_starttime, execute_endtime, seqNo = "", customer_ref_no = "";
                            // Kept for callQuestionIds, which takes done orders' answers from it
                            // when checklist_json_data gives none.
                            JSONArray checkListids = ordersObject.optJSONArray("check_list_ids");
                            JSONObject objTaskid = ordersObject.optJSONObject("task_id");
                            JSONArray objTaskidArray = new JSONArray();
                            // The task id is wrapped in a one-element array: task id 12 gives
                            // assIds "[12]", which becomes the operations_ids value in
                            // callQuestionIds.
                            objTaskidArray.put(objTaskid.optInt("id"));
                            String assIds = "[]";
                            if (objTaskidArray.length() > 0) {
                                assIds = objTaskidArray.toString();
                            } else {
                                assIds = "[]";
                            }
                            if (!assIds.equals("[]")) {
                                Log.d("iiii ", "" + assIds);
                            } else {
                                Log.d("iiii1 ", "" + assIds);
                            }
                            boolean customer_equipment = false;
                            // Equipment orders take name, id, sequence and customer reference from
                            // equipment_id and set customer_equipment. Every other category takes
                            // them from asset_id, whose path name also replaces the location.
                            if (TypeCategory.equalsIgnoreCase("equipment")) {
                                JSONObject objEquipMentAsset = ordersObject.optJSONObject("equipment_id");
                                if (objEquipMentAsset != null && objEquipMentAsset.length() > 0) {
                                    equipMentAssetName = objEquipMentAsset.optString("name");
                                    equipMentAssetID = objEquipMentAsset.optString("id");
                                    seqNo = ordersObject.optString("equipment_seq");
                                    customer_ref_no = objEquipMentAsset.optString("customer_reference");
                                    customer_equipment = true;
                                }
                            } else {
                                JSONObject objEquipMentAsset = ordersObject.optJSONObject("asset_id");
                                if (objEquipMentAsset != null && objEquipMentAsset.length() > 0) {
                                    equipMentAssetName = objEquipMentAsset.optString("path_name");
                                    equipMentAssetID = objEquipMentAsset.optString("id");
                                    locationString = objEquipMentAsset.optString("path_name");
                                    seqNo = ordersObject.optString("asset_seq");
                                     customer_equipment = false;
                                }
                            }
                            // Numeric server id; it keys the status requests and travels with the
                            // bean.
                            int ordersId = ordersObject.optInt("id");
                            maintenanceType = ordersObject.optString("maintenance_type");
                            execute_starttime = ordersObject.optString("date_start_execution");
                            String execute_starttime_local = "";
                            // A literal "false" means no start time, and the local value then
                            // stays empty; the end time below is handled the same way.
                            if(!execute_starttime.equalsIgnoreCase("false") )execute_starttime_local = Utils.convertUTCtoLocalTimeFormart(execute_starttime);
                            execute_endtime = ordersObject.optString("date_execution");
                            String execute_endtime_local = "";
                            if(!execute_endtime.equalsIgnoreCase("false") )execute_endtime_local = Utils.convertUTCtoLocalTimeFormart(execute_endtime);
                            // isReady holds true for every state other than ready.
                            boolean isReady = !statusString_V2.equalsIgnoreCase("ready");
                            boolean isSync = false, isService = false;

                            //Get Company Name
                            String company_name = "";
                            JSONObject objCompName = ordersObject.optJSONObject("company_id");
                            if (objCompName != null) {
                                company_name = objCompName.optString("name");
                                if (company_name.equalsIgnoreCase("false")) company_name = "";
                            }
                            // Message ids are collected into a list string such as "[5,9]", or
                            // "[]" when there are none.
                            JSONArray messageIds = ordersObject.optJSONArray("message_ids");
                            JSONArray mjArray = new JSONArray();
                            for (int x = 0; x < messageIds.length(); x++) {
                                JSONObject mJson = messageIds.optJSONObject(x);
                                mjArray.put(mJson.optInt("id"));
                            }
                            String mIds = "[]";
                            if (mjArray.length() > 0) {
                                mIds = mjArray.toString();
                            }
                            //get action transaction condition
                            boolean atStart = ordersObject.optBoolean("at_start_mro");
                            boolean atDone = ordersObject.optBoolean("at_done_mro");
                            boolean atReview = ordersObject.optBoolean("at_review_mro");

                            String helpDeskId = "";
                            // The help desk id stays empty when the object is missing, empty or
                            // "false".
                            JSONObject helpDeskObj = ordersObject.optJSONObject("help_desk_id");
                            if (helpDeskObj != null && helpDeskObj.length() > 0) {
                                helpDeskId = helpDeskObj.optString("id");
                                if (helpDeskId.equalsIgnoreCase("false"))helpDeskId= "";
                            }

                            boolean isTimeEnable = ordersObject.optBoolean("enforce_time");

                            String pauseReason = "";
                            String pauseReasonId = "";
                            String pause_name = "";

                            // The reason text comes from the order's own "reason" field, while the
                            // reason's id and name come from pause_reason_id.
                            JSONObject dictPauseReason = ordersObject.optJSONObject("pause_reason_id");
                            if (dictPauseReason != null && dictPauseReason.length() > 0) {
                                pauseReason = ordersObject.optString("reason");
                                pauseReasonId = dictPauseReason.getString("id");

                                pause_name = dictPauseReason.getString("name");
                                pause_name = pause_name.equalsIgnoreCase("false") ? "" : pause_name;
                            }
                            // Flags for QR scans at start and at done, for the plain scan and for
                            // the corrective, SLA score and incident forms.
                            boolean qrAtStart = ordersObject.optBoolean("is_qr_scan_at_start");
                            boolean qrAtDone = ordersObject.optBoolean("is_qr_scan_at_done");

                            boolean qrFormAtStart = ordersObject.optBoolean("is_corrective_qr_start");
                            boolean qrFormAtDone = ordersObject.optBoolean("is_corrective_qr_done");

                            boolean qrSlaFormAtStart = ordersObject.optBoolean("is_sla_score_qr_start");
                            boolean qrSlaFormAtDone = ordersObject.optBoolean("is_sla_score_qr_done");

                            boolean qrIncidentFormAtStart = ordersObject.optBoolean("is_incident_qr_start");
                            boolean qrIncidentFormAtDone = ordersObject.optBoolean("is_incident_qr_done");

                            //NFC
                            boolean nfcAtStart = ordersObject.optBoolean("is_nfc_scan_at_start");
                            boolean nfcAtDone = ordersObject.optBoolean("is_nfc_scan_at_done");

                            boolean nfcFormAtStart = ordersObject.optBoolean("is_corrective_nfc_start");
                            boolean nfcFormAtDone = ordersObject.optBoolean("is_corrective_nfc_done");

                            boolean nfcSlaFormAtStart = ordersObject.optBoolean("is_sla_score_nfc_start");
                            boolean nfcSlaFormAtDone = ordersObject.optBoolean("is_sla_score_nfc_done");

                            boolean nfcIncidentFormAtStart = ordersObject.optBoolean("is_incident_nfc_start");
                            boolean nfcIncidentFormAtDone = ordersObject.optBoolean("is_incident_nfc_done");

                            String issueType = ordersObject.optString("issue_type");

                            String partsIDS = "[]";
                            // Part line ids are gathered into a list string, for example "[3,4]".
                            JSONArray partsArray = ordersObject.optJSONArray("parts_lines");
                            JSONArray mPartsIDSArray = new JSONArray();
                            for (int y = 0; y < partsArray.length(); y++) {
                                JSONObject mObj = partsArray.optJSONObject(y);
                                mPartsIDSArray.put(mObj.optInt("id"));
                            }
                            partsIDS = mPartsIDSArray.toString();
                            Log.i("PARTS_LINE_IDS", partsIDS);

                            String location_ID = "";
                            // The location id comes from the same equipment_location_id object as
                            // the location path name.
                            if (objLocation != null && objLocation.length() > 0) {
                                location_ID = objLocation.optString("id");
                                if (location_ID.equalsIgnoreCase("false")) {
                                    location_ID = "";
                                }

                            }
                            Log.i("Location_ID", location_ID);


                            // checklist_json_data holds the saved answers as a JSON array string;
                            // "false" gives an empty array, and callQuestionIds matches answers
                            // against it.
                            String checkList_ID = ordersObject.optString("checklist_json_data");
                            JSONArray checklistArray = new JSONArray();
                            if(checkList_ID.equalsIgnoreCase("false"))
                                checklistArray = new JSONArray();
                            else
                                checklistArray =new JSONArray(checkList_ID);

                                bean = new OrdersBean(ordersId, displayName_V2, causeStr, teamName_V2,
                                        dateString_V2, statusString_V2, TypeCategory, locationString, ordersPriority,
                                        assigntoCountName, equipMentAssetName, maintenanceType, execute_starttime_local, execute_endtime_local,
                                        isReady, isSync, isService, company_name, assIds, equipMentAssetID, seqNo, mIds,
                                        atStart, atDone, atReview, teamId_V2, helpDeskId, isTimeEnable, false, pauseReason, pauseReasonId, pause_name,
                                        qrAtStart, qrAtDone, qrFormAtStart, qrFormAtDone, qrSlaFormAtStart,
                                        qrSlaFormAtDone, qrIncidentFormAtStart, qrIncidentFormAtDone, nfcAtStart, nfcAtDone, nfcFormAtStart, nfcFormAtDone,
                                        nfcSlaFormAtStart, nfcSlaFormAtDone, nfcIncidentFormAtStart, nfcIncidentFormAtDone, issueType, partsIDS, location_ID, customer_equipment, customer_ref_no);

                                // Draft orders are neither stored nor have their checklist
                                // fetched, but they are still added to oBeans.
                                if (!statusString_V2.equalsIgnoreCase("draft")) {
                                    // One checklist request is sent for each stored order. They
                                    // run on their own, so their rows may be written after the
                                    // page is already on screen.
                                    callQuestionIds(displayName_V2, assIds, statusString_V2,checklistArray,checkListids);
                                    helper.insertOrderDeteails(bean);
                                }
                                oBeans.add(bean);
                        }

                        //Sync End Time
                        String syncEndInfo = Utils.getCurrentDateTime();
                        // The duration between the saved start time and now goes into the sync
                        // log.
                        String syncDuration = Utils.timeDiff(strStartSycnTime, Utils.getCurrentDateTime());
                        Utils.writeFileOnSync("gofmpro_sync_info.txt", "\n Work Order End Time"+syncEndInfo+
                                "\n\n Duration:" + syncDuration+"\n", mContext);

                        // The scroll listener sets isLoading, so it decides here whether this
                        // reply appends a page or fills the first one.
                        if (isLoading) {
                            loadNextPage();
                        } else {
                            loadFirstPage();
                        }
                    } else {
                        // An empty reply during paging only tidies the footer; on a first load the
                        // user is told and the screen closes.
                        if (isLoading) {
                            loadNextPage();
                        } else {
                            if (mDialog.isShowing()) {

                                mDialog.dismiss();
                            }
                            mDialog.hide();

                            // These list types call this fragment's onBackPressed, which goes to
                            // the work order dashboard unless strFrom is "HistroyCard"; any other
                            // list type uses the host activity's back action.
                            if (strFrom.equalsIgnoreCase("Open Orders")) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.str_workoder_new_msg) + " " + strTeamName, Toast.LENGTH_LONG).show();
                                onBackPressed();
                            } else if (strFrom.equalsIgnoreCase("Start My Orders")) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.str_workoder_ip_msg) + " " + strTeamName, Toast.LENGTH_LONG).show();
                                onBackPressed();
                            } else if (strFrom.equalsIgnoreCase("pause")) {
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.str_workoder_pending_msg) + " " + strTeamName, Toast.LENGTH_LONG).show();
                                onBackPressed();
                            } else if(strFrom.equalsIgnoreCase("Assigned Work Orders")){
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.str_workoder_ip_msg) + " " + strTeamName, Toast.LENGTH_LONG).show();
                                onBackPressed();
                            }  else if (strFrom.equalsIgnoreCase("done")) {
                                Toast.makeText(mContext, getString(R.string.no_done_work_order_available) + strTeamName, Toast.LENGTH_LONG).show();
                                onBackPressed();
                            } else {
                                Toast.makeText(mContext, "No work orders available", Toast.LENGTH_LONG).show();
                                if (getActivity() != null) {
                                    (getActivity()).onBackPressed();
                                }
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Error", error.toString());
                try {
                    // Any server error is reported as "no work order for this asset", and the
                    // screen closes. With no networkResponse (e.g. a timeout), the loading dialog
                    // is closed and a message is shown instead.
                    if (error.networkResponse == null) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        Toast.makeText(mContext, "Unable to load work orders", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The error body is decoded as UTF-8 and parsed as JSON; whatever it contains,
                    // the same message is shown.
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    JSONObject jsonObject = new JSONObject(responseBody);
                    JSONObject jsonError = jsonObject.optJSONObject("error");
                  // Shown for every error that has a network response, whatever its status code.
                  Toast.makeText(mContext, "There is no work order assigned to selected asset", Toast.LENGTH_LONG).show();
                    if (mDialog.isShowing()) {

                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    if (getActivity() != null) {
                        (getActivity()).onBackPressed();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {
            // strDomain filters the orders, grouped by company and sorted newest planned date
            // first. The fields list names the order columns and, for related records, the
            // sub-fields to return, matching the nested objects read in onResponse.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.order");
                params.put("domain", strDomain);
                params.put("groupby", "[\"company_id\"]");
                params.put("order", "date_planned DESC");
                params.put("length", "True");
                params.put("fields", "[\"id\",\"display_name\",\"cause\",\"date_scheduled\",\"state\",\"type_category\",\"priority\",\"equipment_seq\",\"asset_seq\",\"maintenance_type\",\"date_start_execution\",\"date_execution\",\"at_start_mro\",\"at_done_mro\",\"at_review_mro\",\"enforce_time\",\"reason\",\"is_qr_scan_at_start\",\"is_qr_scan_at_done\",\"is_corrective_qr_start\",\"is_corrective_qr_done\",\"is_sla_score_qr_start\",\"is_sla_score_qr_done\",\"is_incident_qr_start\",\"is_incident_qr_done\",\"is_nfc_scan_at_start\",\"is_nfc_scan_at_done\",\"is_corrective_nfc_start\",\"is_corrective_nfc_done\",\"is_sla_score_nfc_start\",\"is_sla_score_nfc_done\",\"is_incident_nfc_start\",\"is_incident_nfc_done\",\"issue_type\",\"checklist_json_data\",(\"maintenance_team_id\", [\"id\", \"name\"]),(\"equipment_location_id\", [\"id\", \"name\", \"path_name\"]),(\"employee_id\", [\"id\", \"name\"]),(\"equipment_id\", [\"id\", \"name\", \"customer_reference\"]),(\"asset_id\", [\"id\", \"name\", \"path_name\"]),(\"company_id\", [\"id\", \"name\"]),(\"help_desk_id\", [\"id\", \"name\"]),(\"pause_reason_id\", [\"id\", \"name\"]),[\"check_list_ids\",[\"id\",\"answer_common\",(\"mro_activity_id\", [\"id\", \"name\"])]],(\"task_id\", [\"id\"]),[\"message_ids\", [\"id\"]],[\"parts_lines\", [\"id\"]]]");
                return params;
            }


            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();

            }
        };

        sr.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * GETs the checklist items for one order's task ids and replaces that order's stored checklist
     * rows. rowID_V2 is the order's display name and keys the rows. Each item's answer is taken
     * from the saved checklist JSON, or, for a done order without it, from check_list_ids. Errors
     * are only logged, so a failed request leaves the earlier rows in place.
     */
    public void callQuestionIds(final String rowID_V2, final String questionsIds, String OrderStatus, JSONArray checkListArr, JSONArray checkListids) {

        String ordersURL = WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL;

        // The ids travel in the query string, for example "?operations_ids=[12]".
        ordersURL = ordersURL + "?operations_ids=" + questionsIds;
        // Final copies for the anonymous response listener.
        final String finalOrderStatus = OrderStatus;
        final JSONArray checkListBean = checkListArr;
        final JSONArray checkListid = checkListids;
        StringRequest sr = new StringRequest(Request.Method.GET, ordersURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                JSONArray jsonArray = null;
                Log.d("Checklist", "yyyy retr " + response);
                try {
                    jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.optJSONArray("data");
                    //not draft order  save checklist details
                    if (jsonArray.length() > 0) {
                        // Only this order's stored checklist rows are cleared before the
                        // inserts; the other orders' replies keep theirs.
                        helper.getWritableDatabase().delete("tbl_checklist", "orderId = ?", new String[]{rowID_V2});
                        // Each item becomes one CheckListBean row inserted through the helper.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject checkListObject = jsonArray.getJSONObject(i);

                            // The activity id doubles as the task id matched against saved
                            // answers, so it must hold an integer string for the parseInt calls
                            // below.
                            JSONObject activityIdObject = checkListObject.optJSONObject("mro_activity_id");
                            String taskIdName = activityIdObject.optString("name");
                            String taskId = activityIdObject.optString("id");

                            String answerType = checkListObject.optString("answer_type");
                            // The enable-condition flag is stored as 1 or 0.
                            boolean condition = checkListObject.optBoolean("is_enable_condition");
                            int conditionValue = 0;
                            if (condition) conditionValue = 1;

                            // Parent id stays 0 when the item has no parent.
                            JSONObject parentIdObject = checkListObject.optJSONObject("parent_id");
                            int parentIdValue = 0;
                            if (parentIdObject != null && parentIdObject.length() > 0) {
                                parentIdValue = parentIdObject.optInt("id");
                            }

                            // Only the name of the first based_on_ids entry is kept.
                            JSONArray basedOnIds = checkListObject.optJSONArray("based_on_ids");
                            String basedOnIdsValue = "";
                            if (basedOnIds != null && basedOnIds.length() > 0) {
                                JSONObject basedOnObject = basedOnIds.optJSONObject(0);
                                basedOnIdsValue = basedOnObject.optString("name");
                            }

                            String answerValue = "";
                            // Matches saved answers by activity id, and the last match wins: an
                            // entry {"mro_activity_id":7,"answer_common":"true"} with task id "7"
                            // gives answerValue "true".
                            if (checkListBean.length() > 0) {
                                for (int k = 0; k < checkListBean.length(); k++) {
                                    JSONObject object = checkListBean.optJSONObject(k);
                                    int id = object.optInt("mro_activity_id");
                                    if(id == Integer.parseInt(taskId)){
                                        answerValue = object.optString("answer_common");
                                    }
                                }
                            } else if (finalOrderStatus.equalsIgnoreCase("done")) {
                                if (checkListid.length() > 0) {

                                    for (int k = 0; k < checkListid.length(); k++) {
                                        JSONObject object = checkListid.optJSONObject(k);
                                        JSONObject activeObj = object.optJSONObject("mro_activity_id");
                                        int id = activeObj.optInt("id");
                                        if (id == Integer.parseInt(taskId)) {
                                            answerValue = object.optString("answer_common");
                                        }
                                    }
                                }
                            }

                            // Boolean answers are stored as "yes" or "no"; anything other than
                            // "true", including an empty answer, becomes "no".
                            if (answerType.equalsIgnoreCase("boolean")) {
                                if (answerValue.equalsIgnoreCase("true")) {
                                    answerValue = "yes";
                                } else {
                                    answerValue = "no";
                                }
                            }

                            JSONArray headerObj = checkListObject.optJSONArray("mro_quest_grp_id");
                            // The group name comes from mro_quest_grp_id; an empty object puts the
                            // item under the "others" string.
                            JSONObject displayNameObj = checkListObject.optJSONObject("mro_quest_grp_id");
                            String name = "";
                            if (displayNameObj.length() > 0) {
                                name = displayNameObj.getString("name");
                            } else {
                                name = mContext.getResources().getString(R.string.txt_others);
                            }
                            // Only suggestion and multiple-choice items carry their suggested
                            // values, stored as a JSON array string; all other types store an
                            // empty string.
                            if (answerType.equalsIgnoreCase("suggestion") || answerType.equalsIgnoreCase("multiple_choice")) {
                                JSONArray valueSuggestedidsValue = checkListObject.getJSONArray("value_suggested_ids");
                                String value_suggested_ids = valueSuggestedidsValue.toString();
                                helper.insertChecklist(new CheckListBean(rowID_V2, taskId, answerType, taskIdName,
                                        value_suggested_ids, answerValue, "0", name, 0, conditionValue, parentIdValue, basedOnIdsValue), finalOrderStatus);
                            } else {
                                helper.insertChecklist(new CheckListBean(rowID_V2, taskId, answerType, taskIdName,
                                        "", answerValue, "0", name, 0, conditionValue, parentIdValue, basedOnIdsValue), finalOrderStatus);
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors here only reach the log; neither the list nor the dialog is affected.
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();

            }
        };

        sr.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Maps strFrom to a short title: "Open Orders" gives "New", "Start My Orders" gives "Started",
     * "pause" gives "Pause", "done" gives "Done", and anything else gives "Maintenance Order".
     */
    private String pageTitle() {
        if (strFrom.equalsIgnoreCase("Open Orders")) {
            return "New";
        } else if (strFrom.equalsIgnoreCase("Start My Orders")) {
            return "Started";
        } else if (strFrom.equalsIgnoreCase("pause")) {
            return "Pause";
        } else if (strFrom.equalsIgnoreCase("done")) {
            return "Done";
        } else return "Maintenance Order";
    }

    /**
     * With GPS off, only an alert asking to turn it on is shown. With GPS on and fine location not
     * granted on API 23 or later, fine and coarse location are requested together under
     * PERMISSION_REQUEST_CODE.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestPermission() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gpsEnabled) {
            LoginAlertDialog.showAlertDialog
                    (mContext, mContext.getResources().getString(R.string.enable_gps_message),
                            "GPS", getActivity());
        } else {

            int fineLocationGranted = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION);

            // Runtime permission requests exist only from API 23 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (fineLocationGranted != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(getActivity(), new String[]
                            {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);

                }
            }
        }
    }

    /**
     * Only request code 100 from the filter screen is handled, and only with RESULT_OK; any other
     * code or result leaves every field unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case (100): {
                // The filter screen saves its choices in ApplicationSettings, so they are read
                // again here, and the chosen ids are kept in static fields.
                if (resultCode == Activity.RESULT_OK) {
                    assert data != null;
                    strFrom = ApplicationSettings.read(Utils.FROM, "");
                    strDomain = ApplicationSettings.read(Utils.DOMAIN, "");
                    strTeamName = ApplicationSettings.read(Utils.TEAMNAME_V2, "");
                    strTeamId = ApplicationSettings.read(Utils.TEAMID_V2, "");

                    strTeamName.equalsIgnoreCase("");
                    txtHeaderTeamName.setText(strTeamName);

                     /*===================team Ids,location Ids and equipment Ids===================*/
                    returnString = data.getStringExtra("Date_Details");
                    // Team, location and equipment ids chosen on the filter screen, kept as the
                    // strings the screen returned.
                    teamIds = data.getStringExtra("team_ids");
                    locationIds = data.getStringExtra("location_ids");
                    equipmentIds = data.getStringExtra("equipment_ids");

                }

            }
        }
    }

    /**
     * Builds a full-width dialog that lists the orders in list and asks the user to confirm. OK,
     * with a network, either accepts one order by id or starts a batch at itrate 0; without a
     * network an alert is shown. Cancel clears every order's selection and refreshes the main
     * list. Any Exception raised while building the dialog is caught with no further action, and
     * an OutOfMemoryError triggers a garbage-collection request.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showAcceptConfirmation(final int ids, final String strOrderId, final boolean isMulOrdes) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            alertDialog.setContentView(R.layout.activity_work_orders_accept_dialog);
            // The decor view gets a transparent background so the layout's own shape shows
            // through.
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            // Copies the window's attributes and widens them to the full screen width; they are
            // applied once the dialog is showing.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();

            alertDialog.getWindow().setAttributes(lp);
            TextView txtTitle = alertDialog.findViewById(R.id.textViewATitle);
            txtTitle.setText("Confirmation");

            TextView textViewMessage = alertDialog.findViewById(R.id.textViewAMessage);
            textViewMessage.setText("Do you want to accept the work order?");

            RecyclerView recyclerSelectedOrders = (RecyclerView) alertDialog.findViewById(R.id.view_selected_orders);
            // This local adapter has the same name as the field, so Cancel reaches the list
            // adapter through AssetWorkOrdersActivity.this.
            WorkOrderAcceptConfirmationDialogAdapter adapter = new WorkOrderAcceptConfirmationDialogAdapter(list, mContext,getActivity());
            recyclerSelectedOrders.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerSelectedOrders.setItemAnimator(new DefaultItemAnimator());
            recyclerSelectedOrders.setAdapter(adapter);
            Button btnAOK = (Button) alertDialog.findViewById(R.id.buttonAOK);
            final Button btnACancel = (Button) alertDialog.findViewById(R.id.button_cancel);
            btnACancel.setVisibility(View.VISIBLE);
            btnAOK.setVisibility(View.VISIBLE);
            btnAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation closes before the loading dialog opens, so the two never
                    // show together.
                    alertDialog.dismiss();
                    if (Utils.isNetworkAvailable(mContext)) {
                        if (!isMulOrdes) {
                            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                            mDialog.show();
                            callMORStatusService(ids, "Single", strOrderId);
                        } else {
                            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                            mDialog.show();
                            // A batch must start from the first selected entry.
                            itrate = 0;
                            checkAcceptMultipleOrders();
                        }
                    } else {
                        LoginAlertDialog.showAlertDialog
                                (mContext, mContext.getResources().getString(R.string.internet_msg),
                                        "", getActivity());
                    }

                }
            });

            btnACancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();
                    // Cancel drops the whole selection, and the list is redrawn so the checkboxes
                    // clear.
                    for(int i=0; i<list.size(); i++){
                        list.get(i).setSelected(false);
                    }
                    AssetWorkOrdersActivity.this.adapter.notifyDataSetChanged();

                }
            });

            // The dialog ignores back presses and outside touches, so only OK or Cancel closes it.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
        }
    }

    /**
     * Not a Fragment override; this class calls it itself. For "HistroyCard" the host activity
     * goes back; every other strFrom value navigates to the work order dashboard through the
     * navigation graph.
     */
    public void onBackPressed() {
        if (strFrom.equalsIgnoreCase("HistroyCard")) {
            if (getActivity() != null) {
                (getActivity()).onBackPressed();
            }

        }else{
            Navigation.findNavController(view).navigate(R.id.action_work_order_dashboard, null);
        }

    }
}
