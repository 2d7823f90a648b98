/*
 * Shows one incident's details, chosen by the incident_id in the fragment's arguments, as a screen
 * of sections that collapse and expand. On creation it binds every view, opens a loading dialog
 * and asks IncidentFragmentAPICall for the incident. That helper reports back through the
 * IncidentFragmentAPIResponse callbacks implemented here, which fill the header fields and each
 * section's list. Apart from general info, every section loads lazily: each expand tap sends a
 * fresh request, and each collapse only hides views. Both checklist requests send the status text
 * that the details callback writes, and the validate callback checks it again, so those sections
 * depend on the details having loaded first.
 */
package com.telvavan.incidents;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.adapter.PartsAdapter;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.incidents.adapter.IncidentCheckListAdapter;
import com.telvavan.incidents.adapter.IncidentInjuriesAdapter;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.incidents.incidentapicall.IncidentFragmentAPICall;
import com.telvavan.incidents.model.AddInjuriesModel;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the API response listener and as the row click listener for both the
 * injuries and remediation adapters, so every result and every row tap comes back to the same
 * fields.
 */
public class IncidentViewDetailsFragment extends Fragment implements IncidentFragmentAPICall.IncidentFragmentAPIResponse, IncidentInjuriesAdapter.InjuriesOnClickListeners {
    private Context mContext;
    TextView documentTextView;
    private RecyclerView rcyAssessmentList, rcyRemediationlist;
    /**
     * Adapter for the attachment strip; onAttachmentResponse replaces it with a new one on each
     * response.
     */
    private PartsAdapter mAdapter;
    private RelativeLayout generalTitleRelativeLayout, readinessTitleRelativeLayout,remediationTitleRelativeLayout;
    private TextView txtType, txtTypeDetails, txtRequestor, txtSeverity, txtProbability, txtStatus, txtResolution,
            txtCategory, txtSubcategory, txtRemediationNoData;
    private ProgressBar prgsValidate;
    private WebView wbCorrectiveAction;
    private LinearLayout layoutResolution, layoutCorrectiveAction, layoutRemediationDetails;
    private RelativeLayout maintenanceChecklistTitleRelativeLayout;
    private TextView txtSpaceEquipmentDetails, txtWorkPermitSeq, txtInjuriesNoData, txtMaintenanceChecklistNoDataFound;
    /**
     * Expanded flag for the remediation section; it starts false, so the first header tap expands
     * the section and fetches the list.
     */
    private boolean remediationInfoShow = false;
    private LinearLayout generalInfoLinearLayout;
    private RelativeLayout documnetLayout ,documnets_layout_info ;
    /**
     * General info starts true, so the first tap on its header collapses it; the readiness header
     * starts false, so its first tap expands and fetches.
     */
    private boolean generalInfoShow = true, readinessInfoShow = false;
    private Dialog mDialog;
    /**
     * Read once from the arguments under incident_id, defaulting to 0 when the key is absent;
     * every request in this fragment sends it.
     */
    private int CurrentIncidentId;
    private IncidentFragmentAPICall apiCall;
    private ProgressBar prgsAssessment;
    public static TextView txtNoMainPartsList;
    /**
     * Expanded flag for the parts header, which drives the assessment checklist; false until the
     * first tap.
     */
    private boolean isPartShow;
    /**
     * Replaced wholesale by the list each assessment response passes in, and then sorted in place.
     */
    ArrayList<CheckListBean> assessmentList = new ArrayList<>();
    private boolean maintenanceChecklistInfoShow = false;
    ArrayList<CheckListBean> maintenanceList = new ArrayList<>();
    RecyclerView oldPartsList;
    LinearLayout layoutInjuriesDetails;
    RecyclerView rcyInjurieslist, rcyMaintenanceChecklist;
    /**
     * Expanded flag for the documents section; each change from false to true refetches the
     * attachments.
     */
    boolean ISDOC = false;
    /**
     * Cleared at the start of every attachment response, so expanding the section again does not
     * duplicate entries.
     */
    private List<PartsModel> partsList = new ArrayList<>();
    LinearLayoutManager linearLayoutManager, linearLayoutManagerMaintenance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is inflated without attaching it; the fragment framework adds it to the
        // container.
        View view = inflater.inflate(R.layout.fragment_incident_view_details, container, false);
        mContext = getContext();
        // The helper gets this fragment as its listener. It must exist before initView, because
        // initView's last step sends the details request through it.
        apiCall = new IncidentFragmentAPICall(this, mContext);
        CurrentIncidentId = this.getArguments().getInt("incident_id", 0);
        initView(view);
        return view;
    }

    /**
     * Binds the views and puts a toggle listener on each section header, then shows the loading
     * dialog and requests the incident details. The details request is the only one sent without a
     * tap.
     */
    private void initView(View view) {
        txtWorkPermitSeq = (TextView) view.findViewById(R.id.txt_sub_header_details);
        txtType = (TextView) view.findViewById(R.id.txt_type);
        txtTypeDetails = (TextView) view.findViewById(R.id.txt_type_details);
        txtSpaceEquipmentDetails = (TextView) view.findViewById(R.id.location_txt);
        txtStatus = (TextView) view.findViewById(R.id.txt_vendor_poc);
        txtRequestor = (TextView) view.findViewById(R.id.txt_requestor);
        txtSeverity = (TextView) view.findViewById(R.id.txt_incident_severity);
        txtProbability = (TextView) view.findViewById(R.id.txt_incident_probability);
        txtCategory = (TextView) view.findViewById(R.id.txt_incident_category);
        txtSubcategory = (TextView) view.findViewById(R.id.txt_incident_sub_category);
        layoutResolution = (LinearLayout) view.findViewById(R.id.layout_resolution);
        txtResolution = (TextView) view.findViewById(R.id.txt_resolution);

        generalTitleRelativeLayout = (RelativeLayout) view.findViewById(R.id.general_info_title);
        generalInfoLinearLayout = (LinearLayout) view.findViewById(R.id.general_info_layout);
        TextView txtGeneralInfo = (TextView) view.findViewById(R.id.txt_order_general_info);
        // Only hides or shows the already-filled general layout and swaps the arrow icon between
        // right and drop-down. No request is made, because the details call at the end of initView
        // fills this section.
        generalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        txtInjuriesNoData = (TextView) view.findViewById(R.id.no_data_injuries);
        rcyInjurieslist = (RecyclerView) view.findViewById(R.id.rcy_injuries);
        layoutInjuriesDetails = (LinearLayout) view.findViewById(R.id.layout_injuries_details);
        readinessTitleRelativeLayout = (RelativeLayout) view.findViewById(R.id.layout_readiness_checklist);
        TextView readinessApprovalInfo = (TextView) view.findViewById(R.id.txt_readiness);
        // This header controls the injuries list. Collapsing hides the list, its no-data label and
        // the details layout. Expanding clears the label and fetches the injuries again every
        // time, and loadedInjuriesView then chooses between list and label.
        readinessTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    apiCall.callInjuriesList(CurrentIncidentId);
                }
            }
        });

        txtMaintenanceChecklistNoDataFound = (TextView) view.findViewById(R.id.txt_no_data_maintenance_checklist);
        rcyMaintenanceChecklist = (RecyclerView) view.findViewById(R.id.rcy_maintenance_checklist);
        prgsValidate = (ProgressBar) view.findViewById(R.id.bar_validate);
        maintenanceChecklistTitleRelativeLayout = (RelativeLayout) view.findViewById(R.id.layout_maintenance_checklist);
        TextView maintenanceChecklistInfo = (TextView) view.findViewById(R.id.txt_maintenance);
        // Expanding shows prgsValidate and requests the validate checklist;
        // onValidateChecklistResponse or LoadValidateChecklist hides the spinner again. The status
        // argument is whatever txtStatus holds at tap time, so it reflects the incident only after
        // onIncidentDetailsResponse has run.
        maintenanceChecklistTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    // The field string names the validate_checklist_ids relation with its activity
                    // subfields, type, answer and id. It is sent together with the literal
                    // validate and the trimmed status.
                    apiCall.callAssessmentChecklist(CurrentIncidentId,
                            "[[\"validate_checklist_ids\",[(\"mro_activity_id\",[\"name\",\"sequence\",[\"labels_ids\",[\"id\",\"value\"]]]),\"type\",\"answer\",\"id\"]]]",
                            "validate", txtStatus.getText().toString().trim());
                }
            }
        });

        ImageView imgBack =  view.findViewById(R.id.img_work_permit_details_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, so in that case the
                // tap does nothing.
                if(getActivity()!=null){
                    getActivity().onBackPressed();
                }
            }
        });

        rcyAssessmentList = (RecyclerView) view.findViewById(R.id.rv_parts_main_list);
        txtNoMainPartsList = (TextView) view.findViewById(R.id.txt_details_parts_message);
        prgsAssessment = (ProgressBar) view.findViewById(R.id.bar_assessment);
        RelativeLayout layoutParts = (RelativeLayout) view.findViewById(R.id.layout_parts);
        LinearLayout layoutPartsContent = (LinearLayout) view.findViewById(R.id.layout_parts_content);
        TextView txtParts = (TextView) view.findViewById(R.id.txt_order_parts);
        // The parts header drives the assessment checklist. It sends the analysis_checklist_ids
        // field string with the literal Assessment, and the result goes through
        // onAssessmentChecklistResponse to LoadAssessmentQuestions, which hides prgsAssessment.
        layoutParts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPartShow) {
                    isPartShow = false;
                    layoutPartsContent.setVisibility(View.GONE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    isPartShow = true;
                    layoutPartsContent.setVisibility(View.VISIBLE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    prgsAssessment.setVisibility(View.VISIBLE);
                    apiCall.callAssessmentChecklist(CurrentIncidentId,
                            "[[\"analysis_checklist_ids\",[(\"mro_activity_id\",[\"name\",\"sequence\",[\"labels_ids\",[\"id\",\"value\"]]]),\"type\",\"answer\",\"id\"]]]",
                            "Assessment", txtStatus.getText().toString().trim());
                }
            }
        });

        oldPartsList = (RecyclerView) view.findViewById(R.id.rec_view);
        documentTextView = view.findViewById(R.id.no_document);

        documnetLayout = (RelativeLayout) view.findViewById(R.id.layout_documents);
        documnets_layout_info = (RelativeLayout) view.findViewById(R.id.documnets_layout_info);
        TextView txtDocument = (TextView) view.findViewById(R.id.txt_documents);
        // Expanding refetches the attachments every time. onAttachmentResponse then chooses
        // between the horizontal list and the no-document label.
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

        txtRemediationNoData = (TextView) view.findViewById(R.id.no_data_remidiation);
        rcyRemediationlist = (RecyclerView) view.findViewById(R.id.rcy_remidiation);
        layoutRemediationDetails = (LinearLayout) view.findViewById(R.id.layout_remidiation_details);
        remediationTitleRelativeLayout = (RelativeLayout) view.findViewById(R.id.layout_remidiation_checklist);
        TextView txtRemediationInfo = (TextView) view.findViewById(R.id.txt_remidiation);
        // Unlike the injuries header, expanding here shows the details layout at once, before the
        // remediation response arrives. loadedRemediationView hides it again if the list is empty.
        remediationTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    apiCall.callRemediationList(CurrentIncidentId);
                }
            }
        });

        wbCorrectiveAction = (WebView) view.findViewById(R.id.wb_corrective_action);
        layoutCorrectiveAction = (LinearLayout) view.findViewById(R.id.layout_corrective_action);

        // The dialog stays up until onIncidentDetailsResponse closes it. The dismissal there sits
        // after the try block, so it runs whether parsing succeeds or fails.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        apiCall.getIncidentDetails(CurrentIncidentId);
    }


    /**
     * Fills the general section from the details JSON in a fixed order. Once an exception is
     * caught, the fields after the failing line keep their previous text, and the loading dialog
     * is still dismissed.
     */
    @Override
    public void onIncidentDetailsResponse(String successResponse) {
        try {
            JSONObject jsonObject = new JSONObject(successResponse);
            // This expects a "data" array whose first element is the incident. A missing array or
            // element leaves dataObject null, and the next call throws a NullPointerException,
            // which the catch below handles.
            JSONObject dataObject = jsonObject.optJSONArray("data").optJSONObject(0);
            txtRequestor.setText(dataObject.optString("name"));
            txtWorkPermitSeq.setText(dataObject.optString("reference"));
            JSONObject incident_type_id = dataObject.optJSONObject("incident_type_id");
            // length() > 0 separates a filled object from an empty {}; the same test guards
            // severity, probability, title_id, category and sub-category, and an empty object
            // shows -.
            if (incident_type_id.length() > 0) {
                txtType.setText(incident_type_id.optString("name"));
            } else {
                txtType.setText("-");
            }
            // A type_category of equipment, in any case, reads the name from equipment_id. Every
            // other value, including an empty string, reads it from asset_id and labels the row
            // Space.
            if(dataObject.optString("type_category").equalsIgnoreCase("equipment")) {
                txtTypeDetails.setText("Equipment");
                JSONObject equipment_id = dataObject.optJSONObject("equipment_id");
                txtSpaceEquipmentDetails.setText(equipment_id.optString("name"));
            }else {
                txtTypeDetails.setText("Space");
                JSONObject asset_id = dataObject.optJSONObject("asset_id");
                txtSpaceEquipmentDetails.setText(asset_id.optString("name"));
            }
            JSONObject severity_id = dataObject.optJSONObject("severity_id");
            if (severity_id.length() > 0) {
                txtSeverity.setText(severity_id.optString("name"));
            } else {
                txtSeverity.setText("-");
            }
            JSONObject probability_id = dataObject.optJSONObject("probability_id");
            if (probability_id.length() > 0) {
                // The probability name comes from the nested title_id object, not from
                // probability_id itself; if either object is empty, the field shows -.
                JSONObject title_id = probability_id.optJSONObject("title_id");
                if (title_id.length() > 0) {
                    txtProbability.setText(title_id.optString("name"));
                } else {
                    txtProbability.setText("-");
                }
            } else {
                txtProbability.setText("-");
            }
            // This text is read back later by the resolution check below, by both checklist
            // requests and by onValidateChecklistResponse, so it must be set before they run.
            txtStatus.setText(dataObject.optString("state"));
            JSONObject category_id = dataObject.optJSONObject("category_id");
            if (category_id.length() > 0) {
                txtCategory.setText(category_id.optString("name"));
            } else {
                txtCategory.setText("-");
            }
            JSONObject sub_category_id = dataObject.optJSONObject("sub_category_id");
            if (sub_category_id.length() > 0) {
                txtSubcategory.setText(sub_category_id.optString("name"));
            } else {
                txtSubcategory.setText("-");
            }
            // An empty value and the string false are both treated as unset and fall to the branch
            // that shows -; the corrective action layout is shown in both cases. The value is
            // wrapped in a page with bordered, padded table cells, then Base64 encoded and loaded
            // with the base64 flag, so characters such as # or % in the HTML are not read as URL
            // syntax.
            if (!dataObject.optString("corrective_action").equalsIgnoreCase("") && !dataObject.optString("corrective_action").equalsIgnoreCase("false")) {
                layoutCorrectiveAction.setVisibility(View.VISIBLE);
                String finalCorrectiveActionData = "<html><style>table,th,td{border:1px solid black;border-collapse:collapse;}th, td {padding: 10px;}</style><body>" + dataObject.optString("corrective_action") + "</body></html>";
                byte[] htmlBytes = finalCorrectiveActionData.getBytes();
                String encodedHtml = Base64.encodeToString(htmlBytes, Base64.NO_PADDING);
                wbCorrectiveAction.loadData(encodedHtml, "text/html", "base64");
            } else {
                layoutCorrectiveAction.setVisibility(View.VISIBLE);
                String finalCorrectiveActionData = "<html><style>table,th,td{border:1px solid black;border-collapse:collapse;}th, td {padding: 10px;}</style><body>" + "-" + "</body></html>";
                byte[] htmlBytes = finalCorrectiveActionData.getBytes();
                String encodedHtml = Base64.encodeToString(htmlBytes, Base64.NO_PADDING);
                wbCorrectiveAction.loadData(encodedHtml, "text/html", "base64");
            }
            // The resolution row is hidden for Reported, Acknowledged, Analyzed and Remediated,
            // and shown for any other status text, including empty or unknown ones. For example,
            // state Resolved with resolution false shows -.
            if (txtStatus.getText().toString().trim().equalsIgnoreCase("Reported") || txtStatus.getText().toString().trim().equalsIgnoreCase("Acknowledged") || txtStatus.getText().toString().trim().equalsIgnoreCase("Analyzed") || txtStatus.getText().toString().trim().equalsIgnoreCase("Remediated")) {
                layoutResolution.setVisibility(View.GONE);
            } else {
                layoutResolution.setVisibility(View.VISIBLE);
                txtResolution.setText(dataObject.optString("resolution"));
                if (dataObject.optString("resolution").equalsIgnoreCase("false")) {
                    txtResolution.setText("-");
                }
            }
            // Colours the status text by state, ignoring case. A state outside the nine listed
            // keeps whatever colour the view already had.
            if (dataObject.optString("state").equalsIgnoreCase("Reported")) {
                txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentReported)));
            } else if (dataObject.optString("state").equalsIgnoreCase("Acknowledged")) {
                txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentAck)));
            } else if (dataObject.optString("state").equalsIgnoreCase("Analyzed")) {
                txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentAnalyzed)));
            } else if (dataObject.optString("state").equalsIgnoreCase("Remediated")) {
                txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentRemediated)));
            } else if (dataObject.optString("state").equalsIgnoreCase("Resolved")) {
                txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentResolved)));
            } else if (dataObject.optString("state").equalsIgnoreCase("Validated")) {
                txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentValidated)));
            } else if (dataObject.optString("state").equalsIgnoreCase("Cancelled")) {
                txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorNotCompleted)));
            }
            else if (dataObject.optString("state").equalsIgnoreCase("Signed off")) {
                txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentSignedOff)));
            }
            else if (dataObject.optString("state").equalsIgnoreCase("Paused")) {
                txtStatus.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorIncidentPaused)));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
    }

    /**
     * Sorts the list in place by ascending sequence and binds it to a new vertical adapter; for
     * example, sequences 3, 1, 2 become 1, 2, 3. The caller's list object is the one sorted, since
     * it is stored rather than copied. An empty list shows txtNoMainPartsList instead, and
     * exceptions raised here are logged through RequestParamsBuilder rather than rethrown.
     */
    public void LoadAssessmentQuestions(ArrayList<CheckListBean> mWorkPermitDataList) {
        try {
            assessmentList = mWorkPermitDataList;
            if (assessmentList.size() > 0) {
                Collections.sort(assessmentList, new Comparator<CheckListBean>() {
                    @Override
                    public int compare(CheckListBean object1, CheckListBean object2) {
                        return object1.getSequence() - object2.getSequence();
                    }
                });
                prgsAssessment.setVisibility(View.GONE);
                txtNoMainPartsList.setVisibility(View.GONE);
                rcyAssessmentList.setVisibility(View.VISIBLE);
                RecyclerView.Adapter mAdapter = new IncidentCheckListAdapter(assessmentList, mContext, 3);
                linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rcyAssessmentList.setLayoutManager(linearLayoutManager);
                rcyAssessmentList.setItemAnimator(new DefaultItemAnimator());
                // The view cache is sized to the whole list, so rows scrolled off screen keep
                // their bound views instead of being rebound when they return.
                rcyAssessmentList.setItemViewCacheSize(assessmentList.size());
                rcyAssessmentList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                prgsAssessment.setVisibility(View.GONE);
                txtNoMainPartsList.setVisibility(View.VISIBLE);
                rcyAssessmentList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            RequestParamsBuilder.logExceptionWithBuilder(e, new StringBuilder().append("ChecklistActivity err"), "Er");
        }
    }

    /**
     * Follows the same steps as LoadAssessmentQuestions on the maintenance views, except the list
     * keeps the order it arrived in, with no sort by sequence.
     */
    public void LoadValidateChecklist(ArrayList<CheckListBean> mWorkPermitDataList) {
        try {
            maintenanceList = mWorkPermitDataList;
            if (maintenanceList.size() > 0) {
                prgsValidate.setVisibility(View.GONE);
                rcyMaintenanceChecklist.setVisibility(View.VISIBLE);
                txtMaintenanceChecklistNoDataFound.setVisibility(View.GONE);
                RecyclerView.Adapter mAdapter = new IncidentCheckListAdapter(maintenanceList, mContext, 3);
                linearLayoutManagerMaintenance = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rcyMaintenanceChecklist.setLayoutManager(linearLayoutManagerMaintenance);
                rcyMaintenanceChecklist.setItemAnimator(new DefaultItemAnimator());
                rcyMaintenanceChecklist.setItemViewCacheSize(maintenanceList.size());
                rcyMaintenanceChecklist.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            } else {
                prgsValidate.setVisibility(View.GONE);
                rcyMaintenanceChecklist.setVisibility(View.GONE);
                txtMaintenanceChecklistNoDataFound.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            RequestParamsBuilder.logExceptionWithBuilder(e, new StringBuilder().append("ChecklistActivity err"), "Er");
        }
    }

    /**
     * A non-empty list shows the list and the details layout, using an adapter that has this
     * fragment as its click listener. An empty list shows only the no-data label.
     */
    public void loadedInjuriesView(List<AddInjuriesModel> addInjuriesList) {
        if (addInjuriesList.size() > 0) {
            rcyInjurieslist.setVisibility(View.VISIBLE);
            txtInjuriesNoData.setVisibility(View.GONE);
            layoutInjuriesDetails.setVisibility(View.VISIBLE);
            IncidentInjuriesAdapter injuriesAdapter = new IncidentInjuriesAdapter(mContext, addInjuriesList, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rcyInjurieslist.setLayoutManager(mLayoutManager);
            CommonHelper.setDefaultItemAnimator(rcyInjurieslist);
            rcyInjurieslist.setAdapter(injuriesAdapter);
        } else {
            rcyInjurieslist.setVisibility(View.GONE);
            txtInjuriesNoData.setVisibility(View.VISIBLE);
            layoutInjuriesDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors loadedInjuriesView on the remediation views and reuses IncidentInjuriesAdapter and
     * AddInjuriesModel. Rows from both lists therefore reach onlickInjuries, which tells them
     * apart by remarks.
     */
    public void loadedRemediationView(List<AddInjuriesModel> addInjuriesList) {
        if (addInjuriesList.size() > 0) {
            rcyRemediationlist.setVisibility(View.VISIBLE);
            txtRemediationNoData.setVisibility(View.GONE);
            layoutRemediationDetails.setVisibility(View.VISIBLE);
            IncidentInjuriesAdapter injuriesAdapter = new IncidentInjuriesAdapter(mContext, addInjuriesList, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rcyRemediationlist.setLayoutManager(mLayoutManager);
            CommonHelper.setDefaultItemAnimator(rcyRemediationlist);
            rcyRemediationlist.setAdapter(injuriesAdapter);
        } else {
            rcyRemediationlist.setVisibility(View.GONE);
            txtRemediationNoData.setVisibility(View.VISIBLE);
            layoutRemediationDetails.setVisibility(View.GONE);
        }
    }


    /**
     * Required by the response interface; the response is ignored here.
     */
    @Override
    public void onIncidentConfigurationReponse(String successResponse) {

    }


    @Override
    public void onInjuriesResponse(List<AddInjuriesModel> addInjuriesList) {
        loadedInjuriesView(addInjuriesList);
    }

    @Override
    public void onRemediationResponse(List<AddInjuriesModel> addInjuriesList) {
        loadedRemediationView(addInjuriesList);
    }

    /**
     * Expects a bare JSON array of attachment objects. Each entry must have id, datas_fname,
     * mimetype, name, create_date and type; if a key is missing, getString throws, the catch logs
     * the error, and the section's views stay as they were.
     */
    @Override
    public void onAttachmentResponse(String attachmentResponse) {

        try {
            partsList.clear();
            JSONArray partJsonAry = new JSONArray(attachmentResponse);
            for (int i = 0; i < partJsonAry.length(); i++) {
                JSONObject attachmentJson = partJsonAry.getJSONObject(i);
                // The URL is built for every entry but kept only when type is url; other entries
                // get an empty string. For example, id 42 and datas_fname report.pdf give
                // BASEURL/web/content/42/report.pdf.
                String imageUrl = WebserviceEndpoints.BASEURL + "/web/content/" + attachmentJson.optInt("id") + "/" + attachmentJson.getString("datas_fname");
                if (attachmentJson.getString("type").equalsIgnoreCase("url")) {
                    partsList.add(new PartsModel(attachmentJson.getString("id"), attachmentJson.getString("datas_fname"), attachmentJson.getString("mimetype"), attachmentJson.getString("name"), false, imageUrl, null, attachmentJson.getString("create_date"), attachmentJson.getString("type")));
                } else {
                    partsList.add(new PartsModel(attachmentJson.getString("id"), attachmentJson.getString("datas_fname"), attachmentJson.getString("mimetype"), attachmentJson.getString("name"), false, "", null, attachmentJson.getString("create_date"), attachmentJson.getString("type")));
                }
            }
            // Attachments are laid out in a horizontal strip. An empty array shows the no-document
            // label instead.
            if (partsList.size() > 0) {
                oldPartsList.setVisibility(View.VISIBLE);
                documentTextView.setVisibility(View.GONE);
                mAdapter = new PartsAdapter(partsList, mContext);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                oldPartsList.setLayoutManager(layoutManager);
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
     * For Reported, Acknowledged, Analyzed, Remediated and Resolved, the returned list is ignored
     * and the no-data label is shown; for example, status Resolved with three items still shows no
     * data. Validated, Signed off and any other status pass the list to LoadValidateChecklist.
     */
    @Override
    public void onValidateChecklistResponse(ArrayList<CheckListBean> mWorkPermitDataList) {
        if (CommonHelper.textEqualsIgnoreCase(txtStatus, "Reported") || CommonHelper.textEqualsIgnoreCase(txtStatus, "Acknowledged") || CommonHelper.textEqualsIgnoreCase(txtStatus, "Analyzed") || CommonHelper.textEqualsIgnoreCase(txtStatus, "Remediated") || CommonHelper.textEqualsIgnoreCase(txtStatus, "Resolved")) {
            prgsValidate.setVisibility(View.GONE);
            rcyMaintenanceChecklist.setVisibility(View.GONE);
            txtMaintenanceChecklistNoDataFound.setVisibility(View.VISIBLE);
        } else {
            LoadValidateChecklist(mWorkPermitDataList);
        }
    }

    @Override
    public void onAssessmentChecklistResponse(ArrayList<CheckListBean> assessmentList) {
        LoadAssessmentQuestions(assessmentList);
    }

    /**
     * A remarks value of Remediation, ignoring case, opens the remediation dialog; any other
     * remarks open the injury dialog.
     */
    @Override
    public void onlickInjuries(AddInjuriesModel addInjuriesModel) {
        if (!addInjuriesModel.getRemarks().equalsIgnoreCase("Remediation")) {
            showInjuriesDetailsDialog(mContext, addInjuriesModel);
        } else{
            showRemediationDetailsDialog(mContext, addInjuriesModel);
        }
    }

    /**
     * Builds a dialog from the injury layout showing name, nature of injury, organ injured,
     * organization, remarks and status; both buttons only dismiss it. Any Exception during setup
     * is caught with no further action, and the method returns 0 whenever it returns.
     */
    @SuppressLint("ResourceAsColor")
    public int showInjuriesDetailsDialog(Context context, AddInjuriesModel addInjuriesModel) {
        Dialog alertDialog = null;
        try {
            alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.fragment_incident_injuries_alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            // Copies the current window attributes, then widens the width to match the parent
            // while the height wraps the content.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView tvTitle = (TextView) alertDialog.findViewById(R.id.textViewATitle);
            TextView tvMessage = (TextView) alertDialog.findViewById(R.id.textViewAMessage);
            Button btnOK = (Button) alertDialog.findViewById(R.id.buttonAOK);
            Button btnCancel = (Button) alertDialog.findViewById(R.id.button_cancel);
            btnCancel.setText(context.getResources().getString(R.string.msg_no));

            TextView name_txt = (TextView) alertDialog.findViewById(R.id.name_txt);
            name_txt.setText(addInjuriesModel.getName());

            TextView injury_txt = (TextView) alertDialog.findViewById(R.id.injury_txt);
            injury_txt.setText(addInjuriesModel.getNatureofInjury());

            TextView organ_injury_txt = (TextView) alertDialog.findViewById(R.id.organ_injury_txt);
            organ_injury_txt.setText(addInjuriesModel.getOrganInjured());

            TextView organization_txt = (TextView) alertDialog.findViewById(R.id.organization_txt);
            organization_txt.setText(addInjuriesModel.getOrganization());

            TextView remarks_txt = (TextView) alertDialog.findViewById(R.id.remarks_txt);
            remarks_txt.setText(addInjuriesModel.getRemarks());

            LinearLayout remarks_view=(LinearLayout)alertDialog.findViewById(R.id.remarks_view);

            LinearLayout injury_status_view = (LinearLayout) alertDialog.findViewById(R.id.injury_status_view);

            TextView injury_status_txt = (TextView) alertDialog.findViewById(R.id.injury_status_txt);
            injury_status_txt.setText(addInjuriesModel.getStatusvalue());


            final Dialog finalAlertDialog = alertDialog;
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalAlertDialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalAlertDialog.dismiss();
                }
            });

            // With cancelable set to false, the back key and taps outside do not close the dialog;
            // only OK or the cancel button do.
            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return 0;
    }

    /**
     * Reuses the injury dialog layout but relabels its rows as Task Type, Title, Assigned To and
     * Target Date. The values are read through the same model getters the injury dialog uses, so
     * the value from getOrganization appears under Target Date.
     */
    public int showRemediationDetailsDialog(Context context, AddInjuriesModel addInjuriesModel) {
        Dialog alertDialog = null;
        try {
            alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.fragment_incident_injuries_alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView tvTitle = (TextView) alertDialog.findViewById(R.id.textViewATitle);
            tvTitle.setText("Remediation Details");
            TextView tvMessage = (TextView) alertDialog.findViewById(R.id.textViewAMessage);
            Button btnOK = (Button) alertDialog.findViewById(R.id.buttonAOK);
            Button btnCancel = (Button) alertDialog.findViewById(R.id.button_cancel);
            btnCancel.setText(context.getResources().getString(R.string.msg_no));

            TextView name_txt = (TextView) alertDialog.findViewById(R.id.name_txt);
            TextView name_title = (TextView) alertDialog.findViewById(R.id.name_title);
            name_title.setText("Task Type");
            name_txt.setText(addInjuriesModel.getName());


            TextView injury_txt = (TextView) alertDialog.findViewById(R.id.injury_txt);
            TextView injury_title = (TextView) alertDialog.findViewById(R.id.injury_title);
            injury_title.setText("Title");
            injury_txt.setText(addInjuriesModel.getNatureofInjury());

            TextView organ_injury_txt = (TextView) alertDialog.findViewById(R.id.organ_injury_txt);
            TextView organ_injury_title = (TextView) alertDialog.findViewById(R.id.organ_injury_title);
            organ_injury_title.setText("Assigned To");
            organ_injury_txt.setText(addInjuriesModel.getOrganInjured());

            TextView organization_txt = (TextView) alertDialog.findViewById(R.id.organization_txt);
            TextView organization_title = (TextView) alertDialog.findViewById(R.id.organization_title);
            organization_title.setText("Target Date");
            organization_txt.setTextSize(12);
            // The target date is passed first through Utils.convertUTCtoLocalTimeFormart and then
            // through Utils.getTankerConvertedDateFormat. The text size is set to 12 scaled pixels
            // so the date fits the row.
            organization_txt.setText(Utils.getTankerConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(addInjuriesModel.getOrganization())));

            TextView remarks_txt = (TextView) alertDialog.findViewById(R.id.remarks_txt);
            remarks_txt.setText(addInjuriesModel.getRemarks());

            LinearLayout remarks_view=(LinearLayout)alertDialog.findViewById(R.id.remarks_view);
            // Rows that reach this dialog have remarks equal to Remediation, the value
            // onlickInjuries dispatches on, so the remarks row is hidden instead of repeating that
            // word.
            remarks_view.setVisibility(View.GONE);

            LinearLayout injury_status_view = (LinearLayout) alertDialog.findViewById(R.id.injury_status_view);

            TextView injury_status_txt = (TextView) alertDialog.findViewById(R.id.injury_status_txt);
            injury_status_txt.setText(addInjuriesModel.getStatusvalue());


            final Dialog finalAlertDialog = alertDialog;
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalAlertDialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finalAlertDialog.dismiss();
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
