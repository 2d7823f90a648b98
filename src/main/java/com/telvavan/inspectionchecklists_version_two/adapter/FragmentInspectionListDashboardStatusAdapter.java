/*
 * Shows each inspection schedule as a card with its name, equipment or space name and full path.
 * Each card also has a "times a day" summary with excluded days, a badge counting database records
 * for its UUID, and a collapsible horizontal list of its day entries. onBindViewHolder fills a
 * card from the model at its position in arrayList, while getFilter points arrayList at a subset
 * of arrayList_ofFiltered, the list given to the constructor. Clicks from the nested day adapter
 * come back through the ChildClickListener methods and go on to the ParentClick listener. The
 * expanded state is kept on the model, so a card toggled by a tap looks the same when it is bound
 * again.
 */
package com.telvavan.inspectionchecklists_version_two.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists_version_two.FragmentInspectionChecklistDashboardStatus;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentInspectionListDashboardStatusAdapter extends RecyclerView.Adapter<FragmentInspectionListDashboardStatusAdapter.MyViewHolder> implements InspectionListDaysHorizontalStatusAdapter.ChildClickListener, Filterable {

    /**
     * arrayList is the list currently shown and indexed by position; arrayList_ofFiltered keeps
     * the constructor's list so every search runs over all rows, not over the last result.
     */
    ArrayList<InspectionListModel> arrayList, arrayList_ofFiltered;
    Context context;
    /**
     * Holds the database record count of the row bound most recently; each bind overwrites it.
     */
    int count = 0;
    ParentClick mParentListener;

    @Override
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        InspectionListModel model = arrayList.get(position);
        holder.ItemName.setText(model.getStrScheduledName());
        holder.txtEquipmentName.setText(model.getStrEquipmentSpaceName());
        holder.txtTeamName.setText(model.getStrFullPathName());
        boolean is_enforce_time = false;
        // Space rows get the locations icon beside the equipment or space name, and every other
        // type gets the asset registry icon there; the path line gets the locations icon in both
        // cases.
        if (model.getStrType().equalsIgnoreCase("Space")) {
            holder.txtEquipmentName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_hs_locations), null, null, null);
            holder.txtEquipmentName.setCompoundDrawablePadding(8);
            holder.txtTeamName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_hs_locations), null, null, null);
            holder.txtTeamName.setCompoundDrawablePadding(8);
        } else {
            holder.txtEquipmentName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_hs_asset_registry_list), null, null, null);
            holder.txtEquipmentName.setCompoundDrawablePadding(8);
            holder.txtTeamName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_hs_locations), null, null, null);
            holder.txtTeamName.setCompoundDrawablePadding(8);
        }
        // Clears any end icon left on a recycled holder, so the enforce-time icon shows only when
        // this row's model asks for it.
        holder.txtCountExcludes.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        try {
            // getStrExcludeDays must hold JSON array text, whose elements are joined with commas;
            // with three day entries and ["Sat","Sun"] the summary becomes "3 times a day
            // (excludes Sat,Sun)", and an empty array gives just "3 times a day".
            JSONArray excludedays = new JSONArray(model.getStrExcludeDays());
            if (excludedays.length() > 0) {
                StringBuilder excud = new StringBuilder();
                excud.append("(excludes ");
                for (int j = 0; j < excludedays.length(); j++) {
                    if (j > 0) {
                        excud.append(",");
                    }
                    excud.append(excludedays.get(j));
                }
                excud.append(")");
                holder.txtCountExcludes.setText(model.getDays().size() + " times a day " + excud.toString());
                // In both branches the enforce-time icon and flag are set only after the JSON has
                // parsed.
                if (model.isEnforceTime()) {
                    holder.txtCountExcludes.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_inspection_list_enforce_time), null);
                    is_enforce_time = true;
                }
            } else {
                holder.txtCountExcludes.setText(model.getDays().size() + " times a day");
                if (model.isEnforceTime()) {
                    holder.txtCountExcludes.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_inspection_list_enforce_time), null);
                    is_enforce_time = true;
                }
            }
        } catch (JSONException e) {
            // When the exclude-days JSON cannot be parsed, the summary text is left untouched, the
            // enforce-time icon stays cleared and is_enforce_time stays false.
            e.printStackTrace();
        }

        // The badge shows only when the database holds more than one record for this UUID; for a
        // count of 3 it reads "3".
        count = dbHelper.getCountofUUIDData(model.getStrUUID());
        if (count > 1) {
            holder.img_info.setVisibility(View.VISIBLE);
            holder.img_info.setText(String.valueOf(count));

            // A copy is taken because the click listener may only capture an effectively final
            // local.
            boolean finalIs_enforce_time = is_enforce_time;
            holder.img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the name and summary as currently shown on the card, plus the
                    // enforce-time flag worked out above.
                    mParentListener.onChildDataInfoClicked(model.getStrUUID(), model.getScheduledId(), holder.ItemName.getText().toString(), holder.txtCountExcludes.getText().toString(), finalIs_enforce_time);
                }
            });
        } else {
            holder.img_info.setVisibility(View.GONE);
        }
        // The flag on the model decides the expanded state, so the tap handler in MyViewHolder and
        // this bind agree after a holder is recycled. The irregular layout is hidden only on
        // collapse; expanding leaves its visibility as it was.
        if (model.isFullScheduled()) {
            holder.txtShowFullScheduled.setText("Hide Full Day Schedule");
            CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_baseline_arrow_up_24, holder.imgScheduledArrow);
            holder.DaysRV.setVisibility(View.VISIBLE);
        } else {
            CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_arrow_down, holder.imgScheduledArrow);
            holder.txtShowFullScheduled.setText("Show Full Day Schedule");
            holder.DaysRV.setVisibility(View.GONE);
            holder.layoutIrregular.setVisibility(View.GONE);
        }
        // A new layout manager and day adapter are built on every bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.DaysRV.setLayoutManager(linearLayoutManager);

        holder.DaysRV.setHasFixedSize(true);
        // The day adapter gets the name and summary read back from the views, so this step must
        // come after those texts are set above.
        InspectionListDaysHorizontalStatusAdapter adapter = new InspectionListDaysHorizontalStatusAdapter(model.getDays(), this, context, holder.ItemName.getText().toString(), holder.txtCountExcludes.getText().toString());

        holder.DaysRV.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = SharedHelpers.inflate(parent, R.layout.fragment_inspection_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    public FragmentInspectionListDashboardStatusAdapter(ArrayList<InspectionListModel> arrayList, Context context, ParentClick mParentListener) {
        super();
        this.arrayList = arrayList;
        this.context = context;
        // Both list fields start as the same list object; only the filter later points arrayList
        // at a different list.
        arrayList_ofFiltered = arrayList;
        this.mParentListener = mParentListener;
    }

    @Override
    public Filter getFilter() {
        // Matching is case-insensitive against the schedule name or the equipment or space name.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                ArrayList<InspectionListModel> tempList = new ArrayList<>();
                String constraintString = constraint.toString().toLowerCase();
                // The empty test uses the untrimmed text, but matching below trims it, so a
                // constraint of only spaces becomes "" and every row matches.
                if (constraintString.equals("")) {
                    tempList.addAll(arrayList_ofFiltered);
                } else {
                    // Search the full list, not the currently shown subset
                    for (int i = 0; i < arrayList_ofFiltered.size(); i++) {
                        InspectionListModel model = arrayList_ofFiltered.get(i);
                        if (model.getStrScheduledName().toLowerCase().contains(constraint.toString().toLowerCase().trim()) ||
                                model.getStrEquipmentSpaceName().toLowerCase().contains(constraint.toString().toLowerCase().trim())) {
                            tempList.add(model);
                        }
                    }
                }
                filterResults.count = tempList.size();
                filterResults.values = tempList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list is replaced before the empty check, so with no match the list
                // goes empty at once.
                arrayList = (ArrayList<InspectionListModel>) results.values;
                int rowsCount = results.count;
                notifyDataSetChanged();
                // With zero matches the fragment's no-result text is shown. If the app-wide
                // back-pressed flag is set, the full list is restored and the text hidden again at
                // the end; otherwise the method returns with the empty list and the text left
                // visible. Any match clears that flag.
                if (!(rowsCount > 0)) {
                    FragmentInspectionChecklistDashboardStatus.txt_no_result_inspection.setVisibility(View.VISIBLE);
                    if (AppController.getInstance().isIsbackpressed()) {
                        arrayList = arrayList_ofFiltered;
                        notifyDataSetChanged();
                    } else {
                        return;
                    }
                } else {
                    AppController.getInstance().setIsbackpressed(false);
                }
                FragmentInspectionChecklistDashboardStatus.txt_no_result_inspection.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public void onClickChild(String strUUID, int schedule_id, String schedule_name, String excludes_days, String ef_time) {
        mParentListener.onChildDataUUID(strUUID, schedule_id, schedule_name, excludes_days, ef_time);
    }

    @Override
    public void onCompletedInspectionChecklist(int scheduleId, String uuid) {
        mParentListener.onCompletedInspectionChecklist(scheduleId, uuid);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView ItemName, txtCountExcludes, txtStartsIn, txtTimeDiffer, txtShowFullScheduled, txtEquipmentName, txtTeamName;
        RecyclerView DaysRV;
        TextView img_info;
        RelativeLayout layoutStartsIn;
        LinearLayout layoutStartsInRow, layoutParent, layoutTeamName, layoutTimeDifferRow, layoutEquipmentName, layoutIrregular;
        ImageView imgStartArrow, imgScheduledArrow;

        /**
         * The start-in and time-differ parts are hidden, and the team and equipment parts shown,
         * once per holder; binding never changes them.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            ItemName = itemView.findViewById(R.id.txt_inspection_scheduled_name);
            txtCountExcludes = itemView.findViewById(R.id.txt_count_exclude_days);
            txtTimeDiffer = itemView.findViewById(R.id.txt_time_differ);
            img_info = itemView.findViewById(R.id.img_info);
            txtStartsIn = itemView.findViewById(R.id.txt_starts_in);
            DaysRV = itemView.findViewById(R.id.daysRV);
            layoutStartsIn = itemView.findViewById(R.id.layout_starts_in);
            layoutStartsIn.setVisibility(View.GONE);
            layoutStartsInRow = itemView.findViewById(R.id.layout_start_in_row);
            layoutStartsInRow.setVisibility(View.GONE);

            imgStartArrow = itemView.findViewById(R.id.img_start_arrow);
            layoutIrregular = itemView.findViewById(R.id.layout_irregular);
            txtShowFullScheduled = itemView.findViewById(R.id.txt_show_full_scheduled);
            txtTeamName = itemView.findViewById(R.id.txt_team_name);
            txtTeamName.setVisibility(View.VISIBLE);
            imgScheduledArrow = itemView.findViewById(R.id.img_scheduled_arrow);
            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutTeamName = itemView.findViewById(R.id.layout_team_name);
            layoutTeamName.setVisibility(View.VISIBLE);
            layoutTimeDifferRow = itemView.findViewById(R.id.layout_time_differ_row);
            layoutTimeDifferRow.setVisibility(View.GONE);
            layoutEquipmentName = itemView.findViewById(R.id.layout_equipment_name);
            layoutEquipmentName.setVisibility(View.VISIBLE);
            txtEquipmentName = itemView.findViewById(R.id.txt_equipment_name);

            // A tap flips fullScheduled on the model at this holder's adapter position and updates
            // the arrow, label and day list directly without notifying the adapter; the stored
            // flag lets onBindViewHolder restore the same look later.
            itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
                @Override
                public void onClick(View v) {
                    if (!getOuterAdapter().arrayList.get(getAdapterPosition()).isFullScheduled()) {
                        getOuterAdapter().arrayList.get(getAdapterPosition()).setFullScheduled(true);
                        txtShowFullScheduled.setText("Hide Full Day Schedule");
                        CommonHelper.setImageDrawableFromResource(getOuterAdapter().context, R.drawable.ic_baseline_arrow_up_24, imgScheduledArrow);
                        DaysRV.setVisibility(View.VISIBLE);
                    } else {
                        getOuterAdapter().arrayList.get(getAdapterPosition()).setFullScheduled(false);
                        CommonHelper.setImageDrawableFromResource(getOuterAdapter().context, R.drawable.ic_arrow_down, imgScheduledArrow);
                        txtShowFullScheduled.setText("Show Full Day Schedule");
                        DaysRV.setVisibility(View.GONE);
                        layoutIrregular.setVisibility(View.GONE);
                    }
                }
            });

        }

        /**
         * Gives the click listener the enclosing adapter's current arrayList and context, so a tap
         * after filtering reads the filtered list.
         */
        final FragmentInspectionListDashboardStatusAdapter getOuterAdapter() {
            return FragmentInspectionListDashboardStatusAdapter.this;
        }
    }

    /**
     * onChildDataUUID and onCompletedInspectionChecklist receive the nested day adapter's events,
     * and onChildDataInfoClicked receives taps on the record count badge.
     */
    public interface ParentClick {

        void onChildDataUUID(String strUUID, int schedule_id, String schedule_name, String excludes_days, String ef_time);

        void onChildDataInfoClicked(String strUUID, int scheduleId, String schedule_name, String excludes_days, boolean enforceTime);

        void onCompletedInspectionChecklist(int scheduledId, String uuid);

    }
}
