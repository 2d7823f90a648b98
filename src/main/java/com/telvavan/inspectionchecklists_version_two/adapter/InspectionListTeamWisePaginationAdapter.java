/*
 * Shows scheduled inspections as rows in a RecyclerView, one per InspectionListModel, with each
 * row holding its own horizontal RecyclerView of day entries and an optional progress row at the
 * end while more items load. Callers add items with add/addAll and switch the progress row with
 * addLoadingFooter/removeLoadingFooter, which keeps getItemCount and getItemViewType in step
 * through the isLoadingAdded flag. Text search runs through getFilter over the full list and swaps
 * in the matches as the shown list. Clicks from the nested day adapters and from each row's count
 * badge are passed on to the ParentClick listener given at construction.
 */
package com.telvavan.inspectionchecklists_version_two.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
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
import com.telvavan.inspectionchecklists_version_two.model.InspectionScheduledModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the day adapter's ChildClickListener so that each nested day list can be given this
 * adapter as its listener, which forwards those clicks to mParentListener.
 */
public class InspectionListTeamWisePaginationAdapter extends RecyclerView.Adapter implements InspectionListDaysHorizontalStatusAdapter.ChildClickListener, Filterable {
    /**
     * View type for a model row; LOADING is reported only for the index just past the last model,
     * and only while isLoadingAdded is set.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    Context context;
    /**
     * The list the RecyclerView shows, indexed directly by adapter position; publishResults
     * replaces it with the filter result.
     */
    ArrayList<InspectionListModel> arrayList;
    /**
     * The list that performFiltering searches. It only becomes a separate object from arrayList
     * after a non-empty query has been published.
     */
    ArrayList<InspectionListModel> arrayList_ofFiltered;
    DatabaseHelper helper;
    ParentClick mParentListener;
    private boolean isLoadingAdded = false;

    /**
     * Overwritten on every bind with the child count of the row being bound, and read only within
     * that same bind.
     */
    int count = 0;

    // Constructor to InspectionListTeamWisePaginationAdapter
    public InspectionListTeamWisePaginationAdapter(Context context, ParentClick mParentListener) {
        this.context = context;
        this.mParentListener = mParentListener;
        arrayList = new ArrayList<>();
        // Until a non-empty query is published, both fields hold the same list, so items added for
        // display are also searchable.
        arrayList_ofFiltered = arrayList;
        helper = new DatabaseHelper(context);
    }

