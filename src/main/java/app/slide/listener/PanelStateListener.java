/*
 * Callback pair for the panel becoming anchored and for toggles that report whether it is now
 * expanded.
 */
package app.slide.listener;

public interface PanelStateListener {

    void onPanelAnchored();

    void onPanelStateToggled(boolean expanded);

}
