/*
 * Fills the shared sheet with two fixed rows, ids 1 and 2, and forwards the tapped row's whole
 * BlockModel to a listener, then closes. The listener comes from the constructor or, failing that,
 * from CommonHelper.hostListener when the sheet attaches.
 */
package com.telvavan.vms.vmsbottomsheet;

import android.content.Context;

import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;

import java.util.ArrayList;

/**
 * Bottom sheet offering what to do with a photo already taken: view it or take it again. The chosen
 * row goes to the listener by its display name.
 */
public class ImageTypeDialogFragment extends ChoiceSheetFragment {
    private ItemClickListenerSelectedImageType mListener;

    public ImageTypeDialogFragment() {
    }

    public ImageTypeDialogFragment(ItemClickListenerSelectedImageType listener) {
        this.mListener = listener;
    }

    @Override
    protected ArrayList<BlockModel> rows() {
        ArrayList<BlockModel> rows = new ArrayList<>();
        rows.add(new BlockModel(1, "View Image"));
        rows.add(new BlockModel(2, "Retake Image"));
        return rows;
    }

    @Override
    protected void onRowPicked(BlockModel model) {
        // With no listener a tap does nothing and the sheet stays open; dismiss runs only after
        // delivery.
        if (mListener != null) {
            mListener.onItemClickImageType(model);
            dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to the constructor wins until detach; otherwise one is looked up from
        // the host on each attach.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerSelectedImageType.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface ItemClickListenerSelectedImageType {
        void onItemClickImageType(BlockModel model);
    }
}