    /**
     * Passes a pattern with a single "s" to CommonHelper.formatCurrentDate, so seconds are not
     * padded: 7 seconds prints as "7", not "07".
     */
    private String getCurrentInDateTime() {
        return CommonHelper.formatCurrentDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                // Marks each row holder as not recyclable, so it is not handed to another position
                // from the recycled pool; views set only in some cases during binding (the count
                // badge, the enforce icon) are therefore not carried over from another model.
                viewHolder.setIsRecyclable(false);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.lazy_load_progress_bar, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.fragment_inspection_list_team_wise_row, parent, false);
        viewHolder = new OrderVH(v1);
        return viewHolder;
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "UseCompatTextViewDrawableApis"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Creates a new DatabaseHelper on each bind and uses it below for the child count, in
        // place of the field created in the constructor.
        DatabaseHelper helper = new DatabaseHelper(context);
        // model is null for the footer row. The null checks that follow leave isEnforce false in
        // that case and when the day list is null or empty.
        final InspectionListModel model = getItemViewType(position) == ITEM ? arrayList.get(position) : null;
        //check enforce or not from days array
        boolean isEnforce = false;
        if (model != null) {
            if (model.getDays() != null) {
                if (model.getDays().size() > 0) {
                    // Only the first day entry's flag decides whether the whole row shows the
                    // enforce icon.
                    isEnforce = model.getDays().get(0).isEnforce();
                }
            }
        }
        switch (getItemViewType(position)) {
            case ITEM:
                final OrderVH viewHolder1 = (OrderVH) holder;
                //bind data to ui
                viewHolder1.ItemName.setText(model.getStrScheduledName());
                viewHolder1.txtEquipmentName.setText(model.getStrEquipmentSpaceName());
                viewHolder1.txtTeamName.setText(model.getStrFullPathName());
                //set drawable left text view for team and equipment name
                if (model.getStrType().equalsIgnoreCase("Space")) {
                    viewHolder1.txtEquipmentName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_hs_locations), null, null, null);
                    viewHolder1.txtEquipmentName.setCompoundDrawablePadding(8);
                    viewHolder1.txtTeamName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.context, R.drawable.ic_hs_locations), null, null, null);
                    viewHolder1.txtTeamName.setCompoundDrawablePadding(8);
                } else {
                    viewHolder1.txtEquipmentName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_hs_asset_registry_list), null, null, null);
                    viewHolder1.txtEquipmentName.setCompoundDrawablePadding(8);
                    viewHolder1.txtTeamName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this.context, R.drawable.ic_hs_locations), null, null, null);
                    viewHolder1.txtTeamName.setCompoundDrawablePadding(8);
                }
                boolean enforced;
                try {
                    // The exclude-days string is parsed as a JSON array, and each element is
                    // appended by its string form, joined with commas.
                    JSONArray Arr = new JSONArray(model.getStrExcludeDays());
                    if (Arr.length() > 0) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("(excludes ");
                        for (int i = 0; i < Arr.length(); i++) {
                            if (i > 0) {
                                sb.append(",");
                            }
                            sb.append(Arr.get(i));
                        }
                        sb.append(")");
                        // With 3 day entries and ["Sat","Sun"], this shows "3 times a day
                        // (excludes Sat,Sun)".
                        viewHolder1.txtCountExcludes.setText(model.getDays().size() + " times a day " + sb.toString());
                        if (isEnforce) {
                            viewHolder1.txtCountExcludes.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this.context, R.drawable.ic_hs_inspection_list_enforce_time), null);
                            enforced = true;
                        } else {
                            enforced = false;
                        }
                    } else {
                        viewHolder1.txtCountExcludes.setText(model.getDays().size() + " times a day");
                        if (isEnforce) {
                            viewHolder1.txtCountExcludes.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this.context, R.drawable.ic_hs_inspection_list_enforce_time), null);
                            enforced = true;
                        } else {
                            enforced = false;
                        }
                    }
                } catch (JSONException e) {
                    enforced = false;
                    e.printStackTrace();
                }
                // The child count is computed from the day list and the model UUID. The badge is
                // made visible only when it is above 1; otherwise its visibility is left as
                // inflated.
                count = helper.getTotalChildCountInList(model.getDays(), model.getStrUUID());
                if (count > 1) {
                    //show my icon button
                    viewHolder1.img_info.setVisibility(View.VISIBLE);
                    viewHolder1.img_info.setText(String.valueOf(count));
                    // A final copy is taken so the anonymous listener can capture it; the badge
                    // callback receives it as a boolean.
                    final boolean finalIsEnforce = enforced;
                    viewHolder1.img_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The labels are read from the views at click time, so they carry the
                            // texts set earlier in this bind.
                            mParentListener.onChildDataInfoClicked(model.getStrUUID(), model.getScheduledId(), viewHolder1.ItemName.getText().toString(), viewHolder1.txtCountExcludes.getText().toString(), finalIsEnforce);
                        }
                    });
                }
                //check irregular or not
                if (checkIrregularInspection(model.getDays())) {
                    viewHolder1.layoutIrregular.setVisibility(View.VISIBLE);
                } else {
                    viewHolder1.layoutIrregular.setVisibility(View.GONE);
                }
                LinearLayoutManager llm = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                viewHolder1.DaysRV.setLayoutManager(llm);
                viewHolder1.DaysRV.setHasFixedSize(true);
                // The nested adapter receives the name and exclude texts read back from the views,
                // so this must stay after the text binding above.
                InspectionListDaysHorizontalStatusAdapter adapter = new InspectionListDaysHorizontalStatusAdapter(model.getDays(), this, context, viewHolder1.ItemName.getText().toString(), viewHolder1.txtCountExcludes.getText().toString());
                viewHolder1.DaysRV.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            case LOADING:
