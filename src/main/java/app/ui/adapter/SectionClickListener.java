/*
 * Handles a section's More button by passing the section at the stored index, and the index, to
 * the adapter's listener.
 */
package app.ui.adapter;

import android.view.View;

public class SectionClickListener implements View.OnClickListener {
    public final SectionAdapter adapter;
    public final int index;

    public SectionClickListener(SectionAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSectionClick(adapter.sections.get(index), index);
    }
}
