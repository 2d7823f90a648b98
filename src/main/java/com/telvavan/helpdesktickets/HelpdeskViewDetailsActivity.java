/*
 * Shows one helpdesk ticket, picked by the helpdesk_id argument, and lets the user close, escalate
 * or reassign it, read its attachments, or open its linked work order. onCreateView builds a
 * TicketFragmentAPICall that starts the team-list and fit-tracker requests, then initView binds
 * the views and asks for attachments, and onStart loads the ticket fields through
 * callReportStatusView. That load fills shared fields (strState, strMOStatus, TicketOrderId,
 * strCurrentEscalationLevel, strMaintenanceTeamName, isAccessMOR) which the operation dialogs and
 * the work-order flow read later. Opening the work order chains the order status lookup,
 * callMORService (saves the order locally), callQuestionIds (saves its checklist) and then
 * navigation. A single mDialog loading indicator is replaced by each request and closed by that
 * request's callbacks.
 */
package com.telvavan.helpdesktickets;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.dashboard.SubModules;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.adapter.PartsAdapter;
import com.telvavan.helpdesktickets.apicall.TicketFragmentAPICall;
import com.telvavan.helpdesktickets.bottomsheetfragments.TicketOperationTypeDialogFragment;
import com.telvavan.helpdesktickets.location.CustomExpandableListAdapter;
import com.telvavan.helpdesktickets.model.GenralInfo;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.utils.constantvalues;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener three ways: TicketOperationTypeDialogFragment reports the
 * chosen operation through onItemClickTicketOperation, TicketFragmentAPICall delivers results
 * through the TicketAPIResponse methods, and the work-order button's clicks come to onClick.
 */
public class HelpdeskViewDetailsActivity extends Fragment implements TicketOperationTypeDialogFragment.ItemClickListenerSelectedTicketOperation, TicketFragmentAPICall.TicketAPIResponse , View.OnClickListener {
    /**
     * Section title mapped to its rows; addViewData builds the group list from the key set, so the
     * LinkedHashMap's insertion order decides the order of the groups on screen.
     */
    LinkedHashMap<String, List<GenralInfo>> expandableListDetail;
    ExpandableListView expandableListView;
    ExpandableListAdapter expandableListAdapter;
    List<String> expandableListTitle;
    /**
     * Attachment rows for the documents strip; forService clears it and refills it from each
     * attachments response.
     */
    private List<PartsModel> partsList = new ArrayList<>();
    private List<GenralInfo> requesterInfo;
    private List<GenralInfo> maintenance;
    private List<GenralInfo> genralInfoList;
    DatabaseHelper helper;
    /**
     * Last work order built by callMORService; callQuestionIds reads its ids for the navigation
     * bundle, so it must be set before that callback runs.
     */
    OrdersBean helpDeskOrderBean;
    View view;
    /**
     * strMaintenanceTeamName comes from the loaded ticket, strSelectedMaintenanceTeam from the
     * team picked in the reassign dialog, and strCurrentEscalationLevel from the ticket's
     * current_escalation_level field.
     */
    String strMaintenanceTeamName, strSelectedMaintenanceTeam, strCurrentEscalationLevel;
    /**
     * Parallel lists filled by onMaintenanceTeam: the team at index i in listOfMaintenanceTeam has
     * its display name at index i in listTeam, which lets the reassign dialog map a picked name
     * back to a team id.
     */
    ArrayList<BlockModel> listOfMaintenanceTeam;
    ArrayList<String> listTeam;
    BlockModel modelTeams;
    /**
     * Shared API helper created in onCreateView with this fragment as the callback target; each
     * dialog's confirm button goes through it.
     */
    TicketFragmentAPICall apicall;
    /**
     * Search box of the most recently built reassign dialog; the dialog's listeners read and clear
     * it through this field.
     */
    AutoCompleteTextView txtTeams;
    TextView sla, technician, orderstatus, email, requestedon, mobile, channel, name, txtDescription, txtworkLocation,
            txtSubcategory, category, issuetype, equipment, location;
    Button btnPriority;
    private PartsAdapter mAdapter;
    RecyclerView recyclerView, oldPartsList;
    String strToken;
    private TextView txtTicketName, txtTicketId, txt_maintenance_team_name;
    TextView documentTextView;
    /**
     * Filter text built by callManulListForEquRAssetIDfromServer and read later, when Volley calls
     * that request's getParams.
     */
    String requestBody;
    RelativeLayout documnetLayout, genralInfoLayout, mainLayout, requestorLayout, commentsLayout, documnets_layout_info;
    /**
     * Ticket id from the arguments; each request wraps it as a one-element list, e.g. 57 becomes
     * "[57]".
     */
    private int HelpDeskId = 0;
    /**
     * REQUEST_ID and CATEGORY_ID are passed into the attachments request; SelectedTeamId holds the
     * id of the team picked in the reassign dialog until confirm sends it.
     */
    int REQUEST_ID = 1, CATEGORY_ID = 0, SelectedTeamId;
    /**
     * One loading dialog shared by all requests; each request start assigns a new one and each
     * callback closes the one then held.
     */
    private Dialog mDialog;
    private ImageView imgShowTicketOperation;
    /**
     * ISGENRAL, ISMAIN, ISREQ and ISDOC record whether each collapsible section is expanded and
     * start true to match the expanded layout. viewComponent becomes true when the user's modules
     * grant adding comments, and is passed on to the comments screen.
     */
    boolean ISGENRAL = true, ISMAIN = true, ISREQ = true, ISDOC = true, viewComponent = false;
    Context mContext;
    LinearLayout general_info_layout, requestor_info_layout, maintenance_info_layout;
    Button btnOpenWorkOrders;
    /**
     * strMOStatus holds the linked work order's state and strState the ticket's state name. Both
     * start empty, so before the ticket loads, onItemClickTicketOperation treats the ticket as
     * having no work order.
     */
    String strMOStatus = "", strState = "";
    /**
     * Linked work order id; 0 means none and hides the open-work-order button after each load.
     */
    int TicketOrderId = 0;
    /**
     * Becomes true when the ticket's maintenance team is in the stored team list. It is only ever
     * set to true, so once matched it stays true for this fragment instance.
     */
    boolean isAccessMOR = false;
    /**
     * True when opened from an order screen, which hides the ticket operation menu.
     */
    private boolean isOrderScreen = false;
    // fittracker
    private LinearLayout layoutFitTracker, layoutConstrains, layoutCost, layoutAge;
    private TextView txtConstrains, txtCost, txtAge;
    // SLA Time details
    private LinearLayout layoutSLATimeDetails;
    private TextView txtLableSLATimeDetails;
    private TextView txtSLATimeDisplayDetails;

    /**
     * Ticket subject, kept so the escalate and reassign dialogs can show it without reading it
     * back from the view.
     */
    String strSubject;

