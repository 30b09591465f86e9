/*
 * Toggles one language model's selected flag on click, recolors the row it was bound to at once
 * without asking the adapter to rebind, and then reports the new state to the adapter's listener.
 */
package app.ui.adapter;

import android.view.View;

import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.LangaugeModel;

public class LanguageClickListener implements View.OnClickListener {
    public final LanguageAdapter adapter;
    public final LangaugeModel model;
    public final LanguageAdapter.LanguageViewHolder holder;
    public final int position;

    public LanguageClickListener(LanguageAdapter adapter, LangaugeModel model, LanguageAdapter.LanguageViewHolder holder, int position) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Flip first so the colors and the callback below both see the new state.
        model.setSelected(!model.isSelected());
        holder.cardView.setCardBackgroundColor(model.isSelected() ? adapter.context.getResources().getColor(R.color.redcolor) : adapter.context.getResources().getColor(R.color.background));
        holder.catTitle.setTextColor(model.isSelected() ? adapter.context.getResources().getColor(R.color.white) : adapter.context.getResources().getColor(R.color.colorPrimary));
        // The position is the one captured when the row was bound.
        adapter.listener.onLanguageSelected(model.getFaketext(), model.getText(), position, model.isSelected());
    }
}
