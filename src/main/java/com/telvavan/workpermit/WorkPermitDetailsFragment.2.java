package com.telvavan.workpermit;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.d_2;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.telvavan.R;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workpermit.adapter.WorkPermitCheckListAdapter;
import com.telvavan.workpermit.apicall.WorkPermitFragmentAPICall;
import com.telvavan.workpermit.bottomsheet.WorkPermitActionDialogFragment;
import compat.DrawableUtils;
import java.util.ArrayList;

/**
 * This class performs following functionalities :
 * 1.Show Work Permit details.
 */

public class WorkPermitDetailsFragment extends Fragment implements WorkPermitActionDialogFragment.ItemClickListenerDeliveryType,
        WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse, View.OnClickListener, WorkOrderSearchPartListAdapter.ItemClickListener, WorkPermitCheckListAdapter.onChecklistSubmission, CheckListAdapter.RecyclerViewImageClickListener {
    /**
     * Set before initView runs, because the DatabaseHelper, the drawable lookups and the loading
     * dialog all read it.
     */
    private Context mContext;
    /**
     * Must be non-null before initView, which sends the configuration and maintenance-team
     * requests at its end and uses this in the issue-permit section handler.
     */
    private WorkPermitFragmentAPICall apicallBack;
    private TextView txtJobTitle, txtWorkPermitSeq, txtType, txtTypeDetails, txtSpaceEquipmentDetails, txtWorkLocation, txtTypeOfWork, txtTypeofRequest,
            txtDepartment, txtNatureOfWork, txtVendor, txtVendorPOC, txtRequestor, txtPlannedStartTime, txtDuration, txtPreparednessChecklist, txtMaintenanceChecklist, txtPOReference;
    private LinearLayout layoutPrepardnessChecklistDetails;
    private TextView txtVendorPOCData, txtVendorEmail, txtVendorMobile, txtNoTechnicians, txtOrderSeq,
            txtOrderStatus, txtActualStartDate, txtActualEndDate, txtDoneBy,txtIssuePermitChecklist,txtSecurityOffice;
    private TextView txtApprovalAuthority,txtIssuePermitApproval,
            txtEHSAuthority, txtReviewer,
            txtReviewerRemarks,txtIssuePermitChecklistNoData;
    private TextView txtReadinessNoData, txtMaintenanceChecklistNoDataFound;
    private LinearLayout layoutEhsRequired, layoutIssuePermitVisible, layoutReviewerRequired, layoutTypeofWork, layoutDepartment,layoutPartsDetails,layoutPoReference;
    private RelativeLayout readinessTitleRelativeLayout, maintenanceChecklistTitleRelativeLayout;
    private RelativeLayout generalTitleRelativeLayout, workPermitTitleRelativeLayout, vendorTitleRelativeLayout, maintenanceTitleRelativeLayout, approvalTitleRelativeLayout;
    private LinearLayout generalInfoLinearLayout, workPermitlInfoLinearLayout, vendorInfoLinearLayout, maintenanceInfoLinearLayout, approvalInfoLinearLayout;
    private Dialog mDialog;
    private Button btnPreparednessChecklist, btnMaintenanceWorkChecklist,btnSubmitIssuePermitChecklist;
    private ProgressBar prgMaintenanceChecklist, prgIssuePermitChecklist;
    ArrayList<CheckListBean> readinessList = new ArrayList<>();
    ArrayList<CheckListBean> maintenanceList = new ArrayList<>();
    RecyclerView rcyReadinessChecklist, rcyMaintenanceChecklist;
    private RecyclerView rvMainPartsList,rcyIssuePermitChecklist;
    /**
     * Static, so it belongs to the class rather than to one fragment and points at the view from
     * the most recent initView call.
     */
    public static TextView txtNoMainPartsList;
    private ImageView imgAddPartDialog,imgEditParts;
    DatabaseHelper helper;
    private ImageView imgOperation;

    /**
     * Read by the readiness, maintenance and issue-permit section handlers without a null check,
     * so it must hold the permit state before the user can tap any of those headers.
     */
    String strState;

    /**
     * This method is used to initialize UI Component
     */
    private void initView(View view) {
        // Built from mContext, so mContext has to be assigned before this method is called.
        helper=new DatabaseHelper(mContext);
        txtJobTitle = view.findViewById(R.id.txt_header_work_permit_name);
        txtWorkPermitSeq = view.findViewById(R.id.txt_sub_header_details);
        txtType = view.findViewById(R.id.txt_type);
        txtTypeDetails = view.findViewById(R.id.txt_type_details);
        txtSpaceEquipmentDetails = view.findViewById(R.id.location_txt);
        txtWorkLocation = view.findViewById(R.id.txt_work_location);
        txtTypeOfWork = view.findViewById(R.id.txt_type_of_work);
        txtTypeofRequest = view.findViewById(R.id.txt_type_of_req);
        txtDepartment = view.findViewById(R.id.txt_dept);
        txtNatureOfWork = view.findViewById(R.id.txt_nature_of_work);
        txtVendor = view.findViewById(R.id.txt_vendor);
        txtVendorPOC = view.findViewById(R.id.txt_vendor_poc);
        txtRequestor = view.findViewById(R.id.txt_requestor);
        txtPlannedStartTime = view.findViewById(R.id.txt_planned_start_time);
        txtDuration = view.findViewById(R.id.txt_duration);
        txtPreparednessChecklist = view.findViewById(R.id.txt_preparedness_checklist);
        txtMaintenanceChecklist = view.findViewById(R.id.txt_maintenance_checklist);
        layoutPoReference=view.findViewById(R.id.layout_po_reference);
        txtPOReference=view.findViewById(R.id.txt_po_reference);
        layoutPrepardnessChecklistDetails = view.findViewById(R.id.layout_preparedness_checklist_details);

        txtVendorPOCData = view.findViewById(R.id.txt_vendor_poc_data);
        txtVendorEmail = view.findViewById(R.id.txt_vendor_email);
        txtVendorMobile = view.findViewById(R.id.txt_vendor_mobile);
        txtNoTechnicians = view.findViewById(R.id.txt_no_technicians);
        txtOrderSeq = view.findViewById(R.id.txt_order_seq);
        txtOrderStatus = view.findViewById(R.id.txt_order_status);
        txtActualStartDate = view.findViewById(R.id.txt_start_date);
        txtActualEndDate = view.findViewById(R.id.txt_end_date);
        txtDoneBy = view.findViewById(R.id.txt_done_by);
        txtApprovalAuthority = view.findViewById(R.id.txt_approval);
        txtIssuePermitApproval = view.findViewById(R.id.txt_issue_permit_approval);
        txtEHSAuthority = view.findViewById(R.id.txt_ehs_authority);
        txtSecurityOffice = view.findViewById(R.id.txt_security_office);
        txtReviewer = view.findViewById(R.id.txt_reviewer);
        txtReviewerRemarks = view.findViewById(R.id.txt_reviewer_remarks);
        layoutEhsRequired = view.findViewById(R.id.layout_ehs_authority);
        layoutReviewerRequired = view.findViewById(R.id.layout_reviewer_required);
        layoutTypeofWork = view.findViewById(R.id.layout_type_work);
        layoutDepartment = view.findViewById(R.id.layout_department);
        imgOperation=view.findViewById(R.id.img_show_operation);
        // The operation icon opens the work permit action dialog; the choice made there comes back
        // through the ItemClickListenerDeliveryType callback this fragment implements.
        imgOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForWorkPermitAction();
            }
        });


        generalTitleRelativeLayout = view.findViewById(R.id.general_info_title);
        generalInfoLinearLayout = view.findViewById(R.id.general_info_layout);
        TextView txtGeneralInfo = view.findViewById(R.id.txt_order_general_info);
        // Each section header toggles its own flag. The flag, the body visibility and the arrow
        // icon (right when collapsed, down when expanded) must change together, or the next tap
        // shows the wrong state.
        generalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGeneralInfoShow) {
                    generalInfoLinearLayout.setVisibility(View.GONE);
                    isGeneralInfoShow = false;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    generalInfoLinearLayout.setVisibility(View.VISIBLE);
                    isGeneralInfoShow = true;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        workPermitTitleRelativeLayout = view.findViewById(R.id.layout_work_permit_info);
        workPermitlInfoLinearLayout = view.findViewById(R.id.layout_work_permit_info_details);
        TextView txtWorkPermitInfo = view.findViewById(R.id.txt_work_permit_info);
        workPermitTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWorkInfoShow) {
                    workPermitlInfoLinearLayout.setVisibility(View.GONE);
                    isWorkInfoShow = false;
                    txtWorkPermitInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    workPermitlInfoLinearLayout.setVisibility(View.VISIBLE);
                    isWorkInfoShow = true;
                    txtWorkPermitInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });
        vendorTitleRelativeLayout = view.findViewById(R.id.layout_vendor_info);
        vendorInfoLinearLayout = view.findViewById(R.id.layout_vendor_info_details);
        TextView txtVendorInfo = view.findViewById(R.id.txt_vendor_info);
        vendorTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVendorInfoShow) {
                    vendorInfoLinearLayout.setVisibility(View.GONE);
                    isVendorInfoShow = false;
                    txtVendorInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    vendorInfoLinearLayout.setVisibility(View.VISIBLE);
                    isVendorInfoShow = true;
                    txtVendorInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        maintenanceTitleRelativeLayout = view.findViewById(R.id.layout_maintenance_info);
        maintenanceInfoLinearLayout = view.findViewById(R.id.layout_maintenance_info_details);
        TextView txtMaintenanceInfo = view.findViewById(R.id.txt_maintenance_info);
        maintenanceTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMaintenanceInfoShow) {
                    maintenanceInfoLinearLayout.setVisibility(View.GONE);
                    isMaintenanceInfoShow = false;
                    txtMaintenanceInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    maintenanceInfoLinearLayout.setVisibility(View.VISIBLE);
                    isMaintenanceInfoShow = true;
                    txtMaintenanceInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        approvalTitleRelativeLayout = view.findViewById(R.id.layout_approval_info);
        approvalInfoLinearLayout = view.findViewById(R.id.layout_approval_info_details);
        TextView txtApprovalInfo = view.findViewById(R.id.txt_approval_info);
        approvalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isApprovalInfoShow) {
                    approvalInfoLinearLayout.setVisibility(View.GONE);
                    isApprovalInfoShow = false;
                    txtApprovalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    approvalInfoLinearLayout.setVisibility(View.VISIBLE);
                    isApprovalInfoShow = true;
                    txtApprovalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        //Preparedness Checklist
        btnPreparednessChecklist = view.findViewById(R.id.btn_submit_prepardness_checklist);
        // The submit button uses the fragment's shared onClick, so that handler tells it apart by
        // view.
        btnPreparednessChecklist.setOnClickListener(this);
        txtReadinessNoData = view.findViewById(R.id.txt_no_data_readiness_checklist);
        rcyReadinessChecklist = view.findViewById(R.id.rcy_readiness_checklist);
        readinessTitleRelativeLayout = view.findViewById(R.id.layout_readiness_checklist);
        TextView readinessApprovalInfo = view.findViewById(R.id.txt_readiness);
        // Collapsing hides the list, the empty message and the button together, so none of them
        // stays visible under a closed header.
        readinessTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isReadinessInfoShow) {
                    rcyReadinessChecklist.setVisibility(View.GONE);
                    txtReadinessNoData.setVisibility(View.GONE);
                    btnPreparednessChecklist.setVisibility(View.GONE);
                    isReadinessInfoShow = false;
                    readinessApprovalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    // In the "Approved" state the checklist is still to be performed, so only the
                    // action button is offered. The list is not made visible on this path. The
                    // comparison ignores case.
                    if (strState.equalsIgnoreCase("Approved")) {
                        btnPreparednessChecklist.setVisibility(View.VISIBLE);
                        txtReadinessNoData.setVisibility(View.GONE);
                        btnPreparednessChecklist.setText("Perform Preparedness Checklist");
                    } else {
                        // In any other state the list is shown when it has items. An empty list
                        // shows the no-data message instead.
                        if (readinessList.size() > 0) {
                            rcyReadinessChecklist.setVisibility(View.VISIBLE);
                            txtReadinessNoData.setVisibility(View.GONE);
                        } else {
                            rcyReadinessChecklist.setVisibility(View.GONE);
                            txtReadinessNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    isReadinessInfoShow = true;
                    readinessApprovalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        //Maintenance Checklist
        txtMaintenanceChecklistNoDataFound = view.findViewById(R.id.txt_no_data_maintenance_checklist);
        rcyMaintenanceChecklist = view.findViewById(R.id.rcy_maintenance_checklist);
        maintenanceChecklistTitleRelativeLayout = view.findViewById(R.id.layout_maintenance_checklist);
        TextView maintenanceChecklistInfo = view.findViewById(R.id.txt_maintenance);
        maintenanceChecklistTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMaintenanceChecklistInfoShow) {
                    rcyMaintenanceChecklist.setVisibility(View.GONE);
                    txtMaintenanceChecklistNoDataFound.setVisibility(View.GONE);
                    isMaintenanceChecklistInfoShow = false;
                    maintenanceChecklistInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    // Java's && binds tighter than ||, so this reads as "Validated", or "Issued
                    // Permit" with EHS not required. "Validated" alone therefore offers the Start
                    // prompt whatever isEHSRequired holds.
                    if (strState.equalsIgnoreCase("Validated") || strState.equalsIgnoreCase("Issued Permit") && isEHSRequired == false) {
                        txtMaintenanceChecklistNoDataFound.setVisibility(View.VISIBLE);
                        rcyMaintenanceChecklist.setVisibility(View.GONE);
                        // In this path the no-data view is reused to carry the start confirmation
                        // question, and the maintenance button becomes "Start".
                        txtMaintenanceChecklistNoDataFound.setText("Are you sure to start the workorder ?");
                        // This button is assigned further down in initView. That works because the
                        // listener only runs on a later tap, after initView has finished.
                        btnMaintenanceWorkChecklist.setVisibility(View.VISIBLE);
                        btnMaintenanceWorkChecklist.setText("Start");
                    } else {
                        // Outside the start path, the list appears only when maintenanceList has
                        // entries. Otherwise the no-data message shows its current text, which may
                        // still be the start question set earlier.
                        if (maintenanceList.size() > 0) {
                            rcyMaintenanceChecklist.setVisibility(View.VISIBLE);
                            txtMaintenanceChecklistNoDataFound.setVisibility(View.GONE);
                        } else {
                            txtMaintenanceChecklistNoDataFound.setVisibility(View.VISIBLE);
                            rcyMaintenanceChecklist.setVisibility(View.GONE);
                        }
                    }
                    isMaintenanceChecklistInfoShow = true;
                    maintenanceChecklistInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        // Assigned after the header listener above that refers to it. Moving this line does not
        // change behaviour, as long as it stays inside initView.
        btnMaintenanceWorkChecklist = view.findViewById(R.id.btn_maintenance_work_checklist);
        btnMaintenanceWorkChecklist.setOnClickListener(this);

        prgMaintenanceChecklist = view.findViewById(R.id.prgs_maintenance_checklist);

        ImageView imgBack = view.findViewById(R.id.img_work_permit_details_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() returns null once the fragment is detached, so the back press is
                // skipped in that case rather than throwing.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        rvMainPartsList = view.findViewById(R.id.rv_parts_main_list);
        txtNoMainPartsList = view.findViewById(R.id.txt_details_parts_message);
        imgAddPartDialog = view.findViewById(R.id.img_add_part);
        // Add-part and edit-part icons share the fragment's onClick and are told apart there by
        // view.
        imgAddPartDialog.setOnClickListener(this);
        imgEditParts=view.findViewById(R.id.img_edit_parts);
        imgEditParts.setOnClickListener(this);
        layoutPartsDetails=view.findViewById(R.id.layout_spare_parts);
        RelativeLayout layoutPartsTitle = view.findViewById(R.id.layout_parts);
        LinearLayout layoutPartsContent = view.findViewById(R.id.layout_parts_content);
        TextView txtParts = view.findViewById(R.id.txt_order_parts);
        // Parts section toggle. It follows the same flag, visibility and icon rule as the other
        // headers.
        layoutPartsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPartShow) {
                    isPartShow = false;
                    layoutPartsContent.setVisibility(View.GONE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    isPartShow = true;
                    layoutPartsContent.setVisibility(View.VISIBLE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });
        layoutIssuePermitVisible=view.findViewById(R.id.layout_issue_permit);
        RelativeLayout layoutIssuePermitChecklistTitle = view.findViewById(R.id.layout_issued_permit_checklist);
        rcyIssuePermitChecklist=view.findViewById(R.id.rcy_issued_permit_checklist);
        txtIssuePermitChecklist=view.findViewById(R.id.txt_issue_permit_checklist);
        txtIssuePermitChecklistNoData=view.findViewById(R.id.txt_no_data_issued_permit_checklist);

        prgIssuePermitChecklist=view.findViewById(R.id.prgs_issue_permit_checklist);
        btnSubmitIssuePermitChecklist=view.findViewById(R.id.btn_submit_issue_permit_checklist);
        btnSubmitIssuePermitChecklist.setOnClickListener(this);
        // Expanding the issue-permit section either loads its checklist or, in the "Prepared"
        // state, offers the perform button. Collapsing hides the list, the no-data text and the
        // button.
        layoutIssuePermitChecklistTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isIssuePermitShow) {
                    rcyIssuePermitChecklist.setVisibility(View.GONE);
                    txtIssuePermitChecklistNoData.setVisibility(View.GONE);
btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
                    isIssuePermitShow = false;
                    txtIssuePermitChecklist.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    isIssuePermitShow = true;
                    txtIssuePermitChecklist.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    // With no checklist id yet, the request still goes out, with id 0 wrapped as
                    // the JSON-style array "[0]". The progress bar stays up and the button stays
                    // hidden until the response callback handles them.
                    if(issuePermitChecklistId==0){
                        prgIssuePermitChecklist.setVisibility(View.VISIBLE);
                        btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
                        // The id is sent as a one-element array string. For example, id 12 becomes
                        // "[12]".
                        String checklistID = "[" + issuePermitChecklistId + "]";
                        apicallBack.callIssuePermitChecklist(txtWorkPermitSeq.getText().toString(), checklistID, arrIssuePermitChecklistAns);
                    }else {
                        // Only the "Prepared" state offers the perform button. Every other state
                        // reloads the checklist from the server each time the section is expanded.
                        if(strState.equalsIgnoreCase("Prepared")){
                            // The button is enabled when there is no approval authority id, no
                            // checklist id, or isApprovalAt returns true for the authority.
                            if(issuePermitApprovalAuthorityId==0||issuePermitChecklistId==0||isApprovalAt(issuePermitApprovalAuthorityId)) {
                                btnSubmitIssuePermitChecklist.setVisibility(View.VISIBLE);
                                btnSubmitIssuePermitChecklist.setText("Perform Issue Permit Checklist");
                            }else if(isApprovalAt(issuePermitApprovalAuthorityId)){
                                btnSubmitIssuePermitChecklist.setVisibility(View.VISIBLE);
                                btnSubmitIssuePermitChecklist.setText("Perform Issue Permit Checklist");
                            }else {
                                btnSubmitIssuePermitChecklist.setVisibility(View.VISIBLE);
                                btnSubmitIssuePermitChecklist.setText("Perform Issue Permit Checklist");
                                btnSubmitIssuePermitChecklist.setBackgroundColor(mContext.getResources().getColor(R.color.colorDividerLineColor));
                                btnSubmitIssuePermitChecklist.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                                // After this, taps on the button do nothing. Within initView, only
                                // the setOnClickListener call above attaches a listener, so
                                // re-expanding the section does not restore it.
                                btnSubmitIssuePermitChecklist.setOnClickListener(null);
                            }
                        }
                        else{
                            // The progress bar replaces the button while the checklist request is
                            // in flight.
                            prgIssuePermitChecklist.setVisibility(View.VISIBLE);
                            btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
                            String checklistID = "[" + issuePermitChecklistId + "]";
                            apicallBack.callIssuePermitChecklist(txtWorkPermitSeq.getText().toString(), checklistID, arrIssuePermitChecklistAns);
                        }
                    }

                }
            }
        });

        // Show the loading dialog and load the configuration and maintenance team
        mDialog = d_2.c(mContext, R.string.loading_msg, mContext);
        // The dialog is shown before the two requests start, so it covers both loads. The response
        // callbacks are where it can be dismissed.
        mDialog.show();
        // Configuration and maintenance team are requested one after the other without waiting.
        // Their responses may arrive in either order.
        apicallBack.callWorkPermitConfiguration();
        apicallBack.callMaintenanceTeamAPI();

    }


}
