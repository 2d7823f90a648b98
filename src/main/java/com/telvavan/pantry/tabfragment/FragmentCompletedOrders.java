/*
 * Shows one pantry's Delivered orders, each with its cleaning status, as a pull-to-refresh list.
 * onCreateView loads the pantry id from settings and inflates the layout, then initView sets up
 * the list and issues the first request. callPantryOrdersListAPI posts a query through Volley,
 * rebuilds pantryListModels for the adapter, and toggles the empty-state text against the list. On
 * a 401 the token refresher is asked for a new token and tokenResponse fetches again. A tapped row
 * leads to the order details screen carrying the order id.
 */
package com.telvavan.pantry.tabfragment;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import androidx.navigation.Navigation;
import com.telvavan.R;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.pantry.adapter.PantryListAdapter;
import com.telvavan.pantry.model.PantryListModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.TimeAgo;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class FragmentCompletedOrders  extends Fragment implements
        RefrechTokenForFragment.TokenResponseAPI, PantryListAdapter.PantryListClickListener{
    /**
     * Pantry id used in the query domain; read again each time the view is created, falling back
     * to 0 given to the settings read.
     */
    private int PantryId;
    private RecyclerView mRecyclerView;
    /**
     * Handed to the adapter at creation; replies clear and refill this one list rather than
     * replacing it.
     */
    private ArrayList<PantryListModel> pantryListModels;
    private PantryListAdapter adapter;
    private Dialog mDialog;
    /**
     * Receives this fragment as its TokenResponseAPI listener, so a finished refresh lands in
     * tokenResponse.
     */
    private RefrechTokenForFragment apiForRefreshToken;
    private TextView txtNoDataFound;
    SwipeRefreshLayout swipeLayout;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pantry_lists, container, false);
        mContext = getContext();
        PantryId = ApplicationSettings.read(Utils.PANTRY_ID, 0);
        apiForRefreshToken = new RefrechTokenForFragment(this, mContext);
        initView(view);
        return view;
    }

    private void initView(View v) {
        txtNoDataFound = v.findViewById(R.id.txt_no_data_found);
        pantryListModels = new ArrayList<>();
        mRecyclerView = v.findViewById(R.id.rcv_pantry_lists);
        swipeLayout = v.findViewById(R.id.swipe_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new PantryListAdapter(pantryListModels, mContext,this);
        mRecyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh waits 2000 ms before checking the network; without a connection
                // only the spinner is stopped and the rows stay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isOnline(mContext)){
                            callPantryOrdersListAPI();
                        } else {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        });

        // Initial load, sent straight away without checking connectivity.
        callPantryOrdersListAPI();
    }

    public void callPantryOrdersListAPI() {
        // Stops the spinner at request time, before any reply has come in.
        swipeLayout.setRefreshing(false);
        String url = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest myReq = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            TimeAgo timeAgo = new TimeAgo(mContext);
                            // Clearing happens only after the body parses, so an unparsable body
                            // keeps the old rows visible.
                            if (pantryListModels != null && pantryListModels.size() > 0) {
                                pantryListModels.clear();
                            }

                            // A missing "data" key gives a null array, and no rows are then added.
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.optJSONObject(i);
                                int modelId = obj.optInt("id");
                                String Name = obj.optString("name");
                                String State = obj.optString("state");

                                JSONArray employee_array = obj.optJSONArray("employee_id");
                                String EmployeeName = null;

                                // The employee name is taken from element 1 of the employee_id
                                // array, e.g. [7, "Name"] gives "Name"; if employee_id is not an
                                // array, employee_name is used, or "" when that is missing.
                                if (employee_array != null) {
                                    EmployeeName = employee_array.getString(1);
                                } else {
                                    EmployeeName = obj.optString("employee_name");
                                }
                                JSONArray space_array = obj.optJSONArray("space_id");
                                String SpaceName = "";
                                // A one-entry array still reaches getString(1), which throws
                                // JSONException and stops the parse in the catch below.
                                if (space_array != null && space_array.length() > 0) {
                                    SpaceName = space_array.getString(1);
                                } else {
                                    SpaceName = "";
                                }

                                String str_ordered_on = obj.optString("ordered_on");
                                // optString gives "false" for a boolean false date, which becomes
                                // blank; other values go through UTC-to-local conversion and
                                // formatting.
                                str_ordered_on = str_ordered_on.equalsIgnoreCase("false") ? "" : Utils.getAlarmDateConvertion(Utils.convertUTCtoLocalTimeFormart(str_ordered_on));
                                JSONArray pantryarray = obj.optJSONArray("pantry_id");

                                String PantryName = "";
                                if (pantryarray != null && pantryarray.length() > 0) {
                                    PantryName = pantryarray.getString(1);
                                }
                                // Requested only by this query through the fields list in
                                // getParams; optString gives "" when an order lacks it.
                                String cleaning_status = obj.optString("cleaning_status");
                                PantryListModel item = new PantryListModel(modelId, Name, State, EmployeeName, SpaceName, str_ordered_on, PantryName, cleaning_status);
                                pantryListModels.add(item);
                            }
                            // An empty result hides the list and shows the empty-state text,
                            // without notifying the adapter.
                            if (pantryListModels.size() > 0) {
                                txtNoDataFound.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            } else {
                                txtNoDataFound.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        // Only errors with an HTTP reply are acted on; those giving -1 from
                        // getErrorCode, or with no networkResponse, end at the log line.
                        if (getErrorCode(error) != -1 && error.networkResponse != null) {
                            String status = error.networkResponse.statusCode + "";
                            if (status != null && status.equalsIgnoreCase("401")) {
                                // A 401 starts a token refresh; tokenResponse then resends this
                                // query.
                                apiForRefreshToken.oAuthAuthendicationService();
                            } else if (status.equalsIgnoreCase("404")) {
                                // A 404 is treated as no orders; any other status keeps the list
                                // as it was.
                                txtNoDataFound.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> kwargs = RequestParams.create("model", "pantry.order");
                // Narrows to state Delivered and this pantry; with PantryId 12 the domain ends in
                // ["pantry_id","=",12]].
                kwargs.put("domain", "[[\"state\",\"=\",\"Delivered\"],[\"pantry_id\",\"=\"," + PantryId + "]]");
                // Same fields as the all-orders query plus cleaning_status, which the parser
                // passes as the model's last argument.
                kwargs.put("fields", "[\"name\",\"state\",\"employee_name\",\"employee_id\",\"space_id\",\"ordered_on\",\"pantry_id\",\"cleaning_status\"]");
                // Sorted newest first, which is the order the rows are shown in.
                kwargs.put("order", "ordered_on DESC");
                return kwargs;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Built on every send, so a request made after a token refresh gets a newly built
                // header map.
                return APIHeaderData.constructHeaderData();
            }
        };
        // 300000 ms is a five-minute timeout per attempt; a backoff multiplier of 1 leaves it
        // unchanged between attempts.
        myReq.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
        AppController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Converts the error subclass to a code; only -1, given by NoConnectionError and NetworkError,
     * matters to the caller, and types matching no branch return 0.
     */
    private int getErrorCode(VolleyError error) {
        int errorCode = 0;
        if (error instanceof TimeoutError) {
            errorCode = -7;
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            errorCode = -1;
        } else if (error instanceof AuthFailureError) {
            errorCode = -6;
        } else if (error instanceof ServerError) {
            errorCode = 0;
        } else if (error instanceof ParseError) {
            errorCode = -8;
        }
        return errorCode;
    }

    @Override
    public void onItemPantryListClick(PantryListModel pantryListModel) {
        // The order id goes under the key "Pantry_Id", which the details destination receives in
        // its arguments.
        Bundle bundle = new Bundle();
        bundle.putInt("Pantry_Id",pantryListModel.getOrderId());
        // getView() is non-null here because rows can only be tapped while the view exists.
        Navigation.findNavController(getView()).navigate(R.id.action_fragment_pantry_order_list_tab_to_fragment_pantry_order_details, bundle);
    }

    @Override
    public void tokenResponse() {
        callPantryOrdersListAPI();
    }
}
