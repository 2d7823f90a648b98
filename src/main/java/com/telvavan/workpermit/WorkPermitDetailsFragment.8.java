package com.telvavan.workpermit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.telvavan.R;
import com.telvavan.inventory.adapter.InventorySelectedProductListAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import com.telvavan.workpermit.adapter.WorkPermitCheckListAdapter;
import com.telvavan.workpermit.adapter.WorkPermitMainPartListAdapter;
import com.telvavan.workpermit.apicall.WorkPermitFragmentAPICall;
import com.telvavan.workpermit.bottomsheet.WorkPermitActionDialogFragment;
import com.williamww.silkysignature.views.SignaturePad;
import java.util.ArrayList;
import java.util.Objects;

import signature.OnSignedListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkPermitDetailsFragment extends Fragment implements  WorkPermitActionDialogFragment.ItemClickListenerDeliveryType,
        WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse, View.OnClickListener,
        WorkOrderSearchPartListAdapter.ItemClickListener, WorkPermitCheckListAdapter.onChecklistSubmission, CheckListAdapter.RecyclerViewImageClickListener {
    private Context mContext;
    private Dialog mDialog;
    private TextView txtShowMsg;
    private WorkOrderSearchPartListAdapter adapter;
    int CreatePartsCount;
    private RecyclerView rv_search_result,rvSelectedParts;
    private ImageView imgAddPartDialog,imgSearch,imgClearSearch;
    private EditText edtSearch;
    private boolean isPrepardnessChecklist;
    private ProgressBar progressBar_cyclic;
    private int ReviwerId;
    private LinearLayout layoutTypeofWork,layoutDepartment,layoutPoReference,layoutReviewerRequired,layoutEhsRequired,layoutPrepardnessChecklistDetails,layoutPartsDetails;
    LinearLayout layoutPartsContent;
    private InventorySelectedProductListAdapter mPartsAdapter;
    private WorkPermitMainPartListAdapter mMainPartsAdapter;
    private ArrayList<WorkOrdersSearchPartModel> arrSelectedPartLists;
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
    private String strPOApproval;
    String strState;
    private boolean isEHSRequired,isReviewRequired;
    private RelativeLayout readinessTitleRelativeLayout;
    private Button btnSearchAdd,btnSearchCancel;

    private SignaturePad mSilkySignaturePad;
    @SuppressLint("ResourceAsColor")
    public void showChecklistConfirmation(final Context context,final String strFrom) {
        try {

            final Dialog cust_alert_Dialog = new Dialog(context);
            cust_alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cust_alert_Dialog.setContentView(R.layout.fragment_work_permit_checklist_submission_dialog);
            Objects.requireNonNull(cust_alert_Dialog.getWindow())
                    .getDecorView()
                    .setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(cust_alert_Dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog is shown before its views are looked up and before the full-width layout
            // params are applied further down. The second show at the end only brings the already
            // showing dialog to the front.
            cust_alert_Dialog.show();
            mSilkySignaturePad = cust_alert_Dialog.findViewById(R.id.signature_pad);

            LinearLayout layoutMaintenanceChecklist = cust_alert_Dialog.findViewById(R.id.layout_maintenance_checklist);
            Button btnCancel = cust_alert_Dialog.findViewById(R.id.btn_work_permit_cancel);
            TextView txtInfo = cust_alert_Dialog.findViewById(R.id.txt_info);
            TextView txtInfoDetails = cust_alert_Dialog.findViewById(R.id.txt_info_details);
            // "work" shows the maintenance checklist block, which holds the signature pad.
            // "Issue_Permit" hides that block and the details text. Any other value keeps the
            // layout's default visibility and texts.
            if (strFrom.equalsIgnoreCase("work")) {
                txtInfo.setText("Are you sure to submit the Work Checklist ? (On-behalf of Vendor)");
                txtInfoDetails.setText("NB: After perform checklists, the reviewer will receive an email with link to review the workorder.");
                layoutMaintenanceChecklist.setVisibility(View.VISIBLE);

            }else if(strFrom.equalsIgnoreCase("Issue_Permit")){
                txtInfo.setText("Are you sure to submit the Issue Permit Checklists ? (On-behalf of Vendor)");
                layoutMaintenanceChecklist.setVisibility(View.GONE);
                txtInfoDetails.setVisibility(View.GONE);
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cust_alert_Dialog.dismiss();
                }
            });

            Button btnSave = cust_alert_Dialog.findViewById(R.id.btn_work_permit_submit);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This check is a separate if, not part of the else-if chain below. The
                    // strings differ, so at most one branch runs per click.
                    if (strFrom.equalsIgnoreCase("Prepared")) {
                        btnPreparednessChecklist.setVisibility(View.GONE);
                        cust_alert_Dialog.dismiss();
                        invokeConstructData(strFrom);
                    }
                    if (strFrom.equalsIgnoreCase("Issue_Permit")) {
                        btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
                        cust_alert_Dialog.dismiss();
                        invokeConstructIssuePermitChecklistData();
                    }else if (strFrom.equalsIgnoreCase("work")) {
                            btnMaintenanceWorkChecklist.setVisibility(View.GONE);
                            // isSignStart becomes true when the pad reports onStartSigning, and
                            // false again when the clear icon is tapped. While it is false, the
                            // work checklist is not submitted and the dialog stays open with a
                            // toast.
                            if (isSignStart) {
                                cust_alert_Dialog.dismiss();
                                invokeConstructData(strFrom);
                            } else {
                                Toast.makeText(context, "Vendor 's Signature is required to submit the work order", Toast.LENGTH_LONG).show();
                            }

                    }
                }
            });

            ImageView dialog_close = cust_alert_Dialog.findViewById(R.id.img_dialog_close);
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cust_alert_Dialog.dismiss();
                }
            });

            ImageView clear_sign = cust_alert_Dialog.findViewById(R.id.img_clear_sign);
            clear_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This resets the flag together with the pad. A cleared signature then has to
                    // be drawn again before the work checklist can be submitted.
                    isSignStart=false;
                    mSilkySignaturePad.c();
                }
            });
            mSilkySignaturePad.setOnSignedListener(new OnSignedListener() {
                @Override
                public void onStartSigning() {
                    isSignStart=true;
                }

                @Override
                public void onSigned() {
                }

                @Override
                public void onClear() {

                }
            });

            // The width and height set above take effect only here, after the views and listeners
            // are wired.
            cust_alert_Dialog.getWindow().setAttributes(lp);

            // The dialog is not cancelable, so back and outside touches do nothing. Only the
            // cancel button, the close icon or a successful submit close it.
            cust_alert_Dialog.setCancelable(false);
            cust_alert_Dialog.show();
        } catch (final Exception e) {
        } catch (final OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * The bottom sheet gets the current permit state, the reviewer id and the review flag so it
     * can offer matching actions. The chosen action comes back through
     * ItemClickListenerDeliveryType on this fragment. getActivity() is used directly, so this must
     * run only while the fragment is attached.
     */
    public void showDialogForWorkPermitAction() {
        Bundle args = new Bundle();
        args.putString("status", strState);
        args.putInt("reviewer_id", ReviwerId);
        args.putBoolean("review_req", isReviewRequired);
        WorkPermitActionDialogFragment bottomSheet = new WorkPermitActionDialogFragment(this);
        bottomSheet.setArguments(args);
        bottomSheet.show(getActivity().getSupportFragmentManager(), "ActionBottomDialog");
    }
    @SuppressLint({"ResourceAsColor", "SetTextI18n", "UseCompatLoadingForDrawables"})
    public void showaddPartDialog(final Context context,final boolean isEdit) {
        try {
            final Dialog alertDialog = new Dialog(context, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_add_inventory_product);
            Objects.requireNonNull(alertDialog.getWindow())
                    .getDecorView()
                    .setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView txtPartsTitle = alertDialog.findViewById(R.id.txt_parts_title);
            txtPartsTitle.setText("Search and Add Products");
            LinearLayout layoutSearchContent = alertDialog.findViewById(R.id.layout_search_content);
            txtShowMsg = alertDialog.findViewById(R.id.txt_search_parts_msg);
            View viewPartsAddDialog = alertDialog.findViewById(R.id.view_parts_add_dialog);
            btnSearchAdd = alertDialog.findViewById(R.id.bt_add_part);
            btnSearchCancel = alertDialog.findViewById(R.id.bt_cancel);
            rv_search_result = alertDialog.findViewById(R.id.rv_search_result);
            rvSelectedParts = alertDialog.findViewById(R.id.rv_selected_parts_list);
            layoutPartsContent = alertDialog.findViewById(R.id.layout_parts_content);
            imgSearch = alertDialog.findViewById(R.id.img_search_icon);
            imgClearSearch = alertDialog.findViewById(R.id.img_serach_clear);
            // Edit mode hides the search area and lists the parts that are already on the main
            // parts adapter. Add mode builds the search list and the selected-parts list instead.
            if (isEdit) {
                btnSearchAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_login_v2));
                btnSearchAdd.setTextColor(context.getResources().getColor(R.color.colorWhite));
                btnSearchCancel.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                btnSearchCancel.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));
                txtPartsTitle.setText(R.string.str_parts_dialog_title);
                layoutSearchContent.setVisibility(View.GONE);
                viewPartsAddDialog.setVisibility(View.GONE);
                txtShowMsg.setText("Product will be edited to this Inventory.Do you want to continue?");
                btnSearchAdd.setText(context.getResources().getString(R.string.txt_ok));
                txtShowMsg.setVisibility(View.VISIBLE);
                rvSelectedParts.setVisibility(View.VISIBLE);
                arrSelectedPartLists = new ArrayList<>();
                // The empty list created on the previous line is replaced at once by the list
                // returned from mMainPartsAdapter.
                arrSelectedPartLists = mMainPartsAdapter.getArrayList();
                rvSelectedParts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                mPartsAdapter = new InventorySelectedProductListAdapter(context, arrSelectedPartLists);
                rvSelectedParts.setAdapter(mPartsAdapter);
            } else {
                loadRecylerview();
                loadSelectedParts();
            }

            imgClearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the text to empty fires afterTextChanged with length 0. That is
                    // below the two-character threshold, so no search is started.
                    edtSearch.setText("");
                    imgSearch.setVisibility(View.VISIBLE);
                    imgClearSearch.setVisibility(View.GONE);
                    rv_search_result.setVisibility(View.GONE);
                    layoutPartsContent.setVisibility(View.VISIBLE);
                }
            });
            progressBar_cyclic = alertDialog.findViewById(R.id.progressBar_cyclic);
            edtSearch = alertDialog.findViewById(R.id.et_serch_equ);
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Search starts once at least two characters are typed
                    if (edtSearch.getText().toString().length() >= 2) {
                        // Earlier results are cleared so a new response does not mix with the
                        // previous query. Both icons are hidden while the progress bar shows the
                        // request is running.
                        arrObj.clear();
                        imgClearSearch.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        progressBar_cyclic.setVisibility(View.VISIBLE);
                        invokeGetSearchData();
                    }
                }
            });

            btnSearchAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // Add mode sends the parts picked in this dialog to invokeCreatePartsData.
                    // Edit mode makes no call here: it resets CreatePartsCount and redraws the
                    // main parts list.
                    if (!isEdit) {
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = mPartsAdapter.getArrayList();
                        invokeCreatePartsData();
                    } else {
                        CreatePartsCount = 0;
                        mMainPartsAdapter.notifyDataSetChanged();
                    }
                }
            });

            btnSearchCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            ImageView imgClose = alertDialog.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (final OutOfMemoryError e) {
            System.gc();
        }
    }

    @Override
    public void typeofWorkResponse(String result) {
    }

    @Override
    public void vendorResponse(String result) {
    }

    /**
     * Only the first element of "data" is read. Missing boolean flags read as false, which hides
     * their section. A missing po_reference reads as an empty string, which hides the PO field.
     */
    @Override
    public void workPermitConfiguration(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.optJSONArray("data");
            JSONObject jsonObject = jsonArray.optJSONObject(0);

            boolean isPartsRequired = jsonObject.optBoolean("is_parts_required");
            strPOApproval = jsonObject.optString("po_reference");

            if (isPartsRequired) {
                layoutPartsDetails.setVisibility(View.VISIBLE);
            } else {
                layoutPartsDetails.setVisibility(View.GONE);
            }

            // The PO reference field is shown only for "Required" or "Optional", matched without
            // regard to case.
            if (strPOApproval.equalsIgnoreCase("Required") || strPOApproval.equalsIgnoreCase("Optional")) {
                layoutPoReference.setVisibility(View.VISIBLE);
            } else {
                layoutPoReference.setVisibility(View.GONE);
            }
            // The readiness title and the preparedness checklist details are always shown or
            // hidden together.
            isPrepardnessChecklist = jsonObject.optBoolean("is_prepared_required");
            if (isPrepardnessChecklist) {
                readinessTitleRelativeLayout.setVisibility(View.VISIBLE);
                layoutPrepardnessChecklistDetails.setVisibility(View.VISIBLE);
            } else {
                readinessTitleRelativeLayout.setVisibility(View.GONE);
                layoutPrepardnessChecklistDetails.setVisibility(View.GONE);
            }

            isEHSRequired = jsonObject.optBoolean("is_ehs_required");
            if (isEHSRequired) {
                layoutEhsRequired.setVisibility(View.VISIBLE);
            } else {
                layoutEhsRequired.setVisibility(View.GONE);
            }


            // isReviewRequired is kept in a field because showDialogForWorkPermitAction passes it
            // on to the action sheet.
            isReviewRequired = jsonObject.optBoolean("review_required");
            if (isReviewRequired) {
                layoutReviewerRequired.setVisibility(View.VISIBLE);
            } else {
                layoutReviewerRequired.setVisibility(View.GONE);
            }


            boolean is_enable_type_of_work = jsonObject.optBoolean("is_enable_type_of_work");
            if (is_enable_type_of_work) {
                layoutTypeofWork.setVisibility(View.VISIBLE);
            } else {
                layoutTypeofWork.setVisibility(View.GONE);
            }
            boolean is_enable_department = jsonObject.optBoolean("is_enable_department");
            if (is_enable_department) {
                layoutDepartment.setVisibility(View.VISIBLE);
            } else {
                layoutDepartment.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void wpUpdateStatusAPI(String result,String strStatus) {
        // An empty result is treated as a failed status update. The progress dialog is closed and
        // a generic toast is shown.
        if (!result.equalsIgnoreCase("")) {
            // On approval with at least one part on the main list, the add-part icon is hidden and
            // product lines are created. The return leaves the progress dialog and the details
            // reload to that flow. Without parts, the dialog is closed and the details are
            // reloaded below.
            if (strStatus.equalsIgnoreCase("Approved")) {
                if (mMainPartsAdapter != null) {
                    ArrayList<WorkOrdersSearchPartModel> map = mMainPartsAdapter.getArrayList();
                    if(map!=null && map.size()>0) {
                        imgAddPartDialog.setVisibility(View.INVISIBLE);
                        creatProductLines();
                        return;
                    }else{
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }else {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
                mDialog.hide();
            } else {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                // "Validated" is followed by a state update rather than a details reload. The
                // return skips getWorkPermitDetails. Any other status reloads the details.
                if(strStatus.equalsIgnoreCase("Validated")){
                    updateWorkPermitState("Validated");
                    return;
                }

            }
            getWorkPermitDetails();
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            Toast.makeText(mContext, "Something went wrong.Please try again later", Toast.LENGTH_LONG).show();
        }
    }
}
