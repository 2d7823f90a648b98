/*
 * Fetches incidents from a server search endpoint with a POST request and shows them in a paged
 * list. The filter comes from a domain string, status and date range passed in the fragment
 * arguments. onCreateView reads those arguments and binds the views, and onStart shows a loading
 * dialog, wires the search bar and starts the first fetch through setPageData and callIncidentAPI,
 * which resets paging before getIncidentListAPI sends the request. Each response is parsed into
 * IncidentListModel items and handed to loadFirstPage or loadNextPage, chosen by the isLoading
 * flag that the scroll listener sets when it asks for another page. Search text is matched against
 * DuplicatealarmsEventList, and when nothing matches a server search is scheduled after DELAY. A
 * 401 reply starts a token refresh, and its callback, tokenResponse, repeats the fetch.
 */
package com.telvavan.incidents;

import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.telvavan.helpdesktickets.model.ChipData;
import com.telvavan.incidents.adapter.IncidentListPaginationAdapter;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the row click listener for the adapter and as the callback that RefrechTokenForFragment
 * invokes after a token refresh.
 */
public class IncidentListFragment extends Fragment implements IncidentListPaginationAdapter.RecyclerViewClickListener,
        RefrechTokenForFragment.TokenResponseAPI{

    /**
     * Page index that callIncidentAPI restores currentPage to on every fresh load.
     */
    private static final int PAGE_START = 0;
    IncidentListPaginationAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    DatabaseHelper helper;

    /**
     * True only while a next-page request is in flight; the response handler uses it to pick
     * loadNextPage over loadFirstPage, and the scroll listener reads it to avoid asking for
     * another page meanwhile.
     */
    private boolean isLoading = false;
    private boolean isSearch = false;
    private boolean isLastPage = false;
    /**
     * Index of the last page, recomputed from the total count in each response rather than counted
     * locally.
     */
    private int TOTAL_PAGES;
    private int currentPage = PAGE_START;
    /**
     * Page size sent as the limit parameter; the scroll listener advances offset by the same 20,
     * so the two must change together.
     */
    int limit = 20;
    int offset = 0;
    public static TextView txtNoResultFound,txtSeeMore;
    /**
     * Rebuilt at the start of every getIncidentListAPI call and filled with that response's page
     * only.
     */
    ArrayList<IncidentListModel> alarmsEventList;
    ArrayList<IncidentListModel> DuplicatealarmsEventList;
    View view;
    RecyclerView viewAlarmLists;
    Context mContext;
    ImageView imgFilter;
    /**
     * strDomain is the filter actually sent; strTempDomain keeps the argument value so clearing
     * the search text can restore it.
     */
    String strDomain = "", strTempDomain = "";
    List<ChipData> chipDataList = new ArrayList<>();
    RefrechTokenForFragment apiCall;

    OrdersBean bean;
    private  Dialog mDialog;
    private String strSearchData = "";
    private StringBuilder strStatusBuilder,strByDateBuilder,strBuilder;
    String startDate = "", strSelectedStartDate = "";
    String endDate = "", strSelectedEndDate = "";
    String strdefaultstartDate = "", strdefaultEndDate = "";
    String strStatus = "";
    private String strStartDate = "", strEndDate = "";
    /**
     * Replaced on each unmatched keystroke so that only the last change within DELAY reaches the
     * server.
     */
    private Timer timer = new Timer();
    private final long DELAY = 1000; // Milliseconds
    SearchView searchViewOrder;
    ImageView imgSearchLayoutClose;
    RelativeLayout layoutSearch, layoutTitle;
    VMSFragmentAPICall vmsApiCall;
    private TextView txtByDate;
    private TextView txtByStatus;
    private TextView txtByState;
    private HorizontalScrollView filterScrollView;
    private JSONArray arrStateFilter, arrStatuFilter;

    /**
     * Runs on every start of the fragment, so the listeners are rebound and the list is refetched
     * each time it returns to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Shown before setPageData so the response handlers, which dismiss it, always have it to
        // close.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        setPageData();
        layoutSearch = (RelativeLayout) view.findViewById(R.id.layout_search);
        layoutTitle = (RelativeLayout) view.findViewById(R.id.layout_title);
        searchViewOrder = (SearchView) view.findViewById(R.id.searchView);

        imgSearchLayoutClose = (ImageView) view.findViewById(R.id.img_layout_search_close);
        ImageView imgAlarmSearch = (ImageView) view.findViewById(R.id.filter_alaram_search);

        imgAlarmSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutTitle.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                // Expands the search view and gives it focus right away instead of showing only
                // its icon.
                searchViewOrder.setIconified(false);
            }
        });

        imgSearchLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting an empty query fires onQueryTextChange with "", which resets the search
                // state and reloads with the original domain.
                searchViewOrder.setQuery("", false);
            }
        });


        ImageView imgHideSearchContent = (ImageView) view.findViewById(R.id.img_hide_search_content);
        imgHideSearchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the text, which triggers the same reset path, then swaps the search bar
                // back for the title bar.
                searchViewOrder.setQuery("", false);
                searchViewOrder.clearFocus();
                layoutSearch.setVisibility(View.GONE);
                layoutTitle.setVisibility(View.VISIBLE);
            }
        });
        searchViewOrder.setQueryHint("Search");
        searchViewOrder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself; searching is
                // driven entirely by text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A non-empty query is stored for the timer task to build its domain from; an
                // empty one clears it and makes the list visible again.
                if(!newText.equalsIgnoreCase("")){
                    isSearch = true;
                    strSearchData = newText;
                }else {
                    isSearch = false;
                    strSearchData = "";
                    viewAlarmLists.setVisibility(View.VISIBLE);
                    txtNoResultFound.setVisibility(View.GONE);
                }
                filter(newText);

                return false;
            }
        });
    }

    // filter here start
    private void filter(String text) {
        // A match is collected into a HashSet first, which drops duplicate items but does not keep
        // list order; the result list is then rebuilt from the set after each match.
        ArrayList<IncidentListModel> filterAlarmEventData = new ArrayList<>();

        HashSet<IncidentListModel> filterList = new HashSet<>();
        // Case-insensitive substring match on sequence or subject: the text "ab" matches a
        // sequence "LAB-12" because "lab-12" contains "ab".
        for (int i = 0; i < DuplicatealarmsEventList.size(); i++) {

            if (DuplicatealarmsEventList.get(i).getStrIncidentSeq().toLowerCase().contains(text.toLowerCase())
                    || DuplicatealarmsEventList.get(i).getStrIncidentSubject().toLowerCase().contains(text.toLowerCase())) {
                filterList.add(DuplicatealarmsEventList.get(i));
                filterAlarmEventData.clear();
                filterAlarmEventData.addAll(filterList);
            }
        }

        // Nothing matched locally, so the list is left visible and a server query is queued
        // instead.
        if (filterAlarmEventData.isEmpty()) {
            txtNoResultFound.setVisibility(View.GONE);
            viewAlarmLists.setVisibility(View.VISIBLE);

            // The timer returned by SharedHelpers.restartTimer is used for scheduling, so each new
            // keystroke works from a fresh Timer.
            timer = SharedHelpers.restartTimer(timer);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the Timer thread after DELAY, when the fragment may already
                    // be detached; without an activity there is no UI thread to post to.
                    final Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    if (!strSearchData.equalsIgnoreCase("")) {
                        isLoading = false;
                        // keep quotes and backslashes in the search text from breaking the domain
                        String escapedSearchData = strSearchData.replace("\\", "\\\\").replace("\"", "\\\"");
                        // Prefix-form domain: the four "&" join the five conditions that follow
                        // (company, state, start date, end date), the fifth being the "|" of a
                        // reference or name ilike match on the escaped text.
                        strDomain = "[\"&\",\"&\",\"&\",\"&\",[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "],[\"state\",\"=\",\""
                                + strStatus + "\"],[\"create_date\",\">=\",\"" + strStartDate + "\"],[\"create_date\",\"<\",\"" + strEndDate
                                + "\"],\"|\",[\"reference\",\"ilike\",\"" + escapedSearchData + "\"],[\"name\",\"ilike\",\"" + escapedSearchData + "\"]]";
                        // callIncidentAPI creates a Handler on the calling thread, so it is posted
                        // to the UI thread rather than run on the Timer thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callIncidentAPI();
                            }
                        });
                    } else {
                        // Empty query: restores the argument domain and clears both lists;
                        // isLoading is reset so the response goes through loadFirstPage and
                        // replaces the adapter contents.
                        strDomain = strTempDomain;
                        DuplicatealarmsEventList.clear();
                        alarmsEventList.clear();
                        isLoading = false;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callIncidentAPI();
                            }
                        });
                    }
                }
            }, DELAY);
        } else {
            // Local matches are shown in a new adapter and layout manager, replacing the ones
            // setPageData attached.
            viewAlarmLists.setVisibility(View.VISIBLE);
            txtNoResultFound.setVisibility(View.GONE);
            adapter = new IncidentListPaginationAdapter(mContext, (IncidentListPaginationAdapter.RecyclerViewClickListener) this);
            linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            viewAlarmLists.setLayoutManager(linearLayoutManager);
            CommonHelper.setDefaultItemAnimator(viewAlarmLists);
            viewAlarmLists.setAdapter(adapter);


            // set filtered list in the adapter
            adapter.filterList(filterAlarmEventData);
        }
    }

    /**
     * Builds the list adapter and the pagination scroll listener, then starts the first fetch;
     * onStart calls it after viewAlarmLists has been bound in initView.
     */
    private void setPageData() {
        adapter = new IncidentListPaginationAdapter(mContext, this);
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        viewAlarmLists.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(viewAlarmLists);
        viewAlarmLists.setAdapter(adapter);
        viewAlarmLists.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void loadMoreItems() {
                if (searchViewOrder.getQuery().toString().trim().length() > 0) {
                    // no paging while a search query is active
                } else {
                    // isLoading is set before the request so its response is appended by
                    // loadNextPage. With offset 0 the next request asks for offset 20, that is
                    // items 21 to 40.
                    isLoading = true;
                    currentPage += 1;
                    offset = offset + 20;
                    // Starts an empty list before each next-page request.
                    DuplicatealarmsEventList = new ArrayList<>();
                    // Handler handles the loading of the next page.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (Utils.isNetworkAvailable(mContext))
                                getIncidentListAPI();
                        }
                    }, 1000);
                }
            }

            // These three overrides expose the fragment's paging state so PaginationScrollListener
            // can decide when to call loadMoreItems.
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


        // Initial load with the domain taken from the arguments.
        callIncidentAPI();
    }


    /**
     * Resets paging to the first page and fetches after a 50 ms post; if no network is available,
     * no request is sent.
     */
    private void callIncidentAPI() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(mContext)) {
                    // The reset must come before getIncidentListAPI, because getParams reads
                    // offset when the request is built and isLastPage would otherwise keep paging
                    // stopped.
                    DuplicatealarmsEventList = new ArrayList<>();
                    alarmsEventList = new ArrayList<>();
                    offset = 0;
                    currentPage = PAGE_START;
                    isLastPage = false;
                    getIncidentListAPI();

                }
            }
        }, 50);
    }

    /**
     * Maps Volley error subclasses to integer codes; any other type falls through to 0, the same
     * code as ServerError. NoConnectionError is a NetworkError subclass in Volley, and both yield
     * -1, which is the only code the caller tests.
     */
    private int getErrorCode(VolleyError error) {
        int errorCode = 0;
        if (error instanceof TimeoutError) {
            errorCode = -7;
        } else if (error instanceof NoConnectionError) {
            errorCode = -1;
        } else if (error instanceof AuthFailureError) {
            errorCode = -6;
        } else if (error instanceof ServerError) {
            errorCode = 0;
        } else if (error instanceof NetworkError) {
            errorCode = -1;
        } else if (error instanceof ParseError) {
            errorCode = -8;
        }
        return errorCode;
    }

    /**
     * Binds the views that are needed before onStart; it reads strStatus for the header, so
     * onCreateView calls it only after the arguments are loaded.
     */
    private void initView(View view) {
        TextView txtHeaderHelpdeskName=(TextView) view.findViewById(R.id.txt_header_helpdesk_name);
        txtHeaderHelpdeskName.setText("Incident "+strStatus+" List");
        viewAlarmLists = (RecyclerView) view.findViewById(R.id.rcy_alarm_view);
        txtNoResultFound = (TextView) view.findViewById(R.id.txt_no_alarm_data_found);
        ImageView imgAlarmBack = (ImageView) view.findViewById(R.id.img_alarm_back);
        imgAlarmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button can be tapped after the fragment is detached, when getActivity
                // returns null.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
    }

    /**
     * Replaces the adapter contents with the first page. With a length of 45, TOTAL_PAGES is 2 and
     * currentPage is 0, so a loading footer is added; with a length of 12, currentPage is forced
     * to 2 against TOTAL_PAGES 1, so the page is marked last.
     */
    private void loadFirstPage(ArrayList<IncidentListModel> alarmsEventModel) {
        if (mDialog.isShowing())
            mDialog.dismiss();
        mDialog.hide();
        adapter.clear();
        adapter.addAll(alarmsEventModel);

        if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
         else isLastPage = true;
    }

    /**
     * Appends a page after removing the old footer. With a length of 45, the second scroll brings
     * currentPage to 2, which equals TOTAL_PAGES, so isLastPage stops further loading.
     */
    private void loadNextPage(ArrayList<IncidentListModel> alarmsEventModel) {
        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(alarmsEventModel);

        if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
        else isLastPage = true;
    }

    /**
     * Sends one page request. The model, domain, field list, limit, offset and order come from
     * getParams and the headers from APIHeaderData, both read from the current fields when Volley
     * builds the request.
     */
    public void getIncidentListAPI() {
        alarmsEventList = new ArrayList<>();
        String url = WebserviceEndpoints.ISEARCH_URL_V2;

        StringRequest stringReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                CommonHelper.printConcatenated("Responce---->>> ", response,System.out);

                txtNoResultFound.setVisibility(View.GONE);
                viewAlarmLists.setVisibility(View.VISIBLE);
                try {

                    JSONObject resObj = new JSONObject(response);
                    JSONArray resArray = resObj.optJSONArray("data");

                    // The page count comes from the total in "length", which the request asks for
                    // with length=True, not from the size of the data array.
                    int count = resObj.optInt("length");
                    // A single page: currentPage is set past TOTAL_PAGES so loadFirstPage marks it
                    // last and adds no footer.
                    if (count <= 20) {
                        TOTAL_PAGES = 1;
                        currentPage = 2;
                    } else {
                        // Pages are counted from 0, so TOTAL_PAGES holds the index of the last
                        // page: a length of 45 gives (45 - 1) / 20 = 2, and a length of 40 gives 1.
                        count = (count - 1) / 20;
                        TOTAL_PAGES = count;
                    }

                    // Each element becomes one IncidentListModel; the related records are nested
                    // objects, and their names are taken only when the object is non-empty.
                    if (resArray.length() > 0) {

                        for (int i = 0; i < resArray.length(); i++) {
                            JSONObject resIndex = resArray.optJSONObject(i);
                            int incidentId = resIndex.optInt("id");
                            String strSequenceNo = resIndex.optString("reference");
                            String strIncidentStatus = resIndex.optString("state");
                            String strIncidentSubject = resIndex.optString("name");

                            JSONObject objIncidentType = resIndex.optJSONObject("incident_type_id");
                            String strIncidentType = "";
                            if (objIncidentType.length() > 0) {
                                strIncidentType = objIncidentType.optString("name");
                            }

                            String strTypeCategory = resIndex.optString("type_category");
                            String strEquipmentAssetName = "";
                            // The category decides the source, compared case-insensitively:
                            // "equipment" reads equipment_id.name, and any other value reads
                            // asset_id.space_name.
                            if(strTypeCategory.equalsIgnoreCase("equipment")){
                                JSONObject objEquipmentName =resIndex.optJSONObject("equipment_id");
                                strEquipmentAssetName = objEquipmentName.optString("name");
                            }else{
                                JSONObject objAssetName =resIndex.optJSONObject("asset_id");
                                strEquipmentAssetName = objAssetName.optString("space_name");
                            }

                            JSONObject objIncidentSecurity = resIndex.optJSONObject("severity_id");
                            String strIncidentSecurity = "";
                            if (objIncidentSecurity.length() > 0) {
                                strIncidentSecurity = objIncidentSecurity.optString("name");
                            }
                            // Probability
                            JSONObject objIncidentProbability = resIndex.optJSONObject("probability_id");
                            // The probability name sits two levels deep, under
                            // probability_id.title_id.name.
                            String strIncidentProbability = "";
                            if (objIncidentProbability.length() > 0) {
                                JSONObject objIncidentProbabilityType = objIncidentProbability.optJSONObject("title_id");
                                if (objIncidentProbabilityType.length() > 0) {
                                    strIncidentProbability = objIncidentProbabilityType.optString("name");
                                }
                            }

                            IncidentListModel incidentModel = new IncidentListModel(incidentId, strSequenceNo, strIncidentStatus, strIncidentSubject,
                                    strIncidentType, strEquipmentAssetName, strIncidentSecurity, strIncidentProbability,strTypeCategory);
                            alarmsEventList.add(incidentModel);

                        }
                        // isLoading tells a scroll-triggered page apart from a fresh load, so a
                        // fresh load replaces the list and a scrolled page is appended.
                        if (!isLoading) {
                            loadFirstPage(alarmsEventList);
                        } else {
                            loadNextPage(alarmsEventList);
                        }


                    } else {
                        // An empty first page closes the dialog and shows the no-result text; on
                        // an empty next page isLoading stays true and nothing is appended.
                        if (!isLoading) {
                            if (mDialog.isShowing())
                                mDialog.dismiss();
                            mDialog.hide();
                            viewAlarmLists.setVisibility(View.GONE);
                            txtNoResultFound.setVisibility(View.VISIBLE);
                        } else if (alarmsEventList.size() != 0) {
                            viewAlarmLists.setVisibility(View.VISIBLE);
                            txtNoResultFound.setVisibility(View.GONE);
                        } else {
                            viewAlarmLists.setVisibility(View.GONE);
                            txtNoResultFound.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is shown the same way as an empty result.
                    e.printStackTrace();
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();
                    viewAlarmLists.setVisibility(View.GONE);
                    txtNoResultFound.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // Code -1, from a NoConnectionError or NetworkError, shows a toast and leaves the
                // screen through the back action instead of showing the empty state.
                if (getErrorCode(error) == -1) {
                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();
                    Toast.makeText(mContext, "Your internet seems to be unstanble. Please try again.", Toast.LENGTH_LONG).show();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                } else {
                    if (error.networkResponse != null) {
                        String httpStatusCode = error.networkResponse.statusCode + "";
                        // A 401 starts a token refresh; tokenResponse then re-sends with the same
                        // offset and isLoading, so the retried page goes to the same handler.
                        if (httpStatusCode != null && httpStatusCode.equalsIgnoreCase("401")) {
                            apiCall.oAuthAuthendicationService();
                        } else {
                            try {
                                // For any other status the empty state is shown whether or not the
                                // body parses; a JSONException only changes what gets logged.
                                String body = new String(error.networkResponse.data, "utf-8");
                                JSONObject jsonObject = new JSONObject(body);
                                JSONObject jsonError = jsonObject.optJSONObject("error");

                                txtNoResultFound.setVisibility(View.VISIBLE);
                                viewAlarmLists.setVisibility(View.GONE);
                                if (mDialog.isShowing())
                                    mDialog.dismiss();
                                mDialog.hide();

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                txtNoResultFound.setVisibility(View.VISIBLE);
                                viewAlarmLists.setVisibility(View.GONE);
                                if (mDialog.isShowing())
                                    mDialog.dismiss();
                            }
                        }

                    } else {
                        // Errors without a network response, such as timeouts or parse errors,
                        // close the dialog and show the empty state.
                        if (mDialog.isShowing())
                            mDialog.dismiss();
                        txtNoResultFound.setVisibility(View.VISIBLE);
                        viewAlarmLists.setVisibility(View.GONE);
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "hx.incident");
                params.put("domain",strDomain);
                params.put("fields","[\"id\",\"reference\",\"state\",\"name\",\"type_category\",(\"incident_type_id\",[\"name\"]),(\"equipment_id\",[\"name\"]),(\"asset_id\",[\"space_name\"]),(\"severity_id\",[\"name\"]),(\"probability_id\",[\"id\",(\"title_id\",[\"name\"])])]");
                params.put("limit",  limit+"");
                params.put("offset",  new StringBuilder().append(offset).toString());
                params.put("length", "True");
                params.put("order", "create_date DESC");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            };
        };
        // A 3-second timeout with a retry count of -1, so Volley's DefaultRetryPolicy gives up
        // after the first attempt instead of retrying.
        stringReq.setRetryPolicy(new DefaultRetryPolicy(3000, -1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue from AppController.
        AppController.getInstance().addToRequestQueue(stringReq);
    }


    /**
     * A result for request code 100 replaces the domain with the returned "state" extra and resets
     * the offset; no request is sent here, so the new domain applies to the next fetch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                // RESULT_OK is a static Activity constant reached through the instance;
                // getActivity must still be attached here.
                if (resultCode == getActivity().RESULT_OK) {
                    String result = data.getStringExtra("state");
                    strDomain = result;
                    offset = 0;
                }
                break;

        }
    } // onActivityResult
    
    /**
     * Inflates the layout and reads the filter arguments before any view binding, because initView
     * and every later request depend on them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_incident_list, container, false);
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        // getArguments must be set with these keys; the domain is read twice so strTempDomain
        // keeps the original after searches overwrite strDomain.
        strDomain = getArguments().getString("domain");
        strTempDomain = getArguments().getString("domain");
        strStatus = getArguments().getString("status");
        strStartDate = getArguments().getString("start_date");
        strEndDate = getArguments().getString("end_date");
        // Created with this fragment as the callback, so a successful refresh lands in
        // tokenResponse.
        apiCall = new RefrechTokenForFragment(this, mContext);

        initView(view);
        return view;
    }

    @Override
    public void onIncidentListClick(IncidentListModel objIncidentModel) {
        searchViewOrder.setQuery("", false);
        searchViewOrder.clearFocus();
        int incidentId=objIncidentModel.getIncidentId();

        Bundle bundle = new Bundle();
        bundle.putInt("incident_id", incidentId);
        Navigation.findNavController(getView())
                .navigate(R.id.action_fragment_incident_list_to_fragment_incident_details, bundle);
    }

    @Override
    public void tokenResponse() {
        getIncidentListAPI();
    }
}
