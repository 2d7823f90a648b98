/*
 * Shows the signed-in user's incident tickets filtered by state category (open, in progress or
 * closed) and keeps a count for each category. It fetches pages of 20 rows. onCreateView sets the
 * default filter and sends the count and list requests. Each counter tap rebuilds strDomain and
 * resets the paging state before it fetches again. Scrolling asks for the next page by raising
 * offset. Each list response appends to reportCatList and rebuilds the RecyclerView. An HTTP 401
 * from either request starts a token refresh, and tokenResponse then sends both requests again.
 * The fields offset, isLoading, isLastPage, strDomain and reportCatList are shared between the
 * request callbacks, the scroll listener and the click handlers.
 */
package com.telvavan.incidents.fragment;

import androidx.navigation.Navigation;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.telvavan.incidents.adapter.InceidentTaskAdapter;
import com.telvavan.incidents.model.IncidentStatusViewModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.tanker.adapter.PaginationListener;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row taps from InceidentTaskAdapter through onIncidentViewSelected and the end of a
 * token refresh through tokenResponse.
 */
public class InceidentMyTaskFragment extends Fragment implements InceidentTaskAdapter.IncidentViewAdapterListener,
        RefrechTokenForFragment.TokenResponseAPI {

    private View view;
    SwipeRefreshLayout swipeLayout;
    private Context context;
    private RecyclerView recyclerView;
    private InceidentTaskAdapter inceidentTaskAdapter;
    /**
     * Holds the rows collected so far for the current filter, across pages. It is replaced with a
     * new empty list on a filter tap, a swipe refresh, a token refresh and each view creation.
     */
    private List<IncidentStatusViewModel> reportCatList;
    private RefrechTokenForFragment refrechTokenForFragment;
    /**
     * JSON list of [field, operator, value] triples sent as the "domain" form parameter. It is
     * rebuilt in onCreateView and in each of the three counter click handlers.
     */
    String strDomain = "";
    /**
     * Number of rows the server should skip. It grows by 20 for each page loaded while scrolling
     * and drops back by 20 when that page's request fails, so the same page is asked for again.
     */
    int offset = 0;
    /**
     * Set when a response has no rows, which stops the pagination listener from asking for more. A
     * filter tap resets it.
     */
    private boolean isLastPage = false;
    /**
     * True only while a page load started by scrolling is in flight. It blocks a second page load,
     * and it tells the failure paths that offset must be rolled back.
     */
    private boolean isLoading = false;

    private TextView txtOpen, txtIP, txtClosed;
    /**
     * Markers under the three counters. The click handlers keep only the selected filter's marker
     * visible.
     */
    private View viewOpenTickets, viewIPTickets, viewClosedTickets;

    private RadioButton ongoingRadioButton;
    private RadioButton closedRadioButton;

    private RadioButton openButton;
    private SegmentedGroup segmented;

    /**
     * Recreates the adapter and layout manager from reportCatList on every response, so the list
     * shows all rows collected so far for the current filter.
     */
    private void loadIntoRecyclerView() {
        // The scroll position is saved only when an adapter already existed. onCreateView and
        // every filter tap set the adapter to null, so a new filter starts at the top. A page
        // appended while scrolling keeps its place even though the adapter is replaced.
        Parcelable listState = inceidentTaskAdapter != null && recyclerView.getLayoutManager() != null
                ? recyclerView.getLayoutManager().onSaveInstanceState() : null;
        inceidentTaskAdapter = new InceidentTaskAdapter(context, reportCatList, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        CommonHelper.setDefaultItemAnimator(recyclerView);
        recyclerView.setAdapter(inceidentTaskAdapter);
        if (listState != null) {
            mLayoutManager.onRestoreInstanceState(listState);
        }
        // The scroll listener of the previous load is replaced, so only one reacts to a scroll.
        recyclerView.clearOnScrollListeners();
        // The listener reads the fragment's isLastPage and isLoading fields through these
        // overrides, so it sees the current values rather than copies.
        recyclerView.addOnScrollListener(new PaginationListener(mLayoutManager) {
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
                // An empty list means no page has arrived yet, so nothing is requested. For
                // example, with offset at 0 the next call uses offset 20 and asks for rows 21 to
                // 40.
                if (reportCatList.size() > 0 && !isLoading) {
                    offset = offset + 20;
                    isLoading = true;
                    callReportStatusView();
                }
            }
        });


    }




    /**
     * Posts a search for the current strDomain with limit 20 and the current offset. Callers must
     * set reportCatList, offset and isLastPage before calling. On success each ticket object
     * becomes an IncidentStatusViewModel that is appended to reportCatList, and then the list view
     * is rebuilt.
     */
    public void callReportStatusView() {

        // A fresh list is made only when none exists, so a page fetched by loadMoreItems is added
        // to the rows already shown; the adapter is rebuilt in loadIntoRecyclerView from this list.
        if (reportCatList == null) {
            reportCatList = new ArrayList<>();
        }
        // When offline, the method stops the spinner, undoes the offset step of any pending page
        // load and shows the no-internet dialog instead of sending anything.
        if (Utils.isNetworkAvailable(context)) {

            String webServiceCallPurpose = WebserviceEndpoints.MYORDERS_URL;
            StringRequest historyReq = new StringRequest(Request.Method.POST, webServiceCallPurpose, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        // The body must be a JSON array. Anything else throws a JSONException,
                        // which the catch below handles.
                        JSONArray jsonarray = new JSONArray(response);
                        if (jsonarray.length() > 0) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.optJSONObject(i);

                                String ticketNumber = jsonobject.optString("ticket_number");
                                String strTicketNumber = "";
                                // A field the server sends as boolean false reads back through
                                // optString as the text "false". For the ticket number it is shown
                                // as "-".
                                if (!ticketNumber.equalsIgnoreCase("false")) {
                                    strTicketNumber = ticketNumber;
                                } else {
                                    strTicketNumber = "-";
                                }

                                String ticketCreateDate = jsonobject.optString("create_date");
                                // create_date is converted from UTC to local time. strMaintenance
                                // holds this formatted date and is passed as the model's second
                                // argument.
                                String strMaintenance = Utils.convertUTCtoLocalTimeFormart(ticketCreateDate);

                                // Relation fields arrive as arrays whose index 1 holds the display
                                // text. getString(1) throws a JSONException if the array is
                                // shorter, which ends the whole loop in the catch; rows already
                                // added stay in the list.
                                JSONArray arr = jsonobject.optJSONArray("maintenance_team_id");
                                String strValue = "";
                                if (arr != null) {

                                    String maintenance = arr.getString(1);
                                    if (!maintenance.equalsIgnoreCase("false")) {
                                        strValue = maintenance;
                                    } else {
                                        strValue = "-";
                                    }
                                } else {
                                    // When maintenance_team_id is not an array, the row shows the
                                    // "not attended" string resource instead of a team name.
                                    strValue = context.getResources().getString(R.string.str_tickets_not_attend);
                                }

                                String subject = jsonobject.optString("subject");

                                String categoryID = "";
                                JSONArray category_id = jsonobject.optJSONArray("category_id");
                                if (category_id != null) {
                                    String strCategory = category_id.getString(1);
                                    if (!strCategory.equalsIgnoreCase("false")) {
                                        categoryID = strCategory;
                                    } else {
                                        categoryID = "";
                                    }
                                }

                                String subCategory = "";
                                JSONArray sub_category_id = jsonobject.optJSONArray("sub_category_id");
                                if (sub_category_id != null) {
                                    String strSubCategory = sub_category_id.getString(1);
                                    if (!strSubCategory.equalsIgnoreCase("false")) {
                                        subCategory = strSubCategory;
                                    } else {
                                        subCategory = "";
                                    }
                                }

                                String assetName = "";
                                JSONArray asset_id = jsonobject.optJSONArray("asset_id");
                                if (asset_id != null) {
                                    String strAsset = asset_id.getString(1);
                                    if (!strAsset.equalsIgnoreCase("false")) {
                                        assetName = strAsset;
                                    } else {
                                        assetName = "";
                                    }
                                } else {
                                    // equipment_location_id is used only when asset_id is not an
                                    // array at all. If asset_id is an array holding "false",
                                    // assetName stays empty and there is no fallback.
                                    JSONArray asset_id1 = jsonobject.optJSONArray("equipment_location_id");
                                    if (asset_id1 != null) {
                                        String strAsset = asset_id1.getString(1);
                                        if (!strAsset.equalsIgnoreCase("false")) {
                                            assetName = strAsset;
                                        } else {
                                            assetName = "";
                                        }
                                    } else {
                                        assetName = "";
                                    }
                                }

                                String equipmentName = "";
                                JSONArray equipment_id = jsonobject.optJSONArray("equipment_id");
                                if (equipment_id != null) {
                                    String strEquipment = equipment_id.getString(1);
                                    if (!strEquipment.equalsIgnoreCase("false")) {
                                        equipmentName = strEquipment;
                                    } else {
                                        equipmentName = "";
                                    }
                                }

                                String priorityName = "";
                                JSONArray priority_id = jsonobject.optJSONArray("priority_id");
                                if (priority_id != null) {
                                    String strPriority = priority_id.getString(1);
                                    if (!strPriority.equalsIgnoreCase("false")) {
                                        priorityName = strPriority;
                                    } else {
                                        priorityName = "";
                                    }
                                }

                                String strSLATimer = jsonobject.optString("sla_timer");
                                // Defaults to 0 when the key is missing.
                                int id = jsonobject.optInt("id");

                                String stateName = "";
                                JSONArray state_id = jsonobject.optJSONArray("state_id");
                                if (state_id != null) {
                                    String strState = state_id.getString(1);
                                    if (!strState.equalsIgnoreCase("false")) {
                                        stateName = strState;
                                    } else {
                                        stateName = "";
                                    }
                                }


                                String typeCategory = jsonobject.optString("type_category");

                                // Only the text "true", in any case, counts as active. A boolean
                                // true also reads as "true" through optString.
                                String strSLAActive = jsonobject.optString("sla_active");
                                boolean sla_active = false;
                                if (strSLAActive.equalsIgnoreCase("true")) {

                                    sla_active = true;
                                } else {
                                    sla_active = false;
                                }
                                // Create Model Object and add that into the list...
                                String maintenanceType = jsonobject.optString("maintenance_type");
                                String maintenaneceTypeStr = "";
                                // Maps the maintenance code to display text: bm, pm, oc and pr
                                // come from string resources, pd is a fixed English word, and any
                                // other code gives an empty string.
                                if (maintenanceType.equalsIgnoreCase("bm")) {
                                    maintenaneceTypeStr = (context.getResources().getString(R.string.str_ticket_corrective));
                                } else if (maintenanceType.equalsIgnoreCase("pm")) {
                                    maintenaneceTypeStr = (context.getResources().getString(R.string.str_ticket_reventive));
                                } else if (maintenanceType.equalsIgnoreCase("oc")) {
                                    maintenaneceTypeStr = (context.getResources().getString(R.string.str_ticket_oncondition));
                                } else if (maintenanceType.equalsIgnoreCase("pr")) {
                                    maintenaneceTypeStr = (context.getResources().getString(R.string.str_ticket_eriodic));
                                } else if (maintenanceType.equalsIgnoreCase("pd")) {
                                    maintenaneceTypeStr = ("Predictive");
                                } else {
                                    maintenaneceTypeStr = ("");
                                }

                                // For equipment tickets the equipment name is appended to the team
                                // text, so "Team A" becomes "Team A | Pump 3". When there is no
                                // team array, it is added after the not-attended text instead.
                                if (typeCategory.equalsIgnoreCase("equipment")) {
                                    JSONArray equipmentarr = jsonobject.optJSONArray("equipment_id");
                                    if (equipmentarr != null) {
                                        strValue += " | " + equipmentarr.getString(1);
                                    }
                                }
                                String strIncidentState = jsonobject.optString("incident_state");
                                // An incident_state of "false" is shown as "Report"; any other
                                // value is kept as sent.
                                strIncidentState = strIncidentState.equalsIgnoreCase("false") ? "Report" : jsonobject.optString("incident_state");
                                String strIncidentType = "";
                                String strincident_type_id = jsonobject.optString("incident_type_id");

                                // optString(1) returns an empty string instead of throwing, so a
                                // short incident_type_id array does not stop the parse.
                                if (!strincident_type_id.equalsIgnoreCase("false")) {
                                    JSONArray incident_type_id = jsonobject.optJSONArray("incident_type_id");
                                    if (incident_type_id != null) {
                                        String strCategory = incident_type_id.optString(1);

                                        strIncidentType = strCategory;
                                    } else {
                                        strIncidentType = "";
                                    }
                                }

                                String strStateCategoryId = jsonobject.optString("state_category_id");
                                String strSla_status = jsonobject.optString("sla_status");
                                String sla_end_date = Utils.convertUTCtoLocalTimeFormart(jsonobject.optString("sla_end_date"));

                                // The arguments are positional and must follow the
                                // IncidentStatusViewModel constructor's order; swapping two
                                // strings would compile but put values in the wrong fields.
                                IncidentStatusViewModel noNetworkStatusViewModel =
                                        new
                                                IncidentStatusViewModel(strTicketNumber, strMaintenance, strValue, subject, categoryID,
                                                subCategory, equipmentName, assetName, priorityName, strSLATimer, stateName, typeCategory, id, sla_active,
                                                maintenaneceTypeStr,
                                                strStateCategoryId,
                                                strSla_status,
                                                sla_end_date,
                                                strIncidentState,
                                                strIncidentType);

                                reportCatList.add(noNetworkStatusViewModel);
                            }

                            // isLoading is cleared before the listener is replaced, so the new
                            // listener can ask for the next page.
                            isLoading = false;

                            loadIntoRecyclerView();

                            swipeLayout.setRefreshing(false);

                        } else {

                            // An empty array means no more rows for this filter. The existing rows
                            // are redrawn and paging stops until a filter tap resets isLastPage.
                            swipeLayout.setRefreshing(false);
                            isLastPage = true;
                            isLoading = false;
                            loadIntoRecyclerView();
                        }
                    } catch (JSONException e) {
                        swipeLayout.setRefreshing(false);
                        // The rollback applies only to a scroll page load. For example, a failed
                        // page at offset 40 returns offset to 20, so the next scroll asks for 40
                        // again.
                        if (isLoading) {
                            offset = offset - 20;
                            isLoading = false;
                        }
                        loadIntoRecyclerView();
                        e.printStackTrace();
                    }
                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swipeLayout.setRefreshing(false);
                            Log.d("Error", error.toString());
                            if (isLoading) {
                                offset = offset - 20;
                                isLoading = false;
                            }
                            // Only a response with HTTP status 401 starts a token refresh, whose
                            // tokenResponse callback sends the requests again. A timeout has no
                            // networkResponse, so it only stops the spinner.
                            if (error.networkResponse != null) {
                                String result = new String("" + error.networkResponse.statusCode);
                                if (result != null) {
                                    if (result.equalsIgnoreCase("401")) {
                                        refrechTokenForFragment.oAuthAuthendicationService();
                                    }
                                }
                            }
                        }
                    }) {
                @Override
                public Map<String, String> getParams() {
                    // Sent as form fields: the model name, the filter, the list of fields to
                    // return (the same keys read in onResponse), the page size and the offset.
                    Map<String, String> postparams = new HashMap<>();
                    postparams.put("model", "website.support.ticket");
                    postparams.put("domain", strDomain);

                    String str_Params = "[\"ticket_number\",\"create_date\",\"maintenance_team_id\"," +
                            "\"subject\",\"category_id\",\"sub_category_id\",\"asset_id\",\"equipment_location_id\"," +
                            "\"equipment_id\",\"priority_id\",\"sla_timer\",\"state_id\",\"type_category\"," +
                            "\"sla_active\",\"maintenance_type\",\"equipment_id\",\"state_category_id\"," +
                            "\"sla_end_date\",\"sla_status\",\"incident_state\",\"incident_type_id\"" +
                            "]";
                    postparams.put("fields", str_Params);
                    // The page size of 20 matches the offset step in loadMoreItems and in the
                    // rollbacks, so all of them must change together.
                    postparams.put("limit", "20");
                    postparams.put("offset", "" + offset);
                    return postparams;
                }

                @Override
                public Map<String, String> getHeaders() {

                    // Volley calls getHeaders when it sends the request, so each request carries
                    // whatever APIHeaderData builds at that moment.
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };
            // Sets a 300000 ms (five-minute) timeout. With a retry count of -1, Volley makes no
            // further attempt after a failure.
            historyReq.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app-wide Volley queue, which delivers both listeners on the main
            // thread, so they can touch views directly.
            AppController.getInstance().addToRequestQueue(historyReq);
        } else {
            swipeLayout.setRefreshing(false);
            if (isLoading) {
                offset = offset - 20;
                isLoading = false;
            }
            String internetTitle = context.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, internetTitle, 1);
        }
    }

    /**
     * Fetches ticket counts per state category for the stored user id and writes them into the
     * three counters. Values above 999 are capped: 999 shows "999", while 1000 shows "999+".
     */
    public void callTicketCountAPI() {
        if (Utils.isNetworkAvailable(context)) {
            // The user id is read from settings and defaults to 0 when none is stored.
            int stransUserId = (int) ApplicationSettings.read(Utils.USERID, 0);

            final String strIncidentCreatedUser = WebserviceEndpoints.TICKET_COUNT_URL_INCIDENT_USER + stransUserId + WebserviceEndpoints.TICKET_COUNT_URL_INCIDENT_USER_2;
            StringRequest strDataReq = new StringRequest(Request.Method.GET, strIncidentCreatedUser, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray jsonarray = new JSONArray(response);
                        if (jsonarray.length() > 0) {
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.optJSONObject(i);

                                String categoryId = jsonobject.optString("state_category_id");
                                // The codes ope, inp and cld are the same ones used in the
                                // strDomain filters. A category missing from the response leaves
                                // its counter text unchanged.
                                if (categoryId.equalsIgnoreCase("ope")) {
                                    int openTicketCount = jsonobject.optInt("state_category_id_count");
                                    if (openTicketCount <= 999) {
                                        txtOpen.setText("" + openTicketCount);
                                    } else {
                                        txtOpen.setText("999+");
                                    }

                                }
                                if (categoryId.equalsIgnoreCase("inp")) {
                                    int IPTicketCount = jsonobject.optInt("state_category_id_count");
                                    if (IPTicketCount <= 999) {
                                        txtIP.setText("" + IPTicketCount);
                                    } else {
                                        txtIP.setText("999+");
                                    }

                                }
                                if (categoryId.equalsIgnoreCase("cld")) {
                                    int CLDTicketCount = jsonobject.optInt("state_category_id_count");
                                    if (CLDTicketCount <= 999) {
                                        txtClosed.setText("" + CLDTicketCount);
                                    } else {
                                        txtClosed.setText("999+");
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Same 401 handling as the list request. No spinner is involved here,
                            // so other errors are ignored.
                            if (error.networkResponse != null) {
                                String result = new String("" + error.networkResponse.statusCode);
                                if (result != null) {
                                    if (result.equalsIgnoreCase("401")) {
                                        refrechTokenForFragment.oAuthAuthendicationService();
                                    }
                                }
                            }

                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() {

                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };
            strDataReq.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(strDataReq);
        } else {
            String internetTitle = context.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, internetTitle, 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inceident_all, container, false);

        context = getContext();
        // The refresh helper gets this fragment as its callback, so a successful refresh ends in
        // tokenResponse.
        refrechTokenForFragment = new RefrechTokenForFragment(this, context);
        swipeLayout = view.findViewById(R.id.swipe_container);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        segmented = (SegmentedGroup) view.findViewById(R.id.segmented2);
        segmented.setTintColor(Color.DKGRAY);
        openButton = view.findViewById(R.id.open_rtd);
        ongoingRadioButton = view.findViewById(R.id.onging_rtd);
        closedRadioButton = view.findViewById(R.id.close_rtd);

        // The user id is read once per view creation and captured as final for the click handlers
        // that build strDomain.
        final int strUserId = (int) ApplicationSettings.read(Utils.USERID, 0);
        txtOpen = (TextView) view.findViewById(R.id.txt_open);
        txtIP = (TextView) view.findViewById(R.id.txt_ip);
        txtClosed = (TextView) view.findViewById(R.id.txt_closed);

        viewOpenTickets = (View) view.findViewById(R.id.view_opentickets);
        viewIPTickets = (View) view.findViewById(R.id.view_iptickets);
        viewClosedTickets = (View) view.findViewById(R.id.view_closedtickets);

        callTicketCountAPI();
        // A null adapter makes the first loadIntoRecyclerView skip restoring a scroll position.
        inceidentTaskAdapter = null;

        // The default filter matches tickets whose issue_type is incident, whose create_uid is
        // this user and whose state_category_id is ope.
        strDomain = "[[\"issue_type\", \"=\",\"incident\"], [\"create_uid\", \"=\","
                + strUserId
                + "],[\"state_category_id\",\"=\",\"ope\"]]";
        // A recreated view starts a new list; callReportStatusView appends to the existing one.
        reportCatList = new ArrayList<>();
        callReportStatusView();

        // The open counter is highlighted to match the default filter above.
        txtOpen.setBackground(context.getResources().getDrawable(R.drawable.circle_red_select));
        viewOpenTickets.setVisibility(View.VISIBLE);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refetch runs 4000 ms after the swipe. The Handler is created on the main
                // thread, so run executes there and can touch the views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(true);
                        reportCatList = new ArrayList<>();
                        callReportStatusView();
                    }
                }, 4000);
            }
        });

        // Each counter tap highlights its own counter, shows only its marker, sets that category
        // in strDomain, resets the paging state and sets the adapter to null so the new list
        // starts at the top.
        txtOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtOpen.setBackground(context.getResources().getDrawable(R.drawable.circle_red_select));
                viewOpenTickets.setVisibility(View.VISIBLE);
                txtIP.setBackground(context.getResources().getDrawable(R.drawable.circle_ipr));
                txtClosed.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                viewIPTickets.setVisibility(View.INVISIBLE);
                viewClosedTickets.setVisibility(View.INVISIBLE);

                strDomain = "[[\"issue_type\", \"=\",\"incident\"], [\"create_uid\", \"=\","
                        + strUserId
                        + "],[\"state_category_id\",\"=\",\"ope\"]]";
                reportCatList = new ArrayList<>();
                // Without resetting offset and isLastPage, the new filter would start at the old
                // filter's page or never page at all.
                offset = 0;
                isLastPage = false;
                inceidentTaskAdapter = null;
                callReportStatusView();
            }
        });
        txtIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtIP.setBackground(context.getResources().getDrawable(R.drawable.circle_ipr_select));
                viewIPTickets.setVisibility(View.VISIBLE);
                txtOpen.setBackground(context.getResources().getDrawable(R.drawable.circle_red));
                txtClosed.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                viewOpenTickets.setVisibility(View.INVISIBLE);
                viewClosedTickets.setVisibility(View.INVISIBLE);

                // Same filter as the open tab but with the inp category.
                strDomain = "[[\"issue_type\", \"=\",\"incident\"],[\"create_uid\",\"=\","
                        + strUserId + "],[\"state_category_id\",\"=\",\"inp\"]]";
                reportCatList = new ArrayList<>();
                offset = 0;
                isLastPage = false;
                inceidentTaskAdapter = null;
                callReportStatusView();
            }
        });
        txtClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtClosed.setBackground(context.getResources().getDrawable(R.drawable.circle_green_select));
                viewClosedTickets.setVisibility(View.VISIBLE);
                txtOpen.setBackground(context.getResources().getDrawable(R.drawable.circle_red));
                txtIP.setBackground(context.getResources().getDrawable(R.drawable.circle_ipr));
                viewOpenTickets.setVisibility(View.INVISIBLE);
                viewIPTickets.setVisibility(View.INVISIBLE);

                // Same filter as the open tab but with the cld category.
                strDomain = "[[\"issue_type\", \"=\",\"incident\"],[\"create_uid\",\"=\","
                        + strUserId + "],[\"state_category_id\",\"=\",\"cld\"]]";
                reportCatList = new ArrayList<>();
                offset = 0;
                isLastPage = false;
                inceidentTaskAdapter = null;
                callReportStatusView();
            }
        });

        return view;
    }

    @Override
    public void onIncidentViewSelected(int position) {
        // The value the adapter passes is stored under Utils.TICKETID before navigating, because
        // the navigation call passes a null bundle and no arguments.
        ApplicationSettings.write(Utils.TICKETID, position);
        Navigation.findNavController(getView()).navigate(R.id.action_fragment_incident_home_to_fragment_incident_asses_details, null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void tokenResponse() {
        reportCatList = new ArrayList<>();
        callTicketCountAPI();
        callReportStatusView();
    }
}
