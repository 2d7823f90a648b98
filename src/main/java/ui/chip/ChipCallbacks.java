/*
 * Serves two targets chosen by kind: kind 0 holds a Chip and any other kind holds a ChipState. For
 * a Chip, a retrieved font re-applies the text and then requests layout and a redraw. For a
 * ChipState, the state is marked dirty and its referenced listener, if the reference still returns
 * one, gets onStateChanged.
 */
package ui.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import text.FontCallback;

import widget.ChipState;
import widget.StateListener;

public final class ChipCallbacks extends FontCallback {

  public final int kind;
  public final Object target;

  public ChipCallbacks(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onFontRetrievalFailed(int i) {
    switch (kind) {
      case 0:
        // Kind 0 does nothing on failure, so the chip keeps its current text.
        break;
      default:
        ChipState chipState = (ChipState) target;
        chipState.dirty = true;
        StateListener stateListener = (StateListener) chipState.listenerRef.get();
        if (stateListener != null) {
          stateListener.onStateChanged();
        }
        break;
    }
  }

  @Override
  public final void onFontRetrieved(Typeface font, boolean fontResolvedSynchronously) {
    switch (kind) {
      case 0:
        Chip chip = (Chip) target;
        ChipDrawable chip2 = chip.t;
        chip.setText(chip2.shouldDrawText ? chip2.text : chip.getText());
        chip.requestLayout();
        chip.invalidate();
        break;
      default:
        // Only an asynchronous result marks a ChipState dirty; a synchronous one returns without
        // notifying.
        if (!fontResolvedSynchronously) {
          ChipState chipState = (ChipState) target;
          chipState.dirty = true;
          StateListener stateListener = (StateListener) chipState.listenerRef.get();
          if (stateListener != null) {
            stateListener.onStateChanged();
          }
          break;
        }
        break;
    }
  }
}
