/*
 * Runs each transformer in list order with the same offset and panel, so their effects stack. When
 * two of them set the same property, the later one's value stays.
 */
package app.slide.transform;

import android.view.View;

import java.util.List;

public class CompositeTransformer implements ViewTransformer {

    public List<ViewTransformer> transformers;

    public CompositeTransformer(List<ViewTransformer> transformers) {
        this.transformers = transformers;
    }

    @Override
    public void transform(float offset, View panel) {
        for (ViewTransformer transformer : transformers) {
            transformer.transform(offset, panel);
        }
    }

}
