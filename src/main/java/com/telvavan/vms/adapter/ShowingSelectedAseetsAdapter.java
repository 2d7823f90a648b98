/*
 * Shows a read-only list of selected assets, with each row displaying the name, count and remarks
 * of one AssetsId. The list given to the constructor is kept as is and read on every bind, so
 * changes the caller makes show after a notify.
 */
package com.telvavan.vms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.vms.model.AssetsId;

import java.util.ArrayList;

public class ShowingSelectedAseetsAdapter extends RecyclerView.Adapter {

    Context context;

    private boolean clicked;


    ArrayList<AssetsId> arrObj;


    public void setNotifyOnChange(boolean b) {

    }
    public class HolderQuestionPaper extends RecyclerView.ViewHolder {


        TextView txt_visit_assetQunatity,txt_visit_assetremarks;
        TextView tv_name;
        public HolderQuestionPaper(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.txt_view_Assetname);
            txt_visit_assetQunatity = itemView.findViewById(R.id.txt_visit_assetQunatity);
            txt_visit_assetremarks=itemView.findViewById(R.id.txt_visit_assetremarks);

        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates HolderQuestionPaper.
        onBindViewHolder((HolderQuestionPaper) holder, position);
    }

    public void onBindViewHolder(HolderQuestionPaper poll, int position) {

        // Values are concatenated with "" so that numbers and other values become strings before
        // setText.
        poll.tv_name.setText("" + arrObj.get(position).getAssetsname());
        poll.txt_visit_assetQunatity.setText("" +arrObj.get(position).getAssetCount());
        poll.txt_visit_assetremarks.setText("" +arrObj.get(position).getRemarks());


    }

    @Override
    public HolderQuestionPaper onCreateViewHolder(ViewGroup parent, int viewTypesss) {
        // The view type is ignored, and every row inflates selecte_assets_item.
        View layoutVieww = LayoutInflater.from(context).inflate(R.layout.selecte_assets_item, parent, false);
        HolderQuestionPaper sch = new HolderQuestionPaper(layoutVieww);
        return sch;
    }


    public ShowingSelectedAseetsAdapter(Context context, ArrayList<AssetsId> arrObj) {
        this.arrObj = arrObj;
        this.context = context;


    }
    public ArrayList<AssetsId> getArrayList() {

        return this.arrObj;
    }



    @Override
    public int getItemCount() {
        return this.arrObj.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }



}
