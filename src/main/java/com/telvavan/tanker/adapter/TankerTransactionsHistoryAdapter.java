/*
 * Shows a paged history of tanker transactions, with a spinner row at the end while a page loads,
 * and opens a detail dialog when a real row is tapped. The caller drives paging. addLoading
 * appends a placeholder model and sets isLoaderVisible, so getItemViewType reports the last
 * position as a loading row. removeLoading drops that row, and addItems appends the next page.
 * Both list fields refer to the constructor's list, so addItems, addLoading, removeLoading and
 * clear change the caller's list too.
 */
package com.telvavan.tanker.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.tanker.model.TankerTransactionsModel;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;

import java.util.List;
import java.util.Objects;

public class TankerTransactionsHistoryAdapter extends RecyclerView.Adapter<TankerTransactionsHistoryAdapter.MyViewHolder> {
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private Context context;
    /**
     * While true, the last position is treated as the loading row, whatever model sits there.
     */
    private boolean isLoaderVisible = false;
    private List<TankerTransactionsModel> reportTankerList;
    private List<TankerTransactionsModel> reportTankerListFiltered;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgTankerType;
        TextView txtBlock;
        TextView txtBy;
        TextView txtCapacity;
        public TextView txtListCommodity;
        TextView txtSeqNumber;
        TextView txtTankerName;
        TextView txtTime;
        TextView txtVendor;

