/*
 * Lists inspections in a dialog, each row showing the equipment or space name with its full path
 * and the checklist name. Rows before iterationPosition get a green divider and dot. Every other
 * row gets back the divider background and dot color filter that its holder saved right after
 * inflation.
 */
package com.telvavan.inspectionchecklists_version_two.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;

// General Inspection List Dialog
public class InspectionGroupListAdapter
        extends RecyclerView.Adapter<InspectionGroupListAdapter.MyViewHolder> {

    ArrayList<InspectionListModel> arrayList;
    Context context;
    /**
     * Index of the first row not colored green; with 2, rows 0 and 1 are green, while 0 or a
     * negative value leaves every row uncolored.
     */
    int iterationPosition;

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        InspectionListModel model = arrayList.get(position);
        // Rows before iterationPosition get a green divider and a green dot. Other rows get the
        // divider and dot look from the layout back.
        if (iterationPosition > -1 && position < iterationPosition) {
            RequestParamsBuilder.setViewBackgroundColor(context, holder.placed_divider, R.color.color_green);
            holder.img_dot.setColorFilter(ContextCompat.getColor(context, R.color.color_green), PorterDuff.Mode.SRC_IN);
        } else {
            // Holders are recycled, so a holder painted green and reused for a later row must be
            // reset. newDrawable builds a fresh drawable from the saved state on each bind rather
            // than sharing one instance.
            holder.placed_divider.setBackground(holder.dividerBackground == null ? null : holder.dividerBackground.newDrawable(context.getResources()));
            holder.img_dot.setColorFilter(holder.dotColorFilter);
        }
        // A name of "Pump A" with path "Site/Floor 1" gives the title "Pump A (Site/Floor 1)".
        holder.txt_title.setText(model.getStrEquipmentSpaceName() + " (" + model.getStrFullPathName() + ")");
        holder.txt_body.setText(model.getStrChecklistName());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title, txt_body;
        View placed_divider;
        ImageView img_dot;
        Drawable.ConstantState dividerBackground;
        ColorFilter dotColorFilter;

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_body = itemView.findViewById(R.id.txt_body);
            placed_divider = itemView.findViewById(R.id.placed_divider);
            img_dot = itemView.findViewById(R.id.img_dot);
            // The background and filter are saved before any bind can paint them green, so they
            // hold the layout's own look; a divider without a background stays null and is
            // restored as none.
            dividerBackground = placed_divider.getBackground() == null ? null : placed_divider.getBackground().getConstantState();
            dotColorFilter = img_dot.getColorFilter();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = SharedHelpers.inflate(parent, R.layout.inspection_group_dialog_row, parent, false);
        return new MyViewHolder(itemView);
    }

    public InspectionGroupListAdapter(ArrayList<InspectionListModel> arrayList, Context context, int iterationPosition) {
        super();
        this.arrayList = arrayList;
        this.context = context;
        this.iterationPosition = iterationPosition;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
