/*
 * Shows a paged list of closed work permits for the current company and opens a permit's details
 * when a row is tapped. onCreateView binds the views and a token refresher. Each onStart rebuilds
 * the adapter, resets the paging state and posts a fetch of the first page. getRelatedEquService
 * asks for 20 records at the current offset, parses the reply into models and hands them to
 * loadFirstPage or loadNextPage, chosen by isLoading, which the scroll listener sets before it
 * asks for more. The scroll listener and the network callbacks share currentPage, offset,
 * TOTAL_PAGES, isLoading and isLastPage, and a 401 reply triggers a token refresh whose callback
 * repeats the same request.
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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Receives row taps from the adapter through onClick and the end of a token refresh through
 * tokenResponse.
 */
public class ClosedWorkPermitFragment extends Fragment implements WorkPermitListPaginationAdapter.RecyclerViewClickListener, RefrechTokenForFragment.TokenResponseAPI {
    public TextView txtNoResultFound;
    RefrechTokenForFragment refrechTokenForFragment;
    private static final String TAG = "MainActivity";
    WorkPermitListPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    Context mContext;
    RecyclerView viewOrders;
    ArrayList<WorkPermitListModel> releaseOrderListModels;
    private Dialog mDialog;
    private static final int PAGE_START = 0;
    /**
     * Zero-based index of the last page, recomputed from the "length" total on every successful
     * response.
     */
    private int TOTAL_PAGES;
    /**
     * True while a next-page request is in flight; the response handler reads it to choose between
     * loadFirstPage and loadNextPage.
     */
    private boolean isLoading = false;
    private boolean isSearch = false;
    private boolean isLastPage = false;
    /**
     * Zero-based page index that moves in step with offset, so currentPage * 20 equals offset
     * while paging.
     */
    private int currentPage = PAGE_START;
    int limit = 20;
    /**
     * Start row sent to the server; it grows by 20 per page, the same as limit.
     */
    int offset = 0;
    String strStartSycnTime;


