/*
 * Single-method callback that receives a float panel offset; SlidingPanel.inject copies registered
 * ones into the layout it builds.
 */
package app.slide.listener;

public interface PanelSlideListener {

    void onPanelSlide(float offset);

}
