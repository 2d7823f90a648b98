/*
 * Offers a PPM filter screen with three option groups, each a DataListvalue list with a selected
 * flag: schedule (chip group "C"), priority ("P") and performer, kept in statusList ("S"). Tapping
 * an option toggles it, keeps at most one option selected per group, and mirrors the selection as
 * ChipData entries in chipDataList. Those entries are shown in a flexbox RecyclerView, and
 * removing a chip routes back through the same toggle. Apply turns chipDataList into a
 * query-string fragment and returns it as the "filter_condition" extra; reset rebuilds every list
 * from scratch.
 */
package com.telvavan.ppm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.adapter.ByCategoryAdapter;
import com.telvavan.helpdesktickets.adapter.ByPriorityAdapter;
import com.telvavan.helpdesktickets.adapter.ByStatusAdapter;
import com.telvavan.helpdesktickets.adapter.ChipAdapter;
import com.telvavan.helpdesktickets.model.ChipData;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.settings.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PPMFilterActivity extends BaseActivity implements ByCategoryAdapter.CategorySelectOptionClick, ByPriorityAdapter.PrioritySelectionOption
, ByStatusAdapter.StatusSelectionOption, ChipAdapter.OnChipDataRemove {
    RecyclerView recyclerView;
    TextView txtResetFilter;
    Context mcontext;
    ChipAdapter chipAdapter;
    /**
     * Source of truth for the apply step; each entry pairs an option name with its group letter
     * "C", "P" or "S".
     */
    List<ChipData> chipDataList = new ArrayList<>();
    ChipGroup chipGroup;
    /**
     * A single Chip instance, created once and reused by chipGroupDataAdd for every entry.
     */
    Chip chip;
    RecyclerView categoryRecyclerView, priorityRecyclerView, statusRecyclerView;
    TextView categoryTextView, priorityTextView, statusTextView;
    List<DataListvalue> categoryList = new ArrayList<>();
    List<DataListvalue> priorityList = new ArrayList<>();
    List<DataListvalue> statusList = new ArrayList<>();
    ByCategoryAdapter byCategoryAdapter;
    ByPriorityAdapter byPriorityAdapter;
    ByStatusAdapter byStatusAdapter;
    /**
     * Expanded/collapsed state of each group's list; all groups start expanded.
     */
    boolean categoryVisible = true, priorityVisible = true, statusVisible = true;

    /**
     * -1 is Activity.RESULT_OK, so the caller receives the filter string in the result Intent's
     * extras.
     */
    private void FilterConditionResult(String filterString) {
        Intent intent = new Intent();
        intent.putExtra("filter_condition", filterString);
        setResult(-1, intent);
        finish();
    }

    /**
     * Appends to the current lists, so calling it twice on the same lists duplicates every option.
     * Reset avoids this by replacing the lists first. Ids restart at 1 within each group.
     */
    public void addListValue() {
        CommonHelper.addDataListValue("All", 1, false, categoryList);
        CommonHelper.addDataListValue("Daily", 2, false, categoryList);
        CommonHelper.addDataListValue("Weekly", 3, false, categoryList);
        CommonHelper.addDataListValue("Monthly", 4, false, categoryList);

        CommonHelper.addDataListValue("Internal", 1, false, statusList);
        CommonHelper.addDataListValue("Vendor", 2, false, statusList);

        CommonHelper.addDataListValue("Normal", 1, false, priorityList);
        CommonHelper.addDataListValue("High", 2, false, priorityList);
    }

    /**
     * This method created to set data for category adapter and set adapter of Category recyclerview
     */
    public void setCategoryDataToAdapter() {
        byCategoryAdapter = new ByCategoryAdapter(mcontext, categoryList, this, false);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, categoryRecyclerView);
        categoryRecyclerView.setAdapter(byCategoryAdapter);
        byCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * This method created to set data for Priority adapter and set adapter of priority recyclerview
     */
    public void setPriorityDataToAdapter() {
        byPriorityAdapter = new ByPriorityAdapter(mcontext, priorityList, this, false);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, priorityRecyclerView);
        priorityRecyclerView.setAdapter(byPriorityAdapter);
        byPriorityAdapter.notifyDataSetChanged();
    }

    /**
     * This method created to set data for status adapter and set adapter of status recyclerview
     */
    public void setStatusDataToAdapter() {
        byStatusAdapter = new ByStatusAdapter(mcontext, statusList, this, true);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, statusRecyclerView);
        statusRecyclerView.setAdapter(byStatusAdapter);
        byStatusAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_ppm_filter);

        mcontext = PPMFilterActivity.this;
        chip = new Chip(mcontext, null);

        init();
        addListValue();

        setCategoryDataToAdapter();
        setStatusDataToAdapter();
        setPriorityDataToAdapter();

        recyclerView = findViewById(R.id.rcv);

        categoryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header taps toggle between GONE and VISIBLE and flip the flag that records which
                // state is current.
                if (categoryVisible) {
                    categoryRecyclerView.setVisibility(View.GONE);
                    categoryVisible = false;
                } else {
                    categoryRecyclerView.setVisibility(View.VISIBLE);
                    categoryVisible = true;
                }
            }
        });

        priorityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (priorityVisible) {
                    priorityRecyclerView.setVisibility(View.GONE);
                    priorityVisible = false;
                } else {
                    priorityRecyclerView.setVisibility(View.VISIBLE);
                    priorityVisible = true;
                }
            }
        });

        statusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (statusVisible) {
                    statusRecyclerView.setVisibility(View.GONE);
                    statusVisible = false;
                } else {
                    statusRecyclerView.setVisibility(View.VISIBLE);
                    statusVisible = true;
                }
            }
        });

        txtResetFilter = findViewById(R.id.txt_reset_filter);
        txtResetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fresh lists replace the old ones, so addListValue repopulates them without
                // duplicates and every option starts unselected.
                categoryList = new ArrayList<>();
                priorityList = new ArrayList<>();
                statusList = new ArrayList<>();
                chipDataList = new ArrayList<>();

                addListValue();

                setCategoryDataToAdapter();
                setStatusDataToAdapter();
                setPriorityDataToAdapter();

                chipDataList.clear();
                // On the now-empty chip list nothing is removed; the call only takes the size-zero
                // branch that hides the chip list and the reset link.
                removeChipDataToAdapter(0);
            }
        });

        Button applyFilter = findViewById(R.id.btn_apply_filter);
        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filterString = "", result = "";
                // Example: chips C Weekly, P High, S Vendor give
                // "&by_schedule=Weekly&by_priority=2&performed_by=by_vendor". Any priority other
                // than "Normal" maps to "2", and any performer other than "Internal" maps to
                // "by_vendor".
                for (int i = 0; i < chipDataList.size(); i++) {
                    if (chipDataList.get(i).getGroupname().equalsIgnoreCase("C")) {
                        result = chipDataList.get(i).getName();
                        // "All" adds no by_schedule term, so a selection of only All leaves
                        // filterString empty and triggers the toast.
                        if (!result.equalsIgnoreCase("all")) {
                            filterString = filterString + "&by_schedule=" + result;
                        }
                    } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("P")) {
                        result = chipDataList.get(i).getName().equalsIgnoreCase("Normal") ? "1" : "2";
                        filterString = filterString + "&by_priority=" + result;
                    } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("S")) {
                        result = chipDataList.get(i).getName().equalsIgnoreCase("Internal") ? "internal" : "by_vendor";
                        filterString = filterString + "&performed_by=" + result;
                    }
                }

                if (filterString.length() > 0) {
                    FilterConditionResult(filterString);
                } else {
                    Toast.makeText(mcontext, "Select at least anyone by filter", Toast.LENGTH_LONG).show();
                }
            }
        });

        ImageView imgBack = findViewById(R.id.img_back_ppm_filter);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without setting a result, so no filter string is returned.
                finish();
            }
        });
    }

    public void init() {
        categoryRecyclerView = findViewById(R.id.category_recyclerview);
        priorityRecyclerView = findViewById(R.id.priority_recyclerview);
        statusRecyclerView = findViewById(R.id.status_recyclerview);

        categoryTextView = findViewById(R.id.category_title_txt);
        priorityTextView = findViewById(R.id.priority_title_txt);
        statusTextView = findViewById(R.id.status_title_txt);

        chipGroup = findViewById(R.id.tag_group);
    }

    /**
     * Each call rebuilds the flexbox layout manager and a new ChipAdapter over the whole list,
     * rather than notifying an insert.
     */
    public void addChipDataToAdapter(String name, String groupName) {
        chipDataList.add(new ChipData(name, groupName));
        if (chipDataList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtResetFilter.setVisibility(View.VISIBLE);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(PPMFilterActivity.this);
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setJustifyContent(2);
            recyclerView.setLayoutManager(layoutManager);
            chipAdapter = new ChipAdapter(mcontext, chipDataList, this);
            recyclerView.setAdapter(chipAdapter);
            chipAdapter.notifyDataSetChanged();
        } else {
            recyclerView.setVisibility(View.GONE);
            txtResetFilter.setVisibility(View.GONE);
        }
    }

    /**
     * position must be a valid index when the list is non-empty. Visibility is re-checked after
     * removal, so removing the last chip hides the chip list and the reset link.
     */
    public void removeChipDataToAdapter(int position) {
        if (chipDataList.size() > 0) {
            chipDataList.remove(position);
            recyclerView.setVisibility(View.VISIBLE);
            txtResetFilter.setVisibility(View.VISIBLE);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(PPMFilterActivity.this);
            layoutManager.setFlexDirection(0);
            layoutManager.setFlexWrap(FlexWrap.WRAP);
            layoutManager.setJustifyContent(2);
            recyclerView.setLayoutManager(layoutManager);

            chipAdapter = new ChipAdapter(mcontext, chipDataList, this);
            recyclerView.setAdapter(chipAdapter);
            chipAdapter.notifyDataSetChanged();
        }
        if (chipDataList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            txtResetFilter.setVisibility(View.GONE);
        }
    }

    /**
     * A selected option is deselected and its chip removed. Otherwise every option is swept: the
     * match is selected and gets a chip, and all others are deselected with their chips removed,
     * so each group holds one selection. Example: Daily selected, tap Weekly; the Daily chip is
     * removed and a Weekly chip is added. The adapter is rebuilt at the end so the list redraws
     * with the new flags.
     */
    public void categoryChipViewSet(int position){
        if (categoryList.get(position).isSelected) {
            categoryList.get(position).setSelected(false);
            valuePosition(categoryList.get(position).getName(), "C");
        } else {
            for (int j = 0; j < categoryList.size(); j++) {
                if (categoryList.get(position).getName().equalsIgnoreCase(categoryList.get(j).getName())) {
                    categoryList.get(j).setSelected(true);
                    addChipDataToAdapter(categoryList.get(position).getName(), "C");
                } else {
                    categoryList.get(j).setSelected(false);
                    valuePosition(categoryList.get(j).getName(), "C");
                }
            }
        }
        setCategoryDataToAdapter();
    }

    @Override
    public void categoryOnClick(int position) {
        categoryChipViewSet(position);
    }

    public void priorityChipViewSet(int position){
        if (priorityList.get(position).isSelected) {
            priorityList.get(position).setSelected(false);
            valuePosition(priorityList.get(position).getName(), "P");
        } else {
            for (int j = 0; j < priorityList.size(); j++) {
                if (priorityList.get(position).getName().equalsIgnoreCase(priorityList.get(j).getName())) {
                    priorityList.get(j).setSelected(true);
                    addChipDataToAdapter(priorityList.get(position).getName(), "P");
                } else {
                    priorityList.get(j).setSelected(false);
                    valuePosition(priorityList.get(j).getName(), "P");
                }
            }
        }
        setPriorityDataToAdapter();
    }

    @Override
    public void priorityOnClick(int position) {
        priorityChipViewSet(position);
    }

    public void statusChipViewSet(int position){
        if (statusList.get(position).isSelected) {
            statusList.get(position).setSelected(false);
            valuePosition(statusList.get(position).getName(), "S");
        } else {
            for (int j = 0; j < statusList.size(); j++) {
                if (statusList.get(position).getName().equalsIgnoreCase(statusList.get(j).getName())) {
                    statusList.get(j).setSelected(true);
                    addChipDataToAdapter(statusList.get(position).getName(), "S");
                } else {
                    statusList.get(j).setSelected(false);
                    valuePosition(statusList.get(j).getName(), "S");
                }
            }
        }
        setStatusDataToAdapter();
    }

    @Override
    public void statusOnclick(int position) {
        statusChipViewSet(position);
    }

    @Override
    public void onRemoveData(String dataValue, String groupName, int pos) {
        if (groupName.equalsIgnoreCase("C")) {
            int position = findPositionOfValue(categoryList, dataValue);
            categoryChipViewSet(position);
        } else if (groupName.equalsIgnoreCase("P")) {
            int position = findPositionOfValue(priorityList, dataValue);
            priorityChipViewSet(position);
        } else if (groupName.equalsIgnoreCase("S")) {
            int position = findPositionOfValue(statusList, dataValue);
            statusChipViewSet(position);
        }
    }

    /**
     * Adds the entry, then for every entry in chipDataList reconfigures the shared chip and adds
     * it to chipGroup.
     */
    public void chipGroupDataAdd(String name, String groupName) {
        chipDataList.add(new ChipData(name, groupName));
        for (int i = 0; i < chipDataList.size(); i++) {
            String textName = chipDataList.get(i).getName();
            String finalGroupname = chipDataList.get(i).getGroupname();
            // 10 dp converted to pixels for the current screen; at density 2.0 this gives 20 px.
            int paddingDp = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    10,
                    getResources().getDisplayMetrics()
            );
            chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
            chip.setText(textName);
            chip.setCloseIconResource(R.drawable.ic_baseline_close_24);
            chip.setCloseIconEnabled(true);
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The option looked up is the name passed to this call, while textName and
                    // finalGroupname come from the entry being iterated.
                    if (finalGroupname.equalsIgnoreCase("C")) {
                        int position = findPositionOfValue(categoryList, name);
                        categoryChipViewSet(position);
                    } else if (finalGroupname.equalsIgnoreCase("P")) {
                        int position = findPositionOfValue(priorityList, name);
                        priorityChipViewSet(position);
                    } else if (finalGroupname.equalsIgnoreCase("S")) {
                        int position = findPositionOfValue(statusList, name);
                        statusChipViewSet(position);
                    }
                    chipDataList.remove(textName);
                    chipGroup.removeView(chip);
                }
            });
            chipGroup.addView(chip);
        }
    }

    /**
     * The match is case-insensitive, and the first match wins. An unknown value returns 0, the
     * same as the first option.
     */
    public int findPositionOfValue(List<DataListvalue> data, String value) {
        for (int i = 0; i < data.size(); i++) {
            if (value.equalsIgnoreCase(data.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Unlike the option lookups, the name and group are compared case-sensitively, and every
     * matching chip found during the forward scan is removed.
     */
    public void valuePosition(String value, String groupName) {
        for (int i = 0; i < chipDataList.size(); i++) {
            if (chipDataList.get(i).getName().equals(value) && chipDataList.get(i).getGroupname().equals(groupName)) {
                removeChipDataToAdapter(i);
            }
        }
    }
}