        public MyViewHolder(View view) {
            super(view);
            this.txtSeqNumber = view.findViewById(R.id.txt_tanker_seq_number);
            this.txtTankerName = view.findViewById(R.id.txt_tanker_name);
            this.txtVendor = view.findViewById(R.id.txt_tanker_vendor);
            this.txtBlock = view.findViewById(R.id.txt_tanker_block);
            this.txtCapacity = view.findViewById(R.id.txt_tanker_capacity);
            this.txtTime = view.findViewById(R.id.txt_time);
            this.txtBy = view.findViewById(R.id.txt_by);
            this.txtListCommodity = view.findViewById(R.id.txt_list_commodity);
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    if (MyViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    TankerTransactionsHistoryAdapter tankerTransactionsHistoryAdapter = TankerTransactionsHistoryAdapter.this;
                    int position = MyViewHolder.this.getAdapterPosition();
                    // The loading row carries an empty placeholder model, so taps on it open
                    // nothing.
                    if (tankerTransactionsHistoryAdapter.getItemViewType(position) == VIEW_TYPE_LOADING) {
                        return;
                    }
                    // Uses the Context given to the constructor, which must be able to host a
                    // dialog.
                    tankerTransactionsHistoryAdapter.showTankerHistoryDetails(tankerTransactionsHistoryAdapter.context, TankerTransactionsHistoryAdapter.this.reportTankerListFiltered.get(position));
                }
            });
        }
    }

    /**
     * Extends MyViewHolder so one adapter type serves both kinds of row. Its parent constructor
     * also looks up the row views, which stay null when the progress layout lacks them.
     */
    public class ProgressHolder extends MyViewHolder {
        public ProgressBar progressBar;

        public ProgressHolder(View view) {
            super(view);
            this.progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public int getItemCount() {
        List<TankerTransactionsModel> list = this.reportTankerListFiltered;
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Example: with 11 entries and the loader shown, position 10 is the loading row and
        // positions 0 to 9 are normal.
        return (this.isLoaderVisible && i == this.reportTankerListFiltered.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    public TankerTransactionsHistoryAdapter(Context context, List<TankerTransactionsModel> list) {
        this.context = context;
        this.reportTankerList = list;
        this.reportTankerListFiltered = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i != VIEW_TYPE_LOADING) {
            if (i != VIEW_TYPE_NORMAL) {
                // getItemViewType returns only 0 or 1, so this branch is not reached.
                return null;
            }
            return new MyViewHolder(SharedHelpers.inflate(viewGroup, R.layout.fragment_tanker_transactions_row, viewGroup, false));
        }
        return new ProgressHolder(SharedHelpers.inflate(viewGroup, R.layout.lazy_load_progress_bar, viewGroup, false));
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        TankerTransactionsModel tankerTransactionsModel = this.reportTankerListFiltered.get(i);
        // For a progress row the placeholder model is non-null, so binding is skipped only when
        // that holder's txtSeqNumber is null.
        if (tankerTransactionsModel != null && myViewHolder.txtSeqNumber != null) {
            myViewHolder.txtSeqNumber.setText(tankerTransactionsModel.getStrSeqId());
            myViewHolder.txtTankerName.setText(tankerTransactionsModel.getStrTankerNumber());
            myViewHolder.txtCapacity.setText(tankerTransactionsModel.getStrCapcity());
            myViewHolder.txtVendor.setText(tankerTransactionsModel.getStrVendor());
            myViewHolder.txtBlock.setText(tankerTransactionsModel.getStrBlock());
            myViewHolder.txtListCommodity.setText(tankerTransactionsModel.getStrCommodity());
            myViewHolder.txtListCommodity.setTag(tankerTransactionsModel.getStrCommodity());
            // A time equal to "false" in any letter case is treated as absent and shown as "-";
            // any other value is read as UTC and shown in local time.
            if (!tankerTransactionsModel.getStrTime().equalsIgnoreCase("false")) {
                myViewHolder.txtTime.setText(Utils.getTankerConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(tankerTransactionsModel.getStrTime())));
            } else {
                myViewHolder.txtTime.setText("-");
            }
            myViewHolder.txtBy.setText("Entered By " + tankerTransactionsModel.getStrUsername());
        }
    }

    /**
     * Call this after removeLoading. With the placeholder still in the list, it would end up among
     * the real rows while the new last row is drawn as the spinner.
     */
    public void addItems(List<TankerTransactionsModel> list) {
        this.reportTankerListFiltered.addAll(list);
        notifyDataSetChanged();
    }

    public void addLoading() {
        // The flag is set before the insert notify, so the new last position already reports the
        // loading view type.
        this.isLoaderVisible = true;
        this.reportTankerListFiltered.add(new TankerTransactionsModel());
        notifyItemInserted(this.reportTankerListFiltered.size() - 1);
    }

    public void removeLoading() {
        this.isLoaderVisible = false;
        int size = this.reportTankerListFiltered.size() - 1;
        // Needs a non-empty list, since index -1 would throw. The last entry is removed whether or
        // not it is the placeholder, so this must follow addLoading with nothing appended in
        // between.
        if (getItem(size) != null) {
            this.reportTankerListFiltered.remove(size);
            notifyItemRemoved(size);
        }
    }

    public void clear() {
        // Empties the caller's list as well, since it is the same object.
        this.reportTankerListFiltered.clear();
        notifyDataSetChanged();
    }

    public TankerTransactionsModel getItem(int i) {
        return this.reportTankerListFiltered.get(i);
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showTankerHistoryDetails(Context context, TankerTransactionsModel tankerTransactionsModel) {
        // Catches only OutOfMemoryError; any other exception, such as a null window at
        // requireNonNull, reaches the caller.
        try {
            final Dialog dialog = new Dialog(context, R.style.CustomDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.tanker_history_details_dialog);
            Window window = dialog.getWindow();
            Objects.requireNonNull(window);
            window.getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            // Starts from the dialog's current window attributes, so only width and height change.
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // The params only take effect when set after show().
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            ((TextView) dialog.findViewById(R.id.txt_tanker_seq)).setText(tankerTransactionsModel.getStrSeqId());
            ((TextView) dialog.findViewById(R.id.txt_tanker_location)).setText(tankerTransactionsModel.getStrBlock());
            ((TextView) dialog.findViewById(R.id.txt_indate)).setText(Utils.getTankerConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(tankerTransactionsModel.getStrTime())));
            TextView txtOutDate = dialog.findViewById(R.id.txt_outdate);
            // An out time of "false" means none: the field is blanked and its drawables removed,
            // so no icon shows beside empty text.
            if (!tankerTransactionsModel.getStrOutTime().equalsIgnoreCase("false")) {
                txtOutDate.setText(Utils.getTankerConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(tankerTransactionsModel.getStrOutTime())));
            } else {
                txtOutDate.setText("");
                txtOutDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            ((TextView) dialog.findViewById(R.id.txt_by)).setText("Entered By " + tankerTransactionsModel.getStrUsername());
            ((TextView) dialog.findViewById(R.id.txt_tanker_name)).setText(tankerTransactionsModel.getStrTankerNumber());
            ((TextView) dialog.findViewById(R.id.txt_commodity)).setText(tankerTransactionsModel.getStrCommodity());
            ((TextView) dialog.findViewById(R.id.txt_tanker_capacity)).setText(tankerTransactionsModel.getStrCapcity());
            ((TextView) dialog.findViewById(R.id.txt_tanker_chellan)).setText(tankerTransactionsModel.getStrDeliveryChellan());
            ((TextView) dialog.findViewById(R.id.txt_initial_reading)).setText("" + tankerTransactionsModel.getInitialReading());
            ((TextView) dialog.findViewById(R.id.txt_final_reading)).setText("" + tankerTransactionsModel.getFinalReading());
            LinearLayout layoutAmount = dialog.findViewById(R.id.layout_amount);
            TextView txtAmount = dialog.findViewById(R.id.txt_amount);
            // The amount row is shown only when the model enables it; otherwise GONE removes it
            // from the layout so it takes no space.
            if (tankerTransactionsModel.isEnableAmount()) {
                layoutAmount.setVisibility(View.VISIBLE);
                txtAmount.setText("" + tankerTransactionsModel.getAmount());
            } else {
                layoutAmount.setVisibility(View.GONE);
            }
            ((TextView) dialog.findViewById(R.id.txt_remark)).setText((tankerTransactionsModel.getStrRemark().equalsIgnoreCase("false") || tankerTransactionsModel.getStrRemark().equalsIgnoreCase("")) ? "-" : tankerTransactionsModel.getStrRemark());
            ((TextView) dialog.findViewById(R.id.txt_tanker_vendor)).setText(tankerTransactionsModel.getStrVendor());
            ((Button) dialog.findViewById(R.id.bt_ok)).setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Back presses and outside taps no longer close the dialog, leaving the OK button as
            // the way out.
            dialog.setCancelable(false);
            dialog.show();
        } catch (OutOfMemoryError unused) {
            // On OutOfMemoryError a collection is requested and the method returns without filling
            // the rest; the error is not passed to the caller.
            System.gc();
        }
    }
}
