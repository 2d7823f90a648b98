/*
 * Lists parent levels (ParentData rows) in a RecyclerView, each with an icon fixed by its
 * position. Tapping a row hands that row's child list and position to OnclickParent. Binding a
 * selected row hands its child list to OnLoadParent. Selection changes only the icon tint and the
 * text color, and the row background is white either way. Item ids and view types both equal the
 * position.
 */
package com.telvavan.helpdesktickets.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.ineterfaces.OnLoadParent;
import com.telvavan.helpdesktickets.ineterfaces.OnclickParent;
import com.telvavan.helpdesktickets.model.ParentData;

import java.util.List;

public class FlipkarAdapterParent extends RecyclerView.Adapter<FlipkarAdapterParent.MyViewHolder> {
    private Context context;
    private List<ParentData> parentData;
    boolean isSpaceFilter;
    private OnclickParent onclickParent;
    private OnLoadParent onLoadParent;
    String strFrom;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewParent;
        ImageView imgIcon;
        LinearLayout layoutBackground;

        public MyViewHolder(View view) {
            super(view);
            textViewParent = (TextView) view.findViewById(R.id.textViewParent);
            imgIcon = (ImageView) view.findViewById(R.id.img_icon);
            layoutBackground = (LinearLayout) view.findViewById(R.id.layout_background);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) return;
                    // The tapped parent's child list is passed on as is, and no selection flag is
                    // changed here.
                    onclickParent.onClick(parentData.get(index).getChildList(), index);
                }
            });
        }
    }

    public FlipkarAdapterParent(Context context, List<ParentData> parentData, OnclickParent onclickParent,
                                OnLoadParent onLoadParent, boolean isSpaceFilter, String strFrom) {
        this.context = context;
        this.parentData = parentData;
        this.onclickParent = onclickParent;
        this.onLoadParent = onLoadParent;
        this.isSpaceFilter = isSpaceFilter;
        this.strFrom = strFrom;
        setHasStableIds(true);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_parent_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.textViewParent.setText(parentData.get(position).getName());

        // The icon depends only on position: 0 is site, 1 is block, 2 is floor, and any later row,
        // for example position 4, gets the room icon.
        if (position == 0) {
            holder.imgIcon.setImageResource(isSpaceFilter ? R.drawable.ic_site : R.drawable.ic_site);
        } else if (position == 1) {
            holder.imgIcon.setImageResource(R.drawable.ic_block);
        } else if (position == 2) {
            holder.imgIcon.setImageResource(R.drawable.ic_floor);
        } else {
            holder.imgIcon.setImageResource(R.drawable.ic_room);
        }

        if (parentData.get(position).isSelected()) {
            // Selected
            holder.layoutBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // SRC_IN recolors the icon's opaque pixels with colorPrimary for the selected row and
            // with colorHeading otherwise.
            holder.imgIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            CommonHelper.setTextViewColor(context, R.color.colorHeading, holder.textViewParent);
        } else {
            // Normal
            holder.layoutBackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.imgIcon.setColorFilter(context.getResources().getColor(R.color.colorHeading), PorterDuff.Mode.SRC_IN);
            CommonHelper.setTextViewColor(context, R.color.colorHeadingSecondary, holder.textViewParent);
        }
        // This runs on every bind of a selected row, so scrolling it back into view or calling
        // notifyDataSetChanged fires onLoad again with the same child list.
        if (parentData.get(position).isSelected()) {
            onLoadParent.onLoad(parentData.get(position).getChildList());
        }
    }


    @Override
    public int getItemCount() {
        return parentData.size();
    }

    @Override
    public long getItemId(int position) {
        // With stable ids switched on, an id equal to the position means that inserting or
        // removing a row shifts the ids of every row after it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is never reused at
        // another position; onCreateViewHolder ignores viewType and inflates the same layout for
        // all of them.
        return position;
    }
}
