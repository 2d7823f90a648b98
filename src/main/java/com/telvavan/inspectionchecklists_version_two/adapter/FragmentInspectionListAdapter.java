/*
 * Shows inspection schedules as rows of a RecyclerView and narrows them by search text. Each bind
 * fills a row with these parts: the title and location lines, a "times a day" line built from a
 * JSON array of excluded days, a start button styled by the time checks in ValidationUtils, and a
 * collapsible nested horizontal list of day entries. Two lists are kept: arrayList is what is
 * shown and indexed by adapter position, while arrayList_ofFiltered is the full list the filter
 * searches and restores. The expanded state lives on each model through setFullScheduled, so the
 * row click handler and onBindViewHolder agree on it after recycling. Start-button clicks and
 * nested day clicks reach ParentClick.onChildDataUUID, and the duplicate-count badge reaches
 * onChildDataInfoClicked.
 */
package com.telvavan.inspectionchecklists_version_two.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists_version_two.FragmentInspectionChecklist;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the nested adapter's ChildClickListener so day items report clicks through
 * onClickChild, and Filterable so the list can be searched.
 */
public class FragmentInspectionListAdapter extends RecyclerView.Adapter<FragmentInspectionListAdapter.MyViewHolder> implements InspectionListDaysHorizontalAdapter.ChildClickListener, Filterable {

    Context context;
    /**
     * Rows currently displayed; getItemCount, onBindViewHolder and the holder's click handlers all
     * index into this list, and publishResults replaces it.
     */
    ArrayList<InspectionListModel> arrayList;
    /**
     * Full, unfiltered row list; performFiltering searches it and publishResults falls back to it
     * when the back-press flag is set.
     */
    ArrayList<InspectionListModel> arrayList_ofFiltered;
    ParentClick mParentListener;

    /**
     * Scratch value overwritten on every bind with the number of database records that share the
     * row's UUID.
     */
    int count = 0;
    boolean isEnforce = false;

    /**
     * Adapter-wide flag that only chooses the title format; the start-button rows use the
     * per-model isStartInspectionEnabled instead.
     */
    private boolean isStartInspectionEnabled;


    //    constructor
    public FragmentInspectionListAdapter(ArrayList<InspectionListModel> arrayList, Context context, ParentClick mParentListener, boolean isStartInspectionEnabled) {
        // Both lists start as the same reference, so the displayed list and the full list are one
        // object until a filter result is published.
        this.arrayList = arrayList;
        this.context = context;
        this.mParentListener = mParentListener;
        this.arrayList_ofFiltered = arrayList;
        this.isStartInspectionEnabled = isStartInspectionEnabled;

    }

    //for click listener
    public interface ParentClick {

        /**
         * Receives the row UUID, schedule id, performed date (or whatever a nested day item
         * passes) and the view that was clicked.
         */
        public void onChildDataUUID(String strUUID, int ScheduleId, String strInspectionPerformedDate, View view);

