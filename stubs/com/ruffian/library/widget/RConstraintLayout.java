/* Stand-in for RWidgetHelper (com.ruffian.library.widget, not served here): the plain ConstraintLayout that
 * RConstraintLayout extends, without the shape and state attributes, which no layout of the project uses. */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RConstraintLayout extends ConstraintLayout {
    public RConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
