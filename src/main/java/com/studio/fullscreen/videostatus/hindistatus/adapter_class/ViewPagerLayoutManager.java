package com.studio.fullscreen.videostatus.hindistatus.adapter_class;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;


import app.ui.adapter.ActionCallback;

import java.util.ArrayList;

/*
 *** This ViewPagerLayoutManager is used for swipe video one by one
 *
 * */

public class ViewPagerLayoutManager extends LinearLayoutManager {


    public RecyclerView attachedRecyclerView;

    public PagerSnapHelper snapHelper;

    /**
     * Holds the sign of the last dx or dy passed to scrollHorizontallyBy or scrollVerticallyBy. The
     * detach callback in childAttachListener reads it, and zero counts as the positive direction.
     */
    public int scrollDelta;

    /**
     * Reverse layout is always off.
     */
    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        attachedRecyclerView = view;
        // Removed first, so attaching to the same view again still reports every event once.
        view.removeOnChildAttachStateChangeListener(childAttachListener);
        view.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // A page is reported only once scrolling settles, and only when one page is on screen. A
        // null view from the snap helper reports nothing.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View view = snapHelper.findSnapView(this);
            if (view != null) {
                int newPosition = getPosition(view);
                if (pageChangeListener != null && getChildCount() == 1) {
                    pageChangeListener.onSelect(newPosition, newPosition == getItemCount() - 1);
                }
            }
        }

    }

    public final RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {

            if (pageChangeListener != null && getChildCount() == 1) {
                pageChangeListener.onRefresh();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (scrollDelta >= 0) {
                if (pageChangeListener != null) {
                    pageChangeListener.onToggle(true, getPosition(view));
                }
            } else {
                if (pageChangeListener != null) {
                    pageChangeListener.onToggle(false, getPosition(view));
                }
            }
        }
    };

    public  ActionCallback pageChangeListener;

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
