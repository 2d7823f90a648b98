/*
 * Lists the products of a pantry order and lets the user change each product's pending quantity
 * (tempQty) with increment and decrement buttons. A click changes tempQty on the model in the
 * shared list and calls notifyDataSetChanged. onBindViewHolder then recomputes which buttons are
 * shown, enabled and tinted from tempQty, orderedQty, the status and the edit flag. Callers read
 * the edited quantities back through getArrayList, which returns that same list.
 */
package com.telvavan.pantry.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.pantry.model.PantryListModel;
import com.telvavan.pantry.model.PantryProductModel;

import java.util.ArrayList;

public class PantryProductListAdapter extends RecyclerView.Adapter<PantryProductListAdapter.MyViewHolder>
{
    private Context mContext;
    /**
     * Held by reference; the quantity buttons write straight into these models.
     */
    private ArrayList<PantryProductModel> pantryListModels;
    private PantryListClickListener mListener;

    /**
     * Inner class so the button handlers can modify pantryListModels and call notifyDataSetChanged
     * on the enclosing adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView txtProductName, txtQty, txtRequestedQty;
        ImageView imgProduct, imgInc, imgDec;


        public MyViewHolder(View view)
        {
            super(view);
            txtProductName = view.findViewById(R.id.txt_product_name);
            txtQty = view.findViewById(R.id.txt_qty);
            imgProduct = view.findViewById(R.id.img_product);
            imgDec = view.findViewById(R.id.img_spare_dec);
            imgInc = view.findViewById(R.id.img_spare_inc);
            txtRequestedQty = view.findViewById(R.id.txt_requested_qty);

            imgDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The lower limit is kept by onBindViewHolder, which disables this button once
                    // tempQty is 1 or less; for example 2 becomes 1, and the rebind then greys the
                    // button out.
                    double qty = pantryListModels.get(pos).getTempQty()-1;
                    pantryListModels.get(pos).setTempQty(qty);
                    // Rebinds every row, not just this one, so the button states below are
                    // recomputed from the new quantity.
                    notifyDataSetChanged();
                }
            });

            imgInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The upper limit is kept by onBindViewHolder, which disables this button once
                    // tempQty equals orderedQty; for example, with 3 ordered, 2 becomes 3 and the
                    // rebind greys the button out.
                    double qty = pantryListModels.get(pos).getTempQty()+1;
                    pantryListModels.get(pos).setTempQty(qty);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public PantryProductListAdapter(ArrayList<PantryProductModel> pantryListModels, Context mContext)
    {
        this.pantryListModels = pantryListModels;
        this.mContext = mContext;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position)
    {
        PantryProductModel model = pantryListModels.get(position);
        ((MyViewHolder)holder).txtProductName.setText(model.getStrProductName());
        ((MyViewHolder)holder).txtQty.setText(model.getTempQty()+"");
        // The string "false" marks a product with no image, and the pantry icon is shown instead;
        // any other value is decoded as Base64 image bytes.
        if(!model.getStrImage().equalsIgnoreCase("false"))
        {
            byte[] b = android.util.Base64.decode(model.getStrImage(), Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, and
            // setImageBitmap(null) then leaves the view empty.
            Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length);
            ((MyViewHolder)holder).imgProduct.setImageBitmap(bmp);
        }
        else
        {
            CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_pantry,  ((MyViewHolder)holder).imgProduct);
        }

        // The buttons show only for a nonzero quantity on an order whose status is Ordered or that
        // is in edit mode; INVISIBLE keeps their space so the row layout does not shift.
        if(model.getTempQty() != 0 && (model.getStrStatus().equalsIgnoreCase("Ordered") || model.isEdit()))
        {
            ((MyViewHolder)holder).imgInc.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).imgDec.setVisibility(View.VISIBLE);
        }
        else
        {
            ((MyViewHolder)holder).imgInc.setVisibility(View.INVISIBLE);
            ((MyViewHolder)holder).imgDec.setVisibility(View.INVISIBLE);
        }

        // An exact comparison: when tempQty matches the ordered quantity, increment is disabled
        // and grey and the Requested label is hidden; otherwise the label shows the originally
        // ordered amount beside the current quantity.
        if(model.getOrderedQty() == model.getTempQty())
        {
            ((MyViewHolder)holder).imgInc.setEnabled(false);
            ((MyViewHolder)holder).imgInc.setClickable(false);
            ((MyViewHolder)holder).imgInc.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
            ((MyViewHolder)holder).txtRequestedQty.setVisibility(View.GONE);
        }
        else
        {
            ((MyViewHolder)holder).imgInc.setEnabled(true);
            ((MyViewHolder)holder).imgInc.setClickable(true);
            ((MyViewHolder)holder).imgInc.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
            ((MyViewHolder)holder).txtRequestedQty.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).txtRequestedQty.setText("Requested : "+model.getOrderedQty());
        }

        // Decrement stays enabled only above 1, so the buttons stop at 1; at exactly 1 it is
        // disabled and tinted grey.
        if(model.getTempQty() > 1)
        {
            ((MyViewHolder)holder).imgDec.setEnabled(true);
            ((MyViewHolder)holder).imgDec.setClickable(true);
            ((MyViewHolder)holder).imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        else
        {
            ((MyViewHolder)holder).imgDec.setEnabled(false);
            ((MyViewHolder)holder).imgDec.setClickable(false);
            ((MyViewHolder)holder).imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses this one layout, so the adapter defines no view types.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_pantry_order_product_details_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return pantryListModels.size();
    }

    public interface PantryListClickListener
    {
        void onItemPantryListClick(PantryListModel parentItemlistModel);
    }

    /**
     * Returns the adapter's own list, not a copy, so it carries the quantities edited through the
     * buttons.
     */
    public ArrayList<PantryProductModel> getArrayList()
    {
        return pantryListModels;
    }



}