    /**
     * Binds every view, wires the section toggles, checks the comment permission and starts the
     * attachments request. It needs the fragment's arguments to exist and mContext to be set,
     * which onCreateView does before calling it.
     */
    private void initView(View view) {
        expandableListView = view.findViewById(R.id.expandableListView);
        recyclerView = view.findViewById(R.id.rcv);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<MainResponse> type at runtime,
        // so Gson builds MainResponse elements instead of plain maps.
        Type type = new TypeToken<List<MainResponse>>() {
        }.getType();
        // Module permissions saved earlier as JSON under Utils.AVALIBLE_MODUEL; read here only to
        // decide viewComponent.
        List<MainResponse> moduleResponse = gson.fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""), type);
        txtTicketName = view.findViewById(R.id.txt_ticket_name);
        txt_maintenance_team_name = view.findViewById(R.id.txt_maintenance_team_name);
        txtTicketId = view.findViewById(R.id.txt_ticket_id);
        // A missing helpdesk_id reads as 0; it must be read before the attachments request at the
        // end of this method, because that request's filter embeds it.
        HelpDeskId = getArguments().getInt("helpdesk_id", 0);
        // A missing is_order reads as false, which keeps the operation menu visible.
        isOrderScreen = getArguments().getBoolean("is_order");
        btnPriority = view.findViewById(R.id.btn_priority);

        location = view.findViewById(R.id.txt_location_details);
        equipment = view.findViewById(R.id.txt_equipment);
        issuetype = view.findViewById(R.id.issue_type);
        category = view.findViewById(R.id.category_txt);
        txtSubcategory = view.findViewById(R.id.txt_subcategory);
        txtworkLocation = view.findViewById(R.id.txt_work_location);
        txtDescription = view.findViewById(R.id.txt_description);

        name = view.findViewById(R.id.name);
        channel = view.findViewById(R.id.channel);
        mobile = view.findViewById(R.id.mobile);
        requestedon = view.findViewById(R.id.requested_on);
        email = view.findViewById(R.id.email);
        orderstatus = view.findViewById(R.id.status);
        technician = view.findViewById(R.id.tech);
        sla = view.findViewById(R.id.sla);
        oldPartsList = view.findViewById(R.id.rec_view);
        documentTextView = view.findViewById(R.id.no_document);

        genralInfoLayout = view.findViewById(R.id.general_info_title);
        mainLayout = view.findViewById(R.id.maintenance_title);
        requestorLayout = view.findViewById(R.id.requestor_title);
        documnetLayout = view.findViewById(R.id.layout_documents);
        commentsLayout = view.findViewById(R.id.layout_comments);

        general_info_layout = view.findViewById(R.id.general_info_layout);
        requestor_info_layout = view.findViewById(R.id.requestor_info_layout);
        maintenance_info_layout = view.findViewById(R.id.maintenance_info_layout);
        documnets_layout_info = view.findViewById(R.id.documnets_layout_info);
        btnOpenWorkOrders = view.findViewById(R.id.txt_word_order_cot);
        btnOpenWorkOrders.setOnClickListener(this);

        // SLA Time details
        layoutSLATimeDetails = view.findViewById(R.id.layout_sla_time_details);
        txtLableSLATimeDetails = view.findViewById(R.id.txt_lable_name_sla_details);
        txtSLATimeDisplayDetails = view.findViewById(R.id.txt_sla_date_time_details);


        TextView txt_general_info_txt = view.findViewById(R.id.listTitle);
        // Each section header flips its body between GONE and VISIBLE and swaps the right-side
        // arrow (right arrow when collapsed, drop-down arrow when expanded). The flag tracks the
        // current state so that every click reverses it.
        genralInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ISGENRAL) {
                    general_info_layout.setVisibility(View.GONE);
                    ISGENRAL = false;
                    // Only the right (third) drawable slot is set; passing null clears the left,
                    // top and bottom slots.
                    txt_general_info_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    general_info_layout.setVisibility(View.VISIBLE);
                    ISGENRAL = true;
                    txt_general_info_txt.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        TextView txtMaintenance = view.findViewById(R.id.txt_maintenance_info);

        // Same toggle for the maintenance section, tracked by ISMAIN.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ISMAIN) {
                    maintenance_info_layout.setVisibility(View.GONE);
                    ISMAIN = false;
                    txtMaintenance.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    maintenance_info_layout.setVisibility(View.VISIBLE);
                    ISMAIN = true;
                    txtMaintenance.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });
        TextView txtRequestInfo = view.findViewById(R.id.txt_requester_info);
        // Same toggle for the requester section, tracked by ISREQ.
        requestorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ISREQ) {
                    requestor_info_layout.setVisibility(View.GONE);
                    ISREQ = false;
                    txtRequestInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    requestor_info_layout.setVisibility(View.VISIBLE);
                    ISREQ = true;
                    txtRequestInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        TextView txtDocuments = view.findViewById(R.id.txt_documents);
        // Same toggle for the documents section, tracked by ISDOC.
        documnetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ISDOC) {
                    documnets_layout_info.setVisibility(View.GONE);
                    ISDOC = false;
                    txtDocuments.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    documnets_layout_info.setVisibility(View.VISIBLE);
                    ISDOC = true;
                    txtDocuments.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        // Opens the comments screen and passes the add-comment permission under "view".
        // viewComponent is read at click time, so the permission loop further down has already
        // run.
        commentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("view", viewComponent);
                Navigation.findNavController(v).
                        navigate(R.id.action_ticket_view_details_to_ticket_comments, bundle);
            }
        });

        // Looks for the module whose title equals the help desk string (ignoring case) and, inside
        // it, a submodule with id hd_tickets_addcomment. Any match sets viewComponent, and nothing
        // here sets it back to false.
        for (int i = 0; i < moduleResponse.size(); i++) {
            if (moduleResponse.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.help_desk))) {
                for (int k = 0; k < moduleResponse.get(i).subModulesList.size(); k++) {
                    if (((SubModules) moduleResponse.get(i).getSubModulesList().get(k)).getId().equalsIgnoreCase("hd_tickets_addcomment")) {
                        viewComponent = true;
                    }
                }
            }
        }
        ImageView imgBack = view.findViewById(R.id.img_helpdesk_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so the back press is
                // skipped then.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Hide the ticket operation menu when the screen is opened for an order
        imgShowTicketOperation = view.findViewById(R.id.img_show_ticket_operation);
        imgShowTicketOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForIssueSelection();
            }
        });
        // Operations on the ticket are offered only when the screen is not opened for an order.
        if (isOrderScreen) {
            imgShowTicketOperation.setVisibility(View.GONE);
        } else {
            imgShowTicketOperation.setVisibility(View.VISIBLE);
        }

        // for Fit Tracker Configuration
        layoutFitTracker = view.findViewById(R.id.layout_fit_tracker);
        layoutConstrains = view.findViewById(R.id.layout_constraint);
        layoutCost = view.findViewById(R.id.layout_cost);
        layoutAge = view.findViewById(R.id.layout_age);
        txtConstrains = view.findViewById(R.id.txt_constraints);
        txtCost = view.findViewById(R.id.txt_cost);
        txtAge = view.findViewById(R.id.txt_age);

        // Documents
        callManulListForEquRAssetIDfromServer(strToken, REQUEST_ID, "website.support.ticket", CATEGORY_ID);


    }

    /**
     * Parses the attachments JSON array into partsList and shows it as a horizontal strip, or
     * shows the no-document text when the array is empty. getString throws on a missing key; the
     * exception is logged, the rows added so far stay in partsList and the views are not updated.
     */
    public void forService(String response) {
        try {
            partsList.clear();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Download link built from the base URL, the attachment id and its file name, e.g.
                // id 42 with file "a.pdf" gives BASEURL + "/web/content/42/a.pdf".
                String url = WebserviceEndpoints.BASEURL + "/web/content/" + jsonObject.optInt("id") + "/" + jsonObject.getString("datas_fname");
                // Only attachments of type "url" keep the built link; every other type is stored
                // with an empty link.
                if (jsonObject.getString("type").equalsIgnoreCase("url")) {
                    partsList.add(new PartsModel(jsonObject.getString("id"), jsonObject.getString("datas_fname"), jsonObject.getString("mimetype"), jsonObject.getString("name"), false, url, null, jsonObject.getString("create_date"), jsonObject.getString("type")));
                } else {
                    partsList.add(new PartsModel(jsonObject.getString("id"), jsonObject.getString("datas_fname"), jsonObject.getString("mimetype"), jsonObject.getString("name"), false, "", null, jsonObject.getString("create_date"), jsonObject.getString("type")));
                }
            }
            // Visibility is switched both ways, so a later response with no rows hides a strip
            // that an earlier response showed.
            if (partsList.size() > 0) {
                oldPartsList.setVisibility(View.VISIBLE);
                documentTextView.setVisibility(View.GONE);
                // A new adapter and layout manager are set on each response instead of updating
                // the old adapter.
                mAdapter = new PartsAdapter(partsList, mContext);
                RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                oldPartsList.setLayoutManager(mLayoutManager2);
                oldPartsList.setItemAnimator(new DefaultItemAnimator());
                oldPartsList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                oldPartsList.setVisibility(View.GONE);
                documentTextView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CommonHelper.logException(e, "OrderDetails-forService ", "Er ");
        }
    }

    /**
     * Rebuilds the expandable list from expandableListDetail. It expects the map to be filled and
     * to hold at least three groups, because groups 0, 1 and 2 are expanded by position.
     */
    public void addViewData() {
        expandableListTitle = new ArrayList<String>(expandableListDetail.keySet());
        expandableListAdapter = new CustomExpandableListAdapter(mContext, expandableListTitle, expandableListDetail, HelpDeskId);
        expandableListView.setAdapter(expandableListAdapter);
        expandableListView.expandGroup(0);
        expandableListView.expandGroup(1);
        expandableListView.expandGroup(2);

    }


    /**
     * Category-team results from the API helper are not used on this screen.
     */
    @Override
    public void onCategoryTeamResponse(String response) {

    }

    /**
     * Opens the ticket operation sheet and passes the current escalation level, using "Level1"
     * until the ticket has loaded. The child fragment manager ties the sheet to this fragment, and
     * the choice comes back through onItemClickTicketOperation.
     */
    public void showDialogForIssueSelection() {
        Bundle bundle = new Bundle();
        bundle.putString("current_level", strCurrentEscalationLevel != null ? strCurrentEscalationLevel : "Level1");
        TicketOperationTypeDialogFragment dialogFragment = new TicketOperationTypeDialogFragment(this);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    // Calling from Dialog
    @Override
    public void onItemClickTicketOperation(BlockModel model) {
        String message = "Failed to close the ticket because the related work order is not closed.";
        // Example: state "In Progress" with work order "Ready" takes the else branch, so escalate
        // shows "Failed to escalate the ticket because the related work order in Ready state."
        // With state "Open" and work order "Ready", close is refused but escalate and reassign
        // still open their dialogs.
        if (strState.equalsIgnoreCase("Open") || strMOStatus.equalsIgnoreCase("")) {
            // Close is allowed only when there is no work order state; it builds the write payload
            // (state_id 8, sla_active false) and asks for confirmation before sending.
            if (model.getStrDisplayname().equalsIgnoreCase(mContext.getResources().getString(R.string.close))) {
                if (strMOStatus.equalsIgnoreCase("")) {
                    JSONObject objReopenClose = new JSONObject();
                    try {
                        objReopenClose.put("state_id", 8);
                        objReopenClose.put("sla_active", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    showAlertDialog(mContext, "Closing Ticket", "Are you sure do you want to close this ticket?", objReopenClose);
                } else {
                    Utils.showAlertDialog(mContext, "Alert", message, 1);
                }
            } else {
                // Every operation other than close or escalate is handled as reassign.
                if (model.getStrDisplayname().equalsIgnoreCase(mContext.getResources().getString(R.string.escalate))) {
                    showEscalateAlertDialog(mContext, false);
                } else {
                    showReassignAlertDialog(mContext, false);
                }
                //To open Escalate or Reassign Dialog
            }

        } else {
            // The refusal text depends on the operation and quotes the work order state shown on
            // screen.
            if (model.getStrDisplayname().equalsIgnoreCase(mContext.getResources().getString(R.string.close))) {
                message = "Failed to close the ticket because the related work order is not closed.";
            } else if (model.getStrDisplayname().equalsIgnoreCase(mContext.getResources().getString(R.string.escalate))) {
                message = "Failed to escalate the ticket because the related work order in " + orderstatus.getText().toString() + " state.";
            } else {
                message = "Failed to reassign the ticket because the related work order in " + orderstatus.getText().toString() + " state.";
            }
            Utils.showAlertDialog(mContext, "Alert", message, 1);
        }

    }

    @SuppressLint({"ResourceAsColor", "UseCompatLoadingForDrawables"})
    public void showReassignAlertDialog(Context mContext, boolean isActionDone) {
        final Dialog alertDialog = new Dialog(mContext);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_dialog_reassign_teams);
        Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
        // Width is set to MATCH_PARENT and height to WRAP_CONTENT on a copy of the window
        // attributes, which is applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.show();
        alertDialog.getWindow().setAttributes(lp);

        TextView txtTicketName = alertDialog.findViewById(R.id.txt_ticket_name);
        TextView txtNewTicketName = alertDialog.findViewById(R.id.txt_new_ticket_name);
        // Current and new rows show the same subject and number, because reassigning changes only
        // the team.
        txtTicketName.setText(strSubject);
        txtNewTicketName.setText(strSubject);

        TextView txtTicketNumber = alertDialog.findViewById(R.id.txt_ticket_number);
        TextView txtNewTicketNumber = alertDialog.findViewById(R.id.txt_new_ticket_number);
        txtTicketNumber.setText(txtTicketId.getText().toString().trim());
        txtNewTicketNumber.setText(txtTicketId.getText().toString().trim());

        TextView txtNewTeamName = alertDialog.findViewById(R.id.txt_new_team_name);


        TextView txtCurrentTeamName = alertDialog.findViewById(R.id.txt_maintenance_team_name);
        // Shows the team name loaded with the ticket; it is null if the ticket's team was not set
        // during the load.
        txtCurrentTeamName.setText(strMaintenanceTeamName);
        Button btnCancel = alertDialog.findViewById(R.id.btn_reassign_cancel);
        Button btnConfirm = alertDialog.findViewById(R.id.btn_reassign_confirm);

        ImageView imgClose = alertDialog.findViewById(R.id.img_dialog_close);
        TextView txtReassignMsg = alertDialog.findViewById(R.id.txt_reassign_message);
        LinearLayout replaceLayout = alertDialog.findViewById(R.id.layout_replace_content);

        // search Options
        final ImageView imgHidesearchContent = alertDialog.findViewById(R.id.img_hide_search_content);
        txtTeams = alertDialog.findViewById(R.id.auto_team_selection);
        final ImageView imgSearchClose = alertDialog.findViewById(R.id.img_layout_search_close);
        RelativeLayout layoutSearch = alertDialog.findViewById(R.id.layout_search);
        // Result mode hides close, search and cancel, turns confirm into an enabled "Ok", and
        // shows the new team with a success message.
        if (isActionDone) {
            imgClose.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.GONE);
            btnCancel.setVisibility(View.INVISIBLE);
            btnConfirm.setText("Ok");
            replaceLayout.setVisibility(View.VISIBLE);
            txtNewTeamName.setText(strSelectedMaintenanceTeam);
            txtReassignMsg.setText("Reassigned Successfully");
            txtReassignMsg.setVisibility(View.VISIBLE);

            btnConfirm.setEnabled(true);
            btnConfirm.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_login_v2));
            btnConfirm.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
        } else {
            // In pick mode the search box gets focus so the user can start typing right away.
            txtTeams.requestFocus();
        }

        // Clearing the text also triggers onTextChanged with empty text, which hides the icons and
        // disables confirm.
        imgHidesearchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTeams.setText("");
                imgSearchClose.setVisibility(View.GONE);
                Utils.hideKeyboardFrom(mContext, txtTeams);
            }
        });

        imgSearchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtTeams.setText("");
            }
        });

        // The AutoCompleteTextView filters listTeam by what is typed. The list is filled by
        // onMaintenanceTeam from the request started in onCreateView.
        ArrayAdapter<String> styleAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, listTeam);
        txtTeams.setAdapter(styleAdapter);

        TextWatcher textWatcher;
        txtTeams.addTextChangedListener(textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing only shows the clear icons and never enables confirm; confirm is enabled
                // only when a suggestion is picked. Empty text disables confirm and swaps the
                // styles so that Cancel looks like the primary button.
                if (!charSequence.toString().equalsIgnoreCase("")) {
                    imgSearchClose.setVisibility(View.VISIBLE);
                    imgHidesearchContent.setVisibility(View.VISIBLE);
                } else {
                    imgHidesearchContent.setVisibility(View.GONE);
                    imgSearchClose.setVisibility(View.GONE);
                    txtReassignMsg.setVisibility(View.GONE);


                    btnConfirm.setEnabled(false);
                    CommonHelper.setButtonBackground(mContext, R.drawable.bg_btn_login_v2, btnCancel);
                    CommonHelper.setButtonTextColor(mContext, R.color.colorWhite, btnCancel);
                    CommonHelper.setButtonBackground(mContext, R.drawable.bg_btn_cancel_v2, btnConfirm);
                    CommonHelper.setButtonTextColor(mContext, R.color.colorWorkOrderPartsDialogButtonPositive, btnConfirm);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        txtTeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // The position given here is within the filtered suggestions, not listTeam, so the
                // picked name is looked up again in listTeam; if two teams share a name, the first
                // match wins.
                String item = (String) parent.getItemAtPosition(i);
                int position = -1;
                for (int iTeam = 0; iTeam < listTeam.size(); iTeam++) {
                    if (listTeam.get(iTeam).equals(item)) {
                        position = iTeam;
                        break;
                    }
                }
                // The index found in listTeam is valid for listOfMaintenanceTeam too, because
                // onMaintenanceTeam fills both lists in the same order.
                strSelectedMaintenanceTeam = listOfMaintenanceTeam.get(position).getStrDisplayname();
                txtNewTeamName.setText(strSelectedMaintenanceTeam);
                SelectedTeamId = listOfMaintenanceTeam.get(position).getId();

                txtReassignMsg.setVisibility(View.VISIBLE);

                // Picking a team enables confirm and makes it the primary-styled button, while
                // Cancel takes the secondary style.
                btnConfirm.setEnabled(true);
                CommonHelper.setButtonBackground(mContext, R.drawable.bg_btn_login_v2, btnConfirm);
                CommonHelper.setButtonTextColor(mContext, R.color.colorWhite, btnConfirm);
                CommonHelper.setButtonBackground(mContext, R.drawable.bg_btn_cancel_v2, btnCancel);
                CommonHelper.setButtonTextColor(mContext, R.color.colorWorkOrderPartsDialogButtonPositive, btnCancel);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // In result mode, Ok clears the search and reloads the ticket so the new team appears. In
        // pick mode it shows the loader and sends the ticket as "[id]" with SelectedTeamId, e.g.
        // "[57]" and 12.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isActionDone) {
                    txtTeams.setText("");
                    alertDialog.dismiss();
                    callReportStatusView();
                } else {
                    alertDialog.dismiss();
                    mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                    mDialog.show();
                    String ticketId = "[" + HelpDeskId + "]";
                    apicall.callUpdateTeamAPI(ticketId, SelectedTeamId);
                }
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    @Override
    public void onMaintenanceTeamUpdate(String response) {
        if (mDialog.isShowing())
            mDialog.dismiss();
        mDialog.hide();
        showReassignAlertDialog(mContext, true);

    }


    @SuppressLint("ResourceAsColor")
    public void showEscalateAlertDialog(Context mContext, boolean isActionDone) {
        // Exceptions raised while building the dialog are caught and ignored, so in that case no
        // dialog appears.
        try {
            Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_escalate_levels);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView txtTicketName = alertDialog.findViewById(R.id.txt_ticket_name);
            txtTicketName.setText(strSubject);

            TextView txtTicketNumber = alertDialog.findViewById(R.id.txt_ticket_number);
            txtTicketNumber.setText(txtTicketId.getText().toString().trim());

            TextView txtNewTicketName = alertDialog.findViewById(R.id.txt_new_ticket_name);
            txtNewTicketName.setText(strSubject);

            TextView txtNewTicketNumber = alertDialog.findViewById(R.id.txt_new_ticket_number);
            txtNewTicketNumber.setText(txtTicketId.getText().toString().trim());


            TextView txtCurrentLevel = alertDialog.findViewById(R.id.txt_current_level);
            TextView txtEscalateNewLevel = alertDialog.findViewById(R.id.txt_escalate_new_level);
            Button btnCancel = alertDialog.findViewById(R.id.btn_escalate_cancel);
            Button btnConfirm = alertDialog.findViewById(R.id.btn_escalate_confirm);

            ImageView imgClose = alertDialog.findViewById(R.id.img_dialog_close);
            TextView txtMessage = alertDialog.findViewById(R.id.txt_escalation_message);
            LinearLayout replaceLayout = alertDialog.findViewById(R.id.layout_replace_content);
            // Level labels. Before escalation, level1 shows Level-1 becoming Level-2. In result
            // mode the ticket has not been reloaded yet, so the level still reads level1; the
            // dialog then shows Level-2 as current and hides the new-level row. Every other level
            // shows Level-2 becoming Level-3 in both modes.
            if (strCurrentEscalationLevel.equalsIgnoreCase("level1")) {
                if (isActionDone) {
                    replaceLayout.setVisibility(View.GONE);
                    imgClose.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.INVISIBLE);
                    btnConfirm.setText("Ok");
                    txtMessage.setText("Escalated Successfully");
                    txtCurrentLevel.setText("Level-2");
                } else {
                    txtCurrentLevel.setText("Level-1");
                    txtEscalateNewLevel.setText("Level-2");
                }
            } else {
                txtCurrentLevel.setText("Level-2");
                txtEscalateNewLevel.setText("Level-3");
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ok after a successful escalation reloads the ticket, which refreshes
                    // strCurrentEscalationLevel; in the first mode confirm sends "[id]" to the
                    // escalation call.
                    if (isActionDone) {
                        alertDialog.dismiss();
                        callReportStatusView();
                    } else {
                        alertDialog.dismiss();
                        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                        mDialog.show();
                        String ticketId = "[" + HelpDeskId + "]";
                        apicall.callEscalationTicketAPI(ticketId);
                    }
                }
            });
            // Not cancelable, so only the buttons close it.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
        }
    }

    @Override
    public void onTicketUpdate(String strResult) {

        if (mDialog.isShowing())
            mDialog.dismiss();
        mDialog.hide();
        if (!strResult.equalsIgnoreCase("")) {
            showEscalateAlertDialog(mContext, true);
        }
    }

    @Override
    public void onMaintenanceTeam(String response) {
        listOfMaintenanceTeam = new ArrayList<>();
        listTeam = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray data = jsonObject.optJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject1 = data.optJSONObject(i);
                int id = jsonObject1.optInt("id");
                String name = jsonObject1.optString("display_name");
                modelTeams = new BlockModel(id, name);
                listOfMaintenanceTeam.add(modelTeams);
                listTeam.add(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFitTrackerConfigurationResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonConfig = jsonObject.optJSONArray("data").optJSONObject(0);
            boolean isConstraints = jsonConfig.optBoolean("is_constraints");
            boolean isCost = jsonConfig.optBoolean("is_cost");
            boolean isAge = jsonConfig.optBoolean("is_age");
            if (AppController.getInstance().getHelpdeskTitle().toString().trim().equalsIgnoreCase("FIT Tracker")) {
                layoutFitTracker.setVisibility(View.VISIBLE);
                if (isConstraints) {
                    layoutConstrains.setVisibility(View.VISIBLE);
                } else {
                    layoutConstrains.setVisibility(View.GONE);
                }
                if (isCost) {
                    layoutCost.setVisibility(View.VISIBLE);
                } else {
                    layoutCost.setVisibility(View.GONE);
                }
                if (isAge) {
                    layoutAge.setVisibility(View.VISIBLE);
                } else {
                    layoutAge.setVisibility(View.GONE);
                }
            } else {
                layoutFitTracker.setVisibility(View.VISIBLE);
                layoutConstrains.setVisibility(View.GONE);
                layoutCost.setVisibility(View.GONE);
                layoutAge.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a read of the ticket's fields and fills the whole screen from the reply, including the
     * shared fields that the operation dialogs and the work-order flow depend on. It runs from
     * onStart, so every return to this screen reloads, and again after an escalate or reassign Ok.
     */
    public void callReportStatusView() {
        if (Utils.isNetworkAvailable(mContext)) {
            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
            mDialog.show();
            String URL = WebserviceEndpoints.IREAD_URL;
            StringRequest AllocAssetId = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
                @Override
                public void onResponse(String response) {
                    // Result handling
                    try {
                        Log.i("response_helpdesk", response);
                        JSONArray jsonArray = new JSONArray(response);
                        // The request asks for a single id, so one record is expected; if more
                        // come back, each record overwrites the views and fields in turn.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                strSubject = jsonObject.optString("subject");
                                txtTicketName.setText(strSubject);

                                String ticketNumber = jsonObject.optString("ticket_number");
                                txtTicketId.setText(ticketNumber);
                                String strMaintenanceTypeCategory = jsonObject.optString("maintenance_type");
                                Log.i("MOR_TYPE", strMaintenanceTypeCategory);

                                // Linked fields arrive as [id, name] arrays and index 1 holds the
                                // name. The code treats the text "false" there as no value; an
                                // unmatched or empty priority leaves the button as the layout
                                // defines it.
                                JSONArray jsonArrayPriority = jsonObject.optJSONArray("priority_id");
                                String strPriorityName = "";
                                if (jsonArrayPriority != null) {
                                    strPriorityName = jsonArrayPriority.getString(1);
                                    if (strPriorityName.equalsIgnoreCase("false")) {
                                        strPriorityName = "";
                                    }
                                }

                                if (strPriorityName.equalsIgnoreCase("Low")) {
                                    btnPriority.setText(mContext.getResources().getString(R.string.txt_low));
                                    btnPriority.setTextColor(mContext.getResources().getColor(R.color.color_low));
                                    btnPriority.setBackground(mContext.getResources().getDrawable(R.drawable.priority_low_backgroud));
                                } else if (strPriorityName.equalsIgnoreCase("Normal")) {
                                    btnPriority.setText(mContext.getResources().getString(R.string.txt_normal));
                                    btnPriority.setTextColor(mContext.getResources().getColor(R.color.color_normal));
                                    btnPriority.setBackground(mContext.getResources().getDrawable(R.drawable.priority_backgroud));
                                } else if (strPriorityName.equalsIgnoreCase("High")) {
                                    btnPriority.setText(mContext.getResources().getString(R.string.txt_high));
                                    btnPriority.setTextColor(mContext.getResources().getColor(R.color.color_high));
                                    btnPriority.setBackground(mContext.getResources().getDrawable(R.drawable.priority_high_backgroud));
                                } else if (strPriorityName.equalsIgnoreCase("Breakdown")) {
                                    btnPriority.setText(mContext.getResources().getString(R.string.txt_breakdown));
                                    btnPriority.setTextColor(mContext.getResources().getColor(R.color.color_breakdown));
                                    btnPriority.setBackground(mContext.getResources().getDrawable(R.drawable.priority_breakdown_backgroud));
                                }

                                String strAssetId = "";
                                String strEquipmentId = "";
                                String strLocation = "";
                                String strEquipment = "";
                                // The location comes from asset_id when present, otherwise from
                                // equipment_location_id. A "false" name becomes "-", while a
                                // missing field leaves it empty, which is shown as "N/A" below.
                                JSONArray jsonArrayAssetId = jsonObject.optJSONArray("asset_id");
                                if (jsonArrayAssetId != null) {
                                    strAssetId = jsonArrayAssetId.getString(1);
                                    if (strAssetId.equalsIgnoreCase("false")) {
                                        strAssetId = "-";
                                    }
                                    strLocation = strAssetId;
                                } else {
                                    JSONArray jsonArrayEqulpId = jsonObject.optJSONArray("equipment_location_id");

                                    if (jsonArrayEqulpId == null) {
                                        strEquipmentId = "";
                                    } else {
                                        strEquipmentId = jsonArrayEqulpId.getString(1);
                                        if (strEquipmentId.equalsIgnoreCase("false")) {
                                            strEquipmentId = "-";
                                        }
                                        strLocation = strEquipmentId;
                                    }
                                }

                                JSONArray jsonArrayEquipment = jsonObject.optJSONArray("equipment_id");
                                if (jsonArrayEquipment != null) {
                                    strEquipment = jsonArrayEquipment.getString(1);
                                    if (strEquipment.equalsIgnoreCase("false")) {
                                        strEquipment = "";
                                    }
                                }

                                String issueType = jsonObject.optString("issue_type");

                                JSONArray jsonArrayCategory = jsonObject.optJSONArray("category_id");
                                String strCategory = "";
                                if (jsonArrayCategory != null) {
                                    strCategory = jsonArrayCategory.getString(1);
                                    if (strCategory.equalsIgnoreCase("false")) {
                                        strCategory = "";
                                    }
                                }

                                JSONArray jsonArraySubCategory = jsonObject.optJSONArray("sub_category_id");
                                String strSubCategory = "";
                                if (jsonArraySubCategory != null) {
                                    strSubCategory = jsonArraySubCategory.getString(1);
                                    if (strSubCategory.equalsIgnoreCase("false")) {
                                        strSubCategory = "-";
                                    }
                                }

                                txtSubcategory.setText(strSubCategory);
                                if (strLocation.equalsIgnoreCase("")) {
                                    location.setText("N/A");
                                } else {
                                    location.setText(strLocation);
                                }
                                if (strEquipment.equalsIgnoreCase("")) {
                                    equipment.setText("N/A");
                                } else {
                                    equipment.setText(strEquipment);
                                }

                                // Capitalizes the first letter and lowercases the rest, e.g.
                                // "CORRECTIVE" becomes "Corrective".
                                String strIssueType = issueType.substring(0, 1).toUpperCase() + issueType.substring(1).toLowerCase();
                                issuetype.setText(strIssueType);
                                category.setText(strCategory);
                                String staff = jsonObject.optString("person_name");
                                String givenChannel = jsonObject.optString("channel");

                                String strEmail = jsonObject.optString("email");
                                String strMobile = jsonObject.optString("mobile");
                                String dateTime = jsonObject.optString("create_date");
                                if (strEmail.equalsIgnoreCase("")) {
                                    strEmail = "-";
                                }
                                // Empty or "false" shows "-". When the stored setting reads
                                // "Confidential", only the last two digits are kept, e.g.
                                // "5550001234" becomes "********34".
                                if (strMobile.equalsIgnoreCase("") || strMobile.equalsIgnoreCase("false")) {
                                    strMobile = "-";
                                } else {
                                    String confidental = ApplicationSettings.read(Utils.IS_MOBILE_NUMBER_CONFIDENTIAL, "");
                                    if (confidental.equalsIgnoreCase("Confidential")) {
                                        strMobile = "********" + strMobile.substring(strMobile.length() - 2, strMobile.length());
                                    }
                                }


                                if (staff.equalsIgnoreCase("false")) {
                                    staff = "-";
                                }
                                if (strEmail.equalsIgnoreCase("false")) {
                                    strEmail = "-";
                                }
                                name.setText(staff);
                                // Maps channel codes to labels: mobile_app becomes "Mobile App",
                                // one_campus becomes "Client", and any other value is shown
                                // unchanged.
                                if (givenChannel.equalsIgnoreCase("mobile_app")) {
                                    givenChannel = "Mobile App";
                                    channel.setText(givenChannel);
                                } else if (givenChannel.equalsIgnoreCase("one_campus")) {
                                    givenChannel = "Client";
                                    channel.setText(givenChannel);
                                } else {
                                    channel.setText(givenChannel);
                                }
                                mobile.setText(strMobile);
                                email.setText(strEmail);

                                // The creation time is converted from UTC to local time first,
                                // then reformatted for display.
                                String requested = Utils.convertUTCtoLocalTimeFormart(dateTime);
                                requested = Utils.getConvertedDateFormat(requested);

                                requestedon.setText(requested);
                                // strState is kept for onItemClickTicketOperation and for the
                                // closed check in the SLA block; it stays at its previous value
                                // when state_id is missing.
                                JSONArray jsonArrayState = jsonObject.optJSONArray("state_id");
                                if (jsonArrayState != null) {
                                    strState = jsonArrayState.getString(1);
                                    if (strState.equalsIgnoreCase("false")) {
                                        strState = "";
                                    }
                                }

                                // Getting the related work order id

                                JSONArray order_id_jsonArray = jsonObject.optJSONArray("mro_order_id");

                                // The work order id is index 0 of the [id, name] pair; if the
                                // field is absent, TicketOrderId keeps its previous value.
                                if (order_id_jsonArray != null) {
                                    TicketOrderId = order_id_jsonArray.optInt(0);
                                }


                                // The stored global_search_team_ids text is a JSON array of team
                                // ids. Example: stored "[4,9]" with a ticket team [9, "..."] sets
                                // isAccessMOR. The team name is shown only when that stored list
                                // is not empty.
                                JSONArray jsonArrayMaintanceTeamId = jsonObject.optJSONArray("maintenance_team_id");
                                if (jsonArrayMaintanceTeamId != null) {
                                    String team_id_list = ApplicationSettings.read("global_search_team_ids", "");
                                    Log.i("TEAM_IDS", team_id_list);
                                    if (!team_id_list.equalsIgnoreCase("")) {
                                        JSONArray jsonArray_team_ids = new JSONArray(ApplicationSettings.read("global_search_team_ids", ""));
                                        strMaintenanceTeamName = jsonArrayMaintanceTeamId.getString(1);
                                        txt_maintenance_team_name.setText(strMaintenanceTeamName);
                                        int team_id = jsonArrayMaintanceTeamId.getInt(0);
                                        for (int iTeam = 0; iTeam < jsonArray_team_ids.length(); iTeam++) {
                                            if (team_id == jsonArray_team_ids.optInt(iTeam)) {
                                                isAccessMOR = true;
                                            }
                                        }
                                    }
                                }

                                Log.i("ACCESS_WO", isAccessMOR + "");


                                // Without team access, any local copy of the linked work order is
                                // deleted; the button's final visibility is then set only by
                                // whether TicketOrderId is 0.
                                if (isAccessMOR) {
                                    btnOpenWorkOrders.setVisibility(View.VISIBLE);
                                } else {
                                    helper.deleteCorrectiveOrders(TicketOrderId + "");
                                    btnOpenWorkOrders.setVisibility(View.VISIBLE);
                                }

                                if (TicketOrderId != 0) {
                                    btnOpenWorkOrders.setVisibility(View.VISIBLE);
                                } else {
                                    btnOpenWorkOrders.setVisibility(View.GONE);
                                }

                                // These buttons are looked up from the fragment's root view, which
                                // onCreateView stored in the view field.
                                Button btnState = view.findViewById(R.id.btn_state);
                                btnState.setText(strState);
                                Button btnSla = view.findViewById(R.id.btn_sla);


                                // A work order state of "false" means none and leaves strMOStatus
                                // empty, which unlocks ticket operations. Otherwise it is
                                // capitalized, e.g. "ready" becomes "Ready".
                                if (jsonObject.optString("mro_state").equalsIgnoreCase("false")) {
                                    strMOStatus = "";
                                    orderstatus.setText("-");
                                } else {
                                    strMOStatus = jsonObject.optString("mro_state").substring(0, 1).toUpperCase() + jsonObject.optString("mro_state").substring(1).toLowerCase();
                                    orderstatus.setText(strMOStatus);
                                }

                                // fetch the SLA time
                                String strSlaTimer = jsonObject.optString("sla_timer");
                                boolean isSlaActive = jsonObject.optBoolean("sla_active");
                                String strSlaTimerEnded = jsonObject.optString("sla_status");

                                String strSLAEndDateTime = jsonObject.optString("sla_end_date");
                                String strSLA_EndDateTime = "";
                                // The SLA end time is converted only when it is present and not
                                // "false"; an empty result means the ticket has no SLA deadline.
                                if (!strSLAEndDateTime.equalsIgnoreCase("false") && !strSLAEndDateTime.equalsIgnoreCase("")) {
                                    strSLA_EndDateTime = Utils.convertUTCtoLocalTimeFormart(strSLAEndDateTime);
                                }

                                // Find the SLA time elapsed between sla_end_date and Current time
                                if (!strState.equalsIgnoreCase("Closed") && !strSLA_EndDateTime.equalsIgnoreCase("")) {
                                    layoutSLATimeDetails.setVisibility(View.VISIBLE);
                                    String strTimeDiffSLA = TicketTimeUtils.calculateWorkTimeDiff(strSLA_EndDateTime, Utils.getCurrentInDateTime());
                                    txtSLATimeDisplayDetails.setText(strTimeDiffSLA);
                                    if (TicketTimeUtils.ValidateSLAwithCurrentDateTime(strSLA_EndDateTime)) {
                                        txtLableSLATimeDetails.setText("Time Remains");
                                        txtLableSLATimeDetails.setTextColor(mContext.getResources().getColor(R.color.colorHelpDeskSLA));
                                        txtSLATimeDisplayDetails.setTextColor(mContext.getResources().getColor(R.color.colorHelpDeskSLA));
                                    } else {
                                        txtLableSLATimeDetails.setText("Elapsed Since");
                                        txtLableSLATimeDetails.setTextColor(mContext.getResources().getColor(R.color.color_red));
                                        txtSLATimeDisplayDetails.setTextColor(mContext.getResources().getColor(R.color.color_red));
                                    }
                                } else {
                                    if (strSLA_EndDateTime.equalsIgnoreCase("")) {
                                        layoutSLATimeDetails.setVisibility(View.GONE);
                                    } else {
                                        String strCloseDateTime = Utils.convertUTCtoLocalTimeFormart(jsonObject.optString("close_time"));
                                        layoutSLATimeDetails.setVisibility(View.VISIBLE);
                                        String strTimeDiffSLA = TicketTimeUtils.calculateWorkTimeDiff(strCloseDateTime, strSLA_EndDateTime);
                                        txtSLATimeDisplayDetails.setText(strTimeDiffSLA);
                                        if (TicketTimeUtils.ValidateSLAwithCloseDateTime(strSLA_EndDateTime, strCloseDateTime)) {
                                            txtLableSLATimeDetails.setText("Closed before");
                                            txtLableSLATimeDetails.setTextColor(mContext.getResources().getColor(R.color.colorHelpDeskSLA));
                                            txtSLATimeDisplayDetails.setTextColor(mContext.getResources().getColor(R.color.colorHelpDeskSLA));
                                        } else {
                                            txtLableSLATimeDetails.setText("Elapsed");
                                            txtLableSLATimeDetails.setTextColor(mContext.getResources().getColor(R.color.color_red));
                                            txtSLATimeDisplayDetails.setTextColor(mContext.getResources().getColor(R.color.color_red));
                                        }
                                    }
                                }


                                // sla_timer is read as hours and turned into an HH:MM clock within
                                // one day. Example: -26.5 becomes 26.5 h = 95400 s, giving 1 day,
                                // remainder 9000 s, 2 h and 30 min; hours become 26, and 26 % 24 =
                                // 2 shows "02:30", so whole days drop out.
                                String strSlaHours = "0:0:";
                                if (isSlaActive) {
                                    double dbSla = Double.parseDouble(strSlaTimer);
                                    if (dbSla < 0) {
                                        dbSla = Math.abs(dbSla);
                                    }
                                    int slaSeconds = (int) Math.round(3600 * dbSla);
                                    int dia = slaSeconds / 86400;
                                    int sobraDias = slaSeconds % 86400;
                                    int horas = sobraDias / 3600;
                                    int sobraHoras = sobraDias % 3600;
                                    int minutos = sobraHoras / 60;
                                    horas = (dia * 24) + horas;
                                    int finalTime = horas % 24;
                                    if (finalTime >= 0 && finalTime < 10) {
                                        strSlaHours = "0" + finalTime;
                                    } else {
                                        strSlaHours = "" + finalTime;
                                    }
                                    if (minutos >= 0 && minutos < 10) {
                                        strSlaHours += ":0" + minutos;
                                    } else {
                                        strSlaHours += ":" + minutos;
                                    }
                                    // Any sla_status other than "Within SLA" shows the elapsed
                                    // badge; an inactive SLA shows the within badge and the text
                                    // "0:0:".
                                    if (!strSlaTimerEnded.equalsIgnoreCase("Within SLA")) {
                                        btnSla.setText(R.string.sla_elapsed);
                                        btnSla.setTextColor(mContext.getResources().getColor(R.color.colorHelpDeskElapsedSLA));
                                        btnSla.setBackground(mContext.getResources().getDrawable(R.drawable.sla_elapsed_backgroud));
                                    } else {
                                        btnSla.setText(getString(R.string.str_within_sla));
                                        btnSla.setTextColor(mContext.getResources().getColor(R.color.colorHelpDeskSLA));
                                        btnSla.setBackground(mContext.getResources().getDrawable(R.drawable.sla_backgroud));
                                    }
                                } else {

                                    btnSla.setText(getString(R.string.str_within_sla));
                                    btnSla.setTextColor(mContext.getResources().getColor(R.color.colorHelpDeskSLA));
                                    btnSla.setBackground(mContext.getResources().getDrawable(R.drawable.sla_backgroud));
                                    strSlaHours = "0:0:";
                                }

                                sla.setText(strSlaHours);
                                technician.setText("Internal");
                                // Stored for the escalate dialog and for the operation sheet's
                                // current_level argument.
                                strCurrentEscalationLevel = jsonObject.optString("current_escalation_level");
                                String strWorkLocation = jsonObject.optString("work_location");
                                if (!strWorkLocation.equalsIgnoreCase("")) {
                                    txtworkLocation.setText(strWorkLocation);
                                } else {
                                    txtworkLocation.setText("-");
                                }

                                String strDescription = jsonObject.optString("description");
                                // The flag-taking Html.fromHtml exists from API 24 (N); older
                                // devices use the single-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    txtDescription.setText(Html.fromHtml(strDescription, Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    txtDescription.setText(Html.fromHtml(strDescription));
                                }
                                String strConstraints = jsonObject.optString("constraints");
                                String strCostValue = jsonObject.optString("cost");
                                String strCloseTime = jsonObject.optString("close_time");

                                if (!strConstraints.equalsIgnoreCase("false")) {
                                    txtConstrains.setText(strConstraints);
                                } else {
                                    txtConstrains.setText("-");
                                }
                                // Cost values of "false" and "0.0" show "-"; other values are
                                // parsed and formatted as currency for the English-India locale,
                                // with that locale's symbol and grouping.
                                if (!strCostValue.equalsIgnoreCase("false") && !strCostValue.equalsIgnoreCase("0.0")) {
                                    double cost_value = Double.parseDouble(strCostValue);
                                    Locale locale = new Locale("en", "IN");
                                    NumberFormat fmt = NumberFormat.getCurrencyInstance(locale);
                                    System.out.println("The Decimal Value is:" + fmt.format(cost_value));
                                    txtCost.setText(fmt.format(cost_value) + "");
                                } else {
                                    txtCost.setText("-");
                                }
                                // Age of a closed ticket is the time from creation to close; for
                                // an open ticket it is the time from creation to now, both in
                                // local time.
                                if (!strCloseTime.equalsIgnoreCase("false")) {
                                    strCloseTime = Utils.convertUTCtoLocalTimeFormart(strCloseTime);
                                    String strTimeDiff = TicketTimeUtils.calculateWorkTimeDiff(strCloseTime, Utils.convertUTCtoLocalTimeFormart(jsonObject.optString("create_date")));
                                    txtAge.setText(strTimeDiff);
                                } else {
                                    txtAge.setText(TicketTimeUtils.calculateWorkTimeDiff(Utils.getCurrentInDateTime(), Utils.convertUTCtoLocalTimeFormart(jsonObject.optString("create_date"))));
                                }
                            }
                            // The loader is closed after every record is applied and also when the
                            // array is empty.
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
                        Log.i("Exception_helpdesk", e.toString());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error handling
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // Volley calls getParams when it builds the POST body, so HelpDeskId is read
                    // at send time. The fields list names every ticket field read in onResponse.
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "website.support.ticket");
                    String strValues = "[" + HelpDeskId + "]";
                    params.put("ids", strValues);
                    params.put("fields", "[\"ticket_number\",\"sla_timer\",\"sla_active\",\"subject\",\"priority_id\",\"asset_id\",\"equipment_location_id\",\"category_id\",\"sub_category_id\",\"maintenance_type\",\"state_id\",\"mro_state\",\"type_category\",\"maintenance_team_id\",\"equipment_id\",\"mro_order_id\",\"sla_end_date\",\"sla_status\",\"create_date\",\"state_category_id\",\"unplanned_work_request\",\"issue_type\",\"person_name\",\"channel\",\"email\",\"mobile\",\"current_escalation_level\",\"work_location\",\"description\",\"constraints\",\"cost\",\"close_time\"]");
                    return params;
                }

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() {

                    return APIHeaderData.constructHeaderData();

                }
            };
            // 300000 ms timeout. With a negative retry count Volley's retry policy has no attempts
            // left after the first failure, so no retries are made.
            AllocAssetId.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(AllocAssetId);
        } else {
            // Offline, nothing is sent and a no-internet alert is shown instead.
            Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    /**
     * Requests the attachments linked to the ticket. The filter is an AND of res_model equal to
     * recModel and res_id equal to HelpDeskId, e.g.
     * ["&",["res_model","=","website.support.ticket"],["res_id","=",57]]. No loader is shown, and
     * a failure is only logged, so the documents area keeps its layout state.
     */
    public void callManulListForEquRAssetIDfromServer(final String token, final int main_id, final String recModel, final int basedonid) {
        try {
            String URL = WebserviceEndpoints.MANUAL_DOWNLOAD_URL;
            // Clears the shared constantvalues.sFilejSON before the request starts.
            constantvalues.sFilejSON = "";
            requestBody = "[\"&\",[\"res_model\",\"=\",\"" + recModel + "\"],[\"res_id\",\"=\"," + HelpDeskId + "]]";
            StringRequest AllocAssetId = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Result handling
                    Log.d("yyyy", "yyyy retr" + response);
                    forService(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error handling
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "ir.attachment");
                    params.put("domain", requestBody);

                    params.put("fields", "[\"datas_fname\", \"name\", \"mimetype\", \"create_date\", \"url\", \"type\"]");
                    Log.i("Document", "" + params);

                    return params;
                }

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return APIHeaderData.constructHeaderData();
                }
            };
            AllocAssetId.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(AllocAssetId);
        } catch (Exception ex) {
            CommonHelper.logException(ex, "yyyy ", "yyyy er");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is stored in the view field because callReportStatusView later looks
        // up the state and SLA buttons from it.
        view = inflater.inflate(R.layout.activity_helpdesk_tickets_view_details, container, false);
        mContext = getContext();
        // mContext and apicall are created before initView and before any response can arrive,
        // since the dialogs and callbacks use both. The team list and fit-tracker config are
        // requested now so they are ready before the user opens the reassign dialog.
        apicall = new TicketFragmentAPICall(HelpdeskViewDetailsActivity.this, mContext);
        apicall.callListofTeamsAPI();
        apicall.callFitTrackerConfigurationAPI("");
        // The local database helper is used by callReportStatusView, onOrderStatusService,
        // callMORService and callQuestionIds.
        helper = new DatabaseHelper(mContext);


        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        callReportStatusView();

    }

    /**
     * Sends a PUT write of the given values JSON for the ticket id. On success it closes the
     * loader and goes back one screen; on error it only closes the loader and logs, so the user
     * stays on this screen.
     */
    public void updateTicketStatus(JSONObject objStatus) {
        if (Utils.isNetworkAvailable(mContext)) {
            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
            mDialog.show();
            final String strPostData = objStatus.toString();
            String URL = WebserviceEndpoints.WRITE_URL;
            StringRequest AllocAssetId = new StringRequest(Request.Method.PUT, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Result handling

                    if (mDialog.isShowing())
                        mDialog.dismiss();
                    mDialog.hide();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Error handling
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();

                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "website.support.ticket");
                    String strValues = "[" + HelpDeskId + "]";
                    params.put("ids", strValues);
                    // The payload is serialized once, before queueing, into a final copy that
                    // getParams can read later.
                    params.put("values", strPostData);

                    return params;
                }

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();

                }
            };
            AllocAssetId.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(AllocAssetId);
        } else {
            Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(Context context, String title, String message, JSONObject objReopenClose) {
        try {
            Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView dialogTitle = alertDialog.findViewById(R.id.textViewATitle);
            dialogTitle.setText(title);

            TextView dialogMessage = alertDialog.findViewById(R.id.textViewAMessage);
            dialogMessage.setText(message);

            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            btnOk.setText(context.getResources().getString(R.string.yes));

            Button btnNo = alertDialog.findViewById(R.id.button_cancel);
            btnNo.setText(context.getResources().getString(R.string.msg_no));
            View middleView = alertDialog.findViewById(R.id.view);
            middleView.setVisibility(View.VISIBLE);
            btnNo.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    updateTicketStatus(objReopenClose);

                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
        }
    }

    /**
     * Asks whether to accept the linked work order. Confirm calls callOrdersStatusServer with
     * TicketOrderId and the clicked view; the result comes back in onUpdateWorkOrderStatus.
     */
    public void showAccepttDialog(Context context, String title, String message) {
        try {
            Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(Objects.requireNonNull(alertDialog.getWindow()).getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView dialogTitle = alertDialog.findViewById(R.id.textViewATitle);
            dialogTitle.setText(title);

            TextView dialogMessage = alertDialog.findViewById(R.id.textViewAMessage);
            dialogMessage.setText(message);

            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            btnOk.setText(context.getResources().getString(R.string.confirm));

            Button btnNo = alertDialog.findViewById(R.id.button_cancel);
            btnNo.setText(context.getResources().getString(R.string.cancel));
            View middleView = alertDialog.findViewById(R.id.view);
            middleView.setVisibility(View.VISIBLE);
            btnNo.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    apicall.callOrdersStatusServer(TicketOrderId, v);
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
        }
    }

    @Override
    public void onOrderStatusService(String strResponse, View view) {
        try {

            JSONArray jsonArray = new JSONArray(strResponse);
            if (jsonArray.length() > 0) {
                for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(iCount);

                    String strStatus = jsonObject.optString("state");
                    String assignedname = "";
                    int assingedId = 0;
                    JSONArray assignedToArray = jsonObject.optJSONArray("employee_id");
                    if (assignedToArray != null) {
                        assignedname = assignedToArray.optString(1);
                        // With no employee_id array the assigned id stays 0, which matches the
                        // stored employee id only if that stored value is also 0.
                        assingedId = assignedToArray.getInt(0);
                        if (assignedname.equalsIgnoreCase("false")) {
                            assignedname = "";
                        }
                    }
                    helper.deleteCorrectiveOrders(TicketOrderId + "");

                    if (strStatus.equalsIgnoreCase("ready")) {

                        if (isAccessMOR) {
                            showAccepttDialog(mContext, "Confirmation", "Do you want to accept the work order?");
                        } else
                            callMORService(TicketOrderId, false, view);

                    } else {
                        if (assingedId == ApplicationSettings.read(Utils.EMPLOYEEID, 0)) {
                            callMORService(TicketOrderId, true, view);
                        } else
                            callMORService(TicketOrderId, false, view);
                    }
                }
            } else {
                Toast.makeText(mContext, "You are not allowed to access the Work Order", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //update work order status
    @Override
    public void onUpdateWorkOrderStatus(String strResponse, View view) {

        if (!strResponse.equalsIgnoreCase("")) {
            callMORService(TicketOrderId, true, view);
        }
    }


    /**
     * Searches for one work order by id, e.g. domain [["id","=",123]], and maps each returned
     * record into an OrdersBean. Non-draft orders are saved locally and their checklist is loaded
     * through callQuestionIds, which closes the loader and navigates. Draft orders close the
     * loader and show a toast instead.
     */
    public void callMORService(final int MORId, final boolean isCurrentEmployee, final View view) {
        if (Utils.isNetworkAvailable(mContext)) {
            mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
            mDialog.show();
            String URL = WebserviceEndpoints.ISEARCH_URL_V2;
            StringRequest AllocAssetId = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Result handling
                    try {

                        JSONObject jsonObject_ = new JSONObject(response);
                        JSONArray jsonArrayOR = jsonObject_.optJSONArray("data");
                        // A missing or empty data array closes the loader; nothing is saved and no
                        // navigation happens.
                        if (jsonObject_.optJSONArray("data") != null && jsonObject_.optJSONArray("data").length() > 0) {

                            for (int i = 0; i < jsonArrayOR.length(); i++) {
                                JSONObject jsonObject = jsonArrayOR.optJSONObject(i);

                                String strDisplayName = jsonObject.optString("display_name");
                                String cause = jsonObject.optString("cause");

                                if (cause.equalsIgnoreCase("false")) {
                                    cause = "";
                                }

                                // With the nested field specs in the request, linked fields come
                                // back as objects with keys such as id and name, rather than the
                                // [id, name] arrays used by the ticket read.
                                JSONObject jsonObjectTeams = jsonObject.optJSONObject("maintenance_team_id");
                                String maintenance_team_id = "";
                                String maintenance_team_name = "";
                                if (jsonObjectTeams != null) {
                                    maintenance_team_id = jsonObjectTeams.optString("id");
                                    maintenance_team_name = jsonObjectTeams.getString("name");
                                    if (maintenance_team_name.equalsIgnoreCase("false")) {
                                        maintenance_team_name = "";
                                    }
                                }

                                String date_scheduled = jsonObject.optString("date_scheduled");
                                date_scheduled = Utils.convertUTCtoLocalTimeFormart(date_scheduled);
                                String state = jsonObject.optString("state");
                                String type_category = jsonObject.optString("type_category");

                                String equipment_location_id = "";
                                String equipment_name_id = "";
                                JSONObject jsonObjectEquipMentLoc = jsonObject.optJSONObject("equipment_location_id");
                                if (jsonObjectEquipMentLoc != null) {
                                    equipment_location_id = jsonObjectEquipMentLoc.optString("path_name");
                                    if (equipment_location_id.equalsIgnoreCase("false")) {
                                        equipment_location_id = "";
                                    }
                                }


                                String priority = jsonObject.optString("priority");


                                JSONObject jsonObjectEmp = jsonObject.optJSONObject("employee_id");
                                String employees_id = "";
                                if (jsonObjectEmp != null) {
                                    employees_id = jsonObjectEmp.optString("name");
                                    if (employees_id.equalsIgnoreCase("false")) {
                                        employees_id = "";
                                    }
                                }

                                JSONArray check_list_arrays_ids = jsonObject.optJSONArray("check_list_ids");
                                String equipmentValue = "";
                                String type = "";
                                String equipment_seq = "";
                                String maintenance_equipment_id = "";
                                // get task id
                                JSONObject jsonItem = jsonObject.optJSONObject("task_id");
                                JSONArray jsonArrayTaskId = new JSONArray();

                                jsonArrayTaskId.put(jsonItem.optInt("id"));

                                String task_id = "[]";
                                if (jsonArrayTaskId.length() > 0) {
                                    task_id = jsonArrayTaskId.toString();
                                }

                                if (!task_id.equals("[]")) {
                                    Log.d("iiii ", "" + task_id);
                                } else {
                                    Log.d("iiii1 ", "" + task_id);
                                }

                                // Equipment orders take the name, id, sequence and customer
                                // reference from equipment_id and set type "1". All other orders
                                // take the path, id and sequence from asset_id, set type "0", and
                                // also use that path as the location.
                                if (type_category.equalsIgnoreCase("equipment")) {

                                    JSONObject jsonObjectIq = jsonObject.optJSONObject("equipment_id");
                                    if (jsonObjectIq != null) {
                                        if (jsonObjectIq.length() > 0) {
                                            type = "1";

                                            equipmentValue = jsonObjectIq.optString("name");

                                            maintenance_equipment_id = jsonObjectIq.optString("id");

                                            equipment_seq = jsonObject.optString("equipment_seq");

                                            equipment_name_id = jsonObjectIq.optString("customer_reference");
                                        }
                                    }

                                } else {
                                    type = "0";
                                    JSONObject jsonObjectAssetID = jsonObject.optJSONObject("asset_id");
                                    if (jsonObjectAssetID != null) {
                                        if (jsonObjectAssetID.length() > 0) {

                                            equipmentValue = jsonObjectAssetID.optString("path_name");

                                            maintenance_equipment_id = jsonObjectAssetID.optString("id");

                                            equipment_location_id = jsonObjectAssetID.optString("path_name");
                                            equipment_seq = jsonObject.optString("asset_seq");
                                        }
                                    }
                                }


                                int id = jsonObject.optInt("id");
                                String maintenance_type = jsonObject.optString("maintenance_type");
                                String date_start_execution = jsonObject.optString("date_start_execution");
                                if (!date_start_execution.equalsIgnoreCase("false")) {
                                    date_start_execution = Utils.convertUTCtoLocalTimeFormart(date_start_execution);
                                } else {
                                    date_start_execution = "";
                                }

                                String date_execution = jsonObject.optString("date_execution");
                                if (!date_execution.equalsIgnoreCase("false")) {
                                    date_execution = Utils.convertUTCtoLocalTimeFormart(date_execution);
                                } else {
                                    date_execution = "";
                                }
                                // Every state other than ready is flagged as draft-state in the
                                // bean; the separate draft check below decides whether the order
                                // is stored.
                                boolean is_draft_state = false;
                                if (!state.equalsIgnoreCase("ready")) {
                                    is_draft_state = true;
                                }

                                String img_exists = "";
                                // img_exists takes the company name; when that name is "false",
                                // the equipment value is cleared.
                                JSONObject jsonObjectId = jsonObject.optJSONObject("company_id");
                                if (jsonObjectId != null) {
                                    img_exists = jsonObjectId.optString("name");
                                    if (img_exists.equalsIgnoreCase("false")) {
                                        equipmentValue = "";
                                    }
                                }

                                // Message ids are gathered into JSON text, e.g. "[11,12]", or "[]"
                                // when there are none.
                                JSONArray array_msg_ids = jsonObject.optJSONArray("message_ids");
                                JSONArray json_msg_id = new JSONArray();
                                for (int iCount = 0; iCount < array_msg_ids.length(); iCount++) {
                                    JSONObject json_ = array_msg_ids.optJSONObject(iCount);
                                    json_msg_id.put(json_.optInt("id"));
                                }

                                String message_ids = "[]";
                                if (json_msg_id.length() > 0) {
                                    message_ids = json_msg_id.toString();
                                }
                                boolean at_start_mro = jsonObject.optBoolean("at_start_mro");
                                boolean at_done_mro = jsonObject.optBoolean("at_done_mro");
                                boolean at_review_mro = jsonObject.optBoolean("at_review_mro");


                                JSONObject jsonHelpdeskId = jsonObject.optJSONObject("help_desk_id");

                                String help_desk_Id = "";
                                if (jsonHelpdeskId != null) {
                                    if (jsonHelpdeskId.length() > 0) {
                                        help_desk_Id = jsonHelpdeskId.optString("id");
                                        if (help_desk_Id.equalsIgnoreCase("false")) {
                                            help_desk_Id = "";
                                        }
                                    }
                                }

                                boolean is_enforce_time = jsonObject.optBoolean("enforce_time");
                                boolean isActualTime = false;
                                String strPauseReason = "";


                                JSONObject jsonObjectPauseId = jsonObject.optJSONObject("pause_reason_id");
                                String strPauseReasonId = "";
                                String strPauseReasonName = "";

                                if (jsonObjectPauseId != null) {
                                    if (jsonObjectPauseId.length() > 0) {
                                        strPauseReason = jsonObject.optString("reason");
                                        strPauseReasonId = jsonObjectPauseId.getString("id");
                                        strPauseReasonName = jsonObjectPauseId.getString("name");
                                        if (strPauseReasonName.equalsIgnoreCase("false")) {
                                            strPauseReasonName = "";
                                        }
                                    }
                                }


                                boolean is_qr_scan_at_start = jsonObject.optBoolean("is_qr_scan_at_start");
                                boolean is_qr_scan_at_done = jsonObject.optBoolean("is_qr_scan_at_done");
                                boolean is_corrective_qr_start = jsonObject.optBoolean("is_corrective_qr_start");
                                boolean is_corrective_qr_done = jsonObject.optBoolean("is_corrective_qr_done");
                                boolean is_sla_score_qr_start = jsonObject.optBoolean("is_sla_score_qr_start");
                                boolean is_sla_score_qr_done = jsonObject.optBoolean("is_sla_score_qr_done");
                                boolean is_incident_qr_start = jsonObject.optBoolean("is_incident_qr_start");
                                boolean is_incident_qr_done = jsonObject.optBoolean("is_incident_qr_done");

                                boolean is_nfc_scan_at_start = jsonObject.optBoolean("is_nfc_scan_at_start");
                                boolean is_nfc_scan_at_done = jsonObject.optBoolean("is_nfc_scan_at_done");
                                boolean is_corrective_nfc_start = jsonObject.optBoolean("is_corrective_nfc_start");
                                boolean is_corrective_nfc_done = jsonObject.optBoolean("is_corrective_nfc_done");
                                boolean is_sla_score_nfc_start = jsonObject.optBoolean("is_sla_score_nfc_start");
                                boolean is_sla_score_nfc_done = jsonObject.optBoolean("is_sla_score_nfc_done");
                                boolean is_incident_nfc_start = jsonObject.optBoolean("is_incident_nfc_start");
                                boolean is_incident_nfc_done = jsonObject.optBoolean("is_incident_nfc_done");

                                String issueType = jsonObject.optString("issue_type");

                                // Part line ids are gathered the same way into JSON text for the
                                // bean.
                                JSONArray jsonArrayPartsLine = jsonObject.optJSONArray("parts_lines");

                                JSONArray jsonArrayPartsLineId = new JSONArray();
                                for (int iPartLine = 0; iPartLine < jsonArrayPartsLine.length(); iPartLine++) {
                                    JSONObject jsonObjectPartsLine = jsonArrayPartsLine.optJSONObject(iPartLine);
                                    jsonArrayPartsLineId.put(jsonObjectPartsLine.optInt("id"));
                                }
                                String strPartsLineIds = jsonArrayPartsLineId.toString();
                                Log.i("PARTS_LINE_IDS", strPartsLineIds);

                                String strLocationId = "";
                                if (jsonObjectEquipMentLoc != null) {
                                    if (jsonObjectEquipMentLoc.length() > 0) {
                                        strLocationId = jsonObjectEquipMentLoc.optString("id");
                                        if (strLocationId.equalsIgnoreCase("false")) {
                                            strLocationId = "";
                                        }
                                    }
                                }
                                // Saved checklist answers, parsed only when the field is present
                                // and not "false"; otherwise an empty array, which makes
                                // callQuestionIds fall back to check_list_ids for done orders.
                                String answerted = jsonObject.optString("checklist_json_data");
                                JSONArray arrAnsweredData = new JSONArray();
                                if (!answerted.equalsIgnoreCase("false") && !answerted.equalsIgnoreCase("")) {
                                    arrAnsweredData = new JSONArray(answerted);
                                }
                                // Arguments are positional and must match OrdersBean's constructor
                                // order. isActualTime is passed in two places, both false here,
                                // and the final boolean is true only for equipment orders.
                                helpDeskOrderBean = new OrdersBean(id, strDisplayName, cause, maintenance_team_name, date_scheduled, state,
                                        type_category, equipment_location_id, priority, employees_id, equipmentValue,
                                        maintenance_type, date_start_execution, date_execution,
                                        is_draft_state, false, isActualTime,
                                        img_exists, task_id, maintenance_equipment_id, equipment_seq, message_ids, at_start_mro,
                                        at_done_mro, at_review_mro,
                                        maintenance_team_id, help_desk_Id, is_enforce_time, isActualTime,
                                        strPauseReason, strPauseReasonId, strPauseReasonName, is_qr_scan_at_start, is_qr_scan_at_done,
                                        is_corrective_qr_start, is_corrective_qr_done, is_sla_score_qr_start, is_sla_score_qr_done,
                                        is_incident_qr_start, is_incident_qr_done, is_nfc_scan_at_start, is_nfc_scan_at_done,
                                        is_corrective_nfc_start, is_corrective_nfc_done, is_sla_score_nfc_start, is_sla_score_nfc_done,
                                        is_incident_nfc_start, is_incident_nfc_done, issueType, strPartsLineIds, strLocationId,
                                        type.equalsIgnoreCase("1") ? true : false, equipment_name_id);
                                boolean isDraft = false;
                                if (state.equalsIgnoreCase("draft"))
                                    isDraft = true;
                                if (!isDraft) {

                                    // Done orders are marked with sync status true before
                                    // insertion.
                                    if (state.equalsIgnoreCase("done"))
                                        helpDeskOrderBean.setmSyncStatus(true);

                                    helper.insertOrderDeteails(helpDeskOrderBean);
                                    // Chained per stored record; the last record's bean is the one
                                    // callQuestionIds uses for navigation.
                                    callQuestionIds(strDisplayName, task_id, state, isCurrentEmployee, arrAnsweredData, check_list_arrays_ids, view);
                                } else {
                                    if (mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    mDialog.hide();
                                    Toast.makeText(mContext, "Work order status in Draft. Please contact your admin", Toast.LENGTH_LONG).show();
                                }
                            }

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
                    // Error handling
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();

                    Log.d("Error", error.toString());
                    try {
                        // No response body when the request failed before reaching the server
                        if (error.networkResponse != null) {
                            String responseBody = new String(error.networkResponse.data, "utf-8");
                            JSONObject data = new JSONObject(responseBody);
                            JSONObject jsonobjError = data.optJSONObject("error");
                            Toast.makeText(mContext, responseBody, Toast.LENGTH_LONG).show();
                        }

                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "mro.order");
                    // The domain matches exactly one id, and the fields spec asks for nested
                    // id/name objects for the linked fields that onResponse reads.
                    String strDomain = "[[\"id\",\"=\"," + MORId + "]]";
                    params.put("domain", strDomain);
                    params.put("groupby ", "[\"company_id\"]");
                    params.put("orderby", "date_planned DESC");
                    params.put("fields", "[\"id\",\"display_name\",\"cause\",\"date_scheduled\",\"state\",\"type_category\",\"priority\",\"equipment_seq\",\"asset_seq\",\"maintenance_type\",\"date_start_execution\",\"date_execution\",\"at_start_mro\",\"at_done_mro\",\"at_review_mro\",\"enforce_time\",\"reason\",\"is_qr_scan_at_start\",\"is_qr_scan_at_done\",\"is_corrective_qr_start\",\"is_corrective_qr_done\",\"is_sla_score_qr_start\",\"is_sla_score_qr_done\",\"is_incident_qr_start\",\"is_incident_qr_done\",\"is_nfc_scan_at_start\",\"is_nfc_scan_at_done\",\"is_corrective_nfc_start\",\"is_corrective_nfc_done\",\"is_sla_score_nfc_start\",\"is_sla_score_nfc_done\",\"is_incident_nfc_start\",\"is_incident_nfc_done\",\"issue_type\",\"checklist_json_data\",(\"maintenance_team_id\", [\"id\", \"name\"]),(\"equipment_location_id\", [\"id\", \"name\", \"path_name\"]),(\"employee_id\", [\"id\", \"name\"]),(\"equipment_id\", [\"id\", \"name\", \"customer_reference\"]),(\"asset_id\", [\"id\", \"name\", \"path_name\"]),(\"company_id\", [\"id\", \"name\"]),(\"help_desk_id\", [\"id\", \"name\"]),(\"pause_reason_id\", [\"id\", \"name\"]),[\"check_list_ids\", [\"id\",\"answer_common\",(\"mro_activity_id\", [\"id\", \"name\"])]],(\"task_id\", [\"id\"]),[\"message_ids\", [\"id\"]],[\"parts_lines\", [\"id\"]]]");

                    return params;
                }

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();

                }
            };
            AllocAssetId.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(AllocAssetId);
        } else {
            Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    /**
     * Loads checklist questions for the given task ids and stores them locally, then navigates to
     * the work order screen. Answers come from the saved checklist_json_data, or for done orders
     * with none saved, from check_list_ids. Navigation happens whether or not any questions came
     * back, but not after a JSON error or a network error.
     */
    public void callQuestionIds(String strOrderId, String task_ids, String strOrderStatus, boolean isCurrentEmployee, JSONArray
            answeredArray, JSONArray arrCheckList, View view) {


        // Task ids go in the query string as JSON text, e.g. operations_ids=[7].
        String Url = WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL + "?operations_ids=" + task_ids;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url, new
                Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("Checklist", "yyyy retr " + response);
                            JSONObject jsonObjectCheckList = new JSONObject(response);
                            JSONArray jsonArray = jsonObjectCheckList.optJSONArray("data");
                            {
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // The local checklist table is cleared only when new questions
                                    // arrived, so an empty reply keeps the previous rows.
                                    helper.clearCheckListData();
                                    for (int iCount = 0; iCount < jsonArray.length(); iCount++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(iCount);

                                        //parent Object
                                        JSONObject jsonObjectParent = jsonObject.optJSONObject("mro_activity_id");
                                        String task_name = jsonObjectParent.optString("name");
                                        String question_id = jsonObjectParent.optString("id");
                                        String answer_type = jsonObject.optString("answer_type");

                                        String strValue = "";
                                        if (answeredArray.length() > 0) {
                                            for (int idxAns = 0; idxAns < answeredArray.length(); idxAns++) {
                                                JSONObject jsonObjectAnswer = answeredArray.optJSONObject(idxAns);
                                                // Answers are matched by activity id; if several
                                                // match, the last one wins.
                                                if (jsonObjectAnswer.optInt("mro_activity_id") == Integer.parseInt(question_id)) {
                                                    strValue = jsonObjectAnswer.optString("answer_common");
                                                }
                                            }
                                        } else if (strOrderStatus.equalsIgnoreCase("done")) {
                                            if (arrCheckList.length() > 0) {
                                                for (int idxChkAns = 0; idxChkAns < arrCheckList.length(); idxChkAns++) {
                                                    JSONObject jsonObjectCheckAnswer = arrCheckList.optJSONObject(idxChkAns);
                                                    if (jsonObjectCheckAnswer.optJSONObject("mro_activity_id").optInt("id") == Integer.parseInt(question_id)) {
                                                        strValue = jsonObjectCheckAnswer.optString("answer_common");
                                                    }
                                                }
                                            }
                                        }
                                        // Boolean questions store "yes" only for the text "true";
                                        // any other value, including no answer, becomes "no".
                                        if (answer_type.equalsIgnoreCase("boolean")) {
                                            if (strValue.equalsIgnoreCase("true")) {
                                                strValue = "yes";
                                            } else {
                                                strValue = "no";
                                            }
                                        }

                                        boolean is_enable_condition = jsonObject.optBoolean("is_enable_condition");
                                        int is_enable = 0;
                                        // The condition flag is stored as 1 or 0, and a missing or
                                        // empty parent_id gives a parent question id of 0.
                                        if (is_enable_condition) {
                                            is_enable = 1;
                                        }
                                        JSONObject jsonObjectIsEnableCondition = jsonObject.optJSONObject("parent_id");
                                        int parent_question_id = 0;
                                        if (jsonObjectIsEnableCondition != null) {
                                            if (jsonObjectIsEnableCondition.length() > 0) {
                                                parent_question_id = jsonObjectIsEnableCondition.optInt("id");
                                            }
                                        }

                                        JSONArray jsonArrayBasedonIds = jsonObject.optJSONArray("based_on_ids");

                                        String strcondiotn = "";
                                        // Only the name of the first based_on entry is kept as the
                                        // display condition.
                                        if (jsonArrayBasedonIds != null) {
                                            if (jsonArrayBasedonIds.length() > 0) {
                                                JSONObject jsonObjectConditon = jsonArrayBasedonIds.optJSONObject(0);
                                                strcondiotn = jsonObjectConditon.optString("name");
                                            }
                                        }

                                        JSONArray json_mro_quest_grp_id = jsonObject.optJSONArray("mro_quest_grp_id");
                                        JSONObject group_qt_id = jsonObject.optJSONObject("mro_quest_grp_id");
                                        String group_qt_name = "";

                                        // Questions without a group are filed under the "Others"
                                        // string resource.
                                        if (group_qt_id.length() > 0) {
                                            group_qt_name = group_qt_id.getString("name");
                                        } else {
                                            group_qt_name = mContext.getResources().getString(R.string.txt_others);
                                        }
                                        // Suggestion and multiple-choice questions store their
                                        // value_suggested_ids array as JSON text; other types
                                        // store an empty list.
                                        if (answer_type.equalsIgnoreCase("suggestion") || answer_type.equalsIgnoreCase("multiple_choice")) {
                                            JSONArray jsonArrayRes = jsonObject.getJSONArray("value_suggested_ids");
                                            String value_suggested_list = jsonArrayRes.toString();
                                            CheckListBean checkListBean = new CheckListBean(strOrderId, question_id, answer_type, task_name, value_suggested_list, strValue, "0",
                                                    group_qt_name, 0, is_enable, parent_question_id, strcondiotn);
                                            helper.insertChecklist(checkListBean, strOrderStatus);
                                        } else {
                                            CheckListBean checkListBean = new CheckListBean(strOrderId, question_id, answer_type, task_name, "", strValue, "0", group_qt_name, 0, is_enable, parent_question_id, strcondiotn);
                                            helper.insertChecklist(checkListBean, strOrderStatus);
                                        }
                                    }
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
                            }
                            // Stores the vendor role as "helpdesk" and clears the create-helpdesk
                            // page marker before leaving for the work order screen.
                            ApplicationSettings.write(Utils.VENDOR_ROLE, "helpdesk");
                            ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                            Bundle bundle = new Bundle();
                            // Only the current employee who also has team access gets the editable
                            // work order details route; everyone else goes to the view-only route.
                            // Each route receives the order name, its numeric id and asset id 0.
                            if (isCurrentEmployee) {

                                if (isAccessMOR) {
                                    bundle = new Bundle();
                                    bundle.putString("orderId", helpDeskOrderBean.getmOrderId());
                                    bundle.putInt("OrderUniqId", helpDeskOrderBean.getmId());
                                    bundle.putInt("currentAssetId", 0);
                                    // getView() is null once the fragment's view is destroyed, so
                                    // a late response skips navigation.
                                    if (getView() != null)
                                        Navigation.findNavController(getView()).
                                                navigate(R.id.action_ticket_view_details_to_work_order_details, bundle);

                                } else {
                                    bundle = new Bundle();
                                    bundle.putString("orderId", helpDeskOrderBean.getmOrderId());
                                    bundle.putInt("OrderUniqId", helpDeskOrderBean.getmId());
                                    bundle.putInt("currentAssetId", 0);
                                    if (getView() != null)
                                        Navigation.findNavController(getView()).
                                                navigate(R.id.action_from_helpdesktickets_to_view_work_order_details, bundle);
                                }
                            } else {
                                bundle = new Bundle();
                                bundle.putString("orderId", helpDeskOrderBean.getmOrderId());
                                bundle.putInt("OrderUniqId", helpDeskOrderBean.getmId());
                                bundle.putInt("currentAssetId", 0);
                                if (getView() != null)
                                    Navigation.findNavController(getView()).
                                            navigate(R.id.action_from_helpdesktickets_to_view_work_order_details, bundle);
                            }


                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            // A failed checklist request closes the loader and does not navigate.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.txt_word_order_cot:
                apicall.callMORStatusService(TicketOrderId, view);
                break;
        }
    }
}
