/*
 * Shows a paged list of incident tickets for the chosen status filter, with a count per status
 * above it. Each filter control, either a segmented radio button or one of the three count
 * circles, resets the shared list state and calls callReportStatusView. That method posts a
 * domain, a field list, a limit of 20 and the current offset, turns each returned ticket into an
 * IncidentStatusViewModel and rebuilds the RecyclerView through loadIntoRecyclerView. The
 * PaginationListener installed there asks for the next page by moving offset forward 20, guarded
 * by the shared isLoading and isLastPage flags. callTicketCountAPI fills the three count labels on
 * its own, and swipe-to-refresh reloads both after a delay.
 */
package com.telvavan.incidents.fragment;

import androidx.navigation.Navigation;
import android.app.Dialog;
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

import query.RequestParams;

/**
 * Implements the adapter's listener so a tapped row hands its ticket id back here, and
 * onIncidentViewSelected navigates with it.
 */
public class InceidentAllFragment extends Fragment implements InceidentTaskAdapter.IncidentViewAdapterListener {
    /**
     * Filter expression sent as the domain parameter of every list request. Each filter handler
     * replaces it before resetting, so later page requests keep the same filter.
     */
    String strDomain = "";
    private RecyclerView recyclerView;
    private Context context;
    private Dialog mDialog;
    /**
     * Rows gathered across pages. Each successful response appends to it, while filter changes and
     * refresh replace it with a new empty list so rows from earlier loads are dropped.
     */
    private List<IncidentStatusViewModel> reportCatList;
    private InceidentTaskAdapter inceidentTaskAdapter;
    SwipeRefreshLayout swipeLayout;
    /**
     * Row offset of the page being requested, always moved in steps of 20: 0 for the first page,
     * 20 for the second. It moves forward in loadMoreItems and back when that request fails.
     */
    int offset = 0;
    /**
     * Both flags are read by the PaginationListener through isLastPage() and isLoading().
     * isLastPage stops page requests after an empty page, and isLoading keeps a second page
     * request from starting while one is still pending.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    private TextView txtOpen, txtIP, txtClosed;
    private View viewOpenTickets, viewIPTickets, viewClosedTickets;
    private View view;
    private RadioButton openButton;
    private RadioButton ongoingRadioButton;
    private RadioButton closedRadioButton;
    private SegmentedGroup segmented;

    public InceidentAllFragment() {
        // Required empty public constructor
    }

    /**
     * Rebuilds the adapter and layout manager over reportCatList after every response. The scroll
     * position is saved only while an adapter still exists. After a page load the list therefore
     * keeps its place, while filter changes, which null the adapter first, start again at the top.
     */
    private void loadIntoRecyclerView() {
        Parcelable listState = inceidentTaskAdapter != null && recyclerView.getLayoutManager() != null
                ? recyclerView.getLayoutManager().onSaveInstanceState() : null;
        inceidentTaskAdapter = new InceidentTaskAdapter(context, reportCatList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        CommonHelper.setDefaultItemAnimator(recyclerView);
        recyclerView.setAdapter(inceidentTaskAdapter);
        if (listState != null) {
            // The saved state is applied to the new manager after setAdapter, so appending a page
            // does not send the list back to its first row.
            layoutManager.onRestoreInstanceState(listState);
        }
        // This method runs after every response. Removing the old listener first keeps them from
        // piling up, where one scroll to the end could otherwise start several page loads at once.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new PaginationListener(layoutManager) {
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
                // The size check skips paging while the list is still empty, such as right after a
                // reset. Example: the first page loads with offset 0, and scrolling to the end
                // raises offset to 20 and requests rows 20 to 39.
                if (reportCatList.size() > 0 && !isLoading) {
                    offset += 20;
                    // isLoading is set before the request is sent. The response handlers clear it,
                    // and so does the error handler.
                    isLoading = true;
                    callReportStatusView();
                }
            }
        });
    }

    //api call to get the all report status task list
    public void callReportStatusView() {
        // Loads one page of up to 20 tickets for the current strDomain and offset. A loading
        // dialog is created for each call and dismissed in every response path. The list is
        // rebuilt even on an empty page or a parse error, so the view always matches
        // reportCatList.
        if (Utils.isNetworkAvailable(context)) {
            mDialog = SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
            mDialog.show();

            StringRequest stringRequest = new StringRequest
                    (
                            Request.Method.POST,
                            WebserviceEndpoints.MYORDERS_URL,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // The body must be a JSON array of ticket objects.
                                        // Anything else throws JSONException and lands in the
                                        // catch below.
                                        JSONArray jsonArray = new JSONArray(response);
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                                String ticketnumberId = jsonObject.optString("ticket_number");
                                                String ticketNo = "";
                                                // A ticket number sent as false, which optString
                                                // returns as the text "false", is shown as "-".
                                                if (ticketnumberId.equalsIgnoreCase("false")) {
                                                    ticketNo = "-";
                                                }else {
                                                    ticketNo = ticketnumberId;
                                                }
                                                String createDateId = jsonObject.optString("create_date");
                                                // Dates arrive in UTC and Utils turns them into
                                                // local display text. The same conversion is applied
                                                // to sla_end_date further down.
                                                createDateId = Utils.convertUTCtoLocalTimeFormart(createDateId);
                                                String maintenanceTeamid = "-";
                                                JSONArray parr = null;
                                                // Relation fields arrive as an array whose index 1
                                                // holds the display name. optJSONArray returns null
                                                // when the value is not an array, for example a
                                                // plain false. A missing team shows the not-attended
                                                // text, while a team name of "false" shows "-".
                                                parr = jsonObject.optJSONArray("maintenance_team_id");
                                                if (parr != null) {
                                                    maintenanceTeamid = parr.getString(1);
                                                    if (maintenanceTeamid.equalsIgnoreCase("false")) {
                                                        maintenanceTeamid = "-";
                                                    }
                                                }else {
                                                    maintenanceTeamid = context.getResources().getString(R.string.str_tickets_not_attend);

                                                }

                                                String subjectId = jsonObject.optString("subject");
                                                //category id

                                                String categoryId = "";
                                                parr = null;
                                                parr = jsonObject.optJSONArray("category_id");
                                                if (parr != null) {
                                                    // getString(1) throws JSONException if the array has
                                                    // fewer than two elements, which ends the loop for
                                                    // the whole response.
                                                    categoryId = parr.getString(1);

                                                    if (categoryId.equalsIgnoreCase("false")) {
                                                        categoryId = "";
                                                    }
                                                }
                                                //sub category id

                                                String subCategoryId = "";
                                                parr = null;
                                                parr = jsonObject.optJSONArray("sub_category_id");
                                                if (parr != null) {
                                                    subCategoryId = parr.getString(1);
                                                    if (subCategoryId.equalsIgnoreCase("false")) {
                                                        subCategoryId = "";
                                                    }
                                                }
                                                //asset id, or location id when there is no asset

                                                String locationId = "";
                                                parr = null;
                                                // The asset name takes precedence.
                                                // equipment_location_id is read only when asset_id
                                                // is not an array, and both end up in the same
                                                // locationId.
                                                parr = jsonObject.optJSONArray("asset_id");
                                                if (parr != null) {
                                                    locationId = parr.getString(1);
                                                    if (locationId.equalsIgnoreCase("false")) {
                                                        locationId = "";
                                                    }
                                                }else{
                                                    parr = null;
                                                    parr = jsonObject.optJSONArray("equipment_location_id");
                                                    if (parr != null) {
                                                        locationId = parr.getString(1);
                                                        if (locationId.equalsIgnoreCase("false")) {
                                                            locationId = "";
                                                        }
                                                    }
                                                }

                                                //equipment id

                                                String equipment = "";
                                                parr = null;
                                                parr = jsonObject.optJSONArray("equipment_id");
                                                if (parr != null) {
                                                    equipment = parr.getString(1);
                                                    if (equipment.equalsIgnoreCase("false")) {
                                                        equipment = "";
                                                    }
                                                }
                                                //priId

                                                String priId = "";
                                                parr = null;
                                                parr = jsonObject.optJSONArray("priority_id");
                                                if (parr != null) {
                                                    priId = parr.getString(1);
                                                    if (priId.equalsIgnoreCase("false")) {
                                                        priId = "";
                                                    }
                                                }
                                                // optInt gives 0 when id is missing or not a number.
                                                int ticketSystemid = jsonObject.optInt("id");
                                                // The SLA timer is kept as the raw string from the
                                                // response, without any date conversion.
                                                String SLATimingID = jsonObject.optString("sla_timer");
                                                String stateIdStr = "";
                                                parr = null;
                                                parr = jsonObject.optJSONArray("state_id");
                                                if (parr != null) {
                                                    stateIdStr = parr.getString(1);
                                                    if (stateIdStr.equalsIgnoreCase("false")) {
                                                        stateIdStr = "";
                                                    }
                                                }
                                                String type_category = jsonObject.optString("type_category");
                                                // optBoolean gives false when sla_active is missing.
                                                boolean slaActive = jsonObject.optBoolean("sla_active");
                                                String maintenanceType = jsonObject.optString("maintenance_type");
                                                //Map the maintenance type code to its display label
                                                if (maintenanceType.equalsIgnoreCase("bm")) {
                                                    maintenanceType = context.getResources().getString(R.string.str_ticket_corrective);
                                                } else if (maintenanceType.equalsIgnoreCase("pm")) {
                                                    maintenanceType = context.getResources().getString(R.string.str_ticket_reventive);
                                                } else if (maintenanceType.equalsIgnoreCase("oc")) {
                                                    maintenanceType = context.getResources().getString(R.string.str_ticket_oncondition);
                                                } else if (maintenanceType.equalsIgnoreCase("pr")) {
                                                    maintenanceType = context.getResources().getString(R.string.str_ticket_eriodic);
                                                }else if (maintenanceType.equalsIgnoreCase("pd")) {
                                                    // Only pd uses a fixed English text instead of a
                                                    // string resource. Any code not listed, including an
                                                    // empty string when the key is missing, leaves the
                                                    // type blank.
                                                    maintenanceType = "Predictive";
                                                } else {
                                                    maintenanceType = "";
                                                }
                                                // Add equipment name to the team name
                                                if (type_category.equalsIgnoreCase("equipment")) {
                                                    parr = null;
                                                    parr = jsonObject.optJSONArray("equipment_id");
                                                    if (parr != null) {
                                                        // Example: team "Team A" with equipment "Pump 3"
                                                        // becomes "Team A | Pump 3". The raw name is used
                                                        // here, without the false-to-blank mapping applied
                                                        // to the equipment field above.
                                                        String equipid = parr.getString(1);
                                                        maintenanceTeamid = maintenanceTeamid + " | " + equipid;
                                                    }
                                                }
                                                String incidentState=jsonObject.optString("incident_state");
                                                // An incident_state of false shows as Report. Any
                                                // other value is kept, including the empty string
                                                // that optString returns when the key is missing.
                                                if (incidentState.equalsIgnoreCase("false")){
                                                    incidentState="Report";
                                                }else {
                                                    incidentState=jsonObject.optString("incident_state");
                                                }
                                                String incidentTypeId = "";
                                                // The string check skips a field sent as false.
                                                // optString(1) returns an empty string when the
                                                // array has no second element, so this field cannot
                                                // throw.
                                                if (! jsonObject.optString("incident_type_id").equalsIgnoreCase("false")) {
                                                     parr = jsonObject.optJSONArray("incident_type_id");
                                                    if (parr != null) {
                                                        incidentTypeId = parr.optString(1);
                                                    }
                                                }
                                                String state_category_id=jsonObject.optString("state_category_id");
                                                String sla_status=jsonObject.optString("sla_status");
                                                String sla_end_date= jsonObject.optString("sla_end_date");
                                                sla_end_date = Utils.convertUTCtoLocalTimeFormart(sla_end_date);
                                                // Arguments are passed by position. All are strings
                                                // except ticketSystemid, an int, and slaActive, a
                                                // boolean.
                                                IncidentStatusViewModel ticketlistViewModel = new IncidentStatusViewModel(ticketNo, createDateId, maintenanceTeamid, subjectId, categoryId, subCategoryId, equipment, locationId,
                                                        priId,
                                                        SLATimingID,
                                                        stateIdStr,
                                                        type_category,
                                                        ticketSystemid, slaActive,maintenanceType,state_category_id,sla_status,sla_end_date,incidentState,incidentTypeId
                                                );
                                                reportCatList.add(ticketlistViewModel);
                                            }
                                            // isLoading is cleared before the list is rebuilt, so
                                            // the new PaginationListener can ask for the next page
                                            // as soon as the user scrolls to the end.
                                            mDialog.dismiss();
                                            isLoading = false;
                                            loadIntoRecyclerView();
                                            swipeLayout.setRefreshing(false);
                                        } else {
                                            swipeLayout.setRefreshing(false);
                                            // An empty page marks the end of the data, and
                                            // loadMoreItems will not be asked again. The flag
                                            // stays set until the list is reset for a filter or refresh.
                                            isLastPage = true;
                                            isLoading = false;
                                            mDialog.dismiss();
                                            // The rebuild still runs here, so a freshly reset
                                            // filter with no results shows an empty list instead
                                            // of the previous filter's rows.
                                            loadIntoRecyclerView();

                                        }
                                    } catch (JSONException e) {
                                        // On a parse error, rows added from this response before
                                        // the bad element stay in reportCatList and are shown by
                                        // the rebuild.
                                        swipeLayout.setRefreshing(false);

                                        loadIntoRecyclerView();

                                        mDialog.dismiss();
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network or server error, the indicators are cleared.
                                    // A failed next page is undone so that it can be requested again.
                                    swipeLayout.setRefreshing(false);
                                    // isLoading is true only for a page started by loadMoreItems,
                                    // so a failed first page or filter load leaves offset at 0.
                                    // Example: a request at offset 20 fails, offset returns to 0,
                                    // and the next scroll asks for offset 20 again.
                                    if (isLoading) {
                                        isLoading = false;
                                        offset -= 20;
                                    }

                                    Log.d("Error", error.toString());
                                    mDialog.dismiss();

                                }
                            }
                    ) {

                @Override
                public Map<String, String> getParams() {
                    // The body is sent as form parameters: the model, the current filter, the list
                    // of fields to return, the page size and the offset.
                    HashMap<String, String> params = RequestParams.of("model", "website.support.ticket");
                    params.put("domain", strDomain);
                    params.put("fields", "[\"ticket_number\",\"create_date\",\"maintenance_team_id\",\"subject\",\"category_id\",\"sub_category_id\",\"asset_id\",\"equipment_location_id\",\"equipment_id\",\"priority_id\",\"sla_timer\",\"state_id\",\"type_category\",\"sla_active\",\"maintenance_type\",\"equipment_id\",\"state_category_id\",\"sla_end_date\",\"sla_status\",\"incident_state\",\"incident_type_id\"]");
                    // This limit must equal the step of 20 used in loadMoreItems and in both undo
                    // paths, or pages would overlap or skip rows.
                    params.put("limit", "20");
                    params.put("offset", "" + offset);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = APIHeaderData.constructHeaderData();
                    return params;
                }
            };
            // The timeout is 5 * 60 * 1000 = 300000 ms, five minutes. With a negative retry count
            // Volley's DefaultRetryPolicy makes no retry, so the error listener runs after one
            // failed attempt.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is only queued here. Both listeners run later, after this method has
            // returned.
            AppController.getInstance().addToRequestQueue(stringRequest);

        } else {
            swipeLayout.setRefreshing(false);
            // Without a network nothing is sent, so a pending next page is undone just as in the
            // error handler. No loading dialog is created in this branch.
            if (isLoading) {
                isLoading = false;
                offset -= 20;
            }
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, context.getResources().getString(R.string.internet_title), 1);

        }
    }

    //api call to get the openorders,inprogress and closed orders count
    public void callTicketCountAPI() {
        // Fetches the counts with a GET that has no parameters. It touches only the three count
        // labels and none of the paging state, so it can run alongside a list request.
        if (Utils.isNetworkAvailable(context)) {

            StringRequest stringRequest = new StringRequest
                    (
                            Request.Method.GET,
                            WebserviceEndpoints.TICKET_COUNT_URL_INCIDENT,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONArray jsonArray = new JSONArray(response);
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject ticketCountObject = jsonArray.optJSONObject(i);
                                                String status = ticketCountObject.optString("state_category_id");
                                                // Each element carries a state_category_id and its
                                                // count. ope goes to txtOpen, inp to txtIP and cld
                                                // to txtClosed, and any other value is skipped.
                                                if (status.equalsIgnoreCase("ope")) {
                                                    int count = ticketCountObject.optInt("state_category_id_count");
                                                    // Counts above 999 are capped in the label: 999
                                                    // shows "999", and 1000 shows "999+".
                                                    if (count <= 999) {
                                                        txtOpen.setText("" + count);
                                                    } else {
                                                        txtOpen.setText("999+");
                                                    }
                                                }
                                                if (status.equalsIgnoreCase("inp")) {
                                                    int count = ticketCountObject.optInt("state_category_id_count");
                                                    if (count <= 999) {
                                                        txtIP.setText("" + count);
                                                    } else {
                                                        txtIP.setText("999+");
                                                    }
                                                }
                                                if (status.equalsIgnoreCase("cld")) {
                                                    int count = ticketCountObject.optInt("state_category_id_count");
                                                    if (count <= 999) {
                                                        txtClosed.setText("" + count);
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
                                    // On failure only a log entry is written, and the labels keep
                                    // their previous text.
                                    Log.d("Error", error.toString());

                                }
                            }
                    ) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = APIHeaderData.constructHeaderData();
                    return params;
                }
            };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, context.getResources().getString(R.string.internet_title), 1);

        }

    }

    //inceident detail page
    @Override
    public void onIncidentViewSelected(int ticketId) {
        // The id goes into settings before navigating, because navigate is given a null bundle and
        // no argument carries it.
        ApplicationSettings.write(Utils.TICKETID, ticketId);
        Navigation.findNavController(getView()).navigate(R.id.action_fragment_incident_home_to_fragment_incident_asses_details, null);
    }

    /**
     * The segment handlers share one reset sequence: a new domain, a new empty list, isLastPage
     * and offset back to their start, the adapter nulled so the old scroll position is not
     * restored, then a first-page request. This one filters on the unattended fields instead of
     * state_category_id.
     */
    public void openButton() {
        strDomain = "[\"&\",\"&\", [\"unattended\", \"=\", true], [\"unattended_ppm\", \"=\", false], [\"issue_type\", \"=\",\"incident\"]]";
        reportCatList = new ArrayList<>();
        isLastPage = false;
        offset = 0;
        inceidentTaskAdapter = null;
        callReportStatusView();
    }

    /**
     * Same reset as openButton, filtering on state_category_id inp.
     */
    public void OngoingButton() {
        isLastPage = false;
        strDomain = "[\"&\",\"&\",[\"unattended_ppm\",\"=\",false],[\"issue_type\", \"=\",\"incident\"],[\"state_category_id\",\"=\",\"inp\"]]";
        reportCatList = new ArrayList<>();
        offset = 0;
        inceidentTaskAdapter = null;
        callReportStatusView();
    }

    /**
     * Same reset as openButton, filtering on state_category_id cld.
     */
    public void closedButton() {
        isLastPage = false;
        strDomain = "[\"&\",\"&\",[\"unattended_ppm\",\"=\",false],[\"issue_type\", \"=\",\"incident\"],[\"state_category_id\",\"=\",\"cld\"]]";
        reportCatList = new ArrayList<>();
        offset = 0;
        inceidentTaskAdapter = null;
        callReportStatusView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // context is cached here and used by every request and parsing path, so those methods rely
        // on this view having been created.
        view = inflater.inflate(R.layout.fragment_inceident_all, container, false);
        context = getContext();
        swipeLayout = view.findViewById(R.id.swipe_container);
        recyclerView = view.findViewById(R.id.recycler_view);

        segmented = view.findViewById(R.id.segmented2);
        segmented.setTintColor(Color.DKGRAY);
        txtOpen = view.findViewById(R.id.txt_open);
        txtIP = view.findViewById(R.id.txt_ip);
        txtClosed = view.findViewById(R.id.txt_closed);
        inceidentTaskAdapter = null;
        // Both requests are only queued here. Their listeners run after this method returns, and
        // by then reportCatList has been created below.
        callTicketCountAPI();
        callReportStatusView();
        viewOpenTickets = (View) view.findViewById(R.id.view_opentickets);
        viewIPTickets = (View) view.findViewById(R.id.view_iptickets);
        viewClosedTickets = (View) view.findViewById(R.id.view_closedtickets);
        // The starting filter is the same as the one used by the ope count circle, which is also
        // drawn as selected below.
        strDomain = "[[\"issue_type\", \"=\",\"incident\"],[\"state_category_id\",\"=\",\"ope\"]]";
        reportCatList = new ArrayList<>();
        txtOpen.setBackground(context.getResources().getDrawable(R.drawable.circle_red_select));
        viewOpenTickets.setVisibility(View.VISIBLE);

        // The open segment starts checked. The radio buttons react through click listeners, so
        // this check does not start a request.
        segmented.check(R.id.open_rtd);
        openButton = view.findViewById(R.id.open_rtd);
        ongoingRadioButton = view.findViewById(R.id.onging_rtd);
        closedRadioButton = view.findViewById(R.id.close_rtd);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openButton();
            }
        });
        ongoingRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OngoingButton();
            }
        });
        closedRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                closedButton();
            }
        });
        txtOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each count circle highlights itself, shows its own marker view, resets the other
                // two circles and hides their markers. It then runs the same reset as the segment
                // handlers, with a domain of issue_type plus one state_category_id.
                txtOpen.setBackground(context.getResources().getDrawable(R.drawable.circle_red_select));
                viewOpenTickets.setVisibility(View.VISIBLE);
                txtIP.setBackground(context.getResources().getDrawable(R.drawable.circle_ipr));
                txtClosed.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                viewIPTickets.setVisibility(View.INVISIBLE);
                viewClosedTickets.setVisibility(View.INVISIBLE);
                strDomain = "[[\"issue_type\", \"=\",\"incident\"],[\"state_category_id\",\"=\",\"ope\"]]";
                isLastPage = false;
                reportCatList = new ArrayList<>();
                offset = 0;
                inceidentTaskAdapter = null;
                callReportStatusView();
            }
        });
        txtIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for state_category_id inp.
                txtIP.setBackground(context.getResources().getDrawable(R.drawable.circle_ipr_select));
                viewIPTickets.setVisibility(View.VISIBLE);
                txtOpen.setBackground(context.getResources().getDrawable(R.drawable.circle_red));
                txtClosed.setBackground(context.getResources().getDrawable(R.drawable.circle_green));
                viewOpenTickets.setVisibility(View.INVISIBLE);
                viewClosedTickets.setVisibility(View.INVISIBLE);
                strDomain = "[[\"issue_type\", \"=\",\"incident\"],[\"state_category_id\",\"=\",\"inp\"]]";
                isLastPage = false;
                reportCatList = new ArrayList<>();
                offset = 0;
                inceidentTaskAdapter = null;
                callReportStatusView();
            }
        });
        txtClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern for state_category_id cld.
                txtClosed.setBackground(context.getResources().getDrawable(R.drawable.circle_green_select));
                viewClosedTickets.setVisibility(View.VISIBLE);
                txtOpen.setBackground(context.getResources().getDrawable(R.drawable.circle_red));
                txtIP.setBackground(context.getResources().getDrawable(R.drawable.circle_ipr));

                viewOpenTickets.setVisibility(View.INVISIBLE);
                viewIPTickets.setVisibility(View.INVISIBLE);
                strDomain = "[[\"issue_type\", \"=\",\"incident\"],[\"state_category_id\",\"=\",\"cld\"]]";
                isLastPage = false;
                reportCatList = new ArrayList<>();
                offset = 0;
                inceidentTaskAdapter = null;
                callReportStatusView();
            }
        });


        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The reload waits 4000 ms. setRefreshing(true) keeps the spinner shown until a
                // list response or failure clears it. The adapter is not nulled here, so
                // loadIntoRecyclerView restores the current scroll position.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(true);
                        reportCatList = new ArrayList<>();
                        // reload from the first page
                        offset = 0;
                        isLastPage = false;

                        callReportStatusView();
                        callTicketCountAPI();
                    }
                }, 4000);

            }
        });


        return view;
    }

    @Override
    public void onStart() {
        // Only forwards to the superclass. All loading starts in onCreateView.
        super.onStart();
    }
}
