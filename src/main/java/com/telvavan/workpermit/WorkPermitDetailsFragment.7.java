package com.telvavan.workpermit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.Group;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import com.telvavan.workpermit.adapter.WorkPermitCheckListAdapter;
import com.telvavan.workpermit.apicall.WorkPermitFragmentAPICall;
import com.telvavan.workpermit.bottomsheet.WorkPermitActionDialogFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WorkPermitDetailsFragment extends Fragment implements

        WorkPermitActionDialogFragment.ItemClickListenerDeliveryType,
        WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse,
        View.OnClickListener,
        WorkOrderSearchPartListAdapter.ItemClickListener,
        WorkPermitCheckListAdapter.onChecklistSubmission,
        CheckListAdapter.RecyclerViewImageClickListener {

    private Context mContext;
    private TextView txtJobTitle;
    private TextView txtVendor;
    private TextView txtWorkPermitSeq;
    private TextView txtMaintenanceChecklistNoDataFound;
    RecyclerView rcyMaintenanceChecklist;
    private ProgressBar prgMaintenanceChecklist;

    private Button btnMaintenanceWorkChecklist;
    private Button btnPreparednessChecklist;
    private WorkPermitFragmentAPICall apicallBack;
    private String strUUID;

    private int WorkOrderId;
    ArrayList<DataListvalue> listOfTeamIds;
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;
    private CaptureCurrentLocation location;
    private String strPOApproval;
    private List<CheckListBean> checkList;
    DatabaseHelper helper;

    String strState;

    private boolean isEHSRequired;


    @Override
    public void maintenanceChecklistResponse(ArrayList<CheckListBean> checkList) {
        // The saved checklist is rebuilt from the local database only when the first item has no
        // answer yet. An empty list or an already answered list is shown as received. Each group
        // header is followed by its items from the database.
        if (!checkList.isEmpty() && TextUtils.isEmpty(checkList.get(0).getStrAnswer())) {
            this.checkList = new ArrayList<>();
            List<String> allgroups = helper.getAllGroups(txtWorkPermitSeq.getText().toString());
            for (int i = 0; i < allgroups.size(); i++) {
                String groupName = allgroups.get(i);
                // When there is exactly one group and it is named "Others", the header is shown
                // with an empty title. With several groups, every header keeps its own name.
                if (allgroups.size() == 1) {
                    if (groupName.equalsIgnoreCase("Others")) {
                        this.checkList.add(new Group(""));
                    } else {
                        this.checkList.add(new Group(groupName));
                    }
                } else
                    this.checkList.add(new Group(groupName));

                List<CheckListBean> groupItemList = helper.getAllGroupChecklist(txtWorkPermitSeq.getText().toString(), groupName, false, WorkOrderId);
                this.checkList.addAll(groupItemList);
            }
        }
        // Because && binds tighter than ||, this reads as "validated" OR ("Issued Permit" AND EHS
        // not required). In the "validated" state the button is hidden whatever isEHSRequired
        // holds.
        if (strState.equalsIgnoreCase("validated")||strState.equalsIgnoreCase("Issued Permit") && !isEHSRequired) {
            btnMaintenanceWorkChecklist.setVisibility(View.GONE);
            // This tests the list passed in, not the rebuilt this.checkList. An empty server
            // response therefore shows "no data found" even though groups were loaded from the
            // database.
            if (checkList.size() <= 0) {
                rcyMaintenanceChecklist.setVisibility(View.GONE);
                prgMaintenanceChecklist.setVisibility(View.GONE);
                txtMaintenanceChecklistNoDataFound.setText("no data found");
                txtMaintenanceChecklistNoDataFound.setVisibility(View.VISIBLE);
                return;
            } else {
                txtMaintenanceChecklistNoDataFound.setVisibility(View.GONE);
                prgMaintenanceChecklist.setVisibility(View.GONE);
                rcyMaintenanceChecklist.setVisibility(View.VISIBLE);
            }

        }

        // This also passes the parameter rather than this.checkList, so the database rebuild above
        // does not reach the layout here.
        LoadMaintenanceChecklistDataForeLayout(checkList);
    }

    @Override
    public void maintenanceTeamResponse(ArrayList<DataListvalue> dataList)
    {
        listOfTeamIds = dataList;
        getWorkPermitDetails();

    }

    @Override
    public void natureofWorkResponse(String s) {

    }


    @Override
    public void onBtnSubmissionEnabled(String btnTitle) {
        // In the "Approved" state only the preparedness button is revealed. The return keeps the
        // work-checklist branch below from also running.
        if (strState.equalsIgnoreCase("Approved")&&btnTitle.equalsIgnoreCase("Prepared"))
        {
            btnPreparednessChecklist.setVisibility(View.VISIBLE);
            return;
        }
        if ((strState.equalsIgnoreCase("Validated")||strState.equalsIgnoreCase("Issued Permit"))&& btnTitle.equalsIgnoreCase("Work")) {
            btnMaintenanceWorkChecklist.setText("Submit");
            btnMaintenanceWorkChecklist.setVisibility(View.VISIBLE);
           // The location arrives asynchronously. Latitude, longitude and a UTC start time are
           // stored only once the callback fires, so a quick submit may run before these are set.
           location.latestLocationData(new CaptureCurrentLocation.onGetLocation() {
               @Override
               public void onLocationData(double latitude, double longitude) {
                   // The values are joined and split again, so splitStr[0] and splitStr[1] are the
                   // decimal strings of latitude and longitude, for example "12.5" and "77.1".
                   String s = latitude + "," + longitude;
                   String[] splitStr = s.split(",");
                   setStrLatitude(WorkPermitDetailsFragment.this, splitStr[0]);
                   setStrLongitude(WorkPermitDetailsFragment.this, splitStr[1]);
                   setStrStartDate(WorkPermitDetailsFragment.this, Utils.GetLocalDatetoUTC());

               }
           });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_work_permit_details, container, false);
        mContext = getContext();
        // This assumes the fragment was created with an arguments bundle. A fragment with no
        // arguments fails here with a NullPointerException.
        Bundle b = getArguments();
        strUUID = b.getString("uuid");
        // The API helper and the location helper both need the context, so they are created before
        // initView, which may use them.
        apicallBack = new WorkPermitFragmentAPICall(this, mContext);
        location = new CaptureCurrentLocation(mContext);
        initView(v);
        return v;
    }

    @Override
    public void onDepartmentResponse(String departmentName) {

    }

    @Override
    public void onItemClickDelivery(BlockModel item) {
        // The label chosen in the action sheet picks the dialog's mode. Labels that match none of
        // these branches are ignored. The server code is passed on as the operation button's text.
        if (item.getStrDisplayname().equalsIgnoreCase("Approve")) {
            showAssetOperationDailog(mContext, "Approve",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("Validate")) {
            showAssetOperationDailog(mContext, "Validate",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("Review")) {
            showAssetOperationDailog(mContext, item.getStrDisplayname(),item.getCode());
        }
        else if (item.getStrDisplayname().equalsIgnoreCase("Issue Permit")) {
            showAssetOperationDailog(mContext, "Issue Permit",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("Prepare")) {
            showAssetOperationDailog(mContext, "Prepare",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("Cancel")) {
            showAssetOperationDailog(mContext, "Cancel",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("Resume")) {
            showAssetOperationDailog(mContext, "Resume",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("On Hold")) {
            showAssetOperationDailog(mContext, "On Hold",item.getCode());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The parts list is reset every time the fragment starts, so parts picked earlier do not
        // survive a stop and start.
        mainPartsList = new ArrayList<>();
    }


    @Override
    public void readinessChecklistResponse(ArrayList<CheckListBean> checkList) {
        LoadReadinessChecklistDataForeLayout(checkList);
    }

    @Override
    public void reviewerResponse(String reviewerName) {

    }

    /**
     * Shows the confirmation dialog for the selected work permit action.
     */
    @SuppressLint("ResourceAsColor")
    public void showAssetOperationDailog(final Context mContext, final String strState, final String code) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_work_permit_actions);
            // The decor background is cleared so that the layout's own rounded or transparent
            // background shows through.
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The width and height are applied after show(), when the window attributes have taken
            // effect. dialog.show() is called again at the end, which has no further effect.
            dialog.show();
            dialog.getWindow().setAttributes(lp);
            TextView txtTitle = dialog.findViewById(R.id.txt_job_title);
            txtTitle.setText(txtJobTitle.getText().toString().trim());
            TextView txtReference = dialog.findViewById(R.id.txt_reference);
            txtReference.setText(txtWorkPermitSeq.getText().toString().trim());
            TextView txtVendors = dialog.findViewById(R.id.txt_vendor);
            txtVendors.setText(txtVendor.getText().toString().trim());

            Button btnWorkPermitOpCancel = dialog.findViewById(R.id.btn_asset_operation_cancel);
            // A Cancel action hides the dialog's own cancel button but keeps it in the layout,
            // using INVISIBLE rather than GONE.
            if (strState.equalsIgnoreCase("Cancel")) {
                btnWorkPermitOpCancel.setVisibility(View.INVISIBLE);
            }
            Button btnOperation = dialog.findViewById(R.id.btn_work_permit_operation);
            btnOperation.setText(code);
            Button btnOk = dialog.findViewById(R.id.btn_asset_ok_operation);
            ImageView imgClose = dialog.findViewById(R.id.img_dialog_close);

            RelativeLayout layoutReviewRemark = dialog.findViewById(R.id.layout_review_remark);

            EditText edtNotes = dialog.findViewById(R.id.edt_notes);

            // The remark field appears only for Review or Approve when PO approval is one of the
            // three known values. For Approve with "none" it is shown without the PO hint.
            if ((strState.equalsIgnoreCase("Review") || strState.equalsIgnoreCase("Approve"))&&(strPOApproval.equalsIgnoreCase("Required")||strPOApproval.equalsIgnoreCase("Optional")||strPOApproval.equalsIgnoreCase("none")) ) {
                layoutReviewRemark.setVisibility(View.VISIBLE);
                if (strState.equalsIgnoreCase("Review")){
                    edtNotes.setHint("Enter review remark");
                }else if (strState.equalsIgnoreCase("Approve")&& !strPOApproval.equalsIgnoreCase("none")){
                    edtNotes.setHint("Enter PO Reference");
                }


            } else {
                layoutReviewRemark.setVisibility(View.GONE);
            }


            btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Approve has three paths. With "Required" the PO reference must be present,
                    // otherwise the dialog stays open. With "Optional" and an empty field it
                    // approves directly. Any other value approves directly without notes.
                    if (strState.equalsIgnoreCase("Approve"))
                    {
                      if (getStrPOApproval(WorkPermitDetailsFragment.this).equalsIgnoreCase("Required"))
                      {
                          if (CommonHelper.editTextEquals(edtNotes, ""))
                          {
                              Toast.makeText(mContext, "PO Reference required", Toast.LENGTH_LONG).show();
                              return;
                          }else {
                              // Only the "Required" path with notes and the "Optional" path with
                              // notes fall through to the status update that carries the PO
                              // reference.
                              dialog.dismiss();
                          }
                      }else if (getStrPOApproval(WorkPermitDetailsFragment.this).equalsIgnoreCase("Optional"))
                      {
                          dialog.dismiss();
                          // At this point the dialog is already dismissed, so in the "Optional"
                          // case with notes the flow continues below with the typed text.
                          if (CommonHelper.getEditTextLength(edtNotes)<=0)
                          {
                              setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                              getMDialog(WorkPermitDetailsFragment.this).show();
                              getApiCallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_authorized", "Approved");
                              return;
                          }
                      }else {
                          dialog.dismiss();
                          setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                          getMDialog(WorkPermitDetailsFragment.this).show();
                          getApiCallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_authorized", "Approved");
                          return;
                      }

                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        updateWorkPermitApproveStatus(edtNotes.getText().toString().trim());
                    }else if (strState.equalsIgnoreCase("Validate")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApiCallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_validated", "Validated");
                    }else if (strState.equalsIgnoreCase("Prepare")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApiCallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_prepared", "Prepared");
                    }
                    else if (strState.equalsIgnoreCase("Issue Permit")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApiCallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_permit", "Issue Permit");
                    }
                    else if (strState.equalsIgnoreCase("Cancel")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApiCallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_cancel", "Cancel");
                    } else if (strState.equalsIgnoreCase("Resume")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApiCallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_resume", "Resume");
                    } else if (strState.equalsIgnoreCase("On Hold")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApiCallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_onhold", "Onhold");
                    } else {
                        if (CommonHelper.editTextEquals(edtNotes, "")) {
                            edtNotes.setError("Remark required");
                        } else {
                            dialog.dismiss();
                            updateWorkOrderReviewStatus(edtNotes.getText().toString().trim());
                        }
                    }

                }
            });

            btnWorkPermitOpCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });


            // The dialog cannot be dismissed by back or an outside tap. It closes only through the
            // close icon, cancel, OK, or a completed action.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError o) {
            System.gc();
        }
    }
}
