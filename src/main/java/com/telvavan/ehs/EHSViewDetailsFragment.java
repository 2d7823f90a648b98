/*
 * Shows the details of one EHS record, chosen by the "incident_id" argument, in a scrolling screen
 * with collapsible sections. onCreateView creates an EHSFragmentAPICall with this fragment as its
 * listener and asks for the configuration. initView then binds the views, wires each section
 * header and asks for the details. Replies come back through the interface callbacks.
 * onEHSDetailsResponse fills the text fields and the status colour, and onEHSConfigurationReponse
 * records whether analysis is required. Both then call applyAnalyzedVisibility through the shared
 * currentState and isAnalyzedReq fields, so the parts and remediation headers are right whichever
 * reply lands last. The status log, recommendation and attachment lists are fetched only when
 * their header is expanded, and tapping a row opens a read-only dialog.
 */
package com.telvavan.ehs;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.ehs.adapter.StatusLogsAdapter;
import com.telvavan.ehs.apicall.EHSFragmentAPICall;
import com.telvavan.ehs.model.StatusLogModel;
import com.telvavan.helpdesktickets.adapter.PartsAdapter;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.incidents.adapter.IncidentInjuriesAdapter;
import com.telvavan.incidents.model.AddInjuriesModel;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;


import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callback interfaces. The API helper delivers raw or parsed replies through
 * them, and the two list adapters report row taps back to this fragment, which opens a details
 * dialog for the tapped row.
 */
public class EHSViewDetailsFragment extends Fragment implements EHSFragmentAPICall.EHSFragmentAPIResponse, IncidentInjuriesAdapter.InjuriesOnClickListeners, StatusLogsAdapter.StatusLogsOnClickListeners {

    private LinearLayout generalInfoLinearLayout, layoutCorrectiveAction;
    private RelativeLayout generalTitleRelativeLayout;
    /**
     * Expanded state of the general section. It starts true, so the first tap on the header
     * collapses the section and shows the right-pointing arrow.
     */
    private boolean generalInfoShow = true;

    private TextView txtWorkPermitSeq,txtTypeDetails, txtType, txtSpaceEquipmentDetails, txtSubcategory, txtCategory, txtMaintenanceTeam, txtStatus, txtRequestor, txtSeverity, txtProbability, txtAssignedTo, txtReportOn,
            txtReportedBy, txtReportedOn, txtAckBy, txtAckOn, txtResolvedBy, txtResolvedOn, txtValidatedBy, txtValidatedOn;

    //Injuries Details
    private RelativeLayout readinessTitleRelativeLayout;
    LinearLayout layoutInjuriesDetails;
    /**
     * Expanded state of the section that holds the status log list (rcyInjurieslist). It starts
     * false, so the first tap expands the section and requests the logs.
     */
    private boolean readinessInfoShow = false;
    private TextView txtInjuriesNoData;
    RecyclerView rcyInjurieslist;
    LinearLayoutManager linearLayoutManager;

    //Readiness Details
    private ProgressBar prgsAssessment,prgsValidate;
    private RecyclerView rcyAssessmentList;
    ArrayList<CheckListBean> assessmentList = new ArrayList<>();

    //Maintenance Checklist Details
    private RelativeLayout maintenanceChecklistTitleRelativeLayout;
    private boolean maintenanceChecklistInfoShow = false;
    private TextView txtMaintenanceChecklistNoDataFound;
    RecyclerView rcyMaintenanceChecklist;
    ArrayList<CheckListBean> maintenanceList = new ArrayList<>();
    LinearLayoutManager linearLayoutManagerMaintenance;

    /**
     * Static, so one reference is shared by every instance of this fragment; initView assigns it
     * the view from the instance created most recently.
     */
    public static TextView txtNoMainPartsList;
    /**
     * Loading dialog for the details request. The pull-to-refresh handler replaces it with a new
     * dialog, and onEHSDetailsResponse closes whichever dialog is current at that moment.
     */
    private Dialog mDialog;
    private boolean isPartShow;

    private RelativeLayout layoutParts;

    private PartsAdapter mAdapter;
    private WebView wbCorrectiveAction;
    TextView documentTextView;
    private RelativeLayout documnetLayout, documnets_layout_info;
    /**
     * Expanded state of the documents section; each expansion sends a fresh attachment request.
     */
    boolean ISDOC = false;
    RecyclerView oldPartsList;
    /**
     * Rows for the attachment list. onAttachmentResponse clears and refills this list on every
     * reply and passes it to a new PartsAdapter.
     */
    private List<PartsModel> partsList = new ArrayList<>();

    //Remediation Details
    private RelativeLayout remediationTitleRelativeLayout;
    private boolean remediationInfoShow = false;
    private TextView txtRemediationNoData;
    private RecyclerView rcyRemediationlist;
    private LinearLayout layoutRemediationDetails;

