/*
 * Pages work orders into a RecyclerView, with an optional loading footer row after the last order
 * and a text filter over several order fields. add and addAll append orders to workOrders and
 * point ordersBeanArrayList at that same list, so the filter searches every order loaded so far. A
 * filter pass replaces workOrders with its result, drops the footer and toggles the fragment's
 * static no-results label. Binding marks each order as selected, which getSelected then reports.
 * Each row shows the order's details, a priority label, the equipment name for equipment orders,
 * and a timer that compares the creation time with now.
 */
package com.telvavan.dashboard.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.utils.Utils;
import com.telvavan.dashboard.releaseworkorder.ReleaseWorkOrdersFragment;
import com.telvavan.workorders.models.OrdersBean;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ReleaseWorkOrdersListPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {


    private static final long CLICK_TIME_INTERVAL = 300L;
    /**
     * View types returned by getItemViewType: ITEM for an order row and LOADING for the footer.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * Orders currently shown. A filter pass replaces this list with a subset or with the source
     * list.
     */
    private ArrayList<OrdersBean> workOrders;
    /**
     * Source that the filter searches. After each add it is the same object as workOrders was at
     * that moment.
     */
    private ArrayList<OrdersBean> ordersBeanArrayList;

    private Context context;

    /**
     * True while the footer row is part of the count, adding one row to getItemCount.
     */
    private boolean isLoadingAdded = false;
    private boolean isLongPressedClicked = false;
    private int iterate = 0;
    private long mLastClickTime = System.currentTimeMillis();
    private String strFrom;
    private RecyclerViewClickListener mListener;

    public interface RecyclerViewClickListener {
        void onClick(OrdersBean ownerRequests);
    }

    public ReleaseWorkOrdersListPaginationAdapter(Context context, String strFromActivity, RecyclerViewClickListener listener) {
        this.context = context;
        workOrders = new ArrayList<>();
        ordersBeanArrayList = new ArrayList<>();
        strFrom = strFromActivity;
        mListener = listener;
    }

    public OrdersBean getItem(int position) {
        return workOrders.get(position);
    }

    @Override
    public int getItemCount() {
        // The count is the number of orders plus one when the footer is flagged. For example, 20
        // orders with the footer give 21 rows, and position 20 is the footer.
        return workOrders == null ? 0 : workOrders.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra row after the last order is LOADING, and only while the footer flag is
        // set.
        return (position == workOrders.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());


        // getItemViewType only produces ITEM or LOADING, so the default branch is not reached from
        // this adapter's own types.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, layoutInflater);
                break;
            case LOADING:
                // The footer uses the progress-bar layout and has nothing to bind.
                View viewLoading = layoutInflater.inflate(R.layout.lazy_load_progress_bar, parent, false);
                viewHolder = new LoadingVH(viewLoading);
                break;
            default:
                viewHolder = null;
                break;
        }

        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {

        RecyclerView.ViewHolder viewHolder;

        // The row is inflated against parent without attaching it, so it takes the parent's layout
        // params and RecyclerView attaches it itself.
        View viewReminder = inflater.inflate(R.layout.activity_workorderslist_row_v2, parent, false);
        viewHolder = new OrderVH(viewReminder);
        return viewHolder;
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "UseCompatTextViewDrawableApis"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer row has no model.
        OrdersBean user = getItemViewType(position) == ITEM ? workOrders.get(position) : null;

        switch (getItemViewType(position)) {

            case ITEM:

                OrderVH orderVH = (OrderVH) holder;

                // Marks the order as selected at bind time, and getSelected reports orders marked
                // this way. The check below reads this same flag.
                workOrders.get(position).setSelected(true);

                if (user.isSelected()) {

                    // Selected rows get the tick icon, the selected border background and all
                    // their text fields.
                    CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_hs_work_orders_tick, orderVH.imgSelected);
                    orderVH.layoutSelected.setBackground(context.getResources().getDrawable(R.drawable.work_order_box_selected_boarder));
                    orderVH.imgSelected.setVisibility(View.VISIBLE);
                    orderVH.txtOrderId.setText(user.getmOrderId());
                    orderVH.txtTeamName.setText(user.getmAssignedby());
                    orderVH.txtOrderDesc.setText(user.getmDesc());
                    orderVH.txtLocation.setText(user.getmLocation());

                    // The category is compared ignoring case. Equipment orders show the asset-name
                    // row, and other categories hide it, which resets a recycled holder.
                    if (user.getmCategory().equalsIgnoreCase("equipment")) {
                        orderVH.layoutEquipment.setVisibility(View.VISIBLE);
                        orderVH.txtEquipmentName.setText(user.getmAssetName());
                    } else {
                        orderVH.layoutEquipment.setVisibility(View.GONE);
                    }


                    // Maps the preventive code, ignoring case, to a label, a text colour and a
                    // background: bm corrective, pm preventive, oc on-condition, pr periodic, pd
                    // predictive. Any other code leaves the priority views as the recycled holder
                    // last had them.
                    if (user.getmPreventive().equalsIgnoreCase("bm")) {
                        orderVH.txtPriority.setText(context.getResources().getString(R.string.str_ticket_corrective));
                        orderVH.txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderCorrective));
                        CommonHelper.setImageViewBackground(context, R.drawable.text_background_corrective, orderVH.imgPriority);
                    } else if (user.getmPreventive().equalsIgnoreCase("pm")) {
                        orderVH.txtPriority.setText(context.getResources().getString(R.string.str_ticket_reventive));
                        orderVH.txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPreventive));
                        CommonHelper.setImageViewBackground(context, R.drawable.text_background_preventive, orderVH.imgPriority);
                    } else if (user.getmPreventive().equalsIgnoreCase("oc")) {
                        orderVH.txtPriority.setText(context.getResources().getString(R.string.str_ticket_oncondition));
                        orderVH.txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderOncondition));
                        CommonHelper.setImageViewBackground(context, R.drawable.text_background_oncondition, orderVH.imgPriority);
                    } else if (user.getmPreventive().equalsIgnoreCase("pr")) {
                        orderVH.txtPriority.setText(context.getResources().getString(R.string.str_ticket_eriodic));
                        orderVH.txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPeriodic));
                        CommonHelper.setImageViewBackground(context, R.drawable.text_background_periodic, orderVH.imgPriority);
                    } else if (user.getmPreventive().equalsIgnoreCase("pd")) {
                        orderVH.txtPriority.setText(context.getResources().getString(R.string.str_ticket_predictive));
                        orderVH.txtPriority.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPerdictive));
                        CommonHelper.setImageViewBackground(context, R.drawable.text_background_predictive, orderVH.imgPriority);
                    }


                    // The current time as text in the same pattern as getCurrentInDateTime. It is
                    // parsed back below so that both dates go through Utils.stringToDateFormat.
                    String date = getCurrentInDateTime();

                    // The status is compared to done ignoring case, and the result picks which
                    // direction of comparison sets the sign below.
                    boolean isDone = user.getmStatus().equalsIgnoreCase("done");
                    Date strCreateDate = Utils.stringToDateFormat(user.getmCreatedDate());
                    Date strCurrentDate;
                    String diff;

                    if (!isDone) {
                        // When the creation date cannot be parsed (stringToDateFormat gives null),
                        // the current time is used in its place.
                        if (strCreateDate == null) {
                            strCreateDate = Utils.stringToDateFormat(getCurrentInDateTime());
                        }

                        strCurrentDate = Utils.stringToDateFormat(date);
                        // printDifference turns the span between creation and now into text. The
                        // sign prefix and the colour are chosen separately below.
                        diff = Utils.printDifference(strCreateDate, strCurrentDate);

                        // a creation date earlier than now is shown as late
                        if (strCreateDate.compareTo(strCurrentDate) >= 0) {
                            // A creation time at or after now shows the difference as plain text,
                            // with the SLA colour on both the text and the icon tint.
                            orderVH.txtTimer.setText(diff);
                            orderVH.txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);
                            orderVH.txtTimer.setTextColor(context.getResources().getColor(R.color.colorHelpDeskSLA));

                            orderVH.txtTimer.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorHelpDeskSLA)));
                            orderVH.txtTimer.setCompoundDrawablePadding(5);

                        } else {
                            // A creation time before now gets a leading "- " and the late colour.
                            // For example, an order created yesterday shows "- " followed by the
                            // difference.
                            orderVH.txtTimer.setText("- " + diff);
                            orderVH.txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);
                            orderVH.txtTimer.setTextColor(context.getResources().getColor(R.color.colorWorkOrderLateBy));

                            orderVH.txtTimer.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWorkOrderLateBy)));
                            orderVH.txtTimer.setCompoundDrawablePadding(5);
                        }
                    } else {
                        // For done orders the comparison is reversed: now at or after creation is
                        // the normal case. A missing creation date also falls back to now here.
                        if (strCreateDate == null) {
                            strCreateDate = Utils.stringToDateFormat(getCurrentInDateTime());
                        }
                        strCurrentDate = Utils.stringToDateFormat(date);
                        diff = Utils.printDifference(strCreateDate, strCurrentDate);
                        if (strCurrentDate.compareTo(strCreateDate) >= 0) {
                            // Now at or after creation shows the plain difference in the SLA
                            // colour. The else branch covers a creation time that lies in the
                            // future.
                            orderVH.txtTimer.setText(diff);
                            orderVH.txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);
                            orderVH.txtTimer.setTextColor(context.getResources().getColor(R.color.colorHelpDeskSLA));
                            orderVH.txtTimer.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorHelpDeskSLA)));
                            orderVH.txtTimer.setCompoundDrawablePadding(5);
                        } else {
                            orderVH.txtTimer.setText("- " + diff);
                            orderVH.txtTimer.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_hs_helpdesk_sla), null);
                            orderVH.txtTimer.setTextColor(context.getResources().getColor(R.color.colorWorkOrderLateBy));
                            orderVH.txtTimer.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorWorkOrderLateBy)));
                            orderVH.txtTimer.setCompoundDrawablePadding(5);
                        }
                    }


                } else {

                    // Unselected rows get the same tick and border as selected ones, but none of
                    // their text fields are set here.
                    CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_hs_work_orders_tick, orderVH.imgSelected);
                    orderVH.layoutSelected.setBackground(context.getResources().getDrawable(R.drawable.work_order_box_selected_boarder));
                    orderVH.imgSelected.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private String getCurrentInDateTime() {

        // The seconds field is a single s, so seconds below ten print with one digit, for example
        // 09:05:7.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.getDefault());
        return CommonHelper.formatCurrentDate(dateFormat);
    }

    private static boolean fieldContains(String field, String query) {
        // Expects the query to be lowercased already. A null field counts as no match, so the
        // order is still checked against its other fields.
        return field != null && field.toLowerCase().contains(query);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // query is the lowercased text used by fieldContains, and charString keeps the
                // text as typed for the raw QR-code and order-id checks. For example, "WO-12"
                // becomes "wo-12" and matches order id "WO-123" through the lowercased field.
                String query = charString.toLowerCase();
                ArrayList<OrdersBean> results;
                if (charString.isEmpty()) {

                    // An empty query returns the source list object itself, not a copy of it.
                    results = ordersBeanArrayList;
                } else {

                    ArrayList<OrdersBean> filteredList = new ArrayList<>();

                    for (OrdersBean assetLists : ordersBeanArrayList) {

                        // Fields and query are compared lowercased; a null field does not match.
                        if (fieldContains(assetLists.getmDesc(), query) ||
                                fieldContains(assetLists.getmAssetName(), query) ||
                                fieldContains(assetLists.getStrQrCode(), query) ||
                                (assetLists.getStrQrCode() != null && assetLists.getStrQrCode().contains(charString)) ||
                                fieldContains(assetLists.getmOrderId(), query) ||
                                (assetLists.getmOrderId() != null && assetLists.getmOrderId().contains(charString)) ||
                                fieldContains(assetLists.getmAssignedby(), query) ||
                                fieldContains(assetLists.getmLocation(), query)) {
                            filteredList.add(assetLists);
                        }
                    }

                    results = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = results;

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // From here getItemCount, binding and getSelected all use this filtered list.
                workOrders = (ArrayList<OrdersBean>) filterResults.values;

                if (workOrders.size() == 0) {
                    isLoadingAdded = false;
                    notifyDataSetChanged();
                    ReleaseWorkOrdersFragment.txtNoResultFound.setVisibility(View.VISIBLE);

                } else {
                    ReleaseWorkOrdersFragment.txtNoResultFound.setVisibility(View.GONE);
                    // A filtered result, empty or not, drops the footer row.
                    isLoadingAdded = false;
                    notifyDataSetChanged();
                }
            }
        };
    }

    /*
        Helpers - pagination
   _________________________________________________________________________________________________
   */

    public void add(OrdersBean r) {
        // Appends one order, points the filter source at workOrders, and then notifies only the
        // new position; the 11th order, for example, is inserted at index 10.
        workOrders.add(r);
        ordersBeanArrayList = workOrders;
        notifyItemInserted(workOrders.size() - 1);
    }

    public void addAll(ArrayList<OrdersBean> moveResults) {

        // Adds the orders one at a time, so each one sends its own insert notification.
        for (OrdersBean result : moveResults) {
            add(result);
        }
    }

    public void remove(OrdersBean r) {
        // Finds the order with indexOf, so OrdersBean's equals decides the match. An order that is
        // not in the list is ignored.
        int position = workOrders.indexOf(r);
        if (position > -1) {
            workOrders.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The footer is removed first so that getItemCount counts only orders, and the loop then
        // ends once workOrders is empty.
        removeLoadingFooter();
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return workOrders.isEmpty();
    }

    /**
     * The footer row is inserted after the last order.
     */
    public void addLoadingFooter() {
        // The flag guard means repeated calls add only one footer. The footer is notified at index
        // workOrders.size(), for example 20 when there are 20 orders.
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            notifyItemInserted(workOrders.size());
        }
    }

    public void removeLoadingFooter() {
        // The flag is cleared before notifying, so the count already excludes the footer when
        // RecyclerView reacts to the removal.
        if (isLoadingAdded) {
            isLoadingAdded = false;
            notifyItemRemoved(workOrders.size());
        }
    }

    public ArrayList<OrdersBean> getSelected() {
        ArrayList<OrdersBean> data = new ArrayList<>();
        // Scans the current, possibly filtered, list in order, so the result keeps the display
        // order.
        for (int i = 0; i < workOrders.size(); i++) {
            if (workOrders.get(i).isSelected()) {
                data.add(workOrders.get(i));
            }
        }
        return data;
    }

    // View Holders
    public class OrderVH extends RecyclerView.ViewHolder {

        private TextView txtOrderId;
        private TextView txtTeamName;
        private TextView txtOrderDesc;
        private TextView txtLocation;
        private ImageView imgPriority;
        private TextView txtPriority;
        private ImageView imgSelected;
        private TextView txtTimer;
        private LinearLayout layoutEquipment;
        private TextView txtEquipmentName;
        /**
         * Row container that receives the selected border background during binding.
         */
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
            layoutEquipment = itemView.findViewById(R.id.layout_equipment);
            txtEquipmentName = itemView.findViewById(R.id.txt_equipment);
        }
    }

    /**
     * Holder for the footer row. Its layout needs no view lookups or binding.
     */
    public static class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }

}
