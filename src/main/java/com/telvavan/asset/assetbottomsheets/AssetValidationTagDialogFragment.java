/*
 * A bottom sheet offers two actions: scanning a new tag, which closes the sheet and tells the
 * listener, or closing the sheet with no callback. The listener comes from the constructor or,
 * after recreation, from the host in onAttach, and it is cleared when the fragment detaches. The
 * sheet container's background is removed when the dialog is shown, so the layout's own
 * transparent root stays visible.
 */
package com.telvavan.asset.assetbottomsheets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;

import java.util.Objects;

public class AssetValidationTagDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    /**
     * After recreation this is taken again from the host in onAttach, and it is set to null on
     * detach, so the click below only notifies it when it is set.
     */
    private ItemClickListenerNewTagValidation mListener;

    public AssetValidationTagDialogFragment() {
    }

    /**
     * The listener given here is kept, and onAttach does not replace it.
     */
    public AssetValidationTagDialogFragment(ItemClickListenerNewTagValidation listener) {

        mListener = listener;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bottomsheet_asset_validation, container, false);
        LinearLayout layoutContainerStatusTanker = v.findViewById(R.id.coordinatorLayout_tanker_list);
        // The root is made transparent so that, together with the cleared sheet background, only
        // the inner views draw.
        layoutContainerStatusTanker.setBackgroundColor(Color.TRANSPARENT);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // Used only when no listener came through the constructor, which is the case after the
            // system recreates the fragment.
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerNewTagValidation.class);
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

        TextView txtNewTagScan = (TextView) view.findViewById(R.id.txt_scan_new_tag);
        txtNewTagScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed first, and the listener is called afterwards in the same
                // click.
                dismiss();
                if (mListener != null) {
                    mListener.onItemClickNewTagValidation();
                }
            }
        });
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_validation_tag_dialog_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing gives the listener no callback.
                dismiss();
            }
        });
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The show listener is needed because the sheet container is looked up only once the
        // dialog is showing; if it is not found, nothing changes.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(com.telvavan.R.id.design_bottom_sheet);
                if (bottomSheet == null) {
                    return;
                }
                bottomSheet.setBackground(null); //transparent
            }
        });
    }

    public interface ItemClickListenerNewTagValidation {
        void onItemClickNewTagValidation();
    }
}
