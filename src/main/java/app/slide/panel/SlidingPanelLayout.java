/*
 * Positions the content child horizontally from dragProgress and maxDragDistance. A ViewDragHelper
 * moves it during drags and settles. DragCallback turns each move into a new dragProgress, a
 * transformer call and slide events. Changes of drag state become the anchored and toggled events.
 * gravity, transformer and content must be set before layout, touches or open/close calls, since
 * all of them dereference these.
 */
package app.slide.panel;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.slide.listener.PanelSlideListener;
import app.slide.listener.PanelStateListener;
import app.slide.transform.ViewTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * The root that SlidingPanel puts around the activity's content: the menu lies underneath and the
 * content is dragged sideways over it, from the edge while the menu is hidden and from anywhere
 * while it shows.
 */
public class SlidingPanelLayout extends FrameLayout {

    /**
     * Static scratch rectangle reused by every hit test instead of allocating one per touch; all
     * instances share it.
     */
    public static final Rect tempRect = new Rect();

    public final float minFlingVelocity;
    public final ViewDragHelper dragHelper;
    public final List<PanelSlideListener> slideListeners = new ArrayList<>();
    public final List<PanelStateListener> stateListeners = new ArrayList<>();

    public ViewTransformer transformer;
    public View content;
    public PanelGravity gravity;
    public boolean contentClickableWhenMenuOpened;
    public boolean menuHidden = true;
    public float dragProgress;
    public int maxDragDistance;
    public int dragState;

    public SlidingPanelLayout(Context context) {
        super(context);
        // Releases slower than this settle by position rather than by fling direction.
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setGravity(PanelGravity gravity) {
        this.gravity = gravity;
        // Edge tracking is what makes onEdgeTouched fire, which the closed-menu capture rule
        // depends on.
        gravity.enableEdgeTrackingOn(dragHelper);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts either when the helper starts a drag or when a tap on the shifted content
        // must be held back from it.
        return dragHelper.shouldInterceptTouchEvent(ev) || shouldBlockClick(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here so the helper sees every move
        // and the release.
        return true;
    }

    /**
     * While the menu shows, a tap on the moved content is kept from it unless the content is
     * clickable then.
     */
    public boolean shouldBlockClick(MotionEvent event) {
        if (contentClickableWhenMenuOpened || content == null || isMenuClosed()) {
            return false;
        }
        content.getHitRect(tempRect);
        // getHitRect is in this layout's coordinates, the same as the event's, so the two can be
        // compared directly.
        return tempRect.contains((int) event.getX(), (int) event.getY());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                // Example: progress 0.5 and maxDragDistance 600 put the content's left at 300,
                // keeping the layout's full width.
                int left = gravity.getRootLeft(dragProgress, maxDragDistance);
                child.layout(left, t, left + (r - l), b);
            } else {
                // Every other child, such as the menu, fills the layout.
                child.layout(l, t, r, b);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation one step and requests another frame until it
        // reports done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void openMenu(boolean animated) {
        changeMenuVisibility(animated, 1f);
    }

    public void closeMenu(boolean animated) {
        changeMenuVisibility(animated, 0f);
    }

    public boolean isMenuClosed() {
        return menuHidden;
    }

    /**
     * Animated, the content settles at the new offset and the drag callbacks report it; otherwise
     * it moves there at once.
     */
    public void changeMenuVisibility(boolean animated, float newOffset) {
        if (animated) {
            int left = gravity.getLeftToSettle(newOffset, maxDragDistance);
            // False means the content is already at the target, so no frame is requested.
            if (dragHelper.smoothSlideViewTo(content, left, content.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        } else {
            dragProgress = newOffset;
            menuHidden = dragProgress == 0f;
            transformer.transform(dragProgress, content);
            // The new offset is applied only by onLayout, hence the layout pass.
            requestLayout();
        }
    }

    public class DragCallback extends ViewDragHelper.Callback {

        /**
         * Set by onEdgeTouched and consumed by the next capture attempt.
         */
        public boolean edgeTouched;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean onEdge = edgeTouched;
            // Cleared at once, so a later touch away from the edge cannot reuse an old edge hit.
            edgeTouched = false;
            if (isMenuClosed()) {
                // While closed, only an edge-started drag on the content is captured.
                return child == content && onEdge;
            }
            if (child != content) {
                // While open, a touch on any other child, such as the menu, still drags the
                // content; capture is done by hand, so false is returned.
                dragHelper.captureChildView(content, pointerId);
                return false;
            }
            return true;
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            edgeTouched = true;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dragProgress = gravity.getDragProgress(left, maxDragDistance);
            transformer.transform(dragProgress, content);
            for (PanelSlideListener listener : slideListeners) {
                listener.onPanelSlide(dragProgress);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Example: maxDragDistance 600 and dragProgress 0.7 with a slow release settles at
            // 600; a fast leftward fling settles at 0 whatever the progress.
            int left = Math.abs(xvel) < minFlingVelocity
                    ? gravity.getLeftToSettle(dragProgress, maxDragDistance)
                    : gravity.getLeftAfterFling(xvel, maxDragDistance);
            dragHelper.settleCapturedViewAt(left, content.getTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Leaving idle, whether by a drag or by a settle, fires onPanelAnchored once.
            if (dragState == ViewDragHelper.STATE_IDLE && state != ViewDragHelper.STATE_IDLE) {
                for (PanelStateListener listener : stateListeners) {
                    listener.onPanelAnchored();
                }
            } else if (dragState != ViewDragHelper.STATE_IDLE && state == ViewDragHelper.STATE_IDLE) {
                // menuHidden is recomputed only once motion ends, so a menu is reported as open or
                // closed only after it stops.
                menuHidden = dragProgress == 0f;
                for (PanelStateListener listener : stateListeners) {
                    listener.onPanelStateToggled(!menuHidden);
                }
            }
            dragState = state;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range for the content lets the helper treat horizontal motion on it as a
            // drag.
            return child == content ? maxDragDistance : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between closed and fully open during a drag.
            return gravity.clampViewPosition(left, maxDragDistance);
        }
    }

}
