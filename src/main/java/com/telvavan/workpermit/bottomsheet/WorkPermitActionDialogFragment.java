/*
 * Shows a bottom sheet that lists the next actions allowed on a work permit and passes the one the
 * user taps to a listener. The host supplies status, reviewer id and review flag as arguments.
 * onCreateView stores them before onViewCreated builds the list, and the list-building depends on
 * that order. callBlockService turns the status, plus the Work Permit sub-modules saved in
 * settings, into BlockModel rows, and the inner adapter shows each row's code. A tap hands the row
 * to the listener and closes the sheet, but a Review row is handed over only for the assigned
 * reviewer.
 */
package com.telvavan.workpermit.bottomsheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.dashboard.SubModules;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.workpermit.model.WorkPermitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class WorkPermitActionDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ActionBottomDialog";
    private RecyclerView recyclerView;
    /**
     * Set by the second constructor or, if still null, taken from the host in onAttach. It is
     * cleared in onDetach so the sheet keeps no reference to the host after detaching.
     */
    private ItemClickListenerDeliveryType mListener;
    /**
     * Must be present, since callBlockService calls equalsIgnoreCase on it in every branch.
     */
    private String strStatus;
    /**
     * Employee id allowed to act on a Review row; both setData and onClick compare it with the
     * EMPLOYEEID setting.
     */
    private int ReviwerId;
    private boolean isScanEnabled, isReviewReq;

    /**
     * The framework recreates a fragment through this empty constructor; the listener then comes
     * from onAttach.
     */
    public WorkPermitActionDialogFragment() {
    }

    /**
     * Passing the listener here makes onAttach skip the host lookup.
     */
    public WorkPermitActionDialogFragment(ItemClickListenerDeliveryType itemClickListener) {
        mListener = itemClickListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_issue_type, container,
                false);

        LinearLayout layout = view.findViewById(R.id.coordinatorLayout_tanker_list);
        layout.setBackgroundColor(Color.TRANSPARENT);
        // getArguments() must return a bundle here. Missing boolean keys read as false and a
        // missing reviewer id reads as 0.
        strStatus = getArguments().getString("status");
        ReviwerId = getArguments().getInt("reviewer_id");
        isScanEnabled = getArguments().getBoolean("is_scan_enable");
        isReviewReq = getArguments().getBoolean("review_req");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Falls back to the host only when no listener came through the constructor, as after
        // recreation with the empty constructor.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerDeliveryType.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Relies on onCreateView having already stored strStatus and the flags.
        callBlockService();

    }

    // Builds the actions offered for the permit's current status and enabled sub-modules.
    private void callBlockService() {
        List<MainResponse> AllModuleList;
        Gson gson = new Gson();
        // Status matching ignores case. If the stored module list is absent, Gson returns null for
        // the empty default, and it is then treated as an empty list.
        AllModuleList = gson.fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL,
                ""), new TypeToken<List<MainResponse>>() {
        }.getType());
        if (AllModuleList == null) {
            AllModuleList = new ArrayList<>();
        }
        // Rows appear in the order the branches below add them; a status matching no branch leaves
        // the list empty and the sheet shows no actions.
        ArrayList<BlockModel> arrayList = new ArrayList<>();
        // Each of these statuses maps to one next step: Requested gives Approve, Issued Permit
        // gives Validate, Prepared gives Issue Permit, Approved gives Prepare. The row's other
        // string is the configured button name, or empty when none matches.
        if (strStatus.equalsIgnoreCase("Requested")) {
            BlockModel blockModel = new BlockModel(1, "Approve",
                    WorkPermitUtils.getConfigureButtonStatus("Approved"));
            arrayList.add(blockModel);
        } else if (strStatus.equalsIgnoreCase("Issued Permit")) {
            BlockModel blockModel = new BlockModel(4, "Validate",
                    WorkPermitUtils.getConfigureButtonStatus("Validated"));

            arrayList.add(blockModel);
        } else if (strStatus.equalsIgnoreCase("Work In Progress") || strStatus.equalsIgnoreCase("Validated") || strStatus.equalsIgnoreCase("done")) {
            // Review is offered only while work is in progress and review_req is true, and it is
            // always first. Example: Work In Progress, review_req true, sub-modules cancel then
            // onhold gives Review, Cancel, On Hold.
            if (strStatus.equalsIgnoreCase("Work In Progress") && isReviewReq) {
                BlockModel blockModel = new BlockModel(4, "Review",
                        "Review");
                arrayList.add(blockModel);
            }
            // Every module named Work Permit is scanned, so a repeated module or sub-module id
            // adds the same row more than once.
            for (int j = 0; j < AllModuleList.size(); j++) {
                if (AllModuleList.get(j).getStrModuleName().equalsIgnoreCase("Work Permit")) {
                    for (int k = 0; k < AllModuleList.get(j).getSubModulesList().size(); k++) {
                        // Cancel and On Hold come out in the order their sub-modules appear in the
                        // stored list, not in a fixed order.
                        if (AllModuleList.get(j).getSubModulesList().get(k).id.equalsIgnoreCase("wp_workpermit_cancel")) {
                            BlockModel blockModel = new BlockModel(4, "Cancel",
                                    WorkPermitUtils.getConfigureButtonStatus("Cancel"));

                            arrayList.add(blockModel);
                        }
                        if (AllModuleList.get(j).getSubModulesList().get(k).id.equalsIgnoreCase("wp_workpermit_onhold")) {
                            BlockModel blockModel = new BlockModel(4, "On Hold",
                                    WorkPermitUtils.getConfigureButtonStatus("On Hold"));

                            arrayList.add(blockModel);
                        }
                    }
                }
            }
        } else if (strStatus.equalsIgnoreCase("Prepared")) {
            BlockModel blockModel = new BlockModel(5, "Issue Permit",
                    WorkPermitUtils.getConfigureButtonStatus("Issued Permit"));
            arrayList.add(blockModel);
        } else if (strStatus.equalsIgnoreCase("Approved")) {
            BlockModel blockModel = new BlockModel(6, "Prepare",
                    WorkPermitUtils.getConfigureButtonStatus("Prepared"));
            arrayList.add(blockModel);
        } else if (strStatus.equalsIgnoreCase("On Hold")) {
            // An on-hold permit offers only Resume, and only when the wp_workpermit_resume
            // sub-module is enabled; otherwise the sheet is empty.
            for (int j = 0; j < AllModuleList.size(); j++) {
                if (AllModuleList.get(j).getStrModuleName().equalsIgnoreCase("Work Permit")) {
                    for (int k = 0; k < AllModuleList.get(j).getSubModulesList().size(); k++) {
                        if (AllModuleList.get(j).getSubModulesList().get(k).id.equalsIgnoreCase("wp_workpermit_resume")) {
                            BlockModel blockModel = new BlockModel(4, "Resume",
                                    "Resume");

                            arrayList.add(blockModel);
                        }
                    }
                }
            }
        }

        // Both of the adapter's item lists start as this same list object.
        BlockDetailsAdapter abc = new BlockDetailsAdapter(arrayList);
        recyclerView.setAdapter(abc);
    }


    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Objects.requireNonNull throws if the fragment has no dialog at this point.
        final Dialog d = getDialog();
        // The sheet container is looked up and changed only once the dialog is shown.
        Objects.requireNonNull(d).setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog)
                        .findViewById(com.telvavan.R.id.design_bottom_sheet);
                if (bottomSheet == null)
                    return;

                // With the default sheet background removed and the root layout made transparent
                // in onCreateView, the list is drawn without the standard sheet backdrop.
                bottomSheet.setBackground(null);

            }
        });

    }

    /**
     * Either implemented by the host or passed to the constructor; it receives the row the user
     * tapped.
     */
    public interface ItemClickListenerDeliveryType {
        void onItemClickDelivery(BlockModel model);
    }

    /**
     * Shows BlockModel rows as text and can narrow them by display name through getFilter.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        /**
         * mItems is what gets shown and clicked. mFilteredItems keeps the full list so that an
         * empty query can restore it.
         */
        private ArrayList<BlockModel> mItems, mFilteredItems;

        public BlockDetailsAdapter(ArrayList<BlockModel> tankerResponseModels) {
            this.mItems = tankerResponseModels;
            mFilteredItems = tankerResponseModels;
        }

        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BlockDetailsAdapter.ViewHolder(SharedHelpers.inflate(parent, R.layout.language_sheet_item_v2, parent, false));

        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The label is the model's code, which setData also uses to recognise the Review row.
            holder.setData(mItems.get(position).getCode());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public Filter getFilter() {
            // A new Filter is made on each call. performFiltering already replaces mItems, and
            // publishResults sets it again and refreshes the rows.
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();
                    String query = charSequence.toString();
                    // An empty query restores the full list. Otherwise a row is kept when its
                    // display name contains the query in any case, e.g. "hold" keeps a row named
                    // "On Hold".
                    if (query.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList = new ArrayList<>();
                        for (BlockModel cats : mFilteredItems) {
                            if (cats.getStrDisplayname().toLowerCase().contains(query.toLowerCase())) {

                                filteredList.add(cats);
                            }
                        }
                        mItems = filteredList;
                    }
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;
            String item;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = itemView.findViewById(R.id.textView);
            }

            @Override
            public void onClick(View view) {
                // Without a listener a tap does nothing at all, not even closing the sheet.
                if (mListener != null) {
                    int pos = getAdapterPosition();
                    // A tap on a row that has no adapter position, such as during an update, is
                    // ignored.
                    if (pos == RecyclerView.NO_POSITION) return;
                    final BlockModel modelBlock = mItems.get(pos);
                    // A Review row is forwarded only when the saved employee id equals
                    // reviewer_id. If neither is set, both are 0 and match. The sheet closes
                    // either way.
                    if (item.equalsIgnoreCase("Review")) {
                        if ((int) ApplicationSettings.read(Utils.EMPLOYEEID, 0) == ReviwerId) {
                            mListener.onItemClickDelivery(modelBlock);
                        }
                    } else {
                        mListener.onItemClickDelivery(modelBlock);
                    }

                    dismiss();

                }
            }


            /**
             * Stores the code for onClick. For Review only, it colours the text by whether the
             * current employee is the reviewer; other rows keep the layout's colour.
             */
            public void setData(String strCode) {
                item = strCode;
                if (item.equalsIgnoreCase("Review")) {
                    if ((int) ApplicationSettings.read(Utils.EMPLOYEEID, 0) == ReviwerId) {
                        textView.setTextColor(getContext().getResources().getColor(R.color.colorDashboardApps));
                    } else {
                        textView.setTextColor(getContext().getResources().getColor(R.color.colorButtonBackTextColor));
                    }
                }
                textView.setText(item);
            }

        }
    }


}