//                Do nothing
                break;
        }
    }

    /**
     * Returns true as soon as one entry's status equals "Missed" ignoring case. An empty list
     * gives false.
     */
    private boolean checkIrregularInspection(ArrayList<InspectionScheduledModel> days) {
        boolean isRegular = false;
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getStrStatus().equalsIgnoreCase("Missed")) {
                isRegular = true;
                break;
            }
        }
        return isRegular;
    }


    @Override
    public int getItemCount() {
        // With 10 models and the footer flag set, the count is 11, and position 10 is the progress
        // row.
        return arrayList == null ? 0 : arrayList.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // While the loading footer flag is set, the extra row after the last model reports
        // LOADING and is bound as the progress row.
        return (position == arrayList.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    public boolean isEmpty() {
        return arrayList == null || arrayList.isEmpty();
    }


    public void add(InspectionListModel mc) {
        arrayList.add(mc);
        // While no filter is active both fields point at the same list object, and an empty query
        // hands that same list back. After a filter has run, the item goes into both lists.
        if (arrayList_ofFiltered != arrayList) {
            arrayList_ofFiltered.add(mc);
        }
        // The new model goes in at index size-1. If the footer is showing, it stays after it, one
        // position further down.
        notifyItemInserted(arrayList.size() - 1);
    }

    /**
     * Each item goes through add, so there is one insert notification per item; an empty list
     * changes nothing.
     */
    public void addAll(ArrayList<InspectionListModel> mcList) {
        for (InspectionListModel mc : mcList) {
            add(mc);
        }
    }

    /**
     * Removes only from the shown list. While both fields are the same object, this also removes
     * it from the searched list. A model that is not found (by equals) is ignored.
     */
    public void remove(InspectionListModel city) {
        int position = arrayList.indexOf(city);
        if (position > -1) {
            arrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The footer row is removed first. Rows are then removed one at a time from the front, so
        // each removal notifies its own position (always 0).
        removeLoadingFooter();
        // getItemCount is checked after the footer has been removed, so the loop stops once no
        // model rows remain.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Sets the flag and notifies the footer row inserted after the last model.
     */
    public void addLoadingFooter() {
        // The flag guard stops a second footer from being notified when this is called twice.
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            notifyItemInserted(arrayList.size());
        }
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            // The flag is cleared before notifying, so the count the RecyclerView reads afterwards
            // already excludes the row at index arrayList.size().
            isLoadingAdded = false;
            notifyItemRemoved(arrayList.size());
        }
    }

    /**
     * Indexes the shown list directly. The footer position is one past its end.
     */
    public InspectionListModel getItem(int position) {
        return arrayList.get(position);
    }

    //click Child
    @Override
    public void onClickChild(String strUUID, int scheduled_id, String inspectionName, String excludeDays, String isEnforced) {
        mParentListener.onChildDataUUID(strUUID, scheduled_id, inspectionName, excludeDays, isEnforced);
    }

    @Override
    public void onCompletedInspectionChecklist(int itemPosition, String strTaskUUID) {
        mParentListener.onCompletedInspectionChecklist(itemPosition, strTaskUUID);
    }

    /**
     * Holder for the progress row; binding does nothing with it.
     */
    public static class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter. As with any Android Filter, performFiltering runs on a
        // worker thread and publishResults on the main thread.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<InspectionListModel> resultList;
                if (charString.isEmpty()) {
                    // An empty query returns the searched list object itself, so after publishing,
                    // both fields are the same object again and add goes back to a single insert.
                    resultList = arrayList_ofFiltered;
                } else {
                    ArrayList<InspectionListModel> filteredList = new ArrayList<>();
                    for (InspectionListModel row : arrayList_ofFiltered) {
                        // match on scheduled name or equipment/space name
                        if (row.getStrScheduledName().toLowerCase().contains(charString.toLowerCase()) || row.getStrEquipmentSpaceName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    resultList = filteredList;
                }

                // The shown list is replaced only in publishResults.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The result replaces the shown list and the whole list is redrawn. The footer
                // flag is cleared in both branches, so a previously shown progress row disappears.
                arrayList = (ArrayList<InspectionListModel>) results.values;
                if (arrayList.size() == 0) {
                    isLoadingAdded = false;
                    notifyDataSetChanged();
                    // When nothing matches, the dashboard's shared no-result text is shown. Any
                    // result drops the loading footer flag, so no footer row follows the matches.
                    FragmentInspectionChecklistDashboardStatus.txt_no_result_inspection.setVisibility(View.VISIBLE);
                } else {
                    FragmentInspectionChecklistDashboardStatus.txt_no_result_inspection.setVisibility(View.GONE);
                    isLoadingAdded = false;
                    notifyDataSetChanged();
                }

            }
        };
    }

    /**
     * Callbacks to the screen: opening a child entry, tapping the count badge of a row with more
     * than one child, and completing a checklist from a nested day list.
     */
    public interface ParentClick {
        void onChildDataUUID(String InspectionUUID, int InspectionId, String inspectionName, String excludes, String isEnforced);

        void onChildDataInfoClicked(String strUUID, int scheduledId, String inspectionName, String excludeDays, boolean enforced);

        void onCompletedInspectionChecklist(int itemPosition, String strTaskUUID);
    }

    /**
     * Holds the views of one inspection row and sets their fixed visibility once, when the holder
     * is created.
     */
    public class OrderVH extends RecyclerView.ViewHolder {
        TextView ItemName, txtCountExcludes, txtTimeDiffer, img_info, txtStartsIn, txtShowFullScheduled, txtTeamName, txtEquipmentName;
        RecyclerView DaysRV;
        RelativeLayout layoutStartsIn;
        LinearLayout layoutStartsInRow, layoutParent, layoutIrregular, layoutTeamName, layoutEquipmentName, layoutTimeDifferRow;
        ImageView imgStartArrow, imgScheduledArrow;

        public OrderVH(View itemView) {
            super(itemView);
            ItemName = itemView.findViewById(R.id.txt_inspection_scheduled_name);
            txtCountExcludes = itemView.findViewById(R.id.txt_count_exclude_days);
            txtTimeDiffer = itemView.findViewById(R.id.txt_time_differ);
            img_info = itemView.findViewById(R.id.img_info);
            txtStartsIn = itemView.findViewById(R.id.txt_starts_in);
            DaysRV = itemView.findViewById(R.id.daysRV);
            layoutStartsIn = itemView.findViewById(R.id.layout_starts_in);
            // The starts-in parts, the time-difference row, the scheduled arrow and the
            // full-schedule text are hidden here. The team, equipment and day-list views are
            // shown. Binding never changes these.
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
            DaysRV.setVisibility(View.VISIBLE);
            imgScheduledArrow.setVisibility(View.GONE);
            txtShowFullScheduled.setVisibility(View.GONE);
        }
    }
}
