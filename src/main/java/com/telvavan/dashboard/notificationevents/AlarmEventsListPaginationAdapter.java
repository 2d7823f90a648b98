/*
 * Feeds alarm events into a RecyclerView, with an optional progress-bar footer for paged loading
 * and a text search over the loaded alarms. It keeps two lists: alaramEvents is what is shown, and
 * alarmsEventArrayList holds the loaded alarms for the filter to search. They start as separate
 * lists, but a filter with an empty query makes them the same object, after which add and remove
 * update only that one list. Each row is bound from its model's state, priority, category and
 * expand flag. Button, arrow and category taps are resolved through the holder's adapter position
 * and passed to RecyclerViewClickListener. The footer is not a model but a flag, isLoadingAdded,
 * that adds one to the item count and turns the last position into a LOADING view.
 */
package com.telvavan.dashboard.notificationevents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;

import java.util.ArrayList;

import readmore.ReadMoreFormatter;

public class AlarmEventsListPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private Context context;
    /**
     * Rows currently shown. After filtering, this is the filter's result list rather than the full
     * set.
     */
    private ArrayList<AlarmEventsModel> alaramEvents;
    /**
     * Loaded alarms that getFilter searches. After an empty query it is the same list object as
     * alaramEvents.
     */
    private ArrayList<AlarmEventsModel> alarmsEventArrayList;
    /**
     * isLoadingAdded is the only footer state. getItemCount and getItemViewType read it, and the
     * footer methods and publishResults set it.
     */
    private boolean isLoadingAdded = false, isLongPressedClicked = false;
    private int iterate = 0;
    private String strFrom;

    /**
     * View types returned by getItemViewType and switched on by both onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    private long mLastClickTime = System.currentTimeMillis();
    private static final long CLICK_TIME_INTERVAL = 300;
    /**
     * One formatter instance is shared by every row and applies the collapse and the Show More /
     * Show Less labels to each description.
     */
    private ReadMoreFormatter readMoreOption;

    /**
     * Receives button and category taps. It is stored as given, so a null listener fails on the
     * first tap.
     */
    private RecyclerViewClickListener mListener;

    public AlarmEventsListPaginationAdapter(Context context, RecyclerViewClickListener listener) {
        this.context = context;
        alaramEvents = new ArrayList<>();
        alarmsEventArrayList = new ArrayList<>();

        this.mListener = listener;

        int colorLogs = Color.parseColor("#ff00ff");
        int colorBGLogs = Color.parseColor("#ff00ff");
        // Both label colours come from the same colour resource, so Show More and Show Less look
        // alike.
        int colorWeekDay = context.getResources().getColor(R.color.colorDashboardWeekDay);
        int colorWeekDay_ = context.getResources().getColor(R.color.colorDashboardWeekDay);

        readMoreOption = new ReadMoreFormatter();
        readMoreOption.textLength = 2;
        readMoreOption.textLengthType = 1;
        readMoreOption.moreLabel = "Show More";
        readMoreOption.lessLabel = "Show Less";
        readMoreOption.moreLabelColor = colorWeekDay;
        readMoreOption.lessLabelColor = colorWeekDay_;
        readMoreOption.underlineLabels = true;
        readMoreOption.animateExpand = false;

        // With stable ids, RecyclerView relies on getItemId, which here returns the position.
        setHasStableIds(true);
    }

    /**
     * Both callbacks receive the model found at the holder's current adapter position in the shown
     * list.
     */
    public interface RecyclerViewClickListener {

        /**
         * Will be called when the acknowledge or cancel button of an item is clicked
         * @param alarmEvents The item of the clicked button
         * @param strTitle The text of the clicked button
         */
        void onClick(AlarmEventsModel alarmEvents, String strTitle);

        /**
         * Will be called when the category name of an item is clicked
         * @param alarmEvents The clicked item
         */
        void onCategoryClick(AlarmEventsModel alarmEvents);
    }

    /**
     * getItemViewType returns only ITEM or LOADING, so one of the two cases always sets the
     * holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;

            case LOADING:
                View v2 = inflater.inflate(R.layout.lazy_load_progress_bar, parent, false);

                viewHolder = new LoadingVH(v2);
                break;
        }

        return viewHolder;
    }

    /**
     * Inflated with attachToRoot false, so RecyclerView attaches the row itself while the parent's
     * layout params still apply.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.fragment_alarm_events_row, parent, false);
        viewHolder = new AlarmEventsVH(v1);
        return viewHolder;
    }

    /**
     * Sets every row field and both the visible and gone branches on each bind. Holders are
     * reused, so a field left unset would keep the previous alarm's value.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForColorStateLists"})
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The footer row has no model.
        final AlarmEventsModel alarmeventModel = getItemViewType(position) == ITEM ? alaramEvents.get(position) : null;

        switch (getItemViewType(position)) {
            case ITEM:
                final AlarmEventsVH alarmEventsVH = (AlarmEventsVH) holder;

                alarmEventsVH.txtAlarmEventSeq.setText(alarmeventModel.getStrAlarmSeq());
                alarmEventsVH.txtState.setText(alarmeventModel.getStrState());
                alarmEventsVH.txtPriority.setText(alarmeventModel.getStrPriority());
                alarmEventsVH.txtCategory.setText(alarmeventModel.getStrCategory());
                alarmEventsVH.txtCategoryName.setText(alarmeventModel.getStrRecordName());
                alarmEventsVH.txtLocation.setText(alarmeventModel.getStrLocation());
                // The description is trimmed before the formatter collapses it, so it must not be
                // null.
                readMoreOption.addReadMoreTo(alarmEventsVH.txtDescription, alarmeventModel.getStrDescription().trim());
                // An empty created-on value leaves the line blank instead of showing a bare
                // prefix. For example, "" stays "", while "10:00" becomes "Created On 10:00".
                alarmEventsVH.txtCreatedOn.setText(alarmeventModel.strCreatedOn.equalsIgnoreCase("") ? "" :
                        "Created On " + alarmeventModel.getStrCreatedOn());

                // For category "Location" in any case, the category label, name and divider are
                // hidden. Every other category shows them again, which a reused holder needs.
                if (alarmeventModel.getStrCategory().equalsIgnoreCase("Location")) {
                    alarmEventsVH.txtCategory.setVisibility(View.GONE);
                    alarmEventsVH.txtCategoryName.setVisibility(View.GONE);
                    alarmEventsVH.viewCategory.setVisibility(View.GONE);
                } else {
                    alarmEventsVH.txtCategory.setVisibility(View.VISIBLE);
                    alarmEventsVH.txtCategoryName.setVisibility(View.VISIBLE);
                    alarmEventsVH.viewCategory.setVisibility(View.VISIBLE);
                }

                // Priority matching ignores case. Low, Medium and High each get their own string
                // and colour, with Medium shown as the normal text. Any other value takes the
                // breakdown colour and keeps its own text unless it is Breakdown.
                if (alarmeventModel.getStrPriority().equalsIgnoreCase("Low")) {
                    CommonHelper.setTextFromResource(context, R.string.txt_low, alarmEventsVH.txtPriority);
                    CommonHelper.setTextViewColor(context, R.color.color_low, alarmEventsVH.txtPriority);
                    alarmEventsVH.imgPriority.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_low));
                } else if (alarmeventModel.getStrPriority().equalsIgnoreCase("Medium")) {
                    CommonHelper.setTextFromResource(context, R.string.txt_normal, alarmEventsVH.txtPriority);
                    CommonHelper.setTextViewColor(context, R.color.color_normal, alarmEventsVH.txtPriority);
                    alarmEventsVH.imgPriority.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_normal));

                } else if (alarmeventModel.getStrPriority().equalsIgnoreCase("High")) {

                    CommonHelper.setTextFromResource(context, R.string.txt_high, alarmEventsVH.txtPriority);
                    CommonHelper.setTextViewColor(context, R.color.color_high, alarmEventsVH.txtPriority);
                    alarmEventsVH.imgPriority.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_high));

                } else {

                    if (alarmeventModel.getStrPriority().equalsIgnoreCase("Breakdown")) {
                        CommonHelper.setTextFromResource(context, R.string.txt_breakdown, alarmEventsVH.txtPriority);
                    } else {
                        alarmEventsVH.txtPriority.setText(alarmeventModel.getStrPriority());
                    }

                    CommonHelper.setTextViewColor(context, R.color.color_breakdown, alarmEventsVH.txtPriority);
                    alarmEventsVH.imgPriority.setBackgroundTintList(context.getResources().getColorStateList(R.color.color_breakdown));
                }

                // Built even when the layout will be hidden. A null acknowledgement field shows as
                // the text "null" because of string concatenation.
                alarmEventsVH.txtAckBy.setText("Acknowledged by " + alarmeventModel.strAcknowledgeBy + " on " +
                        alarmeventModel.strAcknowledgeOn + "");

                // State sets the buttons. Acknowledged offers Resolve and Release plus the
                // acknowledged-by line. Active offers Acknowledge and Cancel without that line.
                // Any other state hides the buttons and shows only the acknowledged-by line.
                if (alarmeventModel.getStrState().equalsIgnoreCase("Acknowledged")) {
                    // The button text set here is what the click handlers pass to the listener as
                    // strTitle, so renaming a label changes what the listener receives.
                    alarmEventsVH.btnAck.setText("Resolve");
                    alarmEventsVH.btnCancel.setText("Release");

                    alarmEventsVH.layoutAckBy.setVisibility(View.VISIBLE);
                    alarmEventsVH.layoutOperation.setVisibility(View.VISIBLE);
                } else if (alarmeventModel.getStrState().equalsIgnoreCase("Active")) {
                    alarmEventsVH.btnAck.setText("Acknowledge");
                    alarmEventsVH.btnCancel.setText("Cancel");

                    alarmEventsVH.layoutOperation.setVisibility(View.VISIBLE);
                    alarmEventsVH.layoutAckBy.setVisibility(View.GONE);
                } else {
                    alarmEventsVH.layoutOperation.setVisibility(View.GONE);
                    alarmEventsVH.layoutAckBy.setVisibility(View.VISIBLE);
                }

                // Expansion is read from the model so a recycled holder shows the right state. A
                // rotation of 180 turns the arrow for the open state.
                alarmEventsVH.layoutCategoryDetails.setVisibility(alarmeventModel.isExpand ? View.VISIBLE : View.GONE);
                alarmEventsVH.imgAlarmArrow.setRotation(alarmeventModel.isExpand ? 180 : 0);

                // Positions are stored as tags, but the click handlers look up the model through
                // getAdapterPosition instead.
                alarmEventsVH.btnAck.setTag(position);
                alarmEventsVH.btnCancel.setTag(position);
                alarmEventsVH.layoutOperation.setTag(position);

                break;

            case LOADING:
                break;
        }
    }

    /**
     * When the footer is showing, the new alarm takes the footer's old index and the footer moves
     * down one. For example, with 5 alarms plus the footer, the alarm lands at 5 and the footer
     * moves to 6.
     */
    public void add(AlarmEventsModel r) {
        alaramEvents.add(r);
        // The search list also gets the item when it is a separate list, so the filter searches
        // all loaded rows and clearing the query restores them.
        if (alarmsEventArrayList != alaramEvents) {
            alarmsEventArrayList.add(r);
        }
        notifyItemInserted(alaramEvents.size() - 1);
    }

    /**
     * Adds items one at a time, so each one gets its own insert notification and both lists stay
     * in step.
     */
    public void addAll(ArrayList<AlarmEventsModel> moveResults) {
        for (AlarmEventsModel result : moveResults) {
            add(result);
        }
    }

    /**
     * Matches by reference, since AlarmEventsModel does not override equals. Only the first
     * occurrence is removed from each list.
     */
    public void remove(AlarmEventsModel r) {
        int position = alaramEvents.indexOf(r);
        if (position > -1) {
            alaramEvents.remove(position);
            notifyItemRemoved(position);
        }
        if (alarmsEventArrayList != alaramEvents) {
            alarmsEventArrayList.remove(r);
        }
    }

    /**
     * The footer must be removed first. While it still counts, the loop would call getItem(0) on
     * an empty list once every alarm is gone.
     */
    public void clear() {
        removeLoadingFooter();
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Checks only the shown list, so it returns true when a filter matches nothing even if alarms
     * are loaded.
     */
    public boolean isEmpty() {
        return alaramEvents.isEmpty();
    }

    /**
     * The footer row is inserted after the last alarm.
     */
    public void addLoadingFooter() {
        // The flag prevents a second footer. The footer's index equals the alarm count; for
        // example, 10 alarms put it at 10.
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            notifyItemInserted(alaramEvents.size());
        }
    }

    public void removeLoadingFooter() {
        // The flag is cleared before notifying, so a count read during the notification already
        // excludes the footer. The removed index is the current alarm count.
        if (isLoadingAdded) {
            isLoadingAdded = false;
            notifyItemRemoved(alaramEvents.size());
        }
    }

    /**
     * Reads the shown list. Passing the footer index throws IndexOutOfBoundsException.
     */
    public AlarmEventsModel getItem(int position) {
        return alaramEvents.get(position);
    }

    @Override
    public int getItemCount() {
        // For example, 10 alarms with the footer flag set gives 11.
        return alaramEvents == null ? 0 : alaramEvents.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // An id belongs to the slot rather than to the alarm in it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra row after the last alarm is LOADING, and only while the footer flag is set.
        return (position == alaramEvents.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Main list's content ViewHolder
     */
    public class AlarmEventsVH extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder and then reused across binds.
         */
        private TextView txtAlarmEventSeq, txtState, txtPriority, txtDescription, txtCreatedOn,
                txtAckBy, txtCategory, txtCategoryName, txtLocation;
        private ImageView imgPriority, imgAlarmArrow;
        private Button btnAck, btnCancel;
        private RelativeLayout layoutOperation;
        private LinearLayout layoutAckBy, layoutCategoryDetails;
        private View viewCategory;

        public AlarmEventsVH(final View itemView) {
            super(itemView);
            txtAlarmEventSeq = (TextView) itemView.findViewById(R.id.txt_alarm_seq);
            txtState = (TextView) itemView.findViewById(R.id.txt_state);
            txtPriority = (TextView) itemView.findViewById(R.id.txt_alarm_priority);
            txtDescription = (TextView) itemView.findViewById(R.id.txt_alarm_desc);
            txtCreatedOn = (TextView) itemView.findViewById(R.id.txt_created_on);

            imgPriority = (ImageView) itemView.findViewById(R.id.img_alarm_priority);

            btnAck = (Button) itemView.findViewById(R.id.btn_ack);
            btnCancel = (Button) itemView.findViewById(R.id.btn_alarm_cancel);
            layoutOperation = (RelativeLayout) itemView.findViewById(R.id.layout_operation);
            layoutAckBy = (LinearLayout) itemView.findViewById(R.id.layout_ack_by);
            txtAckBy = (TextView) itemView.findViewById(R.id.txt_ack_by);

            layoutCategoryDetails = (LinearLayout) itemView.findViewById(R.id.layout_category_details);
            imgAlarmArrow = (ImageView) itemView.findViewById(R.id.img_alarm_arrow);
            txtCategory = (TextView) itemView.findViewById(R.id.txt_alarm_category);
            txtCategoryName = (TextView) itemView.findViewById(R.id.txt_alarm_category_name);
            txtLocation = (TextView) itemView.findViewById(R.id.txt_alarm_location);

            viewCategory = itemView.findViewById(R.id.view_alarm_category);

            // Reports the button's current label, so the same button sends Acknowledge or Resolve
            // depending on the bound state.
            btnAck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strTitle = btnAck.getText().toString().trim();
                    // During a layout change getAdapterPosition can be -1; such a tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mListener.onClick(alaramEvents.get(getAdapterPosition()), strTitle);
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String strTitle = btnCancel.getText().toString().trim();

                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mListener.onClick(alaramEvents.get(getAdapterPosition()), strTitle);
                }
            });

            // Scans for the index equal to the adapter position and flips that alarm's flag,
            // updating the views directly without a notify call. When the position is NO_POSITION
            // (-1), no index matches and nothing changes.
            imgAlarmArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    for (int i = 0; i < alaramEvents.size(); i++) {
                        if (adapterPosition == i) {
                            if (!alaramEvents.get(i).isExpand) {
                                alaramEvents.get(i).setExpand(true);
                                // onBindViewHolder reapplies this state when the holder is
                                // reused.
                                layoutCategoryDetails.setVisibility(View.VISIBLE);
                                imgAlarmArrow.setRotation(180);
                            } else {
                                alaramEvents.get(i).setExpand(false);
                                layoutCategoryDetails.setVisibility(View.GONE);
                                imgAlarmArrow.setRotation(0);
                            }
                        }
                    }
                }
            });

            // Passes the whole model. The label is hidden for Location alarms, so those rows
            // cannot trigger this.
            txtCategoryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mListener.onCategoryClick(alaramEvents.get(getAdapterPosition()));
                }
            });

        }
    }

    /*
   Filter method for search
    */
    @Override
    public Filter getFilter() {
        // Each call builds a new Filter. performFiltering runs off the UI thread and reads
        // alarmsEventArrayList there.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                ArrayList<AlarmEventsModel> resultList;

                // An empty query returns the full list itself, not a copy, which makes
                // alaramEvents and alarmsEventArrayList the same object.
                if (charString.isEmpty()) {
                    resultList = alarmsEventArrayList;
                } else {
                    ArrayList<AlarmEventsModel> filteredList = new ArrayList<>();
                    // Matches on sequence or description only. For example, the query "pump" keeps
                    // an alarm whose description is "Pump 3 offline".
                    for (AlarmEventsModel androidVersion : alarmsEventArrayList) {

                        // Both the item text and the query are lowercased, so matching ignores
                        // case.
                        if (androidVersion.getStrAlarmSeq().toLowerCase().contains(charString) ||
                                androidVersion.getStrDescription().toLowerCase().contains(charString)) {

                            filteredList.add(androidVersion);
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                // publishResults assigns this list to alaramEvents on the UI thread.
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The shown list is replaced rather than copied into, so later add and remove
                // calls work on this result list.
                alaramEvents = (ArrayList<AlarmEventsModel>) filterResults.values;
                // Both branches clear the footer and refresh the whole list. They differ only in
                // whether the fragment's static no-result text is shown.
                if (alaramEvents.size() == 0) {
                    isLoadingAdded = false;
                    notifyDataSetChanged();
                    AlarmEventsFragment.txtNoResultFound.setVisibility(View.VISIBLE);
                } else {
                    AlarmEventsFragment.txtNoResultFound.setVisibility(View.GONE);
                    // A filtered result, empty or not, drops the footer row.
                    isLoadingAdded = false;
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Holds the progress-bar footer. It has no fields because onBindViewHolder binds nothing for
     * LOADING.
     */
    public static class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);

        }
    }
}
