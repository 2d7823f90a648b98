/*
 * Shows scheduled orders in a RecyclerView list, where group entries become header rows and other
 * entries become order rows with status text and three approval icons. getItemViewType picks the
 * row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from
 * the shared list arrObj. A tap on a row goes through constructData, which uses the order's state
 * and the stored vendor role to open the details screen, show a toast, or call callMORService.
 * That method posts a search request for one order, builds an OrdersBean from the reply, stores
 * non-draft orders through DatabaseHelper, and opens the work-order details screen. A tap on the
 * pass button opens the vendor pass list for that row's order.
 */
package com.telvavan.scheduledorders.adapter;

import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.scheduledorders.model.FeatureStatus;
import com.telvavan.scheduledorders.model.ScheduledOrdersGroup;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.OrdersBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class ScheduledOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    Context          mContext;
    private          Dialog                     mDialog;
    int              offset  = 0;
    private          int offsetCat   = 0;
    /**
     * Backing list for every row; the constructor keeps the caller's list object, and entries that
     * are ScheduledOrdersGroup instances are drawn as headers while the rest are drawn as orders.
     */
    ArrayList<FeatureStatus> arrObj;
    /**
     * Built once per adapter from the constructor's context and used only to save orders fetched
     * by callMORService.
     */
    DatabaseHelper   helper;
    /**
     * Holds the last order parsed in callMORService; each parsed record overwrites it before it is
     * saved and its ids are passed on.
     */
    OrdersBean bean;
    SpaceDetailsModel  spaceDetailsModel;

    /**
     * Keeps the list and context and opens the database helper, so the context must outlive the
     * adapter's callbacks, which use it for dialogs and toasts.
     */
    public ScheduledOrdersAdapter(Context context, ArrayList<FeatureStatus> list) {
        this.arrObj    = list;
        this.mContext  = context;
        helper = new DatabaseHelper(context);
    }

    /**
     * Turns a view type from getItemViewType into a holder: 111 gets the header layout, and any
     * other value, including the -1 error code, gets an order row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = null;
        try {

            // Inflating the row layout first leaves v set even if a later inflate throws, so the
            // catch block can still wrap a real view in an order-row holder.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_scheduled_orders_row, parent, false);

            if (viewType == 111) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_smartlogger, parent, false);
                return new HeaderViewHolder(v);
            }

            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_scheduled_orders_row, parent, false);
            return new HolderQuestionPaper(v);
        } catch (Exception e) {
            Log.d("Er", "CheckListAdapter Rv.Vh " + e.getMessage());
            return new HolderQuestionPaper(v);
        }


    }

    /**
     * Returns 111 for a group entry and 0 for an order entry; -1 comes back only when the lookup
     * throws, for example when the position is outside the list.
     */
    @Override
    public int getItemViewType(int position) {
        boolean isHeader = false;
        try {
            isHeader = isHeader(position);
            if (isHeader)
                return 111;
            else
                return 0;

        } catch (Exception e) {
            CommonHelper.logException(e, "CheckListAdapter getItem ", "Er");
        }
        return -1;
    }


    /**
     * A row is a header exactly when its list entry is a ScheduledOrdersGroup, so moving an entry
     * between the two kinds changes its layout at the next bind.
     */
    public boolean isHeader(int position) {
        if (arrObj.get(position) instanceof ScheduledOrdersGroup)
            return true;
        else
            return false;
    }


    /**
     * Binds by holder type rather than by re-reading the entry, which works because holders were
     * created from the same isHeader test on the same list.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {

            // The cast holds because a HeaderViewHolder is only created for positions whose entry
            // is a ScheduledOrdersGroup.
            String s = ((ScheduledOrdersGroup) arrObj.get(position)).getGroup();

           if(s.equalsIgnoreCase(""))
           {
               ((HeaderViewHolder) holder).tvHeader.setVisibility(View.GONE);
           }
           else
           {
               ((HeaderViewHolder) holder).tvHeader.setVisibility(View.GONE);

           }

        } else {
            // Any exception while filling an order row, such as a null field or an empty status
            // string, is logged below and leaves the rest of that row unset.
            try {

                ((HolderQuestionPaper)holder).txtFacilityname.setText(arrObj.get(position).getCompany());
                ((HolderQuestionPaper) holder).txtMORTypeStatus.setText( arrObj.get(position).getTimePeriod().equalsIgnoreCase("false") ?  "" : arrObj.get(position).getTimePeriod());
                ((HolderQuestionPaper)holder).txtEquName.setText(arrObj.get(position).getAssetName());
                ((HolderQuestionPaper)holder).txtLocation.setText(arrObj.get(position).getLocation());
                ((HolderQuestionPaper)holder).txtVendorName.setText(arrObj.get(position).getVendor());
                ((HolderQuestionPaper)holder).txtDate.setText(Utils.getTankerConvertedDateFormat(arrObj.get(position).getCreateDate()+":00"));
                ((HolderQuestionPaper)holder).txtOrderNumber.setText(arrObj.get(position).getOrderName());

                String status = "";
                // For any state other than draft (any letter case) the status label is hidden and
                // the create-pass button is shown; a draft shows its status and hides the button.
                if(!arrObj.get(position).getStatus().equalsIgnoreCase("draft"))
                {
                    if(arrObj.get(position).isVisitorPass())
                    {
                        ((HolderQuestionPaper) holder).txtStatus.setVisibility(View.GONE);
                        ((HolderQuestionPaper) holder).txtCreatePass.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        ((HolderQuestionPaper) holder).txtStatus.setVisibility(View.GONE);
                        ((HolderQuestionPaper) holder).txtCreatePass.setVisibility(View.VISIBLE);

                        // Capitalises the first letter and lowercases the rest, e.g. "DONE"
                        // becomes "Done" and "in_progress" becomes "In_progress"; an empty status
                        // throws here and is caught below.
                        status = arrObj.get(position).getStatus().substring(0, 1).toUpperCase() + arrObj.get(position).getStatus().substring(1).toLowerCase();
                        ((HolderQuestionPaper)holder).txtStatus.setText(status);
                    }
                }
                else
                {
                    ((HolderQuestionPaper)holder).txtStatus.setVisibility(View.VISIBLE);
                    ((HolderQuestionPaper) holder).txtCreatePass.setVisibility(View.GONE);
                    status = arrObj.get(position).getStatus().substring(0, 1).toUpperCase() + arrObj.get(position).getStatus().substring(1).toLowerCase();
                    ((HolderQuestionPaper)holder).txtStatus.setText(status);
                }
                // Each approval icon shows the pending image when its value equals "Draft"
                // ignoring case, and the tick image for any other value.
                if(arrObj.get(position).getManagerApproval().equalsIgnoreCase("Draft")) {
                    ((HolderQuestionPaper) holder).imgManagerApproval.setImageResource(R.drawable.ic_hs_scheduled_orders_pending);
                }
                else
                {
                    ((HolderQuestionPaper) holder).imgManagerApproval.setImageResource(R.drawable.ic_hs_smartlogger_tick);

                }

                if(arrObj.get(position).getCustomerApproval().equalsIgnoreCase("Draft")) {
                    ((HolderQuestionPaper) holder).imgCustomerApproval.setImageResource(R.drawable.ic_hs_scheduled_orders_pending);
                }
                else
                {
                    ((HolderQuestionPaper) holder).imgCustomerApproval.setImageResource(R.drawable.ic_hs_smartlogger_tick);
                }

                if(arrObj.get(position).getVendorApproval().equalsIgnoreCase("Draft")) {
                    ((HolderQuestionPaper) holder).imgVendorApproval.setImageResource(R.drawable.ic_hs_scheduled_orders_pending);
                }
                else
                {
                    ((HolderQuestionPaper) holder).imgVendorApproval.setImageResource(R.drawable.ic_hs_smartlogger_tick);
                }


            } catch (Exception e) {
                CommonHelper.logException(e, "getItem ", "Er");
            }


        }
    }

    /**
     * Holder for a group row; it only keeps the header text view found in the header layout.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        TextView tvHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tv_header);
        }
    }

    /**
     * Holder for an order row; it looks up its views once and wires both click listeners, which
     * read the current adapter position at click time rather than the position from binding.
     */
    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView txtFacilityname,txtMORTypeStatus,txtEquName,txtLocation,txtVendorName, txtStatus,txtCreatePass,txtDate,txtOrderNumber;
        ImageView imgManagerApproval;
        ImageView imgCustomerApproval;
        ImageView imgVendorApproval;

        public HolderQuestionPaper(View itemView) {
            super(itemView);
            txtFacilityname = (TextView) itemView.findViewById(R.id.facility_name_txt);
            txtMORTypeStatus = (TextView) itemView.findViewById(R.id.quarterly_status);
            txtEquName = (TextView) itemView.findViewById(R.id.equipment_name_txt);
            txtLocation = (TextView) itemView.findViewById(R.id.txt_location);
            txtVendorName = (TextView) itemView.findViewById(R.id.vendor_name);
            txtStatus = (TextView) itemView.findViewById(R.id.confirm_status_btn);
            imgManagerApproval = (ImageView) itemView.findViewById(R.id.img_manager_approval);
            imgCustomerApproval = (ImageView) itemView.findViewById(R.id.img_customer_approval);
            imgVendorApproval= (ImageView) itemView.findViewById(R.id.img_vendor_approval);
            txtCreatePass = (TextView) itemView.findViewById(R.id.create_visitor_pass);
            txtDate = (TextView) itemView.findViewById(R.id.txt_date);
            txtOrderNumber = (TextView) itemView.findViewById(R.id.txt_order_number);

            txtCreatePass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is being removed or not yet laid out reports NO_POSITION, and
                    // reading arrObj with it would fail, so the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Bundle bundle = new Bundle();
                    // Passes the order id, the asset name under the key "ordername", and the
                    // vendor id and name to the vendor pass list screen.
                    bundle.putInt("orderid", arrObj.get(getAdapterPosition()).getId());
                    bundle.putString("ordername", arrObj.get(getAdapterPosition()).getAssetName());
                    bundle.putInt("vendorid",arrObj.get(getAdapterPosition()).getGetVendorId());
                    bundle.putString("vendorname",arrObj.get(getAdapterPosition()).getVendor());

                    Navigation.findNavController(v).navigate(R.id.action_fragmentScheduledOrders_to_fragment_vendor_pass_list, bundle);
                }
            });
            // A tap anywhere else on the row goes to constructData with the position valid at the
            // moment of the tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;

                    constructData(position, view);
                }
            });


        }

    }

    /**
     * Routes a row tap: a draft order always opens the scheduled-order details; otherwise the
     * stored vendor role decides, and a role other than customer, vendor-manager or vendor leads
     * to no action.
     */
    private void constructData(int position, View view) {

        Bundle bundle;

        if(arrObj.get(position).getStatus().equalsIgnoreCase("draft")){
            bundle = new Bundle();
            bundle.putInt("id", arrObj.get(position).getId());
            Navigation.findNavController(view).navigate(R.id.action_fragmentScheduledOrders_to_fragment_scheduled_orders_details, bundle);
        }
        else {
            // The role is read from ApplicationSettings with an empty default, so a missing
            // setting matches none of the roles and the tap does nothing.
            if (ApplicationSettings.read(Utils.VENDOR_ROLE, "").equalsIgnoreCase("customer") ||
                    ApplicationSettings.read(Utils.VENDOR_ROLE, "").equalsIgnoreCase("vendor-manager")) {
                bundle = new Bundle();
                bundle.putInt("id", arrObj.get(position).getId());
                Navigation.findNavController(view).navigate(R.id.action_fragmentScheduledOrders_to_fragment_scheduled_orders_details, bundle);
            } else if (ApplicationSettings.read(Utils.VENDOR_ROLE, "").equalsIgnoreCase("vendor")) {
                // A vendor can open the work order only when a visitor pass exists; the order is
                // fetched in full first, and without a pass a long toast asks for one.
                if(arrObj.get(position).isVisitorPass()) {
                    callMORService(arrObj.get(position).getId(), view);
                }
                else
                {
                    Toast.makeText(mContext, "Create vendor pass and start to work on scheduled orders", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    /**
     * Fetches the full record of order MORId, saves it, and opens the work-order details screen;
     * the navigation uses the tapped view, so it depends on that view still being attached when
     * the reply arrives.
     */
    public void callMORService(int MORId, View view) {
        if (Utils.isNetworkAvailable(mContext)) {
            // The dialog is kept in the field mDialog so both response listeners can close it; a
            // second call before the first reply replaces the field's dialog.
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);

            mDialog.show();

            String reqUrl = WebserviceEndpoints.ISEARCH_URL_V2;

            // Volley runs both listeners below on the main thread, so the dialog and navigation
            // calls inside them touch the UI from the correct thread.
            Request<String> stringRequest = new StringRequest(Request.Method.POST, reqUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObjectResponse = new JSONObject(response);

                        // optJSONArray gives null when "data" is missing or not an array, and that
                        // case only closes the dialog without navigating.
                        JSONArray mORArray = jsonObjectResponse.optJSONArray("data");
                        if (mORArray != null && mORArray.length() > 0) {

                            // Kept across iterations when an order has no equipment or asset
                            String assetId = "";

                            // Each returned record is parsed, built into a bean, saved if not a
                            // draft, and navigated to, so the domain below limits the reply to the
                            // single requested id.
                            for (int i = 0; i < mORArray.length(); i++) {
                                JSONObject mObjOrders = mORArray.optJSONObject(i);

                                String orderName            = mObjOrders.optString("display_name");
                                String equipmentName        = mObjOrders.optString("cause");
                                // The literal text "false" in a text field is turned into an empty
                                // string; the same mapping is repeated for the team, location,
                                // assignee, dates, help desk, pause reason and location id below.
                                equipmentName               = equipmentName.equalsIgnoreCase("false") ? "" : equipmentName;
                                JSONObject teamNameObj      = mObjOrders.optJSONObject("maintenance_team_id");
                                String teamId               = "";
                                String teamName             = "";

                                if(teamNameObj != null)
                                {
                                    teamId              = teamNameObj.optString("id");
                                    // getString throws JSONException when "name" is absent, which
                                    // sends control to the catch block that closes the dialog
                                    // without navigating.
                                    teamName             = teamNameObj.getString("name");
                                    teamName             = teamName.equalsIgnoreCase("false") ? "" : teamName;


                                }

                                String scheduledDt          = mObjOrders.optString("date_scheduled");
                                // The scheduled time is converted from UTC to local time before it
                                // is stored; the execution dates below are converted the same way
                                // unless they read "false".
                                scheduledDt                 = Utils.convertUTCtoLocalTimeFormart(scheduledDt);
                                String status               = mObjOrders.optString("state");
                                String assertEquipSelector  = mObjOrders.optString("type_category");
                                JSONObject location         = mObjOrders.optJSONObject("equipment_location_id");
                                String locId                = "";
                                if(location != null)
                                {
                                    // locId takes the location's name, not its id; the numeric id
                                    // is read separately into locationId further down.
                                    locId               = location.optString("name");
                                    locId               = locId.equalsIgnoreCase("false") ? "" : locId;


                                }


                                String typeOfPriority       = mObjOrders.optString("priority");
                                JSONObject getAssignTo      = mObjOrders.optJSONObject("employee_id");
                                String assignTo             = "";
                                if(getAssignTo != null)
                                {
                                    assignTo                      = getAssignTo.optString("name");
                                    assignTo             = assignTo.equalsIgnoreCase("false") ? "" : assignTo;


                                }

                                // check list ids
                                JSONArray checkListJsonArray = mObjOrders.optJSONArray("check_list_ids");
                                JSONArray ids = new JSONArray();
                                // Collects each checklist id into a new array, e.g.
                                // [{"id":4},{"id":9}] becomes "[4,9]"; an entry with no id adds 0,
                                // and an empty list leaves the text "[]".
                                for(int z=0;z<checkListJsonArray.length();z++){
                                    JSONObject id2 = checkListJsonArray.optJSONObject(z);
                                    ids.put(id2.optInt("id"));
                                }
                                String checkListIds = "[]";

                                if(ids.length()>0){
                                    checkListIds = ids.toString();
                                }
                                // Only logs whether any checklist ids were found; both branches
                                // leave checkListIds unchanged.
                                if(!checkListIds.equals("[]"))
                                {
                                    Log.d("iiii ",""+checkListIds);
                                }
                                else
                                {
                                    Log.d("iiii1 ",""+checkListIds);
                                }

                                boolean assetsEquipFlag     = false;
                                String assetName            = "";
                                String seq                  = "";
                                String customerReference    = "";
                                // An order whose type_category is "equipment" takes its name, id,
                                // sequence and customer reference from equipment_id and sets the
                                // equipment flag; any other category reads asset_id instead.
                                if(assertEquipSelector.equalsIgnoreCase("equipment"))
                                {
                                    JSONObject getEquipName = mObjOrders.optJSONObject("equipment_id");
                                    if((getEquipName != null) && (getEquipName.length()>0))
                                    {

                                        assetsEquipFlag     = true;
                                        assetName           = getEquipName.optString("name");
                                        // assetId is set only when the related object is present
                                        // and non-empty, so a record without one keeps the value
                                        // from an earlier record in the loop.
                                        assetId             = getEquipName.optString("id");
                                        seq                 = mObjOrders.optString("equipment_seq");
                                        customerReference   = getEquipName.optString("customer_reference");


                                    }
                                }
                                else
                                {
                                    JSONObject getEquipName = mObjOrders.optJSONObject("asset_id");
                                    if((getEquipName != null) && (getEquipName.length()>0))
                                    {

                                        assetName           = getEquipName.optString("name");
                                        assetId             = getEquipName.optString("id");
                                        // For asset orders the location text is replaced by the
                                        // asset's name, overriding the value read from
                                        // equipment_location_id.
                                        locId               = getEquipName.optString("name");
                                        seq                 = mObjOrders.optString("asset_seq");


                                    }
                                }


                                int odrUniqId               = mObjOrders.optInt("id");
                                String typeOfMor            = mObjOrders.optString("maintenance_type");
                                String actualStartDate      = mObjOrders.optString("date_start_execution");
                                actualStartDate             = actualStartDate.equalsIgnoreCase("false") ? ""         : Utils.convertUTCtoLocalTimeFormart(actualStartDate);
                                String actualEndDate        = mObjOrders.optString("date_execution");
                                actualEndDate               = actualEndDate.equalsIgnoreCase("false")   ? ""         : Utils.convertUTCtoLocalTimeFormart(actualEndDate);
                                // The offline flag is true for every state except "ready",
                                // compared ignoring case.
                                boolean offlineFlag         = !status.equalsIgnoreCase("ready");

                                JSONObject getCompanyName   = mObjOrders.optJSONObject("company_id");
                                String companyName          = "";
                                if (getCompanyName != null) {
                                    companyName         = getCompanyName.optString("name");
                                    // If the company name reads "false", the asset name is
                                    // cleared; otherwise the asset name stays as parsed above.
                                    assetName           = companyName.equalsIgnoreCase("false") ? ""         : assetName;
                                }

                                JSONArray mOrdersMsgAry     = mObjOrders.optJSONArray("message_ids");

                                JSONArray msegIds = new JSONArray();
                                // Builds the message id list the same way as the checklist ids,
                                // e.g. three messages with ids 1, 2 and 3 give "[1,2,3]".
                                for(int z=0;z<mOrdersMsgAry.length();z++){
                                    JSONObject ids3 = mOrdersMsgAry.optJSONObject(z);
                                    msegIds.put(ids3.optInt("id"));
                                }
                                String orderMessageIDs      = "[]";

                                if(msegIds.length()>0){
                                    orderMessageIDs = msegIds.toString();
                                }

                                // optBoolean returns false for any flag that is absent or not
                                // boolean, so missing fields leave each stage option switched off;
                                // the QR and NFC flags below work the same way.
                                boolean atStart             = mObjOrders.optBoolean("at_start_mro");
                                boolean atDone              = mObjOrders.optBoolean("at_done_mro");
                                boolean atReview            = mObjOrders.optBoolean("at_review_mro");
                                JSONObject getHelpDesk      = mObjOrders.optJSONObject("help_desk_id");
                                String helpDeskId           = "";
                                if (getHelpDesk != null)
                                {
                                    // The help desk id is read only from a non-empty object; an
                                    // empty object leaves the id blank.
                                    if(getHelpDesk.length()>0)
                                    {
                                        helpDeskId              = getHelpDesk.optString("id");
                                        helpDeskId              = helpDeskId.equalsIgnoreCase("false") ? ""         : helpDeskId;
                                    }
                                }

                                boolean ifMorTypeRoutineType= mObjOrders.optBoolean("enforce_time");
                                JSONObject pauseReason      = mObjOrders.optJSONObject("pause_reason_id");

                                String reason = "";
                                String pauseReasonId = "";
                                String pauseReasonName = "";

                                // The free-text reason is read only when a non-empty pause reason
                                // object exists, so an order without one gets blank reason, id and
                                // name.
                                if (pauseReason != null) {
                                    if (pauseReason.length() > 0) {
                                        reason = mObjOrders.optString("reason");
                                        // getString throws JSONException if the pause reason
                                        // object has no id or name, ending the parse in the catch
                                        // block.
                                        pauseReasonId = pauseReason.getString("id");
                                        pauseReasonName = pauseReason.getString("name");
                                        pauseReasonName = pauseReasonName.equalsIgnoreCase(
                                                "false") ? "" : pauseReasonName;

                                    }
                                }

                                boolean isQrStartScan = mObjOrders.optBoolean("is_qr_scan_at_start");
                                boolean isQrDoneScan = mObjOrders.optBoolean("is_qr_scan_at_done");
                                boolean qrCorrStart = mObjOrders.optBoolean("is_corrective_qr_start");
                                boolean qrCorrDone = mObjOrders.optBoolean("is_corrective_qr_done");
                                boolean qrSlaStart = mObjOrders.optBoolean("is_sla_score_qr_start");
                                boolean qrSlaDone = mObjOrders.optBoolean("is_sla_score_qr_done");
                                boolean qrIncidentStart = mObjOrders.optBoolean("is_incident_qr_start");
                                boolean qrIncidentDone = mObjOrders.optBoolean("is_incident_qr_done");
                                boolean qrNdefStart = mObjOrders.optBoolean("is_nfc_scan_at_start");
                                boolean qrNdefDone = mObjOrders.optBoolean("is_nfc_scan_at_done");
                                boolean qrNdefCorrStart = mObjOrders.optBoolean("is_corrective_nfc_start");
                                boolean qrNdefCorrDone = mObjOrders.optBoolean("is_corrective_nfc_done");
                                boolean qrNdefSlaStart = mObjOrders.optBoolean("is_sla_score_nfc_start");
                                boolean qrNdefSlaDone = mObjOrders.optBoolean("is_sla_score_nfc_done");
                                boolean qrNdefIncidentStart = mObjOrders.optBoolean("is_incident_nfc_start");
                                boolean qrNdefIncidentDone = mObjOrders.optBoolean("is_incident_nfc_done");

                                String issueType = mObjOrders.optString("issue_type");

                                JSONArray jsonArrayPartsLines = mObjOrders.optJSONArray("parts_lines");

                                JSONArray partIdsJArray = new JSONArray();
                                // Collects part line ids like the checklist ids, but the array
                                // text is used directly, which gives "[]" when there are no part
                                // lines.
                                for(int j=0;j<jsonArrayPartsLines.length();j++){
                                    JSONObject checkLists = jsonArrayPartsLines.optJSONObject(j);
                                    partIdsJArray.put(checkLists.optInt("id"));
                                }
                                String partsLineIds = partIdsJArray.toString();
                                Log.i("PARTS_LINE_IDS", partsLineIds);
                                String locationId = "";
                                // location was read from equipment_location_id above; its id is
                                // taken here only when that object exists and is non-empty.
                                if (location != null)
                                {
                                    if(location.length()>0)
                                    {
                                        locationId = location.optString("id");
                                        locationId = locationId.equalsIgnoreCase("false") ? "" : locationId;
                                    }
                                }


                                // Builds the stored order from the parsed values in the order the
                                // OrdersBean constructor expects, with three arguments fixed to
                                // false; inserting a parameter means updating this call to match.
                                bean = new OrdersBean(odrUniqId, orderName, equipmentName, teamName, scheduledDt, status,
                                        assertEquipSelector, locId, typeOfPriority,
                                        assignTo, assetName, typeOfMor, actualStartDate, actualEndDate, offlineFlag,
                                        false, false, companyName, checkListIds,
                                        assetId, seq, orderMessageIDs, atStart, atDone, atReview, teamId, helpDeskId,
                                        ifMorTypeRoutineType, false, reason, pauseReasonId, pauseReasonName,
                                        isQrStartScan, isQrDoneScan, qrCorrStart, qrCorrDone, qrSlaStart, qrSlaDone,
                                        qrIncidentStart, qrIncidentDone, qrNdefStart, qrNdefDone, qrNdefCorrStart,
                                        qrNdefCorrDone, qrNdefSlaStart, qrNdefSlaDone, qrNdefIncidentStart,
                                        qrNdefIncidentDone, issueType, partsLineIds, locationId,assetsEquipFlag,customerReference);

                                // Save to Database unless the order is a draft.
                                if (!status.equalsIgnoreCase("draft"))
                                {
                                    helper.insertOrderDeteails(bean);
                                }

                                // The details screen gets the bean's order id text, its numeric
                                // id, and 0 as the current asset id.
                                Bundle mBundle = new Bundle();
                                mBundle.putString("orderId", bean.getmOrderId());
                                mBundle.putInt("OrderUniqId", bean.getmId());
                                mBundle.putInt("currentAssetId", 0);

                                // Navigation happens inside the loop, once for each returned
                                // record, using the controller found from the tapped view.
                                Navigation.findNavController(view).navigate(R.id.action_work_order_details, mBundle);
                            }
                            // The dialog is closed after the loop and in each failure path, so the
                            // loading indicator does not stay up once the request ends.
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
                // On a network or server error the dialog is closed and the error is logged; the
                // user is not shown a message and no navigation happens.
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    Log.d("Error", error.toString());

                }
            }) {
                // Builds the form fields for the search call, e.g. MORId 42 gives the domain
                // [["id","=",42]], which asks only for that order.
                @Override
                public Map<String, String> getParams() {

                    Map<String, String> params = RequestParams.of("model", "mro.order");
                    params.put("domain", "[[\"id\",\"=\"," + MORId + "]]");
                    params.put("groupby ", "[\"company_id\"]");
                    params.put("orderby", "date_planned DESC");
                    // The field list names every key the parser above reads, with related records
                    // limited to the sub-fields used, such as id and name; a new parsed key must
                    // also be added here.
                    params.put("fields", "[\"id\",\"display_name\",\"cause\",\"date_scheduled\",\"state\",\"type_category\",\"priority\",\"equipment_seq\",\"asset_seq\",\"maintenance_type\",\"date_start_execution\",\"date_execution\",\"at_start_mro\",\"at_done_mro\",\"at_review_mro\",\"enforce_time\",\"reason\",\"is_qr_scan_at_start\",\"is_qr_scan_at_done\",\"is_corrective_qr_start\",\"is_corrective_qr_done\",\"is_sla_score_qr_start\",\"is_sla_score_qr_done\",\"is_incident_qr_start\",\"is_incident_qr_done\",\"is_nfc_scan_at_start\",\"is_nfc_scan_at_done\",\"is_corrective_nfc_start\",\"is_corrective_nfc_done\",\"is_sla_score_nfc_start\",\"is_sla_score_nfc_done\",\"is_incident_nfc_start\",\"is_incident_nfc_done\",\"issue_type\",(\"maintenance_team_id\", [\"id\", \"name\"]),(\"equipment_location_id\", [\"id\", \"name\"]),(\"employee_id\", [\"id\", \"name\"]),(\"equipment_id\", [\"id\", \"name\", \"customer_reference\"]),(\"asset_id\", [\"id\", \"name\"]),(\"company_id\", [\"id\", \"name\"]),(\"help_desk_id\", [\"id\", \"name\"]),(\"pause_reason_id\", [\"id\", \"name\"]),[\"check_list_ids\", [\"id\"]],[\"message_ids\", [\"id\"]],[\"parts_lines\", [\"id\"]]]");


                    return params;
                }

                // Headers come from APIHeaderData on every send, so a retried request uses the
                // header values current at that time.
                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };

            // The socket timeout is 300000 ms, which is five minutes; with a negative retry count
            // Volley's default policy makes no further attempt after a timeout.
            int socketTimeout = 300000;
            RetryPolicy policy;
            policy = new DefaultRetryPolicy(socketTimeout, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);

            // The request goes on the app-wide queue, and the response arrives later, after this
            // method has already returned.
            AppController.getInstance().addToRequestQueue(stringRequest);

        } else {
            // With no network, no request is sent and an alert is shown using the internet title
            // and message strings.
            String title = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, title, 1);

        }
    }
}
