/*
 * Click handler passing the section at a stored index, with that index, to the adapter's listener;
 * the index is fixed at construction.
 */
package app.ui.adapter;

import android.view.View;

public class ItemClickListener implements View.OnClickListener {
    public final SectionAdapter2 adapter;
    public final int index;

    public ItemClickListener(SectionAdapter2 adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSectionClick(adapter.sections.get(index),index);
    }
}
