/*
 * Shows pantry orders in the Confirmed state as a list, fetched with a POST to the search
 * endpoint. onCreateView creates the token refresher and calls initView, which builds the shared
 * row list and adapter once, binds them to the RecyclerView, and starts the request. The response
 * handler parses each record into a PantryListModel and appends it to that shared list, then
 * either notifies the adapter or shows the empty-state text. A 401 error asks the refresher for a
 * new token, and tokenResponse then runs the same request again.
 */
package com.telvavan.pantry.tabfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.pantry.adapter.PantryListAdapter;
import com.telvavan.pantry.model.PantryListModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentConfirmedOrders extends Fragment implements RefrechTokenForFragment.TokenResponseAPI,PantryListAdapter.PantryListClickListener  {
    private RecyclerView mRecyclerView;
    private Context mContext;
    private Dialog mDialog;
    private PantryListAdapter adapter;
    /**
     * The adapter is built on this same list instance, so rows appended here appear once
     * notifyDataSetChanged runs.
     */
    private ArrayList<PantryListModel> pantryListModels;
    private TextView txtNoDataFound;
    private RefrechTokenForFragment apiForRefreshToken;
    public FragmentConfirmedOrders() {
        // Required empty public constructor
    }

    /**
     * Needs mContext, the views, the list and the adapter, so it must run only after onCreateView
     * and initView have set them; each call opens a new loading dialog.
     */
    public void callPantryOrdersListAPI(){
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        // The POST body comes from getParams and the headers from getHeaders, both defined on this
        // anonymous subclass below.
        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonResponse;

                try {
                    jsonResponse = new JSONObject(response);
                    // optJSONArray returns null when "data" is missing, and the loop below then
                    // adds no rows.
                    JSONArray jsonArray = jsonResponse.optJSONArray("data");


                    for (int i=0;jsonArray != null && i<jsonArray.length();i++){
                        JSONObject jobjResult = jsonArray.optJSONObject(i);
                        int id = jobjResult.optInt("id");
                        String name = jobjResult.optString("name");
                        String state = jobjResult.optString("state");
                        String customerName;
                        // When employee_id is an array, the name is taken from index 1;
                        // getString(1) throws JSONException if it has fewer than two entries,
                        // which ends the loop and skips the remaining records.
                        JSONArray jsonCustomerName = jobjResult.optJSONArray( "employee_id");
                        if (jsonCustomerName != null) {
                            customerName = jsonCustomerName.getString(1);
                        }
                        else {
                            customerName = jobjResult.optString("employee_name");
                        }

                        // When company_id is not an array, the kitchen name is left empty.
                        JSONArray jsonCompany = jobjResult.optJSONArray("company_id");
                        String kitchenName = jsonCompany != null ? jsonCompany.getString(1) : "";
                        String orderedBy = jobjResult.optString("ordered_on");
                        // optString turns a boolean false into the text "false", so that case
                        // shows an empty date; any other value is converted from UTC to local time
                        // and then to the display format.
                        if (!orderedBy.equalsIgnoreCase("false")){
                            String ordered_on  = Utils.getAlarmDateConvertion(Utils.convertUTCtoLocalTimeFormart(orderedBy));
                            orderedBy = ordered_on;
                        }else{
                            orderedBy = "";
                        }
                        // This query requests no pantry or count fields, so both model values stay
                        // empty.
                        String orderedCount = "";
                        String pantryId = "";
                        PantryListModel pantryListModel = new PantryListModel(id,name,state,customerName,kitchenName,orderedBy,pantryId,orderedCount);
                        pantryListModels.add(pantryListModel);
                    }

                    // The size checked is the whole shared list, including rows added by earlier
                    // calls.
                    if (pantryListModels.size() > 0) {
                        txtNoDataFound.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                    if (mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                }

                // Runs on both the success path and the parse-failure path, so the dialog always
                // closes once a response arrives.
                if(mDialog.isShowing())
                    mDialog.dismiss();

                mDialog.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(mDialog.isShowing())
                    mDialog.dismiss();

                mDialog.hide();
                Log.d("Error", error.toString());
                // getErrorCode returns -1 for connection and network errors, so those never start
                // a refresh; for example, a 401 arriving as AuthFailureError maps to -6 and
                // carries a status code, so the token is refreshed.
                if(getErrorCode(error) != -1 && error.networkResponse != null){
                    String responseCode = error.networkResponse.statusCode+"";
                    // The status code is concatenated into a string, so it is never null here.
                    if (responseCode != null && responseCode.equalsIgnoreCase("401")){
                        apiForRefreshToken.oAuthAuthendicationService();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams(){
                // Filters on state equal to Confirmed, asks only for the fields parsed above, and
                // sorts the newest orders first.
                Map<String, String> params = RequestParamsBuilder.hashMapOf("model","pantry.order","domain","[[\"state\",\"=\",\"Confirmed\"]]");
                params.put("fields","[\"name\",\"state\",\"employee_name\",\"employee_id\",\"company_id\",\"ordered_on\"]");
                params.put("order","ordered_on DESC");
                return params;
            }

            @Override
            public Map<String, String> getHeaders(){
                Map<String, String> header = APIHeaderData.constructHeaderData();

                return header;
            }
        };

        // Sets a 300000 ms (five minute) timeout; a retry count of -1 leaves Volley no retry
        // attempts.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);

    }
    /**
     * Maps a Volley error class to a code: timeout -7, connection or network -1, auth -6, parse
     * -8, server or anything else 0; only the -1 case is tested by the caller.
     */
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
     * The list must exist before the adapter is built on it, and the request starts last so its
     * response can notify a bound adapter.
     */
    private void initView(View view) {
        txtNoDataFound = view.findViewById(R.id.txt_no_data_found);
        pantryListModels = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.rcv_pantry_lists);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PantryListAdapter(pantryListModels,mContext,this);
        mRecyclerView.setAdapter(adapter);
        callPantryOrdersListAPI();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pantry_lists, container, false);
        mContext = getContext();
        // The refresher calls tokenResponse on this fragment once a new token is available.
        apiForRefreshToken = new RefrechTokenForFragment(this,mContext);
        initView(view);
        return view;
    }

    /**
     * Sends the tapped order's id under the key "Pantry_Id" to the details screen; getView is only
     * non-null while this fragment's view exists.
     */
    @Override
    public void onItemPantryListClick(PantryListModel pantryListModel) {
        Bundle bundle = new Bundle();
        bundle.putInt("Pantry_Id", pantryListModel.getOrderId());
        androidx.navigation.Navigation.findNavController(getView())
                .navigate(R.id.action_fragment_pantry_order_list_tab_to_fragment_pantry_order_details, bundle);
    }

    @Override
    public void tokenResponse() {
        callPantryOrdersListAPI();
    }
}
