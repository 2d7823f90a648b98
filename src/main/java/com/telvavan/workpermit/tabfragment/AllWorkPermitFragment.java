/*
 * Shows the current company's work permits as a list that loads 20 records per page from a search
 * endpoint through Volley. onCreateView binds the views, and onStart then resets paging, attaches
 * a scroll listener and schedules the first fetch. getRelatedEquService posts a request built from
 * the current offset, parses the reply into WorkPermitListModel objects and hands them to
 * loadFirstPage or loadNextPage, chosen by isLoading. The scroll listener, the response handler
 * and the error handler all share currentPage, offset, TOTAL_PAGES, isLoading and isLastPage.
 * Tapping a row opens the details destination with that permit's uuid.
 */
package com.telvavan.workpermit.tabfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import androidx.navigation.Navigation;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.pagination.PaginationScrollListener;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workpermit.adapter.WorkPermitListPaginationAdapter;
import com.telvavan.workpermit.model.WorkPermitListModel;
import query.RequestParams;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllWorkPermitFragment extends Fragment implements WorkPermitListPaginationAdapter.RecyclerViewClickListener, RefrechTokenForFragment.TokenResponseAPI {
    RecyclerView viewOrders;
    Context mContext;
    public TextView txtNoResultFound;
    WorkPermitListPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    private Dialog mDialog;
    private static final int PAGE_START = 0;
    private boolean isLoading = false;
    private boolean isSearch = false;
    private boolean isLastPage = false;
    /**
     * Zero-based index of the last page, derived from the response's length field; compared with
     * currentPage to decide whether a loading footer is added.
     */
    private int TOTAL_PAGES;
    /**
     * Moves in step with offset: loadMoreItems adds 1 and 20, and the error handler subtracts
     * both, so offset stays at 20 times currentPage.
     */
    private int currentPage = PAGE_START;
    private static final String TAG = "MainActivity";
    ArrayList<WorkPermitListModel> releaseOrderListModels;
    String strStartSycnTime;
    /**
     * limit goes to the server as the page size, while the offset steps and TOTAL_PAGES use a
     * literal 20, so the two values must match.
     */
    int limit = 20, offset = 0;

    /**
     * Passes the tapped permit's uuid under the key "uuid" to the details destination; this relies
     * on getView() returning the fragment's current view.
     */
    @Override
    public void onClick(WorkPermitListModel orderLineListModel) {
        Bundle b = RequestParamsBuilder.createBundle("uuid", orderLineListModel.getStrUUID());
        Navigation.findNavController(getView()).navigate(R.id.action_fragment_work_permit_home_to_work_permit_details, b);
    }

    /**
     * Runs every time the fragment starts, so returning to it rebuilds the adapter and reloads
     * from offset 0 instead of keeping the earlier list.
     */
    @Override
    public void onStart() {
        super.onStart();
        mDialog = com.telvavan.utils.SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        adapter = new WorkPermitListPaginationAdapter(mContext, this);

        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewOrders.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(viewOrders);
        viewOrders.setAdapter(adapter);
        // Removing old listeners first keeps repeated onStart calls from stacking several
        // paginating listeners on the same RecyclerView.
        viewOrders.clearOnScrollListeners();
        offset = 0;
        currentPage = PAGE_START;
        isLoading = false;
        isLastPage = false;
        viewOrders.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void loadMoreItems() {
                // isLoading is set before the delayed fetch so its reply is routed to
                // loadNextPage. offset is advanced now so getParams asks for the next 20 rows; for
                // example, the second scroll sends offset 40.
                if (!isSearch) {
                    isLoading = true;
                    currentPage += 1;
                    offset = offset + 20;
                    // fetch the next page after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isNetworkAvailable(mContext)) {
                                getRelatedEquService();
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
        });

        // Created only now, before the first fetch is posted; the response handler clears and
        // refills this list for every page.
        releaseOrderListModels = new ArrayList<>();
        // The posted runnable runs after onStart returns. isLoading is false at that point, so
        // this first reply goes to loadFirstPage.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(mContext))
                    getRelatedEquService();
            }
        }, 50);
    }

    /**
     * Maps Volley error types to small codes, and only -1 matters to the caller, where it bypasses
     * the HTTP status check. NoConnectionError and other NetworkError types both give -1, and any
     * unmatched type stays 0, like ServerError.
     */
    private int getErrorCode(VolleyError error) {
        int cus_error = 0;
        if (error instanceof TimeoutError) {
            cus_error = -7;
        } else if (error instanceof NoConnectionError) {
            cus_error = -1;
        } else if (error instanceof AuthFailureError) {
            cus_error = -6;
        } else if (error instanceof ServerError) {
            cus_error = 0;
        } else if (error instanceof NetworkError) {
            cus_error = -1;
        } else if (error instanceof ParseError) {
            cus_error = -8;
        }
        return cus_error;
    }


    // initializing the views
    private void initView(View view) {
        viewOrders = view.findViewById(R.id.orders_list);
        txtNoResultFound = view.findViewById(R.id.txt_no_results_found);
    }

    /**
     * Handles the reply to the first request: closes the dialog, then fills the list or shows the
     * no-results text. Example: a length of 45 gives TOTAL_PAGES 2 with currentPage 0, so 0 <= 2
     * adds a footer and scrolling stays enabled.
     */
    private void loadFirstPage(ArrayList<WorkPermitListModel> CityModel) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        if (CityModel.size() > 0) {
            txtNoResultFound.setVisibility(View.GONE);
            viewOrders.setVisibility(View.VISIBLE);
            adapter.addAll(CityModel);
            if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
            else isLastPage = true;
        } else {
            txtNoResultFound.setVisibility(View.VISIBLE);
            viewOrders.setVisibility(View.GONE);
        }
    }

    /**
     * Handles a later page. With a length of 45, the first scroll makes currentPage 1, which
     * differs from TOTAL_PAGES 2, so a footer is added again. The second scroll reaches 2 and sets
     * isLastPage once rows 41 to 45 arrive.
     */
    private void loadNextPage(ArrayList<WorkPermitListModel> CityModel) {
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(CityModel);
        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * Fetches one page at the current offset. It is called for the first page, for each scrolled
     * page and again from tokenResponse, and the reply is routed by isLoading.
     */
    public void getRelatedEquService() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonHelper.printConcatenated("Responce---->>> ", response, System.out);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.optJSONArray("data");
                    // The length value, not the size of data, drives TOTAL_PAGES. A missing length
                    // reads as 0 and takes the one-page branch.
                    int length = object.optInt("length");
                    // 20 records or fewer fit on one page, so TOTAL_PAGES becomes 1 and
                    // currentPage is set to 2. That makes loadFirstPage take its else branch,
                    // setting isLastPage instead of adding a loading footer.
                    if (length <= 20) {
                        TOTAL_PAGES = 1;
                        currentPage = 2;
                    } else {
                        // Pages are counted from 0, so TOTAL_PAGES holds the index of the last
                        // page: a length of 45 gives (45 - 1) / 20 = 2, and a length of 40 gives 1.
                        TOTAL_PAGES = (length - 1) / 20;
                    }
                    if (jsonArray.length() > 0){
                        releaseOrderListModels.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            int id = jsonObject.optInt("id");
                            String name = jsonObject.optString("name");
                            String planned_start_time = Utils.convertUTCtoLocalTimeFormart(jsonObject.optString("planned_start_time"));
                            String reference = jsonObject.optString("reference");
                            // Each related record arrives as a nested object, and the list row
                            // keeps only that object's name.
                            JSONObject typeWorkObject = jsonObject.optJSONObject("type_work_id");
                            String typeWorkName = typeWorkObject.optString("name");
                            JSONObject objNature = jsonObject.optJSONObject("nature_work_id");
                            String natureName = objNature.optString("name");
                            JSONObject objmaintenance = jsonObject.optJSONObject("maintenance_team_id");
                            String maintenance_team_name = objmaintenance.optString("name");
                            String state = jsonObject.optString("state");
                            JSONObject objequip = jsonObject.optJSONObject("equipment_id");
                            String Equipment = objequip.optString("name");
                            JSONObject objspace = jsonObject.optJSONObject("space_id");
                            String space_name = objspace.optString("name");
                            Log.i("LOCATION_RESPONSE", space_name);
                            String type = jsonObject.optString("type");
                            String strUUID = jsonObject.optString("uuid");
                            WorkPermitListModel workPermitListModel = new WorkPermitListModel(id, name, planned_start_time,
                                    reference, typeWorkName, natureName, maintenance_team_name, state,
                                    Equipment, space_name, type, strUUID);
                            // releaseOrderListModels is cleared before each response is parsed, so
                            // the adapter receives only the records of the current page.
                            releaseOrderListModels.add(workPermitListModel);
                        }
                        // isLoading is true only while a scroll-triggered fetch is outstanding, so
                        // it tells a first-page reply from a next-page reply.
                        if (!isLoading) {
                            loadFirstPage(releaseOrderListModels);
                        } else {
                            loadNextPage(releaseOrderListModels);
                        }
                    } else {
                        // An empty data array only closes the dialog; the adapter and the paging
                        // flags are left as they were.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                    }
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
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.i("Error", error.toString());

                String statusCode1 = "";
                // A -1 code, from NoConnectionError or another NetworkError, skips the status
                // check entirely. An HTTP 404 on a next page ends paging; on the first page it
                // re-runs loadFirstPage, which shows the "no results" text when the list is empty.
                if (getErrorCode(error) != -1) {
                    if (error.networkResponse != null) {
                        statusCode1 = error.networkResponse.statusCode + "";

                        String data = statusCode1;
                        if (data != null) {
                            if (data.equalsIgnoreCase("404")) {
                                if (isLoading) {
                                    adapter.removeLoadingFooter();
                                    isLoading = false;
                                    isLastPage = true;
                                } else {
                                    loadFirstPage(releaseOrderListModels);
                                }
                            }
                        }
                    }
                }
                // Any other failure while a next page was loading removes the footer and rolls
                // currentPage and offset back one page, so the next scroll asks for the same rows
                // again. After a 404 this block does not run, because isLoading was already
                // cleared above.
                if (isLoading) {
                    adapter.removeLoadingFooter();
                    isLoading = false;
                    currentPage -= 1;
                    offset = offset - 20;
                }
            }
        }) {
            // to fetch data
            @Override
            public Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so offset is read at send
                // time, after loadMoreItems has already advanced it.
                Map<String, String> params = RequestParams.createParams("model", "mro.work_permit");
                // Restricts results to the company in Utils.CURRENTCOMPANYID; the value is spliced
                // into the domain text as it stands.
                params.put("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]]");
                // Requests the scalar fields and, for each related object, its id and name.
                // Equipment also carries its location and space carries full_path_space_name,
                // though onResponse parses only name.
                params.put("fields", "[\"id\",\"name\",\"reference\",\"planned_start_time\",\"state\",\"type\",\"uuid\",(\"type_work_id\", [\"id\", \"name\"]),(\"nature_work_id\", [\"id\", \"name\"]),(\"maintenance_team_id\", [\"id\", \"name\"]),(\"equipment_id\", [\"id\", \"name\",(\"location_id\", [\"id\", \"full_path_space_name\"])]),(\"space_id\", [\"id\", \"name\",\"full_path_space_name\"])]");
                params.put("limit", "" + limit);
                params.put("offset", "" + offset);
                params.put("length", "True");
                // Newest records come first by create_date, so page 0 holds the 20 most recently
                // created permits.
                params.put("order", "create_date DESC");

                params.put("context", "{\"lang\": \"es_ES\"}");
                return params;
            }

            // Headers come from APIHeaderData and are attached to every request built here.
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // A five-minute timeout with a retry count of -1 means DefaultRetryPolicy makes no second
        // attempt, so a timeout or failure reaches the error listener once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.MINUTES.toMillis(5),
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Adding the string request to the queue
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Runs before onStart in the fragment lifecycle, so viewOrders and mContext are set before
     * onStart uses them.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_permit_list_status, container, false);
        mContext = getContext();
        initView(view);
        return view;
    }

    /**
     * Callback from RefrechTokenForFragment.TokenResponseAPI. It re-issues the request with
     * whatever offset and isLoading hold at that moment, so the reply follows the same first-page
     * or next-page route.
     */
    @Override
    public void tokenResponse() {
        getRelatedEquService();
    }
}
