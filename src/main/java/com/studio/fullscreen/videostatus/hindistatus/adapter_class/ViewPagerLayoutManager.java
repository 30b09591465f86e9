package com.studio.fullscreen.videostatus.hindistatus.adapter_class;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.u.b.u;

import app.ui.adapter.ActionCallback;

import java.util.ArrayList;

/*
 *** This ViewPagerLayoutManager is used for swipe video one by one
 *
 * */

public class ViewPagerLayoutManager extends LinearLayoutManager {


    public RecyclerView attachedRecyclerView;

    public u snapHelper;

    /**
     * Holds the sign of the last dx or dy passed to L0 or N0. The b callback in scrollListener
     * reads it, and zero counts as the positive direction.
     */
    public int scrollDelta;

    /**
     * Reverse layout is always off, and the context argument is not used.
     */
    public ViewPagerLayoutManager(Context context, int orientation) {
        super(orientation,false);
        snapHelper = new u();
    }

    @Override
    public void f0(RecyclerView view) {
        snapHelper.a(view);
        attachedRecyclerView = view;
        // register the child attach listener directly in the RecyclerView's listener list
        if (view.V == null) {
            view.V = new ArrayList<>();
        }
        // Each call adds scrollListener again, so attaching to the same view twice reports every
        // event twice.
        view.V.add(scrollListener);
    }

    @Override
    public void B0(int state) {
        // A page is reported only once scrolling settles, and only when the layout is vertical. A
        // null view from the snap helper reports nothing.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View view = snapHelper.c(this);
            if (view != null) {
                int newPosition = R(view);
                if (pageChangeListener != null && y() == RecyclerView.VERTICAL) {
                    pageChangeListener.onSelect(newPosition, newPosition == J() - 1);
                }
            }
        }

    }

    public final RecyclerView.o scrollListener = new RecyclerView.o() {
        @Override
        public void a(View view) {

            if (pageChangeListener != null && y() == RecyclerView.VERTICAL) {
                pageChangeListener.onRefresh();
            }
        }

        @Override
        public void b(View view) {
            if (scrollDelta >= 0) {
                if (pageChangeListener != null) {
                    pageChangeListener.onToggle(true, R(view));
                }
            } else {
                if (pageChangeListener != null) {
                    pageChangeListener.onToggle(false, R(view));
                }
            }
        }
    };

    public  ActionCallback pageChangeListener;

    @Override
    public int L0(int dx, RecyclerView.t recycler, RecyclerView.y state) {
        scrollDelta = dx;
        return super.L0(dx, recycler, state);
    }

    @Override
    public int N0(int dy, RecyclerView.t recycler, RecyclerView.y state) {
        // This is recorded before the r check, so scrollDelta changes even when 0 is returned.
        scrollDelta = dy;
        if (r == 0) {
            return 0;
        }

        return z1(dy, recycler, state);
    }

    @Override
    public void u0(RecyclerView.t recycler, RecyclerView.y state) {
        super.u0(recycler, state);
    }
}
