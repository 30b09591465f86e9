/*
 * Callback for selecting by id, toggling by position, and refreshing.
 */
package app.ui.adapter;

public interface ActionCallback {

    void onSelect(int id, boolean selected);

    void onToggle(boolean enabled, int position);

    void onRefresh();
}
