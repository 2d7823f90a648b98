/*
 * Lists the shift teams, each with a count, and opens a team's notes when the team is tapped. When
 * the device is online, initView fetches the shift report from the server, saves the raw response
 * in ApplicationSettings and builds each row from the server's total. When offline, it reads the
 * saved response instead and takes each count from the local database. Both paths append
 * ShiftFinishModel rows to a list shared with the adapter and then notify it. A history icon opens
 * the shift history screen.
 */
package com.telvavan.shifthandover.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import androidx.navigation.Navigation;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.shifthandover.ShiftFinishModel;
import com.telvavan.shifthandover.adapter.ShiftHandoverTeamListsAdapter;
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
 * The fragment acts as the adapter's team click listener and also handles taps on the history
 * icon.
 */
public class ShiftHandoverTeamListsFragment extends Fragment implements ShiftHandoverTeamListsAdapter.ShiftTeamClickListener, View.OnClickListener {
    /**
     * The adapter keeps a reference to this same list, so adding rows here and then calling
     * notifyDataSetChanged updates the screen.
     */
    private ArrayList<ShiftFinishModel> shiftFinishModelArrayList;
    View view;
    ShiftHandoverTeamListsAdapter adapter;
    private RecyclerView rcyShiftFinish;
    Context mContext;
    ShiftFinishModel model;
    TextView txtNoDataFound;
    DatabaseHelper helper;

    /**
     * The list, adapter and no-data label are set up before any data is loaded, because both
     * loading paths write to them.
     */
    private void initView(View view) {
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        rcyShiftFinish = (RecyclerView) view.findViewById(R.id.rcy_shift_teams);
        shiftFinishModelArrayList = new ArrayList<>();
        ImageView imgHistory = view.findViewById(R.id.img_shift_history);
        imgHistory.setOnClickListener(this);
        adapter = new ShiftHandoverTeamListsAdapter(shiftFinishModelArrayList, mContext,
                this);
        LinearLayoutManager shiftFinishMangaer = new LinearLayoutManager(getContext());
        rcyShiftFinish.setLayoutManager(shiftFinishMangaer);
        CommonHelper.setDefaultItemAnimator(rcyShiftFinish);
        rcyShiftFinish.setAdapter(adapter);
        txtNoDataFound = view.findViewById(R.id.txt_no_data_for_team);
        // Utils.isOnline decides which data source is used. callShiftReportData then checks the
        // network again with Utils.isNetworkAvailable and shows an alert if that check fails.
        if(Utils.isOnline(mContext)) {
            callShiftReportData();
        }else {
            loadTeamsFromOffline();
        }


    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_shift_history:
                // Opens the shift history screen without passing any arguments.
                Navigation.findNavController(v).navigate(R.id.action_shiftHandoverTeamListsFragment_to_fragmentShiftHistory,null);

                break;
        }

    }
    /**
     * Rebuilds the team rows from the response that callShiftReportData last saved under the same
     * ApplicationSettings key. If nothing is saved, the no-data label is shown.
     */
    private void loadTeamsFromOffline() {

        try {


            String shiftReport=ApplicationSettings.read("","");
            JSONObject mainJson = null;
            if (shiftReport.equalsIgnoreCase("")) {
                mainJson = new JSONObject();
                txtNoDataFound.setVisibility(View.VISIBLE);
            } else {
                // The saved string is read again here instead of reusing shiftReport, and both
                // reads use the same key.
                mainJson = new JSONObject(ApplicationSettings.read("","") );
                JSONArray jsonArray = mainJson.optJSONArray("data");
                if(jsonArray.length() > 0) {
                    txtNoDataFound.setVisibility(View.GONE);

                    String teamName, teamId;
                    int count;
                    JSONObject jsonObject;
                    JSONObject teamObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = (JSONObject) jsonArray.optJSONObject(i);
                        teamObject = jsonObject.optJSONObject("team");
                        teamName = teamObject.optString("name");
                        teamId = teamObject.optString("id");
                        // Offline, a team's count comes from helper.getCountForEachTeam for its
                        // id, not from the server's total field.
                        count = helper.getCountForEachTeam(teamId);
                        model = new ShiftFinishModel(teamId, teamName, count);
                        shiftFinishModelArrayList.add(model);
                    }

                    // The adapter is notified once, after all rows have been added, rather than
                    // once per row.
                    adapter.notifyDataSetChanged();
                }
                else {
                    txtNoDataFound.setVisibility(View.VISIBLE);
                }

            }
        } catch (JSONException e) {
            // If the saved JSON cannot be parsed, the error is logged and the list and label are
            // left unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Runs a GET request to SHIFT_NOTES_URL with the standard API headers, and on success fills
     * the team list with each team's id, name and total.
     */
    public void callShiftReportData() {
        if (Utils.isNetworkAvailable(mContext)) {

            String  url = WebserviceEndpoints.SHIFT_NOTES_URL;

            StringRequest detailsRequest = new StringRequest(Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The raw response is saved before it is parsed, so
                            // loadTeamsFromOffline can rebuild the list later when there is no
                            // network.
                            ApplicationSettings.write("",response);
                            JSONObject mainJson = null;
                            try {
                                // On a parse error the response is not shown and the list stays
                                // as it was.
                                mainJson = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }
                            JSONArray jsonArray = mainJson.optJSONArray("data");
                            // An empty data array shows the no-data label. A non-empty one hides
                            // the label and adds one row for each element.
                            if(jsonArray.length() > 0) {
                                txtNoDataFound.setVisibility(View.GONE);

                                String teamName, teamId;
                                int count;
                                JSONObject jsonObject;
                                JSONObject teamObject;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = (JSONObject) jsonArray.optJSONObject(i);
                                    teamObject = jsonObject.optJSONObject("team");
                                    teamName = teamObject.optString("name");
                                    teamId = teamObject.optString("id");
                                    // optInt returns 0 when an item has no total, so such a team
                                    // is listed with a count of 0.
                                    count = jsonObject.optInt("total");
                                    model = new ShiftFinishModel(teamId,teamName,count);
                                    shiftFinishModelArrayList.add(model);
                                }

                                adapter.notifyDataSetChanged();
                            }
                            else {
                                txtNoDataFound.setVisibility(View.VISIBLE);
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request is only logged: the list and the no-data label stay
                            // as they were.
                            Log.d("Error", error.toString());

                        }
                    }
            ) {


                @Override
                public Map<String, String> getHeaders() {
                    // A GET request sends no form parameters, so only the headers are overridden.
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };
            // Sets the request timeout to 300 * 1000 = 300000 ms, which is five minutes, the same
            // value the accept request uses.
            detailsRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(detailsRequest);
        } else {
            // When there is no network, only an alert is shown, and no request is queued.
            LoginAlertDialog.showAlertDialog(mContext,
                    mContext.getResources().getString(R.string.internet_msg),
                    "", getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_shift_handover_team_lists, container, false);

        initView(view);
        return view;
    }

    @Override
    public void onItemTeamClick(ShiftFinishModel shiftFinishModel) {
        Bundle bundle = new Bundle();
        bundle.putString("team_id",shiftFinishModel.getStrTeamId());
        bundle.putString("team_name",shiftFinishModel.getStrTeamName());
        // The navigation controller is found from the view field that onCreateView assigned.
        Navigation.findNavController(view).navigate(R.id.action_shiftHandoverTeamListsFragment_to_addShiftTeamNotesFragment,bundle);
    }
    @Override
    public void onStart() {
        super.onStart();
        // When automatic time is off, the same automatic-time dialog used elsewhere in the shift
        // handover screens is shown on every start.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
    }
}
