/*
 * Shows asset rows in a RecyclerView, with an optional progress row at the end, and filters them
 * by display name. Two lists are kept. relatedEqus is what is shown and indexed by adapter
 * position. tempRelatedEqus is the filter source, and only add() fills it. add() and addAll()
 * append to both lists, remove() and clear() shrink only the shown list, and a filter replaces the
 * shown list with matches from the source and drops the footer. A row tap passes the shown model
 * at that position to the listener, after a short debounce shared by all rows.
 */
package com.telvavan.asset.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.asset.AssetsListActivity;
import com.telvavan.asset.model.RelatedEquModel;

import java.util.ArrayList;
import java.util.List;

public class AssetsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View type of a model row; LOADING marks the single progress footer row.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Context context;
    /**
     * Receives the model of a tapped row; it is never null-checked, so the constructor must be
     * given one.
     */
    private AssetsListAdapter.RelatedEquViewClickListener mListener;
    /**
     * After an empty filter, relatedEqus is a copy of the full set, so a later remove() leaves
     * tempRelatedEqus intact.
     */
    private List<RelatedEquModel> relatedEqus, tempRelatedEqus;
    /**
     * While true, getItemCount reports one row more than there are models, and that extra last row
     * is the footer.
     */
    private boolean isLoadingAdded = false;


    /**
     * Both lists start empty and non-null, so counting and filtering work before any data arrives.
     */
    public AssetsListAdapter(Context context, AssetsListAdapter.RelatedEquViewClickListener listener) {
        this.context = context;
        relatedEqus = new ArrayList<>();
        tempRelatedEqus = new ArrayList<>();
        mListener = listener;
    }

    /**
     * Inflates the model row layout without attaching it; the holder looks up its text views once.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.asset_data_list, parent, false);
        viewHolder = new AssetsListAdapter.RelatedEquHolder(v1);

        return viewHolder;
    }

    public void add(RelatedEquModel mc) {
        relatedEqus.add(mc);
        tempRelatedEqus.add(mc);
        // The new model's index is size - 1, so with 3 rows the insert is at position 3. If the
        // footer is showing, the new row takes the footer's old slot and the footer moves down by
        // one.
        notifyItemInserted(relatedEqus.size() - 1);
    }

    public void addAll(List<RelatedEquModel> mcList) {
        for (RelatedEquModel mc : mcList) {
            // Each model is appended and notified on its own, so a list of 10 gives 10 insert
            // events.
            add(mc);
        }
    }

    /**
     * Sets the flag and notifies the footer row inserted after the last item.
     */
    public void addLoadingFooter() {
        // The guard keeps a second call from notifying a row that was already counted.
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            // The footer position is one past the last model, the same index getItemViewType
            // tests.
            notifyItemInserted(relatedEqus.size());
        }
    }

    /**
     * Clears only relatedEqus, through remove(). tempRelatedEqus keeps its rows.
     */
    public void clear() {
        // The footer goes first, so getItemCount then counts only models and getItem(0) is never
        // asked for the footer row.
        removeLoadingFooter();
        while (getItemCount() > 0) {
            // The first shown row is removed each time, and each removal sends its own
            // notification.
            remove(getItem(0));
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; it reads tempRelatedEqus, so rows dropped by
        // remove() or clear() can come back.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // An empty query restores a copy of the full list.
                String str = charSequence.toString();
                List<RelatedEquModel> filtered;
                if (str.isEmpty()) {
                    filtered = new ArrayList<>(tempRelatedEqus);
                } else {
                    ArrayList<RelatedEquModel> mResultList = new ArrayList<>();
                    for (RelatedEquModel tj : tempRelatedEqus) {
                        // Substring match ignoring case. For example, the query "pump" matches
                        // "Water Pump" through the lowercase comparison.
                        if (tj.getStrDisplayName().toLowerCase().contains(str.toLowerCase()) || tj.getStrDisplayName().toUpperCase().contains(str.toUpperCase())) {
                            mResultList.add(tj);

                        }
                    }
                    filtered = mResultList;
                }
                FilterResults fr = new FilterResults();
                fr.values = filtered;
                return fr;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // When nothing matches, relatedEqus becomes the empty result from
                // performFiltering. Refreshing here is enough to clear the rows before the "no
                // data" label shows.
                relatedEqus = (ArrayList<RelatedEquModel>) results.values;
                // Both branches clear the footer flag and refresh every row; they differ only in
                // whether the activity's static empty label is shown.
                if (relatedEqus.size() == 0) {
                    isLoadingAdded = false;
                    notifyDataSetChanged();
                    AssetsListActivity.txtNoDataFound.setVisibility(View.VISIBLE);
                } else {
                    // A new filter result drops the loading footer row.
                    isLoadingAdded = false;
                    notifyDataSetChanged();
                    AssetsListActivity.txtNoDataFound.setVisibility(View.GONE);
                }

            }
        };
    }

    /**
     * Valid only for model indices; the footer position equals the list size and would throw.
     */
    public RelatedEquModel getItem(int position) {
        return relatedEqus.get(position);
    }

    @Override
    public int getItemCount() {
        // The null check covers a null list passed to setMovies.
        return relatedEqus == null ? 0 : relatedEqus.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is an extra row after the last item while the footer flag is set. With 5
        // rows, position 5 is the footer.
        return (position == relatedEqus.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Returns the shown list itself, so changing it changes the rows with no notification.
     */
    public List<RelatedEquModel> getMovies() {
        return relatedEqus;
    }

    public boolean isEmpty() {
        return relatedEqus == null || relatedEqus.isEmpty();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The loading footer row has no model.
        RelatedEquModel movie = getItemViewType(position) == ITEM ? relatedEqus.get(position) : null;

        switch (getItemViewType(position)) {
            case ITEM:
                AssetsListAdapter.RelatedEquHolder mc = (AssetsListAdapter.RelatedEquHolder) holder;
                // The equipment value is shown with a leading "#".
                mc.txtEqu.setText("#" + movie.getStrEqu());
                mc.txtDisplayName.setText(movie.getStrDisplayName());
                mc.txtLocation.setText(movie.getStrLocaiton());
                mc.txtCategory.setText(movie.getStrCategory());
                mc.txtStatus.setText(movie.getStrState());


                break;
            case LOADING:
//                Do nothing
                break;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type that getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                // The footer uses a progress layout, and onBindViewHolder binds nothing to it.
                View v2 = inflater.inflate(R.layout.lazy_load_progress_bar, parent, false);
                viewHolder = new AssetsListAdapter.LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    /**
     * Finds the first equal model in the shown list; a model that is not there is ignored, and
     * tempRelatedEqus is not touched.
     */
    public void remove(RelatedEquModel r) {
        int position = relatedEqus.indexOf(r);
        if (position > -1) {
            relatedEqus.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            // The footer's position is the list size, since the flag is already false but the
            // models are unchanged.
            notifyItemRemoved(relatedEqus.size());
        }
    }

    /**
     * Swaps the shown list without notifying the view and without changing the filter source.
     */
    public void setMovies(List<RelatedEquModel> moviesResults) {
        this.relatedEqus = moviesResults;
    }

    public interface RelatedEquViewClickListener {
        void onClick(RelatedEquModel relatedEquModel);
    }

    public class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    public class RelatedEquHolder extends RecyclerView.ViewHolder {

        private TextView txtEqu;
        private TextView txtDisplayName;
        private TextView txtLocation;
        private TextView txtCategory;
        private TextView txtStatus;

        public RelatedEquHolder(View itemView) {
            super(itemView);

            txtEqu = (TextView) itemView.findViewById(R.id.txt_equ);
            txtDisplayName = (TextView) itemView.findViewById(R.id.txt_equ_name);
            txtLocation = (TextView) itemView.findViewById(R.id.txt_location);
            txtCategory = (TextView) itemView.findViewById(R.id.txt_category);
            txtStatus = (TextView) itemView.findViewById(R.id.txt_status);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v1) {
                    // clicked is one adapter field, so a tap on any row blocks taps on every row
                    // for 500 ms.
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    // The reset is posted on the tapped view's handler and runs on the main
                    // thread.
                    v1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicked = false;
                        }
                    }, 500);

                    // NO_POSITION comes back while the row is being removed or a data change is
                    // waiting for layout; the tap is then dropped, but the debounce stays armed.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int position = getAdapterPosition();
                    // Reads from the shown list, so after a filter the position maps to the
                    // filtered model.
                    RelatedEquModel item = relatedEqus.get(position);
                    mListener.onClick(item);

                }
            });

        }
    }

    /**
     * Debounce flag shared by all holders, set on a tap and cleared 500 ms later.
     */
    private boolean clicked;

}
