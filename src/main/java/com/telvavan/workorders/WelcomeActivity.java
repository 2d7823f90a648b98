/*
 * Shows a list of work order counts per team for the signed-in user, built from a dashboard
 * service response. On each start it posts to the service when online, or rebuilds from the last
 * response cached in ApplicationSettings when offline. Both routes end in constructData, which
 * parses company and team rows into WelcomeModel items and binds a fresh WelcomeAdapter. Offline,
 * counts stored through DatabaseHelper override the cached ones team by team. mDialog is shared by
 * the request, its error listener and constructData, and each of them dismisses it.
 * Pull-to-refresh repeats the request after a delay, and choosing a team hands its details to
 * WorkOrdersActivity_v2 through ApplicationSettings.
 */
package com.telvavan.workorders;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.WelcomeAdapter;
import com.telvavan.workorders.models.WelcomeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity implements WelcomeAdapter.OnWorkorderClickListener {

    /**
     * Rebuilt from scratch on every constructData call and handed to a newly created adapter.
     */
    private List<WelcomeModel> siteList;
    private WelcomeAdapter mAdapter;
    private TextView NoDataFoundHeader;
    private RecyclerView recyclerView;
    private Context mContext;
    private DatabaseHelper helper;
    /**
     * Assigned only in callWorkOrderCountAPI, so it stays null when the first load comes from the
     * offline cache.
     */
    private Dialog mDialog;
    SwipeRefreshLayout swipeLayout;
    /**
     * Code for the type of the last failed request; 0 until a failure, and also 0 for a
     * ServerError.
     */
    int errorCode = 0;
    ImageView imgSearchOrders;

    /**
     * Posts the welcome dashboard request. Success caches the raw body and passes it to
     * constructData; failure only stops the spinners and records a code.
     */
    public void callWorkOrderCountAPI() {
        // A dialog left from an earlier call is dismissed first, because mDialog is replaced next
        // and the old reference would be lost.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        String strURL = WebserviceEndpoints.CALL_URL;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                strURL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                swipeLayout.setRefreshing(false);
                // Stored under the same key that onStart reads when offline, so the next offline
                // start shows this response.
                ApplicationSettings.write("empoyee_dashboard_service_data", response);
                constructData(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                swipeLayout.setRefreshing(false);
                // getDialog returns the dialog created at the top of this call, so it is not null
                // here.
                if (getDialog(WelcomeActivity.this).isShowing()) {
                    getDialog(WelcomeActivity.this).dismiss();
                }
                getDialog(WelcomeActivity.this).hide();

                Log.d("Error", error.toString());


                // Error types not listed leave errorCode at its previous value. In Volley
                // NoConnectionError is a subclass of NetworkError, so it is tested first; both map
                // to -1.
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
                Log.i("Error Code", "" + error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Supervisors send type "all" and everyone else sends an empty type; company is
                // empty in both cases.
                HashMap<String, String> params = RequestParamsBuilder.buildParams("model", "mro.order", "method", "welcome_dashboard");
                if (ApplicationSettings.read(Utils.IS_SUPERVISOR, false)) {
                    params.put("args", "[{\"company\":\"\",\"type\":\"all\"}]");
                } else {
                    params.put("args", "[{\"company\":\"\",\"type\":\"\"}]");
                }


                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        // 5 * 60000 gives a 300000 ms (five minute) timeout; with -1 as the retry count Volley
        // makes no further attempt after a failure.
        strReq.setRetryPolicy(new DefaultRetryPolicy(5 * 60000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Rebuilds siteList from a dashboard response shaped as company[] -> team[] and binds it to
     * the RecyclerView. On a JSONException the list is left as it was and the loading dialog is
     * dismissed.
     */
    public void constructData(String response) {
        try {

            // The field is replaced before parsing, so after a JSONException it holds an empty or
            // partial list while the RecyclerView keeps its earlier adapter.
            siteList = new ArrayList<>();

            String company;
            String parentCompany;

            JSONObject jsonObjectProject = new JSONObject(response);

            // optJSONArray returns null when "company" is missing, which is treated as an empty
            // company list. An empty
            // string, as on first launch offline, already fails earlier in the JSONObject
            // constructor with a JSONException.
            JSONArray companyJSONArray = jsonObjectProject.optJSONArray("company");

            // A missing or empty company array takes the else branch below and binds no adapter,
            // so rows from an earlier load stay on screen.
            if (companyJSONArray != null && companyJSONArray.length() > 0) {
                for (int c = 0; c < companyJSONArray.length(); c++) {
                    JSONObject jsonObjectCompany = companyJSONArray.optJSONObject(c);

                    // optString gives an empty string for a missing key, so a company without a
                    // parent shows as " - name".
                    parentCompany = jsonObjectCompany.optString("parent_company");
                    company = jsonObjectCompany.optString("name");

                    // A company without a "team" key has no team rows.
                    JSONArray jsonArrayTeam = jsonObjectCompany.optJSONArray("team");

                    if (jsonArrayTeam != null && jsonArrayTeam.length() > 0) {
                        for (int t = 0; t < jsonArrayTeam.length(); t++) {
                            JSONObject jsonTeam = jsonArrayTeam.optJSONObject(t);

                            int actualAllReady = jsonTeam.optInt("all_ready");
                            String allReady;
                            // Counts above 99 are shown as "99+". For example 150 becomes "99+",
                            // while 42 keeps the server's own string "42".
                            if (actualAllReady > 99) {
                                allReady = "99+";
                            } else {
                                allReady = jsonTeam.optString("all_ready");
                            }

                            String team = jsonTeam.optString("team");
                            String teamId;
                            teamId = jsonTeam.optString("team_id");

                            // The middle column adds two server fields, so in_progress 3 plus
                            // assigned 4 gives "7"; optInt counts a missing field as 0.
                            int actualTotalCounts = jsonTeam.optInt("in_progress") + jsonTeam.optInt("assigned");
                            String totalCounts = "" + actualTotalCounts;

                            String pause = jsonTeam.optString("pause");

                            int actualDone = jsonTeam.optInt("done");
                            String done;
                            if (actualDone > 99) {
                                done = "99+";

                            } else {
                                done = jsonTeam.optString("done");

                            }

                            // Offline: prefer the locally stored counts, falling back to the cached response
                            if (!Utils.isOnline(mContext)) {
                                // A stored value of "0" falls back to the cached JSON value; any
                                // other stored value replaces it as it is, without the 99+ cap.
                                String strAllReady = helper.getWelcomeData("ready", teamId);

                                if (strAllReady.equalsIgnoreCase("0")) {
                                    if (jsonTeam.optInt("all_ready") > 99) {
                                        allReady = "99+";

                                    } else {
                                        allReady = jsonTeam.optString("all_ready");

                                    }
                                } else {
                                    allReady = strAllReady;
                                }

                                strAllReady = helper.getWelcomeData("pause", teamId);

                                if (strAllReady.equalsIgnoreCase("0")) {
                                    pause = jsonTeam.optString("pause");
                                } else {
                                    pause = strAllReady;
                                }

                                String strAssignedCount = helper.getWelcomeData("in_progress", teamId);

                                // Integer.parseInt requires a numeric string here, unlike the "0"
                                // string comparisons used for the other counts; 0 in either column
                                // falls back to the JSON number.
                                int progressCount = Integer.parseInt(strAssignedCount);

                                if (progressCount == 0) {
                                    progressCount = jsonTeam.optInt("in_progress");
                                }

                                int assignedCount;
                                strAssignedCount = helper.getWelcomeData("assigned", teamId);

                                assignedCount = Integer.parseInt(strAssignedCount);

                                if (assignedCount == 0) {
                                    assignedCount = jsonTeam.optInt("assigned");
                                }

                                // For example, a stored in_progress of "2" and a stored assigned
                                // of "0" with a cached assigned of 5 give "7".
                                totalCounts = "" + (progressCount + assignedCount);

                                strAssignedCount = helper.getWelcomeData("done", teamId);

                                if (strAssignedCount.equalsIgnoreCase("0")) {
                                    done = jsonTeam.optString("done");
                                } else {
                                    done = strAssignedCount;
                                }
                            }


                            // Each row gets its own option list: a placeholder entry, open orders
                            // and started orders, plus assigned orders for supervisors only.
                            ArrayList<String> arrWorkDeskContents = new ArrayList<>();

                            arrWorkDeskContents.add(mContext.getResources().getString(R.string.txt_select_optoin));
                            arrWorkDeskContents.add(mContext.getResources().getString(R.string.txt_open_orders));
                            arrWorkDeskContents.add(mContext.getResources().getString(R.string.txt_start_orders));


                            if (ApplicationSettings.read(Utils.IS_SUPERVISOR, false)) {
                                arrWorkDeskContents.add(mContext.getResources().getString(R.string.txt_assigned_orders));
                            }

                            // The row title joins parent and company with " - ", so "Group" and
                            // "Site A" give "Group - Site A".
                            siteList.add(new WelcomeModel(parentCompany + " - " + company, allReady, pause, totalCounts, done, team, teamId, arrWorkDeskContents, team));

                        }
                    } else {
                        // Only the header text changes here; its visibility is set after the loop.
                        NoDataFoundHeader.setText(mContext.getResources().getString(R.string.txt_maintenance_not_available));
                    }
                }

                // Once any company has arrived, the header is made visible whether or not any team
                // rows were added.
                NoDataFoundHeader.setVisibility(View.VISIBLE);

                // Every successful parse creates a new adapter and layout manager that replace the
                // earlier ones.
                mAdapter = new WelcomeAdapter(siteList, mContext, this, this, false);

                LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
            } else {
                // With no companies the header is hidden, even though its text is set to the
                // not-available message.
                NoDataFoundHeader.setVisibility(View.GONE);

                NoDataFoundHeader.setText(mContext.getResources().getString(R.string.txt_maintenance_not_available));
            }

            // mDialog is null when this runs from the offline branch of onStart, because only
            // callWorkOrderCountAPI creates it.
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
            }
        } catch (JSONException e) {
            // An empty cached string, as on a first offline start, ends up here; the dialog is
            // closed so it does not stay open.
            e.printStackTrace();
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Lets the anonymous error listener reach mDialog; it returns the dialog from the last
     * request, or null if none was made.
     */
    public static Dialog getDialog(WelcomeActivity welcomeActivity) {
        return welcomeActivity.mDialog;
    }

    @Override
    public void getworkOrdersService(String domainData, String from, String id, String name) {

    }

    /**
     * The intent carries no extras. Domain, origin, team id and team name are written to
     * ApplicationSettings first, so they are saved before startActivity.
     */
    public void getWorkOrdersService(String domainData, String from, String id, String name) {

        Intent intent = new Intent(WelcomeActivity.this, WorkOrdersActivity_v2.class);

        ApplicationSettings.write(Utils.DOMAIN, domainData);
        ApplicationSettings.write(Utils.FROM, from);
        ApplicationSettings.write(Utils.TEAMID_V2, id);
        ApplicationSettings.write(Utils.TEAMNAME_V2, name);

        startActivity(intent);

    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(WelcomeActivity.this, DashboardActivity.class);
        // CLEAR_TOP closes the activities above an existing DashboardActivity in the task instead
        // of stacking a second copy; finish then closes this screen.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        finish();
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        // onStart and constructData run later in the lifecycle and depend on mContext and helper
        // being set here.
        mContext = this;
        helper = new DatabaseHelper(mContext);

        ImageView imgBack = findViewById(R.id.img_work_order_count_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // The automatic time check runs on every start, before any data is loaded.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }

        // Views are looked up on each start. constructData needs recyclerView and
        // NoDataFoundHeader, and both request callbacks use swipeLayout, so these lookups must
        // come before the load below.
        recyclerView = (RecyclerView) findViewById(R.id.site_list);
        NoDataFoundHeader = (TextView) findViewById(R.id.txt_header);

        swipeLayout = findViewById(R.id.swipe_container);
        // An online start fetches fresh data every time; an offline start rebuilds from the last
        // cached response, which is an empty string if none was ever saved.
        if (Utils.isOnline(mContext)) {
            callWorkOrderCountAPI();
        } else {
            String workOrderService = ApplicationSettings.read("empoyee_dashboard_service_data", "");
            constructData(workOrderService);
        }


        // Each start sets a new refresh listener that replaces the previous one.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh waits 4000 ms before calling the server. The spinner is
                // cleared in onResponse and onErrorResponse.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callWorkOrderCountAPI();
                    }
                }, 4000);
            }
        });
    }
}