        /**
         * From the badge click, the id and no_of_occurence slots receive the row's displayed title
         * text and its "times a day" text, not raw model values.
         */
        public void onChildDataInfoClicked(String childData, int ScheduleId, String id, String no_of_occurence, boolean isEnforce);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_inspection_list_row, parent, false);
        return new MyViewHolder(v);
    }


    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Reads from the displayed list, so positions follow the current filter result.
        final InspectionListModel listModel = arrayList.get(position);

        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        if (isStartInspectionEnabled) {
            holder.ItemName.setText(listModel.getStrScheduledName());
        } else {
            holder.ItemName.setText(listModel.getStrScheduledName() + " - " + listModel.getStrQrCode() + ")");
        }
        holder.txtEquipmentName.setText(listModel.getStrEquipmentSpaceName());

        holder.txtTeamName.setText(listModel.getStrFullPathName());

        // A "Space" row gets the location icon on the equipment line; any other type gets the
        // asset icon. The path line always gets the location icon, with an 8 px gap in both cases.
        if (listModel.getStrType().equalsIgnoreCase("Space")) {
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

        // Holders are recycled, so the right-hand icon is cleared first; otherwise a previous
        // enforced row's icon would remain.
        holder.txtCountExcludes.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        try {
            // The exclude-days value must parse as a JSON array. For example, ["Sat","Sun"] with
            // three day entries gives "3 times a day (excludes Sat,Sun)". If parsing fails, the
            // whole start-button block below is skipped too.
            JSONArray array = new JSONArray(listModel.getStrExcludeDays());
            if (array.length() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("(excludes ");
                for (int i = 0; i < array.length(); i++) {
                    if (i > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(array.get(i));
                }
                stringBuilder.append(")");
                // The leading number is the size of the model's day list, not a value taken from
                // the JSON.
                holder.txtCountExcludes.setText(listModel.getDays().size() + " times a day " + stringBuilder.toString());


                // The enforce-time icon, cleared above, is set only for enforced rows.
                if (listModel.isEnforceTime()) {
                    holder.txtCountExcludes.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_inspection_list_enforce_time), null);

                }

            } else {
                holder.txtCountExcludes.setText(listModel.getDays().size() + " times a day");
                if (listModel.isEnforceTime()) {
                    holder.txtCountExcludes.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_inspection_list_enforce_time), null);
                }
            }

            // Per-row flag; when it is false, both the start row and the time-difference row are
            // hidden and the button keeps whatever style the holder last had.
            if (listModel.isStartInspectionEnabled()) {
                holder.layoutStartsInRow.setVisibility(View.VISIBLE);
                holder.layoutTimeDifferRow.setVisibility(View.VISIBLE);
                // The same ValidationUtils call with false fills the time-difference line, while
                // with true it supplies the button text for enforced rows.
                holder.txtTimeDiffer.setText(ValidationUtils.convertTimeFormat(listModel.getStrStartsAt(), listModel.getStrDuration(), false));

                // Across all branches the button gets the muted background and the time text only
                // when the row has enforce time and either this check or validateEnforceTime
                // returns false; every other case gets the gradient "Start <hours> Inspection"
                // style.
                if (ValidationUtils.convertTimeFormatToStartInspection(listModel.getStrStartsAt(), listModel.getStrDuration())) {
                    if (ValidationUtils.validateEnforceTime(listModel.getStrStartsAt(), listModel.getStrDuration())) {
                        holder.layoutStartsIn.setBackground(context.getResources().getDrawable(R.drawable.bg_cardview_gradient_v2));
                        String startInspection = ValidationUtils.convertTimeFormatToHours(listModel.getStrStartsAt());
                        holder.txtStartsIn.setText("Start " + startInspection + " Inspection");
                        holder.txtStartsIn.setTextColor(context.getResources().getColor(R.color.color_white));
                        holder.imgStartArrow.setColorFilter(context.getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_IN);

                    } else if (listModel.isEnforceTime()) {
                        holder.layoutStartsIn.setBackground(context.getResources().getDrawable(R.drawable.bg_start_inspection_checklist));
                        holder.txtStartsIn.setText(ValidationUtils.convertTimeFormat(listModel.getStrStartsAt(), listModel.getStrDuration(), true));
                        holder.txtStartsIn.setTextColor(context.getResources().getColor(R.color.colorStartInspection));
                        holder.imgStartArrow.setColorFilter(context.getResources().getColor(R.color.colorStartInspection), PorterDuff.Mode.SRC_IN);
                    } else {
                        holder.layoutStartsIn.setBackground(context.getResources().getDrawable(R.drawable.bg_cardview_gradient_v2));
                        String startInspection = ValidationUtils.convertTimeFormatToHours(listModel.getStrStartsAt());
                        holder.txtStartsIn.setText("Start " + startInspection + " Inspection");
                        holder.txtStartsIn.setTextColor(context.getResources().getColor(R.color.color_white));
                        holder.imgStartArrow.setColorFilter(context.getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_IN);
                    }

                } else {
                    if (listModel.isEnforceTime()) {
                        holder.layoutStartsIn.setBackground(context.getResources().getDrawable(R.drawable.bg_start_inspection_checklist));
                        holder.txtStartsIn.setText(ValidationUtils.convertTimeFormat(listModel.getStrStartsAt(), listModel.getStrDuration(), true));
                        holder.txtStartsIn.setTextColor(context.getResources().getColor(R.color.colorStartInspection));
                        holder.imgStartArrow.setColorFilter(context.getResources().getColor(R.color.colorStartInspection), PorterDuff.Mode.SRC_IN);
                    } else {
                        holder.layoutStartsIn.setBackground(context.getResources().getDrawable(R.drawable.bg_cardview_gradient_v2));
                        String startInspection = ValidationUtils.convertTimeFormatToHours(listModel.getStrStartsAt());
                        holder.txtStartsIn.setText("Start " + startInspection + " Inspection");
                        holder.txtStartsIn.setTextColor(context.getResources().getColor(R.color.color_white));
                        holder.imgStartArrow.setColorFilter(context.getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_IN);
                    }

                }

            } else {
                holder.layoutStartsInRow.setVisibility(View.GONE);
                holder.layoutTimeDifferRow.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            // A parse failure leaves the count text, icon and start-button views as they were on
            // the recycled holder.
            e.printStackTrace();
        }


        //        for set Days horizontally
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                null, RecyclerView.HORIZONTAL, false);
        holder.DaysRV.setLayoutManager(layoutManager);
        holder.DaysRV.setHasFixedSize(true);
        // A new nested adapter is built on every bind with this adapter as its click listener, so
        // day clicks flow to onClickChild.
        RecyclerView.Adapter daysHorizontalAdapter = new InspectionListDaysHorizontalAdapter(listModel.getDays(), this, context);

        // The view cache is sized to the number of days so every day item view of the row can stay
        // cached.
        holder.DaysRV.setItemViewCacheSize(listModel.getDays().size());
        holder.DaysRV.setAdapter(daysHorizontalAdapter);

        daysHorizontalAdapter.notifyDataSetChanged();

        // Reset before the loop because the loop below can only show the warning, never hide it,
        // and the holder may carry state from another row.
        holder.layoutIrregular.setVisibility(View.GONE);
        // Restores the expanded or collapsed state that the row click stored on the model.
        if (listModel.isFullScheduled()) {
            holder.txtShowFullScheduled.setText("Hide Full Day Schedule");
            CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_baseline_arrow_up_24, holder.imgScheduledArrow);
            holder.DaysRV.setVisibility(View.VISIBLE);
            for (int i = 0; i < listModel.getDays().size(); i++) {
                // The irregular warning shows if any day fails isStartEndTimeValidation while the
                // work order status is not "done" and the device is online.
                if (!ValidationUtils.isStartEndTimeValidation(listModel.getDays().get(i).getStrTime(), listModel.getDays().get(i).getStrDuration())
                        && !listModel.getStrWOStatus().equalsIgnoreCase("done")
                        && Utils.isOnline(context)) {
                    holder.layoutIrregular.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.txtShowFullScheduled.setText("Show Full Day Schedule");
            CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_arrow_down, holder.imgScheduledArrow);
            holder.DaysRV.setVisibility(View.GONE);
        }


