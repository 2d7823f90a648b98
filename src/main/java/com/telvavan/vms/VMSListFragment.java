/*
 * Shows a paged list of visit requests fetched by POST from a search endpoint and lets the user
 * narrow it by approval state, entry status, date range or free-text search. Every filter path
 * writes a new domain string into strDomain and then calls onStart, which resets the paging
 * fields, builds a fresh adapter and requests offset 0. Each response fills the adapter through
 * loadFirstPage or loadNextPage; isLoading tells them apart and TOTAL_PAGES decides when paging
 * stops. Tapping a row either navigates directly or fetches the visitor details and routes to a
 * check-in or checkout screen, and a row can also be cancelled through a second request.
 */
package com.telvavan.vms;

import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.pagination.PaginationScrollListener;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.TimeAgo;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.vms.adapter.VMSListPaginationAdapter;
import com.telvavan.vms.apicall.VMSFragmentAPICall;
import com.telvavan.vms.model.VMSListModel;
import com.telvavan.vms.vmsbottomsheet.ByDateFilterDialogFragment;
import com.telvavan.vms.vmsbottomsheet.ByStateFilterDialogFragment;
import com.telvavan.vms.vmsbottomsheet.ByStatusFilterDialogFragment;
import com.telvavan.workorders.models.OrdersBean;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;



import androidx.navigation.NavController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the list adapter's row clicks, the token refresh, the visit API
 * callbacks, view clicks and the three filter bottom sheets. All of them share the fields below,
 * so a filter callback only has to rebuild strDomain and call onStart for the list to reload.
 */
public class VMSListFragment extends Fragment implements VMSListPaginationAdapter.RecyclerViewClickListener, RefrechTokenForFragment.TokenResponseAPI, VMSFragmentAPICall.VMSFragmentAPI, View.OnClickListener, ByStateFilterDialogFragment.ItemClickByStateFilter, ByStatusFilterDialogFragment.ItemClickByStatusFilter, ByDateFilterDialogFragment.ItemClickDateFilter {

    DatabaseHelper helper;
    Context mContext;
    View view;
    RefrechTokenForFragment apiCall;
    VMSFragmentAPICall vmsApiCall;
    RecyclerView viewAlarmLists;
    /**
     * Static, so it holds the view from the most recent initView call, and every instance of this
     * fragment writes to that same view.
     */
    public static TextView txtNoResultFound;
    ImageView imgFilter;
    TextView txtCount;
    VMSListPaginationAdapter adapter;
    private boolean isLoading = false;
    private boolean isSearch = false;
    private boolean isLastPage = false;
    SearchView searchViewOrder;
    /**
     * Set from the "length" field of each response. It holds the zero-based index of the last
     * page, not a count of pages.
     */
    private int TOTAL_PAGES;
    /**
     * Starts at PAGE_START and goes up by one each time the scroll listener asks for more rows. It
     * is reset to PAGE_START in onStart.
     */
    private int currentPage = PAGE_START;
    /**
     * Pagination
     * linearLayoutManager - For recyclerview Layoyt implementation
     * DataList - For pagination logic implementation
     */
    ArrayList<VMSListModel> alarmsEventList = new ArrayList<>();
    /**
     * Collects the rows parsed since it was last replaced. The first load and each page request
     * replace it, so the local search in filter() only sees the rows from the latest request.
     */
    ArrayList<VMSListModel> DuplicatealarmsEventList = new ArrayList<>();
    private static final int PAGE_START = 0;
    LinearLayoutManager linearLayoutManager;
    /**
     * Static like txtNoResultFound; its click sends the current query text to the server as a
     * search.
     */
    public static TextView txtSeeMore;
    RelativeLayout layoutSearch, layoutTitle;
    ImageView imgSearchLayoutClose;

    /**
     * API call
     * limit - default data length
     * offset - next page offset value
     */
    int limit = 20;
    /**
     * Sent as the offset parameter. It goes up by 20 per page, matching limit, so page n starts at
     * row 20 * n.
     */
    int offset = 0;
    /**
     * The loading dialog. onStart and the row click each create a new one; the response and error
     * paths dismiss it.
     */
    private Dialog mDialog;
    OrdersBean bean;
    /**
     * The filter expression sent as the "domain" parameter of every list request. The constructor
     * paths, the filter callbacks, the search handlers and onActivityResult all overwrite it
     * before a reload.
     */
    String strDomain = "";
    private TextView txtByState, txtByStatus, txtByDate;
    private HorizontalScrollView filterScrollView;
    /**
     * Comma-joined labels of the chips last chosen in each dialog. They are handed back to the
     * dialogs so each one can show its previous selection.
     */
    private StringBuilder strBuilder, strStatusBuilder, strByDateBuilder;
    List<ChipData> chipDataList = new ArrayList<>();
    /**
     * JSON arrays of the selected approval states and entry statuses, appended as-is into
     * strDomain. The status "Time Elapsed" is stored as "time_elapsed".
     */
    private JSONArray arrStateFilter, arrStatuFilter;
    private String strSearchData = "";
    /**
     * startDate and endDate are the bounds written into the date clauses of setDomainData. An
     * empty startDate means setDomainData adds no date clause.
     */
    String startDate = "", strSelectedStartDate = "";
    String endDate = "";
    /**
     * The start and end dates picked in the date dialog. They are only passed back to that dialog
     * when it is reopened.
     */
    String strSelectedEndDate = "";
    String strdefaultstartDate = "", strdefaultEndDate = "";

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        if (requestcode == 100) {
            if (resultcode == getActivity().RESULT_OK) {
                strDomain = data.getStringExtra("state");
                offset = 0;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vms_list, container, false);
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        apiCall = new RefrechTokenForFragment(this, mContext);
        vmsApiCall = new VMSFragmentAPICall(this, mContext);
        initView(view);
        return view;
    }

