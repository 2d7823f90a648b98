/*
 * Shows a horizontal row of scheduled inspection slots styled by each item's status text, and
 * routes taps either to onClickChild or to viewing a completed item. A tap on an open item calls
 * onClickChild with the item's UUID, scheduled id and performed date, plus the name and
 * countExcludes strings given to the constructor. A tap on a "done" item needs the device to be
 * online. It then looks up a work order id for the item's UUID through DatabaseHelper and calls
 * onCompletedInspectionChecklist only when that id is non-zero. An enforced item outside its
 * allowed time gets a Toast instead of any callback.
 */
package com.telvavan.inspectionchecklists_version_two.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists_version_two.model.InspectionCompletedModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionScheduledModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;

import java.util.ArrayList;

public class InspectionListDaysHorizontalStatusAdapter extends RecyclerView.Adapter<InspectionListDaysHorizontalStatusAdapter.MyViewHolder> {

    /**
     * Caller's list, held by reference; its indexes are the adapter positions used by binding and
     * by clicks.
     */
    ArrayList<InspectionScheduledModel> arrayList;
    ChildClickListener mListener;
    Context context;
    /**
     * Passed unchanged into every onClickChild call; the adapter itself never reads them.
     */
    String name, countExcludes;
    /**
     * Built once in the constructor and used only to look up work order ids when a completed item
     * is tapped.
     */
    DatabaseHelper inspectionDatabaseHelper;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTime, txtTimeFormat, txtDate;
        LinearLayout layoutParent, layoutTimeBackground;
        ImageView imgStatus;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtTime = itemView.findViewById(R.id.txt_time);
            txtTimeFormat = itemView.findViewById(R.id.txt_format);
            layoutTimeBackground = itemView.findViewById(R.id.layout_time_background);
            imgStatus = itemView.findViewById(R.id.img_status);
            layoutParent = itemView.findViewById(R.id.layout_parent);
            txtDate = itemView.findViewById(R.id.txt_date);


