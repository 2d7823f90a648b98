/*
 * Shows one gate pass in detail and lets the user move it through its approval, exit and return
 * steps. onCreateView reads the gate pass id, starts the user-teams request and calls initView.
 * initView wires the collapsible sections, requests the attached documents and asks
 * GatePassFragmentAPICall for the configuration. ConfigurationResponse stores the approval and
 * receiver rules and only then requests the details, so GatePassDeatilsResponse can use those
 * rules to decide whether the operation icon is shown. That icon opens a bottom sheet whose choice
 * comes back through onOperationClicked, which opens a remarks or receiver dialog and sends the
 * status update; GatePassUpdateResponse confirms it and returns to the previous screen. Team ids,
 * configuration flags and parsed lists live in fields that these callbacks share.
 */
package com.telvavan.gatepass;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.gatepass.adapter.AssetsMainPartListAdapter;
import com.telvavan.gatepass.adapter.EscalationMatrixAdapter;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.gatepass.bottomsheetdialog.GatePassOperationDialogFragment;
import com.telvavan.gatepass.gatepassapicall.GatePassFragmentAPICall;
import com.telvavan.gatepass.model.EscalationMatrixModel;
import com.telvavan.gatepass.model.StatusLogModel;
import com.telvavan.helpdesktickets.adapter.PartsAdapter;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import androidx.core.content.ContextCompat;
import query.RequestParams;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for each callback it implements: token refresh, gate pass API responses,
 * the operation bottom sheet, and row taps in the escalation and status log lists.
 */
