/*
 * Shows a bottom sheet of four fixed visitor statuses as checkboxes and reports the chosen status
 * names to a listener. onCreateView reads the comma-separated "selected_filter" argument, and
 * onViewCreated wires the list, search box and clear link before callBlockService builds the rows
 * and a new adapter. The fragment-wide listSelectedAnswer is filled by binding preselected rows
 * and by checkbox taps. Each tap or clear sends the whole list to the listener and closes the
 * sheet. The listener comes from the constructor or, failing that, from CommonHelper.hostListener
 * on attach, and is dropped on detach.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ByStatusFilterDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ActionBottomDialog";
    /**
     * Comma-separated display names from the "selected_filter" argument; null when the argument is
     * absent, which callBlockService checks for.
     */
    String strSelectedValues = "";
    BlockDetailsAdapter mAdapter;
    TextView btnClear;
    /**
     * Names currently selected, handed whole to the listener; recreated in onViewCreated and on
     * clear, appended to by onBindViewHolder and checkbox taps.
     */
    List<String> listSelectedAnswer;
    /**
     * Assigned only in the show listener, so setupFullHeight can use it only after the sheet has
     * been shown.
     */
    BottomSheetDialog bottomSheetDialog;

    private ItemClickByStatusFilter mListener;
    private RecyclerView recyclerView;
    private SearchView searchData;

    public ByStatusFilterDialogFragment() {
    }

    public ByStatusFilterDialogFragment(ItemClickByStatusFilter listener) {
        this.mListener = listener;
    }

    /**
     * Rebuilds the four rows and installs a new adapter, replacing mAdapter, so the search box
     * always filters the latest list; recyclerView must already be set.
     */
    private void callBlockService() {

        ArrayList<BlockModel> blockList = new ArrayList<>();
        blockList.add(new BlockModel(1, "Invited", false));
        blockList.add(new BlockModel(2, "Checkin", false));
        blockList.add(new BlockModel(3, "Checkout", false));
        blockList.add(new BlockModel(3, "Time Elapsed", false));

        // The shared cleared flag decides whether "Invited" starts checked: false gives the
        // default selection, true (after a clear or an uncheck) leaves it unchecked.
        if (AppController.getInstance().isClearedfilter == true) {
            blockList.get(0).setSelected(false);
        } else {
            blockList.get(0).setSelected(true);
        }

        // Matching only adds selections and compares case-insensitively without trimming:
        // "checkin,Checkout" checks both rows, while "Checkin, Checkout" checks only Checkin
        // because " Checkout" keeps its space.
        if (strSelectedValues != null && strSelectedValues.length() > 0) {
            String[] ifArraySet = strSelectedValues.split(",");

            for (int i = 0; i < blockList.size(); i++) {
                for (int j = 0; j < ifArraySet.length; j++) {
                    if (blockList.get(i).getStrDisplayname().equalsIgnoreCase(ifArraySet[j])) {
                        blockList.get(i).setSelected(true);
                    }
                }

            }
        }

        mAdapter = new BlockDetailsAdapter(blockList);
        recyclerView.setAdapter(mAdapter);
    }


    /**
     * Sets the sheet container to the full window height and expands it; reached only from the
     * search tap, after onShow has stored bottomSheetDialog.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        // White replaces the null background set when the sheet was shown, so the expanded sheet
        // is opaque.
        bottomSheet.setBackgroundColor(getContext().getResources().getColor(com.telvavan.R.color.color_white));

        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getWindowHeight() { // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.telvavan.R.layout.fragment_vms_bottom_filter, container, false);

        LinearLayout relativeLayout = view.findViewById(com.telvavan.R.id.coordinatorLayout_tanker_list);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);

        // getArguments() must be non-null, so the fragment has to be created with a Bundle.
        this.strSelectedValues = getArguments().getString("selected_filter");
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The no-arg constructor leaves mListener null, so the host is looked up here instead.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickByStatusFilter.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host reference so the fragment does not hold it after detach.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listSelectedAnswer = new ArrayList<>();

        recyclerView = view.findViewById(com.telvavan.R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        btnClear = view.findViewById(com.telvavan.R.id.chip_button);
        // Adds the underline flag while keeping the existing paint flags.
        btnClear.setPaintFlags(btnClear.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        btnClear.setVisibility(View.VISIBLE);

        searchData = view.findViewById(com.telvavan.R.id.searchView);
        searchData.setVisibility(View.VISIBLE);
        searchData.setEnabled(true);
        searchData.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextChange(String newText) {
                // An empty query refilters with no term, so clearing the search shows all rows
                // again.
                if (searchData.getQuery().length() != 0)
                    mAdapter.getFilter().filter(newText);
                else
                    mAdapter.getFilter().filter("");
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });


        // Tapping the placeholder text hides it, expands and focuses the search view, and grows
        // the sheet to full height.
        final TextView txtSearchBottom = (TextView) view.findViewById(com.telvavan.R.id.txt_bottom_search);
        txtSearchBottom.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                txtSearchBottom.setVisibility(View.GONE);
                searchData.setVisibility(View.VISIBLE);
                // Both calls are needed: the first expands the view now, the second keeps it from
                // collapsing back to an icon.
                searchData.setIconified(false);
                searchData.setIconifiedByDefault(false);
                searchData.setFocusable(true);
                searchData.requestFocusFromTouch();
                setupFullHeight(bottomSheetDialog);

            }
        });

        // A tap anywhere on the search row expands the search view.
        RelativeLayout relativeLayout = view.findViewById(com.telvavan.R.id.layout_search);
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                searchData.setIconified(false);
            }
        });

        // Clear empties the selection, reports an empty list, closes the sheet, and sets the
        // shared flag so the rebuilt rows leave "Invited" unchecked.
        btnClear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                strSelectedValues = "";
                listSelectedAnswer = new ArrayList<>();
                mListener.onItemByStatusFilter(listSelectedAnswer);
                dismiss();
                AppController.getInstance().isClearedfilter = true;
                callBlockService();
            }
        });

        // Runs after recyclerView is assigned because callBlockService sets the adapter on it.
        callBlockService();

    }

    /**
     * Registers a show listener that stores the dialog and removes the sheet container's
     * background, letting the transparent layout show through.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {
                bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

                if (bottomSheet == null)
                    return;
                bottomSheet.setBackground(null);
            }
        });
    }

    /**
     * Receives the full list of selected status names after each tap, or an empty list after
     * clear.
     */
    public interface ItemClickByStatusFilter {
        void onItemByStatusFilter(List<String> item);
    }

    /**
     * mFilteredItems keeps the full row list from callBlockService and is what every search runs
     * against; mItems is the displayed list that filter results replace. Both start as the same
     * list.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;

        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            this.mItems = items;
            this.mFilteredItems = items;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String filterString = charSequence.toString();
                    ArrayList<BlockModel> filteredList;

                    //If search field is empty -> return all the items else  return filtered

                    if (filterString.isEmpty()) {
                        filteredList = mFilteredItems;
                    } else {
                        filteredList = new ArrayList<>();

                        for (BlockModel item : mFilteredItems) {

                            if (item.getStrDisplayname().toLowerCase().contains(filterString.toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                    }
                    // mItems is replaced only in publishResults, on the UI thread.
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = filteredList;

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The cast holds because performFiltering always puts an ArrayList of
                    // BlockModel in values.
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @NonNull
        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = SharedHelpers.inflate(parent, com.telvavan.R.layout.bottom_filter_vms_by_state, parent, false);
            return new BlockDetailsAdapter.ViewHolder(view);
        }

        /**
         * Sets the checkbox label and state; each bind of a selected row appends its name to
         * listSelectedAnswer, so preselected names are included when a tap later reports the list.
         */
        @Override
        public void onBindViewHolder(final BlockDetailsAdapter.ViewHolder holder, int position) {

            holder.checkBox.setText(mItems.get(position).getStrDisplayname());

            boolean isSelected = mItems.get(position).isSelected();
            if (isSelected == true) {
                holder.checkBox.setChecked(true);
                listSelectedAnswer.add(mItems.get(position).getStrDisplayname());
            } else {
                holder.checkBox.setChecked(false);
            }
        }


        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder   {
            String item;
            CheckBox checkBox;

            public ViewHolder(View itemView) {
                super(itemView);
                checkBox = (CheckBox) itemView.findViewById(com.telvavan.R.id.textView);

                // The checkbox has already toggled when onClick runs, so isChecked() is the new
                // state. A checked box appends its trimmed label; an unchecked one removes every
                // case-insensitive match, and i-- keeps the index on the element that shifted
                // down. Example: [Invited, Checkin, Invited] with Invited unchecked becomes
                // [Checkin].
                checkBox.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View view) {
                        if (checkBox.isChecked()) {
                            listSelectedAnswer.add(checkBox.getText().toString().trim());
                        } else {
                            if (listSelectedAnswer.size() > 0) {
                                for (int i = 0; i < listSelectedAnswer.size(); i++) {
                                    if (checkBox.getText().toString().trim().equalsIgnoreCase(listSelectedAnswer.get(i))) {
                                        listSelectedAnswer.remove(i);
                                        i--;
                                        // Unchecking any row also stops "Invited" from being
                                        // preselected the next time rows are built.
                                        AppController.getInstance().isClearedfilter = true;
                                    }
                                }
                                if (listSelectedAnswer.size() == 0) {
                                    listSelectedAnswer = new ArrayList<>();

                                }
                            }
                        }

                        // Reports the updated list and closes the sheet on every tap, so each
                        // change is one round trip.
                        mListener.onItemByStatusFilter(listSelectedAnswer);
                        dismiss();
                    }
                });


            }
        }
    }

}
