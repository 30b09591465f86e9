/*
 * Click handler for a category row's "more" button: passes the category at the stored position,
 * and that position, to the owning CategoryAdapter's listener.
 */
package app.ui.adapter;

import android.view.View;

public class SectionItemClickListener implements View.OnClickListener {

    public final int position;
    public final CategoryAdapter owner;

    public SectionItemClickListener(CategoryAdapter adapter, int index) {
        this.owner = adapter;
        this.position = index;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onCategoryClick(owner.categories.get(position), position);
    }
}
