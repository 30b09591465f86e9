// Stand-in for AVLoadingIndicatorView (com.wang.avi): a loading indicator inflated from layouts,
// drawn as a plain indeterminate ProgressBar; the code only shows and hides it.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    /**
     * Ignores the library's indicator attributes, such as indicatorName.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
