/*
 * Collects settings for a sliding side menu and then rebuilds the activity's view tree around it.
 * Callers chain the with* setters or assign the public fields. They then call inject(), which
 * reads every setting once, copies the settings into a new SlidingPanelLayout and puts that layout
 * where the container's single child used to be. Transformers and listeners are handed on to the
 * new layout, and a toolbar, when given, gets a drawer toggle that follows the menu. All
 * configuration must be in place before inject runs.
 */
package app.slide.panel;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;

import com.studio.fullscreen.videostatus.hindistatus.R;

import app.slide.listener.PanelSlideListener;
import app.slide.listener.PanelStateListener;
import app.slide.transform.CompositeTransformer;
import app.slide.transform.ElevationTransformer;
import app.slide.transform.ScaleTransformer;
import app.slide.transform.ViewTransformer;
import app.slide.util.DrawerListenerAdapter;
import app.slide.util.DrawerToggleAdapter;
import app.slide.util.HiddenMenuClickConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds panel settings. The defaults are left gravity, content that stays clickable while the menu
 * shows, and a 180 dp drag distance.
 */
public class SlidingPanel {

    /**
     * Supplies resources for dp conversion, the default container, the menu inflater and the error
     * message strings.
     */
    public Activity activity;
    /**
     * Only checked against null: a non-null bundle stops inject from opening the menu even when
     * menuOpened is true.
     */
    public Bundle savedState;

    /**
     * In pixels, because the constructor converts 180 dp through dpToPx; it becomes the new
     * layout's maxDragDistance.
     */
    public int dragDistance;
    /**
     * Zero means unset; it is inflated only when menuView is null, and inject throws if both are
     * unset.
     */
    public int menuLayoutRes;
    public boolean menuOpened;
    public boolean contentClickableWhenMenuOpened;
    /**
     * Takes precedence over menuLayoutRes; when null, inject fills it with the inflated layout.
     */
    public View menuView;
    /**
     * Null means inject uses the activity's android.R.id.content view.
     */
    public ViewGroup container;
    public Toolbar toolbar;

    public PanelGravity gravity;
    /**
     * Left empty, inject falls back to a scale of 0.65 plus an elevation of 8 dp.
     */
    public List<ViewTransformer> transformers;
    public List<PanelSlideListener> slideListeners;
    public List<PanelStateListener> stateListeners;

    public SlidingPanel(Activity activity) {
        this.activity = activity;
        this.transformers = new ArrayList<>();
        this.slideListeners = new ArrayList<>();
        this.stateListeners = new ArrayList<>();
        this.gravity = PanelGravity.LEFT;
        this.dragDistance = dpToPx(180);
        this.contentClickableWhenMenuOpened = true;
    }

    /**
     * Multiplies by the screen density and rounds to the nearest pixel. For example, 180 dp at
     * density 2.0 gives 360 px, and 8 dp at density 1.5 gives 12 px.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Each with* setter only stores its value and returns this, so calls can be chained before
     * inject.
     */
    public SlidingPanel withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingPanel withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingPanel withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingPanel withSavedState(Bundle state) {
        this.savedState = state;
        return this;
    }

    public SlidingPanel withMenuLayout(int layoutResId) {
        this.menuLayoutRes = layoutResId;
        return this;
    }

    /**
     * Moves the activity's layout into a new SlidingPanelLayout that holds, bottom to top, the
     * menu, the hidden-menu click consumer and the layout itself.
     */
    public SlidingPanelLayout inject() {
        // The container is resolved lazily, so a container assigned beforehand is used as given.
        if (container == null) {
            container = activity.findViewById(android.R.id.content);
        }
        // Zero or several children would leave no single view to wrap, so both cases throw.
        if (container.getChildCount() != 1) {
            throw new IllegalStateException(activity.getString(R.string.srn_ex_bad_content_view));
        }
        View oldRoot = container.getChildAt(0);
        // The old root must lose its parent before it can be added to the new layout, because a
        // view can have only one parent.
        container.removeAllViews();
        SlidingPanelLayout newRoot = new SlidingPanelLayout(activity);
        newRoot.setId(R.id.srn_root_layout);
        // The transformers list is used as given when non-empty, so its order is the order in
        // which the effects are applied.
        newRoot.transformer = new CompositeTransformer(transformers.isEmpty()
                ? Arrays.asList(new ScaleTransformer(0.65f), new ElevationTransformer(dpToPx(8)))
                : transformers);
        newRoot.maxDragDistance = dragDistance;
        newRoot.setGravity(gravity);
        newRoot.content = oldRoot;
        newRoot.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
        newRoot.slideListeners.addAll(slideListeners);
        newRoot.stateListeners.addAll(stateListeners);
        if (menuView == null) {
            if (menuLayoutRes == 0) {
                throw new IllegalStateException(activity.getString(R.string.srn_ex_no_menu_view));
            }
            // With attachToRoot false the view gets layout params from newRoot but is not added
            // yet; it is added below in its stacking position.
            menuView = LayoutInflater.from(activity).inflate(menuLayoutRes, newRoot, false);
        }
        if (toolbar != null) {
            // Attach a drawer toggle to the toolbar and keep its icon in step with the menu
            DrawerToggleAdapter toggleAdapter = new DrawerToggleAdapter(activity);
            toggleAdapter.setAdaptee(newRoot);
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity, toggleAdapter, toolbar, R.string.srn_drawer_open, R.string.srn_drawer_close);
            // Aligns the toggle icon with the layout's current state as soon as the toggle is
            // created.
            drawerToggle.syncState();
            // One adapter serves as both slide and state listener, so the toggle follows both
            // dragging and open/close changes.
            DrawerListenerAdapter toggleListener = new DrawerListenerAdapter(drawerToggle, menuView);
            newRoot.slideListeners.add(toggleListener);
            newRoot.stateListeners.add(toggleListener);
        }
        HiddenMenuClickConsumer clickConsumer = new HiddenMenuClickConsumer(activity);
        clickConsumer.setMenuHost(newRoot);
        newRoot.addView(menuView);
        newRoot.addView(clickConsumer);
        newRoot.addView(oldRoot);
        container.addView(newRoot);
        // Opening happens only on a fresh start; with a saved bundle, inject leaves the menu's
        // state alone.
        if (savedState == null && menuOpened) {
            newRoot.openMenu(false);
        }
        return newRoot;
    }

}
