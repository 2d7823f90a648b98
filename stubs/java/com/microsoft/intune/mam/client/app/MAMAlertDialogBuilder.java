// Stand-in for Intune MAM's MAMAlertDialogBuilder (Intune App SDK, not served): the plain
// android.app.AlertDialog.Builder.
package com.microsoft.intune.mam.client.app;

import android.app.AlertDialog;
import android.content.Context;

public class MAMAlertDialogBuilder extends AlertDialog.Builder {

    public MAMAlertDialogBuilder(Context context) {
        super(context);
    }
}
