/*
 * Bottom sheet that lists two language choices and passes the tapped entry back to its host.
 * onAttach requires the host to implement ItemClickListenerSelectedLanguage. onViewCreated then
 * builds the list locally and attaches the adapter. A tap calls the host with the row's BlockModel
 * and dismisses the sheet. The adapter can also filter rows by display name. setupDialog removes
 * the sheet container's background, which together with the transparent root layout means only the
 * list content is drawn.
 */
package com.telvavan.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;
import java.util.Objects;

public class LanguageDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ActionBottomDialog";
    /**
     * Set in onAttach and cleared in onDetach. Clicks are ignored while it is null.
     */
    private ItemClickListenerSelectedLanguage mListener;
    private RecyclerView recyclerView;
    private ArrayList<BlockModel> blockModelList;
    private BlockModel blockModel;
    private BlockDetailsAdapter mAdapter;

    public static LanguageDialogFragment newInstance() {
        return new LanguageDialogFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Attaching to a host that does not implement the interface throws at once, rather than
        // failing later on the first tap.
        if (context instanceof ItemClickListenerSelectedLanguage) {
            mListener = (ItemClickListenerSelectedLanguage) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ItemClickListener");
        }
    }

    public interface ItemClickListenerSelectedLanguage {
        void onItemClickLanguage(BlockModel userModel);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_select_language_v2, container, false);
        LinearLayout coordinatorLayoutTankerList = rootView.findViewById(R.id.coordinatorLayout_tanker_list);
        // setBackgroundColor replaces any background the layout declares, so the root is drawn
        // without one.
        coordinatorLayoutTankerList.setBackgroundColor(Color.TRANSPARENT);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops a late click from calling a host that is no longer
        // attached.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The list is built only after the RecyclerView is found and configured, because the
        // adapter is set on it.
        callBlockService();

    }

    /**
     * Builds the choices locally, with no network call. The ids 1 and 3 are the values the host
     * receives in the BlockModel.
     */
    private void callBlockService() {
        blockModelList = new ArrayList<>();
        blockModel = new BlockModel(1, getString(R.string.english));
        blockModelList.add(blockModel);
        blockModel = new BlockModel(3, getString(R.string.spanish));
        blockModelList.add(blockModel);
        mAdapter = new BlockDetailsAdapter(blockModelList);
        recyclerView.setAdapter(mAdapter);
    }



    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {

        private ArrayList<BlockModel> mItems, mFilteredItems;

        /**
         * Both fields start as the same list. The filter reads mFilteredItems as the full set and
         * replaces mItems with its result.
         */
        public BlockDetailsAdapter(ArrayList<BlockModel> mItems) {
            this.mItems = mItems;
            this.mFilteredItems = mItems;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

            TextView textView;
            String item;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

            @Override
            public void onClick(View view) {
                // When the sheet is detached the tap does nothing, and the sheet stays open.
                if (mListener != null) {
                    // The position indexes mItems, the list currently shown, so the model passed
                    // back matches the tapped row even when a filter is active.
                    int position = getAdapterPosition();
                    BlockModel item = mItems.get(position);
                    mListener.onItemClickLanguage(item);
                    // The host is notified before the sheet is dismissed.
                    dismiss();
                }
            }

            public void setData(String item) {
                this.item = item;
                this.textView.setText(item);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(SharedHelpers.inflate(parent, R.layout.language_sheet_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Only the display name is bound to the row; the id and code are not shown.
            holder.setData(mItems.get(position).getStrDisplayname());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        /**
         * An empty query restores the full list. Any other query keeps the names that contain it,
         * ignoring case. For example, the query "LPH" keeps a name "Alpha".
         */
        @Override
        public Filter getFilter() {

            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList = new ArrayList<>();

                        for (BlockModel allTankersModel : mFilteredItems) {

                            if (allTankersModel.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(allTankersModel);
                            }
                        }

                        mItems = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults results) {
                    // The cast matches the ArrayList that performFiltering stores. The adapter is
                    // then refreshed to show it.
                    mItems = (ArrayList<BlockModel>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

    /**
     * setupDialog is a restricted library API, hence the lint suppression.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        final Dialog d = getDialog();
        // getDialog must be non-null here, otherwise requireNonNull throws. The listener runs each
        // time the sheet appears.
        Objects.requireNonNull(d).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
                // design_bottom_sheet is the material library's sheet container, and the method
                // returns early if it is not found.
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog
                        .findViewById(com.telvavan.R.id.design_bottom_sheet);
                if (bottomSheet == null) return;
                // Removing the container background leaves only the fragment's own layout visible.
                bottomSheet.setBackground(null);

            }
        });
    }



}
