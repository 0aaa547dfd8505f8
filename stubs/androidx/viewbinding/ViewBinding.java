/* Stand-in for androidx.databinding:viewbinding (not served here): what a generated view binding is. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
