/*
 * Binds a list of damaged-asset records to RecyclerView rows inflated from assets_damaged_data.
 * Each row shows the name, loss description, recoverability and estimated recovery time, plus the
 * current status when the record's flag is set. The list and the click callback come in through
 * the constructor and are kept by reference, so every bind reads whatever the list holds at that
 * moment. A row click maps the row's adapter position back to that list and hands the record to
 * the callback.
 */
package com.telvavan.incidents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.incidents.model.AssetsDamagedModel;

import java.util.List;

public class AssetsDamagedAdapter extends RecyclerView.Adapter<AssetsDamagedAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference and read directly by getItemCount and every bind, so changes to it need a
     * notify call on this adapter before the RecyclerView shows them.
     */
    private List<AssetsDamagedModel> assetsDamagedModelList;
    /**
     * Called from each row's click handler; the constructor stores it as given.
     */
    private AssetDamagedOnClickListeners damagedOnClickListeners;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without adding the view to it; the RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.assets_damaged_data, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        viewHolder.nameTextView.setText(assetsDamagedModelList.get(i).getName());
        viewHolder.descriptionOfLossTextView.setText(assetsDamagedModelList.get(i).getDescriptionOfLoss());
        viewHolder.recoverableTextView.setText(assetsDamagedModelList.get(i).getRecoverable());

        // The status text is written in both branches, so a recycled row always gets the current
        // record's status. Only the visibility of the status layout depends on the flag.
        if(((assetsDamagedModelList.get(i).isIscurrentstatus())))
        {
            viewHolder.currentStatusTextView.setText(assetsDamagedModelList.get(i).getCurrentStatus());
            viewHolder.currentStatusLinearLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.currentStatusTextView.setText(assetsDamagedModelList.get(i).getCurrentStatus());
            viewHolder.currentStatusLinearLayout.setVisibility(View.GONE);
        }
        viewHolder.estimatedRecoverytimeTextView.setText(assetsDamagedModelList.get(i).getEstimatedRecoverytime());



    }

    @Override
    public int getItemCount() {
        return assetsDamagedModelList.size();
    }

    public AssetsDamagedAdapter(Context context, List<AssetsDamagedModel> assetsDamagedModelList, AssetDamagedOnClickListeners damagedOnClickListeners) {
        this.context = context;
        this.assetsDamagedModelList = assetsDamagedModelList;
        this.damagedOnClickListeners = damagedOnClickListeners;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView,descriptionOfLossTextView,recoverableTextView,currentStatusTextView,estimatedRecoverytimeTextView;
        private LinearLayout currentStatusLinearLayout;
        public ViewHolder(View itemView) {
            super(itemView);

                nameTextView=  itemView.findViewById(R.id.name_txt);
                descriptionOfLossTextView=  itemView.findViewById(R.id.des_loss);
                recoverableTextView=  itemView.findViewById(R.id.recoverable);
                currentStatusTextView=  itemView.findViewById(R.id.current_status);
                estimatedRecoverytimeTextView=  itemView.findViewById(R.id.ert_txt);
                currentStatusLinearLayout=  itemView.findViewById(R.id.current_status_linerlayout);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION while a row is being removed or the
                    // data is being reset, so such a click is dropped instead of indexing the list
                    // with -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    damagedOnClickListeners.onClickAssetDamaged(assetsDamagedModelList.get(position));

                }
            });
        }
    }
    /**
     * Implemented by the screen that owns the list; it receives the full record of the clicked
     * row.
     */
    public interface AssetDamagedOnClickListeners {

        void onClickAssetDamaged(AssetsDamagedModel assetsDamagedModel);
    }

}
