/*
 * Shows a list of language models as rows labelled with each model's text and faketext and colored
 * by its selected flag. Selection lives on the model objects themselves, so the list passed in is
 * the shared state and the adapter keeps none of its own. Each bind attaches a
 * LanguageClickListener that flips the flag, recolors the row and reports the change through
 * LanguageSelectListener.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.helper.NativeAdUtils;

import com.studio.fullscreen.videostatus.hindistatus.R;
import com.studio.fullscreen.videostatus.hindistatus.model.LangaugeModel;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * May be null, which getItemCount treats as an empty list.
     */
    public final List<LangaugeModel> languages;
    public final LanguageSelectListener listener;

    public interface LanguageSelectListener {
        /**
         * Receives the model's faketext and text, the row's bind-time position, and the selected
         * state after the toggle.
         */
        void onLanguageSelected(String faketext, String text, int position, boolean selected);
    }

    public LanguageAdapter(Context context, List<LangaugeModel> languages, LanguageSelectListener listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The cast holds because onCreateViewHolder only ever returns LanguageViewHolder.
        LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
        try {
            LangaugeModel model = languages.get(position);
            // The label is text followed by faketext in parentheses; a model with text A and
            // faketext B shows as "A (B)".
            viewHolder.catTitle.setText(model.getText() + " (" + model.getFaketext() + ")");
            // Selected rows get the redcolor card with white text, others the background card with
            // colorPrimary text; LanguageClickListener applies the same pairs, so change both
            // together.
            viewHolder.cardView.setCardBackgroundColor(model.isSelected()
                    ? this.context.getResources().getColor(R.color.redcolor)
                    : this.context.getResources().getColor(R.color.background));
            viewHolder.catTitle.setTextColor(model.isSelected()
                    ? this.context.getResources().getColor(R.color.white)
                    : this.context.getResources().getColor(R.color.colorPrimary));
            // A fresh listener per bind captures this holder and the bind-time position, so a
            // recycled row reports its new item.
            viewHolder.root.setOnClickListener(new LanguageClickListener(this, model, viewHolder, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = NativeAdUtils.inflateLayout(parent, R.layout.langauge_reycle_item, parent, false);
        return new LanguageViewHolder(view);
    }

    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView catTitle;
        public CardView cardView;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView;
            catTitle = itemView.findViewById(R.id.cat_title);
            LinearLayout clickCategory = itemView.findViewById(R.id.click_category);
            cardView = itemView.findViewById(R.id.card_view_outer);
        }
    }
}
