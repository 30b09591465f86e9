/*
 * Bridges the panel's listener interfaces to one DrawerLayout.DrawerListener, passing a fixed
 * drawer view as the drawer. Slide offsets are passed through unchanged. Motion starting becomes
 * dragging; motion stopping becomes opened or closed followed by idle.
 */
package app.slide.util;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.slide.listener.PanelSlideListener;
import app.slide.listener.PanelStateListener;

/**
 * Passes the panel's drag events on as drawer events, so the toolbar toggle's icon follows the
 * menu.
 */
public class DrawerListenerAdapter implements PanelSlideListener, PanelStateListener {

    public final DrawerLayout.DrawerListener adaptee;
    public final View drawer;

    public DrawerListenerAdapter(DrawerLayout.DrawerListener adaptee, View drawer) {
        this.adaptee = adaptee;
        this.drawer = drawer;
    }

    @Override
    public void onPanelSlide(float offset) {
        // The panel's 0–1 progress is passed through unchanged as the drawer slide offset.
        adaptee.onDrawerSlide(drawer, offset);
    }

    @Override
    public void onPanelAnchored() {
        adaptee.onDrawerStateChanged(DrawerLayout.STATE_DRAGGING);
    }

    @Override
    public void onPanelStateToggled(boolean expanded) {
        if (expanded) {
            adaptee.onDrawerOpened(drawer);
        } else {
            adaptee.onDrawerClosed(drawer);
        }
        // Idle is reported after opened or closed, the same order a real drawer would use.
        adaptee.onDrawerStateChanged(DrawerLayout.STATE_IDLE);
    }

}
