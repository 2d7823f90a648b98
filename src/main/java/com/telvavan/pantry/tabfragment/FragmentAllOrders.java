/*
 * Shows one pantry's orders in the Ordered, Delivered, Confirmed and Cancelled states as a
 * pull-to-refresh list. onCreateView reads the pantry id from settings and builds the views, and
 * initView wires the list and starts the first load. callPantryOrdersListAPI posts a filtered
 * query through Volley, refills the pantryListModels list handed to the adapter, and switches
 * between the list and the empty-state text. A 401 reply asks the token refresher for a new token,
 * and tokenResponse reloads afterwards. Tapping a row opens the order details screen with that
 * order's id.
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

public class FragmentAllOrders extends Fragment implements
        RefrechTokenForFragment.TokenResponseAPI, PantryListAdapter.PantryListClickListener {
    /**
     * Pantry whose orders are queried; read from settings on each onCreateView with 0 as the
     * fallback passed to the read, and spliced into the query domain in getParams.
     */
    private int PantryId;
    private RecyclerView mRecyclerView;
    /**
     * The instance given to the adapter; each parsed reply clears and refills this same list
     * instead of assigning a new one.
     */
    private ArrayList<PantryListModel> pantryListModels;
    private PantryListAdapter adapter;
    private Dialog mDialog;
    /**
     * Built with this fragment as its TokenResponseAPI listener, which is why tokenResponse below
     * reloads the list.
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
        apiForRefreshToken = new RefrechTokenForFragment(this,mContext);
        initView(view);
        return view;
    }

    private void initView(View v) {
        txtNoDataFound = v.findViewById(R.id.txt_no_data_found);

        swipeLayout = v.findViewById(R.id.swipe_container);

        pantryListModels = new ArrayList<>();
        mRecyclerView = v.findViewById(R.id.rcv_pantry_lists);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        adapter = new PantryListAdapter(pantryListModels, mContext, this);
        mRecyclerView.setAdapter(adapter);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits 2000 ms on a Handler created on the main thread, then checks
                // connectivity; when offline it only stops the spinner and keeps the current rows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isOnline(mContext)) {
                            callPantryOrdersListAPI();
                        } else {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                }, 2000);
            }
        });
        // The first load runs as soon as the views are wired, with no connectivity check.
        callPantryOrdersListAPI();
    }

    public void callPantryOrdersListAPI() {
        // The spinner is stopped as soon as the request is built and queued, not when the reply
        // arrives.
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
                            // Old rows are dropped only after the body parses as a JSON object, so
                            // a body that is not JSON leaves the previous list on screen.
                            if (pantryListModels != null && pantryListModels.size() > 0) {
                                pantryListModels.clear();
                            }
                            // If "data" is missing, jsonArray is null and no rows are added, so
                            // the empty result is shown.
                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.optJSONObject(i);
                                int modelId = obj.optInt("id");
                                String Name = obj.optString("name");
                                String State = obj.optString("state");

                                JSONArray employee_array = obj.optJSONArray("employee_id");
                                String EmployeeName = null;

                                // employee_id is read as an array whose second element is the
                                // name, e.g. [7, "Name"] gives "Name"; any other value falls back
                                // to employee_name, which optString turns into "" when absent.
                                if (employee_array != null) {
                                    EmployeeName = employee_array.getString(1);
                                } else {
                                    EmployeeName = obj.optString("employee_name");
                                }
                                JSONArray space_array = obj.optJSONArray("space_id");
                                String SpaceName = "";
                                // An array with a single entry passes this check, but getString(1)
                                // then throws JSONException and the catch below ends the whole
                                // parse.
                                if (space_array != null && space_array.length() > 0) {
                                    SpaceName = space_array.getString(1);
                                } else {
                                    SpaceName = "";
                                }

                                String str_ordered_on = obj.optString("ordered_on");
                                // A boolean false date comes out of optString as the text "false"
                                // and is shown blank; any other value is converted from UTC to
                                // local time and then formatted.
                                str_ordered_on = str_ordered_on.equalsIgnoreCase("false") ? "" : Utils.getAlarmDateConvertion(Utils.convertUTCtoLocalTimeFormart(str_ordered_on));
                                JSONArray pantryarray = obj.optJSONArray("pantry_id");

                                String PantryName = "";
                                if (pantryarray != null && pantryarray.length() > 0) {
                                    PantryName = pantryarray.getString(1);
                                }
                                // The last argument stays empty because this query does not ask
                                // for cleaning_status.
                                PantryListModel item = new PantryListModel(modelId, Name, State, EmployeeName, SpaceName, str_ordered_on, PantryName, "");
                                pantryListModels.add(item);
                            }
                            // With no rows the empty-state text replaces the list; the adapter is
                            // not notified since the list is hidden.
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
                        // Only replies that carry an HTTP status are examined; connection errors,
                        // for which getErrorCode gives -1, and errors without networkResponse are
                        // only logged.
                        if (getErrorCode(error) != -1 && error.networkResponse != null) {
                            String status = error.networkResponse.statusCode + "";
                            if (status != null && status.equalsIgnoreCase("401")) {
                                // A 401 triggers a token refresh; tokenResponse then sends this
                                // request again.
                                apiForRefreshToken.oAuthAuthendicationService();
                            } else if (status.equalsIgnoreCase("404")) {
                                // A 404 is shown like an empty result; other statuses leave the
                                // current list unchanged.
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
                // Keeps the four listed states for this pantry only; with PantryId 12 the second
                // clause reads ["pantry_id","=",12].
                kwargs.put("domain", "[[\"state\",\"in\",[\"Ordered\",\"Delivered\",\"Confirmed\",\"Cancelled\"]],[\"pantry_id\",\"=\"," + PantryId + "]]");
                kwargs.put("fields", "[\"name\",\"state\",\"employee_name\",\"employee_id\",\"space_id\",\"ordered_on\",\"pantry_id\"]");
                // Newest orders come first, so the adapter shows them in the order received.
                kwargs.put("order", "ordered_on DESC");
                return kwargs;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The header map is built each time the request is sent, so a reload after a token
                // refresh gets a fresh map.
                return APIHeaderData.constructHeaderData();
            }
        };
        // 300000 ms gives each attempt a five-minute timeout, and the multiplier of 1 keeps that
        // timeout the same between attempts.
        myReq.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
        AppController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Maps the Volley error subclass to a code; the caller tests only for -1, which
     * NoConnectionError and NetworkError give, and any type matched by no branch keeps the initial
     * 0.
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
        Bundle bundle = new Bundle();
        bundle.putInt("Pantry_Id", pantryListModel.getOrderId());
        Navigation.findNavController(getView()).navigate(R.id.action_fragment_pantry_order_list_tab_to_fragment_pantry_order_details,bundle);
    }

    @Override
    public void tokenResponse() {
            callPantryOrdersListAPI();
    }
}
