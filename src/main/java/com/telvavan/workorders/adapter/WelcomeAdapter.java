/*
 * Shows one row per maintenance team with its new, pending, in-progress and completed work-order
 * counts and a location name, and turns a tap on a positive count into a work-order request. A tap
 * first passes a 500 ms guard shared by the whole adapter. It then reads the row's team id from
 * the item tag set during binding and goes through checkNetwotkStrength and callOrdersService to
 * one per-type method. Each per-type method builds a domain string, records it with the type and
 * team id in ApplicationSettings and Utils.WO_TEMP_FROM, and hands it to the
 * OnWorkorderClickListener, except that open orders are refused while offline. A Filter narrows
 * the displayed list by location name, while siteNewList keeps every row.
 */
package com.telvavan.workorders.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.WelcomeModel;

import java.util.ArrayList;
import java.util.List;

public class WelcomeAdapter extends RecyclerView.Adapter<WelcomeAdapter.MyViewHolder>
        implements Filterable {

    private static final long CLICK_TIME_INTERVAL = 300;
    /**
     * Used only by openWorkOrder, to delete the team's locally stored ready orders before a fresh
     * request.
     */
    DatabaseHelper helper;
    private OnWorkorderClickListener mListener;
    /**
     * Rows currently displayed. Binding and the tap handlers index this list, and publishResults
     * replaces it with each filter result.
     */
    private List<WelcomeModel> siteList;
    /**
     * Full list from the constructor. It is never reassigned, so every filter run starts from all
     * rows.
     */
    private List<WelcomeModel> siteNewList;
    private Context mContext;
    Activity mActivity;
    private long mLastClickTime = System.currentTimeMillis();
    int networkDbm;
   /**
    * When true, openWorkOrder adds a date_scheduled lower bound to the open-orders domain.
    */
   boolean isNotShowElapsedWO;
    /**
     * One flag for all rows and all four tap targets, so a tap anywhere blocks every other tap
     * until it is cleared.
     */
    private boolean clicked;

    /**
     * Looks up the row views once and installs four tap handlers that differ only in which count
     * they read and which type name they pass on.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNewCount, txtPendingCount, txtInprogressCount, txtCompletedCount,
                txtLocationName;
        LinearLayout txtNewOrders, txtPauseOrders, txtIPOrders, layoutDone;

        public MyViewHolder(View view) {
            super(view);
            txtNewCount = (TextView) view.findViewById(R.id.txt_new_notifi_count);
            txtPendingCount = (TextView) view.findViewById(R.id.txt_pending_notifi_count);
            txtInprogressCount = (TextView) view.findViewById(R.id.txt_ip_notifi_count);
            txtCompletedCount = (TextView) view.findViewById(R.id.txt_completed_notifi_count);
            txtLocationName = (TextView) view.findViewById(R.id.txt_locationname);
            txtNewOrders = (LinearLayout) view.findViewById(R.id.txt_new_orders);
            txtPauseOrders = (LinearLayout) view.findViewById(R.id.txt_pause_orders);
            txtIPOrders = (LinearLayout) view.findViewById(R.id.txt_ip_orders);
            layoutDone = (LinearLayout) view.findViewById(R.id.layout_done);

            txtNewOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap within 500 ms of the last accepted one is dropped here,
                    // whichever row or target it lands on.
                    if (isClicked(WelcomeAdapter.this))
                        return;
                    setClicked(WelcomeAdapter.this, true);
                    // The flag is cleared by a delayed post on the tapped view. It is set before
                    // the count is checked, so even a tap on a zero count blocks taps for 500 ms.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setClicked(WelcomeAdapter.this, false);
                        }
                    }, 500);
                    // The position indexes siteList, which holds only the filtered rows, so it
                    // matches the row actually tapped.
                    int adapterPosition = getAdapterPosition();
                    // onBindViewHolder stores the team id as the item tag, and it is read back
                    // here.
                    String strTeamId = (String) itemView.getTag();
                    String strTeamName = getSiteList(WelcomeAdapter.this).get(adapterPosition).getStrTeamName();
                    // countOf reads "99+" as 99 and an empty count as 0, so the check below only
                    // needs a positive number. Nothing is fetched when the count is 0.
                    int strCount = countOf(getSiteList(WelcomeAdapter.this).get(adapterPosition).getStrNewCount());
                    if (strCount > 0) {
                        WelcomeAdapter.this.startNetworkStrengthCheck(WelcomeAdapter.this, strTeamId,
                                "Open Orders", strTeamName);
                    }
                }
            });
            txtIPOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicked(WelcomeAdapter.this))
                        return;
                    setClicked(WelcomeAdapter.this, true);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setClicked(WelcomeAdapter.this, false);
                        }
                    }, 500);
                    int adapterPosition = getAdapterPosition();
                    String strTeamId = (String) itemView.getTag();
                    String strTeamName = getSiteList(WelcomeAdapter.this).get(adapterPosition).getStrTeamName();
                    // The in-progress count maps to the "Start My Orders" request.
                    int strCount = countOf(getSiteList(WelcomeAdapter.this).get(adapterPosition).getStrInprogressCount());
                    if (strCount > 0) {
                        WelcomeAdapter.this.startNetworkStrengthCheck(WelcomeAdapter.this, strTeamId,
                                "Start My Orders", strTeamName);
                    }
                }
            });
            txtPauseOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicked(WelcomeAdapter.this))
                        return;
                    setClicked(WelcomeAdapter.this, true);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setClicked(WelcomeAdapter.this, false);
                        }
                    }, 500);

                    int adapterPosition = getAdapterPosition();
                    String strTeamId = (String) itemView.getTag();
                    String strTeamName = getSiteList(WelcomeAdapter.this).get(adapterPosition).getStrTeamName();
                    // The pending count maps to the "Pause" request.
                    int strCount = countOf(getSiteList(WelcomeAdapter.this).get(adapterPosition).getStrPendingCount());
                    if (strCount > 0) {
                        WelcomeAdapter.this.startNetworkStrengthCheck(WelcomeAdapter.this, strTeamId,
                                "Pause", strTeamName);
                    }
                }
            });
            layoutDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicked(WelcomeAdapter.this))
                        return;
                    setClicked(WelcomeAdapter.this, true);
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setClicked(WelcomeAdapter.this, false);
                        }
                    }, 500);

                    int adapterPosition = getAdapterPosition();
                    String strTeamId = (String) itemView.getTag();
                    String strTeamName = getSiteList(WelcomeAdapter.this).get(adapterPosition).getStrTeamName();
                    // The completed count maps to "Done", which callOrdersService reaches through
                    // its final else branch.
                    int strCount = countOf(getSiteList(WelcomeAdapter.this).get(adapterPosition).getStrCompletedCount());
                    if (strCount > 0) {
                        WelcomeAdapter.this.startNetworkStrengthCheck(WelcomeAdapter.this, strTeamId,
                                "Done", strTeamName);
                    }
                }
            });


        }
    }


    /**
     * Both list fields start as the same list reference. The listener is called without a null
     * check by the per-type methods, so it must not be null.
     */
    public WelcomeAdapter(List<WelcomeModel> siteListData, Context mContext, Activity activity,
                          OnWorkorderClickListener mListener,boolean isNotShowElapsedWO) {
        siteList = siteListData;
        this.siteNewList = siteListData;
        this.mContext = mContext;
        mActivity = activity;
        helper = new DatabaseHelper(mContext);
        this.mListener = mListener;
        this.isNotShowElapsedWO = isNotShowElapsedWO;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_welcome_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Reads from siteList, so a filtered view binds only the matching rows.
        WelcomeModel siteTitleData = siteList.get(position);
        // An empty count is shown as "0". The model value itself stays empty, and the click
        // handlers read it as 0.
        if (!siteTitleData.getStrNewCount().equalsIgnoreCase("")) {
            holder.txtNewCount.setText(siteTitleData.getStrNewCount());
        } else {
            holder.txtNewCount.setText("0");
        }
        // Only the new-count text is recoloured when there is no connection. The other three
        // counts keep their colour.
        if (!Utils.isOnline(mContext)){
            CommonHelper.setTextViewColor(mContext,R.color.color_light_white,
                    holder.txtNewCount);
        }

        if (!siteTitleData.getStrPendingCount().equalsIgnoreCase("")) {
            holder.txtPendingCount.setText(siteTitleData.getStrPendingCount());
        } else {
            holder.txtPendingCount.setText("0");
        }
        if (!siteTitleData.getStrInprogressCount().equalsIgnoreCase("")) {
            holder.txtInprogressCount.setText(siteTitleData.getStrInprogressCount());
        } else {
            holder.txtInprogressCount.setText("0");
        }
        if (!siteTitleData.getStrCompletedCount().equalsIgnoreCase("")) {
            holder.txtCompletedCount.setText(siteTitleData.getStrCompletedCount());
        } else {
            holder.txtCompletedCount.setText("0");
        }

        holder.txtLocationName.setText(siteTitleData.getStrLocationname());

        // The tap handlers read this tag back as the team id for the request.
        holder.itemView.setTag(siteTitleData.getStrTeamId());
    }

    @Override
    public int getItemCount() {
        return siteList.size();
    }

    /**
     * Receives the built domain string, a type label ("pause", "Open Orders", "Start My Orders",
     * "Assigned Work Orders" or "done"), and the team id and name.
     */
    public interface OnWorkorderClickListener {
        void getworkOrdersService(String strDomainAll, String strTypeName, String strTeamId,
                                  String strTeamName);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String filter = constraint.toString();
                List<WelcomeModel> filteredList;
                // An empty constraint returns the full list, so clearing the search text restores
                // every row.
                if (filter.isEmpty()) {
                    filteredList = getSiteNewList(WelcomeAdapter.this);
                } else {
                    filteredList = new ArrayList<>();
                    // Example: the filter "nor" keeps a row located at "North Gate", because both
                    // strings are lowercased before the contains check.
                    for (WelcomeModel row : getSiteNewList(WelcomeAdapter.this)) {
                        // location name match, ignoring case
                        if (row.getStrLocationname().toLowerCase().contains(filter.toLowerCase())
                        ) {
                            filteredList.add(row);
                        }
                    }
                }
                // siteList is assigned only in publishResults, on the main thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Only siteList changes. siteNewList stays whole for the next filter, and
                // notifyDataSetChanged rebinds every visible row.
                setSiteList(WelcomeAdapter.this, (ArrayList<WelcomeModel>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    /** A shown count as a number: "99+" is 99, an empty count 0, any other text is parsed. */
    private static int countOf(String count) {
        return count.equalsIgnoreCase("99+") ? 99 : count.isEmpty() ? 0 : Integer.parseInt(count);
    }

    /**
     * When online, it measures download speed and network type. A type of "-" shows the internet
     * dialog and sends nothing. Otherwise it dispatches, with a toast first when speed is low.
     * When offline, it dispatches directly and leaves the offline handling to each per-type
     * method.
     */
    private void checkNetwotkStrength(String strTeamId, String strTypeName, String strTeamName) {
        boolean isConnected = Utils.isOnline(mContext);
        if (isConnected) {
            double downloadSpeed = Utils.checkInternetSpeed(mContext);
            Log.i("Internet Speed", String.valueOf(downloadSpeed));
            String networkType = Utils.getNetworkType(mContext);
            if (!networkType.equalsIgnoreCase("-")) {
                // Example: a speed of 0.6 shows the toast and still dispatches. A speed of 3.2
                // dispatches with no toast.
                if (downloadSpeed > 1) {
                } else {
                    Utils.showCustomToast(mActivity);
                }
                callOrdersService(strTeamId, strTypeName, strTeamName);
            } else {
                String strTitleText = mContext.getResources().getString(R.string.internet_title);
                Utils.showAlertDialog(mContext, strTitleText,
                        mContext.getResources().getString(R.string.internet_msg), 1);
            }
        } else {
            // The per-type methods handle offline themselves: openWorkOrder shows an alert, and
            // the others also write TEAMID_V2 and TEAMNAME_V2 before calling the listener.
            callOrdersService(strTeamId, strTypeName, strTeamName);
        }
    }

    /**
     * Names are compared ignoring case. "Done", and any name not matched above, ends in
     * doneWorkOrders.
     */
    private void callOrdersService(String strTeamId, String strTypeName, String strTeamName) {
        if (strTypeName.equalsIgnoreCase("Open Orders")) {
            openWorkOrder(strTeamId, strTeamName);
        } else if (strTypeName.equalsIgnoreCase("Start My Orders")) {
            startWorkOrders(strTeamId, strTeamName);
        } else if (strTypeName.equalsIgnoreCase("Assigned Work Orders")) {
            AssignedWordOrders(strTeamId, strTeamName);
        } else if (strTypeName.equalsIgnoreCase("Pause")) {
            pauseWorkOrders(strTeamId, strTeamName);
        } else {
            doneWorkOrders(strTeamId, strTeamName);
        }
    }

    /**
     * Example: with employee id 12 and team 7, the domain is
     * [["employee_id","=",12],["maintenance_team_id","=",7],["state","=","pause"],["scheduler_type","in",["PPM",0]]].
     */
    public void pauseWorkOrders(String strTeamId, String strTeamName) {
        String strDomainAll =
                "[[\"employee_id\",\"=\"," + ApplicationSettings.read(Utils.EMPLOYEEID, 0) + "],[\"maintenance_team_id\",\"=\"," +
                        strTeamId + "],[\"state\",\"=\",\"pause\"],[\"scheduler_type\",\"in\",[\"PPM\",0]]]";
        Utils.WO_TEMP_FROM = "pause";
        ApplicationSettings.write(Utils.FROM, "pause");
        ApplicationSettings.write(Utils.DOMAIN, strDomainAll);
        ApplicationSettings.write("team_id", strTeamId);
        // The offline branch rewrites FROM and DOMAIN and adds TEAMID_V2 and TEAMNAME_V2. The
        // listener is called in both cases.
        if (!Utils.isOnline(mContext)) {
            ApplicationSettings.write(Utils.FROM, "pause");
            ApplicationSettings.write(Utils.DOMAIN, strDomainAll);
            ApplicationSettings.write(Utils.FROM, "pause");
            ApplicationSettings.write(Utils.TEAMID_V2, strTeamId);
            ApplicationSettings.write(Utils.TEAMNAME_V2, strTeamName);
        }
        // The label passed on is lowercase "pause", not the "Pause" type name that routed here.
        mListener.getworkOrdersService(strDomainAll, "pause", strTeamId, strTeamName);
    }
    /**
     * Unlike the other requests, this domain has no employee term and filters on
     * "maintenance_team_id.id", so it selects the team's ready orders regardless of employee.
     */
    public void openWorkOrder(String strTeamId, String strTeamName) {
        String strDomainAll, strDomain;
        if (isNotShowElapsedWO) {
            strDomain = "[[\"maintenance_team_id.id\",\"=\",";
            // Only orders whose date_scheduled is strictly greater than the value from
            // Utils.GetLocalDatetoUTC are requested.
            final String secondsUtc = Utils.GetLocalDatetoUTC();
            strDomainAll = strDomain + strTeamId + "],[\"state\",\"=\",\"ready\"],"
                    + "[\"scheduler_type\",\"in\",[\"PPM\",0]],[\"date_scheduled\",\">\",\"" + secondsUtc
                    + "\"]]";
        } else {
            strDomain = "[[\"maintenance_team_id.id\",\"=\",";

            strDomainAll = strDomain + strTeamId + "],[\"state\",\"=\",\"ready\"]," +
                    "[\"scheduler_type\",\"in\",[\"PPM\",0]]]";

        }
        Utils.WO_TEMP_FROM = "Open Orders";
        ApplicationSettings.write(Utils.FROM, "Open Orders");
        ApplicationSettings.write(Utils.DOMAIN, strDomainAll);
        ApplicationSettings.write("team_id", strTeamId);
        // FROM, DOMAIN and team_id are already written above, so they change even when the offline
        // alert stops the request.
        if (Utils.isOnline(mContext)) {
            // Deletes the team's local ready orders before the listener fetches fresh ones.
            helper.deleteReadyOrders(strTeamId);
            mListener.getworkOrdersService(strDomainAll, "Open Orders", strTeamId, strTeamName);
        } else {
            Utils.showAlertDialog(mContext, "Alert", "This function is not available in offline mode",
                    1);
        }
    }

    /**
     * Team-only domain with three state terms, "assigned", "in_progress" and "pause", preceded by
     * two "|" markers. There is no employee term.
     */
    public void AssignedWordOrders(String strTeamId, String strTeamName) {
        String strDomainAll =
                "[[\"maintenance_team_id\",\"=\"," + strTeamId + "],\"|\",\"|\",[\"state\",\"=\",\"assigned\"],[\"state\",\"=\",\"in_progress\"],[\"state\",\"=\",\"pause\"]," +
                        "[\"scheduler_type\",\"in\",[\"PPM\",0]]]";
        Utils.WO_TEMP_FROM = "Assigned Work Orders";
        ApplicationSettings.write(Utils.FROM, "Assigned Work Orders");
        ApplicationSettings.write(Utils.DOMAIN, strDomainAll);
        ApplicationSettings.write("team_id", strTeamId);
        if (!Utils.isOnline(mContext)) {
            ApplicationSettings.write(Utils.FROM, "Assigned Work Orders");
            ApplicationSettings.write(Utils.DOMAIN, strDomainAll);
            ApplicationSettings.write(Utils.FROM, "Assigned Work Orders");
            ApplicationSettings.write(Utils.TEAMID_V2, strTeamId);
            ApplicationSettings.write(Utils.TEAMNAME_V2, strTeamName);
        }
        mListener.getworkOrdersService(strDomainAll, "Assigned Work Orders", strTeamId, strTeamName);
    }

    /**
     * Restricted to the stored employee and the team, with one "|" marker before the "assigned"
     * and "in_progress" state terms.
     */
    public void startWorkOrders(String strTeamId, String strTeamName) {
        String strDomainAll = "[[\"employee_id\",\"=\","
                + (ApplicationSettings.read(Utils.EMPLOYEEID, 0)) + "],[\"maintenance_team_id\",\"=\"," + strTeamId +
                "],\"|\",[\"state\",\"=\",\"assigned\"],[\"state\",\"=\",\"in_progress\"],"
                + "[\"scheduler_type\",\"in\",[\"PPM\",0]]]";
        Utils.WO_TEMP_FROM = "Start My Orders";
        ApplicationSettings.write(Utils.FROM, "Start My Orders");
        ApplicationSettings.write(Utils.DOMAIN, strDomainAll);
        ApplicationSettings.write("team_id", strTeamId);
        if (!Utils.isOnline(mContext)) {
            ApplicationSettings.write(Utils.FROM, "Start My Orders");
            ApplicationSettings.write(Utils.DOMAIN, strDomainAll);
            ApplicationSettings.write(Utils.FROM, "Start My Orders");
            ApplicationSettings.write(Utils.TEAMID_V2, strTeamId);
            ApplicationSettings.write(Utils.TEAMNAME_V2, strTeamName);
        }
        mListener.getworkOrdersService(strDomainAll, "Start My Orders", strTeamId, strTeamName);
    }

    /**
     * Has no offline branch: settings are written and the listener is called whatever the
     * connection state.
     */
    public void doneWorkOrders(String strTeamId, String strTeamName) {
        String strDomainAll = "[[\"employee_id\",\"=\","
                + (ApplicationSettings.read(Utils.EMPLOYEEID, 0)) + "],[\"maintenance_team_id\",\"=\"," + strTeamId +
                "],[\"state\",\"=\",\"done\"],[\"scheduler_type\",\"in\",[\"PPM\",0]]]";
        Utils.WO_TEMP_FROM = "done";
        ApplicationSettings.write(Utils.FROM, "done");
        ApplicationSettings.write(Utils.DOMAIN, strDomainAll);
        ApplicationSettings.write("team_id", strTeamId);
        boolean isConnected = Utils.isOnline(mContext);
        mListener.getworkOrdersService(strDomainAll, "done", strTeamId, strTeamName);
    }

    /**
     * These static accessors let the view holder's listeners and the Filter reach this adapter's
     * private state through an explicit adapter argument.
     */
    public static List<WelcomeModel> getSiteList(WelcomeAdapter adapter) {
        return adapter.siteList;
    }

    public static boolean isClicked(WelcomeAdapter adapter) {
        return adapter.clicked;
    }

    public static void setClicked(WelcomeAdapter adapter, boolean clicked) {
        adapter.clicked = clicked;
    }

    public static void setSiteList(WelcomeAdapter adapter, List<WelcomeModel> siteList) {
        adapter.siteList = siteList;
    }

    /**
     * Entry point for the tap handlers. It runs the connection and speed check, which then routes
     * by type name.
     */
    public static void startNetworkStrengthCheck(WelcomeAdapter adapter,
                                                 String strTeamId, String strTypeName,
                                                 String strTeamName) {
        adapter.checkNetwotkStrength(strTeamId, strTypeName, strTeamName);
    }
    public static List<WelcomeModel> getSiteNewList(WelcomeAdapter adapter) {
        return adapter.siteNewList;
    }
}
