/*
 * Answers the drawer calls a toggle makes by delegating to the SlidingPanelLayout set through
 * setAdaptee, which must happen before the toggle is used.
 */
package app.slide.util;

import android.content.Context;

import androidx.drawerlayout.widget.DrawerLayout;

import app.slide.panel.SlidingPanelLayout;

/**
 * Stands in for the DrawerLayout an ActionBarDrawerToggle drives, so the toolbar's menu button
 * opens and closes the sliding menu.
 */
public class DrawerToggleAdapter extends DrawerLayout {

    public SlidingPanelLayout adaptee;

    public DrawerToggleAdapter(Context context) {
        super(context);
    }

    public void setAdaptee(SlidingPanelLayout adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public void openDrawer(int gravity) {
        // The gravity argument is ignored: there is only one menu.
        adaptee.openMenu(true);
    }

    @Override
    public void closeDrawer(int gravity) {
        adaptee.closeMenu(true);
    }

    @Override
    public boolean isDrawerVisible(int drawerGravity) {
        // Visible means anything other than fully closed, so a menu mid-slide counts as visible.
        return !adaptee.isMenuClosed();
    }

}
