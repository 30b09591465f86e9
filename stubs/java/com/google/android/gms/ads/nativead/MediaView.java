// Stand-in for Google Mobile Ads' native MediaView: an empty view inflated from layouts.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows nothing; the content is dropped.
     */
    public void setMediaContent(MediaContent mediaContent) {
    }
}
