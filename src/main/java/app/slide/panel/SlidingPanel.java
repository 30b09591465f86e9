package app.slide.panel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.slide.listener.PanelSlideListener;
import app.slide.listener.PanelStateListener;
import app.slide.transform.ViewTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds panel settings. The defaults are left gravity, pinned, and a 180 dp peek height.
 */
public class SlidingPanel {

    public Activity activity;
    public Bundle savedState;

    public int peekHeight;
    public int shadowOffset;
    public boolean dragEnabled;
    public boolean pinned;
    public View contentView;
    public ViewGroup container;
    public Toolbar toolbar;

    public PanelGravity gravity;
    public List<ViewTransformer> transformers;
    public List<PanelSlideListener> slideListeners;
    public List<PanelStateListener> stateListeners;

    public SlidingPanel(Activity activity) {
        this.activity = activity;
        this.transformers = new ArrayList<>();
        this.slideListeners = new ArrayList<>();
        this.stateListeners = new ArrayList<>();
        this.gravity = PanelGravity.LEFT;
        // At density 2.0 this gives 360 px.
        this.peekHeight = dpToPx(180);
        this.pinned = true;
    }

    /**
     * Rounds to the nearest pixel, so 180 dp at density 1.5 gives 270. This needs a non-null
     * activity for its resources.
     */
    public final int dpToPx(int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }

}
