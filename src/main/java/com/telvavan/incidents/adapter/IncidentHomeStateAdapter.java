/*
 * Builds one row per incident state for a list-style view, showing the state name, its count, an
 * "Out of N" total, a whole-number percentage and a progress bar. The caller's list is read by
 * position in getCount, getItem and getView. getView reuses a recycled row view when one is
 * offered, reads the state model and computes the share of the total. For each recognised state
 * name it fills the bar and percentage and applies that state's colour to the count, the
 * percentage and the bar. The isEHS flag only changes the unit word in the total line.
 */
package com.telvavan.incidents.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.model.IncidentStateModel;

import java.util.ArrayList;

public class IncidentHomeStateAdapter extends BaseAdapter {

    Context context;
    /**
     * The same list object the caller passed in, read by position with no copy taken.
     */
    ArrayList<IncidentStateModel> arrayList;
    /**
     * When true the total reads as Hazards, otherwise as Incident; it changes nothing else in the
     * row.
     */
    boolean isEHS;

    public IncidentHomeStateAdapter(Context context, ArrayList<IncidentStateModel> arrayList, boolean isEHS) {
        this.context = context;
        this.arrayList = arrayList;
        this.isEHS = isEHS;
    }

    @Override
    public int getCount() {
        // One row per state model, so the row count follows the size of the shared list at the
        // moment it is asked.
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot in the list rather than a particular
        // state model.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when there is no recycled view to reuse, so every text set
        // below replaces whatever an earlier row left on the view.
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_incident_state_row, parent,false);
        }

        IncidentStateModel incidentStateModel= (IncidentStateModel) arrayList.get(position);

        TextView txt_incident_state_title  = convertView.findViewById(R.id.txt_incident_state_title);
        txt_incident_state_title.setText(incidentStateModel.getStrIncidentState());

        TextView txt_state_count = convertView.findViewById(R.id.txt_state_count);
        // Concatenating with an empty string turns the int into text, so setText takes a
        // CharSequence instead of reading the int as a string resource id.
        txt_state_count.setText(""+incidentStateModel.getStateCount());

        ProgressBar prg_state_count=(ProgressBar)convertView.findViewById(R.id.prg_state_count);
        TextView txt_state_per_technician=(TextView)convertView.findViewById(R.id.txt_state_per_technician);

        TextView txt_total_incident_count=(TextView)convertView.findViewById(R.id.txt_total_incident_count);
        // Only the unit word differs: with a total of 12, EHS mode shows "Out of 12 Hazards" and
        // otherwise "Out of 12 Incident".
        if (isEHS){
            txt_total_incident_count.setText("Out of "+incidentStateModel.getTotalStateCount()+" Hazards");
        }else {
            txt_total_incident_count.setText("Out of "+incidentStateModel.getTotalStateCount()+" Incident");
        }

        // Integer percentage of this state within the total, truncated rather than rounded: 3 of 8
        // gives 300 / 8 = 37. A zero count keeps 0 without dividing.
        int perTechnicianIncidents = 0;
        if (incidentStateModel.getStateCount()>0){
            perTechnicianIncidents = (incidentStateModel.getStateCount()*100)/incidentStateModel.getTotalStateCount();
        }

        // State names are matched ignoring case. Each branch sets the bar to the percentage,
        // writes it with a % sign, and tints the count text, percentage text and bar with that
        // state's colour.
        if (incidentStateModel.getStrIncidentState().equalsIgnoreCase("Reported")){
            prg_state_count.setProgress(perTechnicianIncidents);
            txt_state_per_technician.setText(perTechnicianIncidents+"%");
            CommonHelper.setTextViewColor(context,R.color.colorIncidentReported, txt_state_count);
            CommonHelper.setTextViewColor(context,R.color.colorIncidentReported, txt_state_per_technician);
            prg_state_count.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentReported)));
        }else if (incidentStateModel.getStrIncidentState().equalsIgnoreCase("Acknowledged")){
            prg_state_count.setProgress(perTechnicianIncidents);
            txt_state_per_technician.setText(perTechnicianIncidents+"%");
            CommonHelper.setTextViewColor(context,R.color.colorIncidentAck, txt_state_count);
            CommonHelper.setTextViewColor(context,R.color.colorIncidentAck, txt_state_per_technician);
            prg_state_count.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentAck)));
        }else if (incidentStateModel.getStrIncidentState().equalsIgnoreCase("Analyzed")){
            prg_state_count.setProgress(perTechnicianIncidents);
            txt_state_per_technician.setText(perTechnicianIncidents+"%");
            CommonHelper.setTextViewColor(context,R.color.colorIncidentAnalyzed, txt_state_count);
            CommonHelper.setTextViewColor(context,R.color.colorIncidentAnalyzed, txt_state_per_technician);
            prg_state_count.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentAnalyzed)));
        }else if (incidentStateModel.getStrIncidentState().equalsIgnoreCase("Remediated")){
            prg_state_count.setProgress(perTechnicianIncidents);
            txt_state_per_technician.setText(perTechnicianIncidents+"%");
            CommonHelper.setTextViewColor(context,R.color.colorIncidentRemediated, txt_state_count);
            CommonHelper.setTextViewColor(context,R.color.colorIncidentRemediated, txt_state_per_technician);
            prg_state_count.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentRemediated)));
        }else if (incidentStateModel.getStrIncidentState().equalsIgnoreCase("Resolved")){
            prg_state_count.setProgress(perTechnicianIncidents);
            txt_state_per_technician.setText(perTechnicianIncidents+"%");
            CommonHelper.setTextViewColor(context,R.color.colorIncidentResolved, txt_state_count);
            CommonHelper.setTextViewColor(context,R.color.colorIncidentResolved, txt_state_per_technician);
            prg_state_count.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentResolved)));
        }else if (incidentStateModel.getStrIncidentState().equalsIgnoreCase("Validated")){
            prg_state_count.setProgress(perTechnicianIncidents);
            txt_state_per_technician.setText(perTechnicianIncidents+"%");
            CommonHelper.setTextViewColor(context,R.color.colorIncidentValidated, txt_state_count);
            CommonHelper.setTextViewColor(context,R.color.colorIncidentValidated, txt_state_per_technician);
            prg_state_count.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentValidated)));
        }else if (incidentStateModel.getStrIncidentState().equalsIgnoreCase("Cancelled")){
            prg_state_count.setProgress(perTechnicianIncidents);
            txt_state_per_technician.setText(perTechnicianIncidents+"%");
            // Cancelled uses the shared not-completed colour rather than a colour of its own in
            // the incident palette.
            CommonHelper.setTextViewColor(context,R.color.colorNotCompleted, txt_state_count);
            CommonHelper.setTextViewColor(context,R.color.colorNotCompleted, txt_state_per_technician);
            prg_state_count.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorNotCompleted)));
        }else if (incidentStateModel.getStrIncidentState().equalsIgnoreCase("Signed off")){
            prg_state_count.setProgress(perTechnicianIncidents);
            txt_state_per_technician.setText(perTechnicianIncidents+"%");
            CommonHelper.setTextViewColor(context,R.color.colorIncidentSignedOff, txt_state_count);
            CommonHelper.setTextViewColor(context,R.color.colorIncidentSignedOff, txt_state_per_technician);
            prg_state_count.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentSignedOff)));
        }else if (incidentStateModel.getStrIncidentState().equalsIgnoreCase("Paused")){
            prg_state_count.setProgress(perTechnicianIncidents);
            txt_state_per_technician.setText(perTechnicianIncidents+"%");
            CommonHelper.setTextViewColor(context,R.color.colorIncidentPaused, txt_state_count);
            CommonHelper.setTextViewColor(context,R.color.colorIncidentPaused, txt_state_per_technician);
            prg_state_count.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentPaused)));
        }

        return convertView;
    }
}
