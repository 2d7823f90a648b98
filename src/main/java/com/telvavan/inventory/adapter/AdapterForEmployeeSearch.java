/*
 * Lists employee search results in a RecyclerView, one name per row, and hands the tapped
 * EmployeeModel to the ItemClickListener given at construction. Each holder installs its click
 * listener once, when it is created. At tap time it reads the current adapter position, so the
 * model handed over matches the row even after the list shifts.
 */
package com.telvavan.inventory.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.inventory.model.EmployeeModel;

import java.util.ArrayList;

public class AdapterForEmployeeSearch extends RecyclerView.Adapter<AdapterForEmployeeSearch.HolderQuestionPaper> {

    private boolean clicked;
    /**
     * The list is held by reference. Changes the caller makes to it show up here, and the caller
     * must notify the adapter after making them.
     */
    ArrayList<EmployeeModel> arrObj;
    Context context;
    private String strFrom;
    private Activity mActivity;
    private ItemClickListener itemClickListener;

    // Provide a suitable constructor (depends on the kind of dataset)
    public AdapterForEmployeeSearch(Context mContext, ArrayList<EmployeeModel> myDataset, String strFrom, Activity mActivity, ItemClickListener itemClickListener) {
        this.arrObj = myDataset;
        context = mContext;
        this.strFrom = strFrom;
        this.mActivity = mActivity;
        this.itemClickListener = itemClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public AdapterForEmployeeSearch.HolderQuestionPaper onCreateViewHolder(ViewGroup parent,
                                                                           int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.child_auto_complite_inventory_result_for_employee, parent, false);

        return new HolderQuestionPaper(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(AdapterForEmployeeSearch.HolderQuestionPaper holder, int pos) {

        // Prefixing with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.tv_name.setText("" + arrObj.get(pos).getStrEmployeeName());

    }

    /**
     * Called once per accepted tap with the model at the row's current position.
     */
    public interface ItemClickListener {
        void onItemEmployeeClick(EmployeeModel employeeModelData);
    }

    // Get the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a row's view only for that
        // same position.
        return position;
    }

    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView tv_name;

        public HolderQuestionPaper(View itemView) {
            super(itemView);
            // The name view is looked up once per holder; each bind only sets its text.
            tv_name = itemView.findViewById(R.id.tv_name);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() can be -1 while the list is changing; such a tap is
                    // ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    itemClickListener.onItemEmployeeClick(arrObj.get(getAdapterPosition()));

                }
            });
        }


    }
}
