/*
 * Binds a list of air quality readings to RecyclerView rows and reports a tapped row's model to a
 * listener. Each row's views are looked up once in the holder, then onBindViewHolder fills them
 * from the model at that position. Value, unit and status are tinted with the model's color code.
 * Binding, counting and click lookup all read the one list passed to the constructor.
 */
package com.telvavan.airquality.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.model.AirQualityRowModel;

import java.util.List;

public class AirQualityListAdapter extends RecyclerView.Adapter<AirQualityListAdapter.MyViewHolder> {
    private List<AirQualityRowModel> airQualityRowModels;
    private Context mContext;
    private OnClickAirQualityListener mListener;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtQualityName, txtQualityValue,txtQualityUOM,txtQualityStatus,txtQualityImpact;
        LinearLayout layoutAccept;

        public MyViewHolder(View view) {
            super(view);
            txtQualityName = (TextView) view.findViewById(R.id.txt_title);
            txtQualityValue = (TextView) view.findViewById(R.id.txt_quality_value);
            txtQualityUOM = (TextView) view.findViewById(R.id.txt_uom);
            txtQualityStatus = (TextView) view.findViewById(R.id.txt_status);
            txtQualityImpact = (TextView) view.findViewById(R.id.txt_impact);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Fetching the current position, where the user clicked
                    int currentPosition = getAdapterPosition();
                    // The adapter position indexes the same list used for binding, so the listener
                    // receives the model shown in the tapped row.
                    mListener.onClickAirQuality(airQualityRowModels.get(currentPosition));
                }
            });
        }
    }

    public interface OnClickAirQualityListener {
        void onClickAirQuality(AirQualityRowModel airQualityRowModel);
    }


    public AirQualityListAdapter(List<AirQualityRowModel> airQualityRowModels, Context mContext, OnClickAirQualityListener mListener) {
        this.airQualityRowModels = airQualityRowModels;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_air_quality_home_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AirQualityRowModel item = airQualityRowModels.get(position);
        // A null item, or a row layout without the title view, leaves the holder's views as they
        // were.
        if (item != null && holder.txtQualityName != null) {
            holder.txtQualityName.setText(item.getStrAirQualityName());


            // Pressure, matched ignoring case, must parse as an int and is shown whole, so "1013"
            // stays "1013". Every other reading is shown with two decimals, so "23.456" becomes
            // "23.46". A value that does not parse throws NumberFormatException.
            if(!item.getStrAirQualityName().equalsIgnoreCase("Pressure")){
                double airValueFetcher = Double.parseDouble(item.getValue());
                holder.txtQualityValue.setText(String.format("%.2f", airValueFetcher));
            }else{
                int airValueFetcher = Integer.parseInt(item.getValue());
                holder.txtQualityValue.setText("" + airValueFetcher);
            }
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on an unknown string. The impact text keeps its layout color.
            holder.txtQualityValue.setTextColor(Color.parseColor(item.getStrColorCode()));
            holder.txtQualityUOM.setText(item.getStrUOM());
            holder.txtQualityUOM.setTextColor(Color.parseColor(item.getStrColorCode()));
            holder.txtQualityStatus.setText(item.getStrStatus());
            holder.txtQualityStatus.setTextColor(Color.parseColor(item.getStrColorCode()));
            holder.txtQualityImpact.setText(item.getStrImpact());
        }
    }


    @Override
    public int getItemCount() {
        // Counts every entry of the backing list, including null ones.
        return airQualityRowModels.size();
    }
}
