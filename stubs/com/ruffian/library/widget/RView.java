/* Stand-in for RWidgetHelper (com.ruffian.library.widget, not served here): the plain View that
 * RView extends, without the shape and state attributes, which no layout of the project uses. */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RView extends View {
    public RView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
