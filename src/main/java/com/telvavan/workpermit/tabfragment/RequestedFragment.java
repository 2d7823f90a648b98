/*
 * Shows a paged list of work permits in the "Requested" state for the current company, fetched
 * with Volley POST requests to a search endpoint. onStart resets the paging state, builds the
 * adapter and a scroll listener, and asks for the first page after 50 ms. The listener moves
 * currentPage and offset on by one page of 20 and asks for the next page after one second.
 * getRelatedEquService turns each response into WorkPermitListModel rows and passes them to
 * loadFirstPage or loadNextPage, chosen by the shared isLoading flag. A 401 reply starts a token
 * refresh whose callback repeats the request, and tapping a row opens the details screen.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's row-click listener and as the callback that RefrechTokenForFragment calls
 * once a token refresh has finished.
 */
public class RequestedFragment extends Fragment implements WorkPermitListPaginationAdapter.RecyclerViewClickListener,
        RefrechTokenForFragment.TokenResponseAPI {

    /**
     * Holds the index of the last page, counted from 0. It is set from the response's "length" and
     * stays 0 until the first response arrives.
     */
    private int TOTAL_PAGES;
    /**
     * Index of the page requested last, counted from 0. It is compared with TOTAL_PAGES to decide
     * whether a loading footer is needed.
     */
    private int currentPage = PAGE_START;
    /**
     * True only while a next page is pending. The response and error handlers use it to tell a
     * first page from a next page.
     */
    private boolean isLoading = false;
    /**
     * loadMoreItems asks for more pages only while this is false.
     */
    private boolean isSearch = false;
    /**
     * Returned to the scroll listener so that it stops asking for pages once the last one is
     * shown.
     */
    private boolean isLastPage = false;
    private static final int PAGE_START = 0;
    private static final String TAG = "MainActivity";

    private Dialog mDialog;
    /**
     * limit and offset are sent with every request. The listener moves offset on by 20, the same
     * as limit, so pages follow on without gaps or overlap.
     */
    int limit = 20;
    int offset = 0;
    WorkPermitListPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    ArrayList<WorkPermitListModel> releaseOrderListModels;
    RecyclerView viewOrders;

    public TextView txtNoResultFound;
    Context mContext;
    RefrechTokenForFragment refrechTokenForFragment;
    String strStartSycnTime;




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_permit_list_status, container, false);
        mContext = getContext();
        // The fragment is passed as the callback, so a finished refresh arrives in tokenResponse
        // and the last request is sent again.
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
        initView(view);
        return view;
    }

    /**
     * Runs each time the fragment becomes visible, so the list is rebuilt from page 0 and not kept
     * from an earlier visit.
     */
    @Override
    public void onStart() {
        super.onStart();
        // A new loading dialog is shown on each start. The response and error handlers dismiss it.
        mDialog = com.telvavan.utils.SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        offset = 0;
        currentPage = PAGE_START;
        isLoading = false;
        isLastPage = false;
        // Removes listeners left by earlier starts. Without this, each old listener would also
        // fire on scroll and send its own page requests.
        viewOrders.clearOnScrollListeners();
        adapter = new WorkPermitListPaginationAdapter(mContext, this);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewOrders.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(viewOrders);
        viewOrders.setAdapter(adapter);
        viewOrders.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void loadMoreItems() {
                // isLoading is set before the delayed request, so the listener holds off further
                // loads and the response is routed to loadNextPage.
                if (!isSearch) {
                    isLoading = true;
                    currentPage += 1;
                    // Page 1 is asked for with offset 20 and page 2 with offset 40. The error
                    // handler subtracts the same 20 when a page fails.
                    offset = offset + 20;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isNetworkAvailable(mContext)){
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
        // A fresh list is made on each start. It is cleared before each page is parsed, so only
        // the rows of that page are passed to the adapter.
        releaseOrderListModels = new ArrayList<>();
        // The first request is sent 50 ms after start, and only when a network is available;
        // otherwise the dialog stays until it is dismissed elsewhere.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(mContext)) {
                    getRelatedEquService();
                }
            }
        },50);
    }

    /**
     * Maps the Volley error class to a code: timeout -7, no connection or network -1, auth failure
     * -6, parse -8. Server errors, any other class and null keep 0. Only -1 changes how
     * onErrorResponse routes the error.
     */
    private int getErrorCode(VolleyError error) {
        int errorCode = 0;
        if (error != null) {
            if (error instanceof TimeoutError) {
                errorCode = -7;
            } else if (error instanceof NoConnectionError | error instanceof NetworkError) {
                errorCode = -1;
            } else if (error instanceof AuthFailureError) {
                errorCode = -6;
            } else if (error instanceof ServerError) {
                // server errors keep code 0
            } else if (error instanceof ParseError) {
                errorCode = -8;
            }
        }
        return errorCode;
    }

    private void initView(View view) {
        viewOrders = view.findViewById(R.id.orders_list);
        txtNoResultFound = (TextView) view.findViewById(R.id.txt_no_results_found);
    }

    /**
     * Shows the first page, or the "no results" text when the list is empty. With a length of 45,
     * TOTAL_PAGES is 2 and currentPage is 0, so a footer is added. With a length of 15,
     * currentPage was set to 2, past TOTAL_PAGES of 1, so isLastPage becomes true and no footer is
     * added.
     */
    private void loadFirstPage(ArrayList<WorkPermitListModel> results) {

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();

        if (results.size() > 0) {
            txtNoResultFound.setVisibility(View.GONE);
            viewOrders.setVisibility(View.VISIBLE);
            adapter.addAll(results);
            if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
            else isLastPage = true;
        } else {
            txtNoResultFound.setVisibility(View.VISIBLE);
            viewOrders.setVisibility(View.GONE);
        }
    }

    /**
     * The footer is removed before the rows are appended so that it stays last. With TOTAL_PAGES
     * 2, page 1 adds a new footer and page 2 sets isLastPage.
     */
    private void loadNextPage(ArrayList<WorkPermitListModel> results) {
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(results);

        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * Builds and queues one request for the page at the current offset. The same method serves the
     * first page, next pages and the retry after a token refresh.
     */
    public void getRelatedEquService() {

                StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String responseStr) {
                                CommonHelper.printConcatenated("Responce---->>> ", responseStr, System.out);
                                try {
                                    JSONObject jsonObject = new JSONObject(responseStr);
                                    JSONArray object = jsonObject.optJSONArray("data");
                                    // "length" is the total number of matches and is used only to
                                    // work out the page count.
                                    int resultTotalLength = jsonObject.optInt("length");

                                    // 20 matches or fewer fit on one page. currentPage is set
                                    // past TOTAL_PAGES so that loadFirstPage marks this as the
                                    // last page and adds no loading footer.
                                    if (resultTotalLength <= 20) {
                                        TOTAL_PAGES = 1;
                                        currentPage = TOTAL_PAGES + 1;
                                    } else {
                                        // Pages are counted from 0, so TOTAL_PAGES holds the index of the last
                                        // page: a length of 45 gives (45 - 1) / 20 = 2, and a length of 40 gives 1.
                                        TOTAL_PAGES = (resultTotalLength - 1) / 20;
                                    }


                                    // An empty "data" array only closes the dialog. The list and
                                    // the paging flags are left as they were.
                                    if (object.length() > 0) {
                                        // The list is reused for every page, so clearing it first
                                        // means the adapter receives only this page's rows.
                                        releaseOrderListModels.clear();

                                        for (int i = 0; i < object.length(); i++) {
                                            int id;
                                            String name;
                                            String strPlanStartTime;
                                            String strReferece;
                                            String strTypeWork;
                                            String strNatuteWork;
                                            String strMantenanceTeam;
                                            String strState;
                                            String strEquipment;
                                            String strLocation;
                                            String strType;
                                            String strUUID;


                                            JSONObject jsonObject1 = object.optJSONObject(i);
                                            id = jsonObject1.optInt("id");
                                            name = jsonObject1.optString("name");
                                            // planned_start_time is converted from UTC to local
                                            // time before it is stored in the model.
                                            strPlanStartTime =  Utils.convertUTCtoLocalTimeFormart(jsonObject1.optString("planned_start_time"));
                                            strReferece = jsonObject1.optString("reference");

                                            // Related records come back as objects holding "name",
                                            // as asked for in the fields parameter. A missing
                                            // object or name leaves an empty string.
                                            JSONObject object1 = jsonObject1.optJSONObject("type_work_id");
                                            if (object1!=null && object1.has("name")) {
                                                strTypeWork = object1.optString("name");
                                            } else {
                                                strTypeWork = "";
                                            }

                                            JSONObject object2 = jsonObject1.optJSONObject("nature_work_id");
                                            if (object2!=null && object2.has("name")) {
                                                strNatuteWork = object2.optString("name");
                                            } else {
                                                strNatuteWork = "";
                                            }

                                            JSONObject object3 = jsonObject1.optJSONObject("maintenance_team_id");
                                            if (object3!=null && object3.has("name")) {
                                                strMantenanceTeam = object3.optString("name");
                                            } else {
                                                strMantenanceTeam = "";
                                            }

                                            strState = jsonObject1.optString("state");
                                            JSONObject object5 = jsonObject1.optJSONObject("equipment_id");

                                            if (object5!= null && object5.has("name")) {
                                                strEquipment = object5.optString("name");
                                            } else {
                                                strEquipment = "";
                                            }

                                            JSONObject object4 = jsonObject1.optJSONObject("space_id");

                                            if (object4!= null && object4.has("name")) {
                                                strLocation = object4.optString("name");
                                            } else {
                                                strLocation = "";
                                            }
                                            Log.i("LOCATION_RESPONSE",strLocation);
                                              strType = jsonObject1.optString("type");
                                              strUUID = jsonObject1.optString("uuid");

                                            // For rows of type "Equipment", the location shown is
                                            // the equipment's location full_path_space_name, which
                                            // replaces the space name. It is used only when the
                                            // equipment has a location_id object.
                                            if (strType.equalsIgnoreCase("Equipment") && object5 != null){
                                                JSONObject equObj =  object5.optJSONObject("location_id");
                                                if (equObj!= null){
                                                    strLocation = equObj.optString("full_path_space_name");
                                                }
                                            }

                                            Log.i("LOCATION_RESPONSE",strLocation);


                                            WorkPermitListModel listModel = new WorkPermitListModel(id, name, strPlanStartTime,
                                                    strReferece, strTypeWork, strNatuteWork, strMantenanceTeam,
                                                    strState, strEquipment, strLocation, strType, strUUID);

                                           releaseOrderListModels.add(listModel);

                                        }
                                        // isLoading is still true here only if this response
                                        // answers a scroll-triggered load.
                                        if (!isLoading) {
                                            loadFirstPage(releaseOrderListModels);
                                        } else {
                                            loadNextPage(releaseOrderListModels);
                                        }
                                    } else {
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
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();

                                // The code from getErrorCode decides whether the HTTP status below
                                // is checked at all.
                                int errorCode = getErrorCode(error);
                                // A connection or network failure (code -1) is not routed by
                                // status. Other errors are routed by HTTP status only when the
                                // server actually replied.
                                if (errorCode != -1) {
                                    // networkResponse is null when the request failed without any
                                    // reply from the server, so no status is read in that case.
                                    if (error.networkResponse != null) {
                                        String msg = error.networkResponse.statusCode + "";
                                        if (msg != null && msg.equalsIgnoreCase("401")) {
                                            // The return skips the rollback below, so currentPage
                                            // and offset still point at the failed page, and
                                            // tokenResponse asks for that same page.
                                            refrechTokenForFragment.oAuthAuthendicationService();
                                            return;

                                        } else if (msg != null && msg.equalsIgnoreCase("404")) {
                                            // A 404 is shown like an empty first page, so the "no
                                            // results" text appears when nothing has been loaded
                                            // yet; on a next page it ends paging.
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
                                // Undoes the step taken by loadMoreItems. An offset of 40 goes
                                // back to 20 and currentPage from 2 to 1, so the next scroll asks
                                // for the same page again. After a 404 on a next page isLoading is
                                // already false, so nothing is undone.
                                if (isLoading) {
                                    adapter.removeLoadingFooter();
                                    isLoading = false;
                                    currentPage -= 1;
                                    offset = offset - 20;
                                }
                            }
                        }) {

                    @Override
                    public Map<String, String> getParams() {
                        // The request asks the "mro.work_permit" model for records in the
                        // "Requested" state. The domain is built from the two fragments below
                        // around Utils.CURRENTCOMPANYID.
                        Map<String, String> params = RequestParams.createParams("model",
                                "mro.work_permit");
                        final String user_id = "[[\"company_id\",\"=\",";
                        final String company_id = "],[\"state\",\"in\",[\"Requested\"]]]";
                        params.put("domain", com.telvavan.utils.SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID,
                                company_id, new StringBuilder(user_id)));
                        // Nested tuples ask for the id and name of each related record. For
                        // equipment, its location's full_path_space_name is also asked for, which
                        // the Equipment branch above reads.
                        params.put("fields", "[\"id\",\"name\",\"reference\",\"planned_start_time\",\"state\","
                                + "\"type\",\"uuid\","
                                + "(\"type_work_id\", [\"id\", \"name\"]),"
                                + "(\"nature_work_id\", [\"id\", \"name\"]),"
                                + "(\"maintenance_team_id\", [\"id\", \"name\"]),"
                                + "(\"equipment_id\", [\"id\", \"name\",(\"location_id\", [\"id\", \"full_path_space_name\"])]),"
                                + "(\"space_id\", [\"id\", \"name\",\"full_path_space_name\"])]");
                        // limit and offset select the window of results. A limit of 20 with an
                        // offset of 40 returns matches 41 to 60.
                        params.put("limit", "" + limit);
                        params.put("offset", new StringBuilder("").append(offset).toString());
                        // Asks the server to include the "length" total that the response handler
                        // uses to count pages.
                        params.put("length", "True");
                        // Newest records first, so page 0 holds the 20 most recently created
                        // permits.
                        params.put("order", "create_date DESC");
                        params.put("context", "{\"lang\": \"es_ES\"}");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        return APIHeaderData.constructHeaderData();
                    }
                };
                // Sets an initial timeout of 300000 ms, which is five minutes, with the default
                // backoff multiplier.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                        -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                AppController.getInstance().addToRequestQueue(stringRequest);
            }


    /**
     * Called after the token refresh. It repeats the request with the current offset and
     * isLoading, so the response is routed as the interrupted request's would have been.
     */
    @Override
    public void tokenResponse() {
        getRelatedEquService();
    }

    /**
     * Opens the details screen through the navigation graph and passes the tapped row's uuid in
     * the bundle under the key "uuid".
     */
    @Override
    public void onClick(WorkPermitListModel orderListModel) {

        String uuid = orderListModel.getStrUUID();
        Bundle bundle = RequestParamsBuilder.createBundle("uuid", uuid);
        Navigation.findNavController(getView()).navigate(R.id.action_fragment_work_permit_home_to_work_permit_details, bundle);
    }
}