public class GatePassDetailsFragment extends Fragment implements RefrechTokenForFragment.TokenResponseAPI,
        GatePassFragmentAPICall.GatePassFragmentAPIResponse, GatePassOperationDialogFragment.onInventoryOperationClickListener, EscalationMatrixAdapter.EscalationMatrixClickEvent, StatusLogAdapter.GatepassStatusLogClickEvent {
    /**
     * Context taken in onCreateView and used by every view helper, dialog and toast below, so
     * those methods assume the fragment view has been created.
     */
    private Context mContext;
    /**
     * Token refresh helper created with this fragment as its listener; tokenResponse is its
     * callback.
     */
    private RefrechTokenForFragment apiCall;
    /**
     * Sends the configuration, details and status update requests and reports back through the
     * GatePassFragmentAPIResponse methods of this fragment.
     */
    private GatePassFragmentAPICall gatePassFragmentAPICall;
    /**
     * Id from the gate_pass_id argument, 0 until onCreateView reads it; it selects the attachments
     * and the details record, and every status update targets it.
     */
    private int GatePassId = 0;
    /**
     * State and type of the pass as last returned by the details response; they drive section
     * visibility and are handed to the operation bottom sheet.
     */
    private String strGatePassStatus = "";
    private String strGatePassType = "";

    private TextView txtNoEscalationData, txtType, txtName, txtRequestedOn, txtBName, txtBEmail, txtMobile, txtReturnOn, txtExitedBy,
            txtExitedOn, txtReturnBy, txtBReturnOn,
            txtApprovedBy, txtApprovedOn, txtReturnApprovedBy, txtReturnApprovedOn;
    /**
     * Blocks about the return step and the approvals; GatePassDeatilsResponse shows or hides them
     * by pass type and status.
     */
    private LinearLayout layoutBReturnInfo, layoutApprovedInfo;
    private LinearLayout layoutToBeReturnOn, layoutReturnApproved;

    private RelativeLayout generalTitleRelativeLayout, layoutProductInfo, layoutEscalation;
    private RelativeLayout layoutBearerInfo;
    private LinearLayout layoutEscalationDetails;
    private RelativeLayout layoutRecInfo;
    private LinearLayout layoutProductData;
    private LinearLayout generalInfoLinearLayout, layoutBearerContent;
    private LinearLayout layoutRecInfoDetails;
    /**
     * Expanded state of each collapsible section: a title click flips its flag, switches the body
     * between VISIBLE and GONE and swaps the arrow icon. inOutInfoShow starts false, so the first
     * tap on that title expands it.
     */
    private boolean generalInfoShow = true;
    private boolean bearerInfoShow = true;
    private boolean productInfoShow = true;
    private boolean inOutInfoShow = false;

    private RelativeLayout layoutInOutDetails;
    private LinearLayout layoutInoutData;

    RelativeLayout documnetLayout, documnets_layout_info;

    ImageView imgShowOperation;
    /**
     * Expanded flag for the documents section; it starts true, so the first tap collapses it.
     */
    boolean ISDOC = true;

    /**
     * Attachment rows for the documents section; forService clears and refills it, so a repeated
     * response replaces the rows instead of appending.
     */
    private List<PartsModel> partsList = new ArrayList<PartsModel>();
    private PartsAdapter mAdapter;
    /**
     * Attachment filter built in callManulListForEquRAssetIDfromServer and read later by the
     * request's getParams, so it has to be set before the request is queued.
     */
    String requestBody;
    RecyclerView oldPartsList;
    TextView documentTextView;


    private RecyclerView rvMainPartsList;
    private AssetsMainPartListAdapter mMainPartsAdapter;
    /**
     * Items or assets of the pass, rebuilt as a new list on each details response.
     */
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;
    /**
     * Empty-list message for the product list, toggled by GatePassDeatilsResponse.
     */
    public static TextView txtNoMainPartsList;
    /**
     * True for an Item pass and false for an Asset pass; it chooses which JSON array feeds the
     * product list and is passed to the product adapter.
     */
    private boolean isGatePassItemsShow = true;
    private TextView txtSeqNumber, txtQtyDisplay, txtAssetItemDisplay, txtGatepassCreatedType;
    private RecyclerView rcyEscalation, rcyStatusLog;
    /**
     * Receiver field rules from the configuration: isRecName and isRecMobile mean the field is
     * used, the Validate flags mean it must be filled. A setting other than required, optional or
     * none leaves them false.
     */
    private boolean isRecName = false, isRecNameValidate = false, isRecMobile = false, isRecMobileValidate = false;
    /**
     * Raw receiver_name and receiver_mobile settings; showReceiverDetails uses them to decide
     * which input fields appear.
     */
    private String strRecNameConfig = "", strRecMobileConfig = "";
    /**
     * Whether approval is needed before exit and before a return is accepted; both come from the
     * configuration and gate the operation icon in GatePassDeatilsResponse.
     */
    private boolean isApproval, isReceivingApproval;
    private boolean isRecShow = true;
    /**
     * Recipient lists checked by validateApproval; each is assigned only when its approval flag is
     * true and stays null otherwise.
     */
    private JSONArray arrApprovalList, arrReceivingApproval;
    /**
     * Configured button labels; onOperationClicked compares the bottom sheet choice against them,
     * and they are also passed to the bottom sheet.
     */
    private String strApprovalBtnName = "", strReceivingApprovalBtnName = "";
    /**
     * Ids of the user's teams from callTeamsId; null until that response arrives, and rebuilt on
     * each successful response.
     */
    private JSONArray arrTeamIds;
    private TextView txtRecName, txtRecMobile;
    private TextView txtProductInfo;
    private TextView txtStatusLogNoDataFound;
    /**
     * The escalation and status log sections start collapsed; expanding one builds its list on
     * demand.
     */
    private boolean isShowEscalation = false;
    private RelativeLayout layoutStatusLog;
    private LinearLayout layoutStatusLogDetails;
    private boolean isShowStatusLog = false;

    /**
     * Loading dialog shown at the end of initView and closed once the details have been parsed.
     */
    private Dialog mDialog;

    /**
     * Configured reject labels for the outgoing step and for the return step; onOperationClicked
     * matches bottom sheet choices against them.
     */
    private String strRejectText = "", strRejectReturnText = "";
    /**
     * Raw config_json_data string, kept so it can be passed to the bottom sheet unparsed.
     */
    private String strConfigData = "";


    /**
     * Filled by GatePassDeatilsResponse only when the record has entries; it stays null before
     * that, which the section toggles check for.
     */
    private ArrayList<EscalationMatrixModel> listOfEscalationMatrix;
    private ArrayList<StatusLogModel> statusLogModelArrayList;
    /**
     * Description of the pass, shown as the subject in the approve/reject dialog.
     */
    private String strDescription = "";

    /**
     * Creates a new adapter each time the escalation section is expanded; the adapter reports row
     * taps to onClickEscalationMatrix on this fragment.
     */
    private void LoadEscalationMatrixData() {
        EscalationMatrixAdapter mSearchAdapter = new EscalationMatrixAdapter(mContext, listOfEscalationMatrix, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rcyEscalation.setLayoutManager(layoutManager);
        CommonHelper.setDefaultItemAnimator(rcyEscalation);
        rcyEscalation.setAdapter(mSearchAdapter);
    }

    /**
     * Makes the list visible first, because an earlier expand with no data may have hidden it; row
     * taps reach onClickGatepassStatusLog.
     */
    private void LoadStatusLog() {
        rcyStatusLog.setVisibility(View.VISIBLE);
        StatusLogAdapter mSearchAdapter = new StatusLogAdapter(mContext, statusLogModelArrayList, this, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rcyStatusLog.setLayoutManager(layoutManager);
        CommonHelper.setDefaultItemAnimator(rcyStatusLog);
        rcyStatusLog.setAdapter(mSearchAdapter);
    }

    /**
     * Binds the views, wires the section toggles and buttons, then starts the document and
     * configuration requests. It needs mContext, GatePassId and gatePassFragmentAPICall to be set,
     * which onCreateView does before calling it.
     */
    private void initView(View view) {
        txtType = view.findViewById(R.id.txt_type);
        txtName = view.findViewById(R.id.txt_name);
        txtRequestedOn = view.findViewById(R.id.txt_requested_on);
        txtBName = view.findViewById(R.id.txt_b_name);
        txtBEmail = view.findViewById(R.id.txt_b_email);
        txtMobile = view.findViewById(R.id.txt_mobile);
        txtReturnOn = view.findViewById(R.id.txt_return_on);
        txtExitedBy = view.findViewById(R.id.txt_exited_by);
        txtExitedOn = view.findViewById(R.id.txt_exited_on);
        txtReturnBy = view.findViewById(R.id.txt_return_by);
        txtBReturnOn = view.findViewById(R.id.txt_b_return_on);

        layoutBReturnInfo = view.findViewById(R.id.layout_b_return_info);
        layoutApprovedInfo = view.findViewById(R.id.layout_approved_info);

        txtApprovedBy = view.findViewById(R.id.txt_approved_by);
        txtApprovedOn = view.findViewById(R.id.txt_approved_on);
        txtReturnApprovedBy = view.findViewById(R.id.txt_approved_return_by);
        txtReturnApprovedOn = view.findViewById(R.id.txt_approved_return_on);

        layoutToBeReturnOn = view.findViewById(R.id.layout_to_be_return_on);
        layoutReturnApproved = view.findViewById(R.id.layout_approved_return_info);
        txtGatepassCreatedType = view.findViewById(R.id.txt_gate_pass_created_type);

        rvMainPartsList = view.findViewById(R.id.view_products);
        txtNoMainPartsList = view.findViewById(R.id.txt_details_parts_message);
        txtSeqNumber = view.findViewById(R.id.txt_seq_number);
        txtQtyDisplay = view.findViewById(R.id.txt_qty_display);
        txtAssetItemDisplay = view.findViewById(R.id.txt_asset_item_display);

        generalTitleRelativeLayout = (RelativeLayout) view.findViewById(R.id.general_info_title);
        generalInfoLinearLayout = (LinearLayout) view.findViewById(R.id.general_info_layout);
        // The header text views are local variables that the click listeners below capture, so
        // they must stay effectively final.
        TextView txtGeneralInfo = (TextView) view.findViewById(R.id.txt_general_info);
        // Collapsed shows the right arrow and expanded shows the drop-down arrow; every section
        // header below repeats this pattern.
        generalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (generalInfoShow) {
                    generalInfoLinearLayout.setVisibility(View.GONE);
                    generalInfoShow = false;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);

                } else {
                    generalInfoLinearLayout.setVisibility(View.VISIBLE);
                    generalInfoShow = true;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);

                }
            }
        });

        layoutBearerInfo = (RelativeLayout) view.findViewById(R.id.bearer_info_title);
        layoutBearerContent = (LinearLayout) view.findViewById(R.id.bearer_info_layout);
        TextView txtBearerInfo = (TextView) view.findViewById(R.id.txt_bearer_info);
        layoutBearerInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bearerInfoShow) {
                    layoutBearerContent.setVisibility(View.GONE);
                    bearerInfoShow = false;
                    txtBearerInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);

                } else {
                    layoutBearerContent.setVisibility(View.VISIBLE);
                    bearerInfoShow = true;
                    txtBearerInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);

                }
            }
        });

        // Receiver text views, filled only for a Returned pass.
        txtRecName = view.findViewById(R.id.txt_rec_name);
        txtRecMobile = view.findViewById(R.id.txt_rec_mobile);

        layoutRecInfo = (RelativeLayout) view.findViewById(R.id.layout_rec_info);
        layoutRecInfoDetails = (LinearLayout) view.findViewById(R.id.layout_rec_info_details);
        TextView txtRecInfo = (TextView) view.findViewById(R.id.txt_rec_info);
        layoutRecInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRecShow) {
                    layoutRecInfoDetails.setVisibility(View.GONE);
                    isRecShow = false;
                    txtRecInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);

                } else {
                    layoutRecInfoDetails.setVisibility(View.VISIBLE);
                    isRecShow = true;
                    txtRecInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);

                }
            }
        });

        layoutProductInfo = (RelativeLayout) view.findViewById(R.id.layout_products_info);
        layoutProductData = (LinearLayout) view.findViewById(R.id.layout_product_data);
        txtProductInfo = (TextView) view.findViewById(R.id.txt_product_info);
        layoutProductInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productInfoShow) {
                    layoutProductData.setVisibility(View.GONE);
                    productInfoShow = false;
                    txtProductInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);

                } else {
                    layoutProductData.setVisibility(View.VISIBLE);
                    productInfoShow = true;
                    txtProductInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);

                }
            }
        });

        layoutEscalation = (RelativeLayout) view.findViewById(R.id.layout_escalation);
        layoutEscalationDetails = (LinearLayout) view.findViewById(R.id.layout_escalation_details);
        TextView txtEscalation = (TextView) view.findViewById(R.id.txt_escalation);
        rcyEscalation = (RecyclerView) view.findViewById(R.id.rcy_escalation);
        txtNoEscalationData = view.findViewById(R.id.no_data_escalation);
        // Rows are loaded only on expand. Expanding before the details response arrives finds a
        // null list and shows the no-data text; collapsing and expanding again after the response
        // shows the rows.
        layoutEscalation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowEscalation) {
                    layoutEscalationDetails.setVisibility(View.GONE);
                    isShowEscalation = false;
                    txtEscalation.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);

                } else {
                    layoutEscalationDetails.setVisibility(View.VISIBLE);
                    isShowEscalation = true;
                    txtEscalation.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    if (listOfEscalationMatrix != null && listOfEscalationMatrix.size() > 0) {
                        LoadEscalationMatrixData();
                    } else {
                        rcyEscalation.setVisibility(View.GONE);
                        txtNoEscalationData.setVisibility(View.VISIBLE);
                    }
                }

            }
        });


        layoutStatusLog = (RelativeLayout) view.findViewById(R.id.layout_status_log);
        layoutStatusLogDetails = (LinearLayout) view.findViewById(R.id.layout_status_log_details);
        TextView txtStatusLog = (TextView) view.findViewById(R.id.txt_status_log);
        rcyStatusLog = (RecyclerView) view.findViewById(R.id.rcy_status_log);
        txtStatusLogNoDataFound = view.findViewById(R.id.no_data_status_log);
        // Works like the escalation header: collapsing only hides the body, and each expand
        // re-renders the log from statusLogModelArrayList or shows the no-data message.
        layoutStatusLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowStatusLog) {
                    layoutStatusLogDetails.setVisibility(View.GONE);
                    isShowStatusLog = false;
                    txtStatusLog.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);

                } else {
                    layoutStatusLogDetails.setVisibility(View.VISIBLE);
                    isShowStatusLog = true;
                    txtStatusLog.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    if (statusLogModelArrayList != null && statusLogModelArrayList.size() > 0) {
                        LoadStatusLog();
                    } else {
                        rcyStatusLog.setVisibility(View.GONE);
                        txtStatusLogNoDataFound.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        // Horizontal list that forService fills with the attachments; documentTextView is shown
        // instead when there are none.
        oldPartsList = view.findViewById(R.id.rec_view);

        documentTextView = view.findViewById(R.id.no_document);


        documnetLayout = (RelativeLayout) view.findViewById(R.id.layout_documents);
        documnets_layout_info = (RelativeLayout) view.findViewById(R.id.documnets_layout_info);
        TextView txtDocument = (TextView) view.findViewById(R.id.txt_documents);

        // Toggles the documents body in the same way as the other sections.
        documnetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ISDOC) {
                    documnets_layout_info.setVisibility(View.GONE);
                    ISDOC = false;
                    txtDocument.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);

                } else {
                    documnets_layout_info.setVisibility(View.VISIBLE);
                    ISDOC = true;
                    txtDocument.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);

                }
            }
        });


        imgShowOperation = (ImageView) view.findViewById(R.id.img_show_operation);
        // Opens the operation bottom sheet; the icon's visibility, set below and again in
        // GatePassDeatilsResponse, decides whether the user can reach it.
        imgShowOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForGatePassOperation();
            }
        });


        layoutInOutDetails = (RelativeLayout) view.findViewById(R.id.in_out_info_title);
        layoutInoutData = (LinearLayout) view.findViewById(R.id.in_out_info_layout);
        TextView txtInOuInfo = (TextView) view.findViewById(R.id.txt_in_out_info);
        layoutInOutDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inOutInfoShow) {
                    layoutInoutData.setVisibility(View.GONE);
                    inOutInfoShow = false;
                    txtInOuInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);

                } else {
                    layoutInoutData.setVisibility(View.VISIBLE);
                    inOutInfoShow = true;
                    txtInOuInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);

                }

            }
        });

        // Initial visibility from the module permission alone; the details response later refines
        // it by status and approval rules.
        if (isOperationExited("allow_gatepass_operations")) {
            imgShowOperation.setVisibility(View.VISIBLE);
        } else {
            imgShowOperation.setVisibility(View.GONE);
        }

        //back to previous screen
        ((ImageView) view.findViewById(R.id.img_fragment_details_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // The document request runs alongside the configuration request, and its response goes to
        // forService independently of the details flow.
        callManulListForEquRAssetIDfromServer();


        // Shown before the configuration call so that it covers both the configuration request and
        // the details request chained after it.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        // The response arrives in ConfigurationResponse, which requests the details only after the
        // approval rules are stored.
        gatePassFragmentAPICall.callGatePassConfigurationAPI();

    }

    /**
     * Result of a status update sent from onOperationClicked or one of its dialogs. A non-empty
     * response shows a one-button alert whose OK closes this screen, with the message built by
     * RequestParamsBuilder from the fixed prefix, the action label and the suffix. An empty string
     * shows a toast and leaves the user on the screen.
     */
    @Override
    public void GatePassUpdateResponse(String response, String action) {
        if (!response.equalsIgnoreCase("")) {
            showAlertDialog(mContext, "Gate Pass", RequestParamsBuilder.buildMessage("Gate Pass ", action, " successfully."), 1);

        } else {
            Toast.makeText(mContext, "Something went wrong.Please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches attachment records linked to this pass and hands the response to forService;
     * failures are only logged, so the documents section keeps its current state.
     */
    public void callManulListForEquRAssetIDfromServer() {
        try {

            String url = WebserviceEndpoints.MANUAL_DOWNLOAD_URL;
            // Prefix-notation domain where "&" joins the two conditions; with GatePassId 42 the
            // body is ["&",["res_model","=","mro.gatepass"],["res_id","=",42]].
            requestBody = "[\"&\",[\"res_model\",\"=\",\"mro.gatepass\"],[\"res_id\",\"=\"," + GatePassId + "]]";

            StringRequest getRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("yyyy", "yyyy retr" + response);
                            forService(response);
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
                    // Sent as form parameters: the model name, the domain and a JSON list of
                    // exactly the fields that forService reads.
                    Map<String, String> params = RequestParams.create("model", "ir.attachment");
                    params.put("domain", requestBody);
                    params.put("fields", "[\"datas_fname\", \"name\", \"mimetype\", \"create_date\", \"type\"]");
                    Log.i("Document", "" + params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers come from APIHeaderData, which both requests in this file use.
                    Map<String, String> params = APIHeaderData.constructHeaderData();
                    return params;
                }
            };
            // Timeout of 30000 ms; with Volley's DefaultRetryPolicy a retry count of -1 leaves no
            // retry attempt, so one timeout ends the request.
            getRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(getRequest);
        } catch (Exception e) {
            // Errors while building or queueing the request are logged, and nothing on screen
            // changes.
            CommonHelper.logException(e, "yyyy ", "yyyy er");
        }

    }


    /**
     * Turns the attachment JSON array into PartsModel rows and switches between the list and the
     * no-document text.
     */
    public void forService(String response) {
        try {
            partsList.clear();

            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Download address, e.g. id 17 and datas_fname report.pdf give
                // BASEURL/web/content/17/report.pdf. It is stored only for entries whose type is
                // url; other entries get an empty string.
                String strUrl = WebserviceEndpoints.BASEURL + "/web/content/" + jsonObject.optInt("id") + "/" + jsonObject.getString("datas_fname");

                if (jsonObject.getString("type").equalsIgnoreCase("url")) {
                    // getString throws for a missing key, which jumps to the catch below. Rows
                    // added before that stay in partsList but are not displayed, because the
                    // adapter step is skipped.
                    partsList.add(new PartsModel(jsonObject.getString("id"), jsonObject.getString("datas_fname"), jsonObject.getString("mimetype"), jsonObject.getString("name"), false, strUrl, null, jsonObject.getString("create_date"),
                            jsonObject.getString("type")));
                } else {
                    partsList.add(new PartsModel(jsonObject.getString("id"), jsonObject.getString("datas_fname"), jsonObject.getString("mimetype"), jsonObject.getString("name"), false, "", null, jsonObject.getString("create_date"),
                            jsonObject.getString("type")));

                }

            }

            // A new adapter and layout manager are set on each call, so the list reflects the
            // latest partsList.
            if (partsList.size() > 0) {
                oldPartsList.setVisibility(View.VISIBLE);
                documentTextView.setVisibility(View.GONE);

                mAdapter = new PartsAdapter(partsList, mContext);
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                oldPartsList.setLayoutManager(horizontalLayoutManager);
                oldPartsList.setItemAnimator(new DefaultItemAnimator());
                oldPartsList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                oldPartsList.setVisibility(View.GONE);
                documentTextView.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {

            CommonHelper.logException(ex, "OrderDetails-forService ", "Er ");
        }
    }

    /**
     * Reads the saved module list and returns true when a module titled Gate Pass has a sub-module
     * whose id equals strResult, ignoring case. The loop does not stop at the first match, but the
     * result is the same.
     */
    private boolean isOperationExited(String strResult) {
        boolean isFound = false;
        Gson gson = new Gson();
        Type type2 = new TypeToken<List<MainResponse>>() {
        }.getType();
        // Gson returns null for an empty string, so this method expects the module list to have
        // been saved before the screen opens.
        String strData = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        List<MainResponse> mainResponseList = gson.fromJson(strData, type2);
        for (int i = 0; i < mainResponseList.size(); i++) {
            if (mainResponseList.get(i).getTitle().equalsIgnoreCase("Gate Pass")) {
                for (int j = 0; j < mainResponseList.get(i).subModulesList.size(); j++) {
                    if (strResult.equalsIgnoreCase(mainResponseList.get(i).subModulesList.get(j).id)) {
                        isFound = true;
                    }
                }
            }
        }

        return isFound;
    }

    /**
     * Linear search of the cached team ids; a missing or empty list gives false.
     */
    private boolean isTeamApproval(int intId) {
        // team ids are loaded asynchronously and may not be available yet
        if (arrTeamIds != null && arrTeamIds.length() > 0) {
            for (int j = 0; j < arrTeamIds.length(); j++) {
                int teamId = arrTeamIds.optInt(j);
                if (teamId == intId) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Rebuilds the product adapter from mainPartsList and passes it the current
     * isGatePassItemsShow, which GatePassDeatilsResponse sets before calling.
     */
    private void loadMainPartsParts(boolean isApprenticeOrder) {
        rvMainPartsList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mMainPartsAdapter = new AssetsMainPartListAdapter(mContext, mainPartsList, isApprenticeOrder, isGatePassItemsShow);
        rvMainPartsList.setAdapter(mMainPartsAdapter);
    }

    /**
     * Returns true at the first recipient entry that matches the signed-in user, with types
     * compared ignoring case. User compares users_ids.id with the stored user id, team checks
     * team_members.id against the cached team ids, role compares role_id.name with the stored role
     * name, and Custom compares user_defined_email_ids with the stored email. Other types are
     * skipped.
     */
    private boolean validateApproval(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObject = array.optJSONObject(i);
            if (jsonObject.optString("type").equalsIgnoreCase("User")) {
                JSONObject userObj = jsonObject.optJSONObject("users_ids");
                // Example: a User entry with users_ids.id 12 matches when USERID holds 12; if no
                // id is stored the default 0 is used.
                int intUserId = ApplicationSettings.read(Utils.USERID, 0);
                if (userObj.optInt("id") == intUserId) {
                    return true;
                }
            } else if (jsonObject.optString("type").equalsIgnoreCase("team")) {
                JSONObject teamMemberObj = jsonObject.optJSONObject("team_members");
                // Team entries match only after callTeamsId has filled arrTeamIds; until then they
                // count as not matching.
                if (isTeamApproval(teamMemberObj.optInt("id"))) {
                    return true;
                }
            } else if (jsonObject.optString("type").equalsIgnoreCase("role")) {
                JSONObject roleId = jsonObject.optJSONObject("role_id");
                String strUserRole = ApplicationSettings.read(Utils.USERROLE, "");
                if (strUserRole.equalsIgnoreCase(roleId.optString("name"))) {
                    return true;
                }
            } else if (jsonObject.optString("type").equalsIgnoreCase("Custom")) {
                String strEmail = jsonObject.optString("user_defined_email_ids");
                String userEmail = ApplicationSettings.read(Utils.USEREMAIL, "");

                // The whole configured field must equal the user's email, so a field that lists
                // several addresses matches none of them.
                if (userEmail.equalsIgnoreCase(strEmail)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Part of the shared response interface; this screen makes no asset requests, so the body is
     * empty.
     */
    @Override
    public void AssetCreateData(String response, String strHowToFix) {

    }

    /**
     * Creation callback of the shared interface, not used on the details screen.
     */
    @Override
    public void CreateGatePassAPI(String response) {

    }

    /**
     * Fills the screen from the first record of the details response, then builds the product,
     * escalation and status log lists. It relies on ConfigurationResponse having run first,
     * because the icon rules read isApproval, isReceivingApproval and their recipient lists.
     */
    @Override
    public void GatePassDeatilsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            JSONObject objData = jsonArray.optJSONObject(0);
            // gatepass_type Item shows quantities and reads order_lines; any other value is
            // treated as Asset and reads asset_ids.
            String strGateType = objData.optString("gatepass_type");
            txtGatepassCreatedType.setText(strGateType);
            strDescription = objData.optString("description");
            if (strGateType.equalsIgnoreCase("Item")) {
                isGatePassItemsShow = true;
                txtQtyDisplay.setVisibility(View.VISIBLE);
                txtAssetItemDisplay.setText("Item");
                txtProductInfo.setText("Item Details");
            } else {
                isGatePassItemsShow = false;
                txtQtyDisplay.setVisibility(View.GONE);
                txtAssetItemDisplay.setText("Asset");
                txtProductInfo.setText("Asset Details");
            }

            strGatePassStatus = objData.optString("state");
            strGatePassType = objData.optString("type");

            txtSeqNumber.setText(objData.optString("gatepass_number"));

            // approved_by arrives either as an object or as the string false; an object gives the
            // name, and otherwise the text becomes a dash.
            JSONObject jsonObjApprovedBy = objData.optJSONObject("approved_by");
            txtApprovedBy.setText(jsonObjApprovedBy != null ? jsonObjApprovedBy.optString("name") : "-");
            if (objData.optString("approved_by").equalsIgnoreCase("false")) {
                txtApprovedBy.setText("-");
            }

            // The server uses the string false or an empty string for an unset date; only a real
            // value is converted from UTC to local time and formatted, otherwise the view keeps
            // its layout text.
            if (!objData.optString("approved_on").equalsIgnoreCase("false") && !objData.optString("approved_on").equalsIgnoreCase("")) {
                String localTime = Utils.convertUTCtoLocalTimeFormart(objData.optString("approved_on"));
                String formattedDate = Utils.getConvertedDateFormat(localTime);
                txtApprovedOn.setText(formattedDate);
            }

            // Non-Returnable passes have no return step, so escalation and every return-related
            // block are hidden.
            if (strGatePassType.equalsIgnoreCase("Non-Returnable")) {
                layoutEscalation.setVisibility(View.GONE);
                layoutToBeReturnOn.setVisibility(View.GONE);
                layoutBReturnInfo.setVisibility(View.GONE);
                layoutReturnApproved.setVisibility(View.GONE);
            } else {
                layoutEscalation.setVisibility(View.VISIBLE);
                layoutToBeReturnOn.setVisibility(View.VISIBLE);
                layoutBReturnInfo.setVisibility(View.VISIBLE);
                layoutReturnApproved.setVisibility(View.VISIBLE);
            }


            // A Returned pass shows the receiver details; only a configured receiving approver
            // still sees the operation icon, for the return approval step.
            if (strGatePassStatus.equalsIgnoreCase("Returned")) {

                imgShowOperation.setVisibility(View.GONE);
                layoutBReturnInfo.setVisibility(View.VISIBLE);

                layoutRecInfo.setVisibility(View.VISIBLE);
                layoutRecInfoDetails.setVisibility(View.VISIBLE);
                txtRecName.setText(objData.optString("receiver_name"));
                if (objData.optString("receiver_name").equalsIgnoreCase("false")) {
                    txtRecName.setText("-");
                }
                txtRecMobile.setText(objData.optString("receiver_mobile"));
                if (objData.optString("receiver_mobile").equalsIgnoreCase("false")) {
                    txtRecMobile.setText("-");
                }



                // Example: with approval_receiving_required true and the user's role listed in
                // approval_receiving_recipients_ids, the icon stays visible so the return can be
                // approved or rejected.
                if (isReceivingApproval) {
                    if (validateApproval(arrReceivingApproval)) {
                        imgShowOperation.setVisibility(View.VISIBLE);
                    } else {
                        imgShowOperation.setVisibility(View.GONE);
                    }
                } else {
                    imgShowOperation.setVisibility(View.GONE);
                }


            } else {

                // Outside Returned, the module permission decides first. Created then also
                // requires the user to be an approver, Return Approved hides the icon, and any
                // other status keeps it visible at this point.
                if (isOperationExited("allow_gatepass_operations")) {
                    imgShowOperation.setVisibility(View.VISIBLE);

                    // Example: state Created, approval_required true and a User recipient whose id
                    // equals the stored user id gives a visible icon; with approval_required false
                    // the icon is hidden.
                    if (strGatePassStatus.equalsIgnoreCase("Created")) {
                        if (isApproval) {
                            if (validateApproval(arrApprovalList)) {
                                imgShowOperation.setVisibility(View.VISIBLE);
                            } else {
                                imgShowOperation.setVisibility(View.GONE);
                            }
                        } else {
                            imgShowOperation.setVisibility(View.GONE);
                        }
                    }else if (strGatePassStatus.equalsIgnoreCase("Return Approved")){
                        imgShowOperation.setVisibility(View.GONE);
                    }

                } else {
                    imgShowOperation.setVisibility(View.GONE);
                }


                if (strGatePassType.equalsIgnoreCase("Non-Returnable")) {
                    layoutBReturnInfo.setVisibility(View.GONE);
                } else {
                    layoutBReturnInfo.setVisibility(View.VISIBLE);
                }

            }


            // A Created pass has not been approved or moved yet, so the in/out details stay
            // hidden; every later state shows the approval and in/out blocks.
            if (strGatePassStatus.equalsIgnoreCase("Created")) {
                layoutInOutDetails.setVisibility(View.GONE);

            } else {
                layoutApprovedInfo.setVisibility(View.VISIBLE);
                layoutInOutDetails.setVisibility(View.VISIBLE);

            }

            // A Non-Returnable pass that has exited or been rejected has no further step, so the
            // icon is hidden whatever the earlier checks decided.
            if ((strGatePassStatus.equalsIgnoreCase("Exited")) || (strGatePassStatus.equalsIgnoreCase("Rejected"))) {
                if (strGatePassType.equalsIgnoreCase("Non-Returnable")) {
                    imgShowOperation.setVisibility(View.GONE);
                }
            }

            txtType.setText(objData.optString("type"));
            // requestor_id is read as an object; its name fills the requester line, which the
            // approve/reject dialog later copies.
            JSONObject jsonObjRequestor = objData.optJSONObject("requestor_id");
            txtName.setText(jsonObjRequestor.optString("name"));

            String strLocalCreatedTime = Utils.convertUTCtoLocalTimeFormart(objData.optString("requested_on"));
            String strFormattedCreatedDate = Utils.getConvertedDateFormat(strLocalCreatedTime);
            txtRequestedOn.setText(strFormattedCreatedDate);

            txtBName.setText(objData.optString("name"));

            // Text fields use the string false for an empty value, and each such value is shown as
            // a dash.
            String strBearerEmail = objData.optString("email");
            if (strBearerEmail.equalsIgnoreCase("false")) {
                txtBEmail.setText("-");
            } else {
                txtBEmail.setText(strBearerEmail);
            }

            txtMobile.setText(objData.optString("mobile"));
            if (objData.optString("mobile").equalsIgnoreCase("false")) {
                txtMobile.setText("-");
            }

            if (!objData.optString("to_be_returned_on").equalsIgnoreCase("false")) {
                String strLocalTimeReturnedOn = Utils.convertUTCtoLocalTimeFormart(objData.optString("to_be_returned_on"));
                String strFormattedReturnOnDate = Utils.getConvertedDateFormat(strLocalTimeReturnedOn);
                txtReturnOn.setText(strFormattedReturnOnDate);
            } else {
                txtReturnOn.setText("-");
            }


            // Person fields are read as objects, and an empty object means nobody is recorded,
            // shown as a dash.
            JSONObject jsonObjExitedBy = objData.optJSONObject("exit_allowed_by");

            if (jsonObjExitedBy.length() > 0) {
                String strExitByName = jsonObjExitedBy.optString("name");
                txtExitedBy.setText(strExitByName);
            } else {
                txtExitedBy.setText("-");
            }

            String strExitedOn = objData.optString("exit_on");
            if (!strExitedOn.equalsIgnoreCase("false")) {
                String strLocalTimeExitedOn = Utils.convertUTCtoLocalTimeFormart(strExitedOn);
                String strFormattedExitedOnDate = Utils.getConvertedDateFormat(strLocalTimeExitedOn);
                txtExitedOn.setText(strFormattedExitedOnDate);
            } else {
                txtExitedOn.setText("-");
            }


            JSONObject jsonObjReturnBy = objData.optJSONObject("return_allowed_by");

            if (jsonObjReturnBy.length() > 0) {
                String strReturnByName = jsonObjReturnBy.optString("name");
                txtReturnBy.setText(strReturnByName);
            } else {
                txtReturnBy.setText("-");
            }


            if (!objData.optString("return_on").equalsIgnoreCase("false")) {
                String strLocalTimeReturnOn = Utils.convertUTCtoLocalTimeFormart(objData.optString("return_on"));
                String strFormattedReturnOnDate = Utils.getConvertedDateFormat(strLocalTimeReturnOn);
                txtBReturnOn.setText(strFormattedReturnOnDate);
            } else {
                txtBReturnOn.setText("-");
            }

            JSONObject jsonObjReturnApprovedBy = objData.optJSONObject("return_approved_by");
            if (jsonObjReturnApprovedBy.length() > 0) {
                String strReturnApprovedByName = jsonObjReturnApprovedBy.optString("name");
                txtReturnApprovedBy.setText(strReturnApprovedByName);
            } else {
                txtReturnApprovedBy.setText("-");
            }


            if (!objData.optString("return_approved_on").equalsIgnoreCase("false")) {
                String strLocalTime = Utils.convertUTCtoLocalTimeFormart(objData.optString("return_approved_on"));
                String strFormattedDate = Utils.getConvertedDateFormat(strLocalTime);
                txtReturnApprovedOn.setText(strFormattedDate);
            } else {
                txtReturnApprovedOn.setText("-");
            }

            // For items, each order line gives asset_id.name and parts_qty, e.g. parts_qty 3
            // yields (id, name, 3, 3, 0, 3). For assets, each entry gives its own name with the
            // quantities fixed at 1.
            mainPartsList = new ArrayList<>();
            JSONArray arrPartsList;
            if (isGatePassItemsShow) {
                arrPartsList = objData.optJSONArray("order_lines");
            } else {
                arrPartsList = objData.optJSONArray("asset_ids");
            }

            for (int i = 0; i < arrPartsList.length(); i++) {

                JSONObject jsonObjPartsList = arrPartsList.optJSONObject(i);
                if (isGatePassItemsShow) {
                    mainPartsList.add(new WorkOrdersSearchPartModel(jsonObjPartsList.optInt("id"), jsonObjPartsList.optJSONObject("asset_id").optString("name"), jsonObjPartsList.optInt("parts_qty"), jsonObjPartsList.optInt("parts_qty"), 0, jsonObjPartsList.optInt("parts_qty")));
                } else {
                    mainPartsList.add(new WorkOrdersSearchPartModel(jsonObjPartsList.optInt("id"), jsonObjPartsList.optString("name"), 1, 1, 0, 1));

                }
            }

            // The list is shown when at least one row was parsed, otherwise the empty message is
            // shown.
            if (mainPartsList.size() > 0) {
                rvMainPartsList.setVisibility(View.VISIBLE);
                txtNoMainPartsList.setVisibility(View.GONE);
                loadMainPartsParts(false);
            } else {
                rvMainPartsList.setVisibility(View.GONE);
                txtNoMainPartsList.setVisibility(View.VISIBLE);
            }

            //Escalation
            JSONArray escalation_matrix_ids = objData.optJSONArray("escalation_matrix_ids");
            // Rows are parsed into listOfEscalationMatrix here but displayed only when the section
            // is expanded; with an empty array the list keeps its previous value.
            if (escalation_matrix_ids.length() > 0) {
                rcyEscalation.setVisibility(View.VISIBLE);
                txtNoEscalationData.setVisibility(View.GONE);

                listOfEscalationMatrix = new ArrayList<>();

                for (int i = 0; i < escalation_matrix_ids.length(); i++) {
                    JSONObject jsonObj = escalation_matrix_ids.optJSONObject(i);
                    JSONObject jsonObjRecipients = jsonObj.optJSONObject("recipients_id");
                    // Each row stores type, level, level_date and the recipient name taken from
                    // recipients_id.
                    EscalationMatrixModel escalationMatrixModel = new EscalationMatrixModel(jsonObj.optString("type"), jsonObj.optString("level"), jsonObj.optString("level_date"), jsonObjRecipients.optString("name"));
                    listOfEscalationMatrix.add(escalationMatrixModel);

                }


            }


            //Status log
            JSONArray statusLogArray = objData.optJSONArray("status_logs");
            // Log rows are parsed here and rendered by LoadStatusLog on expand; without entries
            // statusLogModelArrayList keeps its previous value.
            if (statusLogArray.length() > 0) {
                rcyEscalation.setVisibility(View.VISIBLE);
                txtNoEscalationData.setVisibility(View.GONE);

                statusLogModelArrayList = new ArrayList<>();

                for (int i = 0; i < statusLogArray.length(); i++) {
                    JSONObject jsonObj = statusLogArray.optJSONObject(i);
                    // performed_on is converted from UTC to local time and formatted once here, so
                    // the details dialog shows the stored string unchanged.
                    String strLocalTimeUpdatedOn = Utils.convertUTCtoLocalTimeFormart(jsonObj.optString("performed_on"));
                    String strFormattedUpdatedOnDate = Utils.getConvertedDateFormat(strLocalTimeUpdatedOn);
                    StatusLogModel statusLogModel = new StatusLogModel(jsonObj.optString("from_state"), jsonObj.optString("to_state"), jsonObj.optString("performed_by"),
                            strFormattedUpdatedOnDate, jsonObj.optString("description"));
                    statusLogModelArrayList.add(statusLogModel);

                }


            }

            // Reached only when parsing finishes without a JSONException; the loading dialog is
            // closed here.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the configuration, then requests the details. The request sits after the try/catch,
     * so it is sent even when parsing threw a JSONException.
     */
    @Override
    public void ConfigurationResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            JSONObject objData = jsonArray.getJSONObject(0);
            strRecNameConfig = objData.optString("receiver_name");
            strRecMobileConfig = objData.optString("receiver_mobile");

            // receiver_name: required shows and validates the field, optional only shows it, none
            // hides it. Example: optional gives isRecName true and isRecNameValidate false, so
            // showReceiverDetails accepts an empty name.
            if (objData.optString("receiver_name").equalsIgnoreCase("required")) {
                isRecName = true;
                isRecNameValidate = true;
            } else if (objData.optString("receiver_name").equalsIgnoreCase("optional")) {
                isRecName = true;
                isRecNameValidate = false;
            } else if (objData.optString("receiver_name").equalsIgnoreCase("none")) {
                isRecName = false;
                isRecNameValidate = false;
            }


            if (objData.optString("receiver_mobile").equalsIgnoreCase("required")) {
                isRecMobile = true;
                isRecMobileValidate = true;
            } else if (objData.optString("receiver_mobile").equalsIgnoreCase("optional")) {
                isRecMobile = true;
                isRecMobileValidate = false;
            } else if (objData.optString("receiver_mobile").equalsIgnoreCase("none")) {
                isRecMobile = false;
                isRecMobileValidate = false;
            }


            strConfigData = objData.optString("config_json_data");
            // config_json_data is itself a JSON string; if it does not parse, the approval flags
            // and labels below keep their earlier values.
            JSONObject jsonObjectConfigJson = new JSONObject(strConfigData);
            // Each recipient list and button label is read only when its flag is true.
            isApproval = objData.optBoolean("approval_required");
            if (isApproval) {
                strApprovalBtnName = jsonObjectConfigJson.optString("approved_button_text");
                arrApprovalList = objData.optJSONArray("approval_recipients_ids");
            }

            isReceivingApproval = objData.optBoolean("approval_receiving_required");
            if (isReceivingApproval) {
                strReceivingApprovalBtnName = jsonObjectConfigJson.optString("ret_approved_button_text");
                arrReceivingApproval = objData.optJSONArray("approval_receiving_recipients_ids");
            }

            // Reject labels are read regardless of the approval flags.
            strRejectText = jsonObjectConfigJson.optString("rejected_button_text");
            strRejectReturnText = jsonObjectConfigJson.optString("ret_reject_button_text");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Chaining the details request here keeps the order: configuration first, then details.
        gatePassFragmentAPICall.callGatePassDetails(GatePassId);
    }

    /**
     * Asset-line callback of the shared interface, unused here.
     */
    @Override
    public void CreateAssetLineData(String response) {

    }

    /**
     * Vendor callback of the shared interface, unused on this screen.
     */
    @Override
    public void NewVendorCreateResponse(String response) {

    }

    /**
     * Fetches the ids of the user's teams for team-type approval checks. It starts from
     * onCreateView, and its response can arrive before or after the details response.
     */
    public void callTeamsId() {

        String url = WebserviceEndpoints.USER_TEAMS_API;
        StringRequest getRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The array is replaced before parsing, so a malformed response leaves it
                        // empty or partly filled instead of keeping older ids.
                        arrTeamIds = new JSONArray();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.optJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.optJSONObject(i);
                                int intId = jsonObj.optInt("id");
                                arrTeamIds.put(intId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            Utils.getCurrentDateTime();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());

                        // Error code -1 from APIErrorStatus is treated as no connection and shows
                        // the internet dialog; other errors are examined through the response
                        // body.
                        if (APIErrorStatus.getErrorCode(error) == -1) {
                            Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title),
                                    mContext.getResources().getString(R.string.internet_msg), 1);
                        } else {
                            NetworkResponse networkResponse = error.networkResponse;
                            if (networkResponse != null) {
                                try {
                                    // The body is decoded as UTF-8 JSON. A status_code of 404 is
                                    // ignored silently; any other code shows a toast and appends a
                                    // timestamped line to the sync log file.
                                    String strDetailedError = new String(networkResponse.data, "utf-8");
                                    JSONObject jsonObject = new JSONObject(strDetailedError);

                                    if (jsonObject.optInt("status_code") != 404) {
                                        Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();

                                        Utils.writeFileOnSync("gofmpro_sync_info.txt", "\n Teams API " + Utils.getCurrentDateTime() + " - " + strDetailedError, mContext);
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    // Bodies that cannot be decoded or parsed get the same toast
                                    // and a fixed log line.
                                    e.printStackTrace();
                                    Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();

                                    Utils.writeFileOnSync("gofmpro_sync_info.txt", SharedHelpers.appendDateTime(new StringBuilder("\n Teams API - Network Response Error Unable to Convert")), mContext);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();

                                    Utils.writeFileOnSync("gofmpro_sync_info.txt", SharedHelpers.appendDateTime(new StringBuilder("\n Teams API - Network Response Error Unable to Convert")), mContext);

                                }
                            }
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };
        // Same single-attempt policy as the document request.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // add request to queue
        AppController.getInstance().addToRequestQueue(getRequest);
    }


    /**
     * A tap on an escalation row opens its details dialog.
     */
    @Override
    public void onClickEscalationMatrix(EscalationMatrixModel escalationMatrixModel) {
        showEscalationMatrixData(mContext, escalationMatrixModel);
    }

    /**
     * A tap on a status log row opens its details dialog.
     */
    @Override
    public void onClickGatepassStatusLog(StatusLogModel statusLogModel) {
        showSatusLogDetails(mContext, statusLogModel);
    }


    /**
     * onCreateView() - Inflates the details layout and starts loading the gate pass
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and store the object representation
        View view = inflater.inflate(R.layout.fragment_gate_pass_details, container, false);
        // mContext and gatePassFragmentAPICall are set before initView, because initView shows the
        // loading dialog and calls the configuration API.
        mContext = getContext();
        apiCall = new RefrechTokenForFragment(this, mContext);
        gatePassFragmentAPICall = new GatePassFragmentAPICall(this);

        // getInt returns 0 when the key is absent, but the caller must set the arguments Bundle
        // itself.
        GatePassId = getArguments().getInt("gate_pass_id");
        // Started before initView, so the team ids have as much time as possible to arrive before
        // the details response checks team approvals.
        callTeamsId();
        // Init componentes and do other tasks
        initView(view);
        return view;
    }


    /**
     * Token refresh needs no follow-up on this screen, so the callback is empty.
     */
    @Override
    public void tokenResponse() {

    }

    /**
     * Maps the bottom sheet choice to a confirmation dialog. Display names are matched in order
     * against fixed labels and configured labels, so a configured label that equals an earlier
     * fixed one goes to the earlier branch. The approve, exit and reject branches pass a newly
     * created empty BlockModel.
     */
    @Override
    public void onOperationClicked(BlockModel operationModel) {
        BlockModel blockModel = new BlockModel();
        String strTitle = "", strDisplayMessage = "", btnName = "";

        if (operationModel.getStrDisplayname().equalsIgnoreCase("Approve") || operationModel.getStrDisplayname().equalsIgnoreCase(strApprovalBtnName)) {

            strTitle = "Approved";
            // An id of 0 uses the fixed label and any other id uses the configured one; e.g. id 3
            // with strApprovalBtnName Verify makes the button read Verify.
            btnName = (operationModel.getId() == 0) ? "Approved" : strApprovalBtnName;
            strDisplayMessage = operationModel.getStrDisplayMessage();
            showApprovedRejectedDialog(mContext, strTitle, blockModel, btnName, strDisplayMessage);

        } else if (operationModel.getStrDisplayname().equalsIgnoreCase("Return Approved") || operationModel.getStrDisplayname().equalsIgnoreCase(strReceivingApprovalBtnName)) {
            strTitle = "Return Approved";
            btnName = (operationModel.getId() == 0) ? "Return Approved" : strReceivingApprovalBtnName;
            strDisplayMessage = operationModel.getStrDisplayMessage();
            showApprovedRejectedDialog(mContext, strTitle, blockModel, btnName, strDisplayMessage);
        } else if (operationModel.getStrDisplayname().equalsIgnoreCase("Exit") || operationModel.getStrDisplayname().equalsIgnoreCase(strRejectReturnText)) {
            strTitle = (operationModel.getStrDisplayname().equalsIgnoreCase("Exit")) ? "Exit" : "Reject";
            btnName = (operationModel.getStrDisplayname().equalsIgnoreCase("Exit")) ? operationModel.getCode() : strRejectReturnText;
            strDisplayMessage = operationModel.getStrDisplayMessage();
            showApprovedRejectedDialog(mContext, strTitle, blockModel, btnName, strDisplayMessage);
        } else if (operationModel.getStrDisplayname().equalsIgnoreCase("Reject") || operationModel.getStrDisplayname().equalsIgnoreCase(strRejectText)) {
            // An empty strRejectText falls back to Reject for the button text.
            strTitle = "Rejected";
            btnName = strRejectText.equalsIgnoreCase("") ? "Reject" : strRejectText;
            strDisplayMessage = operationModel.getStrDisplayMessage();
            showApprovedRejectedDialog(mContext, strTitle, blockModel, btnName, strDisplayMessage);
        } else if (operationModel.getStrDisplayname().equalsIgnoreCase("Return")) {

            // Return asks for receiver details only when the configuration uses the name or mobile
            // field; otherwise it updates straight to Returned with no remarks.
            if (isRecName || isRecMobile) {
                showReceiverDetails(mContext, operationModel.getCode(), operationModel.getStrDisplayMessage());
            } else {
                gatePassFragmentAPICall.callGatePassStatusInfoUpdateAPI(GatePassId, "action_returned", "Returned", blockModel, "", operationModel.getStrDisplayMessage());
            }

        }


    }

    /**
     * Generic alert with one or two buttons; intMode 1 hides the second button. OK dismisses the
     * dialog and then pops the fragment, so it suits end-of-flow messages such as the update
     * confirmation.
     */
    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(Context mContext, String strTitle, String strMessage, int intMode) {
        try {

            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            // A transparent decor lets the layout's own background shape the dialog.
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog is shown before the width and height are applied to its window.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);
            TextView textViewATitle = alertDialog.findViewById(R.id.textViewATitle);
            textViewATitle.setText(strTitle);
            TextView textViewAMessage = alertDialog.findViewById(R.id.textViewAMessage);
            textViewAMessage.setText(strMessage);
            Button buttonAOK = alertDialog.findViewById(R.id.buttonAOK);
            Button buttonCNO = alertDialog.findViewById(R.id.button_cancel);
            buttonCNO.setText(mContext.getResources().getString(R.string.msg_no));

            if (intMode == 1) {
                buttonCNO.setVisibility(View.GONE);
            } else {
                buttonCNO.setVisibility(View.VISIBLE);
            }
            buttonAOK.setVisibility(View.VISIBLE);
            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            buttonCNO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            // Other exceptions are dropped without a message; an OutOfMemoryError only triggers a
            // garbage collection request.
            System.gc();
        }
    }


    /**
     * Confirmation dialog for approve, return approve, exit and both rejects. strStatus picks the
     * action and strTitle is the text for the heading and the button; the reference, subject,
     * requester and date are copied from views the details response has already filled.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showApprovedRejectedDialog(Context mContext, String strStatus, BlockModel blockModel, String strTitle, String strDisplayMessage) {
        try {

            final Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_gatepass_approved_rejected);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);

            TextView txtOperationName = alertDialog.findViewById(R.id.txt_operation_name);
            txtOperationName.setText(strTitle);

            TextView txtRef = alertDialog.findViewById(R.id.txt_reference);
            txtRef.setText(txtSeqNumber.getText().toString().trim());

            TextView txtSubject = alertDialog.findViewById(R.id.txt_subject);
            txtSubject.setText(strDescription);


            TextView txtGatepassReq = alertDialog.findViewById(R.id.txt_gatepass_req);
            txtGatepassReq.setText(txtName.getText().toString().trim());
            TextView txtGatepassReqOn = alertDialog.findViewById(R.id.txt_gatepass_req_on);
            txtGatepassReqOn.setText(txtRequestedOn.getText().toString().trim());
            EditText edtGatepassRemark = alertDialog.findViewById(R.id.edt_gatepass_remark);

            TextView txtRemarks = alertDialog.findViewById(R.id.txt_asset_operation_message);
            // Exit relabels the remarks caption; Exit is also the only status where remarks are
            // optional.
            if (strStatus.equalsIgnoreCase("Exit")) {


                txtRemarks.setText("Remarks");

            }

            Button btnCreate = alertDialog.findViewById(R.id.btn_gate_pass_operation);
            btnCreate.setText(strTitle);

            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strRemarks = "";
                    // Exit may have empty remarks and sends action_exited with Exited. Other
                    // statuses need a non-empty remark, otherwise a toast keeps the dialog open.
                    // Approved then sends action_approved, Return Approved sends
                    // action_return_approved, Reject sends action_exited with the configured
                    // return-reject label, and anything else, such as Rejected, sends
                    // action_rejected.
                    if (strStatus.equalsIgnoreCase("Exit")) {
                        alertDialog.dismiss();
                        strRemarks = CommonHelper.getTrimmedEditText(edtGatepassRemark);
                        gatePassFragmentAPICall.callGatePassStatusInfoUpdateAPI(GatePassId, "action_exited", "Exited", blockModel, strRemarks, strDisplayMessage);
                    } else {
                        if (CommonHelper.editTextEquals(edtGatepassRemark, "")) {
                            Toast.makeText(mContext, "Enter remarks", Toast.LENGTH_LONG).show();
                        } else {
                            alertDialog.dismiss();
                            strRemarks = CommonHelper.getTrimmedEditText(edtGatepassRemark);
                            if (strStatus.equalsIgnoreCase("Approved")) {
                                gatePassFragmentAPICall.callGatePassStatusInfoUpdateAPI(GatePassId, "action_approved", "Approved", blockModel, strRemarks, strDisplayMessage);
                            } else if (strStatus.equalsIgnoreCase("Return Approved")) {
                                gatePassFragmentAPICall.callGatePassStatusInfoUpdateAPI(GatePassId, "action_return_approved", "Return Approved", blockModel, strRemarks, strDisplayMessage);
                            } else if (strStatus.equalsIgnoreCase("Reject")) {
                                gatePassFragmentAPICall.callGatePassStatusInfoUpdateAPI(GatePassId, "action_exited", strRejectReturnText, blockModel, strRemarks, strDisplayMessage);
                            } else {
                                gatePassFragmentAPICall.callGatePassStatusInfoUpdateAPI(GatePassId, "action_rejected", "Rejected", blockModel, strRemarks, strDisplayMessage);
                            }
                        }

                    }

                }
            });


            Button btnCancel = alertDialog.findViewById(R.id.btn_gatepass_operation_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            ImageView imgCloseDialog = alertDialog.findViewById(R.id.img_dialog_close);
            imgCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });


            // The dialog is not cancelable, so only its buttons and close icon dismiss it.
            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }


    /**
     * Hands the current state, type, configured labels and raw configuration to the bottom sheet,
     * which calls onOperationClicked through the listener passed to its constructor. The values
     * are copied when the sheet opens, so it reflects the last details and configuration
     * responses.
     */
    public void showDialogForGatePassOperation() {
        GatePassOperationDialogFragment gatePassOperationDialogFragment = new GatePassOperationDialogFragment(this);

        Bundle bundle = new Bundle();
        bundle.putString("status", strGatePassStatus);
        bundle.putString("type", strGatePassType);
        bundle.putString("btn_name", strApprovalBtnName);
        bundle.putString("btn_rec_name", strReceivingApprovalBtnName);
        bundle.putString("btn_reject_text", strRejectText);
        bundle.putString("btn_reject_return_text", strRejectReturnText);
        bundle.putString("json_config_data", strConfigData);


        gatePassOperationDialogFragment.setArguments(bundle);
        gatePassOperationDialogFragment.show(getChildFragmentManager(), "ActionBottomDialog");
    }


    /**
     * Read-only dialog for one escalation row; both buttons only dismiss it, and the method always
     * returns 0.
     */
    public int showEscalationMatrixData(Context mContext, EscalationMatrixModel escalationMatrixModel) {
        try {

            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_escalation_matrix_deatils);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);
            TextView textViewATitle = alertDialog.findViewById(R.id.textViewATitle);
            textViewATitle.setText("Escalation Matrix");
            TextView textViewAMessage = alertDialog.findViewById(R.id.textViewAMessage);
            Button buttonAOK = alertDialog.findViewById(R.id.buttonAOK);
            Button buttonCNO = alertDialog.findViewById(R.id.button_cancel);
            buttonCNO.setText(mContext.getResources().getString(R.string.msg_no));

            TextView txtType = alertDialog.findViewById(R.id.txt_type);
            txtType.setText(escalationMatrixModel.getStrType());

            TextView txtLevel = alertDialog.findViewById(R.id.txt_level);
            txtLevel.setText(escalationMatrixModel.getStrLevel());

            TextView txtLevelDate = alertDialog.findViewById(R.id.txt_level_date);
            txtLevelDate.setText(escalationMatrixModel.getStrLevelDate());

            TextView txtRecipients = alertDialog.findViewById(R.id.txt_recipients);
            txtRecipients.setText(escalationMatrixModel.getStrRecepients());


            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            buttonCNO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();


        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }

        return 0;
    }


    /**
     * Collects the receiver name, mobile and remarks before marking the pass Returned; strTitle
     * fills the heading.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showReceiverDetails(Context mContext, String strTitle, String strDisplayMessage) {
        try {

            final Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_gate_pass_reciever_info);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);

            EditText edtRName = alertDialog.findViewById(R.id.txt_rec_name);
            EditText edtMobile = alertDialog.findViewById(R.id.txt_rec_mobile);
            TextInputLayout hintName = alertDialog.findViewById(R.id.name_layout);

            TextInputLayout hintMob = alertDialog.findViewById(R.id.mobile_layout);

            // Each field is shown for required or optional and hidden for any other setting.
            if (strRecNameConfig.equalsIgnoreCase("required") || strRecNameConfig.equalsIgnoreCase("optional")) {
                hintName.setVisibility(View.VISIBLE);
            } else {
                hintName.setVisibility(View.GONE);
            }

            if (strRecMobileConfig.equalsIgnoreCase("required") || strRecMobileConfig.equalsIgnoreCase("optional")) {
                hintMob.setVisibility(View.VISIBLE);
            } else {
                hintMob.setVisibility(View.GONE);
            }

            EditText edtGatepassRemark = alertDialog.findViewById(R.id.edt_gatepass_remark);


            TextView txtTitle = alertDialog.findViewById(R.id.txt_update);
            txtTitle.setText(strTitle);


            RelativeLayout btnCreate = alertDialog.findViewById(R.id.btn_create);
            btnCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strRemarks = "";
                    String strName = CommonHelper.getTrimmedEditText(edtRName);
                    String strMobile = CommonHelper.getTrimmedEditText(edtMobile);
                    int intMobileLength = CommonHelper.getEditTextLength(edtMobile);


                    // Checks run in order and stop at the first failure with a toast. A required
                    // mobile needs more than 9 characters, so 9 is rejected and 10 accepted. An
                    // optional mobile may be left empty, but if filled it needs the same length.
                    if (isRecNameValidate && (strName.equalsIgnoreCase(""))) {
                        Toast.makeText(mContext, "Enter Receiver Name", Toast.LENGTH_LONG).show();
                    } else if (isRecMobileValidate && (strMobile.equalsIgnoreCase(""))) {
                        Toast.makeText(mContext, "Enter Receiver Mobile Number", Toast.LENGTH_LONG).show();
                    } else if (isRecMobileValidate && (intMobileLength <= 9)) {
                        Toast.makeText(mContext, "Enter Valid Receiver Mobile Number", Toast.LENGTH_LONG).show();
                    } else if (strRecMobileConfig.equalsIgnoreCase("Optional") && (!strMobile.equalsIgnoreCase("")) && (intMobileLength <= 9)) {
                        Toast.makeText(mContext, "Enter Valid Mobile Number", Toast.LENGTH_LONG).show();
                    } else {
                        alertDialog.dismiss();
                        // The receiver values travel in a BlockModel with id 0, unlike the
                        // operation dialogs, which send an empty one.
                        BlockModel blockModel = new BlockModel(0, strName, strMobile);
                        strRemarks = CommonHelper.getTrimmedEditText(edtGatepassRemark);
                        gatePassFragmentAPICall.callGatePassStatusInfoUpdateAPI(GatePassId, "action_returned", "Returned", blockModel, strRemarks, strDisplayMessage);
                    }

                }
            });


            RelativeLayout btnCancel = alertDialog.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            ImageView imgCloseDialog = alertDialog.findViewById(R.id.img_bottom_sheet_block_close);
            imgCloseDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });


            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }


    /**
     * Read-only dialog for one status log row, whose performed-on value is already formatted; the
     * method always returns 0.
     */
    public int showSatusLogDetails(Context mContext, StatusLogModel statusLogModel) {
        try {

            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_status_log_details);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);
            TextView textViewATitle = alertDialog.findViewById(R.id.textViewATitle);
            textViewATitle.setText("Status Log");
            TextView textViewAMessage = alertDialog.findViewById(R.id.textViewAMessage);
            Button buttonAOK = alertDialog.findViewById(R.id.buttonAOK);
            Button buttonCNO = alertDialog.findViewById(R.id.button_cancel);
            buttonCNO.setText(mContext.getResources().getString(R.string.msg_no));

            TextView txtFormstate = alertDialog.findViewById(R.id.txt_from_state);
            txtFormstate.setText(statusLogModel.getStrFromState());

            TextView txtToState = alertDialog.findViewById(R.id.txt_to_state);
            txtToState.setText(statusLogModel.getStrToState());

            TextView txtPerformedBy = alertDialog.findViewById(R.id.txt_performed_by);
            txtPerformedBy.setText(statusLogModel.getStrPerformedBy());

            TextView txtPerformedOn = alertDialog.findViewById(R.id.txt_performed_on);
            txtPerformedOn.setText(statusLogModel.getStrPerformedOn());

            TextView txtRemark = alertDialog.findViewById(R.id.txt_remarks);
            txtRemark.setText(statusLogModel.getStrRemarks());


            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            buttonCNO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();


        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }

        return 0;
    }


}
