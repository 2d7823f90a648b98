/*
 * Binds PPM list entries to RecyclerView rows. Each row shows the item's details, a coloured
 * time-left badge worked out from its end date, a status label styled by status, and an asset or
 * space icon. The constructor keeps the given list as both the displayed list and the full source
 * list. The Filter narrows the displayed list by equipment name and switches PPMListActivity's
 * static list and no-data views. Row taps pass the displayed item to onPPMListListener, and paused
 * items may look up their order in the local database to show a reason.
 */
package com.telvavan.ppm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.ppm.PPMListActivity;
import com.telvavan.ppm.model.PPMListModel;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.OrdersBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PPMDetailsAdapter extends RecyclerView.Adapter<PPMDetailsAdapter.MyViewHolder> implements Filterable {

    private Context mContext;
    /**
     * The list currently shown; getItemCount, onBindViewHolder and row clicks all index into it,
     * so it must be replaced only through publishResults.
     */
    private ArrayList<PPMListModel> ppmModelLists;
    private String strStatus;
    onPPMListListener mListener;
    /**
     * The full list that filtering reads from. It starts as the same object as ppmModelLists, and
     * the filter never changes its contents, so an empty query brings every item back.
     */
    private ArrayList<PPMListModel> ppmTempModelLists;
    /**
     * Opened once per adapter and used only in the "pause" branch to fetch the order behind an
     * item.
     */
    private DatabaseHelper helper;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final PPMDetailsAdapter.MyViewHolder holder, final int i) {

        PPMListModel _ppmListModel = ppmModelLists.get(i);
        holder.txtPPMDesc.setText(_ppmListModel.getStrPPMDesc());
        holder.txtPPMScheduledType.setText(_ppmListModel.getStrPPMScheduledType());
        holder.txtEquipmentName.setText(_ppmListModel.getStrEquipmentName());
        holder.txtLocaitonFullPath.setText(_ppmListModel.getStrLocaitonFullPath());
        holder.txtQRCode.setText(_ppmListModel.getStrQRCode());
        holder.txtPPMStatus.setText(_ppmListModel.getStrPPMStatus());
        holder.txtPPMDetails.setText(_ppmListModel.getStrPPMDetails());
        holder.txtPerformedBy.setText(_ppmListModel.getStrPerformedBy());

        // Today's date without time, used below as the midnight reference for the day count and
        // the overdue test.
        String strCurrentDate = getCurrentDate();
        String strCurrentInDateTimeStamp = getCurrentInDateTime();

        // The end date is stretched to the last second of its day, so an item is still on time
        // during its whole end day.
        Date dtEndsOnWithTime = Utils.stringToDateFormat(_ppmListModel.getStrEndsOn() + " 23:59:59");
        Date currentTimestamp = Utils.stringToDateFormat(strCurrentDate + " 00:00:00");

        // The days part measures from today's midnight and the hours/minutes part from the current
        // time, both up to the end of the end day. For example, at 10:30:00 with two days left
        // this gives "2d " + " " + "13h 29m", which is two spaces between the parts.
        String strSPAMetric = printDifference(currentTimestamp, dtEndsOnWithTime, true) + " " + printDifference(Utils.stringToDateFormat(strCurrentInDateTimeStamp), dtEndsOnWithTime, false);

        // Only an end day earlier than today takes the breakdown background; an end day of today
        // or later takes the completed circle. The timer text is the same in both cases.
        if (dtEndsOnWithTime.compareTo(currentTimestamp) < 0) { // End date is before the current date
            holder.txtPPMSLATimer.setText(strSPAMetric);

            CommonHelper.setLinearLayoutBackground(mContext, R.drawable.text_background_breakdown, holder.layouTimer);
        } else if (dtEndsOnWithTime.compareTo(currentTimestamp) >= 0) {
            holder.txtPPMSLATimer.setText(strSPAMetric);
            CommonHelper.setLinearLayoutBackground(mContext, R.drawable.ppm_completed_circle, holder.layouTimer);
        }
        holder.txtStatus.setText(_ppmListModel.getStrPPMStatus());
        holder.txtOnHoldRequested.setVisibility(View.GONE);

        if (_ppmListModel.getStrPPMStatus().equalsIgnoreCase("Upcoming")) {
            holder.layouTimer.setVisibility(View.VISIBLE);
            CommonHelper.setTextViewColor(mContext, R.color.colorMailRoomDevliver, holder.txtStatus);
        } else if (_ppmListModel.getStrPPMStatus().equalsIgnoreCase("Missed")) {
            holder.layouTimer.setVisibility(View.VISIBLE);
            CommonHelper.setTextViewColor(mContext, R.color.color_red, holder.txtStatus);
        } else if (_ppmListModel.getStrPPMStatus().equalsIgnoreCase("In Progress")) {
            holder.layouTimer.setVisibility(View.VISIBLE);
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorWorkOrderPerdictive));
            // Only this branch and the "pause" branch show txtOnHoldRequested; it is hidden
            // before the status checks for all other statuses.
            if (_ppmListModel.isOnHoldRequested()) {
                holder.txtOnHoldRequested.setVisibility(View.VISIBLE);
            } else {
                holder.txtOnHoldRequested.setVisibility(View.GONE);
            }
        } else if (_ppmListModel.getStrPPMStatus().equalsIgnoreCase("Completed")) {
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.colorCompletedInspection));
            holder.layouTimer.setVisibility(View.GONE);
        } else if (_ppmListModel.getStrPPMStatus().equalsIgnoreCase("pause")) {

            holder.txtStatus.setText("On-Hold");
            holder.txtStatus.setTextColor(mContext.getResources().getColor(R.color.color_high));
            OrdersBean ordersBean;
            // The assignment inside the condition runs only when a service report is required, so
            // the database is read only for those paused items.
            if (_ppmListModel.isServiceReportReq()
                    && (ordersBean = helper.getOrderDetails("" + _ppmListModel.getOrderId())) != null) {
                holder.txtOnHoldRequested.setVisibility(View.VISIBLE);
                if (ordersBean.getStrSelectedReason() != null) {
                    holder.txtOnHoldRequested.setText(ordersBean.getStrSelectedReason());
                } else {
                    holder.txtOnHoldRequested.setText("-");
                }
            } else {
                holder.txtOnHoldRequested.setVisibility(View.GONE);
                holder.txtOnHoldRequested.setText("");
            }

        }
        // Only a type of "e" (any case) counts as an asset; every other value, including an empty
        // string, is shown as a space.
        if (_ppmListModel.getStrType().equalsIgnoreCase("e")) {
            holder.imgSpaceEquipment.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_hs_asset_registry_list));
            holder.txtSpaceEquipment.setText("Asset");
        } else {
            holder.imgSpaceEquipment.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_hs_site_buildings));
            holder.txtSpaceEquipment.setText("Space");
        }
    }

    @Override
    public PPMDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ppm_list_data, parent, false);
        return new MyViewHolder(view);

    }


    /**
     * The same list reference is stored in both fields, so changes the caller makes to that list
     * show up in both until a filter result replaces ppmModelLists.
     */
    public PPMDetailsAdapter(Context mContext, ArrayList<PPMListModel> _deliverytaskModel, onPPMListListener mListener, String mStatus) {
        this.mContext = mContext;
        this.ppmModelLists = _deliverytaskModel;
        this.ppmTempModelLists = _deliverytaskModel;
        this.mListener = mListener;
        this.strStatus = mStatus;
        helper = new DatabaseHelper(mContext);

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on the Filter's worker thread, so it only builds a new
                // list and leaves the adapter's fields alone.
                String charString = charSequence.toString();
                ArrayList<PPMListModel> result;
                if (charString.isEmpty()) {
                    // ppmModelLists is only assigned in publishResults, on the main thread.
                    result = ppmTempModelLists;
                } else {
                    ArrayList<PPMListModel> filteredList = new ArrayList<>();
                    for (PPMListModel _patrollingModels : ppmTempModelLists) {
                        // The match is a case-insensitive substring test on the equipment name
                        // only; a query of "pump" keeps "Water Pump 2".
                        if (_patrollingModels.getStrEquipmentName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(_patrollingModels);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result is assigned first; the empty case still refreshes and then swaps the
                // list for the no-data message held in PPMListActivity's static views.
                ppmModelLists = (ArrayList<PPMListModel>) filterResults.values;
                if (ppmModelLists.size() == 0) {
                    notifyDataSetChanged();
                    PPMListActivity.txtNoDataFound.setVisibility(View.VISIBLE);
                    PPMListActivity.rcPPMLists.setVisibility(View.GONE);
                } else {
                    notifyDataSetChanged();
                    PPMListActivity.rcPPMLists.setVisibility(View.VISIBLE);
                    PPMListActivity.txtNoDataFound.setVisibility(View.GONE);

                }
            }
        };
    }

    @Override
    public int getItemCount() {
        return ppmModelLists.size();
    }

    /**
     * Looks up the row's views once so binding only sets values; the click listener is attached
     * here for the row's whole life.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPPMDesc, txtPPMScheduledType, txtPPMSLATimer, txtEquipmentName, txtLocaitonFullPath,
                txtQRCode, txtPPMStatus, txtPPMDetails, txtPerformedBy, txtStatus, txtSpaceEquipment, txtOnHoldRequested;
        private ImageView imgSpaceEquipment;
        private LinearLayout layouTimer;

        public MyViewHolder(View view) {
            super(view);
            txtPPMDesc = view.findViewById(R.id.txt_ppm_desc);
            txtPPMScheduledType = view.findViewById(R.id.txt_ppm_scheduled_type);
            txtPPMSLATimer = view.findViewById(R.id.txt_timer);
            txtEquipmentName = view.findViewById(R.id.txt_equipment_name);
            txtLocaitonFullPath = view.findViewById(R.id.txt_location_full_path);
            txtQRCode = view.findViewById(R.id.txt_qr_code);
            txtPPMStatus = view.findViewById(R.id.txt_ppm_status);
            txtPPMDetails = view.findViewById(R.id.txt_ppm_details);
            txtPerformedBy = view.findViewById(R.id.txt_internal_external);
            layouTimer = view.findViewById(R.id.layout_timer);
            txtStatus = view.findViewById(R.id.txt_status);
            imgSpaceEquipment = view.findViewById(R.id.img_space_equipment);
            txtSpaceEquipment = view.findViewById(R.id.txt_space_equipment);
            txtOnHoldRequested = view.findViewById(R.id.txt_is_on_hold_requested);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() can be NO_POSITION (-1) during a layout change; such a
                    // tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The position is resolved at tap time against the current filtered list, so a
                    // tap after filtering reports the item now shown in that row.
                    mListener.onClickPPMList(ppmModelLists.get(getAdapterPosition()));
                }
            });
        }
    }

    private String getCurrentDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return CommonHelper.formatCurrentDate(simpleDateFormat);
    }

    /**
     * Formats now with its time part so the hours/minutes part of the badge counts from the
     * present moment.
     */
    private String getCurrentInDateTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault());
        return CommonHelper.formatCurrentDate(simpleDateFormat);
    }

    // Returns the days part ("Nd ") when k is true, otherwise the "HHh MMm" part
    public static String printDifference(Date startDate, Date endDate, boolean k) {

        //milliseconds
        long different = endDate.getTime() - startDate.getTime();

        // Unit sizes in milliseconds, used to split the difference into days, hours, minutes and
        // seconds by repeated division and remainder.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Java division truncates toward zero, so a negative difference gives negative parts. For
        // example, -36 hours gives -1 days and -12 hours.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Writes the full split to standard output on every call, which happens twice per bound
        // row.
        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);

        String token = "";
        String daysString = "d";
        // For the clock part, hours and minutes are made positive and padded to two digits. An
        // overdue -12 hours and 0 minutes becomes "12h 00m", while the sign is kept only in the
        // days part, for example "-1d ".
        if (!k) {
            elapsedHours = Math.abs(elapsedHours);
            elapsedMinutes = Math.abs(elapsedMinutes);

            String hr = "", min = "";
            if (elapsedHours >= 0 && elapsedHours < 10) {
                hr = "0" + elapsedHours;
            } else {
                hr = "" + elapsedHours;
            }

            if (elapsedMinutes >= 0 && elapsedMinutes < 10) {
                min = "0" + elapsedMinutes;
            } else {
                min = "" + elapsedMinutes;
            }
            token = hr + "h " + min + "m";
        } else {
            // A zero day count returns an empty token, so an item ending within a day shows only
            // the clock part after a leading space.
            if (elapsedDays != 0) {
                token = elapsedDays + daysString + " ";
            }
        }
        return token;
    }

    /**
     * Implemented by the screen that owns the list; it is called once per tap with the tapped
     * model from the displayed list.
     */
    public interface onPPMListListener {
        void onClickPPMList(PPMListModel _ppmListModel);
    }

}
