/*
 * Static helpers that each build a no-title, wrap-content, non-cancellable dialog from a layout,
 * set its message, and close it on OK. They differ in layout and in what OK does next.
 * showAlertDialog can follow OK with a GPS enable request or a jump to the home screen.
 * showDialogValidationMsg picks its title from a flag. Each helper catches only OutOfMemoryError,
 * so other runtime exceptions reach the caller.
 */
package com.telvavan.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.telvavan.R;

import java.util.Objects;

public class LoginAlertDialog {

    /**
     * strType decides what OK does after dismissing, compared case-insensitively. "GPS" asks
     * GpsUtils to turn GPS on and "Storage" leaves for the home screen, while any other value just
     * closes the dialog. mActivity is used only in the "Storage" case, where it is finished.
     */
    @SuppressLint("ResourceAsColor")
    public static void showAlertDialog(Context mContext, String strMessage, final String strType, final Activity mActivity) {
        try {
            final Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_v2);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());
            wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The size attributes are set after this first show(), and show() is called again
            // after the click listener is attached.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(wmlp);

            TextView txtMsg = alertDialog.findViewById(R.id.textViewAMessage);
            txtMsg.setText(strMessage);


            final Button aOK = alertDialog.findViewById(R.id.buttonAOK);
            aOK.setVisibility(View.VISIBLE);

            aOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The fade-out starts on the button, but the dialog is dismissed right away,
                    // in the same click.
                    Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.alert_animation_fade_out_v2);
                    aOK.startAnimation(myAnim);

                    alertDialog.dismiss();
                    if (strType.equalsIgnoreCase("GPS"))
                        new GpsUtils(mContext).turnGPSOn(new GpsUtils.onGpsListener() {
                            @Override
                            public void gpsStatus(boolean isGPSEnable) {

                            }
                        });

                    else if (strType.equalsIgnoreCase("Storage")) {
                        // Opens the launcher home screen and finishes the given activity, leaving
                        // the app's current screen.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(startMain);
                        mActivity.finish();
                    }

                }
            });
            // Without this, back or an outside tap could close the dialog and skip the OK action.
            alertDialog.setCancelable(false);
            alertDialog.show();


        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    @SuppressLint("ResourceAsColor")
    public static void showAlertDialogLoginValidation(Context mContext, String strMessage) {
        try {
            final Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_v2);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());
            wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(wmlp);

            TextView txtMsg = alertDialog.findViewById(R.id.textViewAMessage);
            txtMsg.setText(strMessage);


            final Button btnOK = alertDialog.findViewById(R.id.buttonAOK);
            btnOK.setVisibility(View.VISIBLE);

            btnOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();


        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    @SuppressLint("ResourceAsColor")
    public static void showDialogValidationMsg(Context mContext, String strMessage, boolean QA) {
        try {
            final Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_validation_msg);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());
            wmlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(wmlp);

            TextView txtMsg = alertDialog.findViewById(R.id.textViewAMessage);
            txtMsg.setText(strMessage);


            final Button btnOK = alertDialog.findViewById(R.id.buttonAOK);
            TextView tvTitle = alertDialog.findViewById(R.id.textViewTitle);
            tvTitle.setText(QA ? "Login Failed!" : "Invalid Account ID!");
            btnOK.setVisibility(View.VISIBLE);


            btnOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();


        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }


}