//        for child info

        count = databaseHelper.getCountofUUIDData(listModel.getStrUUID());

        // The badge appears only for two or more records with the same UUID; the else branch
        // clears the listener so a recycled holder keeps no stale callback.
        if (count > 1) {
            holder.img_info.setVisibility(View.VISIBLE);
            holder.img_info.setText(String.valueOf(count));

            boolean finalIsEnforce = isEnforce;
            holder.img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Title and count texts are read from the views at click time, so they match
                    // what the row currently displays.
                    mParentListener.onChildDataInfoClicked(listModel.getStrUUID(), listModel.getScheduledId(), holder.ItemName.getText().toString(), holder.txtCountExcludes.getText().toString(), finalIsEnforce);
                }
            });
        } else {
            holder.img_info.setVisibility(View.GONE);
            holder.img_info.setOnClickListener(null);
        }
    }


    @Override
    public int getItemCount() {
        // Counts the displayed list, which shrinks after a filter.
        return arrayList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is returned on each call; Android runs performFiltering on a worker thread
        // and publishResults on the main thread.
        return new Filter() {


            @Override
            public FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();
                ArrayList<InspectionListModel> filteredList = new ArrayList<>();

                // An empty search returns the full list. Matching trims the text, so
                // whitespace-only input becomes "" and, since contains("") is true, also matches
                // every row.
                String searchstring = constraint.toString().toLowerCase();

                if (searchstring.equals("")) {
                    filteredList.addAll(arrayList_ofFiltered);
                } else {
                    // The search runs over the full list kept in arrayList_ofFiltered, so both
                    // narrowing and widening the text find every match.
                    for (int i = 0; i < arrayList_ofFiltered.size(); i++) {
                        InspectionListModel obj = arrayList_ofFiltered.get(i);
                        // Case-insensitive substring match on the schedule name, then on the
                        // equipment or space name; the else-if keeps a row that matches both from
                        // being added twice.
                        if (obj.getStrScheduledName().toLowerCase().contains(constraint.toString().toLowerCase().trim())) {
                            filteredList.add(obj);
                        } else if (obj.getStrEquipmentSpaceName().toLowerCase().contains(constraint.toString().toLowerCase().trim())) {
                            filteredList.add(obj);
                        }
                    }
                }


                results.count = filteredList.size();
                results.values = filteredList;
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {


                // Swaps the displayed list for the result and redraws all rows.
                arrayList = (ArrayList<InspectionListModel>) results.values;
                int size = results.count;
                notifyDataSetChanged();
                if (size > 0) {

                    // A non-empty result clears the shared back-press flag and hides the
                    // fragment's static no-results view.
                    AppController.getInstance().setIsbackpressed(false);
                    FragmentInspectionChecklist.txt_no_result_inspection.setVisibility(View.GONE);
                } else {
                    FragmentInspectionChecklist.txt_no_result_inspection.setVisibility(View.VISIBLE);
                    // With no match, the no-results view is shown unless the back-press flag is
                    // set. In that case the full list is restored and the message is hidden again.
                    if (AppController.getInstance().isIsbackpressed()) {
                        arrayList = arrayList_ofFiltered;
                        notifyDataSetChanged();
                        FragmentInspectionChecklist.txt_no_result_inspection.setVisibility(View.GONE);
                    }
                }
            }
        };
    }


