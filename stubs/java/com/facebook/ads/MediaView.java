// Stand-in for the Audience Network SDK's MediaView: an empty view inflated from layouts.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    /**
     * Draws no media here.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
