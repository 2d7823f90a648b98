/*
 * Backs an ExpandableListView of equipment grouped by category. Each group row shows a name from
 * listDataGroup with an expand arrow. Each child row shows one EquipmentSubcategoryModel, found by
 * looking up that group name in listDataChild, along with its selection, tag and validation state.
 * getFilter narrows listDataGroup by group name, searching the full list kept in
 * arrayList_ofFiltered. publishResults swaps the visible groups and toggles a static no-data label
 * on HelpdeskEquipmentCategorySubcategoryListView. Because children are looked up by name,
 * filtering groups never requires the child map to change.
 */
package com.telvavan.helpdesktickets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.HelpdeskEquipmentCategorySubcategoryListView;
import com.telvavan.helpdesktickets.model.EquipmentSubcategoryModel;
import com.telvavan.utils.AppController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter for expandable list view
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group names currently shown; setListDataGroup replaces the list when a filter is published.
     */
    private List<String> listDataGroup;
    /**
     * Children keyed by group name. Every name in listDataGroup must be a key, or the lookups
     * below fail on a null list.
     */
    private LinkedHashMap<String, List<EquipmentSubcategoryModel>> listDataChild;
    /**
     * Starts as the same list object as listDataGroup and is never reassigned here. It therefore
     * keeps the full set of groups that every filter pass searches and that the restore branch
     * puts back.
     */
    List<String> arrayList_ofFiltered;

    /**
     * Constructor of ExpandableListViewAdapter class
     */

    public ExpandableListViewAdapter(Context context, List<String> listDataGroup, LinkedHashMap<String, List<EquipmentSubcategoryModel>> listDataChild) {
        this.context = context;
        this.listDataGroup = listDataGroup;
        this.listDataChild = listDataChild;
        arrayList_ofFiltered = listDataGroup;
    }

    /**
     * Returns children at the specified group position
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns only the equipment name string, which getChildView casts back to String for the
        // label.
        return this.listDataChild.get(this.listDataGroup.get(groupPosition)).get(childPosition).getStrEquipmentName();
    }

    /**
     * Returns the Id of child
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }

    /**
     * Returns the view of child
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);

        // Reuses a recycled row when one is passed in; otherwise inflates list_row_child without
        // attaching it to a parent.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_row_child, null);
        }

        TextView textViewChild = (TextView) convertView.findViewById(R.id.textViewChild);
        ImageView imgTagStatus = (ImageView) convertView.findViewById(R.id.img_tag_status);
        ImageView imgValidationStatus = (ImageView) convertView.findViewById(R.id.img_validation_status);
        TextView txtValidationStatus = (TextView) convertView.findViewById(R.id.txt_validation_status);
        LinearLayout layout_child = convertView.findViewById(R.id.layout_child);
        TextView txt_equipment_seq = (TextView) convertView.findViewById(R.id.txt_equipment_seq);

        boolean isSelected = listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).isSelected();
        String strEquipmentNumber = listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStrEquipmentNumber();
        // Selected children get the highlighted background and white text on the name, validation
        // and sequence labels. Unselected ones get the plain background and heading colour. Both
        // branches set all four, so a recycled row never keeps the previous child's colours.
        if (isSelected) {
            CommonHelper.setLinearLayoutBackground(context, R.drawable.bg_subcategory_selection, layout_child);
            CommonHelper.setTextViewColor(context, R.color.color_white, textViewChild);
            CommonHelper.setTextViewColor(context, R.color.color_white, txtValidationStatus);
            CommonHelper.setTextViewColor(context, R.color.color_white, txt_equipment_seq);
        } else {
            CommonHelper.setLinearLayoutBackground(context, R.drawable.bg_subcategory_unselection, layout_child);
            CommonHelper.setTextViewColor(context, R.color.colorHeadingOne, textViewChild);
            CommonHelper.setTextViewColor(context, R.color.colorHeadingOne, txtValidationStatus);
            CommonHelper.setTextViewColor(context, R.color.colorHeadingOne, txt_equipment_seq);
        }

        textViewChild.setText(childText);
        String strTagStatus = listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStrTagStatus();
        // A status of "tagged" in any case gives the filled badge and the equipment number
        // followed by "( Physically Tagged)". Any other non-null value gives the asset badge and
        // "( Virtually Tagged)". A null status leaves both views as they are.
        if (strTagStatus != null) {
            if (strTagStatus.equalsIgnoreCase("tagged")) {
                imgTagStatus.setVisibility(View.VISIBLE);
                imgTagStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_badge_fill));
                txt_equipment_seq.setText(strEquipmentNumber+"( Physically Tagged)");
                txt_equipment_seq.setVisibility(View.VISIBLE);
            } else {
                imgTagStatus.setVisibility(View.VISIBLE);
                imgTagStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hs_asset_badge));
                txt_equipment_seq.setText(strEquipmentNumber+"( Virtually Tagged)");
                txt_equipment_seq.setVisibility(View.VISIBLE);
            }
        }

        String strValidationStatus = listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStrValidationStatus();
        // Only "Valid" in any case shows the validation icon and the "Validated" label. Any other
        // non-null value hides both, and null leaves them untouched.
        if (strValidationStatus != null) {
            if (strValidationStatus.equalsIgnoreCase("Valid")) {
                imgValidationStatus.setVisibility(View.VISIBLE);
                txtValidationStatus.setText("Validated");
                txtValidationStatus.setVisibility(View.VISIBLE);
            } else {
                imgValidationStatus.setVisibility(View.GONE);
                txtValidationStatus.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Returns the number of children inside group
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the children of whichever group name is now at this position, so after filtering
        // the counts follow the filtered names.
        return this.listDataChild.get(this.listDataGroup.get(groupPosition)).size();
    }

    /**
     * Returns group at specified group position
     */
    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataGroup.get(groupPosition);
    }

    /**
     * Returns count of group
     */
    @Override
    public int getGroupCount() {
        return this.listDataGroup.size();
    }

    /**
     * Returns group's id
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Returns view of specified group
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupText = (String) getGroup(groupPosition);

        // Same recycling as for child rows, using list_row_group.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_row_group, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.textViewGroup);
        textView.setText(groupText);

        //Arrow
        ImageView img_arrow = convertView.findViewById(R.id.img_arrow);
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded) {
            //Collapse
            CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_baseline_arrow_up_24, img_arrow);
        } else {
            CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_baseline_arrow_drop_down_24,img_arrow);
        }

        return convertView;
    }

    /**
     * Returns the boolean value stable id
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Returns true and set selectable childview
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public Filter getFilter() {

        return new Filter() {

            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();

                List<String> filteredList = new ArrayList<String>();

                String constraint = charSequence.toString().toLowerCase();

                // An empty constraint copies every group. Otherwise a group is kept when its
                // lower-cased name contains the lower-cased constraint; for example, "an" keeps
                // "Fans" but not "Pumps".
                if (constraint.equals("")) {
                    filteredList.addAll(arrayList_ofFiltered);
                } else {
                    for (int i = 0; i < arrayList_ofFiltered.size(); i++) {

                        String strlist = arrayList_ofFiltered.get(i);

                        if (strlist.toLowerCase().contains(constraint.toString())) {
                            filteredList.add(strlist);
                        }

                    }

                }
                // count drives the branch in publishResults; the result list is also logged at
                // error level.
                results.count = filteredList.size();
                results.values = filteredList;
                Log.e("VALUES", filteredList.toString());

                return results;
            }


            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // The visible groups are replaced before either branch notifies, so the redraw
                // reads the filtered names.
                setListDataGroup(ExpandableListViewAdapter.this, (List<String>) results.values);

                // A non-empty result clears the app-wide back-pressed flag and falls through to
                // hide the no-data label.
                if (results.count > 0) {
                    notifyDataSetChanged();
                    AppController.getInstance().setIsbackpressed(false);
                } else {
                    // With no matches, the no-data label is shown. If the back-pressed flag is
                    // false, the method returns here and the label stays visible over an empty
                    // list. If the flag is true, the full group list is restored and redrawn, and
                    // the label is hidden again below.
                    notifyDataSetChanged();
                    HelpdeskEquipmentCategorySubcategoryListView.txt_no_ticket_data_found.setVisibility(View.VISIBLE);

                    if (!AppController.getInstance().isIsbackpressed()) {
                        return;
                    }

                    setListDataGroup(ExpandableListViewAdapter.this, arrayList_ofFiltered);
                    notifyDataSetChanged();
                }

                HelpdeskEquipmentCategorySubcategoryListView.txt_no_ticket_data_found.setVisibility(View.GONE);

            }
        };

    }

    /**
     * Static accessor returning an adapter's currently visible group list.
     */
    public static List getListDataGroup(ExpandableListViewAdapter expandableListViewAdapter) {
        return expandableListViewAdapter.listDataGroup;
    }

    /**
     * Replaces only the visible group list; arrayList_ofFiltered and the child map stay as they
     * were.
     */
    public static void setListDataGroup(ExpandableListViewAdapter expandableListViewAdapter, List list) {
        expandableListViewAdapter.listDataGroup = list;
    }
}
