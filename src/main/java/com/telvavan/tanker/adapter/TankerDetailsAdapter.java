/*
 * Shows tankers in a RecyclerView, each row split into number and name with its commodity, and
 * narrows the rows by a text query through Android's Filter. mFilteredItems holds the full list
 * given to the constructor and is what filtering searches, while mItems holds the rows on screen;
 * both start as the same list. performFiltering builds the result off the UI thread and
 * publishResults swaps it into mItems. Taps and binding both read mItems, so a tap reports the
 * tanker shown in that filtered row.
 */
package com.telvavan.tanker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.tanker.model.TankerDataModel;
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;
import java.util.Iterator;

public class TankerDetailsAdapter extends RecyclerView.Adapter<TankerDetailsAdapter.ViewHolder> implements Filterable {
    /**
     * The full list. Filtering always starts from it, so a new query replaces the previous result
     * instead of narrowing it further.
     */
    private ArrayList<TankerDataModel> mFilteredItems;
    /**
     * The rows currently shown; publishResults reassigns it.
     */
    private ArrayList<TankerDataModel> mItems;
    /**
     * May be null; taps are then ignored.
     */
    private ItemClickListenerSelectedTanker mListener;

    public interface ItemClickListenerSelectedTanker {
        void onItemClickTanker(TankerDataModel tankerDataModel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        String item;
        TextView textView;
        TextView txtCommodity;
        TextView txtTankerNumber;

        /**
         * tankerText must contain " - ". Without it split[1] throws ArrayIndexOutOfBoundsException. The
         * part before the separator is the number and the part after it is the name. Example: "T12
         * - Alpha" shows "Alpha" and "T12".
         */
        public void setData(String tankerText, String commodity) {
            this.item = tankerText;
            String[] split = tankerText.split(" - ");
            this.textView.setText(split[1]);
            this.txtTankerNumber.setText(split[0]);
            this.txtCommodity.setText(commodity);
        }

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.textView = (TextView) view.findViewById(R.id.txt_tanker_name);
            this.txtTankerNumber = (TextView) view.findViewById(R.id.txt_tanker_number);
            this.txtCommodity = (TextView) view.findViewById(R.id.txt_tanker_commodity);
        }

        @Override
        public void onClick(View view) {
            if (TankerDetailsAdapter.this.mListener != null) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // Reads from mItems, so after a filter the tapped row's position maps to the
                // filtered tanker, not to the full list.
                TankerDetailsAdapter.this.mListener.onItemClickTanker((TankerDataModel) TankerDetailsAdapter.this.mItems.get(getAdapterPosition()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.mItems.size();
    }

    public TankerDetailsAdapter(ArrayList<TankerDataModel> arrayList, ItemClickListenerSelectedTanker itemClickListenerSelectedTanker) {
        this.mItems = arrayList;
        this.mFilteredItems = arrayList;
        this.mListener = itemClickListenerSelectedTanker;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(SharedHelpers.inflate(viewGroup, R.layout.bottom_sheet_item_v2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The tanker name field carries the combined number and name text that setData splits.
        viewHolder.setData(this.mItems.get(i).getStrTankerName(), this.mItems.get(i).getStrCommodity());
    }

    @Override // android.widget.Filterable
    public Filter getFilter() {
        return new Filter() {

            @Override // android.widget.Filter
            public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // The shown list is replaced here, on the UI thread, right before the notify.
                TankerDetailsAdapter.this.mItems = (ArrayList) filterResults.values;
                TankerDetailsAdapter.this.notifyDataSetChanged();
            }

            @Override // android.widget.Filter
            public Filter.FilterResults performFiltering(CharSequence charSequence) {
                // The query must be non-null, since toString is called on it directly.
                String query = charSequence.toString();
                ArrayList<TankerDataModel> result;
                if (query.isEmpty()) {
                    // Hands back the full list object itself, so an empty query makes mItems and
                    // mFilteredItems the same list again.
                    result = TankerDetailsAdapter.this.mFilteredItems;
                } else {
                    ArrayList arrayList = new ArrayList();
                    Iterator it = TankerDetailsAdapter.this.mFilteredItems.iterator();
                    while (it.hasNext()) {
                        TankerDataModel tankerDataModel = (TankerDataModel) it.next();
                        // Matching is on the whole combined text, so a query can hit the number or
                        // the name. Example: "t12" and "ALPHA" both keep "T12 - Alpha".
                        if (tankerDataModel.getStrTankerName().toLowerCase().contains(query.toLowerCase()) || tankerDataModel.getStrTankerName().toUpperCase().contains(query.toUpperCase())) {
                            arrayList.add(tankerDataModel);
                        }
                    }
                    result = arrayList;
                }
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = result;
                return filterResults;
            }
        };
    }
}
