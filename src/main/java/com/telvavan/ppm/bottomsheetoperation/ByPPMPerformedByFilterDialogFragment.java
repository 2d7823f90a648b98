/*
 * Bottom-sheet dialog that lets the user tick "Internal" and/or "External", narrow the rows with a
 * search query, and report the ticked names to a listener. onCreateView reads the earlier
 * selection as a comma-separated string. onViewCreated wires the search view, the search prompt
 * and the Clear button, then callBlockService builds the two rows, pre-ticks matches and installs
 * BlockDetailsAdapter. Binding a ticked row adds its name to listSelectedAnswer until the sheet is
 * expanded, and each checkbox tap updates that list, passes it to the listener and dismisses.
 * setupDialog captures the shown BottomSheetDialog, which setupFullHeight uses when the search
 * prompt is tapped.
 */
package com.telvavan.ppm.bottomsheetoperation;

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
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ByPPMPerformedByFilterDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    /**
     * Comes from the constructor, or from CommonHelper.hostListener in onAttach when none was
     * given. It is nulled in onDetach.
     */
    private ItemClickPerfomedFilter mListener;
    private RecyclerView recyclerView;
    private SearchView searchData;
    TextView btnClear;
    BlockDetailsAdapter mAdapter;
    /**
     * Comma-separated display names from the "selected_filter" argument, matched
     * case-insensitively against the rows. Clear empties it.
     */
    String strSelectedValues = "";

    /**
     * Names of the ticked rows, filled by binding and by taps. This same list object is what the
     * listener receives.
     */
    List<String> listSelectedAnswer;
    /**
     * Set to true by setupFullHeight. From then on, rebinding, such as after a search filter
     * notifies the adapter, no longer adds ticked names to listSelectedAnswer.
     */
    boolean isStateExpand = false;
    /**
     * Assigned in the show listener installed by setupDialog, so it is only set once the dialog
     * has been shown.
     */
    BottomSheetDialog bottomSheetDialog;


    /**
     * Without a listener argument, onAttach resolves the listener from the host instead.
     */
    public ByPPMPerformedByFilterDialogFragment() {
    }

    public ByPPMPerformedByFilterDialogFragment(ItemClickPerfomedFilter listener) {
        mListener = listener;
    }

    /**
     * Sizes the sheet to the full display height, paints it white and forces the expanded state.
     * For a display 1920 px tall, the sheet gets height 1920.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        isStateExpand = true;
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        // When the sheet has no layout params, its height is left unchanged.
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        bottomSheet.setBackgroundColor(this.getContext().getResources().getColor(com.telvavan.R.color.color_white));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Height in pixels of the default display, read through the host Activity, so the context
        // must be an Activity.
        return displayMetrics.heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(com.telvavan.R.layout.fragment_vms_bottom_filter, container, false);
        LinearLayout linearTaskList = view.findViewById(com.telvavan.R.id.coordinatorLayout_tanker_list);
        // A colour int of 0 is fully transparent, so the list container shows no background of its
        // own.
        int backgroundColor = 0;
        linearTaskList.setBackgroundColor(backgroundColor);
        // getArguments() must be non-null. A missing key yields null, which callBlockService
        // treats as having no prior selection.
        strSelectedValues = getArguments().getString("selected_filter");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Looks up the host only when the constructor did not supply a listener.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickPerfomedFilter.class);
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
        // Starts empty on every view creation; binding and taps refill it.
        listSelectedAnswer = new ArrayList<>();

        recyclerView = view.findViewById(com.telvavan.R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        btnClear = (TextView) view.findViewById(com.telvavan.R.id.chip_button);
        // OR-ing keeps the existing paint flags and adds underlining.
        btnClear.setPaintFlags(btnClear.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnClear.setVisibility(View.VISIBLE);
        searchData = view.findViewById(com.telvavan.R.id.searchView);
        searchData.setVisibility(View.VISIBLE);
        searchData.setEnabled(true);


        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                CharSequence str_text = searchData.getQuery();
                // Filtering runs only for a non-empty query. Returning false leaves the
                // SearchView's default handling in place.
                if (str_text.length() != 0) {
                    // mAdapter is already set, because callBlockService runs at the end of
                    // onViewCreated.
                    mAdapter.getFilter().filter(newText);
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        final TextView txtSearchBottom = view.findViewById(com.telvavan.R.id.txt_bottom_search);
        // Tapping the prompt swaps it for an expanded, focused SearchView and stretches the sheet
        // to full height.
        txtSearchBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSearchBottom.setVisibility(View.GONE);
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
            public void onClick(View view) {
                searchData.setIconified(false);
            }
        });

        // Clear resets the selection, reports an empty list, dismisses, raises the global
        // isClearedfilter flag, then rebuilds the rows with nothing ticked.
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strSelectedValues = "";
                listSelectedAnswer = new ArrayList<>();
                mListener.onItemPerformedByFilter(listSelectedAnswer);
                dismiss();
                AppController.getInstance().isClearedfilter = true;
                callBlockService();


            }
        });

        callBlockService();

    }

    /**
     * Rebuilds the fixed two-row list and ticks each row whose name equals a part of
     * strSelectedValues, ignoring case. For example, "internal,External" splits into two parts and
     * ticks both rows, while "Internal, External" ticks only Internal, since " External" keeps its
     * space.
     */
    private void callBlockService() {

        ArrayList<BlockModel> adapter = new ArrayList<>();
        adapter.add(new BlockModel(1, "Internal", false));
        adapter.add(new BlockModel(2, "External", false));
        if (strSelectedValues != null && strSelectedValues.length() > 0) {

            String arrString[] = strSelectedValues.split(",");

            for (int i = 0; i < adapter.size(); i++) {
                for (int j = 0; j < arrString.length; j++) {

                    if (adapter.get(i).getStrDisplayname().equalsIgnoreCase(arrString[j])) {
                        adapter.get(i).setSelected(true);
                    }

                }
            }
        }
        // A new adapter each time, so any earlier search narrowing is dropped.
        mAdapter = new BlockDetailsAdapter(adapter);
        recyclerView.setAdapter(mAdapter);

    }


    /*Adapter*/
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        private ArrayList<BlockModel> mFilteredItems;
        private ArrayList<BlockModel> mItems;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = SharedHelpers.inflate(parent, com.telvavan.R.layout.bottom_filter_vms_by_state, parent, false);
            return new ViewHolder(v);
        }

        public BlockDetailsAdapter(ArrayList<BlockModel> mListItems) {
            mItems = mListItems;
            // Both fields start as the same list object, so searches always start from the full
            // set rather than from earlier results.
            mFilteredItems = mListItems;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Positions index mItems, which may be the filtered subset.
            holder.checkBox.setText(mItems.get(position).getStrDisplayname());

            if (mItems.get(position).isSelected()) {
                holder.checkBox.setChecked(true);
                // Collects pre-ticked names only before expansion.
                if (!isStateExpand)
                    listSelectedAnswer.add(mItems.get(position).getStrDisplayname());
            } else
                holder.checkBox.setChecked(false);

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            String item;

            public ViewHolder(View itemView) {
                super(itemView);

                checkBox = (CheckBox) itemView.findViewById(com.telvavan.R.id.textView);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Ignores taps on a holder no longer bound to a position.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        if (ViewHolder.this.checkBox.isChecked()) {

                            mItems.get(getAdapterPosition()).setSelected(true);
                            // getOwnerFragment() reaches the same listSelectedAnswer field; the
                            // trimmed checkbox text is stored.
                            getOwnerAdapter().getOwnerFragment().listSelectedAnswer.add(checkBox.getText().toString().trim());
                        } else {
                            mItems.get(getAdapterPosition()).setSelected(false);
                            if (listSelectedAnswer.size() > 0) {
                                // The loop removes every case-insensitive match, stepping back
                                // after a removal so the element moved into i is checked too.
                                for (int i = 0; i < listSelectedAnswer.size(); i++) {
                                    if (ViewHolder.this.checkBox.getText().toString().trim().equalsIgnoreCase(listSelectedAnswer.get(i))) {
                                        listSelectedAnswer.remove(i);
                                        i--;
                                        // Raised once for each removed match.
                                        AppController.getInstance().isClearedfilter = true;
                                    }

                                }
                                if (listSelectedAnswer.size() == 0)
                                    listSelectedAnswer = new ArrayList<>();
                            }
                        }

                        // Every tap, tick or untick, reports the current list and closes the
                        // sheet.
                        mListener.onItemPerformedByFilter(listSelectedAnswer);
                        dismiss();
                    }
                });
            }

            final BlockDetailsAdapter getOwnerAdapter() {
                return BlockDetailsAdapter.this;
            }
        }

        final ByPPMPerformedByFilterDialogFragment getOwnerFragment() {
            return ByPPMPerformedByFilterDialogFragment.this;
        }

        /**
         * Builds a new Filter on each call. The query matches as a case-insensitive substring of
         * the display name, so "ter" keeps both rows and "int" keeps only "Internal".
         */
        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    ArrayList<BlockModel> resultList;
                    if (charString.isEmpty()) {
                        // An empty query restores the full list.
                        resultList = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList = new ArrayList<>();
                        for (BlockModel androidVersion : mFilteredItems) {
                            if (androidVersion.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(androidVersion);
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
                    // Shows the result and rebinds every row, which runs the ticked-name
                    // collection in onBindViewHolder again.
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * RestrictedApi is suppressed because setupDialog is overridden. The listener captures the
     * dialog when shown and removes the sheet's background.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                // Stops when the sheet container view is not found.
                if (bottomSheet == null) return;
                bottomSheet.setBackground(null);
            }
        });

    }

    /*interface*/
    public interface ItemClickPerfomedFilter {
        /**
         * Receives the fragment's own listSelectedAnswer object, not a copy.
         */
        void onItemPerformedByFilter(List<String> listSelectedAnswer);
    }
}
