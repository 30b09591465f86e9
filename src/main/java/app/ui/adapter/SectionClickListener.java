package app.ui.adapter;

import android.view.View;

public class SectionClickListener implements View.OnClickListener {
    public final SectionAdapter holder;
    public final int index;

    /**
     * Only the index is stored. The section itself is looked up at click time.
     */
    public SectionClickListener(SectionAdapter holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // If the list has shrunk since the bind, get throws IndexOutOfBoundsException.
        holder.listener.onSectionClick(holder.sections.get(index), index);
    }
}
