package com.telvavan.ppm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.gatepass.model.StatusLogModel;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.ViewGalleryAdapter;
import com.telvavan.workorders.adapter.WorkOrderFinishPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.FileBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import g3.e_2;
import java.util.ArrayList;
import java.util.Objects;

public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener,
        CheckListAdapter.RecyclerViewImageClickListener, AttachmentDialogFragment.ItemClickListener,
        ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener, WorkOrderSearchPartListAdapter.ItemClickListener,
        APICallWorkOrderPartsFragment.WorkOrderPartsResponse, RefrechTokenForFragment.TokenResponseAPI, PPMScheduleFragmentAPICall.PPMScheduleAPIResponse, StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {


    Context context;
    int SelectedPosition;
    DatabaseHelper helper;
    /**
     * This starts as an empty string and holds the last work-permit reference entered in the
     * dialog.
     */
    String strWorkPermitRef = "";
    /**
     * This starts as an empty string, so the equalsIgnoreCase checks in the status dialog never
     * see null.
     */
    String strAlertStatusFlag = "";
    boolean isCheckedMark;
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
    OrdersBean bean;
    private WorkOrderFinishPartListAdapter mFinishPartsAdapter;
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;
    String strOrderId;
    private View view;

    /**
     * ***************************** Camera Dialog *****************************************
     */
    @SuppressLint("ResourceAsColor")
    public void showCameraAlert(final Context context, String title, String message, int IsRepairCancel) {
        try {
            final Dialog alert = new Dialog(context);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The window's attributes are applied after show(), and the WRAP_CONTENT width and
            // height set above take effect only through this setAttributes call.
            alert.show();
            alert.getWindow().setAttributes(lp);

            TextView messageView = alert.findViewById(R.id.textViewATitle);
            messageView.setText(title);

            TextView titleView = alert.findViewById(R.id.textViewAMessage);
            titleView.setText(message);

            Button btnYes = alert.findViewById(R.id.buttonAOK);
            final Button btnNo = alert.findViewById(R.id.button_cancel);

            // A value of 1 shows only the OK button; any other value also shows the cancel button.
            if (IsRepairCancel == 1) {
                btnNo.setVisibility(View.GONE);
            } else {
                btnNo.setVisibility(View.VISIBLE);
            }
            btnYes.setVisibility(View.VISIBLE);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    // Only the OK button leads on to the camera; cancel just closes the dialog.
                    triggerOpenCameraToImage(PPMWorkOrdersDetailsFragment.this);
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            // The dialog cannot be closed by back press or an outside tap, so one of the two
            // buttons must be used.
            alert.setCancelable(false);
            alert.show();

        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError only triggers a garbage-collection request; the dialog is then
            // not shown and nothing is reported.
            System.gc();
        }
    }

    /**
     * ************************* Finish Parts Dialog *************************************
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showFinishPartDialog(final Context context) {
        // Only OutOfMemoryError is caught here, so any other exception thrown while building this
        // dialog reaches the caller.
        try {
            final Dialog alert = new Dialog(context, R.style.CustomDialog);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.work_order_dialog_finish_part);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.show();
            alert.getWindow().setAttributes(lp);

            TextView msgFinishPartTV = alert.findViewById(R.id.txt_finish_parts_msg);
            Button btnFinishPart = alert.findViewById(R.id.bt_finish_part);
            Button btnPartCancel = alert.findViewById(R.id.bt_cancel);
            CheckBox markCheckBox = alert.findViewById(R.id.chk_set_value);
            // This is read straight after inflation, so it reflects the checkbox's initial state
            // in the layout, not an earlier choice by the user.
            boolean isChecked = markCheckBox.isChecked();

            RecyclerView recyclerView = alert.findViewById(R.id.rv_finish_parts_list);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(1, false);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter is given mainPartsList itself, so the setUsedQty changes below show up
            // once the adapter is notified.
            mFinishPartsAdapter = new WorkOrderFinishPartListAdapter(this.context, mainPartsList);
            recyclerView.setAdapter(mFinishPartsAdapter);

            // When the box starts ticked, every part's used quantity is set to its quantity on
            // hand. For example, a part with 5 on hand gets a used quantity of 5.
            if (isChecked) {
                // isCheckedMark is a field and is not reset when the dialog opens, so it keeps its
                // value from any earlier opening until the box is toggled.
                isCheckedMark = isChecked;
                for (int i = 0; i < mainPartsList.size(); i++) {
                    mainPartsList.get(i).setUsedQty(mainPartsList.get(i).getQtyHand());
                }
                mFinishPartsAdapter.notifyDataSetChanged();
                msgFinishPartTV.setVisibility(View.VISIBLE);
                btnFinishPart.setBackground(this.context.getResources().getDrawable(R.drawable.bg_btn_login_v2));
                btnFinishPart.setTextColor(this.context.getResources().getColor(R.color.colorWhite));
                btnPartCancel.setBackground(this.context.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                btnPartCancel.setTextColor(this.context.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));
            }

            markCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                    Context fragmentContext = PPMWorkOrdersDetailsFragment.this.context;
                    if (ischecked) {
                        isCheckedMark = ischecked;
                        // Ticking the box copies each part's quantity on hand into its used
                        // quantity.
                        for (int i = 0; i < mainPartsList.size(); i++) {
                            mainPartsList.get(i).setUsedQty(mainPartsList.get(i).getQtyHand());
                        }
                        mFinishPartsAdapter.notifyDataSetChanged();
                        msgFinishPartTV.setVisibility(View.VISIBLE);
                        CommonHelper.setButtonBackground(fragmentContext, R.drawable.bg_btn_login_v2, btnFinishPart);
                        CommonHelper.setButtonTextColor(fragmentContext, R.color.colorWhite, btnFinishPart);
                        CommonHelper.setButtonBackground(fragmentContext, R.drawable.bg_btn_cancel_v2, btnPartCancel);
                        CommonHelper.setButtonTextColor(fragmentContext, R.color.colorWorkOrderPartsDialogButtonPositive, btnPartCancel);
                    } else {
                        isCheckedMark = ischecked;
                        // Unticking sets every used quantity back to 0. The adapter is notified
                        // inside the loop, so an empty parts list gets no refresh here.
                        for (int i = 0; i < mainPartsList.size(); i++) {
                            mainPartsList.get(i).setUsedQty(0);
                            mFinishPartsAdapter.notifyDataSetChanged();
                        }
                        msgFinishPartTV.setVisibility(View.GONE);
                        CommonHelper.setButtonBackground(fragmentContext, R.drawable.bg_btn_login_v2, btnPartCancel);
                        CommonHelper.setButtonTextColor(fragmentContext, R.color.colorWhite, btnPartCancel);
                        CommonHelper.setButtonBackground(fragmentContext, R.drawable.bg_btn_cancel_v2, btnFinishPart);
                        CommonHelper.setButtonTextColor(fragmentContext, R.color.colorWorkOrderPartsDialogButtonPositive, btnFinishPart);
                    }
                }
            });

            btnFinishPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    // The parts update is sent only when the box is ticked; otherwise this button
                    // just closes the dialog.
                    if (isCheckedMark) {
                        getAddedPartsList = new ArrayList<>();
                        // The list to send is read from the adapter, so it includes the used
                        // quantities shown in the dialog.
                        getAddedPartsList = getFinishPartsAdapter(PPMWorkOrdersDetailsFragment.this).getArrayList();
                        invokeCallUpdatePartsAPI(PPMWorkOrdersDetailsFragment.this);
                    }
                }
            });
            btnPartCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            ImageView imageView = alert.findViewById(R.id.img_close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            alert.setCancelable(false);
            alert.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * *************************** View Gallery Dialog *********************************
     */

    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(final Context context, int position, ArrayList<FileBean> fileList) {
        try {
            // SelectedPosition starts at the page that was opened and then follows the page the
            // user swipes to.
            this.SelectedPosition = position;
            final Dialog alert = new Dialog(context);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.activity_fullscreen_view);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog cannot be cancelled while it is being set up; it is made cancellable
            // again just before the final show().
            alert.setCancelable(false);
            alert.show();
            alert.getWindow().setAttributes(lp);

            ViewPager pager = alert.findViewById(R.id.pager);
            pager.setAdapter(new ViewGalleryAdapter(getActivity(), fileList, false));
            // The pager opens on the tapped file rather than on the first one.
            pager.setCurrentItem(position);

            pager.q(new e_2() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Only page selection is tracked; scroll offsets and scroll states are
                    // ignored.
                    SelectedPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            ImageView imageView = alert.findViewById(R.id.img_close);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            // Unlike the other dialogs here, this one can also be closed by back press or an
            // outside tap.
            alert.setCancelable(true);
            alert.show();

        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * ************************ Status Log Details Dialog *******************************
     */

    public int showSatusLogDetails(final Context context, StatusLogModel statusLogModel) {
        // Any exception while building this dialog is swallowed, and the method still returns 0.
        try {
            final Dialog alert = new Dialog(context);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.alert_dialog_status_log_details);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.show();
            alert.getWindow().setAttributes(lp);

            TextView messageView = alert.findViewById(R.id.textViewATitle);
            messageView.setText("Status Log");

            final TextView titleView = alert.findViewById(R.id.textViewAMessage);
            final Button btnYes = alert.findViewById(R.id.buttonAOK);
            final Button btnNo = alert.findViewById(R.id.button_cancel);
            // Both buttons in this dialog only close it; the texts shown come directly from the
            // status log model.
            btnNo.setText(context.getResources().getString(R.string.msg_no));
            final TextView txtFromState = alert.findViewById(R.id.txt_from_state);
            final TextView txtToState = alert.findViewById(R.id.txt_to_state);
            final TextView txtPerformedBy = alert.findViewById(R.id.txt_performed_by);
            final TextView txtPerformedOn = alert.findViewById(R.id.txt_performed_on);
            final TextView txtRemarks = alert.findViewById(R.id.txt_remarks);

            txtFromState.setText(statusLogModel.getStrFromState());
            txtToState.setText(statusLogModel.getStrToState());
            txtPerformedBy.setText(statusLogModel.getStrPerformedBy());
            txtPerformedOn.setText(statusLogModel.getStrPerformedOn());
            txtRemarks.setText(statusLogModel.getStrRemarks());

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            alert.setCancelable(false);
            alert.show();
        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        // The return value is always 0, whether or not the dialog was shown.
        return 0;
    }

    /**
     * ************************ Work Order Status Dialog *******************************
     */

    @SuppressLint("ResourceAsColor")
    public void showWorkOrderStatus(final Context mContext, String title, String message, int IsRepairCancel) {
        // Only OutOfMemoryError is caught here, so other exceptions from building the dialog reach
        // the caller.
        try {

            final Dialog alert = new Dialog(mContext);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.show();
            alert.getWindow().setAttributes(lp);

            TextView messageView = alert.findViewById(R.id.textViewATitle);
            messageView.setText(title);
            TextView titleView = alert.findViewById(R.id.textViewAMessage);
            titleView.setText(message);
            Button btnYes = alert.findViewById(R.id.buttonAOK);
            btnYes.setText(mContext.getResources().getString(R.string.msg_yes));
            final Button btnNo = alert.findViewById(R.id.button_cancel);
            btnNo.setText(mContext.getResources().getString(R.string.msg_no));
            final View view = alert.findViewById(R.id.view);
            // A value of 1 hides both the cancel button and the divider view, leaving a single
            // confirm button.
            if (IsRepairCancel == 1) {
                btnNo.setVisibility(View.GONE);
                btnYes.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                btnNo.setVisibility(View.VISIBLE);
                btnYes.setVisibility(View.VISIBLE);
            }
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("RestrictedApi")
                public void onClick(View v) {
                    // The action taken depends on strAlertStatusFlag, which must be set before
                    // this dialog opens. For any value other than "release" or "pause", the
                    // confirm button does nothing and the dialog stays open.
                    if (strAlertStatusFlag.equalsIgnoreCase("release")) {
                        alert.dismiss();
                        // The order is marked "ready" in the local database before getLocation is
                        // called with the same status.
                        helper.updateReadyStatus(strOrderId, "ready");
                        getLocation("ready", 0);
                    } else if (strAlertStatusFlag.equalsIgnoreCase("pause")) {
                        alert.dismiss();
                        // A pause is not applied here; the reason dialog opens next, and it
                        // receives "pause" as its status.
                        getReasonDialog(mContext, 1, "pause");
                    }
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    alert.dismiss();
                }
            });

            alert.setCancelable(false);
            alert.show();

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * ********************************* Work Permit Ref Id Dialog *********************************
     */

    @SuppressLint("ResourceAsColor")
    public void showWorkPermitRefDialog(final Context mContext, final boolean strFinishStatus) {
        try {
            final Dialog alert = new Dialog(mContext);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.alert_work_permit_ref_orders_dialog);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.setCancelable(true);
            alert.show();
            alert.getWindow().setAttributes(lp);

            final EditText edtWP = alert.findViewById(R.id.edt_work_permit_ref);
            Button btnCancel = alert.findViewById(R.id.button_cancel);
            Button btnOk = alert.findViewById(R.id.buttonAOK);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank entry shows a toast and leaves the dialog open, so the reference
                    // cannot be saved as empty.
                    if (CommonHelper.editTextEquals(edtWP, "")) {
                        Toast.makeText(mContext, "Enter work permit reference", Toast.LENGTH_LONG).show();
                    } else {
                        // The trimmed text is both kept in the field and shown in the work-permit
                        // text view.
                        strWorkPermitRef = CommonHelper.getTrimmedEditText(edtWP);
                        getTxtWpRef(PPMWorkOrdersDetailsFragment.this).setText(strWorkPermitRef);
                        // The reference is written to the local database only for orders whose
                        // incident type is "External"; for other incident types it is kept only in
                        // memory.
                        if (bean.getStrIncident().equalsIgnoreCase("External")) {
                            helper.updateWorkPermitRef(strOrderId, strWorkPermitRef);
                        }
                        alert.dismiss();
                        // The finish flow continues only when this dialog was opened as part of
                        // finishing; otherwise entering the reference just records it.
                        if (strFinishStatus) {
                            invokeFinishWorkOrders(PPMWorkOrdersDetailsFragment.this);
                        }
                    }
                }
            });

            final ImageView img_close = alert.findViewById(R.id.img_close_reason_dialog);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    alert.dismiss();
                }
            });
            // The dialog stays cancellable, so closing it by back press or an outside tap skips
            // both the save and the finish step.
            alert.setCancelable(true);
            alert.show();
        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }
}
