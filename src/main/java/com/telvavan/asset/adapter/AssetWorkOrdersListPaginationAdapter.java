/*
 * Shows a paged list of work orders in a RecyclerView, with an optional progress footer row after
 * the last order, tap-to-select rows and a text filter. Two list fields hold the data: workOrders
 * is what the adapter shows and counts, and ordersBeanArrayList is the unfiltered source that the
 * filter searches. They are one object until a non-empty filter result replaces workOrders.
 * Callers page data in with add or addAll and toggle the footer with addLoadingFooter and
 * removeLoadingFooter, while onBindViewHolder fills each row from its bean and works out a timer
 * from the created date and the current time. A tap marks the bean selected and hands it to the
 * listener, and getSelected collects the marked beans from the shown list.
 */
package com.telvavan.asset.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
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
import com.telvavan.asset.AssetWorkOrdersActivity;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.OrdersBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AssetWorkOrdersListPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Minimum gap in milliseconds between two accepted row taps, checked against mLastClickTime,
     * which all rows share.
     */
    private static final long CLICK_TIME_INTERVAL = 300;

    /**
     * True while the footer row is part of the list; it adds one to getItemCount and makes the
     * position just past the last order LOADING.
     */
    private boolean isLoadingAdded = false;
    private boolean isLongPressedClicked = false;
    private Context context;
    /**
     * workOrders is the list that is shown and counted; ordersBeanArrayList is the unfiltered
     * source that performFiltering searches.
     */
    private ArrayList<OrdersBean> workOrders, ordersBeanArrayList;

    /**
     * Starts at construction time, so a tap within 300 ms of creating the adapter is also dropped.
     */
    private long mLastClickTime = System.currentTimeMillis();
    private RecyclerViewClickListener mListener;
    private int iterate = 0;
    private String strFrom;

    public AssetWorkOrdersListPaginationAdapter(Context context, String strFrom, RecyclerViewClickListener listener) {
        this.context = context;
        this.workOrders = new ArrayList<>();
        // Both fields start as the same list, so adds and removes made before any filter also
        // reach the filter source.
        this.ordersBeanArrayList = this.workOrders;
        this.strFrom = strFrom;
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType yields only ITEM or LOADING, so one of the two cases always sets the
        // holder.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                // The footer only shows the progress bar layout and gets no data in
                // onBindViewHolder.
                View v2 = inflater.inflate(R.layout.lazy_load_progress_bar, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        // Inflated with the parent but not attached, so the parent's layout params apply and
        // RecyclerView adds the view itself.
        View v1 = inflater.inflate(R.layout.activity_workorderslist_row_v2, parent, false);
        viewHolder = new OrderVH(v1);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading footer row has no bean.
        final OrdersBean orderBean = getItemViewType(position) == ITEM ? workOrders.get(position) : null;


        switch (getItemViewType(position)) {
            case ITEM:
                final OrderVH orderVH = (OrderVH) holder;
                // A selected row gets the tick and the selected border, and every row then gets
                // its text, priority and timer views set.
                if (orderBean.isSelected()) {

                    CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_hs_work_orders_tick, orderVH.imgSelected);

                    orderVH.layoutSelected.setBackground(context.getResources().getDrawable(R.drawable.work_order_box_selected_boarder));
                    orderVH.imgSelected.setVisibility(View.VISIBLE);
                }
                {
                    orderVH.txtOrderId.setText(orderBean.getmOrderId());
                    orderVH.txtTeamName.setText(orderBean.getmAssignedby());
                    orderVH.txtOrderDesc.setText(orderBean.getmAssetName() + "-" + orderBean.getmDesc());
                    orderVH.txtLocation.setText(orderBean.getmLocation());

                    // The type code is matched without case: bm, pm, oc, pr and pd each set their
                    // own label, text color and badge background, and any other code leaves the
                    // priority views as this recycled holder last had them.
                    if (orderBean.getmPreventive().equalsIgnoreCase("bm")) {
                        orderVH.txtPriority.setText(context.getResources().getString(R.string.str_ticket_corrective));
                        orderVH.txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderCorrective));
                        CommonHelper.setImageViewBackground(context, R.drawable.text_background_corrective, orderVH.imgPriority);
                    } else if (orderBean.getmPreventive().equalsIgnoreCase("pm")) {
                        orderVH.txtPriority.setText(context.getResources().getString(R.string.str_ticket_reventive));
                        orderVH.txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPreventive));
                        CommonHelper.setImageViewBackground(context, R.drawable.text_background_preventive, orderVH.imgPriority);
                    } else if (orderBean.getmPreventive().equalsIgnoreCase("oc")) {
                        orderVH.txtPriority.setText(context.getResources().getString(R.string.str_ticket_oncondition));
                        orderVH.txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderOncondition));
                        CommonHelper.setImageViewBackground(context, R.drawable.text_background_oncondition, orderVH.imgPriority);
                    } else if (orderBean.getmPreventive().equalsIgnoreCase("pr")) {
                        orderVH.txtPriority.setText(context.getResources().getString(R.string.str_ticket_eriodic));
                        orderVH.txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPeriodic));
                        CommonHelper.setImageViewBackground(context, R.drawable.text_background_periodic, orderVH.imgPriority);
                    } else if (orderBean.getmPreventive().equalsIgnoreCase("pd")) {
                        orderVH.txtPriority.setText(context.getResources().getString(R.string.str_ticket_predictive));
                        orderVH.txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPerdictive));
                        CommonHelper.setImageViewBackground(context, R.drawable.text_background_predictive, orderVH.imgPriority);
                    }

                    // The unselected tick and border are set on every bind, so a recycled holder
                    // that last showed a selected row is reset.
                    if (!orderBean.isSelected()) {
                        orderVH.imgSelected.setVisibility(View.VISIBLE);
                        CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_hs_work_orders_list, orderVH.imgSelected);
                        CommonHelper.setLinearLayoutBackground(context, R.drawable.work_order_box_boarder, orderVH.layoutSelected);
                    }
                    // The current time is turned into text and then parsed by the same helper as
                    // the created date, so both dates come through one parse path before they are
                    // compared.
                    String strToday = getCurrentInDateTime();

                    String strDueDate = orderBean.getmCreatedDate();
                    // Status "done" in any letter case takes the closed branch; every other status
                    // counts as open.
                    boolean isClosed = orderBean.getmStatus().equalsIgnoreCase("done");

                    Date dateAssignedon = Utils.stringToDateFormat(strDueDate);
                    Date currentDate = Utils.stringToDateFormat(strToday);

                    // For an open order, a created date at or after now shows the plain difference
                    // in the SLA color, and an earlier one shows it after "- " in the late color.
                    // For example, an open order created yesterday compares below now, so its
                    // timer reads "- " plus the difference.
                    if (isClosed == false) {

                        String date_difference = Utils.printDifference(dateAssignedon, currentDate);
                        if (dateAssignedon.compareTo(currentDate) >= 0) {
                            orderVH.txtTimer.setText(date_difference);
                            orderVH.txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);

                            orderVH.txtTimer.setTextColor(context.getResources().getColor(R.color.colorHelpDeskSLA));
                            orderVH.txtTimer.setCompoundDrawableTintList(ColorStateList
                                    .valueOf(ContextCompat.getColor(context, R.color.colorHelpDeskSLA)));
                            orderVH.txtTimer.setCompoundDrawablePadding(5);

                        } else {
                            orderVH.txtTimer.setText("- " + date_difference);

                            orderVH.txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);

                            orderVH.txtTimer.setTextColor(context.getResources().getColor(R.color.colorWorkOrderLateBy));
                            orderVH.txtTimer.setCompoundDrawableTintList(ColorStateList
                                    .valueOf(ContextCompat.getColor(context, R.color.colorWorkOrderLateBy)));
                            orderVH.txtTimer.setCompoundDrawablePadding(5);
                        }
                    } else {
                        /** Closed case**/
                        String date_difference = Utils.printDifference(dateAssignedon, currentDate);

                        // The closed case tests the other way round: now at or after the created
                        // date gives plain text in the SLA color, so a done order created
                        // yesterday shows no minus sign.
                        if (currentDate.compareTo(dateAssignedon) >= 0) {
                            orderVH.txtTimer.setText(date_difference);
                            orderVH.txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);

                            orderVH.txtTimer.setTextColor(context.getResources().getColor(R.color.colorHelpDeskSLA));
                            orderVH.txtTimer.setCompoundDrawableTintList(ColorStateList
                                    .valueOf(ContextCompat.getColor(context, R.color.colorHelpDeskSLA)));
                            orderVH.txtTimer.setCompoundDrawablePadding(5);
                        } else {
                            orderVH.txtTimer.setText("- " + date_difference);

                            orderVH.txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);

                            orderVH.txtTimer.setTextColor(context.getResources().getColor(R.color.colorWorkOrderLateBy));
                            orderVH.txtTimer.setCompoundDrawableTintList(ColorStateList
                                    .valueOf(ContextCompat.getColor(context, R.color.colorWorkOrderLateBy)));
                            orderVH.txtTimer.setCompoundDrawablePadding(5);

                        }
                    }
                }
                break;

            // The footer holds only the progress bar, so there is nothing to bind.
            case LOADING:

                break;
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows; otherwise the count is the orders plus one while the
        // footer is on, e.g. 10 orders with the footer give 11.
        return workOrders == null ? 0 : workOrders.size() + (isLoadingAdded ? 1 : 0);
    }

    private String getCurrentInDateTime() {
        // The single s prints seconds without zero padding, for example 14:05:7 rather than
        // 14:05:07.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault());
        String formattedDate = CommonHelper.formatCurrentDate(dateTimeFormat);
        return formattedDate;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is an extra row: with 10 orders and the footer on, position 10 is LOADING and
        // getItemCount() is 11.
        return (position == workOrders.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
     *
     * Helpers - Pagination
     _________________________________________________________________________________________________
     *
     */

    public void add(OrdersBean production) {
        workOrders.add(production);
        // While no text filter is active both fields point to the same list object, so adding
        // here grows the unfiltered source as well. Once a filter has replaced workOrders with a
        // new list, later adds go into both lists.
        if (ordersBeanArrayList != workOrders) {
            ordersBeanArrayList.add(production);
        }
        // Only the new last order's position is notified; with the footer on, the order takes the
        // footer's old index and the footer moves down by one.
        notifyItemInserted(workOrders.size() - 1);
    }

    public void addAll(ArrayList<OrdersBean> productionList) {
        // Each bean goes through add, so one insert notification is sent per bean rather than one
        // range notification.
        for (OrdersBean production : productionList) {
            add(production);
        }
    }

    public void remove(OrdersBean city) {
        // indexOf matches by equals on the shown list, and a bean that is not found is ignored.
        // Only workOrders loses the bean, so while it is a separate filtered list the unfiltered
        // source keeps it.
        int position = workOrders.indexOf(city);
        if (position > -1) {
            workOrders.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The footer row is removed first. The loop removes index 0 until getItemCount() reaches 0,
     * with one notifyItemRemoved call per item.
     */
    public void clear() {
        removeLoadingFooter();
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        // The footer is not counted, so a list holding only the footer row reports empty.
        return workOrders == null || workOrders.isEmpty();
    }

    /**
     * Sets the flag and notifies the footer row inserted after the last order.
     */
    public void addLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            notifyItemInserted(workOrders.size());
        }
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            // The footer sat at index workOrders.size(), one past the last order.
            notifyItemRemoved(workOrders.size());
        }
    }

    public OrdersBean getItem(int position) {
        // Reads the shown list; the footer position has no bean and is out of range here.
        return workOrders.get(position);
    }

    public interface RecyclerViewClickListener {
        /**
         * Called from a row tap with the tapped bean, after the bean has been marked selected.
         */
        void onClick(OrdersBean orderBean);
    }

    public static class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner rather than static, so the tap handler can read the adapter's workOrders, context,
     * listener and shared click time.
     */
    public class OrderVH extends RecyclerView.ViewHolder {
        private TextView txtOrderId, txtTeamName, txtOrderDesc, txtPriority, txtTimer, txtLocation;
        private ImageView imgSelected, imgPriority;
        LinearLayout layoutSelected;

        public OrderVH(View itemView) {
            super(itemView);
            txtOrderId = itemView.findViewById(R.id.txt_order_id);
            txtTeamName = itemView.findViewById(R.id.txt_teamname);
            txtOrderDesc = itemView.findViewById(R.id.txt_order_desc);
            txtLocation = itemView.findViewById(R.id.txt_location);
            imgPriority = itemView.findViewById(R.id.img_priority);
            txtPriority = itemView.findViewById(R.id.txt_priority);
            imgSelected = itemView.findViewById(R.id.img_selection);
            layoutSelected = itemView.findViewById(R.id.layout_background);
            txtTimer = itemView.findViewById(R.id.txt_timer);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while a layout
                    // change is pending; such a tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int position = getAdapterPosition();
                    long currentTime = System.currentTimeMillis();
                    // A tap less than 300 ms after the last accepted tap on any row is dropped:
                    // with an accepted tap at 1000 ms, a tap at 1250 is ignored and one at 1300 is
                    // accepted.
                    if ((currentTime - mLastClickTime) < CLICK_TIME_INTERVAL) {
                        return;
                    }
                    mLastClickTime = currentTime;
                    OrdersBean orderBean = workOrders.get(position);

                    imgSelected.setVisibility(View.VISIBLE);

                    // The flag is set on the bean and the views are changed directly, without a
                    // notify call. Nothing here clears the flag, so tapping again keeps the row
                    // selected.
                    workOrders.get(position).setSelected(true);
                    imgSelected.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hs_work_orders_tick));
                    layoutSelected.setBackground(context.getResources().getDrawable(R.drawable.work_order_box_selected_boarder));
                    // The listener is called last, after the bean and the row views already show
                    // the selection.
                    mListener.onClick(orderBean);
                }
            });
        }

    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call; as with android.widget.Filter, performFiltering
        // runs on a worker thread and publishResults on the main thread.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                // A null constraint throws here. The text is lowercased to match the lowercased
                // fields.
                String charString = constraint.toString().toLowerCase();
                ArrayList<OrdersBean> filteredList;

                // An empty constraint returns the unfiltered source object itself, so publishing
                // it makes workOrders and ordersBeanArrayList the same list again and later adds
                // stop going in twice.
                if (charString.isEmpty()) {
                    filteredList = ordersBeanArrayList;
                } else {
                    ArrayList<OrdersBean> tempSubjectListArray = new ArrayList<>();
                    for (OrdersBean orderBean : ordersBeanArrayList) {

                        // A bean matches when the text is a substring of its description, asset
                        // name, QR code, order id, assigned-by or location; for example "pu"
                        // matches an asset named "Pump 3". The QR code and order id are also
                        // tested without lowercasing.
                        if (orderBean.getmDesc().toLowerCase().contains(charString) || orderBean.getmAssetName().toLowerCase().contains(charString) ||
                                orderBean.getStrQrCode().toLowerCase().contains(charString) || orderBean.getStrQrCode().contains(charString) ||
                                orderBean.getmOrderId().toLowerCase().contains(charString) || orderBean.getmOrderId().contains(charString) ||
                                orderBean.getmAssignedby().toLowerCase().contains(charString) || orderBean.getmLocation().toLowerCase().contains(charString)) {

                            tempSubjectListArray.add(orderBean);
                        }

                    }
                    // The shown list is replaced only in publishResults.
                    filteredList = tempSubjectListArray;
                }

                FilterResults filterResults = new FilterResults();
                // The result list is passed on as it is; publishResults casts it back to ArrayList
                // of OrdersBean.
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // workOrders takes the filter result here. An empty result shows
                // the activity's shared "no result" view, which is static and must already be set
                // up, and the footer flag is cleared too.
                workOrders = (ArrayList<OrdersBean>) results.values;
                if (workOrders.size() == 0) {
                    isLoadingAdded = false;
                    AssetWorkOrdersListPaginationAdapter.this.notifyDataSetChanged();
                    AssetWorkOrdersActivity.txtNoResultFound.setVisibility(View.VISIBLE);
                } else {
                    // A non-empty result clears the footer flag, so no footer row follows the
                    // filtered orders.
                    isLoadingAdded = false;
                    AssetWorkOrdersListPaginationAdapter.this.notifyDataSetChanged();
                    AssetWorkOrdersActivity.txtNoResultFound.setVisibility(View.GONE);
                }
            }
        };
    }

    public ArrayList<OrdersBean> getSelected() {
        ArrayList<OrdersBean> selectedList = new ArrayList<>();
        // Scans only the shown list, so while a filter is active, selected beans that the filter
        // hides are not returned.
        for (int i = 0; i < workOrders.size(); i++) {
            if (workOrders.get(i).isSelected()) {
                selectedList.add(workOrders.get(i));

            }
        }
        return selectedList;
    }


}
