/*
 * Shows per-team shift-note history fetched from the server. Creating the view runs initView,
 * which finds the views and calls setData. setData supplies a new empty list, and
 * loadIntoRecyclerView binds an adapter to that list and starts the fetch. The response appends
 * one row per team to the same list and notifies the adapter, which still holds that list, so no
 * new adapter is needed. Without a network the fetch is skipped and an alert is shown instead.
 */
package com.telvavan.shifthandover.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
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
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.shifthandover.ShiftHistoryModel;
import com.telvavan.shifthandover.adapter.ShiftHistroyAdapter;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShiftHistory extends Fragment {
    View view;
    RecyclerView rcyShiftHistory;
    ShiftHistroyAdapter adapter;
    ArrayList<ShiftHistoryModel> shiftFinishModelArrayList;
    private Toolbar mToolbar;
    Context mContext;
    SwipeRefreshLayout swipeLayout;
    ShiftHistoryModel model;

    public FragmentShiftHistory() {

    }

    /**
     * The adapter is attached before the request is sent, so the list starts empty and fills in
     * when the response arrives. setHasFixedSize tells the RecyclerView that changes to its items
     * do not change its own size.
     */
    private void loadIntoRecyclerView() {
        adapter = new ShiftHistroyAdapter(shiftFinishModelArrayList, mContext);
        rcyShiftHistory.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        rcyShiftHistory.setLayoutManager(mLayoutManager);
        CommonHelper.setDefaultItemAnimator(rcyShiftHistory);
        rcyShiftHistory.setAdapter(adapter);
        callShiftHistoryService();

    }

    /**
     * Checks the network first; only when it is available is the GET queued, with headers from
     * APIHeaderData.
     */
    public void callShiftHistoryService() {

        if (Utils.isNetworkAvailable(mContext)) {
            String strUrl = WebserviceEndpoints.SHIFT_NOTES_URL;
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, strUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject mainObject = null;
                            try {
                                mainObject = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            // If parsing failed above, the response is dropped before this line.
                            JSONArray jsonArray = mainObject.optJSONArray("data");
                            // An empty "data" array adds nothing and skips the notify. Each item
                            // needs a "team" object, whose name labels the row.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    JSONObject jsonTeamId = jsonObject.optJSONObject("team");
                                    String strTeamName = jsonTeamId.optString("name");
                                    String strMaintenanceTeamId = jsonTeamId.optString("id");
                                    int intShiftcount = jsonObject.optInt("total");
                                    int intAcceptedcount = jsonObject.optInt("accepted");
                                    // The team's "total" fills both the bracketed count and the
                                    // total line, so an item with total 7 and accepted 3 shows
                                    // "(7)", "Total Notes: 7" and "Accepted Notes: 3".
                                    model = new ShiftHistoryModel(strTeamName, intShiftcount, intShiftcount, intAcceptedcount);
                                    shiftFinishModelArrayList.add(model);

                                }
                                adapter.notifyDataSetChanged();
                            }


                        }
                    },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failure is only logged; the list stays as it was until the view
                            // is created again.
                            Log.d("Error", error.toString());
                            if (swipeLayout != null)
                                swipeLayout.setRefreshing(false);
                        }
                    }
            ) {

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };
            // 300000 ms (five-minute) timeout with no retries.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            // The alert uses the internet title and message strings, and the list stays empty.
            String strTitle = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, strTitle, Toast.LENGTH_LONG);
        }

    }

    private void initView(View view) {
        rcyShiftHistory = view.findViewById(R.id.rcy_shift_history);
        ImageView img_asset_details_back = view.findViewById(R.id.img_asset_details_back);
        img_asset_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }

            }
        });
        setData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shift_notes_history, container, false);
        // mContext is set before initView because the adapter, the layout manager and the network
        // check all use it.
        mContext = getContext();
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start; the dialog appears while the device does not set its time
        // automatically.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
    }

    /**
     * Runs the adapter setup and the fetch again on the given instance, over its current list.
     */
    public static void reloadList(FragmentShiftHistory instance) {
        instance.loadIntoRecyclerView();
    }

    /**
     * The new list must exist before loadIntoRecyclerView runs, because the adapter created there
     * holds this exact list and the response appends into it.
     */
    public void setData() {
        shiftFinishModelArrayList = new ArrayList<>();
        loadIntoRecyclerView();


    }

}
