/*
 * Shows tanker transaction rows with sequence, tanker number, vendor, block, capacity, commodity,
 * time and user. It filters them by text and passes a tapped transaction to a listener.
 * reportTankerList is the full list searched by the filter and reportTankerListFiltered is what is
 * shown; both start as the constructor's list. The filter's publish step swaps the shown list and
 * notifies the adapter, and counting, binding and taps all read that shown list.
 */
package com.telvavan.tanker.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.tanker.model.TankerTransactionsModel;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TankerTransactionsAdapter extends RecyclerView.Adapter<TankerTransactionsAdapter.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * Called without a null check when a row is tapped, so a listener must be supplied.
     */
    TankerUnloadingListener mListener;
    private List<TankerTransactionsModel> reportTankerList;
    /**
     * The rows on screen. getItemCount, onBindViewHolder and tap handling read it, and
     * publishResults replaces it.
     */
    private List<TankerTransactionsModel> reportTankerListFiltered;

    public interface TankerUnloadingListener {
        void onClickUnloadingTanker(TankerTransactionsModel tankerTransactionsModel);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Held per holder, so the tap block covers one row view; a tap on another row still goes
         * through.
         */
        private boolean clicked;
        public TextView txtBlock;
        public TextView txtBy;
        public TextView txtCapacity;
        public TextView txtCommodity;
        public TextView txtSeqNumber;
        public TextView txtTankerName;
        public TextView txtTime;
        public TextView txtVendor;

        public MyViewHolder(View view) {
            super(view);
            this.clicked = false;
            this.txtSeqNumber = view.findViewById(R.id.txt_tanker_seq_number);
            this.txtTankerName = view.findViewById(R.id.txt_tanker_name);
            this.txtVendor = view.findViewById(R.id.txt_tanker_vendor);
            this.txtBlock = view.findViewById(R.id.txt_tanker_block);
            this.txtCapacity = view.findViewById(R.id.txt_tanker_capacity);
            this.txtTime = view.findViewById(R.id.txt_time);
            this.txtCommodity = view.findViewById(R.id.txt_list_commodity);
            this.txtBy = view.findViewById(R.id.txt_by);
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    if (MyViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Ignore repeated taps for 500 ms
                    if (!MyViewHolder.this.clicked) {
                        MyViewHolder.this.clicked = true;
                        // The reset is posted to the view's queue and runs on the UI thread.
                        // Example: taps at 0 ms and 300 ms report once, and a tap at 600 ms
                        // reports again.
                        view.postDelayed(new Runnable() {

                            public void run() {
                                MyViewHolder.this.clicked = false;
                            }
                        }, 500);
                        // The position is read at tap time from the shown list, so after filtering
                        // the listener gets the transaction in that filtered row.
                        TankerTransactionsAdapter.this.mListener.onClickUnloadingTanker(TankerTransactionsAdapter.this.reportTankerListFiltered.get(MyViewHolder.this.getAdapterPosition()));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.reportTankerListFiltered.size();
    }

    public TankerTransactionsAdapter(Context context, List<TankerTransactionsModel> list, TankerUnloadingListener tankerUnloadingListener) {
        this.context = context;
        this.reportTankerList = list;
        this.reportTankerListFiltered = list;
        this.mListener = tankerUnloadingListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(SharedHelpers.inflate(viewGroup, R.layout.fragment_tanker_transactions_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        TankerTransactionsModel tankerTransactionsModel = this.reportTankerListFiltered.get(i);
        myViewHolder.txtSeqNumber.setText(tankerTransactionsModel.getStrSeqId());
        myViewHolder.txtTankerName.setText(tankerTransactionsModel.getStrTankerNumber());
        myViewHolder.txtCapacity.setText(tankerTransactionsModel.getStrCapcity());
        myViewHolder.txtVendor.setText(tankerTransactionsModel.getStrVendor());
        myViewHolder.txtBlock.setText(tankerTransactionsModel.getStrBlock());
        myViewHolder.txtCommodity.setText(tankerTransactionsModel.getStrCommodity());
        // The commodity is also kept as the view's tag, overwritten on every bind as holders are
        // reused.
        myViewHolder.txtCommodity.setTag(tankerTransactionsModel.getStrCommodity());
        // The stored time is read as UTC, converted to local time and then reformatted for display
        // by the Utils helpers.
        myViewHolder.txtTime.setText(Utils.getTankerConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(tankerTransactionsModel.getStrTime())));
        // A null username would appear as the text null, as Java string concatenation does.
        myViewHolder.txtBy.setText("Entered By " + tankerTransactionsModel.getStrUsername());
    }

    @Override // android.widget.Filterable
    public Filter getFilter() {
        return new Filter() {

            @Override // android.widget.Filter
            public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                // The cast needs the constructor's list to be an ArrayList, because an empty query
                // passes that list back here unchanged.
                TankerTransactionsAdapter.this.reportTankerListFiltered = (ArrayList) filterResults.values;
                TankerTransactionsAdapter.this.notifyDataSetChanged();
            }

            @Override // android.widget.Filter
            public Filter.FilterResults performFiltering(CharSequence charSequence) {
                // toString is called on the query directly, so it must be non-null.
                String query = charSequence.toString();
                List<TankerTransactionsModel> result;
                if (query.isEmpty()) {
                    // Handed to the publish step, which swaps the shown list on the UI thread
                    // and notifies the adapter.
                    result = TankerTransactionsAdapter.this.reportTankerList;
                } else {
                    ArrayList arrayList = new ArrayList();
                    Iterator it = TankerTransactionsAdapter.this.reportTankerList.iterator();
                    while (it.hasNext()) {
                        TankerTransactionsModel tankerTransactionsModel = (TankerTransactionsModel) it.next();
                        // Matches ignore case, and any one of tanker number, block, vendor or
                        // capacity is enough; sequence, commodity and user are not searched.
                        // Example: query "blk" keeps a row whose block is "BLK-A". Each of these
                        // four getters must return non-null.
                        if (tankerTransactionsModel.getStrTankerNumber().toLowerCase().contains(query.toLowerCase()) || tankerTransactionsModel.getStrBlock().toLowerCase().contains(query.toLowerCase()) || tankerTransactionsModel.getStrVendor().toLowerCase().contains(query.toLowerCase()) || tankerTransactionsModel.getStrCapcity().toLowerCase().contains(query.toLowerCase())) {
                            arrayList.add(tankerTransactionsModel);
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