    private EHSFragmentAPICall apiCall;
    /**
     * Read from the fragment arguments in onCreateView before initView runs, so every request sent
     * from initView and from the header listeners uses it. It is 0 when the key is absent.
     */
    private int CurrentIncidentId;
    private Context mContext;
    /**
     * False until a configuration reply sets it, so until then the parts header is hidden and the
     * remediation header follows the rule for analysis not required.
     */
    private boolean isAnalyzedReq = false;
    /**
     * Null until a details reply has been parsed as far as the state field.
     * onEHSConfigurationReponse uses the null check to tell whether the details have arrived yet.
     */
    private String currentState;

    /**
     * Binds every view, attaches the header toggle listeners, shows the loading dialog, sends the
     * details request and sets up pull-to-refresh. It must run after mContext and apiCall are
     * assigned, because the dialog, the arrow drawables and the requests all use them.
     */
    private void initView(View rateMaintenanceView) {

        txtWorkPermitSeq = (TextView) rateMaintenanceView.findViewById(R.id.txt_sub_header_details);
        txtType = (TextView) rateMaintenanceView.findViewById(R.id.txt_type);
        txtTypeDetails = (TextView) rateMaintenanceView.findViewById(R.id.txt_type_details);
        txtSpaceEquipmentDetails = (TextView) rateMaintenanceView.findViewById(R.id.location_txt);
        txtStatus = (TextView) rateMaintenanceView.findViewById(R.id.txt_vendor_poc);
        txtRequestor = (TextView) rateMaintenanceView.findViewById(R.id.txt_requestor);
        txtSeverity = (TextView) rateMaintenanceView.findViewById(R.id.txt_incident_severity);
        txtProbability = (TextView) rateMaintenanceView.findViewById(R.id.txt_incident_probability);
        txtCategory = (TextView) rateMaintenanceView.findViewById(R.id.txt_incident_category);
        txtSubcategory = (TextView) rateMaintenanceView.findViewById(R.id.txt_incident_sub_category);
        txtAssignedTo = (TextView) rateMaintenanceView.findViewById(R.id.txt_assigned_to);
        txtMaintenanceTeam = (TextView) rateMaintenanceView.findViewById(R.id.txt_maintenance_team);
        txtReportOn = (TextView) rateMaintenanceView.findViewById(R.id.txt_report_on);
        txtReportedBy = (TextView) rateMaintenanceView.findViewById(R.id.txt_reported_by);
        txtReportedOn = (TextView) rateMaintenanceView.findViewById(R.id.txt_reported_on);
        txtAckBy = (TextView) rateMaintenanceView.findViewById(R.id.txt_ack_by);
        txtAckOn = (TextView) rateMaintenanceView.findViewById(R.id.txt_ack_on);
        txtResolvedBy = (TextView) rateMaintenanceView.findViewById(R.id.txt_resolved_by);
        txtResolvedOn = (TextView) rateMaintenanceView.findViewById(R.id.txt_resolved_on);
        txtValidatedBy = (TextView) rateMaintenanceView.findViewById(R.id.txt_validated_by);
        txtValidatedOn = (TextView) rateMaintenanceView.findViewById(R.id.txt_validated_on);

        //General Info Layout
        generalTitleRelativeLayout = (RelativeLayout) rateMaintenanceView.findViewById(R.id.general_info_title);
        generalInfoLinearLayout = (LinearLayout) rateMaintenanceView.findViewById(R.id.general_info_layout);
        TextView txtGeneralInfo = (TextView) rateMaintenanceView.findViewById(R.id.txt_order_general_info);
        // Each header listener follows the same pattern: flip its flag, show or hide the content,
        // and swap the trailing arrow (right arrow when collapsed, drop-down arrow when expanded).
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

        //Injuries Details Info Layout
        txtInjuriesNoData = (TextView) rateMaintenanceView.findViewById(R.id.no_data_injuries);
        rcyInjurieslist = (RecyclerView) rateMaintenanceView.findViewById(R.id.rcy_injuries);
        layoutInjuriesDetails = (LinearLayout) rateMaintenanceView.findViewById(R.id.layout_injuries_details);
        readinessTitleRelativeLayout = (RelativeLayout) rateMaintenanceView.findViewById(R.id.layout_readiness_checklist);
        TextView readinessApprovalInfo = (TextView) rateMaintenanceView.findViewById(R.id.txt_readiness);
        // Collapsing hides the list, the no-data text and the details wrapper. Expanding shows
        // only the list and hides the no-data text; loadedInjuriesView decides what to show once
        // the reply arrives.
        readinessTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (readinessInfoShow) {

                    rcyInjurieslist.setVisibility(View.GONE);
                    txtInjuriesNoData.setVisibility(View.GONE);
                    layoutInjuriesDetails.setVisibility(View.GONE);
                    readinessInfoShow = false;
                    readinessApprovalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);

                } else {

                    rcyInjurieslist.setVisibility(View.VISIBLE);
                    txtInjuriesNoData.setVisibility(View.GONE);
                    readinessInfoShow = true;
                    readinessApprovalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    // Sent on every expansion, so collapsing and expanding again fetches the logs
                    // again; the reply comes back through onStatusLogResponse.
                    apiCall.callStatusLogs(CurrentIncidentId);
                }
            }
        });


        //Maintenance Info Details Layout
        txtMaintenanceChecklistNoDataFound = rateMaintenanceView.findViewById(R.id.txt_no_data_maintenance_checklist);
        rcyMaintenanceChecklist = rateMaintenanceView.findViewById(R.id.rcy_maintenance_checklist);
        prgsValidate = rateMaintenanceView.findViewById(R.id.bar_validate);
        maintenanceChecklistTitleRelativeLayout = (RelativeLayout) rateMaintenanceView.findViewById(R.id.layout_maintenance_checklist);
        TextView maintenanceChecklistInfo = (TextView) rateMaintenanceView.findViewById(R.id.txt_maintenance);
        // Expanding the maintenance checklist only changes visibility and shows the prgsValidate
        // bar; no request is sent from here.
        maintenanceChecklistTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (maintenanceChecklistInfoShow) {

                    rcyMaintenanceChecklist.setVisibility(View.GONE);
                    txtMaintenanceChecklistNoDataFound.setVisibility(View.GONE);
                    maintenanceChecklistInfoShow = false;
                    maintenanceChecklistInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {

                    rcyMaintenanceChecklist.setVisibility(View.VISIBLE);
                    txtMaintenanceChecklistNoDataFound.setVisibility(View.GONE);
                    maintenanceChecklistInfoShow = true;
                    maintenanceChecklistInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    prgsValidate.setVisibility(View.VISIBLE);
                }
            }
        });

        ImageView ivBack = rateMaintenanceView.findViewById(R.id.img_work_permit_details_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getActivity() returns null once the fragment is detached, so the back press is
                // forwarded only while an activity is attached.
                if (getActivity() != null) {

                    getActivity().onBackPressed();
                }
            }
        });

        rcyAssessmentList = (RecyclerView) rateMaintenanceView.findViewById(R.id.rv_parts_main_list);

        txtNoMainPartsList = (TextView) rateMaintenanceView.findViewById(R.id.txt_details_parts_message);

        prgsAssessment = (ProgressBar) rateMaintenanceView.findViewById(R.id.bar_assessment);

        //Parts Info Layout
        layoutParts = (RelativeLayout) rateMaintenanceView.findViewById(R.id.layout_parts);
        LinearLayout layoutPartsContent = (LinearLayout) rateMaintenanceView.findViewById(R.id.layout_parts_content);
        TextView txtParts = (TextView) rateMaintenanceView.findViewById(R.id.txt_order_parts);
        // Expanding the parts section hides the prgsAssessment bar and sends no request; the
        // content is shown or hidden as a whole.
        layoutParts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isPartShow) {

                    isPartShow = false;
                    layoutPartsContent.setVisibility(View.GONE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {

                    isPartShow = true;
                    layoutPartsContent.setVisibility(View.VISIBLE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    prgsAssessment.setVisibility(View.GONE);
                }
            }
        });

        oldPartsList = rateMaintenanceView.findViewById(R.id.rec_view);
        documentTextView = rateMaintenanceView.findViewById(R.id.no_document);

        //Document Layout
        documnetLayout = rateMaintenanceView.findViewById(R.id.layout_documents);
        documnets_layout_info = rateMaintenanceView.findViewById(R.id.documnets_layout_info);
        TextView txtDocument = rateMaintenanceView.findViewById(R.id.txt_documents);
        // Expanding shows the documents panel and requests the attachments for the current record;
        // onAttachmentResponse fills the list or shows the no-document text.
        documnetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ISDOC) {

                    documnets_layout_info.setVisibility(View.GONE);
                    ISDOC = false;
                    txtDocument.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);

                } else {

                    documnets_layout_info.setVisibility(View.VISIBLE);
                    ISDOC = true;
                    txtDocument.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    apiCall.callAttacchemtnAPI(CurrentIncidentId);
                }
            }
        });

        //Remediation Details Info Layout
        txtRemediationNoData = (TextView) rateMaintenanceView.findViewById(R.id.no_data_remidiation);
        rcyRemediationlist = (RecyclerView) rateMaintenanceView.findViewById(R.id.rcy_remidiation);
        layoutRemediationDetails = (LinearLayout) rateMaintenanceView.findViewById(R.id.layout_remidiation_details);
        remediationTitleRelativeLayout = (RelativeLayout) rateMaintenanceView.findViewById(R.id.layout_remidiation_checklist);
        TextView txtRemediationInfo = (TextView) rateMaintenanceView.findViewById(R.id.txt_remidiation);

        // Expanding shows the wrapper and the list before the reply arrives; loadedRemediationView
        // then swaps in the no-data text if the reply is empty.
        remediationTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (remediationInfoShow) {

                    rcyRemediationlist.setVisibility(View.GONE);
                    txtRemediationNoData.setVisibility(View.GONE);
                    layoutRemediationDetails.setVisibility(View.GONE);
                    remediationInfoShow = false;
                    txtRemediationInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);

                } else {

                    layoutRemediationDetails.setVisibility(View.VISIBLE);
                    rcyRemediationlist.setVisibility(View.VISIBLE);
                    txtRemediationNoData.setVisibility(View.GONE);
                    remediationInfoShow = true;
                    txtRemediationInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    // The reply reaches loadedRemediationView through onRecommendationsResponse.
                    apiCall.callRecommendations(CurrentIncidentId);
                }
            }
        });

        wbCorrectiveAction = (WebView) rateMaintenanceView.findViewById(R.id.wb_corrective_action);
        layoutCorrectiveAction = (LinearLayout) rateMaintenanceView.findViewById(R.id.layout_corrective_action);

        // Set up progress before call
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        // This request is sent after the configuration request from onCreateView. If the details
        // reply arrives first, the visibility rules are applied again when the configuration arrives.
        apiCall.getEHSDetails(CurrentIncidentId);

        final SwipeRefreshLayout pullToRefresh = (SwipeRefreshLayout) rateMaintenanceView.findViewById(R.id.swipe_to_refresh);
        // Pull-to-refresh asks only for the details again. The configuration and the lazily loaded
        // sections are not refetched.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The swipe spinner is stopped at once, and the loading dialog built below marks
                // the wait instead.
                pullToRefresh.setRefreshing(false);
                // Set up progress before call
                mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                mDialog.show();
                apiCall.getEHSDetails(CurrentIncidentId);
            }
        });
    }

    /**
     * Shows the status logs in a vertical list. A non-empty list gets a fresh adapter and layout
     * manager on each call, which replaces any rows from an earlier expansion. An empty list hides
     * the list and its wrapper and shows the no-data text.
     */
    public void loadedInjuriesView(List<StatusLogModel> statusLogModelList) {

        if (statusLogModelList.size() > 0) {

            rcyInjurieslist.setVisibility(View.VISIBLE);
            txtInjuriesNoData.setVisibility(View.GONE);
            layoutInjuriesDetails.setVisibility(View.VISIBLE);

            // Passing this fragment as the listener sends row taps to onStatusLogsClick. This
            // local adapter is separate from the PartsAdapter field of the same name.
            StatusLogsAdapter mAdapter = new StatusLogsAdapter(mContext, statusLogModelList, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rcyInjurieslist.setLayoutManager(linearLayoutManager);
            CommonHelper.setDefaultItemAnimator(rcyInjurieslist);
            rcyInjurieslist.setAdapter(mAdapter);

        } else {

            rcyInjurieslist.setVisibility(View.GONE);
            txtInjuriesNoData.setVisibility(View.VISIBLE);
            layoutInjuriesDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern as loadedInjuriesView, for the recommendation rows. Each call builds a new
     * IncidentInjuriesAdapter whose row taps go to onlickInjuries; an empty list shows the no-data
     * text.
     */
    public void loadedRemediationView(List<AddInjuriesModel> addInjuriesModelList) {

        if (addInjuriesModelList.size() > 0) {

            rcyRemediationlist.setVisibility(View.VISIBLE);
            txtRemediationNoData.setVisibility(View.GONE);
            layoutRemediationDetails.setVisibility(View.VISIBLE);

            IncidentInjuriesAdapter mAdapter = new IncidentInjuriesAdapter(mContext, addInjuriesModelList, this);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rcyRemediationlist.setLayoutManager(linearLayoutManager);
            CommonHelper.setDefaultItemAnimator(rcyRemediationlist);
            rcyRemediationlist.setAdapter(mAdapter);

        } else {

            rcyRemediationlist.setVisibility(View.GONE);
            txtRemediationNoData.setVisibility(View.VISIBLE);
            layoutRemediationDetails.setVisibility(View.GONE);
        }
    }


    // ATTACHMENTS METHOD

    @Override
    public void onAttachmentResponse(String response) {

        // Expects a JSON array of attachment objects, each with id, datas_fname, mimetype, name,
        // create_date and type. Any exception, such as a missing key read with getString, is
        // logged, and the list and no-document views keep the visibility they had.
        try {

            // Cleared first so that expanding the section again does not add duplicate rows.
            partsList.clear();
            //Parts Details
            JSONArray partsArray = new JSONArray(response);
            for (int i = 0; i < partsArray.length(); i++) {

                JSONObject jObj = partsArray.getJSONObject(i);
                // Built for every row but passed only for rows whose type is "url"; other rows get
                // an empty URL. For example, id 42 with datas_fname "a.pdf" gives BASEURL +
                // "/web/content/42/a.pdf".
                String imgUrl = WebserviceEndpoints.BASEURL + "/web/content/" + jObj.optInt("id") + "/" + jObj.getString("datas_fname");
                if (jObj.getString("type").equalsIgnoreCase("url")) {

                    partsList.add(new PartsModel(jObj.getString("id"), jObj.getString("datas_fname"), jObj.getString("mimetype"), jObj.getString("name"), false, imgUrl, null, jObj.getString("create_date"),jObj.getString("type")));

                }else{

                    partsList.add(new PartsModel(jObj.getString("id"), jObj.getString("datas_fname"), jObj.getString("mimetype"), jObj.getString("name"), false, "", null, jObj.getString("create_date"),jObj.getString("type")));
                }
            }
            if (partsList.size() > 0) {

                oldPartsList.setVisibility(View.VISIBLE);
                documentTextView.setVisibility(View.GONE);
                mAdapter = new PartsAdapter(partsList, mContext);
                // Attachments scroll horizontally, unlike the vertical status log and
                // recommendation lists.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                oldPartsList.setLayoutManager(linearLayoutManager);
                oldPartsList.setItemAnimator(new DefaultItemAnimator());
                oldPartsList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

            }else{

                oldPartsList.setVisibility(View.GONE);
                documentTextView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

            CommonHelper.logException(e, "OrderDetails-forService ", "Er ");
        }
    }

    // END OF ATTACHMENTS METHOD

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_ehs_hazards_view_details, container, false);
        mContext = getContext();

        // Pass this fragment as EHSFragmentAPICall.EHSFragmentAPIResponse
        apiCall = new EHSFragmentAPICall(this, mContext);
        // The reply arrives in onEHSConfigurationReponse and may come before or after the details
        // reply.
        apiCall.getEHSConfiguration();

        // The fragment must be created with an arguments bundle, because getArguments() is
        // dereferenced here.
        CurrentIncidentId = getArguments().getInt("incident_id", 0);

        initView(rootView);

        return rootView;
    }

    /**
     * Reads is_analyzed_required from the first element of the "data" array; optBoolean gives
     * false when the key is missing. An empty reply, a missing array or a missing first element
     * leaves isAnalyzedReq unchanged. If the details have already set currentState, the visibility
     * rules are applied again at once; otherwise onEHSDetailsResponse applies them later with the
     * stored flag.
     */
    @Override
    public void onEHSConfigurationReponse(String response) {

        try {

            if (!response.equalsIgnoreCase("")) {
                JSONObject mainObject = new JSONObject(response);
                JSONArray jSONArray = mainObject.optJSONArray("data");
                JSONObject jsonObject = jSONArray != null ? jSONArray.optJSONObject(0) : null;
                if (jsonObject != null) {
                    isAnalyzedReq = jsonObject.optBoolean("is_analyzed_required");
                    if (currentState != null) {
                        applyAnalyzedVisibility(currentState);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Parts are shown only when the configuration requires analysis and the state is not Reported.
     * Remediation is shown for every state except Reported and Acknowledged; Acknowledged also
     * shows it when analysis is not required. Reported never shows it.
     */
    private void applyAnalyzedVisibility(String state) {
        layoutParts.setVisibility(!state.equalsIgnoreCase("Reported") && isAnalyzedReq ? View.VISIBLE : View.GONE);
        // Worked case: with state "Acknowledged" and isAnalyzedReq true, parts is VISIBLE and
        // remediation is true && !(true && true) = false, so GONE. With isAnalyzedReq false, parts
        // is GONE and remediation is VISIBLE. State "Analyzed" shows remediation either way.
        boolean remediation = !state.equalsIgnoreCase("Reported") && !(state.equalsIgnoreCase("Acknowledged") && isAnalyzedReq);
        remediationTitleRelativeLayout.setVisibility(remediation ? View.VISIBLE : View.GONE);
    }

    // Main API
    @Override
    public void onEHSDetailsResponse(String response) {

        // An empty reply is treated as a failure: the dialog is dismissed and a toast is shown.
        // Otherwise only the first element of "data" is read.
        if (!response.equalsIgnoreCase("")) {

            try {

                JSONObject jObjMain = new JSONObject(response);
                JSONArray jArrayContent = jObjMain.getJSONArray("data");
                // getJSONObject(0) throws JSONException when the array is empty, and that
                // exception reaches the catch below.
                JSONObject jObjWorkPermit = jArrayContent.getJSONObject(0);

                txtWorkPermitSeq.setText(jObjWorkPermit.optString("reference"));
                txtRequestor.setText(jObjWorkPermit.optString("name"));

                txtType.setText(jObjWorkPermit.optString("description"));

                // Any type_category other than "equipment" (checked without regard to case) is
                // labelled Space and takes its name from asset_id.
                if (jObjWorkPermit.optString("type_category").equalsIgnoreCase("equipment")) {

                    txtTypeDetails.setText("Equipment");
                    JSONObject jObjEquipmentNme = jObjWorkPermit.optJSONObject("equipment_id");
                    txtSpaceEquipmentDetails.setText(jObjEquipmentNme.optString("name"));

                }else{

                    txtTypeDetails.setText("Space");
                    JSONObject jObjAssetNme = jObjWorkPermit.optJSONObject("asset_id");
                    txtSpaceEquipmentDetails.setText(jObjAssetNme.optString("name"));

                }

                // The severity label shows the name of the priority_id object.
                JSONObject jObjSeverity = jObjWorkPermit.optJSONObject("priority_id");
                txtSeverity.setText(jObjSeverity.optString("name"));

                // A date that is JSON false reads back through optString as the text "false" and
                // is shown as "-". Otherwise the UTC value is converted to local time and then
                // reformatted by Utils. The same pattern repeats for every date below.
                if (!jObjWorkPermit.optString("target_closure_date").equalsIgnoreCase("false"))
                {
                    String strTargetDate = Utils.convertUTCtoLocalTimeFormart(jObjWorkPermit.optString("target_closure_date"));
                    strTargetDate = Utils.convertMailRoomRegistered(strTargetDate);
                    // txtProbability holds the target closure date.
                    txtProbability.setText(strTargetDate);

                }else{

                    txtProbability.setText("-");
                }

                JSONObject jObjAssignedTo = jObjWorkPermit.optJSONObject("assigned_id");
                txtAssignedTo.setText(jObjAssignedTo.optString("name"));

                JSONObject jObjCategory = jObjWorkPermit.optJSONObject("category_id");
                String categoryName = "-";
                // Related records come as objects; an empty object means no value, and "-" is
                // shown in its place.
                if (jObjCategory.length() > 0) {

                    categoryName = jObjCategory.optString("name");
                }
                txtCategory.setText(categoryName);

                JSONObject jObjSubCategory = jObjWorkPermit.optJSONObject("incident_type_id");
                if (jObjSubCategory.length() > 0) {

                    txtSubcategory.setText(jObjSubCategory.optString("name"));

                }else{

                    txtSubcategory.setText("-");
                }

                JSONObject jObjMaintenanceTeam = jObjWorkPermit.optJSONObject("maintenance_team_id");
                if (jObjMaintenanceTeam.length() > 0) {

                    txtMaintenanceTeam.setText(jObjMaintenanceTeam.optString("name"));
                }else{

                    txtMaintenanceTeam.setText("-");
                }

                if (!jObjWorkPermit.optString("incident_on").equalsIgnoreCase("false"))
                {

                    String strReportOn = Utils.convertUTCtoLocalTimeFormart(jObjWorkPermit.optString("incident_on"));
                    strReportOn = Utils.convertMailRoomRegistered(strReportOn);
                    txtReportOn.setText(strReportOn);

                }else{

                    txtReportOn.setText("-");
                }

                txtStatus.setText(jObjWorkPermit.optString("state"));

                // Both an empty string and the text "false" count as no corrective action. The
                // section stays visible in both branches, and the no-value branch renders "-"
                // inside the same styled page.
                if (!jObjWorkPermit.optString("corrective_action").equalsIgnoreCase("") && !jObjWorkPermit.optString("corrective_action").equalsIgnoreCase("false")) {

                    layoutCorrectiveAction.setVisibility(View.VISIBLE);
                    // The corrective action is inserted as HTML into a page whose style draws
                    // bordered, padded tables.
                    String strHeadStart = "<html><style>table,th,td{border:1px solid black;border-collapse:collapse;}th, td {padding: 10px;}</style><body>";
                    String strCorrectiveAction = jObjWorkPermit.optString("corrective_action");
                    String strHeadEnd = "</body></html>";
                    String strWorkOderDetails = strHeadStart + strCorrectiveAction + strHeadEnd;
                    // Base64 encoding, with "base64" as the encoding argument, lets the WebView
                    // load markup that contains characters such as # or % that would otherwise be
                    // misread in a data URL.
                    wbCorrectiveAction.loadData(Base64.encodeToString(strWorkOderDetails.getBytes(), Base64.NO_PADDING), "text/html", "base64");

                }else{

                    layoutCorrectiveAction.setVisibility(View.VISIBLE);
                    String strHeadStart = "<html><style>table,th,td{border:1px solid black;border-collapse:collapse;}th, td {padding: 10px;}</style><body>";
                    String strWorkOderDetails = strHeadStart + "-" + "</body></html>";
                    wbCorrectiveAction.loadData(Base64.encodeToString(strWorkOderDetails.getBytes(), Base64.NO_PADDING), "text/html", "base64");

                }

                // Matching ignores case. A state outside this list leaves the status text colour
                // unchanged.
                if (jObjWorkPermit.optString("state").equalsIgnoreCase("Reported")) {

                    txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentReported)));

                } else if (jObjWorkPermit.optString("state").equalsIgnoreCase("Acknowledged")) {

                    txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentAck)));

                } else if (jObjWorkPermit.optString("state").equalsIgnoreCase("Analyzed")) {

                    txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentAnalyzed)));

                }else if (jObjWorkPermit.optString("state").equalsIgnoreCase("Remediated")) {

                    txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentRemediated)));

                }else if (jObjWorkPermit.optString("state").equalsIgnoreCase("Resolved")) {

                    txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentResolved)));

                }else if (jObjWorkPermit.optString("state").equalsIgnoreCase("Validated")) {

                    txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentValidated)));

                }else if (jObjWorkPermit.optString("state").equalsIgnoreCase("Cancelled")) {

                    txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorNotCompleted)));

                }else if (jObjWorkPermit.optString("state").equalsIgnoreCase("Signed off")) {

                    txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentSignedOff)));

                }else if (jObjWorkPermit.optString("state").equalsIgnoreCase("Paused")) {

                    txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentPaused)));

                }

                // Stored before the visibility rules are applied so that a configuration reply
                // arriving later can apply them again to the same state.
                currentState = jObjWorkPermit.optString("state");
                applyAnalyzedVisibility(currentState);

                // The reported, acknowledged, resolved and validated pairs all follow the same
                // pattern: a person object shows its name or "-", and its date shows "-" when
                // false or a converted local time otherwise.
                JSONObject jObjReportedBy = jObjWorkPermit.optJSONObject("reported_by_id");
                if (jObjReportedBy.length() > 0) {

                    txtReportedBy.setText(jObjReportedBy.optString("name"));
                }else{

                    txtReportedBy.setText("-");
                }

                if (jObjWorkPermit.optString("reported_on").equalsIgnoreCase("false")) {

                    txtReportedOn.setText("-");
                }else{

                    String strReportedOn = Utils.convertUTCtoLocalTimeFormart(jObjWorkPermit.optString("reported_on"));
                    strReportedOn = Utils.convertMailRoomRegistered(strReportedOn);
                    txtReportedOn.setText(strReportedOn);
                }

                JSONObject jObjAcknolagedBy = jObjWorkPermit.optJSONObject("acknowledged_by_id");
                if (jObjAcknolagedBy.length() > 0) {

                    txtAckBy.setText(jObjAcknolagedBy.optString("name"));
                }else{

                    txtAckBy.setText("-");
                }

                if (jObjWorkPermit.optString("acknowledged_on").equalsIgnoreCase("false")) {

                    txtAckOn.setText("-");
                }else{

                    String strAckOn = Utils.convertUTCtoLocalTimeFormart(jObjWorkPermit.optString("acknowledged_on"));
                    strAckOn = Utils.convertMailRoomRegistered(strAckOn);
                    txtAckOn.setText(strAckOn);
                }

                JSONObject jObjResolvedBy = jObjWorkPermit.optJSONObject("resolved_by_id");
                if (jObjResolvedBy.length() > 0) {

                    txtResolvedBy.setText(jObjResolvedBy.optString("name"));
                }else{

                    txtResolvedBy.setText("-");
                }

                if (jObjWorkPermit.optString("resolved_on").equalsIgnoreCase("false")) {

                    txtResolvedOn.setText("-");
                }else{

                    String strResolvedOn = Utils.convertUTCtoLocalTimeFormart(jObjWorkPermit.optString("resolved_on"));
                    strResolvedOn = Utils.convertMailRoomRegistered(strResolvedOn);
                    txtResolvedOn.setText(strResolvedOn);
                }

                JSONObject jObjValidatedBy = jObjWorkPermit.optJSONObject("validated_by_id");
                if (jObjValidatedBy.length() > 0) {

                    txtValidatedBy.setText(jObjValidatedBy.optString("name"));
                }else{

                    txtValidatedBy.setText("-");
                }

                if (jObjWorkPermit.optString("validated_on").equalsIgnoreCase("false")) {
                 txtValidatedOn.setText("-");
                }
                else{
                    String strValidatedOn = Utils.convertUTCtoLocalTimeFormart(jObjWorkPermit.optString("validated_on"));
                    strValidatedOn = Utils.convertMailRoomRegistered(strValidatedOn);
                    txtValidatedOn.setText(strValidatedOn);
                }
            } catch (JSONException e) {
                // Fields set before the failing key keep their new values, and the rest keep
                // whatever an earlier reply put there.
                CommonHelper.logException(e, "EHSDetails ", "Er ");
            }

            // The dialog is closed after the fields are filled, or after a parse error is logged.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();

        } else {

            // No parse is attempted on this path, so every field keeps its previous content.
            mDialog.dismiss();
            Toast.makeText(mContext, "Something went wrong. Please again later", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRecommendationsResponse(List<AddInjuriesModel> addInjuriesModelList) {

        // Runs only after the remediation header was expanded, because that is the only place
        // callRecommendations is sent.
        loadedRemediationView(addInjuriesModelList);
    }

    @Override
    public void onStatusLogResponse(List<StatusLogModel> statusLogModelList) {

        // Runs after the status log header was expanded, because that is the only place
        // callStatusLogs is sent.
        loadedInjuriesView(statusLogModelList);
    }

    @Override
    public void onStatusLogsClick(StatusLogModel mStatusLogModel) {

        // The fragment's context is passed in; the dialog method's parameter of the same name
        // hides the field.
        showStatusLogDetailsDialog(mContext,mStatusLogModel);
    }

    @Override
    public void onlickInjuries(AddInjuriesModel mAddInjuriesModel) {

        showRemediationDetailsDialog(mContext,mAddInjuriesModel);
    }


    /**
     * Reuses the injuries dialog layout and relabels its rows. The model's name is shown as Task
     * Type, its nature of injury as Title, its organ injured as Assigned To and its organization
     * as Target Date. The remarks row is hidden, and the result is 0 on every path. Any Exception
     * is swallowed, and an OutOfMemoryError triggers a garbage collection request instead of
     * failing.
     */
    public int showRemediationDetailsDialog(Context mContext, AddInjuriesModel mAddInjuriesModel) {

        try {

            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fragment_incident_injuries_alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // Shown before the width and height are applied, because the attributes are set on the
            // live window. show() is called again at the end, after the listeners are attached.
            dialog.show();
            dialog.getWindow().setAttributes(lp);

            TextView textViewATitle = (TextView) dialog.findViewById(R.id.textViewATitle);
            textViewATitle.setText("Recommendations Details");
            TextView textViewAMessage = (TextView) dialog.findViewById(R.id.textViewAMessage);

            Button buttonAOK = (Button) dialog.findViewById(R.id.buttonAOK);
            Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
            button_cancel.setText(mContext.getResources().getString(R.string.msg_no));

            TextView name_txt = (TextView) dialog.findViewById(R.id.name_txt);
            TextView textTaskType = (TextView) dialog.findViewById(R.id.name_title);
            textTaskType.setText("Task Type");
            name_txt.setText(mAddInjuriesModel.getName());

            TextView injury_txt = (TextView) dialog.findViewById(R.id.injury_txt);
            TextView textTitle = (TextView) dialog.findViewById(R.id.injury_title);
            textTitle.setText("Title");
            injury_txt.setText(mAddInjuriesModel.getNatureofInjury());

            TextView organ_injured = (TextView) dialog.findViewById(R.id.organ_injury_txt);
            TextView textAssignedTo = (TextView) dialog.findViewById(R.id.organ_injury_title);
            textAssignedTo.setText("Assigned To");
            organ_injured.setText(mAddInjuriesModel.getOrganInjured());

            TextView organization_txt = (TextView) dialog.findViewById(R.id.organization_txt);
            TextView textTargetDate = (TextView) dialog.findViewById(R.id.organization_title);
            textTargetDate.setText("Target Date");
            // The smaller size is meant to fit the formatted target date.
            organization_txt.setTextSize(12);

            String strTARGET_DATE = mAddInjuriesModel.getOrganization();
            // The stored value is treated as UTC, converted to local time, then reformatted by
            // getTankerConvertedDateFormat.
            strTARGET_DATE = Utils.getTankerConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(strTARGET_DATE));
            organization_txt.setText(strTARGET_DATE);


            TextView remarks_txt = (TextView) dialog.findViewById(R.id.remarks_txt);
            remarks_txt.setText(mAddInjuriesModel.getRemarks());
            LinearLayout remarks_view = (LinearLayout) dialog.findViewById(R.id.remarks_view);
            // The remarks text is still set even though its row is hidden.
            remarks_view.setVisibility(View.GONE);

            LinearLayout injury_status_view = (LinearLayout) dialog.findViewById(R.id.injury_status_view);
            TextView injury_status_txt = (TextView) dialog.findViewById(R.id.injury_status_txt);
            injury_status_txt.setText(mAddInjuriesModel.getStatusvalue());

            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Not cancelable, so a back press or an outside tap does not close it; only the OK and
            // cancel buttons call dismiss().
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

            System.gc();
        }

        return 0;

    }

    /**
     * Builds the read-only dialog for one status log row. It shows the from and to states, who
     * made the change, when, and the description, all as the model returns them with no date
     * conversion. The window setup, the button handling and the error handling match
     * showRemediationDetailsDialog, and the result is 0 on every path.
     */
    @SuppressLint("ResourceAsColor")
    public int showStatusLogDetailsDialog(Context mContext, StatusLogModel mStatusLogModel) {

        try {

            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fragment_ehs_status_log_alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // As in the remediation dialog, the window must be showing before the full-width,
            // wrap-height attributes are applied.
            dialog.show();
            dialog.getWindow().setAttributes(lp);

            TextView textViewATitle = (TextView) dialog.findViewById(R.id.textViewATitle);
            TextView textViewAMessage = (TextView) dialog.findViewById(R.id.textViewAMessage);

            Button buttonAOK = (Button) dialog.findViewById(R.id.buttonAOK);
            Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
            button_cancel.setText(mContext.getResources().getString(R.string.msg_no));

            TextView txt_from_state = (TextView) dialog.findViewById(R.id.txt_from_state);
            txt_from_state.setText(mStatusLogModel.getStrFromState());

            TextView txt_to_state = (TextView) dialog.findViewById(R.id.txt_to_state);
            txt_to_state.setText(mStatusLogModel.getStrToState());

            TextView txt_performed_by = (TextView) dialog.findViewById(R.id.txt_performed_by);
            txt_performed_by.setText(mStatusLogModel.getStrPerformedBy());

            TextView txt_performed_on = (TextView) dialog.findViewById(R.id.txt_performed_on);
            txt_performed_on.setText(mStatusLogModel.getStrPerformedOn());

            TextView txt_discription = (TextView) dialog.findViewById(R.id.txt_discription);
            txt_discription.setText(mStatusLogModel.getStrDescription());

            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Back presses and outside taps are ignored, so the dialog closes only through its two
            // buttons.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {

            System.gc();
        }

        return 0;

    }
}
