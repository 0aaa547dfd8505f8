/* Stand-in for androidx.databinding:databinding-runtime (not served here): inflates a data-binding
   layout and creates its binding through the app's DataBinderMapperImpl. */
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    private static final DataBinderMapperImpl sMapper = new DataBinderMapperImpl();

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        int before = parent == null ? 0 : parent.getChildCount();
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            // Throws unless exactly one view was added, whereas the library binds all the views a
            // merge layout adds to the parent.
            if (parent.getChildCount() != before + 1) {
                throw new IllegalStateException("layout " + layoutId + " did not add exactly one view");
            }
            view = parent.getChildAt(before);
        }
        return bind(null, view, layoutId);
    }

    /** The binding already made for root, else a new one for the layout layoutId. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        ViewDataBinding binding = sMapper.getDataBinder(bindingComponent, root, layoutId);
        if (binding == null) {
            throw new IllegalArgumentException("no binding for layout " + layoutId);
        }
        return (T) binding;
    }
}
