/*
 * Lets the user pick filters from three fixed option lists (Daily/Weekly/Monthly, approval states,
 * entry statuses) and returns them as a JSON domain. Each toggle method keeps its list
 * single-select and mirrors the pick in chipDataList, which drives a flex-wrapped chip row, and
 * removing a chip calls back into the same toggle. Apply turns the chips into prefix-form
 * conditions: leading "&" operators, the company id, "state" and "entry_status" "in" lists, then a
 * create_date range. The domain string goes back under the "state" extra with RESULT_OK, and reset
 * rebuilds every list and hides the chip row.
 */
package com.telvavan.vms;

import com.google.android.flexbox.FlexWrap;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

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
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;

public class VMSFilterActivity extends BaseActivity implements ByCategoryAdapter.CategorySelectOptionClick,
        ByPriorityAdapter.PrioritySelectionOption, ByStatusAdapter.StatusSelectionOption,
        ChipAdapter.OnChipDataRemove {

    Context mcontext;
    RecyclerView categoryRecyclerView, priorityRecyclerView, statusRecyclerView;
    /**
     * Option lists filled by addListValue; their selection flags are changed by the *ChipViewSet
     * methods and shown by the adapters built over them.
     */
    List<DataListvalue> categoryList = new ArrayList<>();
    List<DataListvalue> priorityList = new ArrayList<>();
    List<DataListvalue> statusList = new ArrayList<>();
    ByCategoryAdapter byCategoryAdapter;
    ByPriorityAdapter byPriorityAdapter;
    ByStatusAdapter byStatusAdapter;
    TextView categoryTextView, priorityTextView, statusTextView;
    /**
     * Each flag mirrors whether its option list is shown; all start true, and each title click
     * flips one together with that list's visibility.
     */
    boolean categoryVisible = true, priorityVisible = true, statusVisible = true;
    RecyclerView recyclerView;
    ChipAdapter chipAdapter;
    /**
     * Selected options as chips, each tagged with group "C" (category), "P" (priority) or "S"
     * (status); the apply handler reads only this list, not the flags in the option lists.
     */
    List<ChipData> chipDataList = new ArrayList<>();
    ChipGroup chipGroup;
    /**
     * Created once in onMAMCreate and reconfigured by chipGroupDataAdd for each entry it adds.
     */
    Chip chip;
    TextView txtResetFilter;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_vms_filter);
        mcontext = this;

        chip = new Chip(mcontext, null);

        // init must run before the set*DataToAdapter calls, which attach adapters to the recycler
        // views it looks up.
        init();
        addListValue();

        setCategoryDataToAdapter();
        setStatusDataToAdapter();
        setPriorityDataToAdapter();

        // The chip row and txtResetFilter are needed by addChipDataToAdapter and
        // removeChipDataToAdapter, which only run from later clicks, so both are set before any of
        // those calls.
        recyclerView = findViewById(R.id.rcv);

        // Tapping a section title hides or shows its option list; priority and status repeat the
        // same pattern.
        categoryTextView.setOnClickListener(view -> {
            if (categoryVisible) {
                categoryRecyclerView.setVisibility(View.GONE);
                categoryVisible = false;
            } else {
                categoryRecyclerView.setVisibility(View.VISIBLE);
                categoryVisible = true;
            }
        });

        priorityTextView.setOnClickListener(view -> {
            if (priorityVisible) {
                priorityRecyclerView.setVisibility(View.GONE);
                priorityVisible = false;
            } else {
                priorityRecyclerView.setVisibility(View.VISIBLE);
                priorityVisible = true;
            }
        });

        statusTextView.setOnClickListener(view -> {
            if (statusVisible) {
                statusRecyclerView.setVisibility(View.GONE);
                statusVisible = false;
            } else {
                statusRecyclerView.setVisibility(View.VISIBLE);
                statusVisible = true;
            }
        });

        txtResetFilter = findViewById(R.id.txt_reset_filter);

        txtResetFilter.setOnClickListener(view -> {

            // Reset discards the old lists, refills new ones from addListValue and binds new
            // adapters to them, so no selection made on the old lists survives.
            categoryList = new ArrayList<>();
            priorityList = new ArrayList<>();
            statusList = new ArrayList<>();
            chipDataList = new ArrayList<>();

            addListValue();
            setCategoryDataToAdapter();
            setStatusDataToAdapter();
            setPriorityDataToAdapter();

            // chipDataList is already empty here, so removeChipDataToAdapter(0) skips its removal
            // branch and only hides the chip row and the reset link.
            chipDataList.clear();
            removeChipDataToAdapter(0);

        });

        Button btnApplyFilter;
        btnApplyFilter = findViewById(R.id.btn_apply_filter);

        btnApplyFilter.setOnClickListener(view -> {
            // conditionArray is used only to count conditions for the leading "&" operators; the
            // domain itself is assembled below in a fixed order from the separate arrays.
            JSONArray conditionArray = new JSONArray();
            JSONArray domainArray = new JSONArray();
            JSONArray categoryDataArray = new JSONArray();
            JSONArray priorityDataArray = new JSONArray();
            JSONArray statusDataArray = new JSONArray();
            JSONArray categoryIdArray = new JSONArray();
            JSONArray priorityIdArray = new JSONArray();
            JSONArray statusIdArray = new JSONArray();
            JSONArray timeArray = new JSONArray();


            // Groups are "P", "S" and "C". Chips in "C" become time conditions, matched against the
            // category options Daily, Weekly and Monthly; any other name reaches the continue.
            for (int i = 0; i < chipDataList.size(); i++) {

                if (chipDataList.get(i).getGroupname().equalsIgnoreCase("P")) {
                    // Chip names are the option labels, so the label text itself, such as
                    // "Approved", is the value sent in the filter.
                    priorityIdArray.put(chipDataList.get(i).getName());
                } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("S")) {
                    statusIdArray.put(chipDataList.get(i).getName());
                } else if (chipDataList.get(i).getGroupname().equalsIgnoreCase("C")) {
                    if (!chipDataList.get(i).getName().equalsIgnoreCase("All")) {
                        if (chipDataList.get(i).getName().equalsIgnoreCase("Daily")) {
                            // Each time chip replaces timeArray with a two-element array of
                            // create_date bounds and counts once in conditionArray; the category
                            // list is single-select, so normally one range is built.
                            timeArray = getDayStartEndTime();
                        } else if (chipDataList.get(i).getName().equalsIgnoreCase("Weekly")) {
                            timeArray = getWeekInformation();
                        } else if (chipDataList.get(i).getName().equalsIgnoreCase("Monthly")) {
                            timeArray = getMothInformation();
                        } else {
                            continue;
                        }
                        conditionArray.put(timeArray);
                    }
                }
            }

            if (categoryIdArray.length() > 0) {
                categoryDataArray.put("category_id");
                categoryDataArray.put("in");
                categoryDataArray.put(categoryIdArray);
                conditionArray.put(categoryDataArray);
            }

            Log.i("category_data", categoryDataArray.toString());

            // Priority chips filter the "state" field with "in", for example
            // ["state","in",["Approved"]].
            if (priorityIdArray.length() > 0) {
                priorityDataArray.put("state");
                priorityDataArray.put("in");
                priorityDataArray.put(priorityIdArray);
                conditionArray.put(priorityDataArray);
            }

            Log.i("priority_data", categoryDataArray.toString());

            // Status chips filter "entry_status" the same way.
            if (statusIdArray.length() > 0) {
                statusDataArray.put("entry_status");
                statusDataArray.put("in");
                statusDataArray.put(statusIdArray);
                conditionArray.put(statusDataArray);
            }

            // The domain is in prefix form, where n+1 operands need n "&" operators in front. This
            // one pairs the company condition with the first filter, and the switch below adds one
            // fewer than the condition count, at most three more.
            domainArray.put("&");

            // extra "&" operators depending on the number of conditions (fall-through is intended)
            for (int i = 1; i <= conditionArray.length(); i++) {
                if (conditionArray.length() == i) {
                    switch (conditionArray.length()) {
                        case 4:
                            domainArray.put("&");
                            Log.i("add_condition", "test");
                        case 3:
                            domainArray.put("&");
                            Log.i("add_condition", "test");
                        case 2:
                            domainArray.put("&");
                        default:
                    }
                }
            }

            //====company condition Add
            JSONArray company_array = new JSONArray();
            // Every domain carries the company filter; the id comes from saved settings, with 0
            // passed as the default to the read.
            company_array.put("company_id");
            company_array.put("=");
            company_array.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
            domainArray.put(company_array);

            //====Category condition Add
            if (categoryIdArray.length() > 0) {
                domainArray.put(categoryDataArray);
            }

            //====priority condition Add
            if (priorityIdArray.length() > 0) {
                domainArray.put(priorityDataArray);
            }

            //====status condition Add
            if (statusIdArray.length() > 0) {
                domainArray.put(statusDataArray);
            }

            //===time condition Add
            if (timeArray.length() > 0) {
                domainArray.put("&");
                Log.i("add_and_condition", "&");
                for (int i = 0; i < timeArray.length(); i++) {
                    domainArray.put(timeArray.optJSONArray(i));
                }
            }

            Log.i("domain_data", domainArray.toString() + " size=" + domainArray.length());

            // The serialized domain is returned under the "state" extra with RESULT_OK and the
            // screen closes.
            if (domainArray.length() > 0) {
                Intent intent = new Intent();
                intent.putExtra("state", domainArray.toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Toast.makeText(mcontext, "Select at least anyone by filter", Toast.LENGTH_LONG).show();
            }

        });

        ImageView imgBack;
        imgBack = findViewById(R.id.img_back_ppm_filter);
        // Back closes the screen without setting a result.
        imgBack.setOnClickListener(view -> finish());


    }

    /**
     * Each call builds a fresh adapter over the current categoryList and re-attaches it, which is
     * how the toggle methods redraw the list after changing selection flags.
     */
    public void setCategoryDataToAdapter() {
        byCategoryAdapter = new ByCategoryAdapter(mcontext, categoryList, this,false);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, categoryRecyclerView);
        categoryRecyclerView.setAdapter(byCategoryAdapter);
        byCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the three lists with fixed option labels; the labels become chip names and filter
     * values, and Daily, Weekly and Monthly are the names the apply handler maps to date ranges.
     */
    public void addListValue() {
        CommonHelper.addDataListValue("Daily", 2, false, categoryList);
        CommonHelper.addDataListValue("Weekly", 3, false, categoryList);
        CommonHelper.addDataListValue("Monthly", 4, false, categoryList);

        CommonHelper.addDataListValue("Invited", 1, false, statusList);
        CommonHelper.addDataListValue("Checkin", 2, false, statusList);
        CommonHelper.addDataListValue("Checkout", 3, false, statusList);
        CommonHelper.addDataListValue("Time Elapsed", 4, false, statusList);

        CommonHelper.addDataListValue("To Approve", 1, false, priorityList);
        CommonHelper.addDataListValue("Approved", 2, false, priorityList);
        CommonHelper.addDataListValue("Cancelled", 3, false, priorityList);
        CommonHelper.addDataListValue("Rejected", 4, false, priorityList);
    }

    /**
     * Same rebuild as setCategoryDataToAdapter, for priorityList.
     */
    public void setPriorityDataToAdapter() {
        byPriorityAdapter = new ByPriorityAdapter(mcontext, priorityList, this,false);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, priorityRecyclerView);
        priorityRecyclerView.setAdapter(byPriorityAdapter);
        byPriorityAdapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild again, for statusList.
     */
    public void setStatusDataToAdapter() {
        byStatusAdapter = new ByStatusAdapter(mcontext, statusList, this, true);
        CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, statusRecyclerView);
        statusRecyclerView.setAdapter(byStatusAdapter);
        byStatusAdapter.notifyDataSetChanged();
    }
    
    private void FilterConditionResult(String datafilter) {
        Intent intent = new Intent();
        intent.putExtra("filter_condition", datafilter);
        setResult(RESULT_OK,intent);
        finish();
    }
    
    /**
     * Turns a dd/MMM/yyyy day with an English month abbreviation into yyyy-MM-dd HH:mm:ss text,
     * passing the zone name "UTC" to CommonHelper.formatDateInZone. The parse yields midnight in
     * the device's default zone. If parsing fails, the stack trace is printed and a null Date is
     * passed on.
     */
    public static String convertAPIMySiftsDate(String papmDate) {
        Date newDate = null;
        SimpleDateFormat newformat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        try {
            newDate = newformat.parse(papmDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formatedDate = CommonHelper.formatDateInZone("UTC", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US), newDate);
        return formatedDate;
    }

    /**
     * Returns [["create_date",">=",today],["create_date","<",tomorrow]], both bounds being
     * midnights run through convertAPIMySiftsDate. Today comes from Utils.getCurrentDate parsed as
     * dd/MMM/yyyy; if that parse fails, the calendar keeps the current instant, and formatting
     * back to a day string drops its time anyway.
     */
    private JSONArray getDayStartEndTime(){
        // current day start and next day start
        JSONArray andArray = new JSONArray();
        Calendar calendar = Calendar.getInstance();
        // Formatting uses English, as convertAPIMySiftsDate parses in English.
        DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        try {
            Date date = dateFormat.parse(Utils.getCurrentDate());
            Objects.requireNonNull(date);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        String tdayDate = dateFormat.format(calendar.getTime());

        // Adding one DATE rolls over month and year ends, so the last day of a month gives day 1
        // of the next.
        calendar.add(Calendar.DATE, 1);
        String tomDate = dateFormat.format(calendar.getTime());

        String convTdayDate = convertAPIMySiftsDate(tdayDate);
        JSONArray array = new JSONArray();
        array.put("create_date");
        array.put(">=");
        array.put(convTdayDate);
        andArray.put(array);
        String convTomDate = convertAPIMySiftsDate(tomDate);
        JSONArray array2 = new JSONArray();
        array2.put("create_date");
        array2.put("<");
        array2.put(convTomDate);
        andArray.put(array2);
        return andArray;
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    private JSONArray getMothInformation() {
        JSONArray andArray = new JSONArray();
        Calendar calendar;
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);//=====on first day of month
        // The day count is taken after moving to day 1. For example, a 30-day month adds 30 days
        // to reach day 1 of the next month.
        int numDays = calendar.getActualMaximum(Calendar.DATE);
        System.out.println("Number of Days: " + numDays);
        DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        // The calendar keeps the current time of day, but the dd/MMM/yyyy string drops it, so both
        // bounds become midnights after convertAPIMySiftsDate.
        String dfirst = dateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, numDays);//====first date of next month
        String dlast = dateFormat.format(calendar.getTime());

        String convDFirstDate = convertAPIMySiftsDate(dfirst);
        JSONArray array = new JSONArray();
        array.put("create_date");
        array.put(">=");
        array.put(convDFirstDate);
        andArray.put(array);
        String convDLastDate = convertAPIMySiftsDate(dlast);
        JSONArray array2 = new JSONArray();
        array2.put("create_date");
        // The upper bound is the start of the next month's first day with "<", so records created
        // on the month's last day fall inside the range.
        array2.put("<");
        array2.put(convDLastDate);
        andArray.put(array2);

        return andArray;
    }

    private JSONArray getWeekInformation() {
        JSONArray andArray = new JSONArray();
        Calendar calendar;
        calendar = Calendar.getInstance();
        // Moves to Monday of the week containing today; the week starts on Monday whatever the
        // locale.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        System.out.println("Current week = " + Calendar.DAY_OF_WEEK);
        DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        // As in the month range, only the date part of each bound survives formatting.
        String dweekfirst = dateFormat.format(calendar.getTime());
        // Adding 7 days reaches the next Monday. As with the month range, "<" keeps Sunday in.
        calendar.add(Calendar.DATE, 7);//====first date of next week
        String dweeklast = dateFormat.format(calendar.getTime());

        String convDWeekFirstDate = convertAPIMySiftsDate(dweekfirst);
        JSONArray array = new JSONArray();
        array.put("create_date");
        array.put(">=");
        array.put(convDWeekFirstDate);
        andArray.put(array);
        String convDWeekLastDate = convertAPIMySiftsDate(dweeklast);
        JSONArray array2 = new JSONArray();
        array2.put("create_date");
        array2.put("<");
        array2.put(convDWeekLastDate);
        andArray.put(array2);

        return andArray;
    }

    /**
     * Appends a chip, then rebuilds the chip row with a new wrapping Flexbox layout manager and a
     * new ChipAdapter over chipDataList, and shows the row and the reset link.
     */
    public void addChipDataToAdapter(String tag_name, String groupName) {
        chipDataList.add(new ChipData(tag_name, groupName));
        if (chipDataList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            txtResetFilter.setVisibility(View.VISIBLE);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(VMSFilterActivity.this);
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
     * Toggles the option at position. A selected option is cleared and its chip removed. Otherwise
     * every option with the same name, ignoring case, is selected and gets a chip, while every
     * other option is cleared and loses its chip, so the list stays single-select. The adapter is
     * rebuilt last so the new flags show.
     */
    public void categoryChipViewSet(int position) {
        if (categoryList.get(position).isSelected) {
            categoryList.get(position).setSelected(false);
            valuePosition(categoryList.get(position).getName(), "C");
        } else {
            for (int i = 0; i < categoryList.size(); i++) {
                if (categoryList.get(position).getName().equalsIgnoreCase(categoryList.get(i).getName())) {
                    categoryList.get(i).setSelected(true);
                    addChipDataToAdapter(categoryList.get(position).getName(),"C");
                } else {
                    categoryList.get(i).setSelected(false);
                    // Chips are created with the option's own name text, so the exact-match lookup
                    // in valuePosition finds them.
                    valuePosition(categoryList.get(i).getName(), "C");
                }
            }
        }
        setCategoryDataToAdapter();
    }

    @Override
    public void categoryOnClick(int position) {
        categoryChipViewSet(position);
    }

    /**
     * Adds an entry to chipDataList, then for each entry sets the single chip field to 10dp
     * padding, the entry's text and a close icon, and adds it to chipGroup. The close handler
     * toggles the option found from tag_name in the list for the chip's group.
     */
    public void chipGroupDataAdd(String tag_name, String groupName) {
        chipDataList.add(new ChipData(tag_name, groupName));
        for (int i = 0; i < chipDataList.size(); i++) {
            String name = chipDataList.get(i).getName();
            String finalGroupname = chipDataList.get(i).getGroupname();
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    10, getResources().getDisplayMetrics());
            chip.setPadding(padding, padding, padding, padding);
            chip.setText(name);
            chip.setCloseIconResource(R.drawable.ic_baseline_close_24);
            chip.setCloseIconEnabled(true);
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalGroupname.equalsIgnoreCase("C")) {
                        int position = findPositionOfValue(categoryList, tag_name);
                        categoryChipViewSet(position);
                    } else if (finalGroupname.equalsIgnoreCase("P")) {
                        int position = findPositionOfValue(priorityList, tag_name);
                        priorityChipViewSet(position);
                    } else if (finalGroupname.equalsIgnoreCase("S")) {
                        int position = findPositionOfValue(statusList, tag_name);
                        statusChipViewSet(position);
                    }
                    chipDataList.remove(name);
                    chipGroup.removeView(chip);
                }
            });
            chipGroup.addView(chip);
        }
    }

    /**
     * Returns the index of the first option whose name matches, ignoring case, or 0 when none
     * matches, so an unknown name acts on the first option.
     */
    public int findPositionOfValue(List<DataListvalue> listValString, String name) {
        int returnData = 0;
        for (int i = 0; i < listValString.size(); i++) {
            if (name.equalsIgnoreCase(listValString.get(i).getName())) {
                returnData = i;
                break;
            }
        }
        return returnData;
    }

    /**
     * Looks up the three option lists, their title texts and the chip group; onMAMCreate calls it
     * before any adapter is attached.
     */
    public void init() {
        categoryRecyclerView = findViewById(R.id.category_recyclerview);
        priorityRecyclerView = findViewById(R.id.priority_recyclerview);
        statusRecyclerView = findViewById(R.id.status_recyclerview);

        categoryTextView = findViewById(R.id.category_title_txt);
        priorityTextView = findViewById(R.id.priority_title_txt);
        statusTextView = findViewById(R.id.status_title_txt);

        chipGroup = findViewById(R.id.tag_group);
    }

    @Override
    public void onRemoveData(String name, String groupName, int position) {
        if (groupName.equalsIgnoreCase("C")) {
            categoryChipViewSet(findPositionOfValue(categoryList,name));
        } else if (groupName.equalsIgnoreCase("P")) {
            priorityChipViewSet(findPositionOfValue(priorityList,name));
        } else if (groupName.equalsIgnoreCase("S")) {
            statusChipViewSet(findPositionOfValue(statusList,name));
        }
    }

    /**
     * Same single-select toggle as categoryChipViewSet, on priorityList with group "P".
     */
    public void priorityChipViewSet(int position) {
        if (priorityList.get(position).isSelected) {
            priorityList.get(position).setSelected(false);
            valuePosition(priorityList.get(position).getName(), "P");
        } else {
            for (int i = 0; i < priorityList.size(); i++) {
                if (priorityList.get(position).getName().equalsIgnoreCase(priorityList.get(i).getName())) {
                    priorityList.get(i).setSelected(true);
                    addChipDataToAdapter(priorityList.get(position).getName(),"P");
                } else {
                    priorityList.get(i).setSelected(false);
                    valuePosition(priorityList.get(i).getName(), "P");
                }
            }
        }
        setPriorityDataToAdapter();
    }

    @Override
    public void priorityOnClick(int position) {
        priorityChipViewSet(position);
    }

    /**
     * Removes the chip at position when the list is non-empty and rebuilds the row as
     * addChipDataToAdapter does; if the list is then empty, the row and the reset link are hidden.
     * An out-of-range position on a non-empty list throws IndexOutOfBoundsException.
     */
    public void removeChipDataToAdapter(int position) {
        if (chipDataList.size() > 0) {
            chipDataList.remove(position);
            recyclerView.setVisibility(View.VISIBLE);
            txtResetFilter.setVisibility(View.VISIBLE);
            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(VMSFilterActivity.this);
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
     * Same single-select toggle as categoryChipViewSet, on statusList with group "S".
     */
    public void statusChipViewSet(int position) {
        if (statusList.get(position).isSelected) {
            statusList.get(position).setSelected(false);
            valuePosition(statusList.get(position).getName(), "S");
        } else {
            for (int i = 0; i < statusList.size(); i++) {
                if (statusList.get(position).getName().equalsIgnoreCase(statusList.get(i).getName())) {
                    statusList.get(i).setSelected(true);
                    addChipDataToAdapter(statusList.get(position).getName(),"S");
                } else {
                    statusList.get(i).setSelected(false);
                    valuePosition(statusList.get(i).getName(), "S");
                }
            }
        }
        setStatusDataToAdapter();
    }

    @Override
    public void statusOnclick(int position) {
        statusChipViewSet(position);
    }

    /**
     * Removes chips whose name and group both match exactly, case-sensitive, by calling
     * removeChipDataToAdapter with each matching index; with no match it does nothing.
     */
    public void valuePosition(String name, String groupName) {
        for (int i = 0; i < chipDataList.size(); i++) {
            if (chipDataList.get(i).getName().equals(name) &&
                    chipDataList.get(i).getGroupname().equals(groupName)) {
                removeChipDataToAdapter(i);
            }
        }
    }
}
