/*
 * Shows visitor records in a RecyclerView that grows page by page. The caller appends rows with
 * add or addAll, and wraps each page load in addLoadingFooter and removeLoadingFooter, which add
 * or drop one progress row after the last visitor. getItemViewType, getItemCount and
 * onBindViewHolder all read the same vmsList and isLoadingAdded flag, so each change to the flag
 * is paired with the matching notify call. Row, call-icon and cancel taps read the visitor at the
 * holder's current adapter position, and cancel goes through a Yes/No dialog whose Yes button
 * hands the visitor to the listener. filterList swaps in a whole new deduplicated list and drops
 * the footer.
 */
package com.telvavan.vms.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.vms.model.VMSListModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;

/**
 * Paged visitor list; while isLoadingAdded is true a progress footer is an extra row after the
 * last visitor.
 */
public class VMSListPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private String strFrom;

    /**
     * Cleared by removeLoadingFooter and by filterList; adds one to getItemCount while set.
     */
    private boolean isLoadingAdded = false;

    private static final long CLICK_TIME_INTERVAL = 300;
    private boolean isLongPressedClicked = false;
    private int iterate = 0;
    private long mLastClickTime = System.currentTimeMillis();

    /**
     * After filterList this is the caller's own list object, not a copy, so the caller and adapter
     * share it from then on.
     */
    private ArrayList<VMSListModel> vmsList;
    private Context context;
    private RecyclerViewClickListener mListener;

    /**
     * Stable ids are enabled, but getItemId returns the position, so a row's id changes whenever
     * rows above it are inserted or removed.
     */
    public VMSListPaginationAdapter(Context context, RecyclerViewClickListener clickListener) {
        this.context = context;
        vmsList = new ArrayList<>();
        this.mListener = clickListener;
        setHasStableIds(true);
    }

    /**
     * onClick fires on a row tap with an empty strCancelStatus; onCancelVisitRequest fires only
     * after Yes in the cancel dialog.
     */
    public interface RecyclerViewClickListener {
        void onClick(VMSListModel model, String strCancelStatus);

        void OnSearDataFilter();

        void onCancelVisitRequest(VMSListModel model);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // LOADING rows get the progress-bar layout; the footer needs no bound data, so LoadingVH
        // holds no views.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View view = inflater.inflate(R.layout.lazy_load_progress_bar, parent, false);
                viewHolder = new LoadingVH(view);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.fragment_vms_list_row, parent, false);
        viewHolder = new VisitorVH(v1);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra row after the last visitor is LOADING, and only while the footer flag is
        // set.
        return (position == vmsList.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForColorStateLists"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer row has no model.
        final VMSListModel model = getItemViewType(position) == ITEM ? vmsList.get(position) : null;
        switch (getItemViewType(position)) {
            case ITEM:
                VisitorVH visitorVH = (VisitorVH) holder;
                visitorVH.txtVisitorName.setText(model.getStrVisitorName());
                visitorVH.txtVMSType.setText(model.getStrTypeOfVisitor());
                visitorVH.txtVisitorCompany.setText(model.getStrVisitorCompany());
                visitorVH.txtHostName.setText(model.getStrHostName());
                visitorVH.txtHostCompany.setText(", " + model.getStrHostCompany());
                visitorVH.txtPlannedIn.setText(model.getStrVisitingDate());
                visitorVH.txtPlannedOut.setText(model.getStrPlannedOut());
                visitorVH.txtEntryStatus.setText(model.getStrStatus());
                // Case-insensitive checks, so getStrState and getStrStatus must not be null. The
                // cancel layout stays visible either way. Only the cancel text toggles, and
                // INVISIBLE keeps its space so rows line up. Example: state "Approved" with status
                // "Checkin" hides the text; state "Approved" with status "pending" shows it.
                if (!model.getStrState().equalsIgnoreCase("Rejected") && !model.getStrState().equalsIgnoreCase("Cancelled") && !model.getStrStatus().equalsIgnoreCase("time_elapsed") && !model.getStrStatus().equalsIgnoreCase("Checkin") && !model.getStrStatus().equalsIgnoreCase("Checkout")) {
                    visitorVH.layoutCancelVisit.setVisibility(View.VISIBLE);
                    visitorVH.txtCancelVisit.setVisibility(View.VISIBLE);
                } else {
                    visitorVH.layoutCancelVisit.setVisibility(View.VISIBLE);
                    visitorVH.txtCancelVisit.setVisibility(View.INVISIBLE);
                }
                // Rejected or Cancelled visits show the state in the separate rejected view; any
                // other state goes in the normal status view.
                if (model.getStrState().equalsIgnoreCase("Rejected") || model.getStrState().equalsIgnoreCase("Cancelled")) {
                    visitorVH.txtStatus.setVisibility(View.GONE);
                    visitorVH.txtRejectedStatus.setVisibility(View.VISIBLE);
                    visitorVH.txtRejectedStatus.setText(model.getStrState());
                } else {
                    visitorVH.txtStatus.setVisibility(View.VISIBLE);
                    visitorVH.txtRejectedStatus.setVisibility(View.GONE);
                    visitorVH.txtStatus.setText(model.getStrState());
                }
                break;

            case LOADING:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 visitors with the footer set gives 11 rows, and the footer sits at position
        // 10.
        return (vmsList == null) ? 0 : vmsList.size() + (isLoadingAdded ? 1 : 0);
    }

    /**
     * Notifies at the new last list index, so when a footer is present it keeps its place after
     * the new item.
     */
    public void add(VMSListModel model) {
        vmsList.add(model);
        notifyItemInserted(vmsList.size() - 1);
    }

    /**
     * Each item notifies its own insertion rather than one range change.
     */
    public void addAll(ArrayList<VMSListModel> model) {
        for (VMSListModel vmsModel : model) {
            add(vmsModel);
        }
    }

    public void addLoadingFooter() {
        // The footer row is inserted after the last visitor.
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            // vmsList.size() is the footer's position, one past the last visitor.
            notifyItemInserted(vmsList.size());
        }
    }

    public class VisitorVH extends RecyclerView.ViewHolder {
        private TextView txtVisitorName, txtVisitorCompany, txtVMSType, txtHostName, txtHostCompany, txtStatus, txtEntryStatus, txtRejectedStatus, txtPlannedIn, txtPlannedOut, txtCancelVisit;
        private RelativeLayout layoutCancelVisit;
        private ImageView imgCall;

        public VisitorVH(@NonNull View itemView) {
            super(itemView);
            txtVisitorName = itemView.findViewById(R.id.txt_visitor_name);
            txtVisitorCompany = itemView.findViewById(R.id.txt_visitor_company);
            txtVMSType = itemView.findViewById(R.id.txt_vms_type);
            txtHostName = itemView.findViewById(R.id.txt_host_name);
            txtHostCompany = itemView.findViewById(R.id.txt_host_company);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtEntryStatus = itemView.findViewById(R.id.txt_entry_status);
            txtRejectedStatus = itemView.findViewById(R.id.txt_status_rejected);
            txtPlannedIn = itemView.findViewById(R.id.txt_planned_in);
            txtPlannedOut = itemView.findViewById(R.id.txt_planned_out);
            layoutCancelVisit = itemView.findViewById(R.id.layout_cancel_visit);
            txtCancelVisit = itemView.findViewById(R.id.txt_cancel_visit);
            txtCancelVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION occurs while the row is being removed or a data change is not
                    // yet laid out; reading vmsList then could pick the wrong visitor or go out of
                    // range.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Type 2 makes the dialog show both Yes and No.
                    showAlertDialog(context, "VMS Cancel Request", "Are you sure to cancel the visit?", 2, vmsList.get(getAdapterPosition()));
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mListener.onClick(vmsList.get(getAdapterPosition()), "");
                }
            });
            imgCall = itemView.findViewById(R.id.img_call);
            imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + vmsList.get(getAdapterPosition()).getStrPhone()));
                    context.startActivity(intent);
                }
            });
        }
    }

    public static class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * The flag is cleared before notifying, so getItemCount already excludes the footer when the
     * removal is reported at its old position.
     */
    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            notifyItemRemoved(vmsList.size());
        }
    }

    /**
     * indexOf matches by the model's equals, so with duplicates only the first match is removed; a
     * model not in the list is ignored.
     */
    public void remove(VMSListModel r) {
        int position = vmsList.indexOf(r);
        if (position > -1) {
            vmsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The footer must go first. Otherwise getItemCount stays at 1 once vmsList is empty, and
        // getItem(0) would throw. Each removal notifies separately, always at index 0.
        removeLoadingFooter();
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return vmsList == null || vmsList.isEmpty();
    }

    public VMSListModel getItem(int position) {
        return vmsList.get(position);
    }

    /**
     * The position itself serves as the id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void filterList(ArrayList<VMSListModel> mLstVMS) {
        ArrayList<VMSListModel> filterList = mLstVMS;
        // Empties the old list before the field is pointed at the caller's list.
        vmsList.clear();
        vmsList = filterList;
        // Drop duplicate entries while keeping their order
        LinkedHashSet hs = new LinkedHashSet();
        // Equality is the model's equals and hashCode; the first occurrence keeps its place. The
        // clear and addAll then rewrite the caller's list in place.
        hs.addAll(vmsList);
        vmsList.clear();
        vmsList.addAll(hs);
        // The footer flag is reset without a separate removal notify, because notifyDataSetChanged
        // covers it.
        isLoadingAdded = false;
        notifyDataSetChanged();
    }

    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(Context context, String title, String message, int Type, VMSListModel vmsModel) {
        try {
            // The dialog uses the given context, so that context must be able to host a window.
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            // Copies the window's current attributes and overrides only width and height, so both
            // shrink to the content; they are applied right after the first show().
            WindowManager.LayoutParams Params = new WindowManager.LayoutParams();
            Params.copyFrom(alertDialog.getWindow().getAttributes());
            Params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            Params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(Params);

            TextView textViewATitle = alertDialog.findViewById(R.id.textViewATitle);
            textViewATitle.setText(title);

            TextView textViewAMessage = alertDialog.findViewById(R.id.textViewAMessage);
            textViewAMessage.setText(message);

            Button buttonAOK = alertDialog.findViewById(R.id.buttonAOK);
            buttonAOK.setText(context.getResources().getString(R.string.msg_yes));

            Button buttonCancel = alertDialog.findViewById(R.id.button_cancel);
            buttonCancel.setText(context.getResources().getString(R.string.msg_no));

            View view = alertDialog.findViewById(R.id.view);
            // Type 1 leaves only the Yes button and hides the divider view; every other value
            // shows both buttons.
            if (Type == 1) {
                buttonCancel.setVisibility(View.GONE);
                buttonAOK.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            } else {
                buttonCancel.setVisibility(View.VISIBLE);
                buttonAOK.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }

            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Dismisses before notifying, so the listener can refresh the list without the
                    // dialog still open.
                    mListener.onCancelVisitRequest(vmsModel);
                }
            });

            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // Not cancelable, so back or an outside tap does nothing; only Yes or No closes it.
            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }
}
