/*
 * Backs a filterable list of employees. getFilter narrows the list by typed text, and getView
 * shows each match on three lines. Temp_employeeDetailsModels keeps the list passed to the
 * constructor and is the source of every filter pass. employeeDetailsModels is what getCount,
 * getItem and getView read, and each published result replaces it. The employee_detail string
 * chooses which field goes on the bold first line.
 */
package com.telvavan.mailroom.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.telvavan.R;
import com.telvavan.mailroom.model.NewRoomDetailsModel;

import java.util.ArrayList;

public class SearchAdapter extends ArrayAdapter {
    Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so at first both list
     * fields refer to the same object.
     */
    private ArrayList<NewRoomDetailsModel> employeeDetailsModels = new ArrayList<>();
    private ArrayList<NewRoomDetailsModel> Temp_employeeDetailsModels;
    private int size = 0;
    int resource;
    String employee_detail;

    public SearchAdapter(Context context, ArrayList<NewRoomDetailsModel> objects, String employee_detail) {
        // The layout id 0 given to the superclass is not used for rows, because getView inflates
        // search_adapter_layout itself.
        super(context, 0);
        this.context= context;
        employeeDetailsModels = objects;
        this.employee_detail = employee_detail;
        Temp_employeeDetailsModels = objects;
    }

    @Override
    public int getCount() {
        // The count stays 0 for a null or empty list, or if anything throws.
        int count = 0;
        try{
            if(employeeDetailsModels != null && employeeDetailsModels.size() > 0){
                count = employeeDetailsModels.size();
            }
        } catch (Exception e){
        }
        return count;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // Each pass filters the list from the constructor, so adding or deleting letters
                // starts from all employees again, not from the previous matches.
                String nameSearch = constraint.toString();
                ArrayList<NewRoomDetailsModel> results = new ArrayList<>();
                synchronized (results) {
                    // Empty text returns the original list object itself, not a copy.
                    if(nameSearch.isEmpty()){
                        results = Temp_employeeDetailsModels;
                    } else {
                        // An item matches when the text occurs in its name, id or email, tested
                        // once in lower case and once in upper case. The three branches test the
                        // same three fields in a different order, so they accept the same items.
                        // Example: the text "ra" matches an id "RA102" through the lower-case id
                        // test, since "ra102" contains "ra".
                        for (NewRoomDetailsModel newRoomDetailsModel : Temp_employeeDetailsModels) {
                            if(employee_detail.equalsIgnoreCase("Employee Name")) {
                                if (newRoomDetailsModel.getStrName().toLowerCase().contains(nameSearch.toLowerCase()) ||
                                        newRoomDetailsModel.getStrName().toUpperCase().contains(nameSearch.toUpperCase()) ||
                                        newRoomDetailsModel.getEmpId().toLowerCase().contains(nameSearch.toLowerCase()) ||
                                        newRoomDetailsModel.getEmpId().toUpperCase().contains(nameSearch.toUpperCase()) ||
                                        newRoomDetailsModel.getEmpEmail().toLowerCase().contains(nameSearch.toLowerCase()) ||
                                        newRoomDetailsModel.getEmpEmail().toUpperCase().contains(nameSearch.toUpperCase())) {
                                    results.add(newRoomDetailsModel);
                                }
                            } else if(employee_detail.equalsIgnoreCase("Employee Id")){
                                if (newRoomDetailsModel.getEmpId().toLowerCase().contains(nameSearch.toLowerCase()) ||
                                        newRoomDetailsModel.getEmpId().toUpperCase().contains(nameSearch.toUpperCase()) ||
                                        newRoomDetailsModel.getStrName().toLowerCase().contains(nameSearch.toLowerCase()) ||
                                        newRoomDetailsModel.getStrName().toUpperCase().contains(nameSearch.toUpperCase()) ||
                                        newRoomDetailsModel.getEmpEmail().toLowerCase().contains(nameSearch.toLowerCase()) ||
                                        newRoomDetailsModel.getEmpEmail().toUpperCase().contains(nameSearch.toUpperCase())) {
                                    results.add(newRoomDetailsModel);
                                }
                            } else{
                                if (newRoomDetailsModel.getEmpEmail().toLowerCase().contains(nameSearch.toLowerCase()) ||
                                        newRoomDetailsModel.getEmpEmail().toUpperCase().contains(nameSearch.toUpperCase()) ||
                                        newRoomDetailsModel.getEmpId().toLowerCase().contains(nameSearch.toLowerCase()) ||
                                        newRoomDetailsModel.getEmpId().toUpperCase().contains(nameSearch.toUpperCase()) ||
                                        newRoomDetailsModel.getStrName().toLowerCase().contains(nameSearch.toLowerCase()) ||
                                        newRoomDetailsModel.getStrName().toUpperCase().contains(nameSearch.toUpperCase())) {
                                    results.add(newRoomDetailsModel);
                                }
                            }
                        }
                        // employeeDetailsModels is only assigned in publishResults, on the main
                        // thread.
                    }
                }
                // Only values is filled, and that is all publishResults below reads.
                final FilterResults filteredResults = new FilterResults();
                filteredResults.values = results;

                return filteredResults;

            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                try {
                    if (results != null) {
                        // Replacing the list and notifying makes getCount and getView use the
                        // matches. A null result marks the data invalid instead, and any exception
                        // is swallowed.
                        employeeDetailsModels = (ArrayList<NewRoomDetailsModel>) results.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }catch (Exception e){

                }
            }
        };
    }

    @Override
    public Object getItem( int position) {
        // The result is the boxed integer 0 when the list is null or empty or the lookup throws,
        // so it is not always a NewRoomDetailsModel.
        Object object = 0;
        try {
            if (employeeDetailsModels != null && employeeDetailsModels.size() > 0) {
                object = employeeDetailsModels.get(position);
            }
        } catch (Exception e) {
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused, and its three text views are looked up again on every call.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.search_adapter_layout,parent,false);
        }

        TextView txtname = (TextView)view.findViewById(R.id.txtemp_name);
        TextView txtid = (TextView)view.findViewById(R.id.txtemp_id);
        TextView txtemail = (TextView)view.findViewById(R.id.txtemp_email);
        // The typefaces are reset on each call, so the first line is bold and the other two normal
        // whatever the recycled view held.
        txtname.setTypeface(null, Typeface.BOLD);
        txtid.setTypeface(null, Typeface.NORMAL);
        txtemail.setTypeface(null, Typeface.NORMAL);
        try {
            if (employeeDetailsModels != null && employeeDetailsModels.size() > 0 && !TextUtils.isEmpty(employee_detail)) {
                // "Employee Name" shows name, id, email. "Employee Id" shows id, name, email. Any
                // other non-empty value shows email, id, name. With an empty list or an empty
                // employee_detail, the texts keep whatever the view already held.
                if(employee_detail.equalsIgnoreCase("Employee Name")) {
                    txtname.setText(employeeDetailsModels.get(position).getStrName());
                    txtid.setText(employeeDetailsModels.get(position).getEmpId());
                    txtemail.setText(employeeDetailsModels.get(position).getEmpEmail());
                } else if(employee_detail.equalsIgnoreCase("Employee Id")) {
                    txtname.setText(employeeDetailsModels.get(position).getEmpId());
                    txtid.setText(employeeDetailsModels.get(position).getStrName());
                    txtemail.setText(employeeDetailsModels.get(position).getEmpEmail());
                } else {
                    txtname.setText(employeeDetailsModels.get(position).getEmpEmail());
                    txtid.setText(employeeDetailsModels.get(position).getEmpId());
                    txtemail.setText(employeeDetailsModels.get(position).getStrName());
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return view;
    }
}
