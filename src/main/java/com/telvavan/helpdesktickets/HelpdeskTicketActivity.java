/*
 * Shows the helpdesk tickets of one state as a paged, refreshable list and opens a ticket's
 * details on tap. initView reads the arguments, builds the default domain and calls reloadTickets,
 * which resets paging and fetches the first page. Scrolling calls callTicketListService again with
 * a larger offset and appends each page to ticketList, the list the adapter shows. offset,
 * isLoading and isLastPage are the paging state shared by the scroll listener, the response
 * handlers and reloadTickets. A filter result or a renewed session starts again from the first
 * page.
 */
package com.telvavan.helpdesktickets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.helpdesktickets.adapter.HelpdeskTicketsAdapter;
import com.telvavan.helpdesktickets.model.ReportStatusViewModel;
import com.telvavan.helpdesktickets.pagination.PaginationListener;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ticket list of one state ("new", "ip", "closed", or "all" for the on-hold tile), within the
 * dashboard's date range, a page of 20 at a time. FilterActivity replaces the domain; a row opens
 * the ticket's details.
 */
public class HelpdeskTicketActivity extends Fragment implements HelpdeskTicketsAdapter.HelpdeskAdapterListener,
        View.OnClickListener, RefrechTokenForFragment.TokenResponseAPI {

    /**
     * Static, so it refers to the view of the most recently created instance; it is shown when a
     * response leaves the list empty.
     */
    public static TextView txtNoDataFound;
    private static final int FILTER_REQUEST = 101;

    private Context mContext;
    private View view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeLayout;
    private Dialog mDialog;
    private HelpdeskTicketsAdapter mAdapter;
    private RefrechTokenForFragment apiCall;
    private ArrayList<ReportStatusViewModel> ticketList = new ArrayList<>();
    private String strState;
    /**
     * The comma-separated start and end of create_date from the arguments; only getStateDomain
     * reads it.
     */
    private String strFilterDates;
    /**
     * Not sent with any request; it is only handed on to FilterActivity.
     */
    private String strFilterStatus;
    /**
     * The domain sent with every page: either the default built from the state or the one
     * FilterActivity returned.
     */
    private String strDomain;
    /**
     * Rows to skip in the next request; it steps by 20 to match the request limit.
     */
    private int offset = 0;
    private boolean isLastPage = false;
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_helpdesk_tickets, container, false);
        mContext = getContext();
        initView(view);
        return view;
    }

    private void initView(View view) {
        apiCall = new RefrechTokenForFragment(this, mContext);
        // Arguments must be present. A missing state means new tickets, and missing filter values
        // are empty.
        strState = getArguments().getString("state", "new");
        strFilterDates = getArguments().getString("FilterDates", "");
        strFilterStatus = getArguments().getString("FilterStatus", "");

        TextView txtHeader = view.findViewById(R.id.txt_header_helpdesk_name);
        if (strState.equalsIgnoreCase("new")) {
            txtHeader.setText(R.string.str_new_tickets);
        } else if (strState.equalsIgnoreCase("ip")) {
            txtHeader.setText(R.string.str_in_progress_tickets);
        } else if (strState.equalsIgnoreCase("closed")) {
            txtHeader.setText(R.string.str_closed_tickets);
        } else {
            // Any state other than new, ip or closed is headed as on hold, matching the hld
            // category in getStateDomain.
            txtHeader.setText(R.string.str_on_hold_tickets);
        }

        ImageView imgBack = view.findViewById(R.id.img_helpdesk_back);
        imgBack.setOnClickListener(this);
        ImageView imgFilter = view.findViewById(R.id.filter_tickets);
        imgFilter.setOnClickListener(this);
        txtNoDataFound = view.findViewById(R.id.txt_no_ticket_data_found);
        txtNoDataFound.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.rcy_report_status_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new HelpdeskTicketsAdapter(mContext, ticketList, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new PaginationListener(layoutManager) {
            @Override
            public void loadMoreItems() {
                // The next page starts 20 rows on; isLoading keeps a second request for the same
                // page from starting while one is in flight.
                if (ticketList.size() > 0 && !isLoading) {
                    offset += 20;
                    isLoading = true;
                    callTicketListService();
                }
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

        swipeLayout = view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts over from the first page with the current domain,
                // including a domain that came from the filter screen.
                reloadTickets();
            }
        });

        // Built once before the first load; later pages and refreshes reuse it until a filter
        // result replaces it.
        strDomain = getStateDomain().toString();
        reloadTickets();
    }

    /**
     * The state category of the tiles, with the conditions FilterActivity also sends (no unattended
     * PPM, no incidents), and the dashboard's create_date range when it came with the tile.
     */
    private JSONArray getStateDomain() {
        JSONArray domain = new JSONArray();
        String strStateCategory;
        if (strState.equalsIgnoreCase("new")) {
            strStateCategory = "ope";
        } else if (strState.equalsIgnoreCase("ip")) {
            strStateCategory = "inp";
        } else if (strState.equalsIgnoreCase("closed")) {
            strStateCategory = "cld";
        } else {
            strStateCategory = "hld";
        }
        domain.put(new JSONArray().put("state_category_id").put("=").put(strStateCategory));
        domain.put(new JSONArray().put("unattended_ppm").put("=").put(false));
        domain.put(new JSONArray().put("issue_type").put("!=").put("incident"));
        // Example: a,b adds two create_date bounds. An empty value splits into one part, and a,
        // loses its trailing empty part, so neither adds a date condition; neither does a blank
        // half such as " ,b".
        String[] dates = strFilterDates.split(",");
        if (dates.length == 2 && !dates[0].trim().isEmpty() && !dates[1].trim().isEmpty()) {
            domain.put(new JSONArray().put("create_date").put(">=").put(dates[0].trim()));
            domain.put(new JSONArray().put("create_date").put("<=").put(dates[1].trim()));
        }
        return domain;
    }

    private void reloadTickets() {
        // Paging state is reset and the list emptied before the request, so the first page
        // replaces the old rows instead of being appended to them.
        offset = 0;
        isLastPage = false;
        isLoading = false;
        ticketList.clear();
        mAdapter.notifyDataSetChanged();
        callTicketListService();
    }

    public void callTicketListService() {
        // Without a network no request is made; the refresh spinner is stopped and an alert is
        // shown.
        if (!Utils.isNetworkAvailable(mContext)) {
            swipeLayout.setRefreshing(false);
            Utils.showAlertDialog(mContext, getString(R.string.internet_title), getString(R.string.internet_msg), 1);
            return;
        }
        // A loading dialog is shown for every page, not only the first, and both response paths
        // close it through dismissDialog.
        mDialog = Utils.showLoadingDialog(mContext, getString(R.string.loading_msg));
        mDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.MYORDERS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        swipeLayout.setRefreshing(false);
                        isLoading = false;
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // A short page ends paging: 20 rows may mean more follow, while 7 rows
                            // or none mean no further page is requested.
                            if (jsonArray.length() < 20) {
                                isLastPage = true;
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Rows are appended, so a later page adds to the rows already
                                // shown.
                                ticketList.add(getTicket(jsonArray.optJSONObject(i)));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mAdapter.notifyDataSetChanged();
                        // A parse failure adds nothing, so the no-data text then depends only on
                        // rows from earlier pages.
                        txtNoDataFound.setVisibility(ticketList.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                swipeLayout.setRefreshing(false);
                isLoading = false;
                // The offset that loadMoreItems advanced is taken back, so the next scroll asks
                // for the same page again; the first page stays at 0.
                if (offset > 0) {
                    offset -= 20;
                }
                Log.d("Error", error.toString());
                // An expired session is renewed, and tokenResponse loads the list again.
                if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    apiCall.oAuthAuthendicationService();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "website.support.ticket");
                params.put("domain", strDomain);
                // Lists what getTicket reads; the many-to-one fields are read through nameOf at
                // index 1.
                params.put("fields", "[\"ticket_number\",\"create_date\",\"maintenance_team_id\",\"subject\",\"category_id\",\"sub_category_id\",\"asset_id\",\"equipment_location_id\",\"equipment_id\",\"priority_id\",\"sla_timer\",\"state_id\",\"type_category\",\"sla_active\",\"maintenance_type\",\"state_category_id\",\"sla_end_date\",\"sla_status\"]");
                params.put("order", "create_date DESC");
                // The limit must stay equal to the 20 used for offset steps and the last-page
                // check, or pages would overlap or end early.
                params.put("limit", "20");
                params.put("offset", "" + offset);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Sets a five-minute timeout; with a negative retry count Volley does not resend a request
        // that times out.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /** One row; a many-to-one that is false shows as "". */
    private ReportStatusViewModel getTicket(JSONObject jsonObject) {
        String ticketNumber = jsonObject.optString("ticket_number");
        // A ticket with no number comes back as false and is shown as "-".
        if (ticketNumber.equalsIgnoreCase("false")) {
            ticketNumber = "-";
        }
        String createDate = Utils.convertUTCtoLocalTimeFormart(jsonObject.optString("create_date"));
        String location = nameOf(jsonObject, "asset_id");
        // The asset's name is preferred; the equipment location is used only when the asset gives
        // an empty name.
        if (location.equalsIgnoreCase("")) {
            location = nameOf(jsonObject, "equipment_location_id");
        }
        String slaEndDate = jsonObject.optString("sla_end_date");
        // An sla_end_date of false is kept as the text false rather than converted.
        if (!slaEndDate.equalsIgnoreCase("false")) {
            slaEndDate = Utils.convertUTCtoLocalTimeFormart(slaEndDate);
        }
        return new ReportStatusViewModel(ticketNumber, createDate, nameOf(jsonObject, "maintenance_team_id"),
                jsonObject.optString("subject"), nameOf(jsonObject, "category_id"), nameOf(jsonObject, "sub_category_id"),
                nameOf(jsonObject, "equipment_id"), location, nameOf(jsonObject, "priority_id"),
                jsonObject.optString("sla_timer"), nameOf(jsonObject, "state_id"), jsonObject.optString("type_category"),
                jsonObject.optInt("id"), jsonObject.optBoolean("sla_active"), jsonObject.optString("maintenance_type"),
                jsonObject.optString("state_category_id"), jsonObject.optString("sla_status"), slaEndDate);
    }

    private static String nameOf(JSONObject jsonObject, String field) {
        JSONArray value = jsonObject.optJSONArray(field);
        // Example: [4,"Plumbing"] gives Plumbing. A plain false is not an array and gives an empty
        // string, as does a pair whose second value is false.
        if (value == null || value.optString(1).equalsIgnoreCase("false")) {
            return "";
        }
        return value.optString(1);
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_helpdesk_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.filter_tickets) {
            Intent intent = new Intent(mContext, FilterActivity.class);
            // The current state and filter status go to the filter screen so it can open with
            // them.
            intent.putExtra("state", strState);
            intent.putExtra("FilterStatus", strFilterStatus);
            startActivityForResult(intent, FILTER_REQUEST);
        }
    }

    /** The filter screen sends back a whole domain under "state", or "reset" under "FilterStatus". */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            // An OK result without a domain rebuilds the default state domain; a cancelled filter
            // leaves the list as it is.
            if (data.getStringExtra("state") != null) {
                strDomain = data.getStringExtra("state");
            } else {
                strDomain = getStateDomain().toString();
            }
            reloadTickets();
        }
    }

    @Override
    public void onHelpDeskViewSelected(ReportStatusViewModel reportStatusViewModel) {
        // The details and comments screens read the current ticket from settings.
        ApplicationSettings.write(Utils.TICKETID, reportStatusViewModel.getId());
        Bundle bundle = new Bundle();
        bundle.putInt("helpdesk_id", reportStatusViewModel.getId());
        bundle.putBoolean("is_order", false);
        // The nav controller is found from this fragment's root view, so the view built in
        // onCreateView must exist.
        Navigation.findNavController(view).navigate(R.id.action_to_view_ticket_details, bundle);
    }

    @Override
    public void tokenResponse() {
        // After the session is renewed, the list loads again from the first page rather than
        // retrying only the failed page.
        reloadTickets();
    }
}
