/* Stand-in for androidx.databinding:databinding-runtime (not served here): maps a layout id and its
   inflated root to the generated binding class of that layout. */
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {
    /** The binding of the layout layoutId whose root is view, or null when the layout is not this mapper's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