            // One listener per holder; getAdapterPosition() is read again on each tap, so the item
            // acted on is the one currently at that position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // An enforced item reaches onClickChild only when validateEnforceTime returns
                    // true and its status is not "done". Every other enforced case is refused or
                    // sent down the completed-item path.
                    if (arrayList.get(getAdapterPosition()).isEnforce()) {
                        InspectionScheduledModel currentData = arrayList.get(getAdapterPosition());
                        if (!ValidationUtils.validateEnforceTime(currentData.getStrTime(), currentData.getStrDuration())
                                || currentData.getStrStatus().equalsIgnoreCase("done")) {
                            // In this branch an item that is not done must have failed the time
                            // check, so it gets the refusal Toast. A done item goes to the
                            // completed-item path whatever the time check returned.
                            if (!currentData.getStrStatus().equalsIgnoreCase("done")) {
                                Toast.makeText(context, "You are not allowed to perform the checklist at this time.", Toast.LENGTH_LONG).show();
                            } else {
                                // Offline, the database is not read; an alert dialog built from
                                // the internet string resources is shown instead.
                                if (Utils.isOnline(context)) {
                                    InspectionCompletedModel scheduledId = inspectionDatabaseHelper.getWorkOrderId(arrayList.get(getAdapterPosition()).getStrUUID());
                                    //viewing the inspection only if WOId exists
                                    if (scheduledId.getWOId() != 0) {
                                        mListener.onCompletedInspectionChecklist(scheduledId.getWOId(), arrayList.get(getAdapterPosition()).getStrUUID());
                                    } else {
                                        Toast.makeText(context, "We are unable to view the inspection now. Please try again later or pull to refresh in inspection dashboard", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    SharedHelpers.alertDialog(context, R.string.internet_msg, context, context.getResources().getString(R.string.internet_title), Toast.LENGTH_LONG);
                                }
                            }
                        } else {
                            mListener.onClickChild(arrayList.get(getAdapterPosition()).getStrUUID(), arrayList.get(getAdapterPosition()).getScheduledId(),
                                    arrayList.get(getAdapterPosition()).getStrInspectionPerfomedDate(), name, countExcludes);
                        }
                    } else {
                        // Non-enforced items skip the time check. Any status other than "done" is
                        // forwarded to onClickChild, while "done" follows the same online check
                        // and work order lookup as enforced items.
                        if (!arrayList.get(getAdapterPosition()).getStrStatus().equalsIgnoreCase("done")) {
                            mListener.onClickChild(arrayList.get(getAdapterPosition()).getStrUUID(), arrayList.get(getAdapterPosition()).getScheduledId(),
                                    arrayList.get(getAdapterPosition()).getStrInspectionPerfomedDate(), name, countExcludes);
                        } else {
                            if (Utils.isOnline(context)) {
                                InspectionCompletedModel scheduledId = inspectionDatabaseHelper.getWorkOrderId(arrayList.get(getAdapterPosition()).getStrUUID());
                                //viewing the inspection only if WOId exists
                                if (scheduledId.getWOId() != 0) {
                                    // Only the work order id and the UUID go to this callback;
                                    // name and countExcludes are not passed.
                                    mListener.onCompletedInspectionChecklist(scheduledId.getWOId(), arrayList.get(getAdapterPosition()).getStrUUID());
                                } else {
                                    Toast.makeText(context, "We are unable to view the inspection now. Please try again later or pull to refresh in inspection dashboard", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                SharedHelpers.alertDialog(context, R.string.internet_msg, context, context.getResources().getString(R.string.internet_title), Toast.LENGTH_LONG);
                            }


                        }
                    }
                }
            });
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        InspectionScheduledModel currentData = arrayList.get(position);
        // The converted time must contain a space: "09:30 AM" splits into "09:30" and "AM". A
        // string with no space makes timeFormat[1] throw ArrayIndexOutOfBoundsException.
        String time = ValidationUtils.convertTimeFormatToHours(currentData.getStrTime());
        String[] timeFormat = time.split(" ");
        holder.txtTime.setText(timeFormat[0]);
        holder.txtTimeFormat.setText(timeFormat[1]);

        boolean isEnforce = currentData.isEnforce();
        // The style depends on status alone, compared ignoring case. "done" gets the completed
        // style, "Upcoming" or an empty status gets the upcoming style, and any other value gets
        // the missing style, with no time check.
        if (currentData.getStrStatus().equalsIgnoreCase("done")) {
            CommonHelper.setLinearLayoutBackground(context, R.drawable.bg_cardview_gradient_map_v2, holder.layoutTimeBackground);
            CommonHelper.setTextViewColor(context, R.color.colorStartButton, holder.txtDate);
            CommonHelper.setTextViewColor(context, R.color.colorStartButton, holder.txtTime);
            CommonHelper.setTextViewColor(context, R.color.colorStartButton, holder.txtTimeFormat);
            CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_baseline_check_24, holder.imgStatus);
            holder.imgStatus.setColorFilter(context.getResources().getColor(R.color.colorStartButton), PorterDuff.Mode.SRC_IN);
        } else if (currentData.getStrStatus().equalsIgnoreCase("Upcoming") || currentData.getStrStatus().equalsIgnoreCase("")) {

            CommonHelper.setLinearLayoutBackground(context, R.drawable.bg_inspection_checklist_upcoming, holder.layoutTimeBackground);
            CommonHelper.setTextViewColor(context, R.color.colorMailRoomDevliver, holder.txtDate);
            CommonHelper.setTextViewColor(context, R.color.colorMailRoomDevliver, holder.txtTime);
            CommonHelper.setTextViewColor(context, R.color.colorMailRoomDevliver, holder.txtTimeFormat);
            CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_baseline_arrow_back, holder.imgStatus);
            holder.imgStatus.setRotation(180);
            holder.imgStatus.setColorFilter(context.getResources().getColor(R.color.colorMailRoomDevliver), PorterDuff.Mode.SRC_IN);
            // An enforced upcoming item for which validateEnforceTime returns false is dimmed to
            // 60% opacity; a tap on that same item is refused with a Toast.
            if (currentData.isEnforce()) {
                if (!ValidationUtils.validateEnforceTime(currentData.getStrTime(), currentData.getStrDuration()) && !currentData.getStrStatus().equalsIgnoreCase("done")) {
                    holder.layoutTimeBackground.setAlpha(0.6f);
                }
            }
        } else {
            CommonHelper.setLinearLayoutBackground(context, R.drawable.bg_inspection_checklist_missing, holder.layoutTimeBackground);
            CommonHelper.setTextViewColor(context, R.color.colorNotCompleted, holder.txtDate);
            CommonHelper.setTextViewColor(context, R.color.colorNotCompleted, holder.txtTime);
            CommonHelper.setTextViewColor(context, R.color.colorNotCompleted, holder.txtTimeFormat);
            CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_baseline_close_24, holder.imgStatus);
            holder.imgStatus.setColorFilter(context.getResources().getColor(R.color.colorNotCompleted), PorterDuff.Mode.SRC_IN);
        }


        // An empty performed date hides txtDate with GONE so it takes no space; any other value is
        // converted by getAlarmDateConvertion and shown.
        if (!currentData.getStrInspectionPerfomedDate().equalsIgnoreCase("")) {
            ValidationUtils.checkInspectionPerfomedValidation(currentData.getStrInspectionPerfomedDate());
            holder.txtDate.setVisibility(View.VISIBLE);
            holder.txtDate.setText(ValidationUtils.getAlarmDateConvertion(currentData.getStrInspectionPerfomedDate()));
        } else {
            holder.txtDate.setVisibility(View.GONE);
        }
    }

    /**
     * onClickChild receives items that pass the checks, together with the constructor's two
     * strings. onCompletedInspectionChecklist receives done items whose work order id is non-zero.
     */
    public interface ChildClickListener {
        void onClickChild(String UUID, int scheduledId, String date, String name, String count);

        void onCompletedInspectionChecklist(int woId, String uuid);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_inspection_list_days_horizontal_row, parent, false);
        return new MyViewHolder(itemView);
    }

    public InspectionListDaysHorizontalStatusAdapter(ArrayList<InspectionScheduledModel> arrayList,
                                                     ChildClickListener listener, Context context,
                                                     String name, String countExcludes) {
        this.context = context;
        this.arrayList = arrayList;
        mListener = listener;
        this.countExcludes = countExcludes;
        this.name = name;
        // Each adapter instance creates its own DatabaseHelper from the same context it uses for
        // Toasts and dialogs.
        inspectionDatabaseHelper = new DatabaseHelper(context);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
