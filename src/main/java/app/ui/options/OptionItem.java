/*
 * Base for a row type: subclasses create and fill their own holders.
 */
package app.ui.options;

import android.view.ViewGroup;

public abstract class OptionItem<T extends OptionsAdapter.OptionViewHolder> {

    public boolean selected;

    abstract public T createHolder(ViewGroup parent);

    abstract public void bind(T holder);

}
