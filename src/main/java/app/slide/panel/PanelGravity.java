/*
 * One constant supplies the position maths that SlidingPanelLayout and its drag callback delegate
 * to. Pixel offsets and 0–1 progress convert both ways through maxDrag. Release and animation
 * targets snap to 0 or maxDrag.
 */
package app.slide.panel;

import androidx.customview.widget.ViewDragHelper;

/**
 * The side the menu slides out from, with the drag arithmetic for that side. Offsets run from 0
 * (menu hidden) to 1 (content moved by the full drag distance).
 */
public enum PanelGravity {

    LEFT;

    /**
     * Any rightward fling opens fully; a zero or leftward one closes.
     */
    public int getLeftAfterFling(float flingVelocity, int maxDrag) {
        return flingVelocity > 0 ? maxDrag : 0;
    }

    /**
     * Halfway counts as closed: 0.5 gives 0, 0.51 gives maxDrag.
     */
    public int getLeftToSettle(float dragProgress, int maxDrag) {
        return dragProgress > 0.5f ? maxDrag : 0;
    }

    public int getRootLeft(float dragProgress, int maxDrag) {
        return (int) (dragProgress * maxDrag);
    }

    /**
     * Example: left 300 with maxDrag 600 gives 0.5; a maxDrag of 0 gives NaN or infinity rather
     * than an exception.
     */
    public float getDragProgress(int viewLeft, int maxDrag) {
        return ((float) viewLeft) / maxDrag;
    }

    public int clampViewPosition(int left, int maxDrag) {
        return Math.max(0, Math.min(left, maxDrag));
    }

    public void enableEdgeTrackingOn(ViewDragHelper dragHelper) {
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

}