//    declare customized views
    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * A TextView used as the badge that shows the duplicate-UUID count.
         */
        TextView img_info;
        TextView ItemName, txtCountExcludes;
        RecyclerView DaysRV;
        LinearLayout layoutStartsInRow, layoutTimeDifferRow;
        TextView txtTimeDiffer;
        TextView txtStartsIn;
        RelativeLayout layoutStartsIn;
        TextView txtShowFullScheduled;
        ImageView imgStartArrow;
        TextView txtTeamName;
        LinearLayout layoutParent;
        LinearLayout layoutIrregular;
        ImageView imgScheduledArrow;
        LinearLayout layoutTeamName, layoutEquipmentName;
        TextView txtEquipmentName;

        /**
         * Views are looked up and listeners attached once per holder; each listener reads
         * getAdapterPosition at click time, so a recycled holder acts on the row it currently
         * shows.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            img_info = itemView.findViewById(R.id.img_info);
            ItemName = itemView.findViewById(R.id.txt_inspection_scheduled_name);
            txtCountExcludes = itemView.findViewById(R.id.txt_count_exclude_days);
            txtTimeDiffer = itemView.findViewById(R.id.txt_time_differ);
            txtStartsIn = itemView.findViewById(R.id.txt_starts_in);
            DaysRV = itemView.findViewById(R.id.daysRV);
            layoutStartsIn = itemView.findViewById(R.id.layout_starts_in);
            imgStartArrow = itemView.findViewById(R.id.img_start_arrow);
            layoutIrregular = itemView.findViewById(R.id.layout_irregular);
            txtShowFullScheduled = itemView.findViewById(R.id.txt_show_full_scheduled);
            txtTeamName = itemView.findViewById(R.id.txt_team_name);
            imgScheduledArrow = itemView.findViewById(R.id.img_scheduled_arrow);
            layoutParent = itemView.findViewById(R.id.layout_parent);
            layoutStartsInRow = itemView.findViewById(R.id.layout_start_in_row);
            layoutTimeDifferRow = itemView.findViewById(R.id.layout_time_differ_row);


            txtTeamName = itemView.findViewById(R.id.txt_team_name);
            // The team and equipment lines and their containers are forced visible for every row.
            txtTeamName.setVisibility(View.VISIBLE);

            layoutTeamName = itemView.findViewById(R.id.layout_team_name);
            layoutTeamName.setVisibility(View.VISIBLE);

            layoutEquipmentName = itemView.findViewById(R.id.layout_equipment_name);
            layoutEquipmentName.setVisibility(View.VISIBLE);
            txtEquipmentName = itemView.findViewById(R.id.txt_equipment_name);


            // Row click toggles isFullScheduled on the model so later binds keep the state, and it
            // updates this holder's views directly without notifying the adapter.
            itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
                @Override
                public void onClick(View view) {

                    if (!arrayList.get(getAdapterPosition()).isFullScheduled()) {
                        arrayList.get(getAdapterPosition()).setFullScheduled(true);
                        txtShowFullScheduled.setText("Hide Full Day Schedule");
                        CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_baseline_arrow_up_24, imgScheduledArrow);
                        DaysRV.setVisibility(View.VISIBLE);
                        // Applies the same irregular-time rule as onBindViewHolder, except that
                        // when offline the warning is explicitly hidden.
                        for (int i = 0; i < arrayList.get(getAdapterPosition()).getDays().size(); i++) {
                            InspectionListModel listModel = arrayList.get(getAdapterPosition());

                            if (!ValidationUtils.isStartEndTimeValidation(listModel.getDays().get(i).getStrTime(), listModel.getDays().get(i).getStrDuration())
                                    && !listModel.getStrWOStatus().equalsIgnoreCase("done")
                            ) {
                                if (Utils.isOnline(context)) {
                                    layoutIrregular.setVisibility(View.VISIBLE);
                                } else {
                                    layoutIrregular.setVisibility(View.GONE);
                                }
                            }
                        }


                    } else {
                        // Collapsing hides both the day list and the irregular warning.
                        arrayList.get(getAdapterPosition()).setFullScheduled(false);
                        CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_arrow_down, imgScheduledArrow);
                        txtShowFullScheduled.setText("Show Full Day Schedule");
                        DaysRV.setVisibility(View.GONE);
                        layoutIrregular.setVisibility(View.GONE);
                    }
                }
            });


            layoutStartsIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Only enforced rows are gated. They are refused with a toast when
                    // validateEnforceTime fails or the work order is "done", and all other rows
                    // pass straight through.
                    if (arrayList.get(getAdapterPosition()).isEnforceTime()) {
                        InspectionListModel listModel = arrayList.get(getAdapterPosition());
                        if (!ValidationUtils.validateEnforceTime(listModel.getStrStartsAt(), listModel.getStrDuration()) || listModel.getStrWOStatus().equalsIgnoreCase("done")
                        ) {
                            Toast.makeText(context, "You are not allowed to perform the checklist at this time.", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // getAdapterPosition() returns NO_POSITION (-1) while an update is pending.
                    // Such clicks are ignored above.
                    mParentListener.onChildDataUUID(arrayList.get(getAdapterPosition()).getStrUUID(), arrayList.get(getAdapterPosition()).getScheduledId(), arrayList.get(getAdapterPosition()).getStrInspectionPerformedDate(), view);
                }
            });

        }
    }


//    click listener
    @Override
    public void onClickChild(String childData, int ScheduleId, String id, View view) {
        // Forwards nested day-item clicks unchanged to the parent listener.
        mParentListener.onChildDataUUID(childData, ScheduleId, id, view);
    }

}
