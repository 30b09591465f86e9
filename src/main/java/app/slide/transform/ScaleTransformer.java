package app.slide.transform;

import android.view.View;

public class ScaleTransformer implements ViewTransformer {

    public final float multiplier;

    public ScaleTransformer(float multiplier) {
        this.multiplier = multiplier;
    }

    @Override
    public void transform(float offset, View panel) {
        // Shrinks linearly with offset: scale 1.0 at offset 0, multiplier at offset 1.
        float scale = offset * (multiplier - 1.0F) + 1.0F;
        panel.setScaleX(scale);
        panel.setScaleY(scale);
    }

}
