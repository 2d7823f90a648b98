/*
 * Shows one PPM event, passed in the fragment arguments as a PPMModel, and lets the user open the
 * work order behind each of its assets. initView fills the header, date, time range and completion
 * status from the model, then getPPMListOrders fetches the event's assets with a GET request and
 * appends them to the list that the adapter renders. When a row is tapped, the adapter calls
 * onClickPPMDetails with that asset's first order id. A non-zero id starts callMORService, which
 * POSTs a search for that order, turns the result into an OrdersBean, saves it locally unless it
 * is a draft, and navigates to the work order details screen. Both requests share the mDialog
 * field for their loading dialog.
 */
package com.telvavan.ppm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.Navigation;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.ppm.adapter.PPMAssetDetailsAdapter;
import com.telvavan.ppm.model.PPMAssetDetailsModel;
import com.telvavan.ppm.model.PPMModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.OrdersBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import query.RequestParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's row-click listener. Because of this, onClickPPMDetails is the only path
 * into callMORService in this class.
 */
public class DailyPPMDetailsActivity extends Fragment implements PPMAssetDetailsAdapter.OnPPMWorkOrderListener{

    /**
     * The general-info body and the asset count and status section. The first is collapsed by its
     * header tap; the second is shown or hidden from the model's counts.
     */
    LinearLayout layoutGeneralInfo, layoutAssetCountDetails;

