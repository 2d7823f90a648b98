/*
 * Binds a list of side-menu entries to RecyclerView rows and reports a tapped entry to the
 * listener given to the constructor. onCreateViewHolder inflates a row, the holder's constructor
 * finds its three views and installs the click handler, and onBindViewHolder fills the row from
 * the entry at its position. The first entry is styled apart from the others, with a white
 * background and an untinted icon. A single clicked flag on the adapter blocks repeat taps on
 * every row for one second after any tap.
 */
package com.telvavan.dashboard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.dashboard.model.SideMenuModel;

import java.util.ArrayList;

public class SideMenutListAdapter
        extends RecyclerView.Adapter<SideMenutListAdapter.HolderQuestionPaper> {

    Context context;

    ArrayList<SideMenuModel> arrObj;

    private ItemSideClickListener itemClickListener;

    /**
     * Shared by all holders of this adapter, so a tap on one row also blocks taps on every other
     * row until the delayed reset runs.
     */
    private boolean clicked;

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(final HolderQuestionPaper holderQuestionPaper, final int position) {

        SideMenuModel sideMenuModel = arrObj.get(position);
        holderQuestionPaper.txtSideMenuName.setText(sideMenuModel.getStrSideMenuName());
        // The icon comes from the drawable resource id stored in the model, so each entry must
        // carry a valid resource id.
        holderQuestionPaper.imgSource.setImageDrawable(context.getResources().getDrawable(sideMenuModel.getResourceId()));

        // Row 0 gets a white background and 18sp text and keeps the icon's own colours; every
        // other row gets the colorSideMenuRect background and its icon tinted white through
        // SRC_IN.
        if(position==0){
            holderQuestionPaper.layoutBackgroudColor.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            holderQuestionPaper.txtSideMenuName.setTextSize(18);
        }else{
            holderQuestionPaper.layoutBackgroudColor.setBackgroundColor(context.getResources().getColor(R.color.colorSideMenuRect));
            holderQuestionPaper.imgSource.setColorFilter(context.getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_IN);
            // Among the other rows, only an entry named "LOG OUT" (any case) is drawn at 18sp; the
            // rest use 16sp.
            if(sideMenuModel.getStrSideMenuName().equalsIgnoreCase("LOG OUT")){
                holderQuestionPaper.txtSideMenuName.setTextSize(18);
            }else{
                holderQuestionPaper.txtSideMenuName.setTextSize(16);
            }

        }

    }

    /**
     * Using the position as the view type gives each row its own type, so a holder bound at one
     * position is never reused for another. That is why row 0 never shows the white tint that the
     * other branch applies to icons.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public HolderQuestionPaper onCreateViewHolder(ViewGroup parent, int viewType) {

        View mview = LayoutInflater.from(context).inflate(R.layout.activity_dashboard_sidemenu_row, parent, false);

        return new HolderQuestionPaper(mview);
    }


    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView txtSideMenuName;
        RelativeLayout layoutBackgroudColor;
        ImageView imgSource;

        public HolderQuestionPaper(View itemView) {
            super(itemView);

            txtSideMenuName=(TextView)itemView.findViewById(R.id.txt_sidemenu_name);

            layoutBackgroudColor=(RelativeLayout)itemView.findViewById(R.id.layout_background);

            imgSource=(ImageView)itemView.findViewById(R.id.img_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignore further taps for one second after a click
                    if (clicked) {
                        return;
                    }
                    clicked = true;
                    // The flag is cleared 1000 ms later by a runnable posted on the tapped view.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicked = false;
                        }
                    }, 1000);

                    // The entry is looked up by the holder's current adapter position in the live
                    // list, not by the position captured when the row was bound.
                    itemClickListener.onItemSideMenuClick(getOuterAdapter().arrObj.get(getAdapterPosition()));
                }
            });
        }

        final SideMenutListAdapter getOuterAdapter() {
            return SideMenutListAdapter.this;
        }
    }



    /**
     * Item ids equal positions, so an id is not tied to an entry if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    /**
     * The adapter keeps the caller's list reference, so getItemCount and binding read its current
     * contents.
     */
    public  SideMenutListAdapter(Context context, ArrayList<SideMenuModel> arrObj, ItemSideClickListener itemClickListener) {
        this.arrObj = arrObj;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public  interface ItemSideClickListener {
        void onItemSideMenuClick(SideMenuModel sideMenuModel);
    }
}
