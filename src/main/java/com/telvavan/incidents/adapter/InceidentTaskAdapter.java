/*
 * Shows incident tickets as RecyclerView rows, each with a four-step progress indicator, an SLA
 * time, category, location and priority, and lets the list be narrowed by a text query. Two list
 * references are kept: the full list from the constructor and a filtered one that starts as the
 * same object. Binding, counting, item lookup and clicks all read the filtered reference, while
 * the filter searches the full list and swaps in a new filtered reference. A row click passes the
 * shown row's ticket id to the listener, and a flag can turn the last position into a progress
 * row.
 */
package com.telvavan.incidents.adapter;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.badoualy.stepperindicator.StepperIndicator;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.model.IncidentStatusViewModel;
import com.telvavan.utils.TimeAgo;
import com.telvavan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class InceidentTaskAdapter extends RecyclerView.Adapter<InceidentTaskAdapter.MyViewHolder> implements Filterable {
    private List<IncidentStatusViewModel> reportStatusList;
    /**
     * Every position the RecyclerView hands out indexes this list, not reportStatusList. The
     * filter replaces this reference rather than editing the list in place.
     */
    private List<IncidentStatusViewModel> reportStatusListFiltered;
    private IncidentViewAdapterListener listener;
    private Context context;
    /**
     * When true, getItemViewType reports the last position as a loading row.
     */
    private boolean isLoaderVisible = false;
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * Two-stop colour pairs used to build GradientDrawables for tickets that are within SLA
     * (duein) and past SLA (lateby).
     */
    int[] duein = {Color.parseColor("#00e1ff"), Color.parseColor("#00c5fd")};
    int[] lateby = {Color.parseColor("#f04c5b"), Color.parseColor("#a3071e")};

    // Creating Colors using their HexValues.
    int[] stateOpen = {Color.parseColor("#e41b1b"), Color.parseColor("#e41b1b")};
    int[] stateInp = {Color.parseColor("#ff9d00"), Color.parseColor("#ff9d00")};
    int[] stateCld = {Color.parseColor("#23af00"), Color.parseColor("#23af00")};

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTicketNumber, txtTicketTeam, txtTicketDesc, txtTicketCategory, txtTicketEqLocatoin, txtTicketPriority, txtTicketSLA;
        ImageView imgPriotiryIcon;
        StepperIndicator stepperIndicator;

        public MyViewHolder(View view) {
            super(view);
            // The label order matches the step indices set in onBindViewHolder: 0 Report, 1
            // Assess, 2 Remediate, 3 Closed.
            String[] labels = {"Report", "Assess", "Remediate", "Closed"};
            stepperIndicator = itemView.findViewById(R.id.steps);
            stepperIndicator.setLabels(labels);
            txtTicketNumber = view.findViewById(R.id.txt_ticket_number);
            txtTicketTeam = view.findViewById(R.id.txt_ticket_team);
            txtTicketDesc = view.findViewById(R.id.txt_ticket_desc);
            txtTicketCategory = view.findViewById(R.id.txt_ticket_category);
            txtTicketEqLocatoin = view.findViewById(R.id.txt_location);
            txtTicketPriority = view.findViewById(R.id.txt_ticket_priority);
            txtTicketSLA = view.findViewById(R.id.txt_ticket_sla);
            imgPriotiryIcon = view.findViewById(R.id.img_priority);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Returns NO_POSITION while the row is being removed or the data is being
                    // reset; the click is ignored then.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Reads the filtered list, so the id belongs to the row the user actually sees
                    // after a search.
                    listener.onIncidentViewSelected(reportStatusListFiltered.get(pos).getId());

                }
            });
        }
    }

    public InceidentTaskAdapter(Context context, List<IncidentStatusViewModel> reportStatusList, IncidentViewAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.reportStatusList = reportStatusList;
        // Both fields point to the same list object until a non-empty query produces a separate
        // one.
        this.reportStatusListFiltered = reportStatusList;

    }

    /**
     * Before any non-empty filter the filtered reference is the caller's own list, so this also
     * empties reportStatusList and the list passed to the constructor.
     */
    public void clear() {
        reportStatusListFiltered.clear();
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query puts the full list reference back without copying it.
                if (charString.isEmpty()) {
                    reportStatusListFiltered = reportStatusList;
                } else {
                    List<IncidentStatusViewModel> filteredList = new ArrayList<>();
                    // Case-insensitive substring match on ticket number, description, team or
                    // priority. For example, the query "hi" keeps a row whose priority is "High".
                    for (IncidentStatusViewModel row : reportStatusList) {

                        // Match on ticket number, description, team or priority.
                        if (
                                row.getStrTicketNumber().toLowerCase().contains(charString.toLowerCase())
                                        || row.getStrTicketDesc().toLowerCase().contains(charString.toLowerCase())
                                        || row.getStrTicketTeam().toLowerCase().contains(charString.toLowerCase())
                                        || row.getStrTicketPriority().toLowerCase().contains(charString.toLowerCase())
                        ) {
                            filteredList.add(row);
                        }
                    }
                    reportStatusListFiltered = filteredList;
                }
                // The same list is both assigned to the field and returned, so publishResults
                // receives the object this method just built.
                FilterResults filterResults = new FilterResults();
                filterResults.values = reportStatusListFiltered;
                return filterResults;
            }
            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs this on the main thread after filtering; it sets the filtered
                // reference and rebinds every row.
                reportStatusListFiltered = (ArrayList<IncidentStatusViewModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public IncidentStatusViewModel getItem(int position) {
        return reportStatusListFiltered.get(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two values, so one of the cases always assigns the
        // holder.
        MyViewHolder myViewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                myViewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_inceident_list_row, parent, false));
                break;
            case VIEW_TYPE_LOADING:
                // ProgressHolder extends MyViewHolder so it fits the adapter's single holder type.
                // Its constructor also runs MyViewHolder's view lookups and click setup on the
                // progress layout.
                myViewHolder = new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lazy_load_progress_bar, parent, false));
                break;
        }

        return myViewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder( MyViewHolder holder, int position) {

        // Indexes the filtered list, which is the same list getItemCount counts.
        IncidentStatusViewModel reportStatusModel = reportStatusListFiltered.get(position);
        //start setting value and manage UI
        holder.txtTicketNumber.setText(reportStatusModel.getStrTicketNumber() + " - " + reportStatusModel.getStrIncidentType());


        new TimeAgo(context).getTimeAgo(Utils.stringToDateFormat(reportStatusModel.getStrCreateDate()));


        // The team line is hidden on every row, whatever the ticket holds.
        holder.txtTicketTeam.setVisibility(View.GONE);

        // Maps the incident state to a step, ignoring case. "Assess In Progress" and "Remediate In
        // Progress" share the step of their base state. Any other state makes no setCurrentStep
        // call, so the indicator keeps the step it last had.
        if (reportStatusModel.getStrIncidentState().equalsIgnoreCase("Report")) {
            holder.stepperIndicator.setCurrentStep(0);
        } else if (reportStatusModel.getStrIncidentState().equalsIgnoreCase("Assess") || (reportStatusModel.getStrIncidentState().equalsIgnoreCase("Assess In Progress"))
        ) {
            holder.stepperIndicator.setCurrentStep(1);
        } else if (reportStatusModel.getStrIncidentState().equalsIgnoreCase("Remediate") || (reportStatusModel.getStrIncidentState().equalsIgnoreCase("Remediate In Progress"))
        ) {
            holder.stepperIndicator.setCurrentStep(2);
        } else if (reportStatusModel.getStrIncidentState().equalsIgnoreCase("Resolved")) {
            holder.stepperIndicator.setCurrentStep(3);
        }

        /*
         Working on SLA time: the scaled SLA seconds are split into days, hours and minutes
         */
        String secondInString = reportStatusModel.getStrTicketSLA();
        if (reportStatusModel.isSLAActive) {
           // The value from CommonHelper.parseScaledRounded with factor 3600.0 is cut to an int
           // and handled as seconds. For example, 93784 gives daysout 1, a remainder of 7384,
           // hoursout 2 + 24 = 26, and minutesout 184 / 60 = 3.
           int scaledSlaInSeconds = (int) CommonHelper.parseScaledRounded(secondInString, 3600.0);
           int daysout = scaledSlaInSeconds / 86400;
           int remainingScaledSlaInSeconds = scaledSlaInSeconds % 86400;
           int hoursout = remainingScaledSlaInSeconds / 3600 + (24 * daysout);
           int minutesout = (remainingScaledSlaInSeconds % 3600) / 60;
           // Taking hoursout modulo 24 removes the 24 * daysout added above, leaving only the
           // hours inside the last day. In the example, 26 % 24 = 2.
           int sec = hoursout % 24;
           String hour;
           String min;

           //for hours 2 digits
           if (sec >= 0 && sec < 10) {
               // The prefix argument is "0" for values 0 to 9 and empty otherwise; the minutes
               // below use the same rule.
               hour = RequestParamsBuilder.padNumber(sec, "0");
           } else {
               hour = RequestParamsBuilder.padNumber(sec, "");
           }

           //for min 2 digits
           if (minutesout >= 0 && minutesout < 10) {
               min = RequestParamsBuilder.padNumber(minutesout, "0");
           } else {
               min = RequestParamsBuilder.padNumber(minutesout, "");
           }

           //for SLA status
           if (!(reportStatusModel.getStrSLAStatus().equalsIgnoreCase("Within SLA"))) {

               // Used for any status other than "Within SLA", compared ignoring case, including
               // empty or unknown statuses.
               GradientDrawable gd = new GradientDrawable(
                       GradientDrawable.Orientation.TOP_BOTTOM,
                       lateby);
               gd.setCornerRadius(0.0f);
               if (daysout > 0) {
                   // On this late path exactly one day is written as "1d", while more days get a
                   // space before the letter, as in "3 d".
                   if (daysout == 1) {
                       holder.txtTicketSLA.setText("SLA " + daysout + "d " + hour + "h " + min + "m");
                   } else {
                       holder.txtTicketSLA.setText("SLA " + daysout + " d " + hour + "h " + min + "m");
                   }
               } else {
                   holder.txtTicketSLA.setText("SLA " + hour + "h " + min + "m ");
               }
               // Late rows get the late-time icon at the end of the text; within-SLA rows get the
               // on-time icon.
               holder.txtTicketSLA.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_latetime_v2), null);
           } else {
               GradientDrawable gd = new GradientDrawable(
                       GradientDrawable.Orientation.TOP_BOTTOM,
                       duein);
               gd.setCornerRadius(0.0f);
               // On the within-SLA path the day count is always written as "Nd" with no space.
               if (daysout > 0) {
                   holder.txtTicketSLA.setText("SLA " + daysout + "d " + hour + "h " + min + "m ");
               } else {
                   holder.txtTicketSLA.setText("SLA " + hour + "h " + min + "m ");
               }
               holder.txtTicketSLA.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_ontime_v2), null);
           }
       }else{
           // When SLA is inactive the text is fixed and every compound drawable is cleared, so a
           // recycled row never keeps an icon from an earlier ticket.
           GradientDrawable gd = new GradientDrawable(
                   GradientDrawable.Orientation.TOP_BOTTOM,
                   duein);
           gd.setCornerRadius(0.0f);
           holder.txtTicketSLA.setText("SLA 0h 0m ");
           holder.txtTicketSLA.setCompoundDrawablesWithIntrinsicBounds(null, null,null, null);
       }
        // Stores the bound model on the SLA view so code holding only the view can get the ticket
        // back.
        holder.txtTicketSLA.setTag(reportStatusListFiltered.get(position));
        //end setting ticket SLA and UI
        holder.txtTicketDesc.setText(reportStatusModel.getStrTicketDesc());


        // Category is shown only when both the category and the subcategory are non-empty, joined
        // as "category | subcategory".
        if (!(reportStatusModel.getStrTicketCategory().equalsIgnoreCase("")) && !(reportStatusModel.getStrTicketSubCategory().equalsIgnoreCase("")))
        {
            holder.txtTicketCategory.setVisibility(View.VISIBLE);
            holder.txtTicketCategory.setText(reportStatusModel.getStrTicketCategory()+" | "+reportStatusModel.getStrTicketSubCategory());
        } else {
            holder.txtTicketCategory.setVisibility(View.GONE);

        }

        //if equipment location is empty then hide
        if (reportStatusModel.getStrTicketEqLocatoin().equalsIgnoreCase("")) {
            // The location view is hidden only for an empty string, so a location of spaces is
            // still shown.
            holder.txtTicketEqLocatoin.setVisibility(View.GONE);

        } else {
            holder.txtTicketEqLocatoin.setVisibility(View.VISIBLE);
            holder.txtTicketEqLocatoin.setText(reportStatusModel.getStrTicketEqLocatoin());

        }
        // Priority is matched ignoring case against four values. Any other value leaves the
        // recycled row's priority text and icon as they were.
        if (reportStatusModel.getStrTicketPriority().equalsIgnoreCase("Low")) {
            CommonHelper.setTextFromResource(context, R.string.txt_low, holder.txtTicketPriority);
            CommonHelper.setImageViewBackground(context, R.drawable.text_background_low, holder.imgPriotiryIcon);

        } else if (reportStatusModel.getStrTicketPriority().equalsIgnoreCase("Normal")) {
            CommonHelper.setTextFromResource(context, R.string.txt_normal, holder.txtTicketPriority);
            CommonHelper.setImageViewBackground(context, R.drawable.text_background_normal, holder.imgPriotiryIcon);
        } else if (reportStatusModel.getStrTicketPriority().equalsIgnoreCase("High")) {
            CommonHelper.setTextFromResource(context, R.string.txt_high, holder.txtTicketPriority);
            CommonHelper.setImageViewBackground(context, R.drawable.text_background_high, holder.imgPriotiryIcon);
        } else if (reportStatusModel.getStrTicketPriority().equalsIgnoreCase("Breakdown")) {
            CommonHelper.setTextFromResource(context, R.string.txt_breakdown, holder.txtTicketPriority);
            CommonHelper.setImageViewBackground(context, R.drawable.text_background_breakdown, holder.imgPriotiryIcon);
        }
        // Gradient colour for every State ID.
        if (reportStatusModel.getStrStateCategoryId().equalsIgnoreCase("ope")) {

            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    stateOpen);
            gd.setCornerRadius(0.0f);

        } else if (reportStatusModel.getStrStateCategoryId().equalsIgnoreCase("inp")) {

            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    stateInp);
            gd.setCornerRadius(0.0f);

        } else if (reportStatusModel.getStrStateCategoryId().equalsIgnoreCase("cld")) {

            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    stateCld);
            gd.setCornerRadius(0.0f);
        }
    }


    @Override
    public int getItemCount() {

        // Returns 0 when the filtered reference is null.
        return reportStatusListFiltered == null ? 0 : reportStatusListFiltered.size();

    }

    public interface IncidentViewAdapterListener {
        void onIncidentViewSelected(int id);
    }

    /**
     * Row holder for the loading layout. It exposes the progress bar found at progressBar1.
     */
    public class ProgressHolder extends MyViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View itemView) {
            super(itemView);

            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row takes the place of the last real item rather than being added after it.
        // With the flag set and 10 items, position 9 is the loading row.
        return (isLoaderVisible && position == reportStatusListFiltered.size() - 1)
                ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

}
