/*
 * Shows a paged list of work orders in a RecyclerView, with an optional progress-bar row after the
 * last order, a text filter, and tap or long-press selection. Rows are drawn from workOrders,
 * while ordersBeanArrayList keeps the unfiltered list; the two are the same object until a
 * non-empty filter replaces workOrders with a new list. Orders arrive through add or addAll, and
 * addLoadingFooter and removeLoadingFooter only toggle the extra footer row. A tap either hands
 * the order to the RecyclerViewClickListener or, once a long press has started multi-select mode,
 * toggles the order's selected flag, which getSelected later collects. Both paths also change
 * static views on WorkOrdersActivity_v2.
 */
package com.telvavan.workorders.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.WorkOrdersActivity_v2;
import com.telvavan.workorders.models.OrdersBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Combines paging, filtering and selection state in one adapter. The list fields, the footer flag
 * and the selection counters are all read and written from binding, the filter callbacks and the
 * row click listeners.
 */
public class WorkOrdersListPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder: 0 is an
     * order row and 1 is the loading footer.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Minimum gap in milliseconds between two accepted single taps outside multi-select mode.
     */
    private static final long CLICK_TIME_INTERVAL = 300;
    /**
     * The list that is currently shown. Positions, getItem and getSelected all index into it, and
     * publishResults replaces it.
     */
    private ArrayList<OrdersBean> workOrders;
    private Context context;
    private boolean isLoadingAdded = false;
    /**
     * The unfiltered source that performFiltering searches. Rows removed through remove are not
     * taken out of it.
     */
    private ArrayList<OrdersBean> ordersBeanArrayList;
    private String strFrom;
    /**
     * True while multi-select mode is on. It is set by a long press and cleared in the tap handler
     * once the iterate counter is back to zero.
     */
    private boolean isLongPressedClicked = false;
    /**
     * Rises on each long press or tap that selects a row in multi-select mode, and falls on each
     * tap that deselects one.
     */
    private int iterate = 0;
    private RecyclerViewClickListener mListener;
    /**
     * Starts at construction time rather than zero, so a tap within 300 ms of the adapter being
     * created is ignored.
     */
    private long mLastClickTime = System.currentTimeMillis();

    public WorkOrdersListPaginationAdapter(Context context, String strFrom, RecyclerViewClickListener listener) {
        this.context = context;
        this.workOrders = new ArrayList<>();
        // Aliasing the two fields means that, before any filter runs, each order is stored once.
        // The identity check in add depends on this.
        this.ordersBeanArrayList = this.workOrders;
        this.strFrom = strFrom;
        this.mListener = listener;
    }

    /**
     * Only codes 0 and 1 ever reach this switch, so the null fallback is never returned for views
     * this adapter reports.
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
     * Binds an order row from its OrdersBean. The footer row falls through both ITEM checks and is
     * left as inflated.
     */
    @Override
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "UseCompatTextViewDrawableApis"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has no bean.
        OrdersBean ordersBean = getItemViewType(position) == ITEM ? workOrders.get(position) : null;
        if (getItemViewType(position) == ITEM) {
            // Every row gets its text, priority and timer; selected rows then get the tick icon
            // and the selected border.
            {
                ((OrderVH) holder).txtOrderId.setText(ordersBean.getmOrderId());
                ((OrderVH) holder).txtTeamName.setText(ordersBean.getmAssignedby());
                ((OrderVH) holder).txtOrderDesc.setText(ordersBean.getmDesc());
                ((OrderVH) holder).txtLocation.setText(ordersBean.getmLocation());
                // The equipment strip is shown only for the category "equipment", matched without
                // regard to case. Otherwise it is hidden, so a recycled row never keeps the
                // previous order's asset name.
                if (ordersBean.getmCategory().equalsIgnoreCase("equipment")) {
                    ((OrderVH) holder).layoutEquipment.setVisibility(View.VISIBLE);
                    ((OrderVH) holder).txtEquipmentName.setText(ordersBean.getmAssetName());
                } else {
                    ((OrderVH) holder).layoutEquipment.setVisibility(View.GONE);
                }


                /*Setting the priority and its name*/
                if (ordersBean.getmPriority().equalsIgnoreCase("0")) {
                    ((OrderVH) holder).txtpriorityName.setText(context.getResources().getString(R.string.txt_low));
                    // Priority codes "0" to "5" each get a fixed label and colour. Any other
                    // value, for example "7", is shown as its raw text in the breakdown colour.
                    CommonHelper.setTextViewColor(context, R.color.color_low, ((OrderVH) holder).txtpriorityName);
                } else if (ordersBean.getmPriority().equalsIgnoreCase("1")) {
                    ((OrderVH) holder).txtpriorityName.setText(context.getResources().getString(R.string.txt_normal));
                    CommonHelper.setTextViewColor(context, R.color.color_normal, ((OrderVH) holder).txtpriorityName);
                } else if (ordersBean.getmPriority().equalsIgnoreCase("2")) {
                    ((OrderVH) holder).txtpriorityName.setText(context.getResources().getString(R.string.txt_high));
                    CommonHelper.setTextViewColor(context, R.color.color_high, ((OrderVH) holder).txtpriorityName);
                } else if (ordersBean.getmPriority().equalsIgnoreCase("3")) {
                    ((OrderVH) holder).txtpriorityName.setText(context.getResources().getString(R.string.txt_breakdown));
                    CommonHelper.setTextViewColor(context, R.color.color_breakdown, ((OrderVH) holder).txtpriorityName);
                } else if (ordersBean.getmPriority().equalsIgnoreCase("4")) {
                    ((OrderVH) holder).txtpriorityName.setText("Standard");
                    CommonHelper.setTextViewColor(context, R.color.color_breakdown, ((OrderVH) holder).txtpriorityName);
                } else if (ordersBean.getmPriority().equalsIgnoreCase("5")) {
                    ((OrderVH) holder).txtpriorityName.setText("Critical");
                    CommonHelper.setTextViewColor(context, R.color.color_high, ((OrderVH) holder).txtpriorityName);
                } else {
                    ((OrderVH) holder).txtpriorityName.setText(ordersBean.getmPriority());
                    CommonHelper.setTextViewColor(context, R.color.color_breakdown, ((OrderVH) holder).txtpriorityName);
                }
                /*Setting the priority status*/
                if (ordersBean.getmPreventive().equalsIgnoreCase("bm")) {
                    ((OrderVH) holder).txtPriority.setText(context.getResources().getString(R.string.str_ticket_corrective));
                    ((OrderVH) holder).txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderCorrective));
                    CommonHelper.setImageViewBackground(context, R.drawable.text_background_corrective, ((OrderVH) holder).imgPriority);
                } else if (ordersBean.getmPreventive().equalsIgnoreCase("pm")) {
                    ((OrderVH) holder).txtPriority.setText(context.getResources().getString(R.string.str_ticket_reventive));
                    ((OrderVH) holder).txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPreventive));
                    CommonHelper.setImageViewBackground(context, R.drawable.text_background_preventive, ((OrderVH) holder).imgPriority);
                } else if (ordersBean.getmPreventive().equalsIgnoreCase("oc")) {
                    ((OrderVH) holder).txtPriority.setText(context.getResources().getString(R.string.str_ticket_oncondition));
                    ((OrderVH) holder).txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderOncondition));
                    CommonHelper.setImageViewBackground(context, R.drawable.text_background_oncondition, ((OrderVH) holder).imgPriority);
                } else if (ordersBean.getmPreventive().equalsIgnoreCase("pr")) {
                    ((OrderVH) holder).txtPriority.setText(context.getResources().getString(R.string.str_ticket_eriodic));
                    ((OrderVH) holder).txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPeriodic));
                    CommonHelper.setImageViewBackground(context, R.drawable.text_background_periodic, ((OrderVH) holder).imgPriority);
                } else if (ordersBean.getmPreventive().equalsIgnoreCase("pd")) {
                    ((OrderVH) holder).txtPriority.setText(context.getResources().getString(R.string.str_ticket_predictive));
                    ((OrderVH) holder).txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPerdictive));
                    CommonHelper.setImageViewBackground(context, R.drawable.text_background_predictive, ((OrderVH) holder).imgPriority);
                }
                // Unselected rows get the list icon and the plain border here. Selected rows get
                // their tick later, at the end of this method.
                if (!ordersBean.isSelected()) {
                    ((OrderVH) holder).imgSelected.setVisibility(View.VISIBLE);
                    CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_hs_work_orders_list, ((OrderVH) holder).imgSelected);
                    CommonHelper.setLinearLayoutBackground(context, R.drawable.work_order_box_boarder, ((OrderVH) holder).layoutSelected);
                }


                // The current time is taken when the row is bound, so the timer shows the gap as
                // of the last bind.
                String currentInDateTime = getCurrentInDateTime();

                /*Timer, Overdue timer and SLA*/
                String diff = "";
                // For an order that is not done, the timer compares creation time with now. If the
                // creation time is at or after now, the difference is shown plainly in the SLA
                // colour; otherwise it is prefixed with "- " in the late colour. For example, an
                // order created one hour before the bind goes to the second branch.
                if (!(ordersBean.getmStatus().equalsIgnoreCase("done"))) {
                    Date createdDateTime = Utils.stringToDateFormat(ordersBean.getmCreatedDate());
                    Date currentdatetime = Utils.stringToDateFormat(currentInDateTime);
                    diff = Utils.printDifference(createdDateTime, currentdatetime);
                    if (createdDateTime.compareTo(currentdatetime) >= 0) {
                        ((OrderVH) holder).txtTimer.setText(diff);
                        ((OrderVH) holder).txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);
                        ((OrderVH) holder).txtTimer.setTextColor(context.getResources().getColor(R.color.colorHelpDeskSLA));
                        ((OrderVH) holder).txtTimer.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorHelpDeskSLA)));
                        ((OrderVH) holder).txtTimer.setCompoundDrawablePadding(5);
                    } else {
                        ((OrderVH) holder).txtTimer.setText("- " + diff);
                        ((OrderVH) holder).txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);
                        ((OrderVH) holder).txtTimer.setTextColor(context.getResources().getColor(R.color.colorWorkOrderLateBy));
                        ((OrderVH) holder).txtTimer.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWorkOrderLateBy)));
                        ((OrderVH) holder).txtTimer.setCompoundDrawablePadding(5);
                    }
                } else if ((ordersBean.getmStatus().equalsIgnoreCase("done"))) {
                    // A done order with an empty end time clears the timer text and returns.
                    if (ordersBean.getmEndTime().equalsIgnoreCase("")) {
                        ((OrderVH) holder).txtTimer.setText("");
                        // Returning here also skips the selected-row styling at the end of this
                        // method for this row.
                        return;
                    }
                    // For a done order, the span is measured from creation to end time instead of
                    // to now. The same two colour branches then apply.
                    Date createdDateTime = Utils.stringToDateFormat(ordersBean.getmCreatedDate());
                    Date completedDateTime = Utils.stringToDateFormat(ordersBean.getmEndTime());
                    diff = Utils.printDifference(createdDateTime, completedDateTime);
                    if (createdDateTime.compareTo(completedDateTime) >= 0) {
                        ((OrderVH) holder).txtTimer.setText(diff);
                        ((OrderVH) holder).txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);
                        ((OrderVH) holder).txtTimer.setTextColor(context.getResources().getColor(R.color.colorHelpDeskSLA));
                        ((OrderVH) holder).txtTimer.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorHelpDeskSLA)));
                        ((OrderVH) holder).txtTimer.setCompoundDrawablePadding(5);
                    } else {
                        ((OrderVH) holder).txtTimer.setText("- " + diff);
                        ((OrderVH) holder).txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);
                        ((OrderVH) holder).txtTimer.setTextColor(context.getResources().getColor(R.color.colorWorkOrderLateBy));
                        ((OrderVH) holder).txtTimer.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWorkOrderLateBy)));
                        ((OrderVH) holder).txtTimer.setCompoundDrawablePadding(5);
                    }
                }
            }
            // This is reached for every order row unless the done-with-empty-end-time case
            // returned early. It overrides the icon and border that the unselected branch would
            // have set.
            if (ordersBean.isSelected()) {
                CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_hs_work_orders_tick, ((OrderVH) holder).imgSelected);
                ((OrderVH) holder).layoutSelected.setBackground(context.getResources().getDrawable(R.drawable.work_order_box_selected_boarder));
                ((OrderVH) holder).imgSelected.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Inflates the order-row layout. OrderVH's constructor then looks up its views and attaches
     * both click listeners.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.activity_workorderslist_row_v2, parent, false);
        viewHolder = new OrderVH(v1);
        return viewHolder;
    }

    /**
     * Appends one order and sends an insert notice for its position, which is the last order
     * index. If the footer is showing, it stays after the new row.
     */
    public void add(OrdersBean item) {
        workOrders.add(item);
        // While no filter is active both fields point to the same list object, so adding here
        // grows the unfiltered list as well. After a filter has run, adding appends to both lists.
        if (ordersBeanArrayList != workOrders) {
            ordersBeanArrayList.add(item);
        }
        // The notice uses workOrders.size() - 1. For example, adding to 4 shown orders reports an
        // insert at position 4.
        notifyItemInserted(workOrders.size() - 1);
    }

    /**
     * An empty list sends no notices and changes nothing.
     */
    public void addAll(ArrayList<OrdersBean> items) {
        // Each item goes through add, so each sends its own insert notice.
        for (OrdersBean item : items) {
            add(item);
        }
    }

    /**
     * Looks the order up in the shown list by equals and removes the first match. An order that is
     * not shown, for example one hidden by the current filter, is ignored.
     */
    public void remove(OrdersBean item) {
        int position = workOrders.indexOf(item);
        if (position > -1) {
            workOrders.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the shown list. If a non-empty filter is active, the unfiltered list keeps its
     * orders, because remove only touches workOrders.
     */
    public void clear() {
        // Clearing the footer first matters because getItemCount counts the footer. With only the
        // footer left, getItem(0) would index an empty list.
        removeLoadingFooter();
        // The list is emptied one row at a time, sending a removal notice for each row. The footer
        // row is removed first.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * Counts orders only, so a list that holds just the loading footer still reports empty.
     */
    public boolean isEmpty() {
        return workOrders == null || workOrders.isEmpty();
    }

    @Override
    public int getItemCount() {
        // The footer adds one row. For example, 10 orders with the footer showing give 11 rows,
        // and position 10 is the footer.
        return workOrders == null ? 0 : workOrders.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // While isLoadingAdded is set, the loading footer is an extra row after the last order,
        // drawn with the progress-bar layout.
        return (position == workOrders.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Each call returns a new Filter. Android runs performFiltering on a worker thread and then
     * publishResults on the main thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased like most fields.
                String charString = charSequence.toString().toLowerCase();
                ArrayList<OrdersBean> resultList;
                // An empty query returns the unfiltered list object itself. Publishing it makes
                // workOrders and ordersBeanArrayList the same object again, so add goes back to
                // storing each order once.
                if (charString.isEmpty()) {
                    resultList = ordersBeanArrayList;
                } else {
                    ArrayList<OrdersBean> filteredList = new ArrayList<>();
                    for (OrdersBean row : ordersBeanArrayList) {

                        // match on description, asset, QR code, order id, assignee or location
                        if (row.getmDesc().toLowerCase().contains(charString) ||
                                row.getmAssetName().toLowerCase().contains(charString) ||
                                row.getStrQrCode().toLowerCase().contains(charString) ||
                                row.getStrQrCode().contains(charString) ||
                                row.getmOrderId().toLowerCase().contains(charString) ||
                                row.getmOrderId().contains(charString)
                                || row.getmAssignedby().toLowerCase().contains(charString) || row.getmLocation().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }

                    // The shown list is replaced only in publishResults, on the main thread.
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering always stores an ArrayList of
                // OrdersBean. Replacing workOrders here also resets which rows getSelected and the
                // click handlers see.
                workOrders = (ArrayList<OrdersBean>) filterResults.values;
                // An empty result hides the footer and shows the no-result text. The see-more view
                // is shown only when Utils.isOnline reports a connection.
                if (workOrders.size() == 0) {
                    isLoadingAdded = false;
                    notifyDataSetChanged();
                    WorkOrdersActivity_v2.txtNoResultFound.setVisibility(View.VISIBLE);
                    if (Utils.isOnline(context)) {
                        WorkOrdersActivity_v2.txtSeeMore.setVisibility(View.VISIBLE);
                    } else {
                        WorkOrdersActivity_v2.txtSeeMore.setVisibility(View.GONE);
                    }
                } else {
                    WorkOrdersActivity_v2.txtNoResultFound.setVisibility(View.GONE);
                    WorkOrdersActivity_v2.txtSeeMore.setVisibility(View.GONE);
                    // A non-empty result drops the footer flag so that no loader row follows the
                    // filtered orders.
                    isLoadingAdded = false;
                    notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Only sets the flag and reports one inserted row at position workOrders.size(). A second call
     * while the footer is showing does nothing.
     */
    public void addLoadingFooter() {
        // The loader row is inserted after the last order.
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            notifyItemInserted(workOrders.size());
        }
    }

    /**
     * Clears the flag before sending the removal notice, so the row count already excludes the
     * footer when the RecyclerView asks for it.
     */
    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            notifyItemRemoved(workOrders.size());
        }
    }


    /**
     * Indexes the shown list directly, so the footer's position, equal to workOrders.size(), is
     * out of range here.
     */
    public OrdersBean getItem(int position) {
        return workOrders.get(position);
    }

    /**
     * Collects selected orders from the shown list only, in display order. Orders hidden by the
     * current filter are left out even if they are selected.
     */
    public ArrayList<OrdersBean> getSelected() {
        ArrayList<OrdersBean> data = new ArrayList<>();
        for (int i = 0; i < workOrders.size(); i++) {
            if (workOrders.get(i).isSelected()) {
                data.add(workOrders.get(i));
            }
        }
        return data;
    }

    /**
     * Builds the current time as text with this pattern. onBindViewHolder parses it back with
     * Utils.stringToDateFormat, so the pattern has to stay readable by that parser.
     */
    private String getCurrentInDateTime() {
        String strInDateTime;
        SimpleDateFormat formatCurrent = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault());
        strInDateTime = CommonHelper.formatCurrentDate(formatCurrent);
        return strInDateTime;
    }

    /**
     * Main list's content ViewHolder
     */
    public class OrderVH extends RecyclerView.ViewHolder {
        private TextView txtOrderId, txtTeamName, txtOrderDesc,
                txtLocation, txtPriority, txtTimer, txtEquipmentName;
        private ImageView imgPriority, imgSelected;
        private LinearLayout layoutEquipment;
        /**
         * Left at package access, unlike the other views, so onBindViewHolder can set its
         * background directly.
         */
        LinearLayout layoutSelected;
        private TextView txtpriorityName;

        public OrderVH(View itemView) {
            super(itemView);
            txtpriorityName = itemView.findViewById(R.id.txt_priority_name);
            txtOrderId = itemView.findViewById(R.id.txt_order_id);
            txtTeamName = itemView.findViewById(R.id.txt_teamname);
            txtOrderDesc = itemView.findViewById(R.id.txt_order_desc);
            txtLocation = itemView.findViewById(R.id.txt_location);
            imgPriority = itemView.findViewById(R.id.img_priority);
            txtPriority = itemView.findViewById(R.id.txt_priority);
            imgSelected = itemView.findViewById(R.id.img_selection);
            layoutSelected = itemView.findViewById(R.id.layout_background);
            txtTimer = itemView.findViewById(R.id.txt_timer);
            layoutEquipment = itemView.findViewById(R.id.layout_equipment);
            txtEquipmentName = itemView.findViewById(R.id.txt_equipment);

            // Routes a tap either to selection toggling, while multi-select mode is on, or to the
            // listener. A row that has already left the adapter, reported as NO_POSITION, is
            // ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    // In multi-select mode a tap flips the row's selected flag and redraws this
                    // row's icon and border at once, without a rebind. The iterate counter moves
                    // in the same direction.
                    if (isLongPressedClicked) {
                        if (workOrders.get(position).isSelected()) {
                            workOrders.get(position).setSelected(false);
                            imgSelected.setVisibility(View.VISIBLE);
                            imgSelected.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hs_work_orders_list));
                            layoutSelected.setBackground(context.getResources().getDrawable(R.drawable.work_order_box_boarder));
                            iterate--;
                        } else {
                            iterate++;
                            imgSelected.setVisibility(View.VISIBLE);
                            imgSelected.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hs_work_orders_tick));
                            layoutSelected.setBackground(context.getResources().getDrawable(R.drawable.work_order_box_selected_boarder));
                            workOrders.get(position).setSelected(true);
                        }
                        // The scan stops at the first selected order. Each unselected order before
                        // it sets the bottom-sheet state to 4 and, once iterate is zero, ends
                        // multi-select mode.
                        for (int i = 0; i < workOrders.size(); i++) {
                            if (workOrders.get(i).isSelected()) {
                                WorkOrdersActivity_v2.btnAcceptMulOrders.setVisibility(View.GONE);
                                Log.i("isSelected", "select");
                                break;
                            } else {

                                WorkOrdersActivity_v2.btnAcceptMulOrders.setVisibility(View.GONE);
                                WorkOrdersActivity_v2.behavior.setState(4);
                                Log.i("isSelected", "select");
                                if (iterate == 0) {
                                    isLongPressedClicked = false;
                                }
                            }
                        }
                    } else {
                        // A tap is accepted only when at least 300 ms have passed since the last
                        // accepted tap. Ignored taps do not move mLastClickTime. For example, with
                        // taps at 1000, 1200 and 1400 ms, the second is dropped and the third is
                        // accepted, since 400 ms have passed.
                        long currentClickTime = System.currentTimeMillis();
                        long elapsedTime = currentClickTime - mLastClickTime;

                        if (elapsedTime < CLICK_TIME_INTERVAL) {
                            return;
                        }
                        mLastClickTime = currentClickTime;
                        OrdersBean ordersBean = workOrders.get(position);
                        imgSelected.setVisibility(View.VISIBLE);
                        // The tapped order is marked selected only while the listener runs, so
                        // getSelected gives it to the accept confirmation but not to a later
                        // multi-select. The tick stays on the row until it is drawn again.
                        workOrders.get(position).setSelected(true);
                        imgSelected.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hs_work_orders_tick));
                        layoutSelected.setBackground(context.getResources().getDrawable(R.drawable.work_order_box_selected_boarder));
                        mListener.onClick(ordersBean);
                        ordersBean.setSelected(false);
                    }
                }
            });
            // A long press starts multi-select mode, but only when the list was opened as "Open
            // Orders" or "Dashboard-ready" (case-insensitive). It selects the pressed row, adds
            // one to iterate, and sets the bottom-sheet state to 3.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (strFrom.equalsIgnoreCase("Open Orders") || strFrom.equalsIgnoreCase("Dashboard-ready")) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return true;
                        workOrders.get(position).setSelected(true);
                        imgSelected.setVisibility(View.VISIBLE);
                        imgSelected.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hs_work_orders_tick));
                        layoutSelected.setBackground(context.getResources().getDrawable(R.drawable.work_order_box_selected_boarder));
                        isLongPressedClicked = true;
                        iterate++;
                        WorkOrdersActivity_v2.btnAcceptMulOrders.setVisibility(View.GONE);
                        WorkOrdersActivity_v2.behavior.setState(3);

                    }
                    // Returning true consumes the long press on every screen, so a long press
                    // never also fires the tap handler.
                    return true;
                }
            });


        }

    }

    /**
     * Holds the progress-bar footer row. onBindViewHolder skips it, so the row needs no fields.
     */
    public static class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped order outside multi-select mode. While this runs, the order's selected
     * flag is true.
     */
    public interface RecyclerViewClickListener {
        void onClick(OrdersBean ordersBean);
    }
}
