/*
 * Displays a horizontal row of scheduled inspection slots, one cell per InspectionScheduledModel.
 * Each cell shows its time split into a value and a suffix, a colour-coded status icon and an
 * optional performed date. onBindViewHolder picks each cell's style from the model's status and
 * from ValidationUtils' start/end-time check. The click listener built in each view holder decides
 * whether a tap is forwarded to ChildClickListener or answered with a Toast. The adapter reads the
 * caller's list by reference, so changes to that list appear only after the caller notifies the
 * adapter.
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
import com.telvavan.inspectionchecklists_version_two.model.InspectionScheduledModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;

import java.util.ArrayList;

public class InspectionListDaysHorizontalAdapter extends RecyclerView.Adapter<InspectionListDaysHorizontalAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied; indexes in this list are the adapter positions used by
     * binding and by clicks.
     */
    ArrayList<InspectionScheduledModel> arrayList;
    /**
     * Gets every tap that passes the enforcement check; onClick calls it without a null check, so
     * it must be non-null.
     */
    ChildClickListener mListener;
    /**
     * Used to show Toasts and to resolve colours and drawables while binding.
     */
    Context context;

    /**
     * Looks up the row's views once per inflated layout, so binding only sets text and styles.
     */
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


            // One listener per holder; it calls getAdapterPosition() again on each tap, so it acts
            // on the item now at that position rather than the one present when the holder was
            // created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An enforced item is refused when validateEnforceTime returns false for its
                    // time and duration, or when its status is "done" in any letter case.
                    if (arrayList.get(getAdapterPosition()).isEnforce()) {
                        InspectionScheduledModel currentData = arrayList.get(getAdapterPosition());
                        if (!ValidationUtils.validateEnforceTime(currentData.getStrTime(), currentData.getStrDuration())
                                || currentData.getStrStatus().equalsIgnoreCase("done")) {
                            String msg = "You are not allowed to perform the checklist at this time.";
                            // This test runs after the default message is set, so a completed item
                            // gets the completion message even when the time check also failed.
                            if (currentData.getStrStatus().equalsIgnoreCase("done"))
                                msg = "This inspection has been completed.";
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        } else {
                            mListener.onClickChild(arrayList.get(getAdapterPosition()).getStrUUID(), arrayList.get(getAdapterPosition()).getScheduledId(),
                                    arrayList.get(getAdapterPosition()).getStrInspectionPerfomedDate(), v);
                        }
                    } else {
                        // Items without enforcement are always forwarded, whatever their status or
                        // time.
                        mListener.onClickChild(arrayList.get(getAdapterPosition()).getStrUUID(), arrayList.get(getAdapterPosition()).getScheduledId(),
                                arrayList.get(getAdapterPosition()).getStrInspectionPerfomedDate(), v);
                    }

                }
            });
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        InspectionScheduledModel currentData = arrayList.get(position);
        // The converted time must contain a space: "09:30 AM" splits into "09:30" for txtTime and
        // "AM" for txtTimeFormat. A result with no space leaves the array with one element, and
        // reading timeFormat[1] then throws ArrayIndexOutOfBoundsException.
        String time = ValidationUtils.convertTimeFormatToHours(currentData.getStrTime());
        String[] timeFormat = time.split(" ");
        holder.txtTime.setText(timeFormat[0]);
        holder.txtTimeFormat.setText(timeFormat[1]);

        boolean isEnforce = currentData.isEnforce();
        // A "done" status wins over the time check. Otherwise, a false result from
        // isStartEndTimeValidation gives the missing style and a true result gives the upcoming
        // style.
        if (currentData.getStrStatus().equalsIgnoreCase("done")) {
            CommonHelper.setLinearLayoutBackground(context, R.drawable.bg_cardview_gradient_map_v2, holder.layoutTimeBackground);
            CommonHelper.setTextViewColor(context, R.color.colorStartButton, holder.txtDate);
            CommonHelper.setTextViewColor(context, R.color.colorStartButton, holder.txtTime);
            CommonHelper.setTextViewColor(context, R.color.colorStartButton, holder.txtTimeFormat);
            CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_baseline_check_24, holder.imgStatus);
            holder.imgStatus.setColorFilter(context.getResources().getColor(R.color.colorStartButton), PorterDuff.Mode.SRC_IN);
        } else {
            if (!ValidationUtils.isStartEndTimeValidation(currentData.getStrTime(), currentData.getStrDuration())) {
                CommonHelper.setLinearLayoutBackground(context, R.drawable.bg_inspection_checklist_missing, holder.layoutTimeBackground);
                CommonHelper.setTextViewColor(context, R.color.colorNotCompleted, holder.txtDate);
                CommonHelper.setTextViewColor(context, R.color.colorNotCompleted, holder.txtTime);
                CommonHelper.setTextViewColor(context, R.color.colorNotCompleted, holder.txtTimeFormat);
                CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_baseline_close_24, holder.imgStatus);
                holder.imgStatus.setColorFilter(context.getResources().getColor(R.color.colorNotCompleted), PorterDuff.Mode.SRC_IN);
                // Missing items that are not enforced are drawn at 60% opacity.
                if (!isEnforce) {
                    holder.layoutTimeBackground.setAlpha(0.6f);
                }
            } else {
                CommonHelper.setLinearLayoutBackground(context, R.drawable.bg_inspection_checklist_upcoming, holder.layoutTimeBackground);
                CommonHelper.setTextViewColor(context, R.color.colorMailRoomDevliver, holder.txtDate);
                CommonHelper.setTextViewColor(context, R.color.colorMailRoomDevliver, holder.txtTime);
                CommonHelper.setTextViewColor(context, R.color.colorMailRoomDevliver, holder.txtTimeFormat);
                CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_baseline_arrow_back, holder.imgStatus);
                // Rotating the back-arrow drawable by 180 degrees makes it point forward.
                holder.imgStatus.setRotation(180);
                holder.imgStatus.setColorFilter(context.getResources().getColor(R.color.colorMailRoomDevliver), PorterDuff.Mode.SRC_IN);
            }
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

    public interface ChildClickListener {
        /**
         * Receives the tapped item's UUID, scheduled id and performed date, plus the view that was
         * tapped.
         */
        void onClickChild(String UUID, int scheduledId, String date, View view);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while still using
        // the parent's layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_inspection_list_days_horizontal_row, parent, false);
        return new MyViewHolder(itemView);
    }

    public InspectionListDaysHorizontalAdapter(ArrayList<InspectionScheduledModel> arrayList,
                                               ChildClickListener listener, Context context) {
        this.context = context;
        this.arrayList = arrayList;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
