/*
 * Shows a bottom sheet of four fixed status checkboxes (Upcoming, In Progress, Completed, Missed)
 * that the user can tick, search and clear, and reports the list of ticked names to a listener
 * after each change. onCreateView reads the comma-separated prior selection from the
 * "selected_filter" argument. onViewCreated wires the search box, clear link and list, then
 * callBlockService builds the models, pre-ticks matching names and installs the adapter. The
 * adapter and its row holders share the fragment's listSelectedAnswer and mListener. Tapping the
 * search prompt expands the sheet to full window height and sets isStateExpand, after which
 * binding no longer adds ticked names to the shared list.
 */
package com.telvavan.ppm.bottomsheetoperation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

public class ByPPMStateFilterDialogFragment extends BottomSheetDialogFragment {


    /**
     * Receives the ticked status names; the fragment passes its own live list, which later taps
     * keep editing or replace.
     */
    public interface ItemClickByStateFilter {
        void onItemByStateFilter(List<String> mListSelecteddProjects);
    }
    public static final String TAG = "ActionBottomDialog";
    /**
     * Set by the one-argument constructor, otherwise looked up in onAttach, and cleared in
     * onDetach; the row click handler and the clear link call it without a null check, so they
     * need the fragment to be attached.
     */
    private ItemClickByStateFilter mListener;
    BlockDetailsAdapter mAdapter;
    /**
     * Ticked display names in tick order. It is rebuilt empty in onViewCreated and by the clear
     * link, appended on ticks and on binds of selected rows while the sheet is not expanded, and
     * pruned case-insensitively on unticks.
     */
    List<String> listSelectedAnswer;
    private SearchView searchData;
    private RecyclerView recyclerView;
    TextView btnClear;
    /**
     * Comma-separated names of previously chosen statuses, e.g. "Upcoming,Missed", matched
     * case-insensitively in callBlockService; the clear link resets it to empty so the rebuilt
     * list starts unticked.
     */
    String strSelectedValues="";
    /**
     * Becomes true once the sheet is expanded from the search prompt and is not reset here; after
     * that, binding a ticked row no longer appends its name to listSelectedAnswer.
     */
    boolean isStateExpand=false;
    /**
     * Captured in the show listener; setupFullHeight needs it, so the search prompt only works
     * once the dialog has shown.
     */
    BottomSheetDialog bottomSheetDialog;

