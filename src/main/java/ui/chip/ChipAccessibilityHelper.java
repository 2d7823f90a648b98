/*
 * Presents a chip to accessibility services as virtual views: id 0 for the chip body and id 1 for
 * its close icon. collectVirtualViews lists which ids exist, and populateNode fills each node with
 * a description and bounds, adding a click action and enabled state for the close icon.
 */
package ui.chip;

import accessibility.NodeAction;
import accessibility.NodeInfoWrapper;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;
import com.hsensefm.live.R;

import customview.VirtualViewHelper;

import java.util.ArrayList;

public final class ChipAccessibilityHelper extends VirtualViewHelper {

  public final Chip chip;

  public ChipAccessibilityHelper(Chip chip, Chip chip2) {
    super(chip2);
    this.chip = chip;
  }

  @Override
  public final void collectVirtualViews(ArrayList list) {
    // Id 0 is added first and unconditionally, so the chip body is always listed.
    list.add(0);
    Chip chip = this.chip;
    // The close icon is a separate virtual view only while it is shown and has a listener.
    if (chip.c() && chip.t != null && chip.t.closeIconVisible) {
      if (chip.w != null) {
        list.add(1);
      }
    }
  }

  @Override
  public final void populateNode(int virtualViewId, NodeInfoWrapper node) {
    CharSequence closeIconContentDescription;
    Rect rect;
    AccessibilityNodeInfo accessibilityNodeInfo = node.info;
    // Every id other than 1 gets an empty description and the fixed Chip.M rect as bounds.
    if (virtualViewId != 1) {
      accessibilityNodeInfo.setContentDescription("");
      rect = Chip.M;
      accessibilityNodeInfo.setBoundsInParent(rect);
      return;
    }
    Chip chip = this.chip;
    closeIconContentDescription = chip.getCloseIconContentDescription();
    if (closeIconContentDescription != null) {
      accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
    } else {
      CharSequence text = chip.getText();
      Context context = chip.getContext();
      Object[] objArr = new Object[1];
      // A null or empty chip text is formatted as "", and the result is trimmed so the blank
      // leaves no stray spaces.
      if (TextUtils.isEmpty(text)) {
        text = "";
      }
      objArr[0] = text;
      accessibilityNodeInfo.setContentDescription(context.getString(R.string.mtrl_chip_close_icon_content_description, objArr).trim());
    }
    accessibilityNodeInfo.setBoundsInParent(Chip.a(chip));
    node.addAction(NodeAction.CLICK);
    accessibilityNodeInfo.setEnabled(chip.isEnabled());
  }
}
