/*
 * Shows a paged list of EHS hazard records fetched from a search endpoint, with a search box that
 * filters the loaded rows or, when nothing matches, queries the server. onCreateView reads the
 * fragment arguments and binds the views; onStart shows a loading dialog, lets setPageData install
 * the adapter and scroll listener and start the first load, then wires up the search controls.
 * getIncidentListAPI posts strDomain, limit and offset, parses each row into an IncidentListModel,
 * and passes the rows to loadFirstPage or loadNextPage depending on isLoading. The scroll
 * listener, the search timer and the response handler all read and reset the same paging fields
 * (offset, currentPage, TOTAL_PAGES, isLoading, isLastPage). A 401 response asks apiCall for a new
 * token, and tokenResponse then repeats the request.
 */
package com.telvavan.ehs;

import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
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
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.ehs.adapter.EHSListPaginationAdapter;
import com.telvavan.helpdesktickets.model.ChipData;
import com.telvavan.incidents.model.IncidentListModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.pagination.PaginationScrollListener;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.vms.apicall.VMSFragmentAPICall;
import com.telvavan.workorders.models.OrdersBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EHSListFragment extends Fragment implements EHSListPaginationAdapter.RecyclerViewClickListener , RefrechTokenForFragment.TokenResponseAPI{
    private static final int PAGE_START = 0;
    /**
     * Set from the response's total count: 1 when that count is 20 or less, otherwise count/20 in
     * integer division. loadFirstPage and loadNextPage compare currentPage against it, and the
     * scroll listener reports it through getTotalPageCount.
     */
    private int TOTAL_PAGES;
    /**
     * True only while a scroll-triggered next page is pending. The response handler uses it to
     * choose between replacing the adapter's rows and appending to them.
     */
    private boolean isLoading = false;
    private boolean isSearch = false;
    private boolean isLastPage = false;
    /**
     * Incremented once per scroll load and reset to PAGE_START when a server search restarts the
     * list. It is compared with TOTAL_PAGES to decide whether a loading footer is added.
     */
    private int currentPage = PAGE_START;
    RecyclerView viewAlarmLists;
    public static TextView txtSeeMore,txtNoResultFound;
    EHSListPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    private Dialog mDialog;
    Context mContext;
    View  view;
    /**
     * limit and offset form the page window sent with each request. offset grows by 20 per scroll
     * load to match limit, so page n starts at row 20 * n.
     */
    int limit = 20;
    int offset = 0;
    /**
     * alarmsEventList collects the rows parsed from one response. filter reads
     * DuplicatealarmsEventList for local matches, and callIncidentAPI and loadMoreItems replace it
     * with a new empty list.
     */
    ArrayList<IncidentListModel> alarmsEventList = new ArrayList<>(),DuplicatealarmsEventList = new ArrayList<>();
    /**
     * Filter sent as the request's "domain" parameter. It starts as the "domain" argument and is
     * replaced by a search query, by a result from onActivityResult, or by strTempDomain when the
     * search is cleared.
     */
    String strDomain = "";
    OrdersBean bean;
    /**
     * Holds the unchanged "domain" argument so that the list can return to it after a search.
     */
    String strTempDomain = "";
    ImageView imgFilter;
    List<ChipData> chipDataList = new ArrayList<>();
    DatabaseHelper helper;
    /*Search*/
    RelativeLayout layoutSearch,layoutTitle;
    SearchView searchViewOrder;
    ImageView imgSearchLayoutClose;
    private String strSearchData = "";
    private HorizontalScrollView filterScrollView;
    VMSFragmentAPICall vmsApiCall;
    private StringBuilder strBuilder;
    private StringBuilder strStatusBuilder;
    private StringBuilder strByDateBuilder;
    private TextView txtByState,txtByStatus,txtByDate;
    private JSONArray arrStateFilter,arrStatuFilter;
    String  startDate = "",strSelectedStartDate="",endDate = "",strSelectedEndDate="",strdefaultstartDate="",strdefaultEndDate="";
    String strStatus = "";

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is created before setPageData because the first response, even a failed one,
        // dismisses it.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        // setPageData runs before searchViewOrder is looked up below. This works because it reads
        // searchViewOrder only inside loadMoreItems, and by the time the user scrolls, onStart has
        // already assigned it.
        setPageData();

        layoutSearch = view.findViewById(R.id.layout_search);
        layoutTitle = view.findViewById(R.id.layout_title);
        searchViewOrder = (SearchView) view.findViewById(R.id.searchView);
        imgSearchLayoutClose = (ImageView) view.findViewById(R.id.img_layout_search_close);
        ImageView imgFilterSearch = (ImageView) view.findViewById(R.id.filter_alaram_search);
        imgFilterSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTitle.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                // Expands the search field so the user can type at once instead of tapping the
                // icon first.
                searchViewOrder.setIconified(false);
            }
        });
        imgSearchLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the text. Because the query text changes, onQueryTextChange runs
                // with "" and resets the search state.
                searchViewOrder.setQuery("", false);
            }
        });
        ImageView imgHideSearch = (ImageView) view.findViewById(R.id.img_hide_search_content);
        imgHideSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchViewOrder.setQuery("", false);
                searchViewOrder.clearFocus();
                layoutSearch.setVisibility(View.GONE);
                layoutTitle.setVisibility(View.VISIBLE);
            }
        });
        searchViewOrder.setQueryHint("Search");
        searchViewOrder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false keeps SearchView's own submit handling; every search is driven
                // by onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (!s.equalsIgnoreCase("")){
                    isSearch = true;
                    strSearchData = s;
                }else {
                    isSearch = false;
                    strSearchData = "";
                    viewAlarmLists.setVisibility(View.VISIBLE);
                    txtNoResultFound.setVisibility(View.GONE);
                }

                // filter runs for an empty query too. Every string contains "", so all rows in
                // DuplicatealarmsEventList match; if that list is empty, the server path runs
                // instead and restores strTempDomain.
                filter(s);
                return false;
            }
        });
    }

    private Timer timer = new Timer();
    private final long DELAY = 1000;
    private void callIncidentAPI() {
        android.os.Handler handler = new android.os.Handler();
        // The fetch is posted 50 ms later on the Handler of the calling thread, so this method
        // must be called from a thread that has a Looper.
        handler.postDelayed(new Runnable() {
            public void run() {
                // New lists are created only when the network is available. Without a network the
                // request is skipped, and the loading dialog shown in onStart is dismissed.
                if (Utils.isNetworkAvailable(mContext)) {
                    DuplicatealarmsEventList = new ArrayList<>();
                    alarmsEventList = new ArrayList<>();
                    getIncidentListAPI();
                } else if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }, 50);
    }

    /*Search filter*/
    private void filter(String s) {
        ArrayList<IncidentListModel> featuredArrayList = new ArrayList<>();
        Set<IncidentListModel> filterateduser = new HashSet<>();
        for ( IncidentListModel userModel : DuplicatealarmsEventList) { //loop for narrow down the search
            // Matching is case-insensitive on the sequence or the subject. For example, the query
            // "ab" matches a row whose sequence is "INC-AB1".
            if (userModel.getStrIncidentSeq().toLowerCase().contains(s.toLowerCase())||
                    userModel.getStrIncidentSubject().toLowerCase().contains(s.toLowerCase())) {
                filterateduser.add(userModel);
                // Each match rebuilds featuredArrayList from the set. Duplicate rows therefore
                // appear once, but in the set's iteration order rather than the order of the list.
                featuredArrayList.clear();
                featuredArrayList.addAll(filterateduser);
            }}

        if (featuredArrayList.isEmpty()){
            txtNoResultFound.setVisibility(View.GONE);
            viewAlarmLists.setVisibility(View.VISIBLE);
            // No local match: query the server after a short delay
            timer = SharedHelpers.restartTimer(timer);
            // The server query runs 1000 ms after scheduling, on the timer's thread, and reads
            // strSearchData at that moment rather than the s passed in.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!strSearchData.equalsIgnoreCase("")){
                        // The search domain adds the company id, strStatus and the create_date
                        // range from strStartDate (inclusive) to strEndDate (exclusive), and
                        // matches strSearchData against reference or name. Quotes in the query go
                        // into the string as typed.
                        strDomain = "[\"&\",\"&\",\"&\",\"&\",[\"company_id\",\"=\","+ Utils.CURRENTCOMPANYID+"],[\"state\",\"=\",\""+strStatus+"\"],[\"create_date\",\">=\",\""+strStartDate+"\"],[\"create_date\",\"<\",\""+strEndDate+"\"],\"|\",[\"reference\",\"ilike\",\""+strSearchData+"\"],[\"name\",\"ilike\",\""+strSearchData+"\"]]";
                    }else{
                        // An empty query at run time puts back the original filter and drops the
                        // rows kept locally, so the reload starts from the unsearched first page.
                        strDomain = strTempDomain;
                        DuplicatealarmsEventList.clear();
                        alarmsEventList.clear();
                    }
                    // Either way the list reloads from its first page. TimerTask runs on the
                    // timer's own thread. The reload is posted to the UI thread because the Handler
                    // created in callIncidentAPI and the view updates need that thread. If the
                    // fragment is detached by then, getActivity() returns null and the reload is
                    // skipped.
                    isLoading = false;
                    // Resetting offset and currentPage makes the next response load as a first
                    // page. isLoading is false, so loadFirstPage replaces the adapter's rows
                    // instead of appending to them.
                    offset = 0;
                    currentPage = PAGE_START;
                    isLastPage = false;
                    final android.app.Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callIncidentAPI();
                            }
                        });
                    }
                }
            },1000);
        }else{
            viewAlarmLists.setVisibility(View.VISIBLE);
            txtNoResultFound.setVisibility(View.GONE);
            // Local matches go into a new adapter rather than the paged one, so they are shown
            // through filterList without a loading footer. The new layout manager replaces the one
            // given to the scroll listener in setPageData.
            adapter = new EHSListPaginationAdapter(mContext, EHSListFragment.this);
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            viewAlarmLists.setLayoutManager(linearLayoutManager);
            CommonHelper.setDefaultItemAnimator(viewAlarmLists);
            viewAlarmLists.setAdapter(adapter);
            adapter.filterList(featuredArrayList);
        }

    }
    private void setPageData(){
        // Builds the paged list and then starts the first load. viewAlarmLists must already be set
        // by initView, which onCreateView calls before onStart runs.
        adapter = new EHSListPaginationAdapter(mContext, EHSListFragment.this);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewAlarmLists.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(viewAlarmLists);
        viewAlarmLists.setAdapter(adapter);
        viewAlarmLists.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void loadMoreItems() {
                // While a search query is present, scrolling loads no pages, so the search results
                // are not mixed with later pages of the unfiltered list.
                if (searchViewOrder.getQuery().toString().trim().length()>0){
                    return;
                }else{
                    // isLoading is set before the delayed fetch, so the listener sees a load in
                    // progress and the response handler takes the loadNextPage path. The fetch is
                    // sent after 1000 ms and only when the network is available.
                    isLoading = true;
                    currentPage += 1;
                    // Moves forward by one page of limit rows. For example, the second scroll load
                    // asks for offset 40.
                    offset += 20;
                    DuplicatealarmsEventList = new ArrayList<>();
                    final android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isNetworkAvailable(mContext)) {
                                getIncidentListAPI();
                            }
                        }
                    }, 1000);
                }
            }
            @Override
            public int getTotalPageCount() {
                // The listener reads these three values to decide whether to call loadMoreItems
                // again.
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
        // Starts the first load with offset 0 and isLoading false.
        callIncidentAPI();
    }
    RefrechTokenForFragment apiCall;

    /*Error Handling*/
    private int getErrorCode(VolleyError error) {
        // Maps Volley error types to codes. onErrorResponse gives special handling only to -1,
        // which covers NoConnectionError and NetworkError; every other code goes to its default
        // branch. NoConnectionError is tested before NetworkError, its superclass in Volley,
        // though both give -1.
        if (error instanceof TimeoutError) {
            return -7;
        } else if (error instanceof NoConnectionError) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -6;
        } else if (error instanceof ServerError) {
            return 0;
        } else if (error instanceof NetworkError) {
            return -1;
        } else if (error instanceof ParseError) {
            return -8;
        }
        return 0;
    }
    private void initView(View view) {
        TextView txtHeaderHelpDesk = (TextView) view.findViewById(R.id.txt_header_helpdesk_name);
        // The status argument is put into the title. For example, status "Open" gives "EHS Open
        // List".
        txtHeaderHelpDesk.setText("EHS "+strStatus+ " List");
        // viewAlarmLists and txtNoResultFound are bound here so that setPageData and the response
        // handlers can use them from onStart on.
        viewAlarmLists = (RecyclerView) view.findViewById(R.id.rcy_alarm_view);
        txtNoResultFound = (TextView) view.findViewById(R.id.txt_no_alarm_data_found);
        ImageView imgViewAlarmBack = (ImageView) view.findViewById(R.id.img_alarm_back);
        imgViewAlarmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }
    /**
     * Replaces the adapter's rows with the first page. A footer is added while more pages may
     * follow. For example, a count of 45 gives TOTAL_PAGES 2, and with currentPage 0 the footer is
     * shown; a count of 15 sets currentPage to 2 against TOTAL_PAGES 1, so isLastPage becomes true
     * and no footer is added.
     */
    private void loadFirstPage(ArrayList<IncidentListModel> result) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // hide runs after dismiss even when the dialog was not showing.
        mDialog.hide();
        adapter.clear();
        adapter.addAll(result);
        if (currentPage <= TOTAL_PAGES) {
            adapter.addLoadingFooter();
        } else {
            isLastPage = true;
        }
    }

    private void loadNextPage(ArrayList<IncidentListModel>  result) {
        // The old footer is removed before rows are appended, so it never sits between pages.
        // isLoading is cleared so the listener may ask for the next page.
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(result);

        // For a count of 45 (TOTAL_PAGES 2), the first scroll load has currentPage 1 and adds a
        // footer; the second has currentPage 2 and marks the last page.
        if (currentPage != TOTAL_PAGES) {
            adapter.addLoadingFooter();
        } else {
            isLastPage = true;
        }
    }
    /**
     * Sends one page request for the current strDomain, limit and offset. The response is routed
     * by isLoading: the first page replaces the list and a later page appends to it. tokenResponse
     * also calls this to repeat a request after a token refresh.
     */
    public  void getIncidentListAPI(){
        // Starts a new list for this response, so rows from an earlier response are never sent on
        // again.
        alarmsEventList = new ArrayList<>();
        String uri = WebserviceEndpoints.ISEARCH_URL_V2;
        StringRequest strReq = new StringRequest(Request.Method.POST, uri,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        CommonHelper.printConcatenated("Responce---->>> ",response,System.out);
                        txtNoResultFound.setVisibility(View.GONE);
                        viewAlarmLists.setVisibility(View.VISIBLE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray resultArray = jsonObject.optJSONArray("data");
                            int length = jsonObject.optInt("length");
                            // A count of 20 or less fits in one page. Setting currentPage to 2
                            // makes loadFirstPage's check (2 <= 1) fail, which marks the last page
                            // and adds no footer.
                            if (length <= 20){
                                TOTAL_PAGES = 1;
                                currentPage = 2;
                            }else{
                                // length/20 is integer division, so Math.ceil gets a whole number.
                                // For example, 45 gives 2 and 60 gives 3.
                                TOTAL_PAGES = (int) Math.ceil((length/20));
                            }
                            if (resultArray.length() > 0) {
                                for (int i = 0; i < resultArray.length(); i++) {
                                    JSONObject itemObject = resultArray.optJSONObject(i);

                                    int id = itemObject.optInt("id");
                                    String strReference = itemObject.optString("reference");
                                    String state  = itemObject.optString("state");
                                    String strIncidentSubject  = itemObject.optString("name");
                                    JSONObject incident_type_idObj  = itemObject.optJSONObject("incident_type_id");
                                    String strIncidentType = "";
                                    // An empty incident_type_id object leaves the type as an empty
                                    // string.
                                    if (incident_type_idObj.length() > 0){
                                        strIncidentType  = incident_type_idObj.optString("name");
                                    }else{
                                        strIncidentType = "";
                                    }
                                    String type_category  = itemObject.optString("type_category");
                                    String strAsset = "",strLocation = "";
                                    // Equipment rows take the asset name and the location path
                                    // from equipment_id and its location_id. All other rows take
                                    // the space name and path directly from asset_id.
                                    if (type_category.equalsIgnoreCase("equipment")){
                                        JSONObject equipment_idObj = itemObject.optJSONObject("equipment_id");
                                        strAsset = equipment_idObj.optString("name");
                                        JSONObject locationObj = equipment_idObj.optJSONObject("location_id");
                                        strLocation = locationObj.optString("path_name");
                                    }else{
                                        JSONObject asset_idObj = itemObject.optJSONObject("asset_id");
                                        strAsset = asset_idObj.optString("space_name");
                                        strLocation = asset_idObj.optString("path_name");
                                    }
                                    JSONObject severty_obj = itemObject.optJSONObject("severity_id");
                                    String strSeverity = "";
                                    if (severty_obj.length()>0){
                                        strSeverity = severty_obj.optString("name");
                                    }else{
                                        strSeverity = "";
                                    }
                                    JSONObject strProbabilityIdObj  = itemObject.optJSONObject("probability_id");
                                    String strTitleId = "";
                                    // The title is nested two levels deep, in probability_id and
                                    // then title_id. An empty object at either level leaves
                                    // strTitleId empty.
                                    if (strProbabilityIdObj.length() > 0){
                                        JSONObject titleCategoryIdObject  = strProbabilityIdObj.optJSONObject("title_id");
                                        if (titleCategoryIdObject.length()>0){
                                            strTitleId = titleCategoryIdObject.optString("name");
                                        }else{
                                            strTitleId = "";
                                        }
                                    }
                                    JSONObject category_idObj =itemObject.optJSONObject("category_id");
                                    String categoryName = category_idObj.optString("name");
                                    // The arguments follow the order of IncidentListModel's
                                    // constructor; swapping two strings would put them in the
                                    // wrong fields without any error.
                                    IncidentListModel listModel = new IncidentListModel(id, strReference, state, strIncidentSubject, strIncidentType, strAsset, strSeverity, strTitleId, type_category, categoryName, strLocation);
                                    alarmsEventList.add(listModel);
                                }
                                // isLoading is true only for a scroll load, so a search restart or
                                // a token retry always replaces the list.
                                if (!isLoading) {
                                    loadFirstPage(alarmsEventList);
                                } else {
                                    loadNextPage(alarmsEventList);
                                }
                            } else {
                                // An empty first page shows the no-result text in place of the
                                // list.
                                if (!isLoading) {
                                    if (mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    mDialog.hide();
                                    viewAlarmLists.setVisibility(View.GONE);
                                    txtNoResultFound.setVisibility(View.VISIBLE);
                                }else{
                                    // An empty later page ends the paging. The no-result text is
                                    // shown only if the adapter has no rows left.
                                    adapter.removeLoadingFooter();
                                    isLoading = false;
                                    isLastPage = true;
                                    if (adapter.getItemCount() == 0){
                                        viewAlarmLists.setVisibility(View.GONE);
                                        txtNoResultFound.setVisibility(View.VISIBLE);
                                    }else{
                                        viewAlarmLists.setVisibility(View.VISIBLE);
                                        txtNoResultFound.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A response that cannot be parsed as JSON shows the empty state and
                            // closes the dialog.
                            e.printStackTrace();
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                            viewAlarmLists.setVisibility(View.GONE);
                            txtNoResultFound.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());
                int errorCode = getErrorCode(error);
                switch (errorCode) {
                    case -1:
                        // No network connection: inform the user and leave the screen.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        // After the message, the screen is closed through the activity's back
                        // handling, provided the fragment is still attached.
                        Toast.makeText(mContext,"Your internet seems to be unstanble. Please try again.", Toast.LENGTH_LONG).show();
                        if (getActivity() != null) {
                            getActivity().onBackPressed(); }
                        break;
                    default:
                        // A 401 refreshes the token; any other response shows the empty state.
                        if (error.networkResponse != null) {
                            // The status code is turned into text and compared with "401". For
                            // example, a code of 401 gives "401" and starts the token refresh.
                            String string_response = "" + error.networkResponse.statusCode;
                            if (string_response!=null && string_response.equalsIgnoreCase("401")){
                                // The token refresh runs on apiCall, which was created in
                                // onCreateView with this fragment as its callback; tokenResponse
                                // repeats the request.
                                apiCall.oAuthAuthendicationService();
                            }else{
                                // For other HTTP errors the empty state is shown. The error object
                                // is parsed but not used, and if the body cannot be parsed, the
                                // empty state is shown as well.
                                try {
                                    String responseBody = new String(error.networkResponse.data, "utf-8");
                                    JSONObject jsonObject = new JSONObject(responseBody);
                                    JSONObject errorObject = jsonObject.optJSONObject("error");
                                    txtNoResultFound.setVisibility(View.VISIBLE);
                                    viewAlarmLists.setVisibility(View.GONE);
                                    if (mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    mDialog.hide();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    txtNoResultFound.setVisibility(View.VISIBLE);
                                    viewAlarmLists.setVisibility(View.GONE);
                                    if (mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                }
                            }
                        } else if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        break;
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // The model name is fixed, while domain, offset and limit change with search,
                // scroll and onActivityResult.
                params.put("model", "hx.ehs_hazards");
                params.put("domain", strDomain);
                params.put("fields", "[\"id\",\"reference\",\"state\",\"name\",\"type_category\",(\"incident_type_id\",[\"name\"]),(\"category_id\",[\"name\"]),(\"equipment_id\",[\"name\",(\"location_id\",[\"path_name\"])]),(\"asset_id\",[\"space_name\",\"path_name\"]),(\"severity_id\",[\"name\"]),(\"probability_id\",[\"id\",(\"title_id\",[\"name\"])])]");
                // limit and offset are sent as decimal strings. For example, the third page sends
                // limit "20" and offset "40".
                params.put("limit", limit+"");
                params.put("offset", offset+"");
                // The total count used for TOTAL_PAGES is read from the response's "length" field.
                params.put("length", "True");
                // Newest records first, so offset-based pages stay in one order while the data
                // does not change.
                params.put("order", "create_date DESC");
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                // Request headers come from APIHeaderData on each call, so a token obtained by the
                // refresh is used in the retried request.
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };
        // With a maximum retry count of -1, Volley's retry check fails at the first timeout, so
        // the request is sent once with a 3000 ms timeout.
        strReq.setRetryPolicy(new DefaultRetryPolicy(3000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }
    /**
     * Date bounds from the fragment arguments, used only in the search domain built by filter.
     */
    private String strStartDate = "",strEndDate = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 100 replaces strDomain with its "state" extra and rewinds
        // offset. Nothing here sends a request, so the new filter takes effect on the next
        // getIncidentListAPI call.
        if (requestCode==100){
            if (resultCode == getActivity().RESULT_OK){
                strDomain = data.getStringExtra("state");
                offset = 0;
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ehs_hazards_list, container, false);
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        // The arguments must include "domain", "status", "start_date" and "end_date". The domain
        // is saved twice so that strTempDomain keeps the original after strDomain changes.
        strDomain = getArguments().getString("domain");
        strTempDomain = getArguments().getString("domain");
        strStatus = getArguments().getString("status");
        strStartDate = getArguments().getString("start_date");
        strEndDate = getArguments().getString("end_date");
        // apiCall is created here, before onStart starts any request, so the 401 path always has a
        // token client.
        apiCall = new RefrechTokenForFragment(EHSListFragment.this,mContext);
        // initView binds the list views that onStart and setPageData use.
        initView(view);
        return view;
    }

    @Override
    public void onIncidentListClick(IncidentListModel incidentListModel) {
        // Clearing a non-empty query fires onQueryTextChange with "", which resets the search
        // state before the fragment navigates away.
        searchViewOrder.setQuery("", false);
        searchViewOrder.clearFocus();
        Bundle bundle = new Bundle();
        // Only the record id is passed; the details screen receives it under "incident_id".
        bundle.putInt("incident_id",incidentListModel.getIncidentId());
        Navigation.findNavController(getView())
                .navigate(R.id.action_fragment_ehs_list_to_fragment_ehs_details, bundle);
    }

    @Override
    public void tokenResponse() {
        // Runs the request again with the current domain and paging state, so a load stopped by a
        // 401 continues where it was.
        getIncidentListAPI();
    }
}
