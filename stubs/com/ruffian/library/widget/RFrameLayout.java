/* Stand-in for RWidgetHelper (com.ruffian.library.widget, not served here): the plain FrameLayout that
 * RFrameLayout extends, without the shape and state attributes, which no layout of the project uses. */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RFrameLayout extends FrameLayout {
    public RFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
