/* Stand-in for androidx.databinding:databinding-adapters (not served here): android:text on a TextView. */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    private TextViewBindingAdapter() {
    }

    /** Sets the text unless the view shows it already (keeps the cursor of an edited field). */
    public static void setText(TextView view, CharSequence text) {
        // Compares characters only; the library also compares spans.
        if (!TextUtils.equals(text, view.getText())) {
            view.setText(text);
        }
    }
}
