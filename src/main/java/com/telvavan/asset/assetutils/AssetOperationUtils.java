/*
 * Builds and shows two full-width, untitled confirmation dialogs, one for moving an asset and one
 * for replacing it, and reports the user's choice through the ItemClickDialogOption callbacks. A
 * caller first constructs an instance to store its listener in the shared static field, then calls
 * either static show method. Each show method copies that listener when it builds its dialog. A
 * boolean flag picks between two forms: a confirm form with continue and cancel buttons, and a
 * notice form that hides them and shows a single OK button. Exceptions and out-of-memory errors
 * while building are swallowed, so the caller gets no callback and no error.
 */
package com.telvavan.asset.assetutils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvavan.R;

import java.util.Objects;

public class AssetOperationUtils {
    /**
     * Static, so each constructor call replaces the listener for all dialogs built after it. Each
     * dialog keeps the listener that was set when it was built. If none was set, its clicks only
     * dismiss it.
     */
    static ItemClickDialogOption mListener;

    /**
     * Only writes the argument into the static field, so the instance itself carries no state.
     * Passing null clears the listener for dialogs built afterwards.
     */
    public AssetOperationUtils(ItemClickDialogOption mListener) {
        AssetOperationUtils.mListener = mListener;
    }

    /**
     * With isFromAlert true, continue dismisses the dialog and calls onItemDialogMoveClick with
     * intLocationId and strMoveLocationName. Cancel and close dismiss with no callback. With
     * false, the same texts are filled but only OK and the close icon remain, and OK calls
     * onItemReplaceClickOk, not the move callback. For example, showMoveAlertDialog(ctx, false,
     * ...) followed by a tap on OK ends in onItemReplaceClickOk().
     */
    @SuppressLint("ResourceAsColor")
    public static void showMoveAlertDialog(Context context, boolean isFromAlert, String ItemName, String strAssetSequence, String currentLocationName, String strMoveLocationName, String strMessage, final int intLocationId) {

        try {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_asset_move);
            // Copied into a final local so the click handlers keep this listener even if a later
            // constructor call replaces the static field while the dialog is open.
            final ItemClickDialogOption listener = mListener;
            // requireNonNull throws if the dialog has no window. The catch below takes that
            // exception, so nothing is shown and no callback fires.
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            // Starts from the window's current attributes and overrides only the size: full parent
            // width, and height wrapped to the content.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The window appears here and then gets the new size. The texts and handlers set below
            // take effect while it is already on screen.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);

            // A lookup returns null if the layout lacks that id. The first use of a null view then
            // throws into the catch, leaving the already shown dialog partly filled.
            TextView txt_asset_operation_title = alertDialog.findViewById(R.id.txt_asset_operation_title);
            TextView txt_asset_operation_name = alertDialog.findViewById(R.id.txt_asset_operation_name);
            TextView txt_asset_operation_seq = alertDialog.findViewById(R.id.txt_asset_operation_seq);
            TextView txt_new_asset_operation_name = alertDialog.findViewById(R.id.txt_new_asset_operation_name);
            TextView txt_new_asset_operation_seq = alertDialog.findViewById(R.id.txt_new_asset_operation_seq);
            TextView txt_asset_operation_message = alertDialog.findViewById(R.id.txt_asset_operation_message);
            TextView txt_asset_current_location_name = alertDialog.findViewById(R.id.txt_asset_current_location_name);
            TextView txt_move_location_name = alertDialog.findViewById(R.id.txt_move_location_name);
            final Button btn_asset_operation_cancel = alertDialog.findViewById(R.id.btn_asset_operation_cancel);
            final Button btn_asset_operation = alertDialog.findViewById(R.id.btn_asset_operation);
            final Button btn_asset_ok_operation = alertDialog.findViewById(R.id.btn_asset_ok_operation);
            ImageView img_dialog_close = alertDialog.findViewById(R.id.img_dialog_close);
            LinearLayout layout_replace_content = alertDialog.findViewById(R.id.layout_replace_content);

            // Both branches fill the same texts, including the current and target location names.
            // The false branch also hides the continue and cancel buttons and the replace content
            // block, and reveals the OK button.
            if (isFromAlert) {
                txt_asset_operation_title.setText(context.getResources().getString(R.string.aop_move_title));
                txt_asset_operation_name.setText(ItemName);
                txt_asset_operation_seq.setText(strAssetSequence);
                txt_new_asset_operation_seq.setText(strAssetSequence);
                txt_new_asset_operation_name.setText(ItemName);
                txt_asset_operation_message.setText(strMessage);
                btn_asset_operation.setText(context.getResources().getString(R.string.aop_btn_continue));
                txt_asset_current_location_name.setText(currentLocationName);
                txt_move_location_name.setText(strMoveLocationName);
            } else {
                btn_asset_operation.setVisibility(View.GONE);
                btn_asset_operation_cancel.setVisibility(View.GONE);
                layout_replace_content.setVisibility(View.GONE);
                btn_asset_ok_operation.setVisibility(View.VISIBLE);
                txt_asset_operation_title.setText(context.getResources().getString(R.string.aop_move_title));
                txt_asset_operation_name.setText(ItemName);
                txt_asset_operation_seq.setText(strAssetSequence);
                txt_new_asset_operation_seq.setText(strAssetSequence);
                txt_new_asset_operation_name.setText(ItemName);
                txt_asset_operation_message.setText(strMessage);
                btn_asset_operation.setText(context.getResources().getString(R.string.aop_btn_continue));
                txt_asset_current_location_name.setText(currentLocationName);
                txt_move_location_name.setText(strMoveLocationName);
            }

            // Dismisses before calling back, so the listener runs with the dialog already closed.
            // With a null listener this is a plain dismiss.
            btn_asset_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (listener != null) listener.onItemDialogMoveClick(intLocationId, strMoveLocationName);
                }
            });

            // Cancel and the close icon only dismiss; neither reports anything to the listener.
            btn_asset_operation_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            // Made visible by the false branch above. It reports onItemReplaceClickOk without any
            // location.
            btn_asset_ok_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (listener != null) listener.onItemReplaceClickOk();
                }
            });

            img_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            // Stops the back key from cancelling, so the user closes the dialog through its
            // buttons or the close icon.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ignored) {

        } catch (OutOfMemoryError e) {
            // An out-of-memory error is swallowed after a garbage collection request, and the
            // caller sees a normal return.
            System.gc();
        }
    }

    /**
     * With isFromAlert true, shows the current name and strNewAssetName, both beside the same
     * strAssetSequence, and the replace button reports strNewAssetName through onItemDialogClick.
     * With false, it shows the aop_replace_title heading, the item name and the message, plus a
     * single OK that calls onItemReplaceClickOk. In that form the sequence and new name are not
     * displayed.
     */
    @SuppressLint("ResourceAsColor")
    public static void showReplaceAlertDialog(Context context, boolean isFromAlert, String ItemName, String strAssetSequence, String strNewAssetName, String strMessage) {
        try {

            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_asset_replace);
            final ItemClickDialogOption listener = mListener;
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);

            TextView txt_asset_operation_title = alertDialog.findViewById(R.id.txt_asset_operation_title);
            TextView txt_asset_operation_name = alertDialog.findViewById(R.id.txt_asset_operation_name);
            TextView txt_asset_operation_seq = alertDialog.findViewById(R.id.txt_asset_operation_seq);
            TextView txt_new_asset_operation_name = alertDialog.findViewById(R.id.txt_new_asset_operation_name);
            TextView txt_new_asset_operation_seq = alertDialog.findViewById(R.id.txt_new_asset_operation_seq);
            TextView txt_asset_operation_message = alertDialog.findViewById(R.id.txt_asset_operation_message);
            final Button btn_asset_operation_cancel = alertDialog.findViewById(R.id.btn_asset_operation_cancel);
            final Button btn_asset_operation = alertDialog.findViewById(R.id.btn_asset_operation);
            final Button btn_asset_ok_operation = alertDialog.findViewById(R.id.btn_asset_ok_operation);
            ImageView img_dialog_close = alertDialog.findViewById(R.id.img_dialog_close);
            LinearLayout layout_replace_content = alertDialog.findViewById(R.id.layout_replace_content);

            if (isFromAlert) {
                txt_asset_operation_title.setText(context.getResources().getString(R.string.aop_replace));
                txt_asset_operation_name.setText(ItemName);
                txt_asset_operation_seq.setText(strAssetSequence);
                txt_new_asset_operation_seq.setText(strAssetSequence);
                txt_new_asset_operation_name.setText(strNewAssetName);
                txt_asset_operation_message.setText(strMessage);
                btn_asset_operation.setText(context.getResources().getString(R.string.replace));
            } else {
                layout_replace_content.setVisibility(View.GONE);
                txt_asset_operation_title.setText(context.getResources().getString(R.string.aop_replace_title));
                txt_asset_operation_name.setText(ItemName);
                btn_asset_operation.setVisibility(View.GONE);
                btn_asset_operation_cancel.setVisibility(View.GONE);
                txt_asset_operation_message.setText(strMessage);
                btn_asset_ok_operation.setVisibility(View.VISIBLE);

            }
            // The name passed to the callback is the argument captured at call time, not text read
            // back from the views.
            btn_asset_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (listener != null) listener.onItemDialogClick(strNewAssetName);
                }
            });

            btn_asset_operation_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            btn_asset_ok_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (listener != null) listener.onItemReplaceClickOk();
                }
            });

            img_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ignored) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Implemented by the caller to learn which button was pressed. onItemDialogClick comes from
     * the replace button, onItemReplaceClickOk from the OK button of either dialog, and
     * onItemDialogMoveClick from the move continue button.
     */
    public interface ItemClickDialogOption {
        void onItemDialogClick(String AssetTagNumber);

        void onItemReplaceClickOk();

        void onItemDialogMoveClick(int intMoveLocationId, String strMoveLocationName);
    }
}
