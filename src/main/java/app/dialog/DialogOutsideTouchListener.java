/*
 * Sends touches that land outside a dialog's content area to the dialog itself, so a touch beside
 * the visible content can close it. The constructor fixes the window origin and the scaled window
 * touch slop. Each touch rebuilds the content bounds, then either lets the touch pass or sends an
 * adjusted copy to Dialog.onTouchEvent.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class DialogOutsideTouchListener implements View.OnTouchListener {

  public final Dialog dialog;
  public final int top, left, touchSlop;

  public DialogOutsideTouchListener(Dialog dialog, Rect window) {
    this.dialog = dialog;
    this.left = window.left;
    this.top = window.top;
    this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    View dialogView = v.findViewById(android.R.id.content);

    // Bounds are the window origin plus the content view's offset: window left 16 and content left
    // 24 with width 300 give x from 40 to 340.
    int left = this.left + dialogView.getLeft();
    int right = left + dialogView.getWidth();
    int top = this.top + dialogView.getTop();
    int bottom = top + dialogView.getHeight();

    if (new RectF(left, top, right, bottom).contains(event.getX(), event.getY())) {
      return false;
    } else {
      MotionEvent closeEvent = MotionEvent.obtain(event);
      if (event.getAction() == MotionEvent.ACTION_UP) {
        closeEvent.setAction(MotionEvent.ACTION_OUTSIDE);
      }
      // Before Android P the copy becomes a DOWN one pixel past the slop, for example (-9, -9) for
      // slop 8, which the dialog's own bounds check treats as outside.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        closeEvent.setAction(MotionEvent.ACTION_DOWN);
        closeEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
      }
      v.performClick();
      return dialog.onTouchEvent(closeEvent);
    }
  }
}