    RelativeLayout generalinfoLayout, assetinfoLayout;
    /**
     * These expand flags start true, matching visible sections. Each header tap flips its flag and
     * toggles the section it controls.
     */
    boolean ISGENERALINFO=true;
    boolean ASSETINFO=true;
    PPMModel model;
    /**
     * Copied from the model in initView. It is the event id sent in the asset request.
     */
    int PPMId;
    RecyclerView recyclerView;
    /**
     * Created empty in initView and handed by reference to the adapter. Rows appear when the
     * response appends to this same list and calls notifyDataSetChanged.
     */
    private ArrayList<PPMAssetDetailsModel> ppmAssetDetailsList;
    private PPMAssetDetailsAdapter mAdapter;
    /**
     * Holds whichever loading dialog was shown last. A second request overwrites it, so each
     * callback closes the dialog current at response time.
     */
    private Dialog mDialog;
    TextView txtNodataFound;
    private PPMAssetDetailsModel modelAsset;
    /**
     * Kept so callMORService can find the NavController after the response arrives.
     */
    View view;
    private Context mContext;
    /**
     * Overwritten for each order parsed in callMORService. Its ids are read back right away for
     * the navigation arguments.
     */
    OrdersBean bean;
    private DatabaseHelper helper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext and helper must be set before initView, because initView and the request
        // callbacks read both.
        view = inflater.inflate(R.layout.daily_front_desk, container, false);
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        initView(view);
        return view;
    }

    /**
     * Wires every view on the screen. It fills them from the argument model and starts the asset
     * request, so it needs mContext already set.
     */
    private void initView(View v) {
        generalinfoLayout=v.findViewById(R.id.general_info_title);
        assetinfoLayout=v.findViewById(R.id.asset_info_title);
        recyclerView=v.findViewById(R.id.rc_ppm_asset);

        layoutGeneralInfo = v.findViewById(R.id.layout_general_info);
        layoutAssetCountDetails = v.findViewById(R.id.layout_asset_count_details);

        // Requires arguments holding a PPMModel under "model_data". Every later line in this
        // method reads from that model.
        model= (PPMModel) getArguments().getSerializable("model_data");
       TextView txtPPMName=v.findViewById(R.id.txt_header_ppmname);
        txtPPMName.setText(model.getStrPPMName());

       TextView  txtPPMDate=v.findViewById(R.id.txt_ppm_date);
        // The start date is converted from UTC to local time before being formatted as the event's
        // date label.
        txtPPMDate.setText(Utils.getPPMDetailsTime(Utils.convertUTCtoLocalTimeFormart(model.getStrStartDate())));

      TextView  txtStartEndTime=v.findViewById(R.id.txt_start_end_time);
       // Start and end times are each converted to local time and formatted, then joined with a
       // single space.
       txtStartEndTime.setText(Utils.getPPMListTime(Utils.convertUTCtoLocalTimeFormart(model.getStrStartDate())) + " " + Utils.getPPMListTime(Utils.convertUTCtoLocalTimeFormart(model.getStrEndDate())));

      TextView  txtPPMStatus=v.findViewById(R.id.txt_status_info);
      ImageView imgViewStatus = v.findViewById(R.id.img_staus);

      txtNodataFound = v.findViewById(R.id.txt_no_orders_found);

        // The bar's maximum is the total order count and its progress is total minus in-progress.
        // For example, total 10 with 4 in progress sets the bar to 6 of 10.
        ProgressBar progress_value = v.findViewById(R.id.bar_value);
        progress_value.setMax(model.getTotalCount());
        progress_value.setProgress(model.getTotalCount() - model.getInprogressCount());

        // With no orders, the whole count section is hidden and the status text and icon stay as
        // in the layout.
        if(model.getTotalCount() == 0) {
            layoutAssetCountDetails.setVisibility(View.GONE);
        } else {
            // Every order is completed, for example 5 of 5: the status reads "Completed 5/5 WO" in
            // green with the completed icon, and the bar is hidden. Otherwise, for example 3 of 5,
            // it reads "In Progress 3/5 WO" in the progress colour and the bar stays visible.
            if(model.getTotalCount() == model.getCompletedCount()) {
                layoutAssetCountDetails.setVisibility(View.VISIBLE);
                progress_value.setVisibility(View.GONE);
                txtPPMStatus.setText("Completed " + model.getCompletedCount() + "/" + model.getTotalCount() + " WO");
                CommonHelper.setTextViewColor(mContext, R.color.color_green, txtPPMStatus);
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ppm_completed_circle, imgViewStatus);
            } else {
                layoutAssetCountDetails.setVisibility(View.VISIBLE);
                progress_value.setVisibility(View.VISIBLE);
                txtPPMStatus.setText("In Progress " + model.getCompletedCount() + "/" + model.getTotalCount() + " WO");
                CommonHelper.setTextViewColor(mContext, R.color.colorProgressBar, txtPPMStatus);
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ppm_in_progress_circle, imgViewStatus);
            }
        }

        ppmAssetDetailsList = new ArrayList<>();
        // Read before the request is built, since getPPMListOrders puts this id into its URL.
        PPMId=model.getPpmID();

        // Passing this fragment as the listener routes row taps to onClickPPMDetails.
        mAdapter = new PPMAssetDetailsAdapter(mContext, ppmAssetDetailsList, DailyPPMDetailsActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        CommonHelper.setDefaultItemAnimator(recyclerView);
        // The list is still empty when this runs, so the cache size set here is zero. Rows added
        // later do not change it.
        recyclerView.setItemViewCacheSize(ppmAssetDetailsList.size());
        recyclerView.setAdapter(mAdapter);

        // Runs asynchronously. The header and back listeners below are attached before any
        // response is delivered.
        getPPMListOrders();

       TextView txtGeneralInfo=v.findViewById(R.id.txt_general_info_ppm);
        generalinfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When expanded, the body is hidden and the header shows a right arrow. When
                // collapsed, the body is shown and the header shows a drop-down arrow.
                if(ISGENERALINFO){
                    ISGENERALINFO=false;
                    layoutGeneralInfo.setVisibility(View.GONE);
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(mContext,R.drawable.ic_arrowor_rigth), null);
                }else{
                    ISGENERALINFO=true;
                    layoutGeneralInfo.setVisibility(View.VISIBLE);
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext,R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        TextView txtAssetInfo=v.findViewById(R.id.assetTitle);
        assetinfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the asset list the same way. A successful asset response also sets the
                // list visible, whatever this flag holds.
                if(ASSETINFO){
                    ASSETINFO=false;
                    recyclerView.setVisibility(View.GONE);
                    txtAssetInfo.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(mContext,R.drawable.ic_arrowor_rigth), null);
                }else{
                    ASSETINFO=true;
                    recyclerView.setVisibility(View.VISIBLE);
                    txtAssetInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext,R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        ImageView imgBack = v.findViewById(R.id.img_ppm_details_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity returns null once the fragment is detached, so the back tap then
                // does nothing.
                if(getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * Loads the assets of event PPMId and appends one row per asset to ppmAssetDetailsList. A
     * non-empty response shows the list; an empty one shows the no-data text. The loading dialog
     * is closed on success, on a parse failure and on a network error.
     */
    private void getPPMListOrders() {

        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        // The event id is appended straight onto the endpoint string. For example, PPMId 42 ends
        // the URL with "ppm_event_id=42".
        String ppmEventListUrl = WebserviceEndpoints.PPM_ORDERS_LIST_URL_V4 + "ppm_event_id=" + PPMId;

        StringRequest ppmEventReq = new StringRequest(Request.Method.GET, ppmEventListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects a body shaped like {"data":{"assets":[...]}}. Each asset
                            // holds name fields and an "orders" array.
                            JSONObject resObj = new JSONObject(response);

                            JSONObject dataObj = resObj.optJSONObject("data");
                            JSONArray arrayAsset = dataObj.optJSONArray("assets");

                            // Shows the list and hides the no-data text only when at least one
                            // asset came back. An empty array swaps the two.
                            if (arrayAsset.length() > 0) {
                                txtNodataFound.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i = 0; i < arrayAsset.length(); i++) {

                                    JSONObject objAsset = arrayAsset.optJSONObject(i);

                                    String strEquipmentName = "";
                                    String strEquipmentNumber = "";
                                    String strEquipmentStatus = "";

                                    // optString yields "" for a missing key. An asset without an
                                    // equipment name therefore falls back to the space's name,
                                    // number and category type, which fill the same three row
                                    // fields.
                                    if (!objAsset.optString("equipment_name").equalsIgnoreCase("")) {
                                        strEquipmentName = objAsset.optString("equipment_name");
                                        strEquipmentNumber = objAsset.optString("equipment_number");
                                        strEquipmentStatus = objAsset.optString("equipment_state");
                                    } else {
                                        strEquipmentName = objAsset.optString("space_name");
                                        strEquipmentNumber = objAsset.optString("space_number");
                                        strEquipmentStatus = objAsset.optString("space_category_type");
                                    }

                                    // Only the first order's id is kept. An asset with an empty
                                    // orders array gets 0, which onClickPPMDetails treats as no
                                    // generated work order.
                                    JSONArray orderArray = objAsset.optJSONArray("orders");

                                    int orderId = 0;
                                    if(orderArray.length() > 0) {
                                        orderId = orderArray.optJSONObject(0).optInt("id");
                                    }

                                    modelAsset = new PPMAssetDetailsModel(strEquipmentName, strEquipmentNumber, strEquipmentStatus, orderId);
                                    // Rows are appended, not replaced. The list only starts empty
                                    // because initView creates a new one each time the view is
                                    // built.
                                    ppmAssetDetailsList.add(modelAsset);

                                }
                                // The adapter is told once, after the loop, that the data changed.
                                mAdapter.notifyDataSetChanged();
                            } else {
                                txtNodataFound.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                            // The dialog is closed here on the success path. The catch block and
                            // the error listener below repeat the same close.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built afresh for each request from APIHeaderData.
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        // Sets a 30 second timeout. With a negative maximum retry count, Volley's retry check
        // fails on the first timeout, so the request is never retried.
        ppmEventReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(ppmEventReq);
    }

    /**
     * Looks up one work order by id, parses each returned record into an OrdersBean and opens the
     * details screen for it. It runs only when the network check passes; otherwise it shows an
     * alert and sends nothing.
     */
    public void callMORService(final int MORId) {

        if (Utils.isNetworkAvailable(mContext)) {

            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();

            // This is a form POST; the query itself is built in getParams further down.
            String serviceUrl = WebserviceEndpoints.ISEARCH_URL_V2;

            StringRequest orderWOReq = new StringRequest(Request.Method.POST, serviceUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject dataObj = new JSONObject(response);

                                JSONArray arrayOrder = dataObj.optJSONArray("data");
                                // An empty or missing "data" array only dismisses the dialog, so
                                // the user stays on this screen with no message.
                                if (dataObj.optJSONArray("data") != null && dataObj.optJSONArray("data").length() > 0) {
                                    String assetRef = "";

                                    // The domain in getParams matches a single id. Each record
                                    // returned is parsed, stored and navigated to inside this
                                    // loop.
                                    for (int i = 0; i < arrayOrder.length(); i++) {
                                        JSONObject obj = arrayOrder.optJSONObject(i);
                                        String strOrderName = obj.optString("display_name");

                                        String strDescription = obj.optString("cause");
                                        // optString turns a JSON boolean false into the string
                                        // "false", which is how empty fields arrive. That value is
                                        // mapped to "" here and in the similar checks below.
                                        strDescription = strDescription.equalsIgnoreCase("false") ? "" : strDescription;

                                        String strTeamId= "";
                                        String strTeam = "";
                                        JSONObject teamObj = obj.optJSONObject("maintenance_team_id");
                                        if(teamObj != null) {
                                            strTeamId = teamObj.optString("id");

                                            // getString, unlike optString, throws JSONException if
                                            // "name" is absent, which sends the whole response to
                                            // the catch block.
                                            strTeam = teamObj.getString("name");
                                            strTeam = strTeam.equalsIgnoreCase("false") ? "" : strTeam;
                                        }

                                        String strDate = obj.optString("date_scheduled");
                                        strDate = Utils.convertUTCtoLocalTimeFormart(strDate);

                                        String strStatus = obj.optString("state");

                                        String strAssetTagName = obj.optString("type_category");

                                        String location = "";
                                        JSONObject locationObj = obj.optJSONObject("equipment_location_id");
                                        if(locationObj != null) {
                                            location = locationObj.optString("name");
                                            location = location.equalsIgnoreCase("false") ? "" : location;
                                        }

                                        String strAssetCategory = obj.optString("priority");

                                        String strCustomer = "";
                                        JSONObject empObj = obj.optJSONObject("employee_id");
                                        if(empObj != null){
                                            strCustomer = empObj.optString("name");
                                            strCustomer = strCustomer.equalsIgnoreCase("false") ? "" : strCustomer;
                                        }

                                        // The id of each check list object is collected into a
                                        // flat JSON array string. For example, [{"id":7},{"id":9}]
                                        // becomes "[7,9]", and no entries gives "[]".
                                        JSONArray checkListIDsArray = obj.optJSONArray("check_list_ids");
                                        JSONArray checkListIDArray = new JSONArray();
                                        for (int k = 0; k < checkListIDsArray.length(); k++) {
                                            JSONObject check_lst_obj=checkListIDsArray.optJSONObject(k);
                                            checkListIDArray.put(check_lst_obj.optInt("id"));
                                        }
                                        String check_list_ids="[]";
                                        if (checkListIDArray.length()>0){
                                            check_list_ids=checkListIDArray.toString();
                                        }
                                        // Both branches only log the result; neither affects the
                                        // bean.
                                        if (!check_list_ids.equals("[]")){
                                            Log.d("iiii ",""+check_list_ids);
                                        }else{
                                            Log.d("iiii1 ",""+check_list_ids);
                                        }

                                        boolean at_start_mro = obj.optBoolean("at_start_mro");
                                        boolean at_done_mro = obj.optBoolean("at_done_mro");
                                        boolean at_review_mro = obj.optBoolean("at_review_mro");

                                        String assetName = "";
                                        String customerReference = "";
                                        String equipmentSequence = "";
                                        String fifthColumnName = "";
                                        boolean isLocation = false;

                                        // For type_category "equipment", the name, customer
                                        // reference and sequence come from equipment_id, the
                                        // reference also fills fifthColumnName, and isLocation
                                        // becomes true. For any other type, asset_id supplies the
                                        // name and sequence and also replaces location with the
                                        // asset name.
                                        if(strAssetTagName.equalsIgnoreCase("equipment")) {
                                            JSONObject equipmentObj=obj.optJSONObject("equipment_id");
                                            if(equipmentObj != null && equipmentObj.length()>0) {
                                                assetName = equipmentObj.optString("name");
                                                customerReference = equipmentObj.optString("customer_reference");
                                                // assetRef is declared outside the loop, so a record
                                                // with no equipment or asset object keeps the value
                                                // left by the previous record.
                                                assetRef = equipmentObj.optString("id");
                                                equipmentSequence = obj.optString("equipment_seq");
                                                fifthColumnName = customerReference;
                                                isLocation = true;
                                            }
                                        } else {
                                            JSONObject assetObj=obj.optJSONObject("asset_id");
                                            if(assetObj != null && assetObj.length()>0) {
                                                assetName = assetObj.optString("name");
                                                location = assetObj.optString("name");
                                                assetRef = assetObj.optString("id");
                                                equipmentSequence = obj.optString("asset_seq");
                                            }
                                        }

                                        int orderid = obj.optInt("id");
                                        String maintenanceType = obj.optString("maintenance_type");

                                        // Execution dates arrive as "false" when unset. Those
                                        // become "" instead of being passed to the UTC conversion.
                                        String strStartExecution = obj.optString("date_start_execution");
                                        if (!strStartExecution.equalsIgnoreCase("false")) {
                                            strStartExecution = Utils.convertUTCtoLocalTimeFormart(strStartExecution);
                                        }else{
                                            strStartExecution = "";
                                        }
                                        String strEndExecution = obj.optString("date_execution");
                                        if (!strEndExecution.equalsIgnoreCase("false")) {
                                            strEndExecution = Utils.convertUTCtoLocalTimeFormart(strEndExecution);
                                        } else{
                                            strEndExecution = "";
                                        }

                                        // Done is disabled for every state except "ready",
                                        // compared case-insensitively. Review is never disabled
                                        // here.
                                        boolean disableDone = true;
                                        if (strStatus.equalsIgnoreCase("ready")) {
                                            disableDone = false;
                                        }
                                        boolean disableReview = false;

                                        // companyName keeps the raw value. The "false" check only
                                        // clears assetName: a company name of "false" empties
                                        // assetName, and any other value leaves it unchanged.
                                        JSONObject compObj = obj.optJSONObject("company_id");
                                        String companyName = "";
                                        if(compObj!=null) {
                                            companyName = compObj.optString("name");
                                            assetName = companyName.equalsIgnoreCase("false") ? "" : assetName;
                                        }

                                        // Message ids are flattened exactly like check list ids,
                                        // giving "[]" when there are none.
                                        JSONArray msgIdsArray = obj.optJSONArray("message_ids");
                                        JSONArray workorderMessageIds = new JSONArray();
                                        for (int k=0;k<msgIdsArray.length();k++){
                                            JSONObject msgIdsObj=msgIdsArray.optJSONObject(k);
                                            workorderMessageIds.put(msgIdsObj.optInt("id"));
                                        }
                                        String messageIds = "[]";
                                        if (workorderMessageIds.length()>0){
                                            messageIds=workorderMessageIds.toString();
                                        }

                                        // The help desk object's id is passed to the bean as
                                        // team_id, separately from the maintenance team id held in
                                        // strTeamId.
                                        String team_id="";
                                        JSONObject helpdesk_id_obj =obj.optJSONObject("help_desk_id");
                                        if(helpdesk_id_obj != null && helpdesk_id_obj.length()>0) {
                                            team_id= helpdesk_id_obj.optString("id");
                                            team_id = team_id.equalsIgnoreCase("false") ? "" : team_id;
                                        }

                                        boolean enforce_time = obj.optBoolean("enforce_time");
                                        // Always false here and passed through to the bean as is.
                                        boolean start_stop_enforce_time = false;

                                        JSONObject pause_reason_obj =obj.optJSONObject("pause_reason_id");
                                        String reason = "";
                                        String reason_id = "";
                                        String reason_name = "";
                                        // The reason text is read from the order itself, and the
                                        // id and name from pause_reason_id. A missing id or name
                                        // there throws JSONException, since getString is used.
                                        if(pause_reason_obj != null && pause_reason_obj.length()>0) {
                                            reason=obj.optString("reason");
                                            reason_id= pause_reason_obj.getString("id");
                                            reason_name= pause_reason_obj.getString("name");
                                            reason_name = reason_name.equalsIgnoreCase("false") ? "" : reason_name;
                                        }

                                        boolean isQrScanAtStart = obj.optBoolean("is_qr_scan_at_start");
                                        boolean isQrScanAtDone = obj.optBoolean("is_qr_scan_at_done");
                                        boolean isCorrectiveQrStart = obj.optBoolean("is_corrective_qr_start");
                                        boolean isCorrectiveQrDone = obj.optBoolean("is_corrective_qr_done");
                                        boolean isSlaScoreQrStart = obj.optBoolean("is_sla_score_qr_start");
                                        boolean isSlaScoreQrDone = obj.optBoolean("is_sla_score_qr_done");
                                        boolean isIncidentQrStart = obj.optBoolean("is_incident_qr_start");
                                        boolean isIncidentQrDone = obj.optBoolean("is_incident_qr_done");

                                        boolean isNfcScanAtStart = obj.optBoolean("is_nfc_scan_at_start");
                                        boolean isNfcScanAtDone = obj.optBoolean("is_nfc_scan_at_done");
                                        boolean isCorrectiveNfcStart = obj.optBoolean("is_corrective_nfc_start");
                                        boolean isCorrectiveNfcDone = obj.optBoolean("is_corrective_nfc_done");
                                        boolean isSlaScoreNfcStart = obj.optBoolean("is_sla_score_nfc_start");
                                        boolean isSlaScoreNfcDone = obj.optBoolean("is_sla_score_nfc_done");
                                        boolean isIncidentNfcStart = obj.optBoolean("is_incident_nfc_start");
                                        boolean isIncidentNfcDone = obj.optBoolean("is_incident_nfc_done");

                                        String issueType = obj.optString("issue_type");

                                        // parts_lines ids are flattened like the others. Here the
                                        // array is always converted to a string, so no parts gives
                                        // "[]" through toString.
                                        JSONArray partsLinesArray = obj.optJSONArray("parts_lines");
                                        JSONArray partsLineArray = new JSONArray();
                                        for (int k = 0; k < partsLinesArray.length(); k++) {
                                            JSONObject parts_array=partsLinesArray.optJSONObject(k);
                                            partsLineArray.put(parts_array.optInt("id"));
                                        }
                                        String parts_line_ids= partsLineArray.toString();
                                        Log.i("PARTS_LINE_IDS",parts_line_ids);

                                        // Reuses the equipment_location_id object read earlier.
                                        // Its id becomes the bean's equipment location, and its
                                        // name already filled location.
                                        String equipment_location = "";
                                        if(locationObj != null && locationObj.length()>0) {
                                            equipment_location = locationObj.optString("id");
                                            equipment_location = equipment_location.equalsIgnoreCase("false") ? "" : equipment_location;
                                        }

                                        // Arguments are positional, so their order must match the
                                        // OrdersBean constructor. The literal false is passed in
                                        // the position after enforce_time.
                                        bean = new OrdersBean(orderid, strOrderName, strDescription, strTeam, strDate, strStatus,
                                                strAssetTagName, location,strAssetCategory, strCustomer, assetName, maintenanceType,
                                                strStartExecution,strEndExecution, disableDone, disableReview, start_stop_enforce_time,
                                                companyName, check_list_ids, assetRef, equipmentSequence, messageIds,
                                                at_start_mro, at_done_mro, at_review_mro, strTeamId, team_id,
                                                enforce_time, false, reason, reason_id,
                                                reason_name, isQrScanAtStart, isQrScanAtDone, isCorrectiveQrStart,
                                                isCorrectiveQrDone, isSlaScoreQrStart, isSlaScoreQrDone, isIncidentQrStart,
                                                isIncidentQrDone, isNfcScanAtStart, isNfcScanAtDone, isCorrectiveNfcStart,
                                                isCorrectiveNfcDone, isSlaScoreNfcStart, isSlaScoreNfcDone, isIncidentNfcStart,
                                                isIncidentNfcDone, issueType, parts_line_ids, equipment_location,
                                                isLocation, fifthColumnName);

                                        // Non-draft orders are written to the local database
                                        // before navigating; drafts are only used for navigation.
                                        // The comparison ignores case.
                                        if (!strStatus.equalsIgnoreCase("draft")) {
                                            helper.insertOrderDeteails(bean);
                                        }

                                        // The details screen receives the bean's order id as a
                                        // string and its unique id as an int. currentAssetId is
                                        // fixed at 0.
                                        Bundle mArgs = new Bundle();
                                        mArgs.putString("orderId", bean.getmOrderId());
                                        mArgs.putInt("OrderUniqId", bean.getmId());
                                        mArgs.putInt("currentAssetId", 0);

                                        // Uses the view stored in onCreateView. findNavController
                                        // only finds a controller if that view is still attached
                                        // inside a navigation host.
                                        Navigation.findNavController(view).navigate(R.id.action_ppm_lists_details_to_viewWorkOrdersDetails, mArgs);
                                    }

                                    // The dialog is closed only after every record has been parsed
                                    // and navigated to.
                                    if (mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    mDialog.hide();

                                } else {
                                    if (mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    mDialog.hide();
                                }
                            } catch (JSONException e) {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    Log.d("Error", error.toString());
                    // Timeouts and connection failures carry no response body
                    if (error.networkResponse == null) {
                        return;
                    }
                    // The body is decoded as UTF-8, and its "error" object is fetched but not
                    // used. The parse only gates the toast: a non-JSON body throws and skips it,
                    // while a JSON body is shown raw.
                    String responseBody = null;
                    try {
                        responseBody = new String(error.networkResponse.data, "utf-8");
                        new JSONObject(responseBody).optJSONObject("error");
                        Toast.makeText(mContext, responseBody, Toast.LENGTH_LONG).show();
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.createParamMap("model","mro.order");
                    // Builds a domain matching one id. For example, MORId 57 gives
                    // [["id","=",57]].
                    String obj="[["+"\"id\""+","+"\"="+"\","+MORId+"]]";
                    params.put("domain",obj);
                    params.put("groupby ","[\"company_id\"]");
                    // Orders the results by planned date, newest first.
                    params.put("orderby","date_planned DESC");
                    // Requests scalar fields by name and related records as pairs of a field and
                    // its sub-fields. The parser above reads these keys, so a key added there must
                    // also be listed here, or it will come back missing.
                    params.put("fields","[\"id\",\"display_name\",\"cause\",\"date_scheduled\",\"state\",\"type_category\",\"priority\",\"equipment_seq\",\"asset_seq\",\"maintenance_type\",\"date_start_execution\",\"date_execution\",\"at_start_mro\",\"at_done_mro\",\"at_review_mro\",\"enforce_time\",\"reason\",\"is_qr_scan_at_start\",\"is_qr_scan_at_done\",\"is_corrective_qr_start\",\"is_corrective_qr_done\",\"is_sla_score_qr_start\",\"is_sla_score_qr_done\",\"is_incident_qr_start\",\"is_incident_qr_done\",\"is_nfc_scan_at_start\",\"is_nfc_scan_at_done\",\"is_corrective_nfc_start\",\"is_corrective_nfc_done\",\"is_sla_score_nfc_start\",\"is_sla_score_nfc_done\",\"is_incident_nfc_start\",\"is_incident_nfc_done\",\"issue_type\",(\"maintenance_team_id\", [\"id\", \"name\"]),(\"equipment_location_id\", [\"id\", \"name\"]),(\"employee_id\", [\"id\", \"name\"]),(\"equipment_id\", [\"id\", \"name\", \"customer_reference\"]),(\"asset_id\", [\"id\", \"name\"]),(\"company_id\", [\"id\", \"name\"]),(\"help_desk_id\", [\"id\", \"name\"]),(\"pause_reason_id\", [\"id\", \"name\"]),[\"check_list_ids\", [\"id\"]],[\"message_ids\", [\"id\"]],[\"parts_lines\", [\"id\"]]]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };
            // Uses the same 30 second, no-retry policy as the asset request.
            orderWOReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(orderWOReq);
        } else {
            // Without a network connection, only an alert with the internet title and message is
            // shown.
            String title = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, title, 1);
        }
    }

    /**
     * Called by the adapter with a row's order id. The value 0 marks an asset whose first order is
     * missing, so it only shows a toast instead of starting the search.
     */
    @Override
    public void onClickPPMDetails(int WorkOrderId) {

        if (WorkOrderId == 0) {
            Toast.makeText(mContext, "Work order is not yet generated", Toast.LENGTH_LONG).show();
        } else {
            callMORService(WorkOrderId);
        }
    }

}
