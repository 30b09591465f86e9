/*
 * Contract for turning a slide offset into visual changes on the panel view.
 */
package app.slide.transform;

import android.view.View;

public interface ViewTransformer {

    void transform(float offset, View panel);

}