    /**
     * Returns the display height in pixels; the context is cast to Activity, so the fragment must
     * be hosted by one.
     */
    private int getWindowHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }
    /**
     * Stretches the sheet container to the display height, paints it white because the show
     * listener removed its background, and forces the expanded state. It also sets isStateExpand,
     * which changes how selected rows bind from then on.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        isStateExpand=true;
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        // Only existing params get the new height; when there are none, the null is passed back
        // unchanged.
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        bottomSheet.setBackgroundColor(getContext().getResources().getColor(com.telvavan.R.color.color_white));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    public ByPPMStateFilterDialogFragment() {
    }

    /**
     * Stores the listener directly so onAttach skips the host lookup; an instance made with the
     * no-argument constructor gets its listener in onAttach instead.
     */
    public  ByPPMStateFilterDialogFragment(ItemClickByStateFilter onBlockClickDialogListener) {

        mListener = onBlockClickDialogListener;
    }

    /**
     * Lists status models as checkboxes. mItems is the list currently shown, possibly filtered,
     * and mFilteredItems is the full list the adapter was built with, which every search filters
     * afresh.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder( ViewHolder holder, final int position) {
            // Each bind resets the checked state from the model, because a recycled row keeps the
            // previous row's check. Selected rows are also appended to the shared list while the
            // sheet is not expanded, so the first layout of pre-ticked rows fills it.
            holder.checkBox.setText(mItems.get(position).getStrDisplayname());

            if (mItems.get(position).isSelected()) {
                holder. checkBox.setChecked(true);
                if(!isStateExpand)
                listSelectedAnswer.add(mItems.get(position).getStrDisplayname());
            } else {
                holder.checkBox.setChecked(false);
            }
        }


        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rowView = inflater.inflate(com.telvavan.R.layout.bottom_filter_vms_by_state, parent, false);
            ViewHolder viewHolder = new ViewHolder(rowView);
            return viewHolder;
        }

        /**
         * Both fields start as the same list object, and ticks are stored on the model objects, so
         * they are seen whichever list later holds them.
         */
        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            mItems = items;
            mFilteredItems = items;


        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @SuppressLint("DefaultLocale")
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {

                    String filterString = charSequence.toString();
                    ArrayList<BlockModel> filteredList;
                    // An empty query restores the full list, e.g. after the user clears the search
                    // box.
                    if (filterString.isEmpty()) {

                        filteredList = mFilteredItems;
                    } else {

                        filteredList = new ArrayList<>();

                        for (BlockModel blockModels : mFilteredItems) {

                            // Case-insensitive substring match: the query "prog" keeps only "In
                            // Progress".
                            if (blockModels.getStrDisplayname().toLowerCase().contains(filterString.toLowerCase())) {
                                filteredList.add(blockModels);
                            }
                        }
                    }
                    // mItems is only assigned in publishResults, on the main thread.
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredList;
                    return filterResults;
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    // Swaps the shown list and redraws; row positions now index this filtered
                    // list, which the click handler relies on.
                    mItems = (ArrayList<BlockModel>) filterResults.values;

                    notifyDataSetChanged();
                }
            };

        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            CheckBox checkBox;
            String item;

            @SuppressLint("NotifyDataSetChanged")
            public ViewHolder(View itemView) {
                super(itemView);

                checkBox = itemView.findViewById(com.telvavan.R.id.textView);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Ignores taps on a row that has no bound position, since the position is
                        // used to index mItems.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        // isChecked already reflects the state after this tap, so a checked box
                        // means the user has just ticked it.
                        if (checkBox.isChecked()) {

                            // The flag is set on the shared model object, so it survives filtering
                            // and rebinding.
                            mItems.get(getAdapterPosition()).setSelected(true);
                            listSelectedAnswer.add(checkBox.getText().toString().trim());
                        } else {
                            mItems.get(getAdapterPosition()).setSelected(false);
                            if (listSelectedAnswer.size() > 0) {
                                // Removes every case-insensitive match of the unticked name and
                                // steps back one index after each removal so the next entry is not
                                // skipped; e.g. [Missed, Upcoming, missed] minus Missed leaves
                                // [Upcoming].
                                for (int i = 0; i < listSelectedAnswer.size(); i++) {
                                    if (checkBox.getText().toString().trim().equalsIgnoreCase(listSelectedAnswer.get(i))) {
                                        listSelectedAnswer.remove(i);
                                        i--;
                                    }
                                }
                                // An emptied list is swapped for a new object, so a listener that
                                // kept the old list no longer sees later ticks.
                                if (listSelectedAnswer.size() == 0) {
                                    listSelectedAnswer = new ArrayList<>();
                                }
                            }
                        }
                        // Reports after every tap, whether it ticked or unticked, passing the
                        // fragment's live list.
                        mListener.onItemByStateFilter(listSelectedAnswer);
                    }
                });
            }
        }



        @Override
        public int getItemCount() {
            // Counts the shown list, so a search with no matches shows no rows.
            return mItems.size();
        }


    }

    /**
     * Rebuilds the four status models unticked, ticks each one whose name matches an entry of
     * strSelectedValues, and installs a new adapter. With "Completed,missed" the third and fourth
     * rows start ticked; null or empty leaves all of them unticked. Any current search query is
     * not reapplied to the new adapter.
     */
    private void callBlockService(){
        ArrayList<BlockModel> arrBlocks=new ArrayList<>();


        arrBlocks.add(new BlockModel(1,"Upcoming", false));
        arrBlocks.add(new BlockModel(2,"In Progress", false));
        arrBlocks.add(new BlockModel(3,"Completed", false));
        arrBlocks.add(new BlockModel(4,"Missed", false));

        if (strSelectedValues != null && strSelectedValues.length() > 0) {

            String[] arrStatus = strSelectedValues.split(",");

            for (int i = 0; i < arrBlocks.size(); i++) {
                for (int j = 0; j < arrStatus.length; j++) {
                    if (arrBlocks.get(i).getStrDisplayname().equalsIgnoreCase(arrStatus[j])) {
                        arrBlocks.get(i).setSelected(true);
                    }

                }
            }
        }
        mAdapter=new BlockDetailsAdapter(arrBlocks);
        recyclerView.setAdapter(mAdapter);


    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickByStateFilter.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.telvavan.R.layout.fragment_vms_bottom_filter, container, false);
        LinearLayout linearLayout = view.findViewById(com.telvavan.R.id.coordinatorLayout_tanker_list);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        // Arguments must be set before the sheet is shown; a missing "selected_filter" value is
        // null, which callBlockService treats as no selection.
        strSelectedValues = getArguments().getString("selected_filter");

        return view;
    }
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        dialog = getDialog();
        Objects.requireNonNull(dialog).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                bottomSheetDialog = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

                if (bottomSheet == null) {
                    return;
                }
                bottomSheet.setBackground(null);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listSelectedAnswer=new ArrayList<>();
        recyclerView = (RecyclerView) view.findViewById(com.telvavan.R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));

        btnClear=(TextView)view.findViewById(com.telvavan.R.id.chip_button);
        // Underlines the clear link by adding the underline flag to its existing paint flags.
        btnClear.setPaintFlags(btnClear.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
        btnClear.setVisibility(View.VISIBLE);

        searchData=view.findViewById(com.telvavan.R.id.searchView);
        searchData.setVisibility(View.VISIBLE);
        searchData.setEnabled(true);
        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchData.getQuery().length();
                // Filters as the user types. mAdapter is replaced by callBlockService, so this
                // always filters the newest adapter.
                mAdapter.getFilter().filter(newText);
                return false;
            }
        });

        TextView txtSearchBottom=(TextView) view.findViewById(com.telvavan.R.id.txt_bottom_search);
        txtSearchBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSearchBottom.setVisibility(View.GONE);

                searchData.setVisibility(View.VISIBLE);
                searchData.setIconified(false);
                searchData.setIconifiedByDefault(false);
                searchData.setFocusable(true);
                searchData.requestFocusFromTouch();
                // Expands the sheet to full height, using the dialog captured by the show
                // listener.
                setupFullHeight(bottomSheetDialog);
            }
        });
        RelativeLayout layout_search=(RelativeLayout)view.findViewById(com.telvavan.R.id.layout_search);
        layout_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere in the search row opens the search field for typing.
                searchData.setIconified(false);
            }
        });


        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears in this order: empty the saved selection so callBlockService ticks
                // nothing, give the listener a fresh empty list, then rebuild the rows.
                strSelectedValues = "";
                listSelectedAnswer = new ArrayList<>();
                mListener.onItemByStateFilter(listSelectedAnswer);
                callBlockService();
            }
        });


        callBlockService();
    }
}
