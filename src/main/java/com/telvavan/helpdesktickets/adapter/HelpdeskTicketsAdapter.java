/*
 * Shows helpdesk tickets in a RecyclerView, one row per ticket. Each row has the ticket's number,
 * description, category, location, team and a colour-coded priority, plus the SLA time as days,
 * hours and minutes when the ticket's SLA is active. Binding, item count, taps and getItem all
 * index into reportStatusListFiltered. getFilter replaces that list with the tickets whose
 * description contains the query, ignoring case. A row tap hands the ticket at that position to
 * the HelpdeskAdapterListener, and an empty filter result also shows the static no-data view on
 * HelpdeskTicketActivity.
 */
package com.telvavan.helpdesktickets.adapter;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.HelpdeskTicketActivity;
import com.telvavan.helpdesktickets.model.ReportStatusViewModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;
import java.util.List;

public class HelpdeskTicketsAdapter extends RecyclerView.Adapter implements Filterable {

    private Context context;
    private List<ReportStatusViewModel> reportStatusList;
    /**
     * Both lists start as the same object, and publishResults later points this field at a new
     * list or back at reportStatusList. Until a non-empty query has been published, clear()
     * therefore also empties reportStatusList.
     */
    private List<ReportStatusViewModel> reportStatusListFiltered;
    private HelpdeskAdapterListener listener;
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;

    /**
     * When true, getItemViewType turns the last position of the filtered list into a loading row.
     */
    private boolean isLoaderVisible = false;
    int duein[] = new int[]{Color.parseColor("#00e1ff"), Color.parseColor("#00c5fd")};
    int lateby[] = new int[]{Color.parseColor("#f04c5b"), Color.parseColor("#a3071e")};

    int stateOpen[] = new int[]{Color.parseColor("#e41b1b"), Color.parseColor("#e41b1b")};
    int stateInp[] = new int[]{Color.parseColor("#ff9d00"), Color.parseColor("#ff9d00")};
    int stateCld[] = new int[]{Color.parseColor("#23af00"), Color.parseColor("#23af00")};


    /**
     * Set by each MyViewHolder as it is built, so these hold the views of the most recently
     * created holder, not of any particular row.
     */
    private TextView nodataTextView;
    private LinearLayout dataviewLinearLayout;


