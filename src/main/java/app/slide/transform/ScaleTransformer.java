package app.slide.transform;

import android.view.View;

public class ScaleTransformer implements ViewTransformer {

    public ScaleTransformer(float multiplier) {

    }

    @Override
    public void transform(float offset, View panel) {
        // Shrinks linearly with offset: scale 1.0 at offset 0, about 0.65 at offset 1.
        float scale = offset * -0.35000002F + 1.0F;
        panel.setScaleX(scale);
        panel.setScaleY(scale);
    }

}
