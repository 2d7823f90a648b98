/*
 * Handles swipes on rows of RecyclerviewAdapter and moves and raises only each row's
 * foregroundView. A completed swipe is forwarded to a RecyclerItemTouchHelperListener with the
 * row's adapter position. onChildDraw raises the view above its siblings and saves the old
 * elevation in a view tag. clearView reads that tag back, restores the elevation and resets
 * translation, so the two work as a pair for each gesture. Every holder passed in must be a
 * RecyclerviewAdapter.MyViewHolder, because each callback casts to it.
 */
package com.telvavan.workorders.adapter;

import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;

import androidx.core.view.ViewCompat;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    private RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // relative direction flags are mapped to absolute ones depending on the layout direction
        int dirFlags = flags & 0x303030;
        // Masked bits are cleared, then written back shifted right. In LTR both bits of each
        // masked byte shift by two (0x10 becomes 0x04, 0x20 becomes 0x08). Otherwise they swap
        // (0x10 becomes 0x08, 0x20 becomes 0x04). Bits outside the mask pass through untouched.
        if (dirFlags != 0) {
            flags &= ~dirFlags;
            if (layoutDirection == View.LAYOUT_DIRECTION_LTR) {
                flags |= dirFlags >> 2;
            } else {
                flags |= (dirFlags >> 1) & ~0x303030;
                flags |= ((dirFlags >> 1) & 0x303030) >> 2;
            }
        }

        return flags;
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Always accepts a move without reordering any adapter data.
        return true;
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read at swipe time and can be RecyclerView.NO_POSITION (-1) if the
        // adapter is mid-update.
        this.listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when a selection ends, so the cast is guarded here.
        if (viewHolder != null) {
            View foregroundView = ((RecyclerviewAdapter.MyViewHolder)viewHolder).foregroundView;
            ItemTouchHelper.Callback.getDefaultUIUtil().getClass();
        }

    }

    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View foregroundView = ((RecyclerviewAdapter.MyViewHolder)viewHolder).foregroundView;
        ItemTouchHelper.Callback.getDefaultUIUtil().getClass();
        Object previousElevation = foregroundView.getTag(R.id.item_touch_helper_previous_elevation);
        // The tag holds a Float only if onChildDraw raised this view during the gesture; otherwise
        // the elevation is left as it is.
        if (previousElevation instanceof Float) {
            ViewCompat.setElevation(foregroundView, ((Float)previousElevation).floatValue());
        }

        // Clearing the tag lets the next gesture record a fresh original elevation.
        foregroundView.setTag(R.id.item_touch_helper_previous_elevation, null);
        foregroundView.setTranslationX(0.0F);
        foregroundView.setTranslationY(0.0F);
    }

    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View foregroundView = ((RecyclerviewAdapter.MyViewHolder)viewHolder).foregroundView;
        ItemTouchHelper.Callback.getDefaultUIUtil().getClass();
        if (isCurrentlyActive) {
            Object previousElevation = foregroundView.getTag(R.id.item_touch_helper_previous_elevation);
            // Elevation is raised only once per gesture, because the first active frame stores the
            // original value in the tag and later frames find it non-null.
            if (previousElevation == null) {
                Float originalElevation = ViewCompat.getElevation(foregroundView);
                float maxElevation = 0.0F;
                int childCount = recyclerView.getChildCount();

                // Finds the highest elevation among the other visible children, starting from 0.
                // For example, siblings at 2 and 4 put this view at 5.
                for(int index = 0; index < childCount; ++index) {
                    View child = recyclerView.getChildAt(index);
                    if (child != foregroundView) {
                        float childElevation = ViewCompat.getElevation(child);
                        if (childElevation > maxElevation) {
                            maxElevation = childElevation;
                        }
                    }
                }

                ViewCompat.setElevation(foregroundView, maxElevation + 1.0F);
                foregroundView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }
        }

        // Translation is applied on every frame, active or not, so the view also follows
        // ItemTouchHelper's animation after release.
        foregroundView.setTranslationX(dX);
        foregroundView.setTranslationY(dY);
    }

    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        LinearLayout foregroundView = ((RecyclerviewAdapter.MyViewHolder)viewHolder).foregroundView;
        ItemTouchHelper.Callback.getDefaultUIUtil().getClass();
    }

    public interface RecyclerItemTouchHelperListener {
        /**
         * Receives the swiped holder, its direction flag and the adapter position read when the
         * swipe completed.
         */
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
