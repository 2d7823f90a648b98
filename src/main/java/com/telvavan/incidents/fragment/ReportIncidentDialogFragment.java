/*
 * Shows a bottom sheet titled "REPORT AN INCIDENT" whose one button sends "close" to the host and
 * dismisses the sheet. The host context must implement ItemClickListener. onAttach checks this,
 * and onDetach clears the reference. The layout container is made transparent in onCreateView, and
 * the sheet container's own background is removed when the dialog shows, so only the layout's
 * drawn content is visible.
 */
package com.telvavan.incidents.fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvavan.R;

import java.util.Objects;


public class ReportIncidentDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    private ItemClickListener mListener;

    public interface ItemClickListener {
        void onItemClicked(String item);
    }

    public ReportIncidentDialogFragment() {
    }

    public static ReportIncidentDialogFragment newInstance() {
        return new ReportIncidentDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context without the interface fails at once with a RuntimeException, so a
        // listener is present for as long as the fragment is attached.
        if (context instanceof ItemClickListener) {
            mListener = (ItemClickListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ItemClickListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.report_incident_dialogfragment, container, false);
        LinearLayout l_lout = (LinearLayout) view.findViewById(R.id.coordinatorLayout_tanker_list);
        // Clearing this container's color, together with the sheet background removed in
        // setupDialog, lets what lies behind show through the empty areas.
        l_lout.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach stops the fragment from holding the host context past
        // its attachment.
        mListener = null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        TextView pv_title = ((TextView) view.findViewById(R.id.txt_bottom_sheet_header));
        pv_title.setText("REPORT AN INCIDENT");

        Button btn = (Button) view.findViewById(R.id.email_sign_in_button);
        // Capture button clicks
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The fixed string "close" is the only value this sheet passes to onItemClicked.
                mListener.onItemClicked("close");
                dismiss();
            }
        });

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // requireNonNull throws straight away if no dialog exists yet. The show listener runs each
        // time the dialog is shown.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The cast holds only while the dialog created by the superclass is a BottomSheetDialog.
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                // design_bottom_sheet is the Material library's id for the sheet container. If it
                // is not found, the default background stays.
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null)
                    return;
                bottomSheet.setBackground(null);
            }
        });
    }


}
