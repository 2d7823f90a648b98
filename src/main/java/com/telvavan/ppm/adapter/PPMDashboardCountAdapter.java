/*
 * A RecyclerView adapter that draws one dashboard row per PPMDashboardModel, showing the
 * scheduled, completed, paused and in-progress counts and one slot that shows either an upcoming
 * or a missed count. The constructor stores the caller's list by reference, along with the mode
 * flags and the year, and reads the user role once. onBindViewHolder picks Missed or Upcoming for
 * each row by comparing the row's start-date year and week with CurrentYear and the current week.
 * Each MyViewHolder wires click handlers on the count views. When the clicked count is positive, a
 * handler passes the model at the current adapter position and a category string to the listener,
 * unless the connectivity check fails.
 */
package com.telvavan.ppm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.ppm.model.PPMDashboardModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;


import java.time.Year;
import java.util.ArrayList;

public class PPMDashboardCountAdapter extends RecyclerView.Adapter<PPMDashboardCountAdapter.MyViewHolder> {

    /**
     * Every click handler calls this directly, so it must be non-null before any count view can be
     * tapped.
     */
    PPMDashboardAdapterListener mListener;
    private Context mContext;
    /**
     * Positions index straight into this list and getItemCount reads its size, so the caller must
     * call the notify methods after changing it.
     */
    private ArrayList<PPMDashboardModel> ModelLists;
    /**
     * When true, rows show the team icon and hide the week details; when false, they show the
     * calendar icon and the model's week text.
     */
    private boolean isWeek;
    /**
     * Compared with each row's start-date year to decide whether the week comparison applies or
     * only the year order does.
     */
    private int CurrentYear;
    /**
     * This flag does two things: rows from another year show Upcoming, and clicks skip the
     * Utils.isOnline check.
     */
    private boolean isCurrentWeekView;
    String strUserRole = "";

    public PPMDashboardCountAdapter(Context mContext,
                                    ArrayList<PPMDashboardModel> ModelLists,
                                    PPMDashboardAdapterListener mListener,
                                    boolean isWeek,
                                    int mYear,
                                    boolean isCurrentWk) {
        this.mContext = mContext;
        this.ModelLists = ModelLists;
        this.mListener = mListener;
        this.isWeek = isWeek;
        this.CurrentYear = mYear;
        this.isCurrentWeekView = isCurrentWk;
        // Read only here, so a role saved after the adapter is built is not seen until a new
        // adapter is created.
        strUserRole = ApplicationSettings.read(Utils.USERROLE, "");
    }

