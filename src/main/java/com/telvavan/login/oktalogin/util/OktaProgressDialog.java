/*
 * Wraps a title-less Dialog holding only a ProgressBar, which the user cannot cancel. show and
 * hide do nothing when the dialog is already in the state asked for, so repeated calls are
 * harmless.
 */
package com.telvavan.login.oktalogin.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while the Okta sign-in runs.
 */
public class OktaProgressDialog {

    private final Dialog mDialog;

    public OktaProgressDialog(Context context) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(new ProgressBar(context));
        // Not cancelable, so back or an outside tap cannot hide it while sign-in runs. Only hide()
        // closes it.
        mDialog.setCancelable(false);
    }

    public void show() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hide() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
