/*
 * Drives a two-level checklist of groups and their child notes, in which each entry is a string
 * map whose "is_checked" value is "YES" or "NO". A tap on a child checkbox writes that child's
 * flag, then recounts the checked children to set the group flag and to show or hide the
 * fragment's accept button. A tap on a group checkbox writes the same flag to the group and all of
 * its children. After a group view is bound or a child checkbox is tapped, the adapter stores its
 * lists in ConstantManager's static fields so other code reads the same maps that the adapter
 * changes.
 */
package com.telvavan.shifthandover.adapter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvavan.R;
import com.telvavan.shifthandover.fragments.ShiftHandOverNotesAcceptFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCategoriesExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Both lists are static, so building a second adapter replaces the lists that every existing
     * instance reads.
     */
    public static ArrayList<HashMap<String, String>> parentItems;
    public static ArrayList<ArrayList<HashMap<String, String>>> childItems;

    private LayoutInflater inflater;
    /**
     * Holds the child map from the most recent getChildView call; the view and its click listener
     * look entries up again by position instead of using this field.
     */
    private HashMap<String, String> child;
    private Activity activity;

    /**
     * Shared across all click handlers; it is reset to 0 on every child tap before the recount.
     */
    private int count = 0;
    private int isClickCount = 0;

    private boolean isFromMyCategoriesFragment;

    /**
     * The lists are stored by reference, not copied, so any change the adapter makes also shows in
     * the caller's lists.
     */
    public MyCategoriesExpandableListAdapter(Activity act, ArrayList<HashMap<String, String>> grList, ArrayList<ArrayList<HashMap<String, String>>> childItems, boolean isFromMyCategoriesFragment) {
        parentItems = grList;
        // Although written through this, the assignment updates the static childItems field.
        this.childItems = childItems;
        this.activity = act;
        this.isFromMyCategoriesFragment = isFromMyCategoriesFragment;
        inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * getChild and getGroup return null and both id methods return 0, so views read the static
     * lists by position instead.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolderChild viewHolderChild;

        // Every child map must contain an "is_checked" key; a missing key makes the
        // equalsIgnoreCase call below throw a NullPointerException.
        child = (HashMap<String, String>) childItems.get(groupPosition).get(childPosition);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_list_layout_choose_shift_notes, null);

            viewHolderChild = new ViewHolderChild();
            viewHolderChild.tvSubCategoryName = (TextView) convertView.findViewById(R.id.tvSubCategoryName);
            viewHolderChild.cbSubCategory = (CheckBox) convertView.findViewById(R.id.cbSubCategory);
            viewHolderChild.viewDivider = (View) convertView.findViewById(R.id.viewDivider);

            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }

        if (childItems.get(groupPosition).get(childPosition).get("is_checked").equalsIgnoreCase("YES")) {
            viewHolderChild.cbSubCategory.setChecked(true);
        } else {
            viewHolderChild.cbSubCategory.setChecked(false);
        }

        notifyDataSetChanged();

        viewHolderChild.tvSubCategoryName.setText(child.get("sub_category_name"));

        // Shows a toast only when the editor action carries an Enter key event; it returns false
        // in every case, so the default handling still runs.
        viewHolderChild.tvSubCategoryName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Toast.makeText(MyCategoriesExpandableListAdapter.this.activity, "Clicked", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        viewHolderChild.cbSubCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // By the time onClick runs, the checkbox has already toggled, so isChecked() gives
                // the new state.
                if (viewHolderChild.cbSubCategory.isChecked()) {
                    count = 0;
                    childItems.get(groupPosition).get(childPosition).put("is_checked", "YES");
                } else {
                    count = 0;
                    childItems.get(groupPosition).get(childPosition).put("is_checked", "NO");
                }
                notifyDataSetChanged();
                // Check How much of a particular category is selected...

                for (int i = 0; i < childItems.get(groupPosition).size(); i++) {

                    if (childItems.get(groupPosition).get(i).get("is_checked").equalsIgnoreCase("YES")) {
                        count++;
                    }
                }
                // Count the checked notes across every group for the accept button.
                isClickCount = 0;
                // For example, with groups of 3 and 2 children where only group 0 is fully
                // checked, isClickCount becomes 3.
                for (int g = 0; g < childItems.size(); g++) {
                    for (int i = 0; i < childItems.get(g).size(); i++) {
                        if (childItems.get(g).get(i).get("is_checked").equalsIgnoreCase("YES")) {
                            isClickCount++;
                        }
                    }
                }
                // The group is marked YES only when all of its children are checked; an empty
                // group also counts as YES, because 0 equals a size of 0.
                if (count == childItems.get(groupPosition).size()) {
                    parentItems.get(groupPosition).put("is_checked", "YES");
                } else {
                    parentItems.get(groupPosition).put("is_checked", "NO");
                }
                notifyDataSetChanged();

                // The accept button shows while at least one note is checked. It needs the
                // fragment's static button to exist already.
                if (isClickCount > 0) {
                    // btnShiftAccept is read from a static field, so if the fragment has not set
                    // it yet, this line throws a NullPointerException.
                    ShiftHandOverNotesAcceptFragment.btnShiftAccept.setVisibility(View.VISIBLE);
                } else {
                    ShiftHandOverNotesAcceptFragment.btnShiftAccept.setVisibility(View.GONE);
                }

                // Publishes the same list references, so ConstantManager sees the updated flags
                // straight away.
                ConstantManager.childItems = childItems;
                ConstantManager.parentItems = parentItems;


            }
        });

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if childItems has fewer entries than parentItems has
        // groups.
        return childItems.get(groupPosition).size();

    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public int getGroupCount() {
        return parentItems.size();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Every group map needs both an "is_checked" key and a "category_name" key.
     */
    public View getGroupView(final int groupPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolderParent viewHolderParent;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_list_layout_choose_shift_team, null);

            viewHolderParent = new ViewHolderParent();
            viewHolderParent.tvMainCategoryName = (TextView) convertView.findViewById(R.id.tvMainCategoryName);
            viewHolderParent.cbMainCategory = (CheckBox) convertView.findViewById(R.id.cbMainCategory);

            convertView.setTag(viewHolderParent);
        } else {
            viewHolderParent = (ViewHolderParent) convertView.getTag();
        }

        if (parentItems.get(groupPosition).get("is_checked").equalsIgnoreCase("YES")) {
            viewHolderParent.cbMainCategory.setChecked(true);
        } else {

            viewHolderParent.cbMainCategory.setChecked(false);
        }

        notifyDataSetChanged();

        // Checking or clearing a group sets the same flag on each of its children, so after the
        // next redraw every child checkbox matches the group. Unlike a child tap, this handler
        // does not update the accept button.
        viewHolderParent.cbMainCategory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (viewHolderParent.cbMainCategory.isChecked()) {
                    parentItems.get(groupPosition).put("is_checked", "YES");
                    for (int i = 0; i < childItems.get(groupPosition).size(); i++) {
                        childItems.get(groupPosition).get(i).put("is_checked", "YES");
                    }
                } else {
                    parentItems.get(groupPosition).put("is_checked", "NO");
                    for (int i = 0; i < childItems.get(groupPosition).size(); i++) {
                        childItems.get(groupPosition).get(i).put("is_checked", "NO");
                    }
                }
                notifyDataSetChanged();
            }
        });
        // The lists are published again each time a group view is bound.
        ConstantManager.childItems = childItems;
        ConstantManager.parentItems = parentItems;

        viewHolderParent.tvMainCategoryName.setText(parentItems.get(groupPosition).get("category_name"));

        return convertView;
    }

    ;


    /**
     * Children are never selectable, so all interaction goes through their checkboxes.
     */
    public boolean isChildSelectable(int arg0, int arg1) {
        return false;
    }

    private class ViewHolderParent {

        TextView tvMainCategoryName;
        CheckBox cbMainCategory;
        ImageView ivCategory;
    }

    private class ViewHolderChild {
        TextView tvSubCategoryName;
        CheckBox cbSubCategory;
        View viewDivider;
    }

}
