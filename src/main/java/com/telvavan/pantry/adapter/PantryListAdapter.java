/*
 * Displays a flat list of pantry orders in which group header entries (PantryListGroup objects)
 * sit in the same list as order rows. isHeader checks an element's runtime type, and
 * getItemViewType maps that to code 111 for a header or 100 for a row. onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills it by casting the same list element.
 * Status text is coloured by its value, and the cleaning status is shown only for delivered
 * orders. A tap on an order row hands its model to the PantryListClickListener supplied at
 * construction.
 */
package com.telvavan.pantry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.pantry.model.PantryListGroup;
import com.telvavan.pantry.model.PantryListModel;

import java.util.ArrayList;

public class PantryListAdapter extends RecyclerView.Adapter
{
    private Context mContext;
    /**
     * Held by reference and indexed directly by adapter position for both headers and rows, so a
     * change the caller makes to this list appears only after the caller notifies the adapter.
     */
    private ArrayList<PantryListModel> pantryListModels;
    private PantryListClickListener mListener;

    public PantryListAdapter(ArrayList<PantryListModel> pantryListModels, Context mContext, PantryListClickListener mListener)
    {
        this.pantryListModels = pantryListModels;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    /**
     * An inner (non-static) class, so its click handler can reach pantryListModels and mListener
     * of the enclosing adapter; view lookups run once per inflated row, not on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtOrderRef, txtLocation, txtOrderStatus, txtOrderedEmployee, txtOrderedDate, txtDeliveryCleaningStatus;
        public MyViewHolder(View view)
        {
            super(view);
            txtOrderRef =  view.findViewById(R.id.txt_order_ref);
            txtOrderStatus =  view.findViewById(R.id.txt_order_status);
            txtOrderedEmployee =  view.findViewById(R.id.txt_ordered_employee);
            txtLocation =  view.findViewById(R.id.txt_location);
            txtOrderedDate =  view.findViewById(R.id.txt_ordered_date);
            // The cleaning status label is the view with id txt_ordered_pantry.
            txtDeliveryCleaningStatus =  view.findViewById(R.id.txt_ordered_pantry);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION (-1) during a layout pass, so such a
                    // click is ignored; the listener always receives the model from the shared
                    // list, never a copy.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                    {
                        return;
                    }
                    // Only order rows reach this call, because the header holder sets no click
                    // listener.
                    mListener.onItemPantryListClick(pantryListModels.get(position));
                }
            });
        }
    }

    /**
     * Static because it needs nothing from the adapter; it holds the single header label.
     */
    public static class HeaderViewPantryGroupHolder extends RecyclerView.ViewHolder
    {
        TextView tvHeader;

        public HeaderViewPantryGroupHolder(View view)
        {
            super(view);
            tvHeader =  view.findViewById(R.id.txt_group_checklist_header);
        }
    }

    /**
     * Receives the model of the tapped order row, called from the row's click handler.
     */
    public interface PantryListClickListener
    {
        void onItemPantryListClick(PantryListModel parentItemlistModel);
    }


    @Override
    public int getItemViewType(int position)
    {
        // The list lookup in isHeader throws for a position outside the list; the exception is
        // logged and -1 is returned, which onCreateViewHolder matches to neither branch, so a
        // plain order-row holder is built for it.
        try {
            if(isHeader(position)){
                return 111;
            }
            else{
                return 100;
            }
        }
        catch (Exception e)
        {
            CommonHelper.logException(e,"CheckListAdapter getItem ","Er");
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position)
    {
        if(hold instanceof HeaderViewPantryGroupHolder)
        {
            PantryListGroup group=(PantryListGroup) pantryListModels.get(position);
            // A header with an empty group name is hidden with GONE so it takes no space; getGroup
            // must not return null here, since equalsIgnoreCase is called on its result.
            if(!group.getGroup().equalsIgnoreCase(""))
            {
                ((HeaderViewPantryGroupHolder)hold).tvHeader.setVisibility(View.VISIBLE);
                ((HeaderViewPantryGroupHolder)hold).tvHeader.setText(group.getGroup());
            }
            else
            {
                ((HeaderViewPantryGroupHolder)hold).tvHeader.setVisibility(View.GONE);
            }

        }
        else
            {
                // Every non-header position is treated as an order row; the casts to MyViewHolder
                // hold because getItemViewType gave this position code 100.
                PantryListModel model = pantryListModels.get(position);
                ((MyViewHolder) hold).txtOrderRef.setText(model.getStrOrderRef());
                // Status is compared case-insensitively: Confirmed and Delivered turn green,
                // Cancelled red, any other value the dashboard colour. Each branch sets the
                // cleaning label's visibility because a recycled holder keeps whatever state the
                // row it last showed left behind.
                if(model.getStrStatus().equalsIgnoreCase("Confirmed"))
                {
                    CommonHelper.setTextViewColor(mContext, R.color.color_green, ((MyViewHolder) hold).txtOrderStatus);
                    ((MyViewHolder) hold).txtOrderStatus.setText(model.getStrStatus());
                    ((MyViewHolder) hold).txtDeliveryCleaningStatus.setVisibility(View.GONE);
                }
                else if(model.getStrStatus().equalsIgnoreCase("Cancelled"))
                {
                        CommonHelper.setTextViewColor(mContext, R.color.color_red, ((MyViewHolder) hold).txtOrderStatus);
                        ((MyViewHolder) hold).txtOrderStatus.setText(model.getStrStatus());
                        ((MyViewHolder) hold).txtDeliveryCleaningStatus.setVisibility(View.GONE);
                }
                else if(model.getStrStatus().equalsIgnoreCase("Delivered"))
                {
                        CommonHelper.setTextViewColor(mContext, R.color.color_green, ((MyViewHolder) hold).txtOrderStatus);
                        ((MyViewHolder) hold).txtOrderStatus.setText(model.getStrStatus());

                    ((MyViewHolder) hold).txtDeliveryCleaningStatus.setVisibility(View.VISIBLE);
                    ((MyViewHolder) hold).txtDeliveryCleaningStatus.setText(model.getStrCleaningStatus());
                    // For a delivered order, a cleaning status of yet to clean or Not Started, in
                    // any letter case, is shown red and any other text green; for example "not
                    // started" is red.
                    if(model.getStrCleaningStatus().equalsIgnoreCase("yet to clean") || model.getStrCleaningStatus().equalsIgnoreCase("Not Started"))
                    {
                        CommonHelper.setTextViewColor(mContext, R.color.color_red, ((MyViewHolder) hold).txtDeliveryCleaningStatus);
                    }
                    else
                    {
                        CommonHelper.setTextViewColor(mContext, R.color.color_green, ((MyViewHolder) hold).txtDeliveryCleaningStatus);
                    }


                }
                else
                {
                        CommonHelper.setTextViewColor(mContext, R.color.colorDashboardApps, ((MyViewHolder) hold).txtOrderStatus);
                        ((MyViewHolder) hold).txtOrderStatus.setText(model.getStrStatus());
                        ((MyViewHolder) hold).txtDeliveryCleaningStatus.setVisibility(View.GONE);

                }

                ((MyViewHolder) hold).txtOrderedEmployee.setText(model.getStrEmployee());
                ((MyViewHolder) hold).txtLocation.setText(model.getStrCompany());
                ((MyViewHolder) hold).txtOrderedDate.setText(model.getStrOrderedOn());

            }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // v starts as the row layout so that the final fallback, reached for a type other than 111
        // or 100 or after a logged exception, still has a row view to wrap.
        View v=null;
        try
        {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_pantry_list_row, parent, false);

            if (viewType == 111)
            {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_item_pantry_group, parent, false);

                return new HeaderViewPantryGroupHolder(v);
            }
            else if (viewType == 100)
            {
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_pantry_list_row, parent, false);

                return new  MyViewHolder(v);
            }
        }
        catch(Exception e)
        {
            RequestParamsBuilder.logException(e,new StringBuilder("Inspection Checklist Rv.Vh "),"Er");
        }

        return new MyViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Headers count as items, so the size includes the group entries as well as the orders.
        return pantryListModels.size();
    }


    /**
     * Method checks which item is header and which is non header
     * @param position where to check
     * @return true if the item at the position is a group header
     */
    public boolean isHeader(int position)
    {
        // A position is a header only when its element is a PantryListGroup instance; the position
        // must lie inside the list, or get throws.
        if(pantryListModels.get(position) instanceof PantryListGroup)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
