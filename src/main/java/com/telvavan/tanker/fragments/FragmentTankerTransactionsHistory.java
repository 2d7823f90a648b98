/*
 * Shows a scrolling list of tanker transactions fetched from a remote model in pages of 20, newest
 * in_datetime first. onCreateView sets mContext and then calls initView, which wires the header,
 * back button and pull-to-refresh and then calls setData, so mContext must be set before initView
 * runs. setData opens a loading dialog, starts a fresh list and sends the first request. Each
 * response is parsed into TankerTransactionsModel rows appended to reportTankerList, and
 * loadIntoRecyclerView either builds the adapter and pagination listener once or just refreshes
 * it. The fields itemCount, isLoading and isLastPage are shared by the scroll listener, the
 * request callbacks and the refresh handler to drive paging.
 */
package com.telvavan.tanker.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.tanker.adapter.PaginationListener;
import com.telvavan.tanker.adapter.TankerTransactionsHistoryAdapter;
import com.telvavan.tanker.model.TankerTransactionsModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTankerTransactionsHistory extends Fragment {
    View view;
    Context mContext;
    private RecyclerView recyclerView;
    private Toolbar mToolbar;
    TextView txtNoDataFound;
    int offset = 0;
    private Dialog mDialog;
    /**
     * Holds every row loaded so far across pages; setData replaces it with a new empty list, and
     * the adapter is built around it on the first non-empty page.
     */
    private List<TankerTransactionsModel> reportTankerList;
    private TankerTransactionsHistoryAdapter adapter;
    private int currentPage = 1;
    /**
     * Set when a page comes back empty and reported to the pagination listener; only a
     * pull-to-refresh clears it.
     */
    private boolean isLastPage = false;
    private int totalPage = 10;
    /**
     * True while a scroll-triggered page request is in flight; the listener checks it to avoid
     * firing twice, and the failure paths use it to tell a paged request from the initial load.
     */
    private boolean isLoading = false;
    /**
     * Offset of the next page to request, moved in steps of 20 to match the limit parameter; for
     * example the third page is requested with itemCount 40.
     */
    int itemCount = 0;
    SwipeRefreshLayout swipeLayout;
    ImageView btnNewTransaction;

    public FragmentTankerTransactionsHistory() {
        super();
    }


    /**
     * Posts one page request, or, with no network, rolls back any pending page and alerts the
     * user; mDialog, reportTankerList and the views must already be set up, since every branch
     * touches them.
     */
    private void callTankerInformationService() {
        if (Utils.isNetworkAvailable(mContext)) {
            StringRequest request = new StringRequest(Request.Method.POST,
                    WebserviceEndpoints.MYORDERS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // An empty array means no rows remain at this offset, and the else branch
                        // treats it as the last page.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                String sequence = jsonObject.optString("sequence");
                                String displayName = jsonObject.optString("display_name");
                                // Relational fields arrive as arrays whose index 1 holds the
                                // display text; a false value there becomes the string false
                                // through getString and is blanked. An array shorter than two
                                // elements throws, which ends the loop in the catch block with the
                                // rows added so far kept.
                                JSONArray vendorArray = jsonObject.optJSONArray("vendor_id");

                                String vendorName = "";
                                if (vendorArray != null) {
                                    vendorName = vendorArray.getString(1);
                                    if (vendorName.equalsIgnoreCase("false")) {
                                        vendorName = "";
                                    }
                                }

                                JSONArray locationArray = jsonObject.optJSONArray("location_id");
                                String location = "";
                                if (locationArray != null) {
                                    location = locationArray.getString(1);
                                    if (location.equalsIgnoreCase("false")) {
                                        location = "";
                                    }
                                }


                                String capacity = jsonObject.optString("capacity");
                                int id = jsonObject.optInt("id");
                                String inDateTime = jsonObject.optString("in_datetime");

                                JSONArray userArray = jsonObject.optJSONArray("create_uid");
                                String user = "";
                                if (userArray != null) {
                                    user = userArray.getString(1);
                                    if (user.equalsIgnoreCase("false")) {
                                        user = "";
                                    }
                                }

                                JSONArray commodityArray = jsonObject.optJSONArray("commodity");
                                // Read as a plain string first so that a commodity sent as text
                                // rather than an array is still kept; the array form overrides it.
                                String commodity = jsonObject.optString("commodity");
                                if (commodityArray != null) {
                                    commodity = commodityArray.getString(1);
                                    if (commodity.equalsIgnoreCase("false")) {
                                        commodity = "";
                                    }
                                }
                                String outDateTime = jsonObject.optString("out_datetime");
                                String deliveryChallan = jsonObject.optString("delivery_challan");
                                // optDouble yields NaN, not zero, when a reading is empty or not
                                // numeric.
                                double initialReading = jsonObject.optDouble("initial_reading");
                                double finalReading = jsonObject.optDouble("final_reading");
                                String remark = jsonObject.optString("remark");

                                boolean isEnableAmount = jsonObject.optBoolean("is_enable_amount");
                                double amount = jsonObject.optDouble("amount");

                                TankerTransactionsModel tankerTransactionsModel = new TankerTransactionsModel(sequence, displayName, commodity,
                                        vendorName, location, capacity, id, inDateTime, user, outDateTime, deliveryChallan, initialReading, finalReading,
                                        remark, isEnableAmount, amount);
                                reportTankerList.add(tankerTransactionsModel);
                            }
                            // Cleared before the list is refreshed so the scroll listener can
                            // request the next page.
                            isLoading = false;


                            loadIntoRecyclerView();
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        } else {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                            // Stops further paging; if the very first page is empty,
                            // loadIntoRecyclerView then shows the empty message, because no
                            // adapter exists and the list is empty.
                            isLastPage = true;
                            isLoading = false;
                            loadIntoRecyclerView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parsing failure still refreshes the list with whatever rows were
                        // appended and closes the dialog.
                        loadIntoRecyclerView();
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or server error on a paged request steps the offset back and
                    // clears isLoading, so the same page can be requested again.
                    if (isLoading) {
                        // For example, a failed request made with itemCount 40 leaves it at 20, so
                        // the next scroll asks for offset 40 again.
                        itemCount -= 20;
                        isLoading = false;
                    }
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // Queries the tanker.transactions model with the domain sent as an empty list,
                    // asking for the listed fields, 20 rows at a time, ordered by in_datetime
                    // descending.
                    Map<String, String> params = RequestParamsBuilder.createParamsMap("model", "tanker.transactions", "domain", "[]");
                    params.put("fields", "[\"sequence\",\"display_name\",\"commodity\",\"vendor_id\",\"location_id\",\"capacity\"" +
                            ",\"in_datetime\",\"in_datetime\",\"create_uid\",\"out_datetime\",\"delivery_challan\",\"initial_reading\",\"final_reading\",\"remark\",\"is_enable_amount\",\"amount\"" +
                            "]");
                    // Must match the step of 20 used on itemCount, or pages would overlap or skip
                    // rows.
                    params.put("limit", "20");
                    // Puts the current item count as the "offset" parameter
                    CommonHelper.putBuilderValue(new StringBuilder(""), itemCount, params, "offset");
                    params.put("order", "in_datetime DESC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };


            // Zero initial timeout and a retry count of -1, so Volley makes no retry attempt and a
            // failure goes straight to the error listener.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(request);

        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            swipeLayout.setRefreshing(false);
            // Without a network, a pending page is rolled back the same way as after a failed
            // request; on the first load the empty message replaces the list instead.
            if (isLoading) {
                itemCount -= 20;
                isLoading = false;
            } else {
                txtNoDataFound.setVisibility(View.VISIBLE);
                txtNoDataFound.setText("No tanker transactions");
                recyclerView.setVisibility(View.GONE);
            }
            String title = mContext.getResources().getString(R.string.internet_title);
            // Shows the no-internet alert
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, title, 1);
        }

    }

    @SuppressLint("SetTextI18n")
    private void loadIntoRecyclerView() {
        // The adapter and scroll listener are created only once per list, on the first non-empty
        // result, and afterwards only notifyDataSetChanged runs. clearAdapter resets this so that
        // a refresh builds them again.
        if (adapter == null) {
            if (reportTankerList.size() > 0) {
                adapter = new TankerTransactionsHistoryAdapter(mContext, reportTankerList);
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                recyclerView.setLayoutManager(linearLayoutManager);
                CommonHelper.setDefaultItemAnimator(recyclerView);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
                txtNoDataFound.setVisibility(View.GONE);

                recyclerView.addOnScrollListener(new PaginationListener(linearLayoutManager) {

                    @Override
                    public boolean isLastPage() {
                        return isLastPage;
                    }

                    @Override
                    public boolean isLoading() {
                        return isLoading;
                    }

                    @Override
                    public void loadMoreItems() {
                        // Each scroll-triggered load advances itemCount by 20 before sending, and
                        // isLoading blocks a second load until a callback clears it.
                        if (reportTankerList.size() > 0) {
                            if (!isLoading) {
                                itemCount += 20;
                                isLoading = true;

                                callTankerInformationService();
                            }

                        }

                    }
                });
            } else {
                // Reached when nothing has loaded yet; this branch also stops the refresh spinner.
                swipeLayout.setRefreshing(false);
                txtNoDataFound.setVisibility(View.VISIBLE);
                txtNoDataFound.setText("There are no tanker transactions");
                recyclerView.setVisibility(View.GONE);

            }
        } else {
            adapter.notifyDataSetChanged();

        }
    }

    public void setData() {

        // Creates the loading dialog
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        // The dialog is shown before the request so the callbacks always find it, and the new list
        // drops rows from any earlier load.
        mDialog.show();
        reportTankerList = new ArrayList<>();
        callTankerInformationService();

    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.rcy_tanker_tansactions);
        txtNoDataFound = view.findViewById(R.id.txt_no_data_found);
        TextView txtHeaderName = view.findViewById(R.id.txt_header_tanker_name);
        ImageView imgBack = view.findViewById(R.id.img_back_tanker);
        txtHeaderName.setText("Commodity Transactions History");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        swipeLayout = view.findViewById(R.id.swipe_transactions);
        btnNewTransaction = view.findViewById(R.id.img_add_tanker_tansactions);
        btnNewTransaction.setVisibility(View.GONE);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // After a 4000 ms delay, resets paging to the first page and drops the adapter,
                // then setData reloads from offset 0 into a new list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                        itemCount = 0;
                        currentPage = 1;
                        isLastPage = false;
                        clearAdapter();
                        setData();

                    }
                }, 4000);
            }
        });
        final ImageView imgHistory = view.findViewById(R.id.img_history);
        imgHistory.setVisibility(View.GONE);

        // Starts the first load once the views are bound.
        setData();
    }

    private void clearAdapter() {
        adapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tanker_unloading_transactions, container, false);
        mContext = getContext();
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, prompts the user to turn on automatic time when that
        // device setting is off.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
    }
}
