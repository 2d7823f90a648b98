/*
 * Opens a checklist-backed PPM order, as a task posted from PPMListActivity with the clicked
 * PPMListModel, after a 500 ms delay on a Handler. If the helper reports the order as locally
 * available, each PPM checklist item for the task is copied into a checklist record for the order.
 * Each record's answer is taken from the order's scheduled work orders JSON. A Bundle of PPM
 * details is then built, partly from the model and partly from state read through
 * PPMListActivity's static accessors. The progress dialog is closed in both branches; when the
 * order is missing, a toast asks the user to refresh instead.
 */
package com.telvavan.ppm;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.d_2;
import com.telvavan.R;
import com.telvavan.ppm.model.PPMListModel;
import com.telvavan.workorders.models.CheckListBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ModelSyncRunnable implements Runnable {
    /**
     * Clicked row whose order, task and PPM ids drive every lookup in run().
     */
    final PPMListModel model;
    final PPMListActivity activity;

    /**
     * Only stores the two references; all work happens when run() is called.
     */
    public ModelSyncRunnable(PPMListActivity activity, PPMListModel modelClickListener) {
        this.model = modelClickListener;
        this.activity = activity;

    }

    @Override
    public void run() {
        // new Handler() binds to the calling thread's Looper, so run() must be invoked on a thread
        // that has one, usually the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Ids are turned into strings by concatenating with "" because the helper's
                // lookups take strings here.
                if (PPMListActivity.getHelper(activity).isOrderAvailable(model.getOrderId() + "")) {
                    ArrayList<CheckListBean> checklist = PPMListActivity.getHelper(activity).getPPMCheckList(model.getTaskID() + "");
                    // An empty checklist skips the copy, but the details Bundle below is still
                    // built and handed on.
                    if (checklist.size() > 0) {
                        // Read once per run; the same JSON string is parsed again for every
                        // checklist item in the loop.
                        String scheduled_work_orders = PPMListActivity.getHelper(activity).getPPMScheduledWorkOrders(model.getOrderId());

                        for (int i = 0; i < checklist.size(); i++) {
                            CheckListBean bean = checklist.get(i);
                            String question = bean.getStrQuestion();
                            String checklist_id = bean.getStrChecklistId();
                            String checklist_type = bean.getStrChecklistType();
                            boolean is_enable_condition = bean.getIs_enable_condition() == 1;
                            int parent_id = bean.getParent_id();
                            String parent_answer = bean.getParent_answer();

                            String type_value = "";
                            JSONArray scheduledArray;
                            try {
                                // An empty string gives an empty array, so no answer is found and
                                // type_value stays "".
                                if (!scheduled_work_orders.equalsIgnoreCase("")) {
                                    scheduledArray = new JSONArray(scheduled_work_orders);
                                } else {
                                    scheduledArray = new JSONArray();
                                }

                                if (scheduledArray.length() > 0) {
                                    // There is no break, so if several entries share the same
                                    // mro_activity_id the last one's answer_common wins.
                                    // Integer.parseInt throws NumberFormatException for a
                                    // non-numeric checklist id, and the JSONException catch does
                                    // not handle it.
                                    for (int index = 0; index < scheduledArray.length(); index++) {
                                        JSONObject scheduled_activity_obj = scheduledArray.optJSONObject(index);
                                        int mro_activity_id = scheduled_activity_obj.optInt("mro_activity_id");
                                        if (mro_activity_id == Integer.parseInt(checklist_id)) {
                                            type_value = scheduled_activity_obj.optString("answer_common");
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Malformed JSON becomes an unchecked exception thrown out of the
                                // delayed callback.
                                throw new RuntimeException(e);
                            }

                            if (checklist_type.equalsIgnoreCase("boolean")) {
                                // Boolean answers are normalised: "true" in any case becomes
                                // "yes", and anything else, including "" when no match was found,
                                // becomes "no".
                                type_value = type_value.equalsIgnoreCase("true") ? "yes" : "no";
                            }

                            String strHeaderGroup = bean.getStrHeaderGroup();
                            // Only suggestion and multiple_choice items carry the bean's
                            // suggestion text as their default value; every other type gets "".
                            if (checklist_type.equalsIgnoreCase("suggestion") || checklist_type.equalsIgnoreCase("multiple_choice")) {
                                String def_val = bean.getStrSuggestion();
                                PPMListActivity.getHelper(activity).insertChecklist(
                                        new CheckListBean(model.getStrOrderName(), checklist_id,
                                                checklist_type, question, def_val, type_value, "0", strHeaderGroup,
                                                0, is_enable_condition ? 1 : 0, parent_id, parent_answer), model.getStrOrderState());
                            } else {
                                PPMListActivity.getHelper(activity).insertChecklist(
                                        new CheckListBean(model.getStrOrderName(), checklist_id,
                                                checklist_type, question, "", type_value, "0", strHeaderGroup,
                                                0, is_enable_condition ? 1 : 0, parent_id, parent_answer), model.getStrOrderState());
                            }
                        }
                    }
                    // The current PPM id must be set before it is read back for the log and for
                    // the "ppm_id" entry below.
                    PPMListActivity.resetWeekNavigation(activity);
                    PPMListActivity.setCurrentPPMId(activity, model.getPPMId());
                    Log.i("Current_PPMID", "" + PPMListActivity.getCurrentPPMId(activity));
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", model.getStrOrderName());
                    bundle.putInt("OrderUniqId", model.getOrderId());
                    bundle.putInt("ppm_id", PPMListActivity.getCurrentPPMId(activity));
                    bundle.putBoolean("is_performed_missed_ppm", PPMListActivity.isMissedPPM(activity));
                    bundle.putBoolean("is_missed_reason", PPMListActivity.isMissedPPMReason(activity));
                    bundle.putString("ppm_end_date", PPMListActivity.getPPMEndDate(activity));
                    bundle.putString("ppm_state", model.getStrPPMStatus());
                    bundle.putBoolean("is_service_report_req", PPMListActivity.isServiceReportReq(activity));
                    bundle.putString("missed_reasons_list", "");
                    bundle.putBoolean("is_on_hold_requested", model.isOnHoldRequested());
                    bundle.putBoolean("is_on_hold_approval_req", model.isOnHoldApprovalReq());
                    bundle.putString("is_on_hold_end_date", model.getStrOnHoldEndDate());

                    bundle.putString("ppm_missed_reason", PPMListActivity.getPPMMissedReason(activity));
                    bundle.putString("ppm_missed_remark", PPMListActivity.getPPMMissedRemark(activity));
                    bundle.putString("ppm_desc", model.getStrPPMDesc());
                    bundle.putBoolean("is_current_week", PPMListActivity.isCurrentWeekView(activity));
                    bundle.putString("ppm_schedule_type", model.getStrPPMScheduledType());
                    // The period uses the activity's clicked model rather than this.model. "
                    // 00:00:00" is appended so the converter receives a date-time string, giving
                    // "<start> to <end>".
                    bundle.putString("ppm_schedule_period", PPMUtils.convertOnHoldEndDateFormat(PPMListActivity.getClickedPPMModel(activity).getStrStartsOn() + " 00:00:00") + " to " + PPMUtils.convertOnHoldEndDateFormat(PPMListActivity.getClickedPPMModel(activity).getStrEndsOn() + " 00:00:00"));
                    bundle.putString("ppm_performed_by", model.getStrPerformedBy());
                    bundle.putString("ppm_maintenance_team", model.getStrPPMDetails());
                    bundle.putString("ppm_on_hold_request_reject_reason", model.getStrOnHoldRequestRejectReason());
                    // dismiss() runs only while the dialog is showing; hide() is called in every
                    // case.
                    if (PPMListActivity.getDialog(activity).isShowing())
                        PPMListActivity.getDialog(activity).dismiss();
                    PPMListActivity.getDialog(activity).hide();
                    d_2.k(PPMListActivity.getRootView(activity)).l(R.id.action_ppm_lists_to_ppm_view_order_details, bundle);
                } else {
                    // Same dialog shutdown as the success branch, followed by a long toast instead
                    // of handing on the bundle.
                    if (PPMListActivity.getDialog(activity).isShowing())
                        PPMListActivity.getDialog(activity).dismiss();
                    PPMListActivity.getDialog(activity).hide();
                    Toast.makeText(PPMListActivity.getActivityContext(activity), "Updated work order is not yet synced,please refresh to get latest data", Toast.LENGTH_LONG).show();
                }
            }
        }, 500);

    }
}
