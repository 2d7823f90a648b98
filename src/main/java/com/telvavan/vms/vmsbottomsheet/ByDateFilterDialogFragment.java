/*
 * Shows a bottom sheet that offers four date filters (Today, Yesterday, This week, Custom) as a
 * single-choice list and reports the pick to an ItemClickDateFilter listener; picking Custom opens
 * a Material range date picker instead. onCreateView reads the previous choice and dates from the
 * arguments. onViewCreated wires the search box and the Clear button, then builds the list through
 * callBlockService, which Clear runs again. Tapping a row either dismisses the sheet and sends the
 * label with empty dates, or calls loadDateRange, whose positive button sends a comma-joined pair
 * of timestamp strings plus the plain yyyy-MM-dd dates. A shared flag on the AppController
 * singleton decides whether Today starts selected; Clear and every row tap set it to true.
 */
package com.telvavan.vms.vmsbottomsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.datepicker.RangeDateSelector;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ByDateFilterDialogFragment extends BottomSheetDialogFragment {

    private RecyclerView recyclerView;
    BlockDetailsAdapter mAdapter;
    /**
     * Set by the second constructor, or in onAttach when still null; onDetach sets it back to
     * null.
     */
    private ItemClickDateFilter mListener;
    public static final String TAG = "ActionBottomDialog";
    private SearchView searchData;
    /**
     * Comma-separated display names, matched case-insensitively against row labels in
     * callBlockService; for example "today,Custom" marks the first and fourth rows.
     */
    String strSelectedValues = "";
    TextView btnClear;
    /**
     * Millisecond start/end pair given to the picker as its first selection; it holds (0, 0) when
     * no earlier range was passed in.
     */
    Pair<Long, Long> selectedFromEndDates = null;
    /**
     * Captured in the dialog's onShow and null before the sheet is shown; the search-label tap
     * passes it to setupFullHeight.
     */
    BottomSheetDialog bottomSheetDialog;
    /**
     * Earlier Custom range as yyyy-MM-dd strings; each use requires both to be non-empty, and
     * together they form the Custom row's suffix and the picker's first selection.
     */
    String strGetSelectedStartDate = "", strGetSelectedEndDate = "";

    /**
     * onItemDateFilter receives a row label, an empty string on Clear, or "start,end" timestamp
     * strings from the picker; onItemStartDateEndDateFilter receives the plain picked dates, or
     * two empty strings for the other labels.
     */
    public interface ItemClickDateFilter {
        void onItemDateFilter(String strSelectedDateValue);

        void onItemStartDateEndDateFilter(String strFromDate, String strToDate);
    }

    /**
     * With this constructor no listener is set here, so onAttach must find one.
     */
    public ByDateFilterDialogFragment() {
    }

    public ByDateFilterDialogFragment(ItemClickDateFilter mListener) {
        this.mListener = mListener;
    }

    /**
     * Reads the saved state here, before onViewCreated builds the list from it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_vms_bottom_filter, container, false);
        ((LinearLayout) view.findViewById(R.id.coordinatorLayout_tanker_list)).setBackgroundColor(Color.TRANSPARENT);
        // The arguments bundle is read with no null check, so it must be set before the sheet is
        // shown; "selected_filter" has no default and may be null, which callBlockService allows
        // for.
        strSelectedValues = getArguments().getString("selected_filter");
        strGetSelectedStartDate = getArguments().getString("selected_start_date", "");
        strGetSelectedEndDate = getArguments().getString("selected_end_date", "");

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to the constructor takes precedence over the one
        // CommonHelper.hostListener would return.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickDateFilter.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout manager has to be in place before callBlockService attaches the adapter at
        // the end of this method.
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        btnClear = view.findViewById(R.id.chip_button);
        btnClear.setPaintFlags(btnClear.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnClear.setVisibility(View.VISIBLE);

        searchData = view.findViewById(R.id.searchView);
        searchData.setVisibility(View.VISIBLE);
        searchData.setEnabled(true);
        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView; the list already follows
                // each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An emptied search box runs the filter with an empty query, which puts back the
                // full list.
                if (searchData.getQuery().length() != 0) {
                    // Filters whichever adapter is current, and callBlockService replaces it, so
                    // after Clear the query applies to the new list.
                    mAdapter.getFilter().filter(newText);
                } else {
                    mAdapter.getFilter().filter("");
                }
                return false;
            }
        });
        TextView txtSearchBottom = view.findViewById(R.id.txt_bottom_search);

        // Swaps the search label for an expanded, focused SearchView and stretches the sheet to
        // full window height; this relies on bottomSheetDialog having been captured in onShow.
        txtSearchBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSearchBottom.setVisibility(View.GONE);
                searchData.setVisibility(View.VISIBLE);
                searchData.setIconified(false);
                searchData.setIconifiedByDefault(false);
                searchData.setFocusable(true);
                searchData.requestFocusFromTouch();
                setupFullHeight(bottomSheetDialog);
            }
        });

        RelativeLayout layout_search = view.findViewById(R.id.layout_search);
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchData.setIconified(false);
            }
        });
        // Clear resets the label list, the dates and the query, and tells the listener "" while
        // the sheet stays open.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strSelectedValues = "";
                mListener.onItemDateFilter("");
                // Passing false sets the text without submitting it; the text change still runs
                // the query listener.
                searchData.setQuery("", false);
                strGetSelectedEndDate = "";
                strGetSelectedStartDate = "";
                // With the flag true, callBlockService leaves Today unselected, so the rebuilt
                // list shows all four rows unchecked.
                AppController.getInstance().isCleareddatefilter=true;
                callBlockService();
            }
        });
        callBlockService();
    }

    /**
     * Registers a show listener on the fragment's dialog; the window's bottom-sheet frame is only
     * looked up once the dialog is showing.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                BottomSheetDialog dialog = (BottomSheetDialog) dialogInterface;
                bottomSheetDialog = (BottomSheetDialog) dialogInterface;

                // The frame's default background is removed so the transparent root layout set in
                // onCreateView shows through; if the frame is missing, onShow returns without
                // changes.
                FrameLayout bottomSheet =  dialog.findViewById(com.telvavan.R.id.design_bottom_sheet);

                if (bottomSheet == null) {

                    return;
                }

                bottomSheet.setBackground(null);
            }
        });
    }

    /**
     * Makes the sheet as tall as the display and fully expanded, giving it a white background in
     * place of the null background set in onShow; the LayoutParams null check only guards the
     * height assignment.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(com.telvavan.R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();

        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }

        bottomSheet.setLayoutParams(layoutParams);

        bottomSheet.setBackgroundColor(getContext().getResources().getColor(R.color.color_white));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Casts the context to Activity and returns the default display's height in pixels, for
     * example 2160 on a 1080 by 2160 screen.
     */
    private int getWindowHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        return displayMetrics.heightPixels;
    }

    /**
     * Builds a fresh four-row list with ids 1 to 4 on every call and hands it to a new adapter, so
     * any earlier filtering or selection is dropped.
     */
    private void callBlockService() {
        ArrayList<BlockModel> blockArrayList = new ArrayList<>();
        blockArrayList.add(new BlockModel(1, "Today", false));
        blockArrayList.add(new BlockModel(2, "Yesterday", false));
        blockArrayList.add(new BlockModel(3, "This week", false));
        blockArrayList.add(new BlockModel(4, "Custom", false));
        // When the flag is false, Today is checked and any saved labels are checked too; for
        // example with strSelectedValues "Yesterday" both Today and Yesterday end up selected.
        if (AppController.getInstance().isCleareddatefilter==true){
            blockArrayList.get(0).setSelected(false);
        }else {
            blockArrayList.get(0).setSelected(true);
        }

        if (strSelectedValues != null) {
            if (strSelectedValues.length() > 0) {
                // Split without trimming, so in "Today, Custom" only "Today" matches; " Custom"
                // keeps its leading space.
                String[] selectedItems = strSelectedValues.split(",");

                for (int k = 0; k < blockArrayList.size(); k++) {
                    for (int i = 0; i < selectedItems.length; i++) {
                        if (blockArrayList.get(k).getStrDisplayname().equalsIgnoreCase(selectedItems[i]))
                            blockArrayList.get(k).setSelected(true);
                    }
                }
            }
        }
        mAdapter = new BlockDetailsAdapter(blockArrayList);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * mFilteredItems keeps the full list from the constructor as the source for every search,
     * while mItems is the list on screen and is replaced by publishResults; both start as the same
     * list.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {

        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;

        public class ViewHolder extends RecyclerView.ViewHolder {
            RadioButton checkBox;
            ImageView imgCheck;

            public ViewHolder(View itemView) {
                super(itemView);
                checkBox = itemView.findViewById(R.id.expandedListItem);
                imgCheck = itemView.findViewById(R.id.ivArrow);
                // Selects by label among the rows on screen only; rows hidden by a search are not
                // in mItems, so their selected flag is left as it was.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Skips taps that arrive while the row has no adapter position, for
                        // example during a data change.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        AppController.getInstance().isCleareddatefilter=true;
                           String strSelectedValue = mItems.get(getAdapterPosition()).getStrDisplayname();
                            for (int i = 0; i < mItems.size(); i++) {
                                if (strSelectedValue.equalsIgnoreCase(mItems.get(i).getStrDisplayname())) {
                                    mItems.get(i).setSelected(true);
                                } else
                                    mItems.get(i).setSelected(false);
                            }
                            notifyDataSetChanged();
                            // Custom keeps the sheet open behind the picker, which dismisses it on
                            // its positive button; any other label dismisses first and then
                            // reports the label with empty dates.
                            if (strSelectedValue.equalsIgnoreCase("Custom")) {
                                loadDateRange();
                            } else {
                                dismiss();
                                mListener.onItemDateFilter(strSelectedValue);
                                mListener.onItemStartDateEndDateFilter("", "");
                            }


                    }
                });
            }
        }

        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            this.mItems = items;
            mFilteredItems = items;
        }

        @NonNull
        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BlockDetailsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_filter_vms_by_date, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final BlockDetailsAdapter.ViewHolder holder, final int position) {
            // The Custom row gets the saved range appended, as "Custom (From <start> to <end>)",
            // and only when both dates are non-empty.
            if (mItems.get(position).getStrDisplayname().equalsIgnoreCase("Custom") && !strGetSelectedStartDate.equalsIgnoreCase("") && !strGetSelectedEndDate.equalsIgnoreCase("")) {
                holder.checkBox.setText(mItems.get(position).getStrDisplayname() + " (From " + strGetSelectedStartDate + " to " + strGetSelectedEndDate + ")");
            } else {
                holder.checkBox.setText(mItems.get(position).getStrDisplayname());
            }
            // The check icon and the radio button state both follow the model's selected flag.
            if (mItems.get(position).isSelected()) {
                holder.imgCheck.setImageResource(R.drawable.ic_check_box_24px);
                holder.checkBox.setChecked(true);
            } else {
                holder.imgCheck.setImageResource(R.drawable.ic_check_box_outline_blank_24px);
                holder.checkBox.setChecked(false);
            }

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public Filter getFilter() {
            // Each call returns a new Filter; matching is a case-insensitive substring test over
            // the full list, so "day" keeps Today and Yesterday, and an empty query returns the
            // full list itself.
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString();
                    ArrayList<BlockModel> resultList;
                    if (charString.isEmpty()) {

                        resultList = mFilteredItems;
                    } else {

                        ArrayList<BlockModel> filteredList = new ArrayList<>();

                        for (BlockModel block : mFilteredItems) {

                            if (block.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(block);
                            }
                        }

                        resultList = filteredList;
                    }

                    // mItems is replaced only in publishResults, on the UI thread.
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = resultList;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Replaces the on-screen list with the filter's result and redraws every row.
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * Opens a range picker with no date limits; when both saved dates exist, each is parsed as
     * yyyy-MM-dd at local midnight and moved forward one day before being preselected, so the
     * saved dates must parse.
     */
    private void loadDateRange() {

        long first = 0, last = 0;
        MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.customDatePicker(new RangeDateSelector());
        Calendar starts = Calendar.getInstance();
        if (!strGetSelectedStartDate.equalsIgnoreCase("") && !strGetSelectedEndDate.equalsIgnoreCase("")) {
            String startDate = strGetSelectedStartDate, endDate = strGetSelectedEndDate;

            starts.setTime(stringToDateFormat(startDate));
            starts.add(Calendar.DATE, 1);
            first = starts.getTimeInMillis();

            Calendar ends = Calendar.getInstance();
            ends.setTime(stringToDateFormat(endDate));
            ends.add(Calendar.DATE, 1);
            last = ends.getTimeInMillis();
        }
        CalendarConstraints.Builder constraintsBuilderRange = new CalendarConstraints.Builder();
        builder.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);
        // Without saved dates this pair stays (0, 0) and is not handed to the builder, so the
        // picker opens with no selection.
        selectedFromEndDates = new Pair<>(first, last);

        builder.setCalendarConstraints(constraintsBuilderRange.build());
        if (!strGetSelectedStartDate.equalsIgnoreCase("") && !strGetSelectedEndDate.equalsIgnoreCase("")) {
            builder.setSelection(selectedFromEndDates);
        }

        final MaterialDatePicker materialDatePicker = builder.build();
        // Shown through the activity's fragment manager with the picker's toString as tag; the
        // click listener is added just after this.
        materialDatePicker.show(getActivity().getSupportFragmentManager(), materialDatePicker.toString());
        MaterialPickerOnPositiveButtonClickListener selectedDateListner =
                new MaterialPickerOnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Object dates) {
                        // Reads the range from the picker rather than from the callback argument,
                        // and formats it in the device's time zone with the default-locale
                        // "yyyy-MM-dd".
                        Pair<Long, Long> selectedRanges = (Pair<Long, Long>) materialDatePicker.getSelection();
                        Long startDateSelected = selectedRanges.first;
                        Long endDateSelected = selectedRanges.second;
                        Date date1 = new Date(startDateSelected);
                        Date date2 = new Date(endDateSelected);

                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Calendar calStart = Calendar.getInstance();
                        calStart.setTime(date1);

                        // The plain start date is taken before calStart is moved back a day, so
                        // the second callback gets the picked start day unchanged.
                        String startDate = dateFormat.format(calStart.getTime());
                        // The start bound is sent as the previous day at 18:30:00
                        calStart.add(Calendar.DATE, -1);

                        StringBuilder sbStartDate = new StringBuilder();
                        sbStartDate.append(dateFormat.format(calStart.getTime()));
                        sbStartDate.append(" 18:30:00");

                        Calendar calEnd = Calendar.getInstance();
                        calEnd.setTime(date2);

                        // The end bound keeps the picked day, with the same 18:30:00 time
                        // appended.
                        String endDate = dateFormat.format(calEnd.getTime());
                        StringBuilder sbEndDate = new StringBuilder();
                        sbEndDate.append(dateFormat.format(calEnd.getTime()));
                        sbEndDate.append(" 18:30:00");

                        Log.i("START_DATE", sbStartDate + "END DATE" + sbEndDate);

                        // For a picked range from day A to day B the listener gets "(A minus one
                        // day) 18:30:00,B 18:30:00" and then A and B as plain dates, and only
                        // after that is the sheet dismissed.
                        mListener.onItemDateFilter(sbStartDate + "," + sbEndDate);
                        mListener.onItemStartDateEndDateFilter(startDate, endDate);
                        dismiss();
                    }
                };


        materialDatePicker.addOnPositiveButtonClickListener(selectedDateListner);

    }

    /**
     * Parses yyyy-MM-dd with the English locale; on a ParseException it prints the stack trace and
     * returns null.
     */
    public Date stringToDateFormat(String strDate) {
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            date = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