    @Override
    public PPMDashboardCountAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, which attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_ppm_dashboard_row, parent, false);

        return new PPMDashboardCountAdapter.MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PPMDashboardCountAdapter.MyViewHolder holder, int position) {
        // The position comes from RecyclerView and is always within 0..getItemCount()-1 when this
        // method is called.
        PPMDashboardModel model = ModelLists.get(position);

        // The isWeek flag is fixed for the adapter, so every row in one list uses the same icon
        // and week-details visibility.
        if (isWeek) {
            holder.txtTeamName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,
                    R.drawable.ic_hs_work_orders_team), null, null, null);
            holder.txtWeekDetails.setVisibility(View.GONE);
        } else {
            holder.txtTeamName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext,
                    R.drawable.ic_baseline_calendar_view_week), null, null, null);
            holder.txtWeekDetails.setVisibility(View.VISIBLE);
            holder.txtWeekDetails.setText(model.getStrWeekDetails());
        }
        holder.txtTeamName.setText(model.getStrTeamName());

        // Appending "" turns each count into text. A bare int passed to setText would be looked up
        // as a string resource id.
        holder.txtScheduledCount.setText(model.getScheduledCount() + "");
        holder.txtCompletedCount.setText(model.getCompletedCount() + "");
        holder.txtPauseCount.setText(model.getPauseCount() + "");
        holder.txtIPCount.setText(model.getInProgressCount() + "");

        // Year.of throws DateTimeException for years outside its range, so a start date that
        // yields such a year fails the bind. These Year values are only used by the compareTo
        // branch below.
        Year cyear = Year.of(CurrentYear);
        Year myear = Year.of(ValidationUtils.getYear(model.getStrStartDate()));

        // Past weeks show the missed count in red, otherwise the upcoming count is shown
        if (CurrentYear == ValidationUtils.getYear(model.getStrStartDate())) {
            // The comparison is strict, so the current week still counts as upcoming. For example,
            // with the current week at 12, a row for week 11 shows Missed and a row for week 12
            // shows Upcoming.
            if (model.getWeekOfYear() < ValidationUtils.getCurrentWeekOfYear()) {
                // Every branch sets the label, count, both text colours, the bar background, the
                // icon and its tint. Holders are recycled, and a row that skipped any of these
                // would keep the red styling of an earlier Missed row.
                holder.txtUpcomingLabel.setText("Missed");
                holder.txtUpcomingCount.setText(model.getMissedCount() + "");
                holder.txtUpcomingCount.setTextColor(mContext.getResources().getColor(R.color.color_red));
                holder.txtUpcomingLabel.setTextColor(mContext.getResources().getColor(R.color.color_red));
                holder.viewUpcoming.setBackgroundColor(mContext.getResources().getColor(R.color.color_red));
                holder.imgUpcoming.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_hs_inspection_list_missed));
                // SRC_IN replaces the icon's own colours with the tint wherever the icon is drawn,
                // so the icon matches the red label.
                holder.imgUpcoming.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red), PorterDuff.Mode.SRC_IN);
            } else {

                holder.txtUpcomingLabel.setText("Upcoming");
                holder.txtUpcomingLabel.setTextColor(mContext.getResources().getColor(R.color.colorMailRoomDevliver));
                holder.txtUpcomingCount.setText(model.getUpcomingCount() + "");
                holder.txtUpcomingCount.setTextColor(mContext.getResources().getColor(R.color.colorMailRoomDevliver));
                holder.viewUpcoming.setBackgroundColor(mContext.getResources().getColor(R.color.colorMailRoomDevliver));
                holder.imgUpcoming.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_hs_inspection_list_upcoming));
                holder.imgUpcoming.setColorFilter(ContextCompat.getColor(mContext, R.color.colorMailRoomDevliver), PorterDuff.Mode.SRC_IN);

            }
        } else {
            // The start year differs from CurrentYear here, and in the current-week view such rows
            // always show Upcoming, whichever year they fall in.
            if (isCurrentWeekView) {
                holder.txtUpcomingLabel.setText("Upcoming");
                holder.txtUpcomingLabel.setTextColor(mContext.getResources().getColor(R.color.colorMailRoomDevliver));
                holder.txtUpcomingCount.setText(model.getUpcomingCount() + "");

                holder.txtUpcomingCount.setTextColor(mContext.getResources().getColor(R.color.colorMailRoomDevliver));
                holder.viewUpcoming.setBackgroundColor(mContext.getResources().getColor(R.color.colorMailRoomDevliver));
                holder.imgUpcoming.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_hs_inspection_list_upcoming));
                holder.imgUpcoming.setColorFilter(ContextCompat.getColor(mContext, R.color.colorMailRoomDevliver), PorterDuff.Mode.SRC_IN);

            } else if (cyear.compareTo(myear) >= 0) {

                // Equal years were handled above, so a compareTo result of zero or more here means
                // the start year is earlier. For example, if CurrentYear is one more than the
                // start year, the row shows Missed whatever its week number.
                holder.txtUpcomingLabel.setText("Missed");
                holder.txtUpcomingCount.setText(model.getMissedCount() + "");

                holder.txtUpcomingCount.setTextColor(mContext.getResources().getColor(R.color.color_red));
                holder.txtUpcomingLabel.setTextColor(mContext.getResources().getColor(R.color.color_red));
                holder.viewUpcoming.setBackgroundColor(mContext.getResources().getColor(R.color.color_red));
                holder.imgUpcoming.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_hs_inspection_list_missed));
                holder.imgUpcoming.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red), PorterDuff.Mode.SRC_IN);

            } else {
                // This is reached only when the start year is later than CurrentYear.
                holder.txtUpcomingLabel.setText("Upcoming");
                holder.txtUpcomingLabel.setTextColor(mContext.getResources().getColor(R.color.colorMailRoomDevliver));
                holder.txtUpcomingCount.setText(model.getUpcomingCount() + "");

                holder.txtUpcomingCount.setTextColor(mContext.getResources().getColor(R.color.colorMailRoomDevliver));
                holder.viewUpcoming.setBackgroundColor(mContext.getResources().getColor(R.color.colorMailRoomDevliver));
                holder.imgUpcoming.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_hs_inspection_list_upcoming));
                holder.imgUpcoming.setColorFilter(ContextCompat.getColor(mContext, R.color.colorMailRoomDevliver), PorterDuff.Mode.SRC_IN);

            }

        }


    }

    @Override
    public int getItemCount() {
        // The count always matches the live list size, so the list must not be null.
        return ModelLists.size();
    }

    /**
     * The handlers below send these category strings: "All", "Completed", "Pause", "Upcoming" and
     * "In Progress".
     */
    public interface PPMDashboardAdapterListener {
        void onClickTeamScheduled(PPMDashboardModel modelLists, String strFrom);

    }

    /**
     * A non-static inner class, so its click handlers can read the adapter's list, flags, context
     * and listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View viewUpcoming;
        private TextView txtTeamName, txtScheduledCount, txtCompletedCount,
                txtUpcomingCount, txtIPCount, txtWeekDetails, txtUpcomingLabel;
        private ImageView imgUpcoming, imgIP;
        private TextView txtPauseCount;

        public MyViewHolder(View view) {
            super(view);

            // The views are looked up once per holder and reused on every later bind of that
            // holder.
            txtTeamName = (TextView) view.findViewById(R.id.txt_team_name);
            txtScheduledCount = (TextView) view.findViewById(R.id.txt_sch_count);
            txtCompletedCount = (TextView) view.findViewById(R.id.txt_completed_count);
            txtUpcomingCount = (TextView) view.findViewById(R.id.txt_upcoming_count);
            txtIPCount = (TextView) view.findViewById(R.id.txt_ip_count);
            txtWeekDetails = (TextView) view.findViewById(R.id.txt_week_details);
            txtUpcomingLabel = (TextView) view.findViewById(R.id.txt_upcoming_label);
            viewUpcoming = (View) view.findViewById(R.id.view_upcoming);
            imgUpcoming = (ImageView) view.findViewById(R.id.img_upcoming);
            imgIP = (ImageView) view.findViewById(R.id.img_ip);
            txtPauseCount = view.findViewById(R.id.txt_pause_count);

            // Each handler follows the same gate. It does nothing for a zero count, calls the
            // listener when the connectivity rule passes, and otherwise shows the internet alert.
            txtScheduledCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time rather than captured at bind time,
                    // so the row clicked matches the current list even after items move. It
                    // returns NO_POSITION (-1) while a layout change is pending, and the click
                    // is then ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (ModelLists.get(getAdapterPosition()).getScheduledCount() > 0) {
                        // In the current-week view the Utils.isOnline check is skipped. Otherwise
                        // a false result from it shows the alert dialog instead of calling the
                        // listener.
                        if (isCurrentWeekView || Utils.isOnline(mContext)) {
                            mListener.onClickTeamScheduled(ModelLists.get(getAdapterPosition()), "All");

                        } else {
                            Utils.showAlertDialog(mContext,
                                    mContext.getResources().getString(R.string.internet_title),
                                    mContext.getResources().getString(R.string.internet_msg), 1);
                        }
                    }
                }
            });
            // Tapping the completed count forwards the row with the "Completed" category.
            txtCompletedCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (ModelLists.get(getAdapterPosition()).getCompletedCount() > 0) {

                        if (isCurrentWeekView || Utils.isOnline(mContext)) {
                            mListener.onClickTeamScheduled(ModelLists.get(getAdapterPosition()), "Completed");

                        } else {
                            Utils.showAlertDialog(mContext,
                                    mContext.getResources().getString(R.string.internet_title),
                                    mContext.getResources().getString(R.string.internet_msg), 1);
                        }
                    }
                }
            });

            // Tapping the pause count forwards the row with the "Pause" category.
            txtPauseCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (ModelLists.get(getAdapterPosition()).getPauseCount() > 0) {
                        if (isCurrentWeekView || Utils.isOnline(mContext)) {
                            mListener.onClickTeamScheduled(ModelLists.get(getAdapterPosition()), "Pause");
                        } else {
                            Utils.showAlertDialog(mContext,
                                    mContext.getResources().getString(R.string.internet_title),
                                    mContext.getResources().getString(R.string.internet_msg), 1);
                        }
                    }
                }
            });

            txtUpcomingCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Either count is accepted because this view shows the upcoming or the missed
                    // count, depending on the bind. In both cases the listener receives
                    // "Upcoming", so the category alone does not say which label was on screen.
                    if (ModelLists.get(getAdapterPosition()).getUpcomingCount() > 0 ||
                            ModelLists.get(getAdapterPosition()).getMissedCount() > 0) {
                        if (isCurrentWeekView || Utils.isOnline(mContext)) {
                            mListener.onClickTeamScheduled(ModelLists.get(getAdapterPosition()), "Upcoming");

                        } else {
                            Utils.showAlertDialog(mContext,
                                    mContext.getResources().getString(R.string.internet_title),
                                    mContext.getResources().getString(R.string.internet_msg), 1);
                        }
                    }
                }
            });

            // The category string sent here contains a space, "In Progress", so listener code
            // matching on it must use that exact text.
            txtIPCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (ModelLists.get(getAdapterPosition()).getInProgressCount() > 0) {
                        if (isCurrentWeekView || Utils.isOnline(mContext)) {
                            mListener.onClickTeamScheduled(ModelLists.get(getAdapterPosition()), "In Progress");

                        } else {
                            Utils.showAlertDialog(mContext,
                                    mContext.getResources().getString(R.string.internet_title),
                                    mContext.getResources().getString(R.string.internet_msg), 1);
                        }
                    }
                }
            });
        }


    }


}