    public HelpdeskTicketsAdapter(Context context, List<ReportStatusViewModel> reportStatusList, HelpdeskAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.reportStatusList = reportStatusList;
        this.reportStatusListFiltered = reportStatusList;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new HelpdeskTicketsAdapter.MyViewHolder(SharedHelpers.inflate(parent, R.layout.activity_helpdesk_tickets_row, parent, false));
            // ProgressHolder extends MyViewHolder, so the loading row also runs the ticket-row
            // view lookups and gets the row click listener.
            case VIEW_TYPE_LOADING:
                return new HelpdeskTicketsAdapter.ProgressHolder(SharedHelpers.inflate(parent, R.layout.lazy_load_progress_bar, parent, false));
            // Returns null for any view type other than the two that getItemViewType produces.
            default:
                return null;
        }
    }


    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every holder created above is a MyViewHolder, ProgressHolder included, so this cast
        // holds; it routes to the typed overload below.
        onBindViewHolder((HelpdeskTicketsAdapter.MyViewHolder) holder, position);

    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTicketNumber, txtTicketDesc, txtTicketPriority, txtTicketSLA, txtTicketEqLocatoin, txtCategory, txt_maintenance_team_name;

        public MyViewHolder(View view) {
            super(view);
            txtTicketNumber = view.findViewById(R.id.txt_ticket_number);
            txtTicketDesc = view.findViewById(R.id.txt_ticket_desc);
            txtTicketEqLocatoin = view.findViewById(R.id.txt_location);
            txtTicketPriority = view.findViewById(R.id.txt_ticket_priority);
            txtTicketSLA = view.findViewById(R.id.txt_ticket_sla);
            dataviewLinearLayout = view.findViewById(R.id.data);
            nodataTextView = view.findViewById(R.id.no_data);
            txtCategory = view.findViewById(R.id.txt_category);
            txt_maintenance_team_name = view.findViewById(R.id.txt_maintenance_team_name);


            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // send selected ticket to activity
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Takes the ticket from the filtered list, since that is the list the rows
                    // show.
                    listener.onHelpDeskViewSelected(reportStatusListFiltered.get(getAdapterPosition()));

                }
            });

        }
    }

    public class ProgressHolder extends MyViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    @SuppressLint("NewApi")
    public void onBindViewHolder(HelpdeskTicketsAdapter.MyViewHolder holder, int position) {
        // position indexes reportStatusListFiltered, matching getItemCount.
        final ReportStatusViewModel ticket = reportStatusListFiltered.get(position);

        holder.txtTicketNumber.setText(ticket.getStrTicketNumber());

        String dtf = ticket.getStrTicketSLA();

        if (ticket.isSLAActive()) {

            holder.txtTicketSLA.setVisibility(View.VISIBLE);

            // The SLA string goes through parseScaledRounded with factor 3600.0, and the int it
            // returns is treated below as a number of seconds.
            int lstNumber = (int) CommonHelper.parseScaledRounded(dtf, 3600.0);

            // Example: 100000 gives xtra = 1 day and leaves 13600; hours = 3 + 24 = 27 and 1600
            // remain, so minut = 26; hours % 24 then brings hours back to 3, so the label shows 1
            // day, 3 hours and 26 minutes.
            int xtra = lstNumber / 86400;

            lstNumber = lstNumber % 86400;

            int hours = lstNumber / 3600 + xtra * 24;


            lstNumber = lstNumber % 3600;

            int minut = lstNumber / 60;

            // Adding xtra * 24 earlier and taking % 24 here cancel out, so for non-negative input
            // hours stays between 0 and 23 and whole days appear only through xtra.
            hours = hours % 24;


            String hsTime;

            // Values 0 to 9 pass "0" to prefixInt and all others pass an empty string. Negative
            // values, which Java's truncating division yields from a negative input, fall into the
            // empty-string case.
            if (hours >= 0 && hours < 10) {
                hsTime = RequestParamsBuilder.prefixInt(hours, ("" + 0));

            } else {
                hsTime = RequestParamsBuilder.prefixInt(hours, "");

            }

            String minTime;

            if (minut >= 0 && minut < 10) {

                minTime = RequestParamsBuilder.prefixInt(minut, ("" + 0));

            } else {

                minTime = RequestParamsBuilder.prefixInt(minut, "");

            }

            // Any status other than "Within SLA", ignoring case, gets the elapsed colour for both
            // text and icon tint. The label format is the same in both branches and includes a day
            // part only when xtra is above 0.
            if (!ticket.getStrSLAStatus().equalsIgnoreCase("Within SLA")) {

                holder.txtTicketSLA.setText(xtra > 0 ? xtra + "d " + hsTime + "h " + minTime + "m" : RequestParamsBuilder.joinStrings(("") , hsTime , "h ", minTime , "m"));
                holder.txtTicketSLA.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null, null, null);
                holder.txtTicketSLA.setCompoundDrawablePadding(5);
                CommonHelper.setTextViewColor(context, R.color.colorHelpDeskElapsedSLA, holder.txtTicketSLA);
                holder.txtTicketSLA.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorHelpDeskElapsedSLA)));


            } else {

                holder.txtTicketSLA.setText(xtra > 0 ? xtra + "d " + hsTime + "h " + minTime + "m" : RequestParamsBuilder.joinStrings("" ,  hsTime , "h ", minTime , "m"));
                holder.txtTicketSLA.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null, null, null);
                holder.txtTicketSLA.setCompoundDrawablePadding(5);
                CommonHelper.setTextViewColor(context, R.color.colorHelpDeskSLA, holder.txtTicketSLA);
                holder.txtTicketSLA.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorHelpDeskSLA)));
            }

        } else {

            // Views are recycled, so the active-SLA branch sets this view back to VISIBLE when
            // the holder is rebound to an active-SLA ticket.
            holder.txtTicketSLA.setVisibility(View.GONE);
            holder.txtTicketSLA.setText("Within SLA");
            holder.txtTicketSLA.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null, null, null);
            holder.txtTicketSLA.setCompoundDrawablePadding(5);
            CommonHelper.setTextViewColor(context, R.color.colorHelpDeskSLA, holder.txtTicketSLA);
            holder.txtTicketSLA.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorHelpDeskSLA)));
        }


        // The bound ticket is stored as the SLA view's tag.
        holder.txtTicketSLA.setTag(reportStatusListFiltered.get(position));
        holder.txtTicketDesc.setText(ticket.getStrTicketDesc());
        holder.txtCategory.setText(ticket.getStrTicketCategory());
        // An empty location shows "N/A"; visibility is set to VISIBLE only in the non-empty
        // branch.
        if (ticket.getStrTicketEqLocatoin().equalsIgnoreCase(""))
            holder.txtTicketEqLocatoin.setText("N/A");
        else {
            holder.txtTicketEqLocatoin.setVisibility(View.VISIBLE);
            holder.txtTicketEqLocatoin.setText(ticket.getStrTicketEqLocatoin());
        }

        // The team falls back to "N/A" when empty, the same way location does.
        holder.txt_maintenance_team_name.setText(ticket.getStrTicketTeam().equalsIgnoreCase("") ? "N/A" : ticket.getStrTicketTeam());


        String priority = ticket.getStrTicketPriority();


        // Priorities are matched ignoring case. The four known values get a string resource and
        // their own colour, and any other value is shown as received in the breakdown colour.
        if (priority.equalsIgnoreCase("Low")) {
            CommonHelper.setTextFromResource(context, R.string.txt_low, holder.txtTicketPriority);
            CommonHelper.setTextViewColor(context, R.color.color_low, holder.txtTicketPriority);

        } else if (priority.equalsIgnoreCase("Normal")) {
            CommonHelper.setTextFromResource(context, R.string.txt_normal, holder.txtTicketPriority);
            CommonHelper.setTextViewColor(context, R.color.color_normal, holder.txtTicketPriority);

        } else if (priority.equalsIgnoreCase("High")) {
            CommonHelper.setTextFromResource(context, R.string.txt_high, holder.txtTicketPriority);
            CommonHelper.setTextViewColor(context, R.color.color_high, holder.txtTicketPriority);

        } else if (priority.equalsIgnoreCase("Breakdown")) {
            CommonHelper.setTextFromResource(context, R.string.txt_breakdown, holder.txtTicketPriority);
            CommonHelper.setTextViewColor(context, R.color.color_breakdown, holder.txtTicketPriority);

        } else {
            holder.txtTicketPriority.setText(ticket.getStrTicketPriority());
            CommonHelper.setTextViewColor(context, R.color.color_breakdown, holder.txtTicketPriority);

        }


    }



    /**
     * Empties the filtered list in place; see reportStatusListFiltered for when that list is also
     * the source list.
     */
    public void clear() {
        reportStatusListFiltered.clear();
        notifyDataSetChanged();

    }


    @Override
    public int getItemViewType(int position) {
        // With the loader on, the last filtered item is rendered as a loading row instead of a
        // ticket.
        return (isLoaderVisible && position == reportStatusListFiltered.size() - 1) ?
                VIEW_TYPE_LOADING
                :
                VIEW_TYPE_NORMAL;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs on a worker thread, so it only builds the result;
                // publishResults assigns reportStatusListFiltered on the UI thread.
                String filterString = charSequence.toString();
                List<ReportStatusViewModel> filtered;
                // An empty query publishes the source list object itself rather than a copy.
                if (filterString.isEmpty()) {
                    filtered = reportStatusList;
                } else {
                    ArrayList<ReportStatusViewModel> filteredList = new ArrayList<>();
                    for (ReportStatusViewModel row : reportStatusList) {
                        // Keeps a row when its description contains the query after both are
                        // lowercased, or after both are uppercased; for example, the query "pump"
                        // matches "Water PUMP leak".
                        if (row.getStrTicketDesc().toLowerCase().contains(filterString.toLowerCase()) || row.getStrTicketDesc().toUpperCase().contains(filterString.toUpperCase())) {
                            filteredList.add(row);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result is assigned here first; the empty case also shows the static
                // "no data" view.
                reportStatusListFiltered = (List<ReportStatusViewModel>) filterResults.values;
                if (reportStatusListFiltered.size() == 0) {
                    notifyDataSetChanged();
                    HelpdeskTicketActivity.txtNoDataFound.setVisibility(View.VISIBLE);
                } else {
                    HelpdeskTicketActivity.txtNoDataFound.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
            }
        };
    }


    /**
     * Indexes the filtered list, the same list the rows show.
     */
    public ReportStatusViewModel getItem(int position) {
        return reportStatusListFiltered.get(position);
    }


    @Override
    public int getItemCount() {
        // Guards against a null list, such as a null passed to the constructor.
        if (reportStatusListFiltered == null) {
            return 0;
        }
        return reportStatusListFiltered.size();
    }


    /**
     * Receives the ticket for a tapped row, taken from the filtered list.
     */
    public interface HelpdeskAdapterListener {
        void onHelpDeskViewSelected(ReportStatusViewModel reportStatusViewModel);
    }




}
