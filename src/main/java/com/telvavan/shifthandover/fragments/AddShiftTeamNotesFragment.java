/*
 * Lets a user read a maintenance team's shift notes and add a new one. When the view is created,
 * the team id and name come from the fragment arguments. The note list then loads from the server
 * when online and from the local database otherwise, and setData draws it. Adding a note first
 * checks the input, then either posts it and reloads the list from the server, or stores it
 * locally and redraws from the database. The views, list, adapter and database helper are static
 * fields shared by every instance and by the static setData, so they always point at the most
 * recently created view.
 */
package com.telvavan.shifthandover.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.shifthandover.adapter.ShiftAddNotesAdapter;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import query.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddShiftTeamNotesFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept static so the static setData can reach them; they belong to whichever instance last ran
     * initView.
     */
    static Context mContext;
    static TextView txtNoDataFound, txtTotalNotes;
    static RecyclerView rcyShiftFinishDesc;
    static ShiftAddNotesAdapter adapter;
    static ArrayList<ShiftHandOverModel> shiftFinishModelArrayList;
    public static ImageView btnAdd;
    String strTeamName;
    public static EditText edtShiftNotesDesc;
    public static String strSelectedGuid = "";
    static String strTeamId;
    /**
     * onClick posts a note only while this reads "add", in any letter case.
     */
    public static String strBtnType = "add";
    ShiftHandOverModel model;
    static DatabaseHelper helper;
    RelativeLayout layoutBottom;

    public AddShiftTeamNotesFragment() {
    }


    /**
     * Redraws from the shared list. A non-empty list gets a fresh adapter and a reversed linear
     * layout, so list position 0 sits at the bottom of the view. An empty list hides the
     * RecyclerView and shows the no-data text. Either way the header reads "Notes:" plus the size,
     * for example "Notes:4".
     */
    public static void setData() {
        if (shiftFinishModelArrayList.size() > 0) {
            txtTotalNotes.setText("Notes:" + shiftFinishModelArrayList.size());
            txtNoDataFound.setVisibility(View.GONE);

            rcyShiftFinishDesc.setVisibility(View.VISIBLE);
            adapter = new ShiftAddNotesAdapter(shiftFinishModelArrayList, mContext);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, true);
            rcyShiftFinishDesc.setLayoutManager(mLayoutManager);
            CommonHelper.setDefaultItemAnimator(rcyShiftFinishDesc);
            rcyShiftFinishDesc.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        } else {
            txtTotalNotes.setText("Notes:" + shiftFinishModelArrayList.size());
            rcyShiftFinishDesc.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:

                // Runs of whitespace collapse to one space, so input made only of spaces or
                // newlines becomes " " and fails the check below, as does empty input. Text such
                // as "  fix pump " passes, and the model later takes the trimmed text from the
                // field itself.
                String strValue = edtShiftNotesDesc.getText().toString().replaceAll("\\s+", " ");
                if (strValue.equalsIgnoreCase(" ") || strValue.equalsIgnoreCase("")) {
                    CommonHelper.showToastFromResource(mContext, R.string.str_shift_report_add_validation, mContext, Toast.LENGTH_LONG);
                } else {

                    if (strBtnType.equalsIgnoreCase("add")) {
                        // One fresh random id fills both id arguments of the new model; after a
                        // successful post, the response handler sets the server's id on it through
                        // setStrsSiftGuid.
                        String strGuid = UUID.randomUUID().toString();
                        model = new ShiftHandOverModel(strGuid, strTeamId, strTeamName, strGuid, CommonHelper.getTrimmedEditText(edtShiftNotesDesc), "POSTED", false, false, true);
                        // Online, the note is posted and the list is fetched again from the server
                        // once the post succeeds. Offline, the note is stored in the local
                        // database and the list is rebuilt from that database's notes for this
                        // team, so it shows at once.
                        if (Utils.isOnline(mContext)) {

                            callShiftHandOverService();
                        } else {
                            helper.insertShiftHandoverPostedData(model);
                            shiftFinishModelArrayList = helper.getShiftNotesByTeam(strTeamId);
                            edtShiftNotesDesc.setText("");
                            setData();
                        }

                    }
                }
                break;
        }

    }

    /**
     * Needs arguments holding "team_id" and "team_name", and the team id must parse as an integer
     * for the list request. The shared list is replaced with an empty one before loading, because
     * callShiftNotesList only appends to it.
     */
    private void initView(View view) {
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        strTeamId = getArguments().getString("team_id");
        strTeamName = getArguments().getString("team_name");
        shiftFinishModelArrayList = new ArrayList<>();
        TextView txt_team_name = view.findViewById(R.id.txt_header_add_shift_name);
        txt_team_name.setText(strTeamName);
        ImageView img_asset_details_back = view.findViewById(R.id.img_add_shift_back);
        img_asset_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        txtNoDataFound = view.findViewById(R.id.txt_no_data_for_team);
        rcyShiftFinishDesc = view.findViewById(R.id.rcy_shift_finish_teams_desc);
        edtShiftNotesDesc = view.findViewById(R.id.edt_shift_notes_desc);
        txtTotalNotes = view.findViewById(R.id.txt_total_notes_size);
        btnAdd = view.findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        layoutBottom = view.findViewById(R.id.lyt_bottom);
        // When the stored manager flag is set, the bottom layout is hidden; if the flag was never
        // stored it reads false and the layout is shown.
        if (ApplicationSettings.read(Utils.IS_MANAGER, false)) {
            layoutBottom.setVisibility(View.GONE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
        }
        if (Utils.isOnline(mContext)) {
            callShiftNotesList();
        } else {
            shiftFinishModelArrayList = helper.getShiftNotesByTeam(strTeamId);
            setData();
        }

    }

    /**
     * Posts the note held in model as a new "mro.shift" record, carrying the team id, the stored
     * employee id (0 if none was stored) and the current time in UTC. The JSON is not sent as a
     * raw body but as the "values" form parameter next to "model". model must already have been
     * set by onClick.
     */
    public void callShiftHandOverService() {
        Calendar c = Calendar.getInstance();
        // Because the format uses UTC, a note sent at 14:05:00 local time in a UTC+2 zone is
        // reported with the time 12:05:00.
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdformat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strDate = sdformat.format(c.getTime());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", model.getStrShiftNotesName());
            jsonObject.put("maintenance_team_id", model.getStrShiftTeamId());
            jsonObject.put("reported_by", ApplicationSettings.read(Utils.EMPLOYEEID, 0));
            jsonObject.put("reported_on", strDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strRequestBody = jsonObject.toString();
        String strUrl = WebserviceEndpoints.CREATE_URL_V4;
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Before parsing, the success handler writes a timestamp, the model name
                        // and the JSON that was sent to the diagnostics file on internal storage.
                        StringBuilder diagnosticsStringBuilder = new StringBuilder("\n");
                        CommonHelper.appendDateTimePrefix("\nManual Success \nmodel \"mro.shift\nvalues ", diagnosticsStringBuilder);

                        String strTempRequestBody = RequestParams.appendWithSeparator(diagnosticsStringBuilder, strRequestBody, "\n");
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strTempRequestBody, mContext);
                        try {
                            JSONObject mainObject = new JSONObject(response);

                            JSONArray jsonArray = mainObject.getJSONArray("data");
                            // Expects "data" to be an array whose first item is the new record's
                            // id; a missing array throws the JSONException caught below.
                            String strShiftEntryId = jsonArray.getString(0);

                            // Only the model object receives the server id; the list on screen is
                            // rebuilt from the server below, not from this model.
                            model.setStrsSiftGuid(strShiftEntryId);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        edtShiftNotesDesc.setText("");
                        // The list is replaced before the refetch because callShiftNotesList
                        // appends to it; keeping the old list would show every note twice.
                        shiftFinishModelArrayList = new ArrayList<>();
                        callShiftNotesList();


                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On failure the note text stays in the input field, and a diagnostics
                        // text made of the time, the error and the request JSON is written to the
                        // file and kept in Utils.strErrorMsgData.
                        StringBuilder diagnosticsStringBuilder = new StringBuilder("\n");
                        diagnosticsStringBuilder.append(Utils.getCurrentDateTime())
                                .append("\n==> Manual Error ==>")
                                .append(error.toString())
                                .append("model \"mro.shift\nvalues ");

                        String strTempRequestBody = RequestParams.appendWithSeparator(diagnosticsStringBuilder, strRequestBody, "\n");
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strTempRequestBody, mContext);
                        Utils.strErrorMsgData = strTempRequestBody;


                    }
                }

        ) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.createParams("model", "mro.shift");
                params.put("values", strRequestBody);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }

        };

        // Waits up to 300000 ms for a reply; with a maximum of -1 retries the request is never
        // resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Fetches this team's notes, newest first by creation date, asking only for each note's name
     * and state. Results are appended to the shared list, so callers reset it first; an empty
     * result or a failed request leaves the list on screen unchanged.
     */
    public void callShiftNotesList() {
        String strUrl = WebserviceEndpoints.ISEARCH_URL_V4;
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject mainObject = new JSONObject(response);
                            JSONArray jsonArray = mainObject.optJSONArray("data");
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    String strShiftNotesId = jsonObject.optString("name");
                                    String strShiftStatus = jsonObject.optString("state");
                                    boolean isAntes = false;
                                    // Any state other than ACCEPTED, in any letter case, leaves
                                    // the flag false.
                                    if (strShiftStatus.equalsIgnoreCase("ACCEPTED")) {
                                        isAntes = true;
                                    } else {
                                        isAntes = false;
                                    }
                                    // Only the note text and the accepted flag come from the
                                    // server; the id and team arguments are empty strings.
                                    ShiftHandOverModel model = new ShiftHandOverModel("", "", "", "", strShiftNotesId, "", isAntes, false, false);
                                    shiftFinishModelArrayList.add(model);
                                }
                                setData();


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
                    }
                }
        ) {

            @Override
            public Map<String, String> getParams() {


                // For team id "12" the domain becomes [["maintenance_team_id","=",12]], with the
                // id sent as a number rather than a string.
                int intMaintenanceId = Integer.parseInt(strTeamId);
                JSONArray jsonarray = new JSONArray();
                jsonarray.put("maintenance_team_id");
                jsonarray.put("=");
                jsonarray.put(intMaintenanceId);
                JSONArray array = new JSONArray();
                array.put(jsonarray);


                Map<String, String> params = RequestParams.createParams("model", "mro.shift");
                params.put("domain", array.toString());
                params.put("fields", "[\"name\",\"state\"]");
                params.put("order", "create_date DESC");
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = APIHeaderData.constructHeaderData();

                return headers;
            }


        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);


    }


    /**
     * initView must run here, before any click or setData call, because it assigns the shared
     * static views and the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_shift_notes, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on each start: if the device does not set its time automatically, the settings
        // dialog is shown. The reported_on time sent with a note is read from the device clock.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
    }
}
