/*
 * Shows one row per location with four work-order counts (new, paused, in progress, done) and
 * turns a tap on a count into a work-order query. A tap on a count above zero goes to
 * checkNetwotkStrength, then to callOrdersService, which picks one of the domain builders by the
 * label string. Each builder writes the domain and label into ApplicationSettings and
 * Utils.WO_TEMP_FROM, then hands them to the OnWorkorderClickListener. The team id reaches the
 * click handlers through the row's view tag, set in onBindViewHolder. One adapter-wide clicked
 * flag debounces every tile, and getFilter swaps the displayed siteList while siteNewList keeps
 * the full set.
 */
package com.telvavan.iotalerts;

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
import com.telvavan.database.DatabaseHelper;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.WelcomeModel;

import java.util.ArrayList;
import java.util.List;

public class IoTDashboardAdapter extends RecyclerView.Adapter<IoTDashboardAdapter.MyViewHolder> implements Filterable {
    int networkDbm;
    /**
     * siteList is the displayed list and is indexed by adapter position; siteNewList is the full
     * list the filter always searches. Both start as the same list object.
     */
    private List<WelcomeModel> siteList, siteNewList;
    private Context mContext;
    private OnWorkorderClickListener mListener;
    Activity mActivity;
    DatabaseHelper helper;

    /**
     * When true, openWorkOrder adds a date_scheduled-after-now condition to the open-orders
     * domain.
     */
    boolean isNotShowElapsedWO;
    /**
     * strWoStartDate and strWoEndDate bound the date window in the assigned, start, pause and done
     * domains: date_start_scheduled <= end and date_scheduled > start, each inserted as a quoted
     * string.
     */
    private String strWoStartDate;
    private String strWoEndDate;
    /**
     * Held on the adapter, not the holder, so a tap on any tile of any row blocks all tiles until
     * the 500 ms reset runs.
     */
    private boolean clicked = false;
    private static final long CLICK_TIME_INTERVAL = 300l;
    private long mLastClickTime = System.currentTimeMillis();

    /**
     * Receives the finished domain string, the label naming the list, and the team id and name.
     * Every builder except openWorkOrder calls it whether online or offline.
     */
    public interface OnWorkorderClickListener {
        void getworkOrdersService(String domain, String from, String teamId, String strTeamname);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNewCount, txtPendingCount, txtInprogressCount, txtLocationName, txtCompletedCount;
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
            layoutDone=(LinearLayout)view.findViewById(R.id.layout_done);
            // New-orders tile: a nonzero new count leads to openWorkOrder through the "Open
            // Orders" label.
            txtNewOrders.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ignore repeated taps for 500 ms
                    if (clicked)
                    {
                        return;
                    }

