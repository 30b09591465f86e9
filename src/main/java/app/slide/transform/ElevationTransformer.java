/*
 * Raises the panel's elevation linearly from 0 at offset 0 to the full value at offset 1. For
 * example, 16 px at offset 0.5 gives 8 px. It does nothing below Lollipop.
 */
package app.slide.transform;

import android.os.Build;
import android.view.View;

public class ElevationTransformer implements ViewTransformer {

    public final float elevation;

    public ElevationTransformer(float elevation) {
        this.elevation = elevation;
    }

    @Override
    public void transform(float offset, View panel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            panel.setElevation((elevation - 0.0F) * offset + 0.0F);
        }
    }

}
