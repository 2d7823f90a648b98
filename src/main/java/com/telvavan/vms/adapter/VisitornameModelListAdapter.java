/*
 * Feeds an autocomplete dropdown of known visitors that can be filtered by name, phone or email.
 * The constructor points both list fields at the caller's list. Temp_VisitornameModelList stays
 * the full source, while VisitornameModelList is what getCount, getItem and getView read.
 * getFilter's Filter builds a matching list in performFiltering, or returns the full source for an
 * empty query. publishResults swaps that list in and refreshes the dropdown.
 */
package com.telvavan.vms.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvavan.R;
import com.telvavan.vms.VisitornameModel;

import java.util.ArrayList;

public class VisitornameModelListAdapter extends ArrayAdapter {
    ArrayList<VisitornameModel> VisitornameModelList = new ArrayList<>();
    Context context;
    private ArrayList<VisitornameModel> Temp_VisitornameModelList;

    /**
     * The resource id 0 passed to super is not used for rows, because getView inflates its own
     * layout.
     */
    public VisitornameModelListAdapter( Context context, ArrayList<VisitornameModel> employeeNameModelList) {
        super(context, 0);
        this.context = context;
        this.VisitornameModelList = employeeNameModelList;
        this.Temp_VisitornameModelList = employeeNameModelList;
    }


    @Override
    public int getCount() {
        // A null or empty list both report zero rows.
        if (VisitornameModelList != null && VisitornameModelList.size() > 0) {
            return VisitornameModelList.size();
        }
        return 0;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                ArrayList<VisitornameModel> result;
                // An empty query restores the full source list object itself, not a copy.
                if (charString.isEmpty()) {
                    result = Temp_VisitornameModelList;
                } else {
                    ArrayList<VisitornameModel> filteredList = new ArrayList<>();
                    for (VisitornameModel mVisitornameModel : Temp_VisitornameModelList) {
                        // A visitor matches if the query is a substring of name, phone or email,
                        // ignoring case. Example: "ab" matches the name "Abel". All three getters
                        // must be non-null.
                        if (mVisitornameModel.getVisitor_name().toLowerCase().contains(charString.toLowerCase()) || mVisitornameModel.getVisitor_name().toUpperCase().contains(charString.toUpperCase()) ||
                                mVisitornameModel.getPhone().toLowerCase().contains(charString.toLowerCase()) || mVisitornameModel.getPhone().toUpperCase().contains(charString.toUpperCase()) ||
                                mVisitornameModel.getEmail().toLowerCase().contains(charString.toLowerCase()) || mVisitornameModel.getEmail().toUpperCase().contains(charString.toUpperCase()))
                        {
                            filteredList.add(mVisitornameModel);
                        }
                    }
                    // The list field is only assigned in publishResults, on the UI thread.
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                try {
                    // Null results invalidate the dropdown instead of swapping lists.
                    if (filterResults != null) {
                        VisitornameModelList = (ArrayList<VisitornameModel>) filterResults.values;
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                } catch (Exception e) {

                }

            }
        };
    }

    @Override
    public Object getItem(int position) {
        // Positions index the current filtered list, not the full source.
        return VisitornameModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation. Typefaces and texts are reset on every call, so nothing
        // carries over from a row's earlier use.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.autocomplete_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.txtvisitor_name);
        TextView phone = (TextView) convertView.findViewById(R.id.txtvisitor_phone);
        TextView email = (TextView) convertView.findViewById(R.id.txtvisitor_Email);
        name.setTypeface(null, Typeface.BOLD);
        phone.setTypeface(null, Typeface.NORMAL);
        email.setTypeface(null, Typeface.NORMAL);
        name.setText(VisitornameModelList.get(position).getVisitor_name());
        phone.setText(VisitornameModelList.get(position).getPhone());
        email.setText(VisitornameModelList.get(position).getEmail());
        return convertView;
    }
}
