/*
 * Shows a paginated list of stock.picking records, fetched by POST requests of 20 rows each, and
 * opens a detail screen when a row is tapped. onCreateView inflates the layout and reads the
 * title, domain and tab flag from the arguments. onStart then resets the paging fields, builds the
 * adapter and scroll listener, and fires the first request after 50 ms. Each response becomes
 * InventoryListModel rows, which go to loadFirstPage or loadNextPage depending on isLoading; the
 * scroll listener sets isLoading before asking for the next offset. currentPage, TOTAL_PAGES,
 * isLoading and isLastPage are shared between the listener and the response handler, and they
 * decide whether a loading footer is shown.
 */
package com.telvavan.inventory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.inventory.adapter.InventoryListPaginationAdapter;
import com.telvavan.inventory.model.InventoryListModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.pagination.PaginationScrollListener;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * The fragment is both the back button's click listener and its adapter's row listener; most
 * methods read getArguments() without a check, so arguments must be supplied.
 */
public class InventoryListFragment extends Fragment implements View.OnClickListener, InventoryListPaginationAdapter.RecyclerViewClickListener {
    /**
     * Index of the first page; currentPage restarts here on every onStart.
     */
    private static final int PAGE_START = 0;
    RecyclerView viewInventoryLists;
    LinearLayoutManager linearLayoutManager;
    InventoryListPaginationAdapter adapter;
    private boolean isLoading = false;
    private boolean isSearch = false;
    private boolean isLastPage = false;
    /**
     * Index of the last page, worked out from the response's length field; it is 1 when everything
     * fits in one request.
     */
    private int TOTAL_PAGES;
    private int currentPage = PAGE_START;
    private Dialog mDialog;
    View view;
    /**
     * limit is the page size sent to the server; offset is the first row to fetch and moves in
     * steps of 20 to match it.
     */
    int limit = 20;
    int offset = 0;
    /**
     * Search domain taken from the arguments in initView and sent unchanged with every request.
     */
    String strDomain = "";
    Context mContext;

