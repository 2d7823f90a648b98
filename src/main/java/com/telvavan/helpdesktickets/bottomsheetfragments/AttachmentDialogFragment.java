/*
 * Shows a bottom sheet with two choices, reports the tapped one as the string "Gallery" or
 * "Camera" to an ItemClickListener, and then closes. The listener comes from the constructor. When
 * none was passed, onAttach gets one from CommonHelper.hostListener, and onDetach clears it.
 * onCreateView inflates the layout and makes its root transparent. onViewCreated wires both rows
 * to onClick, and the show listener set in setupDialog strips the sheet container's background.
 */
package com.telvavan.helpdesktickets.bottomsheetfragments;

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
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;

public class AttachmentDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {


    public interface ItemClickListener{
        public void onItemClick(String strSelect);

    }
    /**
     * Set by the one-argument constructor or in onAttach; null again after onDetach.
     */
    private ItemClickListener mListener;
    LinearLayout layoutBackground;


    public static final String TAG = "ActionBottomDialog";

    public AttachmentDialogFragment(){
    }

    public AttachmentDialogFragment(ItemClickListener mListener){

        this.mListener=mListener;
    }


    @Override
    public void onClick(View v) {

        // Without a listener, any tap only closes the sheet.
        if (mListener == null) {
            dismiss();
            return;
        }
        // A click on a view with any other id is ignored and leaves the sheet open.
        switch (v.getId()) {

            case R.id.ll_select_from_galary: {

                mListener.onItemClick("Gallery");
                dismiss();

            }
            break;

            case R.id.ll_select_from_cemera: {

                mListener.onItemClick("Camera");
                dismiss();

            }
            break;


        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_create_helpdesk_v2,container,false);

        // Only the layout root is made transparent here; the sheet container's own background is
        // removed when the dialog shows, in setupDialog.
        layoutBackground = (LinearLayout)view.findViewById(R.id.coordinatorLayout_raise_ticket);
        layoutBackground.setBackgroundColor(Color.TRANSPARENT);
        return view;

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The lookup runs only when the constructor gave no listener, so an explicit listener
        // takes precedence over the host.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickListener.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, any later click reaches the null branch in onClick and only dismisses.
        mListener = null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LinearLayout llCamera = (LinearLayout)view.findViewById(R.id.ll_select_from_cemera);
        LinearLayout llGallary = (LinearLayout)view.findViewById(R.id.ll_select_from_galary);

        llCamera.setOnClickListener(this);
        llGallary.setOnClickListener(this);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);


        // The container is looked up when the dialog is shown rather than here. If no
        // design_bottom_sheet view is found, the callback leaves everything unchanged.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.telvavan.R.id.design_bottom_sheet);

                if (bottomSheet == null) {
                    return;
                }

                bottomSheet.setBackground(null);
            }
        });
    }


}
