/*
 * Offers two fixed visitor types, Visitor with id 1 and Vendor with id 2, and sends the tapped
 * one's BlockModel to the listener before closing. The listener comes from the constructor or, if
 * none was given, from CommonHelper.hostListener on attach.
 */
package com.telvavan.vms.vmsbottomsheet;

import android.content.Context;

import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;

import java.util.ArrayList;

/**
 * Bottom sheet listing the visitor types a request can have. The chosen row goes to the listener.
 */
public class VisitorTypeDialogFragment extends ChoiceSheetFragment {
    private ItemClickListenerSelectedVisitorType mListener;

    public VisitorTypeDialogFragment() {
    }

    public VisitorTypeDialogFragment(ItemClickListenerSelectedVisitorType listener) {
        this.mListener = listener;
    }

    @Override
    protected ArrayList<BlockModel> rows() {
        ArrayList<BlockModel> rows = new ArrayList<>();
        rows.add(new BlockModel(1, "Visitor"));
        rows.add(new BlockModel(2, "Vendor"));
        return rows;
    }

    @Override
    protected void onRowPicked(BlockModel model) {
        // Closing only after delivery means a sheet without a listener ignores taps and stays on
        // screen.
        if (mListener != null) {
            mListener.onItemClickVisitorType(model);
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerSelectedVisitorType.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so after a re-attach the listener comes from the host even if the
        // constructor had given one.
        mListener = null;
    }

    public interface ItemClickListenerSelectedVisitorType {
        void onItemClickVisitorType(BlockModel model);
    }
}
