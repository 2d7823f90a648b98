/*
 * Lists incident categories in a bottom sheet and hands the tapped one to a listener. The
 * categories arrive as a JSON array string under the "category_list" argument, which onCreateView
 * reads. onViewCreated runs after that: it sets up the RecyclerView and calls callBlockService,
 * which parses the string into BlockModel rows and attaches a BlockDetailsAdapter. Tapping a row
 * sends its BlockModel to the listener and dismisses the sheet. The listener comes from the
 * constructor or, failing that, from CommonHelper.hostListener in onAttach, and onDetach clears
 * it.
 */
package com.telvavan.incidents.hxincident.hxincidentbottomsheetoperation;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class HXIncidentCategoryDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    private ItemClickListenerCategory mListener;
    private RecyclerView recyclerView;
    /**
     * Raw JSON text of the categories. It stays empty until onCreateView copies the argument, so
     * callBlockService must not run before then.
     */
    private String strCategoryList = "";

    public interface ItemClickListenerCategory {
        void onItemClickCategory(BlockModel blockModel);
    }


    /**
     * The listener comes in through the constructor; a fragment recreated by the system takes it
     * from its host in onAttach.
     */
    public HXIncidentCategoryDialogFragment(ItemClickListenerCategory listener) {
        mListener = listener;
    }

    public HXIncidentCategoryDialogFragment() {
    }


    /**
     * Builds one BlockModel per array element from its "id" and "name". optInt gives 0 and
     * optString gives an empty string when a key is missing. For example, [{"id":3,"name":"Leak"}]
     * yields one row with id 3 shown as "Leak". Text that is not a JSON array makes the JSONArray
     * constructor throw; the exception is logged, and an adapter over the empty list is still
     * attached.
     */
    private void callBlockService() {
        final ArrayList<BlockModel> blockModelList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(strCategoryList);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject s_JsonObject = jsonArray.optJSONObject(i);
                int s_blockId = s_JsonObject.optInt("id");
                String s_blockName = s_JsonObject.optString("name");
                BlockModel blockModel = new BlockModel(s_blockId, s_blockName);
                blockModelList.add(blockModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new adapter replaces any earlier one, so calling this again rebuilds the list from the
        // current string.
        BlockDetailsAdapter blockDetailsAdapter = new BlockDetailsAdapter(blockModelList);
        recyclerView.setAdapter(blockDetailsAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_issue_type, container, false);
        LinearLayout l_lout = (LinearLayout) view.findViewById(R.id.coordinatorLayout_tanker_list);
        l_lout.setBackgroundColor(Color.TRANSPARENT);

        Bundle bundle = this.getArguments();
        // The arguments Bundle must be set before the sheet is shown, because getString is called
        // on it directly.
        strCategoryList = bundle.getString("category_list");


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to the constructor takes priority. The host is asked only when there
        // is none, for example when the system rebuilds the fragment through the no-argument
        // constructor.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerCategory.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, row taps find a null listener and do nothing.
        mListener = null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        // A fixed size tells RecyclerView that item changes never change its own bounds, so it can
        // skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        callBlockService();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null)
                    return;
                bottomSheet.setBackground(null);
            }
        });
    }


    /**
     * Adapter over the parsed rows. mItems is the list currently shown, and mFilteredItems keeps
     * the full list given to the constructor, so each filter pass starts from every row.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {

        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;

        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            mItems = items;
            // Both fields start as the same list. Only a non-empty query makes mItems a separate
            // list.
            mFilteredItems = mItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ViewHolder(inflater.inflate(R.layout.language_sheet_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            BlockModel blockModel = mItems.get(position);
            holder.setData(blockModel.getStrDisplayname());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence query) {
                    String charString = query.toString();

                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList = new ArrayList<>();

                        for (BlockModel filterValue : mFilteredItems) {
                            if (filterValue.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(filterValue);
                            }
                        }

                        mItems = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The shown rows are replaced with the result and the whole list is redrawn,
                    // since notifyDataSetChanged carries no finer change detail.
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView textView;
            String item;


            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = itemView.findViewById(R.id.textView);
            }

            @Override
            public void onClick(View v) {
                // getAdapterPosition indexes into mItems, so the tapped model is read from the
                // list currently shown, whether filtered or not.
                if (mListener != null) {
                    int position = getAdapterPosition();
                    BlockModel blockModel = mItems.get(position);
                    mListener.onItemClickCategory(blockModel);
                    // Dismissing after the callback closes the sheet once the choice has been
                    // delivered.
                    dismiss();
                }
            }

            public void setData(String item) {
                // item keeps the displayed text, but the click handler reads the model from mItems
                // instead.
                this.item = item;
                textView.setText(item);
            }
        }
    }

}
