/*
 * Relays a chip's checked changes first to the controller behind its delegate, then to the chip's
 * own outside listener.
 */
package ui.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import support.DelegateHolder;

import widget.ChipController;
import widget.ChipDelegate;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final Chip chip;

  public ChipCheckedListener(Chip chip) {
    this.chip = chip;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    ChipDelegate chipDelegate = this.chip.y;
    if (chipDelegate != null) {
      ChipController controller = (ChipController) ((DelegateHolder) chipDelegate).target;
      // Checking calls check, unchecking calls uncheck with the controller's selectionRequired
      // flag; onCheckedStateChanged fires only when that call returns true.
      if (isChecked ? controller.check(this.chip) : controller.uncheck(this.chip, controller.selectionRequired)) {
        controller.onCheckedStateChanged();
      }
    }
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = this.chip.x;
    if (onCheckedChangeListener != null) {
      onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
    }
  }
}
