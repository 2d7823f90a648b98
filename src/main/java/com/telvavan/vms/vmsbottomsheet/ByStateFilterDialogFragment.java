/*
 * Shows a bottom sheet of four fixed approval states as checkboxes, lets the user narrow them with
 * a search box, and reports the ticked state names to a listener after every change. The
 * comma-separated "selected_filter" argument is read in onCreateView. onViewCreated then builds
 * the rows through callBlockService, which pre-ticks matching states and seeds listSelectedAnswer.
 * Each checkbox click edits that shared list and sends all of it to the listener, while the clear
 * button empties both the list and the string, reports the empty list and rebuilds the rows
 * unticked. The dialog reference that setupFullHeight needs is assigned only in the show listener
 * set up in setupDialog.
 */
package com.telvavan.vms.vmsbottomsheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ByStateFilterDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ActionBottomDialog";
    TextView btnClear;
    BottomSheetDialog bottomSheetDialog;
    BlockDetailsAdapter mAdapter;
    /**
     * Display names of the ticked states, in the order they were ticked; this list is passed to
     * the listener after each click or clear.
     */
    List<String> listSelectedAnswer;
    /**
     * Comma-separated state names from the arguments; callBlockService ticks each state whose
     * display name equals one of them, ignoring case.
     */
    String strSelectedValues = "";
    private ItemClickByStateFilter mListener;
    private RecyclerView recyclerView;
    private SearchView searchData;

    /**
     * Used when the system re-creates the fragment; mListener then stays null until onAttach looks
     * it up.
     */
    public ByStateFilterDialogFragment() {
    }

    public ByStateFilterDialogFragment(ItemClickByStateFilter mItemClickFilter) {
        this.mListener = mItemClickFilter;
    }

    /**
     * Rebuilds the four fixed states, all unticked, ticks those named in strSelectedValues and
     * installs a new adapter, which also drops any earlier search narrowing. Tokens are compared
     * untrimmed: "approved,Rejected" ticks Approved and Rejected, but "Approved, Rejected" ticks
     * only Approved, since " Rejected" keeps its leading space.
     */
    private void callBlockService() {
        ArrayList<BlockModel> MEvent_list_details = new ArrayList<>();
        BlockModel obj;
        obj = new BlockModel(1, "To Approve", false);
        MEvent_list_details.add(obj);
        obj = new BlockModel(2, "Approved", false);
        MEvent_list_details.add(obj);
        obj = new BlockModel(3, "Cancelled", false);
        MEvent_list_details.add(obj);
        obj = new BlockModel(4, "Rejected", false);
        MEvent_list_details.add(obj);
        if (strSelectedValues != null) {
            if (strSelectedValues.length() > 0) {
                String strSelectdTabIds[] = strSelectedValues.split(",");
                for (int i = 0; i < MEvent_list_details.size(); i++) {
                    for (int j = 0; j < strSelectdTabIds.length; j++) {
                        if (MEvent_list_details.get(i).getStrDisplayname().equalsIgnoreCase(strSelectdTabIds[j])) {
                            MEvent_list_details.get(i).setSelected(true);
                            // Appends rather than replaces, so callers reset listSelectedAnswer
                            // first, as onViewCreated and the clear button do.
                            listSelectedAnswer.add(MEvent_list_details.get(i).getStrDisplayname());
                        }
                    }
                }
            }
        }
        mAdapter = new BlockDetailsAdapter(MEvent_list_details);
        recyclerView.setAdapter(mAdapter);

    }

    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) (getContext())).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        return height;
    }

    /**
     * Stretches the sheet to the window height and expands it, so the search results get the whole
     * screen instead of the peek height.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        int windowHeight = getWindowHeight();
        // With no layout params the height change is skipped, but the sheet is still set to
        // expanded.
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        // Paints the sheet white, replacing the empty background set when the dialog was shown.
        bottomSheet.setBackgroundColor(getContext().getResources().getColor(com.telvavan.R.color.color_white));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.telvavan.R.layout.fragment_vms_bottom_filter, container, false);
        LinearLayout layout = view.findViewById(com.telvavan.R.id.coordinatorLayout_tanker_list);
        // Alpha zero makes this root layout fully transparent.
        layout.setBackgroundColor(0x00000000);
        // Arguments must be set before the fragment is shown; an absent key gives null, which
        // skips the pre-ticking in callBlockService.
        strSelectedValues = getArguments().getString("selected_filter");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps a listener handed to the constructor; otherwise, as after re-creation through the
        // empty constructor, it is fetched from the host through CommonHelper.hostListener.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickByStateFilter.class);
        }
    }

    public void onDetach() {
        super.onDetach();
        // Drops the listener so the host is not held after detaching.
        mListener = null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list starts empty; callBlockService then adds the states that strSelectedValues
        // ticks, so they are reported with the next click.
        listSelectedAnswer = new ArrayList<>();
        recyclerView = view.findViewById(com.telvavan.R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        btnClear = view.findViewById(com.telvavan.R.id.chip_button);
        btnClear.setPaintFlags(btnClear.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnClear.setVisibility(View.VISIBLE);
        searchData = (SearchView) view.findViewById(com.telvavan.R.id.searchView);
        searchData.setVisibility(View.VISIBLE);
        searchData.setEnabled(true);
        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String arg0) {
                if (searchData.getQuery().length() > 0) {
                }
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(arg0);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                return false;
            }
        });
        final TextView txt_search_bottom = view.findViewById(com.telvavan.R.id.txt_bottom_search);
        txt_search_bottom.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Swaps the tap-to-search label for the open search field with focus, then grows
                // the sheet; bottomSheetDialog must already have been set by the show listener.
                txt_search_bottom.setVisibility(View.GONE);
                searchData.setVisibility(View.VISIBLE);
                searchData.setIconified(false);
                searchData.setIconifiedByDefault(false);
                searchData.setFocusable(true);
                searchData.requestFocusFromTouch();
                setupFullHeight(bottomSheetDialog);
            }
        });
        RelativeLayout layout_search = view.findViewById(com.telvavan.R.id.layout_search);
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchData.setIconified(false);
            }
        });
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string and the list are both reset before callBlockService, so the rebuilt
                // rows come up unticked and nothing is re-added; the listener gets the empty list
                // before the rows redraw.
                strSelectedValues = "";
                listSelectedAnswer = new ArrayList<>();
                mListener.onItemByStateFilter(listSelectedAnswer);
                callBlockService();
            }
        });
        callBlockService();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        // make the bottom sheet background transparent once the dialog is shown
        super.setupDialog(dialog, style);
        Dialog mbottomsheetdialog = getDialog();
        // requireNonNull fails at once if the fragment has no dialog at this point.
        Objects.requireNonNull(mbottomsheetdialog).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Kept for setupFullHeight, which finds the sheet view through it.
                bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null) {
                    return;
                }
                // Removes the sheet container's own background, so only the inflated layout's
                // drawing shows.
                bottomSheet.setBackground(null);
            }
        });
    }

    /**
     * Receives the full list of ticked state names after each checkbox click and after a clear; an
     * empty list means no state is selected.
     */
    public interface ItemClickByStateFilter {
        void onItemByStateFilter(List<String> listAnswers);
    }

    /**
     * Binds states to checkboxes and narrows them by name. mItems is the list shown and clicked;
     * mFilteredItems keeps the full list from construction, so every search starts from all
     * states, and ticks made on shown rows land on the shared BlockModel objects.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;

        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            mItems = items;
            mFilteredItems = mItems;
        }

        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(com.telvavan.R.layout.bottom_filter_vms_by_state, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            holder.checkBox.setText(mItems.get(position).getStrDisplayname());
            boolean selected = mItems.get(position).isSelected();
            // Setting the check from the model on every bind keeps recycled rows from showing a
            // stale tick.
            holder.checkBox.setChecked(selected);
        }

        // Return the size of your dataset (invoked by the layout manager)
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence constraint) {
                    // Runs off the main thread and matches case-insensitive substrings against the
                    // full list, e.g. "app" keeps "To Approve" and "Approved" and drops the other
                    // two.
                    String charString = constraint.toString();
                    ArrayList<BlockModel> result;
                    if (charString.isEmpty()) {

                        // mItems is only assigned in publishResults, on the main thread.
                        result = mFilteredItems;
                    } else {

                        ArrayList<BlockModel> filteredList = new ArrayList<>();

                        for (BlockModel updates : mFilteredItems) {

                            if (updates.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(updates);
                            }
                        }
                        result = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Swaps the shown list for the result and redraws all rows, so adapter
                    // positions now index the narrowed list.
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        // Provide a reference to the type of views you're using
        public class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            String item;

            public ViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(com.telvavan.R.id.textView);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox has already toggled when this runs, so isChecked gives the
                        // new state.
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // Writes through to the shared BlockModel, so the tick survives
                            // clearing the search and rebinding.
                            mItems.get(pos).setSelected(checkBox.isChecked());
                        }
                        if (checkBox.isChecked()) {
                            // The trimmed label equals the display name, the same form
                            // callBlockService adds.
                            listSelectedAnswer.add(checkBox.getText().toString().trim());
                        } else if (listSelectedAnswer.size() > 0) {
                            for (int i = 0; i < listSelectedAnswer.size(); i++) {
                                // Compares ignoring case, so names added by callBlockService are
                                // found too.
                                if (checkBox.getText().toString().trim().equalsIgnoreCase(listSelectedAnswer.get(i))) {
                                    listSelectedAnswer.remove(i);
                                }
                            }
                            if (listSelectedAnswer.size() == 0) {
                                listSelectedAnswer = new ArrayList<>();
                            }
                        }
                        // Reports the whole selection after every click, whether a name was added
                        // or removed.
                        mListener.onItemByStateFilter(listSelectedAnswer);
                    }
                });

            }
        }
    }


}
