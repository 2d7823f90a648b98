/*
 * Offers the next actions for one gate pass as a choice sheet and reports the picked action to a
 * listener. rows() reads the status, type and configured button texts from the fragment arguments
 * and builds BlockModel rows, partly through buttonModel. onRowPicked passes the pick on and
 * closes the sheet. The listener comes from the constructor or, failing that, is resolved from the
 * host in onAttach, and onDetach clears it again.
 */
package com.telvavan.gatepass.bottomsheetdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;
import com.telvavan.vms.vmsbottomsheet.ChoiceSheetFragment;

import java.util.ArrayList;

/**
 * The operations a gate pass offers in its state: Created → approve or reject, Approved → exit,
 * Exited (returnable) → return, Returned → approve or reject the return. Configured button texts
 * replace the default names (the id is then 1, else 0). The pick goes to the listener.
 */
public class GatePassOperationDialogFragment extends ChoiceSheetFragment {

    /**
     * Null between onDetach and the next onAttach; while it is null, picks are ignored.
     */
    private onInventoryOperationClickListener mListener;

    public GatePassOperationDialogFragment() {
    }

    public GatePassOperationDialogFragment(onInventoryOperationClickListener mListener) {
        this.mListener = mListener;
    }

    /** The sheet keeps the layout's own background. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_select_issue_type, container, false);
    }

    @Override
    protected ArrayList<BlockModel> rows() {
        // Arguments must be set before the sheet is shown. Status and type compare
        // case-insensitively; any other status, or Exited with a type other than Returnable,
        // yields an empty list.
        String status = getArguments().getString("status", "");
        String type = getArguments().getString("type", "");
        ArrayList<BlockModel> list = new ArrayList<>();
        if (status.equalsIgnoreCase("Created")) {
            list.add(buttonModel(getArguments().getString("btn_name", ""), "Approve", "Approved"));
            list.add(buttonModel(getArguments().getString("btn_reject_text", ""), "Reject", "Rejected"));
        } else if (status.equalsIgnoreCase("Approved")) {
            list.add(new BlockModel(0, "Exit", "Exit", "Exit"));
        } else if (status.equalsIgnoreCase("Exited") && type.equalsIgnoreCase("Returnable")) {
            list.add(new BlockModel(0, "Return", "Return", "Returned"));
        } else if (status.equalsIgnoreCase("Returned")) {
            list.add(buttonModel(getArguments().getString("btn_rec_name", ""), "Return Approved", "Return Approved"));
            // No default reject row is offered after a return: the row appears only when a text is
            // configured, and it then always carries id 1.
            if (!getArguments().getString("btn_reject_return_text", "").equalsIgnoreCase("")) {
                list.add(new BlockModel(1, getArguments().getString("btn_reject_return_text"), "Reject", "Rejected"));
            }
        }
        return list;
    }

    private BlockModel buttonModel(String strConfigured, String strDefault, String strMessage) {
        // Example: an empty btn_name with default Approve gives (0, Approve, Approve, Approved). A
        // configured text such as Sign off gives (1, Sign off, Approve, Approved), so only the
        // second value changes and the default and message stay.
        if (strConfigured == null || strConfigured.equalsIgnoreCase("")) {
            return new BlockModel(0, strDefault, strDefault, strMessage);
        }
        return new BlockModel(1, strConfigured, strDefault, strMessage);
    }

    @Override
    protected void onRowPicked(BlockModel model) {
        // Without a listener the pick is dropped and the sheet stays open.
        if (mListener != null) {
            mListener.onOperationClicked(model);
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to the constructor wins; otherwise CommonHelper.hostListener looks one
        // up each time the sheet attaches, because onDetach clears it.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, onInventoryOperationClickListener.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface onInventoryOperationClickListener {
        void onOperationClicked(BlockModel operationModel);
    }
}
