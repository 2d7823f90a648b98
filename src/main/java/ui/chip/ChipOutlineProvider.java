/*
 * Supplies view outlines from four kinds of target chosen by kind: a Chip, a ShapeAppearance, a
 * ShapePathHolder, or, for any other kind, a CircleImageView.
 */
package ui.chip;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

import de.hdodenhof.circleimageview.CircleImageView;

import shape.ShapeAppearance;
import shape.ShapePath;
import shape.ShapePathHolder;

public final class ChipOutlineProvider extends ViewOutlineProvider {

  public final Object target;
  public final int kind;

  public ChipOutlineProvider(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void getOutline(View view, Outline outline) {
    switch (kind) {
      case 0:
        ChipDrawable chipDrawable = ((Chip) target).t;
        if (chipDrawable != null) {
          chipDrawable.getOutline(outline);
          return;
        } else {
          // Without a drawable the outline is made fully transparent, so it casts no shadow.
          outline.setAlpha(0.0f);
          return;
        }
      case 1:
        ShapeAppearance shapeAppearance = (ShapeAppearance) target;
        if (shapeAppearance.model != null && !shapeAppearance.bounds.isEmpty()) {
          RectF rectF = shapeAppearance.bounds;
          // The int casts truncate the float bounds, so 10.7 to 50.9 becomes 10 to 50; a null
          // model or empty bounds leaves the outline untouched.
          outline.setRoundRect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom, shapeAppearance.cornerRadius);
        }
        return;
      case 2:
        ShapePath shapePath = (ShapePathHolder) target;
        if (!shapePath.path.isEmpty()) {
          outline.setPath(shapePath.path);
          return;
        }
        return;
      default:
        CircleImageView circleImageView = (CircleImageView) target;
        if (circleImageView.I) {
          ViewOutlineProvider.BACKGROUND.getOutline(view, outline);
        } else {
          // The rect comes from roundOut of the image's bounds, and a radius of half its width
          // makes a square one a circle; a width of 40 gives radius 20.
          Rect rect = new Rect();
          circleImageView.i.roundOut(rect);
          outline.setRoundRect(rect, rect.width() / 2.0f);
        }
    }
  }
}
