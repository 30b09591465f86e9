/*
 * Option row that shows an icon and a title and tints both with one of two colors depending on
 * whether the row is selected; the adapter calls createHolder once per view type and then bind for
 * every row of this class.
 */
package app.ui.options;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.helper.NativeAdUtils;

import com.studio.fullscreen.videostatus.hindistatus.R;

public class DrawableOptionItem extends OptionItem {

    public Drawable icon;
    public String title;
    /**
     * Both colors start at 0, which Android reads as fully transparent, until a caller sets them.
     */
    public int selectedColor;
    public int normalColor;

    public DrawableOptionItem(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    @Override
    public OptionsAdapter.OptionViewHolder createHolder(ViewGroup parent) {
        View view = NativeAdUtils.inflateLayout(parent,R.layout.item_option,parent,false);
        return new DrawableOptionViewHolder(view);
    }

    @Override
    public void bind(OptionsAdapter.OptionViewHolder holder) {
        DrawableOptionViewHolder viewHolder = (DrawableOptionViewHolder) holder;
        viewHolder.titleView.setText(title);
        viewHolder.iconView.setImageDrawable(icon);
        // Text and icon use the same color, so the whole row changes at once when the selection
        // moves to or from it.
        viewHolder.titleView.setTextColor(selected ? selectedColor : normalColor);
        viewHolder.iconView.setColorFilter(selected ? selectedColor : normalColor);
    }

    public static class DrawableOptionViewHolder extends OptionsAdapter.OptionViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public DrawableOptionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
        }
    }

}
