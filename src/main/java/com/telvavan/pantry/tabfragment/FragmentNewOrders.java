/*
 * Lists the pantry orders for the pantry id stored in ApplicationSettings, with Ordered orders
 * first and all the others after a "Confirmed Orders" group row. onCreateView reads that id and
 * creates the token refresher, then initView wires swipe-to-refresh and starts the first request.
 * Each response builds new lists and a new adapter, replacing whatever was shown. A pull to
 * refresh waits two seconds and then reloads only when online. A 401 error starts a token refresh
 * whose callback reloads, and a 404 shows the empty-state text.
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
import com.telvavan.pantry.model.PantryListGroup;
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

public class FragmentNewOrders extends Fragment implements RefrechTokenForFragment.TokenResponseAPI,PantryListAdapter.PantryListClickListener  {
    private RecyclerView mRecyclerView;
    private Context mContext;
    private Dialog mDialog;
    private PantryListAdapter adapter;
    private ArrayList<PantryListModel> pantryListModels;
    /**
     * Holds the non-Ordered rows during one parse; they are appended after the group row, so they
     * always sit below the Ordered rows.
     */
    private ArrayList<PantryListModel> confirmedPantryListModels;
    private TextView txtNoDataFound;
    /**
     * Read once in onCreateView, defaulting to 0 when no value is stored; it is inserted into the
     * request's domain filter.
     */
    private int PantryId;
    private RefrechTokenForFragment apiForRefreshToken;
    SwipeRefreshLayout swipeLayout;

    public FragmentNewOrders() {
        // Required empty public constructor
    }

    private int getErrorCode(VolleyError error){
        int errorCode = 0;
        if(error instanceof TimeoutError)
            errorCode = -7;
        else if(error instanceof NoConnectionError || error instanceof NetworkError)
            errorCode = -1;
        else if(error instanceof AuthFailureError)
            errorCode = -6;
        else if(error instanceof ServerError)
            errorCode = 0;
        else if(error instanceof ParseError)
            errorCode = -8;
        else
            errorCode = 0;

        return errorCode;
    }
    /**
     * swipeLayout must be assigned before callPantryOrdersListAPI runs, because that method calls
     * setRefreshing on it.
     */
    private void initView(View view) {
        txtNoDataFound = view.findViewById(R.id.txt_no_data_found);
        mRecyclerView = view.findViewById(R.id.rcv_pantry_lists);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                             @Override
                                             public void onRefresh() {
                                                 // The Handler is created on the thread running
                                                 // onRefresh and posts the reload there after 2000
                                                 // ms.
                                                 new Handler().postDelayed(new Runnable() {
                                                     @Override
                                                     public void run() {

                                                         // When offline, the spinner is stopped here; when
                                                         // online, the reload stops it itself.
                                                         if (Utils.isOnline(mContext)) {
                                                             callPantryOrdersListAPI();
                                                         }else{
                                                             swipeLayout.setRefreshing(false);
                                                         }

                                                     }
                                                 }, 2000);

                                             }
                                         }
        );
        callPantryOrdersListAPI();
    }
    /**
     * Stops the refresh spinner as soon as the request is queued rather than when it finishes; no
     * loading dialog is shown here.
     */
    public void callPantryOrdersListAPI(){
        swipeLayout.setRefreshing(false);
        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonResponse;

                try {
                    jsonResponse = new JSONObject(response);
                    JSONArray jsonArray = jsonResponse.optJSONArray("data");
                    TimeAgo timeAgo = new TimeAgo(mContext);
                    // Both lists are recreated on every response, so rows from an earlier load
                    // never carry over.
                    pantryListModels = new ArrayList<>();
                    confirmedPantryListModels = new ArrayList<>();
                    if(pantryListModels != null && pantryListModels.size()>0){
                        pantryListModels.clear();
                        confirmedPantryListModels.clear();
                    }
                    for (int i=0;jsonArray != null && i<jsonArray.length();i++){
                        JSONObject jobjResult = jsonArray.optJSONObject(i);
                        int id = jobjResult.optInt("id");
                        String name = jobjResult.optString("name");
                        String state = jobjResult.optString("state");
                        String customerName;
                        JSONArray jsonCustomerName = jobjResult.optJSONArray( "employee_id");
                        if (jsonCustomerName != null) {
                            customerName = jsonCustomerName.getString(1);
                        }
                        else {
                            customerName = jobjResult.optString("employee_name");
                        }
                        String kitchenName = "";
                        // The kitchen name comes from space_id; the length check passes a
                        // one-element array, but getString(1) needs two entries and otherwise
                        // throws, ending the parse.
                        JSONArray jsonKitchen = jobjResult.optJSONArray("space_id");
                        if (jsonKitchen != null && jsonKitchen.length()>0) {
                            kitchenName = jsonKitchen.getString(1);
                        }
                        String pantryName = "";
                        // Index 1 of pantry_id becomes the model's pantry name.
                        JSONArray jsonPantryName = jobjResult.optJSONArray("pantry_id");
                        if (jsonPantryName != null && jsonPantryName.length()>0) {
                            pantryName = jsonPantryName.getString(1);
                        }
                        String orderedBy = jobjResult.optString("ordered_on");
                        Log.i("ORDERED_ON",orderedBy);
                        if (!orderedBy.equalsIgnoreCase("false")){
                            String ordered_on  = Utils.getAlarmDateConvertion(Utils.convertUTCtoLocalTimeFormart(orderedBy));
                            orderedBy = ordered_on;
                        }else{
                            orderedBy = "";
                        }
                        String orderedCount = "";
                        PantryListModel pantryListModel = new PantryListModel(id,name,state,customerName,kitchenName,orderedBy,pantryName,orderedCount);
                        // Partitions by state, ignoring case. For example, records [Confirmed A,
                        // Ordered B, Ordered C] end up as B, C, the group row, then A.
                        if (state.equalsIgnoreCase("Ordered")){
                            pantryListModels.add(pantryListModel);
                        }else{
                            confirmedPantryListModels.add(pantryListModel);
                        }
                    }
                    if (confirmedPantryListModels.size()>0){
                        // The group row is added only when at least one non-Ordered order exists,
                        // so an all-Ordered result has no group row.
                        pantryListModels.add(new PantryListGroup("Confirmed Orders"));
                        for (int i=0;i<confirmedPantryListModels.size();i++){
                            pantryListModels.add(confirmedPantryListModels.get(i));
                        }
                    }
                    // The count includes the group row, so a result with only confirmed orders
                    // still shows the list.
                    if (pantryListModels.size() > 0) {
                        txtNoDataFound.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                        // Builds a new adapter on each response, replacing the earlier one
                        // together with its list reference.
                        adapter = new PantryListAdapter(pantryListModels,mContext,FragmentNewOrders.this);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // Same rule as the first list: connection and network errors, and errors without a
                // response, are ignored. In addition, a 404 switches to the empty-state text.
                if(getErrorCode(error) != -1 && error.networkResponse != null){
                    String responseCode = error.networkResponse.statusCode+"";
                    if (responseCode != null && responseCode.equalsIgnoreCase("401")){
                        apiForRefreshToken.oAuthAuthendicationService();
                    }else if (responseCode.equalsIgnoreCase("404")){
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams(){
                Map<String, String> params = RequestParams.hashMapOf("model","pantry.order");
                // With PantryId 12, the domain becomes
                // [["state","in",["Ordered","Confirmed"]],["pantry_id","=",12]].
                params.put("domain","[[\"state\",\"in\",[\"Ordered\",\"Confirmed\"]],[\"pantry_id\",\"=\","+PantryId+"]]");
                params.put("fields","[\"name\",\"state\",\"employee_name\",\"employee_id\",\"space_id\",\"ordered_on\",\"pantry_id\"]");
                params.put("order","ordered_on DESC");
                return params;
            }

            @Override
            public Map<String, String> getHeaders(){
                Map<String, String> header = APIHeaderData.constructHeaderData();

                return header;
            }
        };

        // Uses a five minute timeout with no retry attempts, the same as the confirmed list.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pantry_lists, container, false);
        mContext = getContext();
        apiForRefreshToken = new RefrechTokenForFragment(this,mContext);
        // Read only when the view is created, so a later change to the stored pantry id takes
        // effect only with a new view.
        PantryId = ApplicationSettings.read(Utils.PANTRY_ID,0);
        initView(view);
        return view;
    }

    @Override
    public void onItemPantryListClick(PantryListModel pantryListModel) {
        Bundle bundle = new Bundle();
        // The order id travels under the key "Pantry_Id", the same key the confirmed list uses for
        // the details screen.
        bundle.putInt("Pantry_Id", pantryListModel.getOrderId());
        Navigation.findNavController(getView())
                .navigate(R.id.action_fragment_pantry_order_list_tab_to_fragment_pantry_order_details, bundle);
    }

    @Override
    public void tokenResponse() {
        // Called by the refresher after a 401 has been handled, so the failed load is sent again
        // with the new token.
        callPantryOrdersListAPI();
    }
}