    /**
     * Looks up the views, wires the click handlers and sets the first filter state. It reads
     * getArguments() without a null check, so the fragment must be created with an arguments
     * bundle.
     */
    private void initView(View view) {
        txtCount = view.findViewById(R.id.txt_alarm_count);
        txtNoResultFound = view.findViewById(R.id.txt_no_alarm_data_found);
        txtSeeMore = view.findViewById(R.id.txt_see_more_vms_list);
        viewAlarmLists = view.findViewById(R.id.rcy_alarm_view);
        imgFilter = view.findViewById(R.id.filter_alarm);
        txtSeeMore.setOnClickListener(this);

        // Starts the filter activity with request code 100; onActivityResult only reacts to that
        // same code.
        imgFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VMSFilterActivity.class);
                startActivityForResult(intent, 100);
            }
        });


        ImageView imgBack = view.findViewById(R.id.img_alarm_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        txtByState = view.findViewById(R.id.txt_by_state);
        LinearLayout layoutByState = view.findViewById(R.id.layout_by_state);

        txtByStatus = view.findViewById(R.id.txt_by_status);
        filterScrollView = view.findViewById(R.id.layout_dialog);
        txtByDate = view.findViewById(R.id.txt_by_date_filter);
        LinearLayout layoutByDateFilter = view.findViewById(R.id.layout_by_date_filter);

        txtByState.setOnClickListener(this);
        layoutByState.setOnClickListener(this);
        txtByStatus.setOnClickListener(this);
        layoutByDateFilter.setOnClickListener(this);
        txtByDate.setOnClickListener(this);


        // Coming from the dashboard, the domain, status label and date label are all taken from
        // the arguments. startDate stays empty on this path, so a later setDomainData call adds no
        // date clause until a date chip is picked.
        if (getArguments().getBoolean("dashboard_selection", false)) {
            strStatusBuilder = new StringBuilder();
            strByDateBuilder = new StringBuilder();
            strDomain = getArguments().getString("domain");
            txtByStatus.setText("Entry Status : " + getArguments().getString("dashboard_selection_status"));
            strStatusBuilder.append(getArguments().getString("dashboard_selection_status"));
            arrStatuFilter = new JSONArray();
            String dashboardStatus = getArguments().getString("dashboard_selection_status");
            // The dashboard passes the label "Time Elapsed", but the server value "time_elapsed"
            // is what goes into the array, the same mapping onItemByStatusFilter uses.
            arrStatuFilter.put(dashboardStatus.equalsIgnoreCase("Time Elapsed") ? "time_elapsed" : dashboardStatus);
            txtByDate.setText("By Date : " + getArguments().getString("by_date_filter"));
            strByDateBuilder.append(getArguments().getString("by_date_filter"));
            strSelectedStartDate = getArguments().getString("selected_start_date", "");
            strSelectedEndDate = getArguments().getString("selected_end_date", "");
            // The date filter row is hidden for the "Time Elapsed" status, so no date can be
            // picked on top of it.
            if (getArguments().getString("dashboard_selection_status").equalsIgnoreCase("Time Elapsed")) {
                layoutByDateFilter.setVisibility(View.GONE);
            } else {
                layoutByDateFilter.setVisibility(View.VISIBLE);
            }

        } else {
            strStatusBuilder = new StringBuilder();
            arrStatuFilter = new JSONArray();

            // The default window runs from the day before at 18:30:00 to today at 18:29:59. The
            // values are stored in startDate and endDate, but the domain built below has no date
            // clause.
            Calendar cal = Calendar.getInstance();
            Calendar calsecond = Calendar.getInstance();
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
            cal.add(Calendar.DATE, -1);
            startDate = CommonHelper.appendFormattedTime(cal, sfd, new StringBuilder(), " 18:30:00");
            Log.i("", "Startdate: " + strdefaultstartDate);
            endDate = CommonHelper.appendFormattedTime(calsecond, sfd, new StringBuilder(), " 18:29:59");
            Log.i("", "Enddate: " + strdefaultEndDate);
            // Produces [["company_id","=",<id>],["state","in",[four
            // states]],["entry_status","in",["Invited"]]]: the company, any of the four approval
            // states, and only invited visitors.
            strDomain = new StringBuilder()
                    .append("[")
                    .append("[\"company_id\",\"=\",")
                    .append(Utils.CURRENTCOMPANYID)
                    .append("],[\"state\",\"in\",")
                    .append("[\"To Approve\",\"Approved\",\"Cancelled\",\"Rejected\"]")
                    .append("],[\"entry_status\",\"in\",")
                    .append("[\"Invited\"]")
                    .append("]]")
                    .toString();
            // The labels match what the domain filters on, so the chips show the defaults.
            txtByStatus.setText("Status : Invited");
            txtByDate.setText("By Date : Today");
            arrStatuFilter.put("Invited");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Resetting offset, page and flags makes the next response take the loadFirstPage branch
        // and request rows from 0.
        offset = 0;
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;
        // Each call makes a new dialog. Whichever path finishes the load dismisses this one.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        // A new adapter drops every row of the previous load, so results are replaced rather than
        // appended.
        adapter = new VMSListPaginationAdapter(mContext, VMSListFragment.this);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        viewAlarmLists.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(viewAlarmLists);
        viewAlarmLists.setAdapter(adapter);
        // The listener reads isLoading, isLastPage and TOTAL_PAGES through the overrides below and
        // calls loadMoreItems to fetch the next page.
        viewAlarmLists.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            public void loadMoreItems() {

                // isLoading is set before the request so the response goes to loadNextPage. For
                // example, the first call moves currentPage from 0 to 1 and offset from 0 to 20.
                isLoading = true;
                currentPage += 1;
                offset += 20;
                // Replacing the list means a later local search sees only the rows of this next
                // page.
                DuplicatealarmsEventList = new ArrayList<>();

                // load the next page after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no network nothing is requested and isLoading stays true.
                        if (Utils.isNetworkAvailable(mContext)) {
                            getVMSListService();
                        }
                    }
                }, 1000);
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
        // The first load runs 50 ms after setup and only with a network. Both lists are created
        // here, before getVMSListService uses them. Without a network the loading dialog is
        // dismissed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(mContext)) {
                    DuplicatealarmsEventList = new ArrayList<>();
                    alarmsEventList = new ArrayList<>();
                    getVMSListService();
                } else if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }, 50);

        // The search views are looked up again on each onStart call, and their listeners are set
        // again.
        layoutSearch = view.findViewById(R.id.layout_search);
        layoutTitle = view.findViewById(R.id.layout_title);
        searchViewOrder = view.findViewById(R.id.searchView);
        imgSearchLayoutClose = view.findViewById(R.id.img_layout_search_close);

        ImageView imgSearch = view.findViewById(R.id.filter_alaram_search);
        // Swaps the title bar for the search bar and opens the search field for typing.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTitle.setVisibility(View.GONE);
                layoutSearch.setVisibility(View.VISIBLE);
                searchViewOrder.setIconified(false);
            }
        });

        // Closing the search keeps the search bar open and reloads with a search domain built from
        // getSearchData.
        imgSearchLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSearch is cleared before the query is emptied, so if the empty-text branch of
                // the query listener runs, its own reload is skipped and only the onStart below
                // reloads.
                isSearch = false;
                searchViewOrder.setQuery("", false);
                // Search domain: "&" ties the company clause to the ilike clauses that follow,
                // which are joined by "|" markers. Each term goes through escapeDomainValue so a
                // quote typed by the user stays inside its string literal.
                strDomain = new StringBuilder()
                        .append("[")
                        .append("\"&\",[\"company_id\",\"=\",")
                        .append(Utils.CURRENTCOMPANYID)
                        .append("]")
                        .append(",\"|\",\"|\",\"|\",")
                        .append("[\"visitor_name\",\"ilike\",\"")
                        .append(escapeDomainValue(getSearchData(VMSListFragment.this)))
                        .append("\"]")
                        .append(",[\"phone\",\"ilike\",\"")
                        .append(escapeDomainValue(getSearchData(VMSListFragment.this)))
                        .append("\"]")
                        .append(",[\"visitor_badge\",\"ilike\",\"")
                        .append(escapeDomainValue(getSearchData(VMSListFragment.this)))
                        .append("\"]")
                        .append(",[\"host_name\",\"ilike\",\"")
                        .append(escapeDomainValue(getSearchData(VMSListFragment.this)))
                        .append("\"]")
                        .append(",[\"name\",\"ilike\",\"")
                        .append(escapeDomainValue(getSearchData(VMSListFragment.this)))
                        .append("\"]]")
                        .toString();


                // Reloading through onStart resets the adapter and the paging state, so the
                // results replace the current list.
                onStart();
            }
        });

        ImageView imgSearchHide = view.findViewById(R.id.img_hide_search_content);
        // Like the close button, but it also hides the search bar, gives back the title bar and
        // clears focus before reloading.
        imgSearchHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSearch = false;
                searchViewOrder.setQuery("", false);
                searchViewOrder.clearFocus();
                layoutSearch.setVisibility(View.GONE);
                layoutTitle.setVisibility(View.VISIBLE);

                strDomain = new StringBuilder()
                        .append("[")
                        .append("\"&\",[\"company_id\",\"=\",")
                        .append(Utils.CURRENTCOMPANYID)
                        .append("]")
                        .append(",\"|\",\"|\",\"|\",")
                        .append("[\"visitor_name\",\"ilike\",\"")
                        .append(escapeDomainValue(getSearchData(VMSListFragment.this)))
                        .append("\"]")
                        .append(",[\"phone\",\"ilike\",\"")
                        .append(escapeDomainValue(getSearchData(VMSListFragment.this)))
                        .append("\"]")
                        .append(",[\"visitor_badge\",\"ilike\",\"")
                        .append(escapeDomainValue(getSearchData(VMSListFragment.this)))
                        .append("\"]")
                        .append(",[\"host_name\",\"ilike\",\"")
                        .append(escapeDomainValue(getSearchData(VMSListFragment.this)))
                        .append("\"]")
                        .append(",[\"name\",\"ilike\",\"")
                        .append(escapeDomainValue(getSearchData(VMSListFragment.this)))
                        .append("\"]]")
                        .toString();
                onStart();
            }
        });
        searchViewOrder.setQueryHint("Search");

        searchViewOrder.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text searches. Empty text clears the search term and, after a typed
                // search, reloads the list through onStart.
                if (!newText.equalsIgnoreCase("")) {
                    // The term is stored before filter() runs, because filter() builds its
                    // server-side domain from strSearchData when nothing matches locally.
                    isSearch = true;
                    setSearchData(VMSListFragment.this, newText);
                    filter(newText);
                } else {
                    // reload is captured before isSearch is cleared. Only a change from a typed
                    // search to empty text triggers a reload, so an empty query while not
                    // searching just refreshes the current adapter.
                    boolean reload = isSearch;
                    isSearch = false;
                    setSearchData(VMSListFragment.this, "");
                    isLoading = false;
                    viewAlarmLists.setVisibility(View.VISIBLE);
                    txtNoResultFound.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    if (reload) {
                        onStart();
                    }
                }
                return false;
            }
        });

        TextView txtClearAll = view.findViewById(R.id.txt_clear_all_filter);
        txtClearAll.setOnClickListener(this);

    }

    /**
     * Escapes backslashes and quotes so a search term stays inside its domain string literal.
     */
    private static String escapeDomainValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Searches the rows of the latest page locally. Name, badge, host name and name are compared
     * case-insensitively, and phone is compared against the lowercased text. If any row matches,
     * only those rows are shown; if none match, the term is sent to the server instead.
     */
    private void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<VMSListModel> filterdNames = new ArrayList<>();
        // The set drops a row that is added twice. The list is rebuilt from the set after each
        // match, so the shown order follows the set's iteration order, not the server order.
        HashSet<VMSListModel> newPerson = new HashSet<>();

        for (VMSListModel s : DuplicatealarmsEventList) {
            //if the existing elements contains the search input
            if (s.getStrVisitorName().toLowerCase().contains(text.toLowerCase()) ||
                    s.getStrPhone().contains(text.toLowerCase()) ||
                    s.getStrVisitorBadge().toLowerCase().contains(text.toLowerCase()) ||
                    s.getStrHostName().toLowerCase().contains(text.toLowerCase()) ||
                    s.getStrname().toLowerCase().contains(text.toLowerCase())) {
                //adding the element to filtered list
                newPerson.add(s);
                filterdNames.clear();
                filterdNames.addAll(newPerson);
            }
        }

        // With no local match, the search goes to the server: the domain is built from
        // strSearchData, which the query listener set just before calling this method.
        if (filterdNames.isEmpty()) {
            strDomain = new StringBuilder()
                    .append("[")
                    .append("\"&\",[\"company_id\",\"=\",")
                    .append(Utils.CURRENTCOMPANYID)
                    .append("]")
                    .append(",\"|\",\"|\",\"|\",")
                    .append("[\"visitor_name\",\"ilike\",\"")
                    .append(escapeDomainValue(strSearchData))
                    .append("\"]")
                    .append(",[\"phone\",\"ilike\",\"")
                    .append(escapeDomainValue(strSearchData))
                    .append("\"]")
                    .append(",[\"visitor_badge\",\"ilike\",\"")
                    .append(escapeDomainValue(strSearchData))
                    .append("\"]")
                    .append(",[\"host_name\",\"ilike\",\"")
                    .append(escapeDomainValue(strSearchData))
                    .append("\"]")
                    .append(",[\"name\",\"ilike\",\"")
                    .append(escapeDomainValue(strSearchData))
                    .append("\"]]")
                    .toString();
            // isSearch stays true here, so clearing the query later triggers a reload.
            onStart();
        } else {
            viewAlarmLists.setVisibility(View.VISIBLE);
            txtNoResultFound.setVisibility(View.GONE);

            // A matching search gets a new adapter holding only the filtered rows, with no loading
            // footer.
            adapter = new VMSListPaginationAdapter(mContext, VMSListFragment.this);
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            viewAlarmLists.setLayoutManager(linearLayoutManager);
            CommonHelper.setDefaultItemAnimator(viewAlarmLists);
            viewAlarmLists.setAdapter(adapter);
            adapter.filterList(filterdNames);
        }
    }


    /**
     * Initiate VMS List API call
     */
    public void getVMSListService() {
        // Holds only this response's rows, because loadFirstPage and loadNextPage add everything
        // in it to the adapter.
        alarmsEventList = new ArrayList<>();
        String url = WebserviceEndpoints.ISSERCH_READ_V2;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                System.out.println("Responce---->>> " + response);
                txtNoResultFound.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.optJSONArray("data");
                    // optInt gives 0 if "length" is missing, which falls into the single-page case
                    // below.
                    int length = object.optInt("length");
                    txtCount.setText(length + " Alarms found");
                    // 20 rows or fewer fit on one page, so TOTAL_PAGES is 1 and currentPage
                    // jumps to 2. That makes the currentPage <= TOTAL_PAGES test in loadFirstPage
                    // fail, which marks the last page and adds no loading footer. For example,
                    // length 7 gives TOTAL_PAGES 1 and currentPage 2, and 2 > 1 means no more
                    // pages are requested.
                    if (length <= 20) {
                        TOTAL_PAGES = 1;
                        currentPage = 2;
                    } else {
                        // Pages are counted from 0, so TOTAL_PAGES holds the index of the last
                        // page: a length of 45 gives (45 - 1) / 20 = 2, and a length of 40 gives 1.
                        TOTAL_PAGES = (length - 1) / 20;
                    }
                    // The rows are added to the adapter only after every row has been parsed. A
                    // row without an integer "id" makes getInt throw, and the catch at the end
                    // then ends this response without adding any rows.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mJsonObject = jsonArray.optJSONObject(i);
                            int visitorId = mJsonObject.getInt("id");

                            String strVisitorName = mJsonObject.optString("visitor_name");

                            String strOrganization = mJsonObject.optString("organization");
                            // optString turns a boolean false into the text "false", so each
                            // "false" check here treats a field sent as false as empty and shows
                            // "-".
                            if (strOrganization.equalsIgnoreCase("false")) {
                                strOrganization = "-";
                            }

                            String strPlannedIn = mJsonObject.optString("planned_in");
                            if (!strPlannedIn.equalsIgnoreCase("false")) {
                                // planned_in is converted from UTC to local time first and then
                                // reformatted for display.
                                String plannedIn = VMSDateUtil.convertPlannedInFormat(Utils.convertUTCtoLocalTimeFormart(strPlannedIn));
                                strPlannedIn = plannedIn;
                            } else {
                                strPlannedIn = "-";
                            }
                            String strPlannedOut = mJsonObject.optString("planned_out");
                            if (TextUtils.isEmpty(strPlannedOut) || strPlannedOut.equalsIgnoreCase("false")) {
                                strPlannedOut = "-";
                            } else {
                                // Both times are converted from UTC to local time, and planned_out
                                // is formatted together with planned_in by
                                // VMSDateUtil.checkPlannedOut.
                                strPlannedOut = VMSDateUtil.checkPlannedOut(Utils.convertUTCtoLocalTimeFormart(mJsonObject.optString("planned_in")),
                                        Utils.convertUTCtoLocalTimeFormart(strPlannedOut));
                            }
                            String strHostName = mJsonObject.optString("host_name");
                            if (strHostName.equalsIgnoreCase("false")) {
                                strHostName = "-";
                            }

                            String strSiteName = "";
                            // The site name is the second element of allowed_sites_id, or else of
                            // tenant_id, and stays empty if neither array is present. getString(1)
                            // throws if the array has fewer than two elements.
                            JSONArray arrSites = mJsonObject.optJSONArray("allowed_sites_id");
                            JSONArray arrMultiCompany = mJsonObject.optJSONArray("tenant_id");
                            if (arrSites != null) {
                                strSiteName = arrSites.getString(1);
                            } else if (arrMultiCompany != null) {
                                strSiteName = arrMultiCompany.getString(1);
                            }

                            String strStatus = mJsonObject.optString("entry_status");
                            // The server value is changed to the label the status chips use, so
                            // row text and the filter chip text agree.
                            if (strStatus.equalsIgnoreCase("time_elapsed")) {
                                strStatus = "Time Elapsed";
                            }
                            String strState = mJsonObject.optString("state");
                            String strUUID = mJsonObject.optString("uuid");
                            String phone = mJsonObject.optString("phone");
                            String visitor_badge = mJsonObject.optString("visitor_badge");
                            String name = mJsonObject.optString("name");
                            String strTypeOfVisitor = mJsonObject.optString("type_of_visitor");
                            VMSListModel model = new VMSListModel
                                    (visitorId, strVisitorName, strOrganization,
                                            strPlannedIn, strHostName, strSiteName,
                                            strStatus, strState, strUUID, phone, visitor_badge, name, strTypeOfVisitor, strPlannedOut);
                            // Each model goes into both lists: the page list feeds the adapter,
                            // and the other list feeds the local search.
                            alarmsEventList.add(model);
                            DuplicatealarmsEventList.add(model);
                        }

                        // isLoading tells the first load apart from a paging request. When it is
                        // false the items go in as the first page and the dialog is dismissed.
                        // When it is true the footer is swapped and the items are appended.
                        if (!isLoading) {
                            loadFirstPage(alarmsEventList);
                        } else {
                            loadNextPage(alarmsEventList);
                        }
                    } else {
                        // An empty first page dismisses the dialog and shows the no-result text in
                        // place of the list.
                        if (!isLoading) {
                            if (getProgressDialog(VMSListFragment.this).isShowing()) {
                                getProgressDialog(VMSListFragment.this).dismiss();
                            }
                            getProgressDialog(VMSListFragment.this).hide();
                            viewAlarmLists.setVisibility(View.GONE);
                            txtNoResultFound.setVisibility(View.VISIBLE);
                        } else {
                            // An empty later page means the data ran out: the footer goes, paging
                            // stops, and the list stays visible if earlier pages added rows.
                            adapter.removeLoadingFooter();
                            isLoading = false;
                            isLastPage = true;
                            if (adapter.getItemCount() != 0) {
                                viewAlarmLists.setVisibility(View.VISIBLE);
                                txtNoResultFound.setVisibility(View.GONE);
                            } else {
                                viewAlarmLists.setVisibility(View.GONE);
                                txtNoResultFound.setVisibility(View.VISIBLE);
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
                // errorCodeOf returns -1 only for network or no-connection errors. Every other
                // error type, including server, auth, parse and timeout errors, goes into this
                // branch.
                if (errorCodeOf(VMSListFragment.this, error) != -1) {
                    if (error.networkResponse != null) {
                        String statusCode = error.networkResponse.statusCode + "";
                        // A 401 refreshes the token, and tokenResponse then repeats this request.
                        if (statusCode != null && statusCode.equalsIgnoreCase("401")) {
                            apiCall.oAuthAuthendicationService();
                        } else {
                            String body;
                            try {
                                // The error body is decoded as UTF-8. The only JSON field read,
                                // "error", is not used afterwards.
                                body = new String(error.networkResponse.data, "utf-8");
                                JSONObject errorObj = new JSONObject(body);
                                JSONObject obj = errorObj.optJSONObject("error");

                                // A non-401 error shows the raw body and leaves the screen, but
                                // only if the body parses as JSON. Otherwise the dialog is closed
                                // and the no-result text is shown.
                                if (getProgressDialog(VMSListFragment.this).isShowing()) {
                                    getProgressDialog(VMSListFragment.this).dismiss();
                                }
                                getProgressDialog(VMSListFragment.this).hide();
                                Toast.makeText(mContext, body, Toast.LENGTH_LONG).show();
                                if (getActivity() != null) {
                                    getActivity().onBackPressed();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (getProgressDialog(VMSListFragment.this).isShowing()) {
                                    getProgressDialog(VMSListFragment.this).dismiss();
                                }
                                txtNoResultFound.setVisibility(View.VISIBLE);
                                viewAlarmLists.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Errors without a network response, such as a timeout, close the dialog
                        // and show the no-result text.
                        if (getProgressDialog(VMSListFragment.this).isShowing()) {
                            getProgressDialog(VMSListFragment.this).dismiss();
                        }
                        txtNoResultFound.setVisibility(View.VISIBLE);
                        viewAlarmLists.setVisibility(View.GONE);
                    }
                } else {
                    // For connection failures a message is shown and the screen is left.
                    if (getProgressDialog(VMSListFragment.this).isShowing()) {
                        getProgressDialog(VMSListFragment.this).dismiss();
                    }
                    getProgressDialog(VMSListFragment.this).hide();
                    Toast.makeText(mContext, "Your internet seems to be unstanble. Please try again.", Toast.LENGTH_LONG).show();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }

                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("model", "mro.visit.request");
                params.put("domain", strDomain);
                params.put("fields", "[\"state\",\"entry_status\",\"visitor_name\",\"organization\",\"allowed_sites_id\",\"actual_in\",\"actual_out\",\"planned_in\",\"planned_out\",\"check_list_ids\",\"host_name\",\"uuid\",\"phone\",\"visitor_badge\" ,\"name\",\"type_of_visitor\",\"tenant_id\"]");
                params.put("limit", limit + "");
                StringBuilder offsetString = new StringBuilder();
                offsetString.append(offset);

                params.put("offset", offsetString + "");
                params.put("length", "True");
                params.put("order", "create_date DESC");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        // The timeout is 3000 ms. With a retry count of -1, Volley's DefaultRetryPolicy allows no
        // retries, so each request is tried only once.
        request.setRetryPolicy(new DefaultRetryPolicy(3000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Static form of getErrorCode for code that holds a fragment reference; the error listener
     * above calls it.
     */
    public static int errorCodeOf(VMSListFragment fragment, VolleyError error) {
        return fragment.getErrorCode(error);
    }

    /**
     * Maps Volley error types to codes: -1 network or no connection, -6 auth, -8 parse, -7
     * timeout. Server errors and any other type give 0. The list request only checks for -1.
     */
    private int getErrorCode(VolleyError error) {
        int errorCode = 0;

        if (error instanceof NetworkError || error instanceof NoConnectionError) {
            errorCode = -1;      /*-1 for not connected error*/
        } else if (error instanceof ServerError) {
            errorCode = 0;       //Server Error
        } else if (error instanceof AuthFailureError) {
            errorCode = -6;       //Auth Error
        } else if (error instanceof ParseError) {
            errorCode = -8;       //Parse Error
        } else if (error instanceof TimeoutError) {
            errorCode = -7;       //Connection TimeOut Error
        }
        return errorCode;
    }

    /**
     * Shows the first page and closes the dialog. A footer is added while more pages remain. For
     * example, length 45 gives TOTAL_PAGES 2 and currentPage is still 0, so 0 <= 2 adds the
     * footer.
     */
    private void loadFirstPage(ArrayList<VMSListModel> alarmsEventList) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        viewAlarmLists.setVisibility(View.VISIBLE);
        adapter.addAll(alarmsEventList);

        if (currentPage <= TOTAL_PAGES) {
            adapter.addLoadingFooter();
        } else {
            isLastPage = true;
        }
    }

    /**
     * Swaps the loading footer for the new rows. Paging ends when currentPage reaches TOTAL_PAGES.
     * With length 45, page 1 (offset 20) keeps a footer because 1 != 2, and page 2 (offset 40)
     * sets isLastPage. With length 40, TOTAL_PAGES is 1, so the first page after the initial load
     * ends paging.
     */
    private void loadNextPage(ArrayList<VMSListModel> alarmsEventList) {

        adapter.removeLoadingFooter();
        isLoading = false;
        adapter.addAll(alarmsEventList);

        if (currentPage != TOTAL_PAGES) {
            adapter.addLoadingFooter();
        } else {
            isLastPage = true;
        }
    }


    /**
     * These static accessors give code that holds a fragment reference access to the private
     * paging, search and dialog state. The request listeners above use getProgressDialog and
     * getSearchData.
     */
    public static boolean isLoadingState(VMSListFragment fragment) {
        return fragment.isLoading;
    }

    public static int getTotalPages(VMSListFragment fragment) {
        return fragment.TOTAL_PAGES;
    }

    public static boolean isLastPageState(VMSListFragment fragment) {
        return fragment.isLastPage;
    }

    public static int getCurrentPage(VMSListFragment fragment) {
        return fragment.currentPage;
    }

    /**
     * Returns the dialog currently in mDialog, which onStart or a row click may have replaced.
     */
    public static Dialog getProgressDialog(VMSListFragment fragment) {
        return fragment.mDialog;
    }

    public static String getSearchData(VMSListFragment fragment) {
        return fragment.strSearchData;
    }

    /**
     * Static wrappers that run loadFirstPage or loadNextPage on the given fragment's adapter.
     */
    public static void loadFirstPageOf(VMSListFragment fragment, ArrayList<VMSListModel> alarmsEventList) {
        fragment.loadFirstPage(alarmsEventList);
    }

    public static void loadNextPageOf(VMSListFragment fragment, ArrayList<VMSListModel> alarmsEventList) {
        fragment.loadNextPage(alarmsEventList);
    }

    /**
     * Writing TOTAL_PAGES or currentPage changes the footer and last-page decisions of
     * loadFirstPage and loadNextPage.
     */
    public static void setTotalPages(VMSListFragment fragment, int totalPages) {
        fragment.TOTAL_PAGES = totalPages;
    }

    public static void setCurrentPage(VMSListFragment fragment, int currentPage) {
        fragment.currentPage = currentPage;
    }

    public static void setLoadingState(VMSListFragment fragment, boolean isLoading) {
        fragment.isLoading = isLoading;
    }

    public static void setSearchState(VMSListFragment fragment, boolean isSearch) {
        fragment.isSearch = isSearch;
    }

    /**
     * Stores the term that the server-side search domains read through getSearchData.
     */
    public static void setSearchData(VMSListFragment fragment, String strSearchData) {
        fragment.strSearchData = strSearchData;
    }

    /**
     * Runs the local search on the given fragment, with the same server fallback when nothing
     * matches.
     */
    public static void applyFilter(VMSListFragment fragment, String newText) {
        fragment.filter(newText);
    }

    @Override
    public void onClick(VMSListModel model, String s) {
        if (model.getStrStatus().equalsIgnoreCase("Invited")) {
            if (model.getStrState().equalsIgnoreCase("To Approve") && model.getStrStatus().equalsIgnoreCase("Invited")) {
                Toast.makeText(mContext, "Your visit request is waiting for approval.", Toast.LENGTH_LONG).show();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("uuid", model.getStrUUID());
                Navigation.findNavController(view).navigate(R.id.action_fragment_vms_list_to_fragment_visitor_host_details, bundle);
            }
        } else {
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            vmsApiCall.callVisitorDetailsAPI(model.getStrUUID(), false);
        }
    }

    @Override
    public void tokenResponse() {
        getVMSListService();
    }

    @Override
    public void onOTPResponse(String response) {

    }

    @Override
    public void onOTPVerifyResponse(String response) {

    }

    @Override
    public void onGetVisitorDetailsResponse(String response) {
        setCheckOutData(response);
    }

    @Override
    public void onCreateRequestResponse(String response) {

    }

    @Override
    public void onUpdateResponse(String response) {

    }

    @Override
    public void checklistResponse(String response) {

    }

    @Override
    public void onItemDateFilter(String chipData) {
        updateChipsFilter(chipData);
    }

    @Override
    public void onItemByStateFilter(List<String> chipList) {
        strBuilder = new StringBuilder();
        arrStateFilter = new JSONArray();
        if (chipList.size() > 0) {
            for (int i = 0; i < chipList.size(); i++) {
                if (i > 0) {
                    strBuilder.append(",");
                }
                strBuilder.append(chipList.get(i));
                arrStateFilter.put(chipList.get(i));
            }
            if (arrStateFilter.length() > 1) {
                int restFilter = arrStateFilter.length() - 1;
                txtByState.setText("State : " + chipList.get(0) + " +" + restFilter);
            } else {
                txtByState.setText("State : " + strBuilder.toString());
            }

        } else {
            arrStateFilter = new JSONArray();
            // Makes sure arrStatuFilter is not null, because the last branch of setDomainData
            // calls length() on both arrays without a null check.
            if (arrStatuFilter == null) {
                arrStatuFilter = new JSONArray();
            } else if (arrStatuFilter.length() == 0) {
                arrStatuFilter = new JSONArray();
            }
            txtByState.setText("Approval Status");
        }

        setDomainData();
    }

    /**
     * Builds strDomain from the selected states, statuses and dates and reloads through onStart.
     * The first three branches add date clauses only when startDate is set. With nothing selected
     * and no dates, the list falls back to all four states and the statuses Invited, Checkin and
     * Checkout. For example, state ["Approved"], status ["Invited"] and no date give
     * [["company_id","=",<id>],["state","in",["Approved"]],["entry_status","in",["Invited"]]].
     */
    private void setDomainData() {
        if (arrStatuFilter != null && arrStatuFilter.length() > 0 && arrStateFilter != null && arrStateFilter.length() > 0) {
            if (!startDate.equalsIgnoreCase("")) {
                // The date clauses require planned_in to be on or after startDate and planned_out
                // to be on or before endDate. JSONArray.toString writes the selections as quoted
                // JSON lists.
                strDomain = new StringBuilder()
                        .append("[")
                        .append("[\"company_id\",\"=\",")
                        .append(Utils.CURRENTCOMPANYID)
                        .append("],[\"state\",\"in\",")
                        .append(arrStateFilter)
                        .append("],[\"entry_status\",\"in\",")
                        .append(arrStatuFilter)
                        .append("],[\"planned_in\",\"")
                        .append(">=\"")
                        .append(",")
                        .append("\"")
                        .append(startDate)
                        .append("\"]")
                        .append(",[\"planned_out\",\"")
                        .append("<=\"")
                        .append(",")
                        .append("\"")
                        .append(endDate)
                        .append("\"]]")
                        .toString();
            } else {
                strDomain = new StringBuilder()
                        .append("[")
                        .append("[\"company_id\",\"=\",")
                        .append(Utils.CURRENTCOMPANYID)
                        .append("],[\"state\",\"in\",")
                        .append(arrStateFilter)
                        .append("],[\"entry_status\",\"in\",")
                        .append(arrStatuFilter)
                        .append("]]")
                        .toString();
            }

        } else if ((arrStateFilter != null && arrStateFilter.length() > 0) && (arrStatuFilter == null || arrStatuFilter.length() == 0)) {
            if (!startDate.equalsIgnoreCase("")) {
                strDomain = new StringBuilder()
                        .append("[")
                        .append("[\"company_id\",\"=\",")
                        .append(Utils.CURRENTCOMPANYID)
                        .append("],[\"state\",\"in\",")
                        .append(arrStateFilter)
                        .append("],[\"planned_in\",\"")
                        .append(">=\"")
                        .append(",")
                        .append("\"")
                        .append(startDate)
                        .append("\"]")
                        .append(",[\"planned_out\",\"")
                        .append("<=\"")
                        .append(",")
                        .append("\"")
                        .append(endDate)
                        .append("\"]]")
                        .toString();

            } else {
                strDomain = new StringBuilder()
                        .append("[")
                        .append("[\"company_id\",\"=\",")
                        .append(Utils.CURRENTCOMPANYID)
                        .append("],[\"state\",\"in\",")
                        .append(arrStateFilter)
                        .append("]]")
                        .toString();
            }

        } else if ((arrStateFilter == null || arrStateFilter.length() == 0) && (arrStatuFilter != null && arrStatuFilter.length() > 0)) {
            if (!startDate.equalsIgnoreCase("")) {
                strDomain = new StringBuilder()
                        .append("[")
                        .append("[\"company_id\",\"=\",")
                        .append(Utils.CURRENTCOMPANYID)
                        .append("],[\"entry_status\",\"in\",")
                        .append(arrStatuFilter)
                        .append("],[\"planned_in\",\"")
                        .append(">=\"")
                        .append(",")
                        .append("\"")
                        .append(startDate)
                        .append("\"]")
                        .append(",[\"planned_out\",\"")
                        .append("<=\"")
                        .append(",")
                        .append("\"")
                        .append(endDate)
                        .append("\"]]")
                        .toString();
            } else {
                strDomain = new StringBuilder()
                        .append("[")
                        .append("[\"company_id\",\"=\",")
                        .append(Utils.CURRENTCOMPANYID)
                        .append("],[\"entry_status\",\"in\",")
                        .append(arrStatuFilter)
                        .append("]]")
                        .toString();
            }

        } else if (!startDate.equalsIgnoreCase("") && !endDate.equalsIgnoreCase("")) {
            strDomain = new StringBuilder()
                    .append("[")
                    .append("[\"company_id\",\"=\",")
                    .append(Utils.CURRENTCOMPANYID)
                    .append("],[\"planned_in\",\"")
                    .append(">=\"")
                    .append(",")
                    .append("\"")
                    .append(startDate)
                    .append("\"]")
                    .append(",[\"planned_out\",\"")
                    .append("<=\"")
                    .append(",")
                    .append("\"")
                    .append(endDate)
                    .append("\"]]")
                    .toString();
        } else if (arrStateFilter.length() == 0 && arrStatuFilter.length() == 0) {
            strDomain = new StringBuilder()
                    .append("[")
                    .append("[\"company_id\",\"=\",")
                    .append(Utils.CURRENTCOMPANYID)
                    .append("]")
                    .append(",[\"state\",\"in\",")
                    .append("[\"To Approve\",\"Approved\",\"Cancelled\",\"Rejected\"]")
                    .append("],[\"entry_status\",\"in\",")
                    .append("[\"Invited\",\"Checkin\",\"Checkout\"]")
                    .append("]]")
                    .toString();
        } else {
            // Leaves the domain unchanged and skips the reload.
            return;
        }

        onStart();
    }

    @Override
    public void onItemStartDateEndDateFilter(String selectedStartDate, String selectedEndDate) {
        strSelectedStartDate = selectedStartDate;
        strSelectedEndDate = selectedEndDate;
    }

    @Override
    public void onItemByStatusFilter(List<String> chipList) {
        strStatusBuilder = new StringBuilder();
        arrStatuFilter = new JSONArray();
        if (chipList.size() > 0) {
            for (int i = 0; i < chipList.size(); i++) {
                if (i > 0) {
                    strStatusBuilder.append(",");
                }
                strStatusBuilder.append(chipList.get(i));
                if (chipList.get(i).equalsIgnoreCase("Time Elapsed")) {
                    arrStatuFilter.put("time_elapsed");
                } else {
                    arrStatuFilter.put(chipList.get(i));
                }

            }
            if (arrStatuFilter.length() > 1) {
                int restFilter = arrStatuFilter.length() - 1;
                txtByStatus.setText("Status : " + chipList.get(0) + " +" + restFilter);
            } else {
                txtByStatus.setText("Status : " + strStatusBuilder.toString());
            }

        } else {
            txtByStatus.setText("Entry Status");
            arrStatuFilter = new JSONArray();
            // Makes sure arrStateFilter is not null before setDomainData calls length() on it.
            if (arrStateFilter == null) {
                arrStateFilter = new JSONArray();
            } else if (arrStateFilter.length() == 0) {
                arrStateFilter = new JSONArray();
            }
        }
        setDomainData();
    }

    @Override
    public void OnSearDataFilter() {

    }

    /**
     * Turns a date chip into startDate and endDate, updates the chip label and rebuilds the
     * domain. An empty chip clears the states, the statuses and the dates together, which leads
     * setDomainData to the default domain.
     */
    private void updateChipsFilter(String chipData) {
        strByDateBuilder = new StringBuilder();
        Calendar cal = Calendar.getInstance();
        Calendar calsecond = Calendar.getInstance();
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
        // "today" runs from the day before at 18:30:00 to today at 18:30:00.
        if (chipData.equalsIgnoreCase("today")) {
            cal.add(Calendar.DATE, -1);
            startDate = CommonHelper.appendFormattedTime(cal, sfd, new StringBuilder(), " 18:30:00");
            endDate = CommonHelper.appendFormattedTime(calsecond, sfd, new StringBuilder(), " 18:30:00");
            txtByDate.setText("By Date : " + chipData);
            strByDateBuilder.append(chipData);
        } else if (chipData.equalsIgnoreCase("This week")) {
            // "This week" starts on the day before this week's Sunday at 18:30:00 and ends on this
            // week's Saturday at 18:29:59, with the week taken to start on Sunday whatever the
            // default locale says.
            cal.setFirstDayOfWeek(Calendar.SUNDAY);
            calsecond.setFirstDayOfWeek(Calendar.SUNDAY);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            cal.add(Calendar.DATE, -1);
            calsecond.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            startDate = CommonHelper.appendFormattedTime(cal, sfd, new StringBuilder(), " 18:30:00");
            endDate = CommonHelper.appendFormattedTime(calsecond, sfd, new StringBuilder(), " 18:29:59");
            txtByDate.setText("By Date : " + chipData);
            strByDateBuilder.append(chipData);

        } else if (chipData.equalsIgnoreCase("Yesterday")) {
            // "Yesterday" is the same window moved one day earlier: from two days back at 18:30:00
            // to one day back at 18:30:00.
            cal.add(Calendar.DATE, -2);
            calsecond.add(Calendar.DATE, -1);
            startDate = CommonHelper.appendFormattedTime(cal, sfd, new StringBuilder(), " 18:30:00");
            endDate = CommonHelper.appendFormattedTime(calsecond, sfd, new StringBuilder(), " 18:30:00");
            txtByDate.setText("By Date : " + chipData);
            strByDateBuilder.append(chipData);
        } else {
            if (!chipData.equalsIgnoreCase("")) {
                // A custom value is "start,end". For example, "A,B" sets startDate to A and
                // endDate to B. A value without a comma throws, because array[1] does not exist.
                String[] array = chipData.split(",");
                startDate = array[0];
                endDate = array[1];
                txtByDate.setText("By Date : " + "Custom");
                strByDateBuilder.append("Custom");
            } else {
                startDate = "";
                endDate = "";
                txtByDate.setText("By Date");
                strByDateBuilder.append("Custom");
                arrStateFilter = new JSONArray();
                arrStatuFilter = new JSONArray();
                strSelectedStartDate = "";
                strSelectedEndDate = "";
                // Replacing the builder drops the "Custom" text appended above, so an empty date
                // chip leaves no saved date label.
                strByDateBuilder = new StringBuilder();

            }
        }
        setDomainData();
    }

    /**
     * Opens the date bottom sheet with the last date label and the picked start and end dates, so
     * it shows the previous choice. Its callbacks come back to onItemDateFilter and
     * onItemStartDateEndDateFilter.
     */
    public void showDialogForByDateFilter() {
        String str = "";
        if (strByDateBuilder != null) {
            str = strByDateBuilder.toString();
        }
        ByDateFilterDialogFragment dialogFragment = new ByDateFilterDialogFragment(this);
        Bundle bundle = RequestParamsBuilder.bundleOf("selected_filter", str);
        bundle.putString("selected_start_date", strSelectedStartDate);
        bundle.putString("selected_end_date", strSelectedEndDate);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Opens the state bottom sheet with the comma-joined states chosen last time; its choice comes
     * back through onItemByStateFilter.
     */
    public void showDialogForBtStateFilter() {
        String str = "";
        if (strBuilder != null) {
            str = strBuilder.toString();
        }
        ByStateFilterDialogFragment dialogFragment = new ByStateFilterDialogFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("selected_filter", str);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Opens the status bottom sheet with the comma-joined statuses chosen last time; its choice
     * comes back through onItemByStatusFilter.
     */
    public void showDialogForByStatusFilter() {
        String str = "";
        if (strStatusBuilder != null) {
            str = strStatusBuilder.toString();
        }
        ByStatusFilterDialogFragment dialogFragment = new ByStatusFilterDialogFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("selected_filter", str);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txt_by_state || view.getId() == R.id.layout_by_state) {
            showDialogForBtStateFilter();
        } else if (view.getId() == R.id.txt_by_status) {
            showDialogForByStatusFilter();
        } else if (view.getId() == R.id.txt_clear_all_filter) {
            // Clear all resets every label, array, builder, date and the search, then sets the
            // app-wide isClearedfilter flag. With both arrays empty and no dates, setDomainData
            // builds the default domain and reloads.
            txtByState.setText("Approval Status");
            txtByStatus.setText("Entry Status");
            txtByDate.setText("By Date");
            arrStateFilter = new JSONArray();
            arrStatuFilter = new JSONArray();
            strBuilder = new StringBuilder();
            strStatusBuilder = new StringBuilder();
            strByDateBuilder = new StringBuilder();
            startDate = "";
            endDate = "";
            strSelectedStartDate = "";
            strSelectedEndDate = "";
            isSearch = false;
            searchViewOrder.setQuery("", false);
            viewAlarmLists.setVisibility(View.VISIBLE);
            txtNoResultFound.setVisibility(View.GONE);
            AppController.getInstance().isClearedfilter = true;
            setDomainData();
        } else if (view.getId() == R.id.txt_see_more_vms_list) {
            // "See more" hides itself and sends the current query text to the server as an ilike
            // search on the five fields, then reloads from the first page.
            txtSeeMore.setVisibility(View.GONE);
            strSearchData = searchViewOrder.getQuery().toString();
            strDomain = new StringBuilder()
                    .append("[")
                    .append("\"&\",[\"company_id\",\"=\",")
                    .append(Utils.CURRENTCOMPANYID)
                    .append("]")
                    .append(",\"|\",\"|\",\"|\",")
                    .append("[\"visitor_name\",\"ilike\",\"")
                    .append(escapeDomainValue(strSearchData))
                    .append("\"]")
                    .append(",[\"phone\",\"ilike\",\"")
                    .append(escapeDomainValue(strSearchData))
                    .append("\"]")
                    .append(",[\"visitor_badge\",\"ilike\",\"")
                    .append(escapeDomainValue(strSearchData))
                    .append("\"]")
                    .append(",[\"host_name\",\"ilike\",\"")
                    .append(escapeDomainValue(strSearchData))
                    .append("\"]")
                    .append(",[\"name\",\"ilike\",\"")
                    .append(escapeDomainValue(strSearchData))
                    .append("\"]]")
                    .toString();
            onStart();
        } else if (view.getId() == R.id.layout_by_date_filter || view.getId() == R.id.txt_by_date_filter) {
            showDialogForByDateFilter();
        }


    }

    /**
     * Opens the check-in or check-out screen for the visitor details response, or shows why it cannot.
     */
    private void setCheckOutData(String response) {
        try {
            // Only the first element of "data" is read. A response without it throws or gives a
            // null object, and the dialog is then closed below.
            JSONObject mainObject = new JSONObject(response);
            JSONArray jsonArray = mainObject.optJSONArray("data");
            JSONObject object = jsonArray.optJSONObject(0);


            String strState = object.optString("state");
            String strEntryStatus = object.optString("entry_status");

            String strActualIn = object.optString("actual_in");
            if (!strActualIn.equalsIgnoreCase("false")) {
                String actualDate = Utils.getConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(strActualIn));
            }

            // The checkout time is converted to local time and formatted for the "checked out
            // already" message.
            String strActualOut = object.optString("actual_out");
            if (!strActualOut.equalsIgnoreCase("false")) {
                String recorderActualOutDate = Utils.getConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(strActualOut));
                strActualOut = recorderActualOutDate;
            }

            // planned_out becomes a relative phrase from TimeAgo, used in the elapsed-time
            // message.
            String strPlannedOut = object.optString("planned_out");
            if (!TextUtils.isEmpty(strPlannedOut) && !strPlannedOut.equalsIgnoreCase("false")) {
                String plannedOut = Utils.convertUTCtoLocalTimeFormart(strPlannedOut);
                strPlannedOut = new TimeAgo(mContext).getTimeAgo(Utils.stringToDateFormat(plannedOut));
            }


            // A frequent visitor who has checked out goes back to the check-in screen if
            // VMSDateUtil.checkTimeValidationFromCurrentTime accepts planned_out. Otherwise the
            // same rules apply as for other visitors.
            if (object.optBoolean("is_frequent_visitor")) {
                if (strEntryStatus.equalsIgnoreCase("checkout") && VMSDateUtil.checkTimeValidationFromCurrentTime(object.optString("planned_out"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("response", response);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_vms_list_to_fragment_checkin, bundle);
                } else {
                    if (strState.equalsIgnoreCase("Approved") && (strEntryStatus.equalsIgnoreCase("checkin") || strEntryStatus.equalsIgnoreCase("checkout"))) {
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        NavController navController = Navigation.findNavController(view);
                        navController.navigate(R.id.action_fragment_vms_list_to_vms_checkout, bundle);
                    } else if (strState.equalsIgnoreCase("To Approve") || !strEntryStatus.equalsIgnoreCase("time_elapsed")) {
                        if (strState.equalsIgnoreCase("To Approve")) {
                            Toast.makeText(mContext, "Your visit request is waiting for approval.", Toast.LENGTH_LONG).show();
                        } else if (strState.equalsIgnoreCase("Cancelled")) {
                            Toast.makeText(mContext, "Oops! This is an invalid Visit Request.", Toast.LENGTH_LONG).show();
                        } else if (strState.equalsIgnoreCase("Rejected")) {
                            Toast.makeText(mContext, "Oops! This is an invalid Visit Request.", Toast.LENGTH_LONG).show();
                        } else if (strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("Invited")) {
                            Toast.makeText(mContext, "You have not performed Check In yet. Please Check In", Toast.LENGTH_LONG).show();
                        } else if (strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("checkout")) {
                            Toast.makeText(mContext, "You have checked out already at " + strActualOut, Toast.LENGTH_LONG).show();
                        } else if (strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("time_elapsed")) {
                            Toast.makeText(mContext, "Your visit request time is elapsed" + " " + strPlannedOut + " " + "ago.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("response", response);
                        NavController navController = Navigation.findNavController(view);
                        navController.navigate(R.id.action_fragment_vms_list_to_vms_checkout, bundle);
                    }
                }
            } else {
                // An approved visit that is checked in or checked out opens the checkout screen
                // with the full response. A "To Approve" request, or any status other than
                // time_elapsed, gets a message chosen by state. What is left, a time_elapsed visit
                // not waiting for approval, also opens the checkout screen.
                if (strState.equalsIgnoreCase("Approved") && (strEntryStatus.equalsIgnoreCase("checkin") || strEntryStatus.equalsIgnoreCase("checkout"))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("response", response);
                    NavController navController = Navigation.findNavController(view);
                    navController.navigate(R.id.action_fragment_vms_list_to_vms_checkout, bundle);
                } else if (strState.equalsIgnoreCase("To Approve") || !strEntryStatus.equalsIgnoreCase("time_elapsed")) {
                    if (strState.equalsIgnoreCase("To Approve")) {
                        Toast.makeText(mContext, "Your visit request is waiting for approval.", Toast.LENGTH_LONG).show();
                    } else if (strState.equalsIgnoreCase("Cancelled")) {
                        Toast.makeText(mContext, "Oops! This is an invalid Visit Request.", Toast.LENGTH_LONG).show();
                    } else if (strState.equalsIgnoreCase("Rejected")) {
                        Toast.makeText(mContext, "Oops! This is an invalid Visit Request.", Toast.LENGTH_LONG).show();
                    } else if (strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("Invited")) {
                        Toast.makeText(mContext, "You have not performed Check In yet. Please Check In", Toast.LENGTH_LONG).show();
                    } else if (strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("checkout")) {
                        Toast.makeText(mContext, "You have checked out already at " + strActualOut, Toast.LENGTH_LONG).show();
                    } else if (strState.equalsIgnoreCase("Approved") && strEntryStatus.equalsIgnoreCase("time_elapsed")) {
                        Toast.makeText(mContext, "Your visit request time is elapsed" + " " + strPlannedOut + " " + "ago.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("response", response);
                    NavController navController = Navigation.findNavController(view);
                    navController.navigate(R.id.action_fragment_vms_list_to_vms_checkout, bundle);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog opened by the row click is closed after every branch, including a JSON parse
        // failure.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
    }

    @Override
    public void onCancelVisitRequest(VMSListModel listModel) {
        callVMSCancelRequest(listModel.getVisitorId());
    }

    /**
     * Calls the "action_cancelled" method on "mro.visit.request" for one record and reloads the
     * list on success. For example, id 57 is sent as ids "[57]".
     */
    public void callVMSCancelRequest(int VmsID) {
        String url = WebserviceEndpoints.CALL_URL_V4;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onStart();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // An error without a response is only logged; otherwise the raw body is shown, but
                // only if it parses as JSON.
                if (error.networkResponse == null) {
                    return;
                }
                try {
                    String body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    JSONObject errorObj = new JSONObject(body);
                    Toast.makeText(mContext, body, Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = RequestParamsBuilder.createParams
                        ("model", "mro.visit.request"
                                , "method", "action_cancelled");
                StringBuilder builder = new StringBuilder();
                builder.append("[").append(VmsID).append("]");
                params.put("ids", builder.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        // The timeout is 30000 ms and, as with the list request, a retry count of -1 means a
        // single attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }
}
