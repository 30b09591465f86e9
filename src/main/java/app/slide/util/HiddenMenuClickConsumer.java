/*
 * Its touch result follows the menu host's hidden state at the moment of each event. setMenuHost
 * must run before the first touch.
 */
package app.slide.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import app.slide.panel.SlidingPanelLayout;

/**
 * Lies between the menu and the content and takes the touches meant for the menu while it is
 * hidden.
 */
public class HiddenMenuClickConsumer extends View {

    public SlidingPanelLayout menuHost;

    public HiddenMenuClickConsumer(Context context) {
        super(context);
    }

    public void setMenuHost(SlidingPanelLayout menuHost) {
        this.menuHost = menuHost;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the menu is hidden it consumes the touch; once shown it returns false, so the
        // event goes on to the views beneath.
        return menuHost.isMenuClosed();
    }

}