                    clicked = true;
                    // The reset is posted on the tapped view, so it runs on the UI thread after
                    // 500 ms. The flag is set even when the count turns out to be zero.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicked = false;
                        }
                    }, 500);
                    // The position indexes siteList, which may be the filtered list, matching the
                    // row that onBindViewHolder bound.
                    int position = getAdapterPosition();
                    int badgeCount = 0;
                    // Team id stored on the row by onBindViewHolder.
                    String strTeamId = (String) itemView.getTag();
                    String strTeamname = siteList.get(position).getStrTeamName();
                    String strNewCount = siteList.get(position).getStrNewCount();
                    // Counts are capped for display as "99+", which parseInt cannot read, so it is
                    // mapped to 99. It only needs to be above zero for the check below. An empty
                    // value is left as 0. Any other non-numeric text makes parseInt throw.
                    if (strNewCount.equalsIgnoreCase("99+"))
                        badgeCount = 99;
                    else if (!strNewCount.equalsIgnoreCase(""))
                        badgeCount = Integer.parseInt(siteList.get(position).getStrNewCount());

                    // A zero or empty count does nothing: no network check and no service call.
                    if (badgeCount > 0)
                    {
                        checkNetwotkStrength(strTeamId, "Open Orders", strTeamname);

                    }
                }
            });

            // In-progress tile: the same count parsing as the new tile, routed through "Start My
            // Orders" to startWorkOrders.
            txtIPOrders.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ignore repeated taps for 500 ms
                    if (clicked) {
                        return;
                    }

                    clicked = true;
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicked = false;
                        }
                    }, 500);
                    int position = getAdapterPosition();
                    int badgeCount = 0;
                    String strTeamId = (String) itemView.getTag();
                    String strTeamname = siteList.get(position).getStrTeamName();
                    String strIp_count = siteList.get(position).getStrInprogressCount();
                    if (strIp_count.equalsIgnoreCase("99+"))
                        badgeCount = 99;
                    else if (!strIp_count.equalsIgnoreCase(""))
                        badgeCount = Integer.parseInt(siteList.get(position).getStrInprogressCount());

                    if (badgeCount > 0)
                        checkNetwotkStrength(strTeamId, "Start My Orders", strTeamname);
                }
            });

            // Paused tile: routed through "Pause" to pauseWorkOrders. That method then passes the
            // lowercase label "pause" on to the listener.
            txtPauseOrders.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                // ignore repeated taps for 500 ms
                if (clicked)
                    return;
                clicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clicked = false;
                    }
                }, 500);
                int position = getAdapterPosition();
                int badgeCount1 = 0;
                String strTeamId = (String) itemView.getTag();
                String strTeamname = siteList.get(position).getStrTeamName();
                String strPending_count = siteList.get(position).getStrPendingCount();
                if (strPending_count.equalsIgnoreCase("99+"))
                    badgeCount1 = 99;
                else if (!strPending_count.equalsIgnoreCase(""))
                    badgeCount1 = Integer.parseInt(siteList.get(position).getStrPendingCount());
                if (badgeCount1 > 0)
                    checkNetwotkStrength(strTeamId, "Pause", strTeamname);
                }
            });
            // Done tile: "Done" matches no named branch in callOrdersService and reaches
            // doneWorkOrders through its final else.
            layoutDone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ignore repeated taps for 500 ms
                    if (clicked)
                        return;
                    clicked = true;
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            clicked = false;
                        }
                    }, 500);
                    int position = getAdapterPosition();
                    int badgeCount2 = 0;
                    String strTeamId = (String) itemView.getTag();
                    String strTeamname = siteList.get(position).getStrTeamName();
                    String strCompletedCount = siteList.get(position).getStrCompletedCount();

                    if (strCompletedCount.equalsIgnoreCase("99+"))
                        badgeCount2 = 99;
                    else if (!strCompletedCount.equalsIgnoreCase(""))
                        badgeCount2 = Integer.parseInt(siteList.get(position).getStrCompletedCount());
                    if (badgeCount2 > 0)
                        checkNetwotkStrength(strTeamId, "Done", strTeamname);
                }
            });
        }
    }


    /**
     * The filter starts from the same list object as the display. A DatabaseHelper is made per
     * adapter and is used only by openWorkOrder.
     */
    public IoTDashboardAdapter(List<WelcomeModel> siteList, Context context, Activity activity,
                               OnWorkorderClickListener mListener, boolean isNotShowElapsedWO, String strStartDate, String strEndDate) {
        this.siteList = siteList;
        this.siteNewList = siteList;
        this.mContext = context;
        this.mActivity = activity;
        this.helper = new DatabaseHelper(context);
        this.mListener = mListener;
        this.isNotShowElapsedWO = isNotShowElapsedWO;
        this.strWoStartDate = strStartDate;
        this.strWoEndDate = strEndDate;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_iot_alerts_dashboard_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        WelcomeModel site = siteList.get(position);

        // An empty count is shown as "0". The stored value stays "", which the click handlers
        // treat as 0.
        if (!site.getStrNewCount().equalsIgnoreCase(""))
            holder.txtNewCount.setText(site.getStrNewCount());
        else
            holder.txtNewCount.setText("0");
        // Offline, only the new-count text changes colour; the other three counts keep their
        // colour.
        if (!Utils.isOnline(mContext)) {
            holder.txtNewCount.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
        }
        if (!site.getStrPendingCount().equalsIgnoreCase(""))
            holder.txtPendingCount.setText(site.getStrPendingCount());
        else
            holder.txtPendingCount.setText("0");

        if (!site.getStrInprogressCount().equalsIgnoreCase(""))
            holder.txtInprogressCount.setText(site.getStrInprogressCount());
        else
            holder.txtInprogressCount.setText("0");

        if (!site.getStrCompletedCount().equalsIgnoreCase(""))
            holder.txtCompletedCount.setText(site.getStrCompletedCount());
        else
            holder.txtCompletedCount.setText("0");

        holder.txtLocationName.setText(site.getStrLocationname());
        // Each click handler reads this tag back as the team id for its query.
        holder.itemView.setTag(site.getStrTeamId());

    }

    @Override
    public int getItemCount() {
        // Counts siteList, so after a filter only the matching rows are shown.
        return siteList.size();
    }

    /**
     * Labels match case-insensitively. The tiles in this class pass "Open Orders", "Start My
     * Orders", "Pause" and "Done". Any label matching none of the named branches, "Done" included,
     * goes to doneWorkOrders.
     */
    private void callOrdersService(String strTeamId, String from, String strTeamname) {
        if (from.equalsIgnoreCase("Open Orders"))
            openWorkOrder(strTeamId, strTeamname);
        else if (from.equalsIgnoreCase("Start My Orders"))
            startWorkOrders(strTeamId, strTeamname);
        else if (from.equalsIgnoreCase("Assigned Work Orders"))
            AssignedWordOrders(strTeamId, strTeamname);
        else if (from.equalsIgnoreCase("Pause"))
            pauseWorkOrders(strTeamId, strTeamname);
        else
            doneWorkOrders(strTeamId, strTeamname);
    }

    /**
     * Domain for the team's work orders of type "oc" in the assigned, in_progress or pause state.
     * The two "|" entries come before the three state terms, the prefix form for any one of three
     * conditions. It also requires scheduler_type in PPM or 0 and the date window. The team id is
     * joined in unquoted, so it must be numeric text.
     */
    public void AssignedWordOrders(String strTeamId, String strTeamname) {
        String strDomain = "[[\"maintenance_team_id\",\"=\"," + strTeamId + "],[\"maintenance_type\",\"=\",\"oc\"],\"|\",\"|\",[\"state\",\"=\",\"assigned\"],[\"state\",\"=\",\"in_progress\"],[\"state\",\"=\",\"pause\"],[\"scheduler_type\",\"in\",[\"PPM\",0]],[\"date_start_scheduled\",\"<=\",\""
                + strWoEndDate + "\"],[\"date_scheduled\",\">\",\""+ strWoStartDate+"\"]]";

        // The label goes both to the static Utils.WO_TEMP_FROM and to the persisted FROM setting,
        // together with the domain and team id.
        Utils.WO_TEMP_FROM = "Assigned Work Orders";
        ApplicationSettings.write(Utils.FROM, "Assigned Work Orders");
        ApplicationSettings.write(Utils.DOMAIN, strDomain);
        ApplicationSettings.write("team_id", strTeamId);
        // Offline, the team id and name are also stored under the V2 keys. The FROM and DOMAIN
        // writes repeat the values already written above.
        if(!Utils.isOnline(mContext)){
            ApplicationSettings.write(Utils.FROM, "Assigned Work Orders");
            ApplicationSettings.write(Utils.DOMAIN, strDomain);

            ApplicationSettings.write(Utils.FROM, "Assigned Work Orders");
            ApplicationSettings.write(Utils.TEAMID_V2, strTeamId);
            ApplicationSettings.write(Utils.TEAMNAME_V2, strTeamname);
        }
        mListener.getworkOrdersService(strDomain, "Assigned Work Orders", strTeamId, strTeamname);
    }

    public void doneWorkOrders(String strTeamId, String strTeamname) {
        // Restricts the query to the stored employee id, which reads as 0 if none is saved, plus
        // the team, state done, type oc and the date window.
        String strDomain = "[[\"employee_id\",\"=\"," + ApplicationSettings.read(Utils.EMPLOYEEID, 0)
                + "],[\"maintenance_team_id\",\"=\"," + strTeamId + "],[\"state\",\"=\",\"done\"],[\"maintenance_type\",\"=\",\"oc\"],[\"scheduler_type\",\"in\",[\"PPM\",0]],[\"date_start_scheduled\",\"<=\",\""
                +strWoEndDate+"\"],[\"date_scheduled\",\">\",\""+strWoStartDate+"\"]]";

        Utils.WO_TEMP_FROM = "done";
        ApplicationSettings.write(Utils.FROM, "done");
        ApplicationSettings.write(Utils.DOMAIN, strDomain);
        ApplicationSettings.write("team_id", strTeamId);
        Utils.isOnline(mContext);
        // Unlike the start, pause and assigned builders, this one writes nothing to the V2 team
        // keys offline.
        mListener.getworkOrdersService(strDomain, "done", strTeamId, strTeamname);
    }

    /**
     * Open orders are state ready, queried through maintenance_team_id.id and without the date
     * window. With isNotShowElapsedWO set, a condition keeps only orders scheduled after the
     * current time from Utils.GetLocalDatetoUTC.
     */
    public void openWorkOrder(String strTeamId, String strTeamname) {
        String strDomain = "";
        if (isNotShowElapsedWO)
            strDomain = "[[\"maintenance_team_id.id\",\"=\"," + strTeamId + "],[\"state\",\"=\",\"ready\"],[\"maintenance_type\",\"=\",\"oc\"],[\"scheduler_type\",\"in\",[\"PPM\",0]],[\"date_scheduled\",\">\",\"" + Utils.GetLocalDatetoUTC() + "\"]]";
        else
            strDomain = "[[\"maintenance_team_id.id\",\"=\"," + strTeamId + "],[\"state\",\"=\",\"ready\"],[\"maintenance_type\",\"=\",\"oc\"],[\"scheduler_type\",\"in\",[\"PPM\",0]]]";

        Utils.WO_TEMP_FROM = "Open Orders";
        ApplicationSettings.write(Utils.FROM, "Open Orders");
        ApplicationSettings.write(Utils.DOMAIN, strDomain);
        ApplicationSettings.write("team_id", strTeamId);

        // Online, this team's stored ready orders are deleted before the new request is made.
        // Offline, an alert is shown and the listener is not called, so this is the only tile that
        // stops when there is no connection.
        if (Utils.isOnline(mContext)) {
            helper.deleteReadyOrders(strTeamId);
            mListener.getworkOrdersService(strDomain, "Open Orders", strTeamId, strTeamname);
        }else{
            Utils.showAlertDialog(mContext,"Alert",
                    "This function is not available in offline mode",1);
        }
    }

    public void startWorkOrders(String strTeamId, String strTeamname) {
        // Same shape as the assigned domain, but for the stored employee only. A single "|" joins
        // the two states assigned and in_progress, so paused orders are left out.
        String strDomain = "[[\"employee_id\",\"=\"," + ApplicationSettings.read(Utils.EMPLOYEEID, 0) + "],[\"maintenance_team_id\",\"=\"," + strTeamId + "],[\"maintenance_type\",\"=\",\"oc\"],\"|\",[\"state\",\"=\",\"assigned\"],[\"state\",\"=\",\"in_progress\"],[\"scheduler_type\",\"in\",[\"PPM\",0]],[\"date_start_scheduled\",\"<=\",\""
                + strWoEndDate + "\"],[\"date_scheduled\",\">\",\""+ strWoStartDate+"\"]]";
        Utils.WO_TEMP_FROM = "Start My Orders";
        ApplicationSettings.write(Utils.FROM, "Start My Orders");
        ApplicationSettings.write(Utils.DOMAIN, strDomain);
        ApplicationSettings.write("team_id", strTeamId);
        if(!Utils.isOnline(mContext)){
            ApplicationSettings.write(Utils.FROM, "Start My Orders");
            ApplicationSettings.write(Utils.DOMAIN, strDomain);
            ApplicationSettings.write(Utils.FROM, "Start My Orders");
            ApplicationSettings.write(Utils.TEAMID_V2, strTeamId);
            ApplicationSettings.write(Utils.TEAMNAME_V2, strTeamname);
            
        }

        mListener.getworkOrdersService(strDomain, "Start My Orders", strTeamId, strTeamname);
    }

    /**
     * Employee, team, state pause, type oc, scheduler type and date window. The label stored and
     * passed on is the lowercase "pause".
     */
    public void pauseWorkOrders(String strTeamId, String strTeamname) {
        String strDomain = "[[\"employee_id\",\"=\"," + ApplicationSettings.read(Utils.EMPLOYEEID, 0)
                + "],[\"maintenance_team_id\",\"=\"," + strTeamId + "],[\"state\",\"=\",\"pause\"],[\"maintenance_type\",\"=\",\"oc\"],[\"scheduler_type\",\"in\",[\"PPM\",0]],[\"date_start_scheduled\",\"<=\",\""
                +  strWoEndDate + "\"],[\"date_scheduled\",\">\",\""+ strWoStartDate+"\"]]";

        Utils.WO_TEMP_FROM = "pause";
        ApplicationSettings.write(Utils.FROM, "pause");
        ApplicationSettings.write(Utils.DOMAIN, strDomain);
        ApplicationSettings.write("team_id", strTeamId);
        if (!Utils.isOnline(mContext)) {
            ApplicationSettings.write(Utils.FROM, "pause");
            ApplicationSettings.write(Utils.DOMAIN, strDomain);

            ApplicationSettings.write(Utils.FROM, "pause");
            ApplicationSettings.write(Utils.TEAMID_V2, strTeamId);
            ApplicationSettings.write(Utils.TEAMNAME_V2, strTeamname);

        }
        mListener.getworkOrdersService(strDomain, "pause", strTeamId, strTeamname);
    }

    @Override
    public Filter getFilter() {
        // Matches the query as a case-insensitive substring of the location name. For example,
        // "north" keeps a row named "North Tower". An empty query restores the full list.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<WelcomeModel> resultList;
                if (charString.isEmpty()) {
                    // The result is built here, on the filter's worker thread, and siteList is
                    // only assigned in publishResults on the UI thread.
                    resultList = siteNewList;
                } else {
                    ArrayList<WelcomeModel> filteredList = new ArrayList<>();
                    for (WelcomeModel filterName : siteNewList) {
                        if (filterName.getStrLocationname().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(filterName);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only siteList is replaced; siteNewList stays whole, so a shorter or changed
                // query searches every location again.
                siteList = (ArrayList<WelcomeModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Has three outcomes. Offline, it goes straight to callOrdersService, and each builder then
     * handles offline itself. Online with a network type of "-", it shows the internet alert and
     * makes no call. Online otherwise, a speed of 1 or less (for example 0.5) shows the custom
     * toast and the call still goes ahead; a speed of 2.0 makes the call with no toast.
     */
    private void checkNetwotkStrength(String strTeamId, String from, String strTeamname) {
        if (Utils.isOnline(mContext))
        {
            double wifiStrength = Utils.checkInternetSpeed(mContext);
            Log.i("Internet Speed", wifiStrength + "");
            // The network type is compared case-insensitively against "-".
            if (!Utils.getNetworkType(mContext).equalsIgnoreCase("-")){
                if (wifiStrength > 1) {
                } else {
                    Utils.showCustomToast(mActivity);

                }
                callOrdersService(strTeamId, from, strTeamname);
            } else {
                String title = mContext.getResources().getString(R.string.internet_title);
                Utils.showAlertDialog(mContext, title, mContext.getResources().getString(R.string.internet_msg), 1);
            }
        } else {
            callOrdersService(strTeamId, from, strTeamname);
        }
    }
}