    @Override
    public void onClick(WorkPermitListModel workPermitListModel) {
        // The details destination receives only the permit's uuid under the key "uuid".
        Bundle bundle = RequestParamsBuilder.buildBundle("uuid", workPermitListModel.getStrUUID());
        Navigation.findNavController(getView()).navigate(R.id.action_fragment_work_permit_home_to_work_permit_details, bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog stays up until a response or an error handler closes it.
        mDialog = com.telvavan.utils.SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        // A fresh adapter on every onStart means that returning to this fragment shows the list
        // again from offset 0.
        adapter = new WorkPermitListPaginationAdapter(mContext, this);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewOrders.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(viewOrders);
        viewOrders.setAdapter(adapter);
        // Clearing first stops repeated onStart calls from stacking several pagination listeners
        // on the same RecyclerView.
        viewOrders.clearOnScrollListeners();
        viewOrders.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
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

            @Override
            public void loadMoreItems() {
                // isSearch guards paging. When it is false, the page and offset advance before the
                // request, and the error handler rolls them back if the request fails.
                if (!isSearch) {
                    isLoading = true;
                    currentPage += 1;
                    offset += 20;
                    // The request starts after one second; isLoading is already true, so the
                    // listener does not ask again in the meantime.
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
        });

        // Paging state is reset here so the delayed first fetch below goes out with offset 0 and
        // is routed to loadFirstPage.
        releaseOrderListModels = new ArrayList<>();
        offset = 0;
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;
        //get first page data
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Utils.isNetworkAvailable(mContext)) {
                    getRelatedEquService();
                }
            }
        }, 50);
    }

    /*
     * Maps a Volley error to an internal error code. */
    private int getErrorCode(VolleyError error) {
        // Unmatched error types return 0, the same code as ServerError; the error handler below
        // tests only for -1.
        int intErrorCode = 0;
        if (error instanceof TimeoutError) {
            intErrorCode = -7;
        } else if ((error instanceof NoConnectionError)
                || (error instanceof NetworkError)) {
            intErrorCode = -1;
        } else if (error instanceof AuthFailureError) {
            intErrorCode = -6;
        } else if (error instanceof ServerError) {
            intErrorCode = 0;
        } else if (error instanceof ParseError) {
            intErrorCode = -8;
        }
        return intErrorCode;
    }

    private void initView(View view) {
        viewOrders = view.findViewById(R.id.orders_list);
        txtNoResultFound = view.findViewById(R.id.txt_no_results_found);
    }

    private void loadFirstPage(ArrayList<WorkPermitListModel> releaseOrderListModels) {
        if (mDialog.isShowing())
            mDialog.dismiss();
        mDialog.hide();
        if (releaseOrderListModels.size() > 0) {
            txtNoResultFound.setVisibility(View.GONE);
            viewOrders.setVisibility(View.VISIBLE);
            adapter.addAll(releaseOrderListModels);
            // With a length of 45, TOTAL_PAGES is 2 and currentPage is 0, so a loading footer is
            // added. With a length of 20 or less, currentPage is 2 and TOTAL_PAGES is 1, so the
            // list is marked as the last page.
            if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
            else isLastPage = true;
        } else {
            txtNoResultFound.setVisibility(View.VISIBLE);
            viewOrders.setVisibility(View.GONE);
        }
    }

    private void loadNextPage(ArrayList<WorkPermitListModel> releaseOrderListModels) {
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(releaseOrderListModels);
        // With TOTAL_PAGES 2, page 1 adds a footer and page 2 equals TOTAL_PAGES and sets
        // isLastPage, which stops the scroll listener from loading more.
        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    public void getRelatedEquService() {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                WebserviceEndpoints.ISEARCH_URL_V2, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                CommonHelper.printConcatenated("Responce---->>> ", response, System.out);
                try {
                    JSONObject jsonObjectRoot = new JSONObject(response);
                    JSONArray jsonArrayData = jsonObjectRoot.optJSONArray("data");
                    // The total record count, not the size of this page, drives the page
                    // arithmetic below.
                    String length = jsonObjectRoot.optInt("length") + "";
                    // A total of at most one page of 20 forces TOTAL_PAGES to 1 and currentPage to 2,
                    // so the first-page check sees currentPage past TOTAL_PAGES and marks the list
                    // as the last page with no loading footer.
                    if (Integer.parseInt(length) <= 20) {
                        TOTAL_PAGES = 1;
                        currentPage = 2;
                    } else {
                        // Pages are counted from 0, so TOTAL_PAGES holds the index of the last
                        // page: a length of 45 gives (45 - 1) / 20 = 2, and a length of 40 gives 1.
                        TOTAL_PAGES = (Integer.parseInt(length) - 1) / 20;
                    }
                    if (jsonArrayData.length() > 0) {
                        // The same list object is reused, so after clearing it holds only the rows
                        // of this response.
                        releaseOrderListModels.clear();
                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            JSONObject jsonObjectReleasedModel = jsonArrayData.optJSONObject(i);
                            int id = jsonObjectReleasedModel.optInt("id");
                            String name = jsonObjectReleasedModel.optString("name");
                            String planned_start_time = jsonObjectReleasedModel.optString("planned_start_time");
                            // planned_start_time arrives in UTC and is stored already converted to
                            // local time for display.
                            planned_start_time = Utils.convertUTCtoLocalTimeFormart(planned_start_time);
                            String reference = jsonObjectReleasedModel.optString("reference");
                            JSONObject jsonObjectTypeWorkId = jsonObjectReleasedModel.optJSONObject("type_work_id");
                            String typeWorkId = jsonObjectTypeWorkId.optString("name");
                            JSONObject jsonObjectNatureWorkId = jsonObjectReleasedModel.optJSONObject("nature_work_id");
                            String natureWorkId = jsonObjectNatureWorkId.optString("name");
                            JSONObject jsonObjectMaintenanceTeamdId = jsonObjectReleasedModel.optJSONObject("maintenance_team_id");
                            String maintenanceTeamId = jsonObjectMaintenanceTeamdId.optString("name");
                            String state = jsonObjectReleasedModel.optString("state");
                            JSONObject jsonObjectEquipmentId = jsonObjectReleasedModel.optJSONObject("equipment_id");
                            String equipmentId = jsonObjectEquipmentId.optString("name");
                            JSONObject jsonObjectSpaceId = jsonObjectReleasedModel.optJSONObject("space_id");

                            String spaceId = jsonObjectSpaceId.optString("name");
                            if (!spaceId.equals("null")) {
                                Log.i("LOCATION_RESPONSE", spaceId);
                            } else {
                                Log.i("LOCATION_RESPONSE", spaceId);

                            }
                            String type = jsonObjectReleasedModel.optString("type");

                            String strUUID = jsonObjectReleasedModel.optString("uuid");
                            WorkPermitListModel workPermitListModel = new WorkPermitListModel(id, name, planned_start_time,
                                    reference, typeWorkId, natureWorkId, maintenanceTeamId, state, equipmentId, spaceId, type, strUUID);
                            releaseOrderListModels.add(workPermitListModel);
                        }

                        // isLoading is false only for the fetch posted from onStart, so that fetch
                        // fills an empty adapter and later ones append.
                        if (!isLoading) {
                            loadFirstPage(releaseOrderListModels);
                        } else {
                            loadNextPage(releaseOrderListModels);
                        }

                    } else {
                        // An empty data array only closes the dialog; the list, the footer and the
                        // no-results text are left as they were.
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
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing())
                    mDialog.dismiss();
                mDialog.hide();
                Log.i("Error", error.toString());
                int intError = getErrorCode(error);
                // A -1 code means no connection or a network error, and a missing networkResponse
                // means there is no status code to test, so neither is routed by status.
                if (intError != -1 && error.networkResponse != null) {
                    // The status code is turned into a string and compared as text, so only an
                    // exact 404 or 401 is routed.
                    String stringData = "" + error.networkResponse.statusCode;
                    if (stringData != null && stringData.equalsIgnoreCase("404")) {
                        // A 404 while paging ends the list and clears isLoading, so the rollback
                        // further down does not run for it.
                        if (isLoading) {
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            isLastPage = true;
                        } else {
                            // On the first page, the list is usually still empty here, so
                            // loadFirstPage shows the no-results text.
                            loadFirstPage(releaseOrderListModels);
                        }
                    } else if (stringData != null && stringData.equalsIgnoreCase("401")) {
                        // Returning skips the rollback, so isLoading, currentPage and offset keep
                        // their values and tokenResponse repeats the same page request.
                        refrechTokenForFragment.oAuthAuthendicationService();
                        return;
                    }
                }
                // Undoes the advance made in loadMoreItems; for example, a failed fetch at offset
                // 40 goes back to offset 20 and page 1, so the next scroll asks for the same page
                // again.
                if (isLoading) {
                    adapter.removeLoadingFooter();
                    isLoading = false;
                    currentPage -= 1;
                    offset -= 20;
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> postParam = RequestParams.createMap("model", "mro.work_permit");
                // With a company id of 5 this builds
                // [["company_id","=",5],["state","in",["Closed"]]]; the final append closes the
                // outer array.
                StringBuilder string = new StringBuilder("[[\"company_id\",\"=\",");
                string.append(Utils.CURRENTCOMPANYID).append("],[\"state\",\"in\",[\"Closed\"]]");

                string.append("]");
                postParam.put("domain", string.toString());

                // Each linked record is asked for as a tuple of the field name and its subfields,
                // and the parser reads the "name" of each one.
                postParam.put("fields", "[\"id\",\"name\",\"reference\",\"planned_start_time\",\"state\",\"type\",\"uuid\",(\"type_work_id\", [\"id\", \"name\"]),(\"nature_work_id\", [\"id\", \"name\"]),(\"maintenance_team_id\", [\"id\", \"name\"]),(\"equipment_id\", [\"id\", \"name\",(\"location_id\", [\"id\", \"full_path_space_name\"])]),(\"space_id\", [\"id\", \"name\",\"full_path_space_name\"])]");
                postParam.put("order", "create_date DESC");
                postParam.put("offset", offset + "");
                postParam.put("limit", limit + "");
                // The response handler reads a "length" total from the reply to compute
                // TOTAL_PAGES.
                postParam.put("length", "True");
                postParam.put("context", "{\"lang\": \"es_ES\"}");
                return postParam;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Each attempt may take up to 300000 ms (five minutes), and a retry count below zero
        // leaves Volley no retry attempts.
        strReq.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_permit_list_status, container, false);
        // mContext is captured here because onStart and the request callbacks use it to build the
        // dialog and the adapter and to check the network.
        mContext = getContext();
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
        initView(view);
        return view;
    }

    @Override
    public void tokenResponse() {
        // Called once a refresh succeeds. The request is rebuilt with the current offset and
        // headers built anew by APIHeaderData.
        getRelatedEquService();
    }
}
