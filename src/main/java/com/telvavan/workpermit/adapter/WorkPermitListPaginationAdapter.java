/*
 * Shows a growing list of work permits as RecyclerView rows, each with job title, sequence, team,
 * work type, status, location or equipment details, and a time text measured from now to the
 * planned date. Callers append pages with add or addAll and switch a single progress footer on and
 * off with addLoadingFooter and removeLoadingFooter. getItemCount and getItemViewType both read
 * workPermitLists and isLoadingAdded, so the footer is always the row whose position equals the
 * permit count. A tap on a permit row passes that row's model to the listener given to the
 * constructor.
 */
package com.telvavan.workpermit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.utils.Utils;
import com.telvavan.workpermit.model.WorkPermitListModel;
import com.telvavan.workpermit.model.WorkPermitUtils;

import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Paged list of work permits for a RecyclerView. Rows are appended as pages arrive; when the
 * loading flag is set, a progress footer row follows the last permit.
 */
public class WorkPermitListPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing list for the permit rows: positions 0 to size-1 map directly to its elements.
     */
    private ArrayList<WorkPermitListModel> workPermitLists;
    /**
     * Each call to add points this name at workPermitLists, so after the first add both fields
     * refer to the same list.
     */
    private ArrayList<WorkPermitListModel> workPermitsBeanArrayList;
    /**
     * Receives the model of a tapped permit row from OrderVH's click handler.
     */
    private RecyclerViewClickListener mListener;
    /**
     * While true, getItemCount reports one extra row and getItemViewType types that last position
     * as LOADING.
     */
    private boolean isLoadingAdded = false;
    private boolean isLongPressedClicked = false;
    /**
     * View type codes returned by getItemViewType and switched on when holders are created and
     * bound.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private int iterate = 0;
    private long mLastClickTime = System.currentTimeMillis();
    private static final long CLICK_TIME_INTERVAL = 300;


    public WorkPermitListPaginationAdapter(Context context, RecyclerViewClickListener listener) {
        this.context = context;
        workPermitLists = new ArrayList<>();
        workPermitsBeanArrayList = new ArrayList<>();
        this.mListener = listener;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields ITEM or LOADING, so one of the two cases below always
        // assigns the holder.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v1 = inflater.inflate(R.layout.lazy_load_progress_bar,
                        parent, false);
                viewHolder = new LoadingVH(v1);
                break;
        }
        return viewHolder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@SuppressLint("RecyclerView") @NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer row has no model.
        WorkPermitListModel item = getItemViewType(position) == ITEM ? workPermitLists.get(position) : null;
        switch (getItemViewType(position)) {
            case ITEM:

                OrderVH orderVH = (OrderVH) holder;
                orderVH.txtJobTitle.setText(item.getStrJobTitle());
                orderVH.txtWorkPermitSeq.setText(item.getStrWrokPermitSeq());
                orderVH.txtTeamName.setText(item.getStrMaintenanceTeam());
                // With an empty type only the nature is shown; otherwise both are joined with a
                // dash, e.g. type "Hot" and nature "Welding" give "Hot-Welding".
                if (item.getStrTypeOfWork().equalsIgnoreCase(""))
                    orderVH.txtTypeOfWork.setText(item.getStrNatureOfWork());
                else
                    orderVH.txtTypeOfWork.setText(item.getStrTypeOfWork() + "-" + item.getStrNatureOfWork());

                orderVH.txtStatus.setText(WorkPermitUtils.getConfigureStatus(item.getStrStatus()));

                // Equipment permits show their equipment or space details with an asset icon in
                // the location view. Any other type shows the plain location. Both branches hide
                // txtEquipment.
                if (item.getStrType().equalsIgnoreCase("Equipment")) {
                    orderVH.txtLocation.setText(item.getStrEquipmentSpaceDetails());
                    orderVH.txtLocation.setVisibility(View.VISIBLE);
                    orderVH.txtEquipment.setVisibility(View.GONE);
                    orderVH.txtLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_hs_asset_registry_list, 0, 0, 0);

                } else {
                    orderVH.txtLocation.setText(item.getStrLocation());
                    orderVH.txtLocation.setVisibility(View.VISIBLE);
                    orderVH.txtEquipment.setVisibility(View.GONE);
                }


                /// for timer
                Date plannedDate = Utils.stringToDateFormat(item.getStrPlannedDate());
                // The current time is turned into text and parsed back with the same helper as the
                // planned date, so both dates are compared on the same basis.
                Date startDate = Utils.stringToDateFormat(getCurrentInDateTime());
                String timer = printDifference(plannedDate, startDate);
                // A planned date before now gets the late colour on both the text and the icon
                // tint. Otherwise the SLA colour is used. Both branches set the same icon and
                // padding.
                if (plannedDate.compareTo(startDate) < 0) {
                    orderVH.txtTimer.setText("" + timer);
                    orderVH.txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);
                    orderVH.txtTimer.setTextColor(context.getResources().getColor(R.color.colorWorkOrderLateBy));
                    orderVH.txtTimer.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWorkOrderLateBy)));
                    orderVH.txtTimer.setCompoundDrawablePadding(5);

                } else {
                    orderVH.txtTimer.setText(timer);

                    orderVH.txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);
                    orderVH.txtTimer.setTextColor(context.getResources().getColor(R.color.colorHelpDeskSLA));
                    orderVH.txtTimer.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorHelpDeskSLA)));
                    orderVH.txtTimer.setCompoundDrawablePadding(5);

                }


                break;
            case LOADING:

                break;
        }
    }


    /**
     * Print difference in days, hours and minutes
     */
    @SuppressLint("DefaultLocale")
    public String printDifference(Date startDate, Date endDate) {
        //milliseconds
        long different = startDate.getTime() - endDate.getTime();

        // Unit sizes in milliseconds, used to split the difference into days, hours, minutes and
        // seconds.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Each unit is taken by division and the rest kept by remainder, e.g. 90,061,000 ms gives
        // 1 day, then 3,661,000 gives 1 hour, 61,000 gives 1 minute and 1,000 gives 1 second. Java
        // division truncates toward zero, so a negative difference gives parts that are zero or
        // negative.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        // Writes the four parts to standard output. The text that is returned is built separately
        // below.
        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);

        // Hours and minutes lose their sign, so only the day count can show a minus, e.g. -1 day,
        // -1 hour, -5 minutes gives "-1d 01h 05m". A past time under one day has no sign at all,
        // and the caller marks it with colour instead.
        long hours = Math.abs(elapsedHours);
        long minute = Math.abs(elapsedMinutes);
        String h = "", m = "";

        // Pads single digits to two places: 7 becomes "07", while 12 stays "12".
        if ((hours >= 0 && hours < 10)) {
            h = "0" + hours;
        } else {
            h = "" + hours;
        }

        if ((minute >= 0 && minute < 10)) {
            m = "0" + minute;
        } else {
            m = "" + minute;
        }

        // Positive and negative day counts use the same format with days; a zero day count shows
        // only hours and minutes.
        if (elapsedDays > 0) {

            return elapsedDays + "d " + h + "h " + m + "m";

        } else if (elapsedDays < 0) {
            return elapsedDays + "d " + h + "h " + m + "m";

        } else if (elapsedDays == 0) {
            return h + "h " + m + "m";
        }


        // Not reached, because the three branches above cover every value of elapsedDays.
        return "";
    }


    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.fragment_work_permit_list_row, parent, false);
        viewHolder = new OrderVH(v1);
        return viewHolder;
    }


    /**
     * Formats the current moment with a default-locale pattern through CommonHelper, for
     * onBindViewHolder to parse back into a Date.
     */
    private String getCurrentInDateTime() {
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault());
        return CommonHelper.formatCurrentDate(mdformat);
    }


    @Override
    public int getItemViewType(int position) {
        // Only the extra row after the last permit can be the footer, and only while
        // isLoadingAdded is true.
        return (position == workPermitLists.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, e.g. 20 permits with the footer on gives 21 rows, and row
        // 20 is the footer.
        return workPermitLists == null ? 0 : workPermitLists.size() + (isLoadingAdded ? 1 : 0);
    }

    /**
     * Appends the permit and announces an insert at its new index. When the footer is shown, that
     * index lies just before the footer, which stays last.
     */
    public void add(WorkPermitListModel r) {
        workPermitLists.add(r);
        workPermitsBeanArrayList = workPermitLists;
        notifyItemInserted(workPermitsBeanArrayList.size() - 1);
    }

    /**
     * Sends one insert notice per element, in the order given.
     */
    public void addAll(ArrayList<WorkPermitListModel> moveResults) {
        for (WorkPermitListModel result : moveResults) {
            add(result);
        }
    }

    /**
     * Looks the permit up with indexOf, so only the first equal element is removed. A permit that
     * is not in the list is ignored and no notice is sent.
     */
    public void remove(WorkPermitListModel r) {
        int position = workPermitLists.indexOf(r);
        if (position > -1) {
            workPermitLists.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * The footer goes first so that getItemCount counts only permits. The loop then removes index
     * 0 until the list is empty, announcing each removal.
     */
    public void clear() {
        removeLoadingFooter();
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Looks only at the permits; a visible footer alone still counts as empty.
     */
    public boolean isEmpty() {
        return workPermitLists == null || workPermitLists.isEmpty();
    }


    /**
     * Sets the flag and notifies the footer row inserted after the last permit.
     */
    public void addLoadingFooter() {
        // The guard keeps at most one footer and prevents a second insert notice for the same row.
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            notifyItemInserted(workPermitLists.size());
        }
    }

    /**
     * The footer sat at index size, so that position is announced as removed once the flag is
     * cleared.
     */
    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            notifyItemRemoved(workPermitLists.size());
        }
    }

    public WorkPermitListModel getItem(int position) {
        return workPermitLists.get(position);
    }

    /**
     * Callback for a tapped permit row; it receives that row's model.
     */
    public interface RecyclerViewClickListener {
        void onClick(WorkPermitListModel workPermitListModel);
    }

    /**
     * OrderVH
     */
    public class OrderVH extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated row and reused each time the holder is bound to another
         * permit.
         */
        private TextView txtJobTitle, txtWorkPermitSeq, txtTimer,
                txtTeamName, txtStatus, txtTypeOfWork, txtEquipment, txtLocation;
        private LinearLayout layoutEquipment, layoutSpace;

        public OrderVH(View itemView) {
            super(itemView);

            txtJobTitle = itemView.findViewById(R.id.txt_work_permit_job_title);
            txtWorkPermitSeq = itemView.findViewById(R.id.txt_work_permit_seq);
            txtTimer = itemView.findViewById(R.id.txt_timer);
            txtTeamName = itemView.findViewById(R.id.txt_teamname);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtTypeOfWork = itemView.findViewById(R.id.txt_type_of_work);
            txtEquipment = itemView.findViewById(R.id.txt_equipment);
            txtLocation = itemView.findViewById(R.id.txt_location);

            layoutEquipment = itemView.findViewById(R.id.layout_equipment);
            layoutSpace = itemView.findViewById(R.id.layout_location);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be NO_POSITION (-1) during layout changes; such a
                    // click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Uses the holder's current adapter position rather than the position at bind
                    // time, so rows shifted by later inserts or removals still report the correct
                    // permit.
                    mListener.onClick(workPermitLists.get(getAdapterPosition()));
                }
            });
        }
    }

    /**
     * LoadingVH
     */
    public static class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