    /**
     * Everything here is rebuilt on each onStart, so returning to the fragment shows a new dialog,
     * a fresh adapter and a new request from the first page.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Paging state is reset here because the same fragment instance can start again after
        // being stopped, and the new adapter must be filled from offset 0.
        offset = 0;
        currentPage = PAGE_START;
        isLoading = false;
        isLastPage = false;

        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        // colorCode and type from the arguments are handed to the adapter; type also drives the
        // row text built in getInventoryListAPI.
        adapter = new InventoryListPaginationAdapter(mContext, this, getArguments().getString("colorCode"), getArguments().getString("type"));

        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        viewInventoryLists.setLayoutManager(linearLayoutManager);

        CommonHelper.setDefaultItemAnimator(viewInventoryLists);

        viewInventoryLists.setAdapter(adapter);

        // Clearing first keeps a single pagination listener attached when onStart runs again, so
        // one scroll does not trigger several page requests.
        viewInventoryLists.clearOnScrollListeners();
        viewInventoryLists.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void loadMoreItems() {
                // While isSearch is true, scrolling loads nothing more. Setting isLoading before
                // the request stops the listener from asking again and makes onResponse append the
                // rows through loadNextPage.
                if (!isSearch) {
                    isLoading = true;
                    currentPage += 1;
                    offset += 20;
                    // The request is sent one second later, and only when the network is
                    // available.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isNetworkAvailable(mContext))
                                getInventoryListAPI();
                        }
                    }, 1000L);
                }
            }

            @Override
            public int getTotalPageCount() { return TOTAL_PAGES; }

            @Override
            public boolean isLastPage() { return isLastPage; }

            @Override
            public boolean isLoading() { return isLoading; }
        });

        // First load, 50 ms after onStart; isLoading is false here, so its response goes to
        // loadFirstPage.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(mContext))
                    getInventoryListAPI();
            }
        }, 50L);
    }

    /**
     * Called from onCreateView, before onStart, so viewInventoryLists and strDomain are set by the
     * time the first request is built.
     */
    private void initView(View rootView) {
        rootView.findViewById(R.id.img_inventory_list_back).setOnClickListener((View.OnClickListener) this);
        ((TextView) rootView.findViewById(R.id.txt_header_inventory_list_name)).setText(getArguments().getString("title"));
        strDomain = getArguments().getString("domain");

        viewInventoryLists = (RecyclerView) rootView.findViewById(R.id.viewPager);

        RelativeLayout headerlayout = (RelativeLayout) rootView.findViewById(R.id.header_content);
        View view = rootView.findViewById(R.id.view);
        // In tab mode the header and the view below it are hidden.
        boolean isTab = getArguments().getBoolean("is_tab", false);
        if (isTab) {
            headerlayout.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the loading dialog, shows the first rows and adds a footer when more pages may
     * follow. With length 20 or less the handler set TOTAL_PAGES to 1 and currentPage to 2, so 2
     * <= 1 fails and isLastPage is set at once; with length 45, currentPage 0 <= 2 adds the
     * footer.
     */
    private void loadFirstPage(ArrayList<InventoryListModel> arrInventoryList) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        adapter.addAll(arrInventoryList);
        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * Swaps the footer for the new rows and clears isLoading so the listener may ask again. With
     * length 45, the page at currentPage 1 keeps a footer, and at currentPage 2 the page equals
     * TOTAL_PAGES, so rows 40 to 44 end the list.
     */
    private void loadNextPage(ArrayList<InventoryListModel> arrInventoryList) {
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(arrInventoryList);
        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    public void getInventoryListAPI() {
        // Collects the rows of this one response only; the adapter keeps the rows of earlier
        // pages.
        ArrayList<InventoryListModel> alarmsEventList = new ArrayList<>();
        StringRequest postMethod = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2,
                new Response.Listener<String>() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        CommonHelper.printConcatenated("Responce---->>> ", response, System.out);
                        try {
                            JSONObject mObject1 = new JSONObject(response);
                            JSONArray setArray = mObject1.optJSONArray("data");
                            int length = mObject1.optInt("length");
                            // A total of 20 or fewer fits in the first request, so currentPage is
                            // pushed past TOTAL_PAGES to end paging in loadFirstPage.
                            if (length <= 20) {
                                TOTAL_PAGES = 1;
                                currentPage = 2;
                            } else {
                                // Pages are counted from 0, so TOTAL_PAGES holds the index of the last
                                // page: a length of 45 gives (45 - 1) / 20 = 2, and a length of 40 gives 1.
                                TOTAL_PAGES = (length - 1) / 20;
                            }

                            if (setArray.length() > 0) {
                                for (int i = 0; i < setArray.length(); i++) {
                                    JSONObject mObject2 = setArray.optJSONObject(i);

                                    int inventoryId = mObject2.optInt("id");
                                    String vendorName = mObject2.optString("name");
                                    // label comes from the arguments and is the same for every
                                    // row.
                                    String label = getArguments().getString("label");
                                    // The partner name is shown as the operations text, except for
                                    // the internal type below.
                                    String strOperations = mObject2.optJSONObject("partner_id").optString("name");
                                    String strWorkType = "";
                                    String strRaisedBy, strRaisedOn;

                                    // When use_in holds a value, the work-type text is the name of
                                    // the record it points to, and a value other than the four
                                    // listed leaves it empty. When use_in is the string false, the
                                    // text is the destination location for incoming or the source
                                    // location for outgoing, prefixed with To or From.
                                    if (!(mObject2.optString("use_in").equalsIgnoreCase("false"))) {
                                        if (mObject2.optString("use_in").equalsIgnoreCase("Asset")) {
                                            JSONObject mObject5 = mObject2.optJSONObject("asset_id");
                                            strWorkType = mObject5.optString("name");
                                        } else if (mObject2.optString("use_in").equalsIgnoreCase("Location")) {
                                            JSONObject mObject5 = mObject2.optJSONObject("location_id");
                                            strWorkType = mObject5.optString("name");
                                        } else if (mObject2.optString("use_in").equalsIgnoreCase("Employee")) {
                                            JSONObject mObject5 = mObject2.optJSONObject("employee_id");
                                            strWorkType = mObject5.optString("name");
                                        } else if (mObject2.optString("use_in").equalsIgnoreCase("Department")) {
                                            JSONObject mObject5 = mObject2.optJSONObject("department_id");
                                            strWorkType = mObject5.optString("name");
                                        }
                                    } else {
                                        if (getArguments().getString("type").equalsIgnoreCase("incoming")) {
                                            JSONObject mObject3 = mObject2.optJSONObject("location_dest_id");
                                            strWorkType = "To " + mObject3.optString("name");
                                        } else if (getArguments().getString("type").equalsIgnoreCase("outgoing")) {
                                            JSONObject mObject3 = mObject2.optJSONObject("location_id");
                                            strWorkType = "From " + mObject3.optString("name");
                                        }
                                    }
                                    strRaisedBy = mObject2.optJSONObject("requested_by_id").optString("name");
                                    // requested_on is converted from UTC to local time for
                                    // display.
                                    strRaisedOn = Utils.convertUTCtoLocalTimeFormart(mObject2.optString("requested_on"));

                                    // For internal transfers the requester's name replaces the
                                    // partner name.
                                    if (getArguments().getString("type").equalsIgnoreCase("internal")) {
                                        strOperations = strRaisedBy;
                                    }

                                    InventoryListModel itemsData = new InventoryListModel(inventoryId, vendorName, label, strOperations,
                                            strWorkType, strRaisedBy, strRaisedOn);
                                    alarmsEventList.add(itemsData);

                                }
                                // isLoading separates the first load, which closes the dialog,
                                // from a scroll-driven load, which swaps out the footer.
                                if (!isLoading) {
                                    loadFirstPage(alarmsEventList);
                                } else
                                    loadNextPage(alarmsEventList);
                            } else {
                                // An empty first page only closes the loading dialog, leaving the
                                // list empty with no footer.
                                if (!isLoading) {
                                    if (mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    mDialog.hide();
                                }
                            }

                        } catch (JSONException e) {
                            // A malformed response is only printed to the stack trace.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("Error", volleyError.toString());
                // The dialog is closed on any failure, whether of the first page or of a later
                // one.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                // No response body on timeouts or connection errors
                if (volleyError.networkResponse == null || volleyError.networkResponse.data == null) {
                    return;
                }
                // When a body is present it is decoded as UTF-8 and parsed as JSON; decoding or
                // parse failures are printed.
                try {
                    String responseBody = new String(volleyError.networkResponse.data, "utf-8");
                    JSONObject jsonObject = new JSONObject(responseBody);
                } catch (UnsupportedEncodingException | JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {
                // The body asks for stock.picking records matching strDomain.
                Map<String, String> params = RequestParams.hashMapOf("model", "stock.picking");
                params.put("domain", strDomain);
                // The fields list pulls id, name, state, requested_on and use_in, the name of each
                // related record the response handler reads, and the order lines with their
                // product id and name.
                params.put("fields", "[\"id\",\"name\",\"state\",\"requested_on\",\"use_in\"" +
                        ",(\"partner_id\",[\"name\"])" +
                        ",(\"location_dest_id\",[\"name\"])" +
                        ",(\"requested_by_id\",[\"name\"])" +
                        ",(\"asset_id\",[\"name\"])" +
                        ",(\"location_id\",[\"name\"])" +
                        ",(\"department_id\",[\"name\"])" +
                        ",(\"employee_id\",[\"name\"])" +
                        ",[\"order_lines\",[\"id\",(\"product_id\",[\"id\",\"name\"])]]]");

                params.put("limit", "" + limit);
                // appends the offset to the builder and stores it under "offset"
                CommonHelper.putBuilderValue(new StringBuilder(""), offset, params, "offset");
                // Newest records come first, so higher offsets reach older records.
                params.put("order", "create_date DESC");
                // length is sent as True; onResponse reads the total count from the response's
                // length field.
                params.put("length", "True");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // A 30 s timeout; a retry count below zero leaves no retries, so a timed-out page goes
        // straight to the error listener.
        postMethod.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postMethod);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Only the back arrow is wired here; it goes back through the activity when the fragment
        // is still attached.
        switch (view.getId()) {
            case R.id.img_inventory_list_back:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Opens the detail screen for a tapped row through the navigation action, using the root view
     * kept from onCreateView.
     */
    @Override
    public void onClickInventoryList(InventoryListModel inventoryData) {
        Bundle inventoryBundle = new Bundle();
        inventoryBundle.putInt("inventory_id", inventoryData.getInventoryId());
        // status is fixed. The title after it is chosen by type: incoming gives Inward Detail,
        // outgoing gives Outward Detail, and any other type gives Material Request Detail.
        inventoryBundle.putString("status", "Inventory_Details");
        inventoryBundle.putString("title", getArguments().getString("type").equalsIgnoreCase("incoming") ? "Inward Detail" :
                getArguments().getString("type").equalsIgnoreCase("outgoing") ? "Outward Detail" : "Material Request Detail");
        inventoryBundle.putString("type", getArguments().getString("type"));
        inventoryBundle.putString("operations", getArguments().getString("operations"));
        inventoryBundle.putString("inventory_seq", inventoryData.getStrInventorySeq());
        Navigation.findNavController(view).navigate(R.id.action_fragment_inventory_list_to_fragment_inventory_details, inventoryBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in the field so onClickInventoryList can find the NavController,
        // and mContext is set before onStart uses it for the dialog and adapter.
        view = inflater.inflate(R.layout.fragment_inventory_list, container, false);
        mContext = getContext();
        initView(view);
        return view;
    }
}
