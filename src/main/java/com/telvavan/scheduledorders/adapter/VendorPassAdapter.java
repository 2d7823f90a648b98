/*
 * Lists visitor passes in a RecyclerView and opens a full-width dialog with one pass's details and
 * a QR code. Rows bind name, planned times and approval status from a list the adapter shares with
 * its caller. Tapping a row calls showAlertDialog with the row position, which reads the same
 * list, and qrcodeGen sizes the QR bitmap from the screen. A delete icon, shown only for the
 * vendor role, forwards the row's model to the listener, and the adapter leaves removal and
 * refresh to that listener.
 */
package com.telvavan.scheduledorders.adapter;

import com.google.zxing.WriterException;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.scheduledorders.model.VisitorPassModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import qrcode.QrBitmapBuilder;


import java.util.ArrayList;
import java.util.Objects;

public class VendorPassAdapter extends RecyclerView.Adapter<VendorPassAdapter.Holder> {
    private Context mContext;
    /**
     * Held by reference, not copied. Whoever adds or removes items must also notify this adapter,
     * since getItemCount and every click read this list directly.
     */
    private ArrayList<VisitorPassModel> visitorPassModelArrayList;
    VendorPassAdapter.OnVendorClickListener mListener;
    /**
     * Implemented by the caller. onDeleteListener receives the tapped pass model and is the only
     * way a delete leaves this adapter.
     */
    public static interface OnVendorClickListener
    {
        void onDeleteListener(VisitorPassModel visitorPassModel);


    }
    public class Holder extends RecyclerView.ViewHolder {
        private TextView txtVisitorName,txtPlannedIn,txtPlannedOut,txtPassStatus;
        private ImageView imgDelete;
        public Holder(@NonNull View itemView) {
            super(itemView);
            txtVisitorName=itemView.findViewById(R.id.txt_visitor_name);
            txtPlannedIn=itemView.findViewById(R.id.txt_palannedin);
            txtPlannedOut=itemView.findViewById(R.id.txt_plannedout);
            txtPassStatus=itemView.findViewById(R.id.txt_pass_status);
            imgDelete=itemView.findViewById(R.id.img_delete);
            // The role is read from settings once per holder, at creation, so a later role change
            // only reaches holders created afterwards. Matching ignores case, so "Vendor" also
            // shows the icon.
            String roleName=ApplicationSettings.read(Utils.VENDOR_ROLE,"");
            if (roleName.equalsIgnoreCase("vendor")){
                imgDelete.setVisibility(View.VISIBLE);
            }else{
                imgDelete.setVisibility(View.GONE);
            }


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION when the row was removed or the data
                    // changed before layout; the list lookup would then fail with index -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // A pass whose status is "To Approve", in any letter case, opens nothing;
                    // every other status opens the detail dialog.
                    if (!visitorPassModelArrayList.get(getAdapterPosition()).getStrApprovalStatus().equalsIgnoreCase("To Approve")) {
                        showAlertDialog(mContext, getAdapterPosition());
                    }
                }
            });
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mListener.onDeleteListener(visitorPassModelArrayList.get(getAdapterPosition()));

                }
            });
        }
    }

    public VendorPassAdapter(Context mContext, ArrayList<VisitorPassModel> visitorPassModelArrayList,OnVendorClickListener listener) {
        this.mContext = mContext;
        this.visitorPassModelArrayList = visitorPassModelArrayList;
        mListener=listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(mContext).inflate(R.layout.vendor_pass_item,parent,false);
        return new VendorPassAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final VisitorPassModel visitorPassModel=visitorPassModelArrayList.get(position);
        holder.txtVisitorName.setText(visitorPassModel.getStrVendorname());
        holder.txtPlannedIn.setText(Utils.getTankerConvertedDateFormat(visitorPassModel.getStrPlannedIn()));
        holder.txtPlannedOut.setText(Utils.getTankerConvertedDateFormat(visitorPassModel.getStrPlannedOut()));
        holder.txtPassStatus.setText(visitorPassModel.getStrApprovalStatus());
    }

    @Override
    public int getItemCount() {
        return visitorPassModelArrayList.size();
    }

    /**
     * Renders the given text as a square QR bitmap. If encoding throws WriterException, it only
     * logs the error and returns null.
     */
    private Bitmap qrcodeGen(String strValueEncrypt)
    {
        Display display = ((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        // QR code side is three quarters of the shorter screen edge
        int size = (p.x < p.y ? p.x : p.y)*3/4;
        QrBitmapBuilder qrBitmapBuilder = new QrBitmapBuilder(strValueEncrypt, size);
        Bitmap bitmap = null;
        try {
            bitmap = qrBitmapBuilder.render();
        } catch (WriterException e) {
            Log.v("TAG",e.toString());
        }
        return bitmap;
    }

    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(Context mContext, int isPosition) {
        try {
            int backgroundGreen = android.R.color.transparent;
            final Dialog alertDialog;
            alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.vendor_pass_dailogbox);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(backgroundGreen);
            // Copies the dialog window's current attributes and overrides only the size, so the
            // dialog spans the screen width and wraps its content height. These attributes are
            // applied after show().
            LayoutParams layoutParams = new LayoutParams();
            layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(layoutParams);
            final ImageView imageView=alertDialog.findViewById(R.id.visitor_image);
            // The image field holds Base64 text, and both empty and the literal "false" mean no
            // picture, leaving the layout's default image. If the bytes are not a valid image,
            // decodeByteArray yields null and the view shows nothing.
            if (!visitorPassModelArrayList.get(isPosition).getStrImage().equalsIgnoreCase("") && !visitorPassModelArrayList.get(isPosition).getStrImage().equalsIgnoreCase("false")){
                byte[] imageAsBytes = Base64.decode(visitorPassModelArrayList.get(isPosition).getStrImage(), Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));

            }

            ((TextView) alertDialog.findViewById(R.id.visitor_id)).setText(visitorPassModelArrayList.get(isPosition).getStrDisplayName());
            ((TextView) alertDialog.findViewById(R.id.issued_on)).setText(Utils.getTankerConvertedDateFormat(visitorPassModelArrayList.get(isPosition).getStrCreatedDate()));
            ((TextView) alertDialog.findViewById(R.id.visitor)).setText(visitorPassModelArrayList.get(isPosition).getStrVendorname());
            ((TextView) alertDialog.findViewById(R.id.phone)).setText(visitorPassModelArrayList.get(isPosition).getStrPhone());
            ((TextView) alertDialog.findViewById(R.id.gmail)).setText(visitorPassModelArrayList.get(isPosition).getStrEmail());
            ((TextView) alertDialog.findViewById(R.id.id_Proof)).setText(visitorPassModelArrayList.get(isPosition).getStrIdProof());
            ((TextView) alertDialog.findViewById(R.id.planned_in)).setText(Utils.getTankerConvertedDateFormat(visitorPassModelArrayList.get(isPosition).getStrPlannedIn()));
            ((TextView) alertDialog.findViewById(R.id.planned_out)).setText(Utils.getTankerConvertedDateFormat(visitorPassModelArrayList.get(isPosition).getStrPlannedOut()));
            ((TextView) alertDialog.findViewById(R.id.space)).setText(visitorPassModelArrayList.get(isPosition).getStrLocation());
            ((TextView) alertDialog.findViewById(R.id.pupose)).setText(visitorPassModelArrayList.get(isPosition).getStrPurpose());
            ((ImageView) alertDialog.findViewById(R.id.qrcode_image)).setImageBitmap(qrcodeGen(visitorPassModelArrayList.get(isPosition).getStrDisplayName()));

            final Button buttonOk = alertDialog.findViewById(R.id.buttonAOK);
            buttonOk.setVisibility(View.VISIBLE);
            // Dismissal runs right after the fade-out starts and does not wait for the animation
            // to end.
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Animation alertAnimationFadeOut = AnimationUtils.loadAnimation(mContext, R.anim.alert_animation_fade_out_v2);
                    buttonOk.startAnimation(alertAnimationFadeOut);
                    alertDialog.dismiss();
                }
            });



            // Back presses and outside touches no longer close the dialog, so the OK button is the
            // only way out.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError ignored) {
            // An OutOfMemoryError from decoding the photo or rendering the QR bitmap is swallowed
            // here and a garbage collection is requested. Any setup steps after the failing one
            // are skipped.
            System.gc();
        }
    }

}
