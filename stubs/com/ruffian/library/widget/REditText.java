/* Stand-in for RWidgetHelper (com.ruffian.library.widget, not served here): the plain AppCompatEditText that
 * REditText extends, without the shape and state attributes, which no layout of the project uses. */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class REditText extends AppCompatEditText {
    public REditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
