/* Stand-in for LoadSir (com.kingja.loadsir, not served here): the status layer over one view. The
 * target stays in the layer; a state's view is laid over it and the target hidden. */
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoadService<T> {
    private final Context context;
    private final View target;
    private final FrameLayout layer;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();

    LoadService(List<Class<? extends Callback>> types, View target, Callback.OnReloadListener onReloadListener) {
        this.context = target.getContext();
        this.target = target;
        this.onReloadListener = onReloadListener;
        layer = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            parent.addView(layer, index, params);
        }
        layer.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (Class<? extends Callback> type : types) {
            try {
                // each layer gets its own callbacks, so their views are its own
                callbacks.put(type, type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
        }
    }

    /** Hands the state's view to the transport (e.g. to set its buttons' listeners). */
    public LoadService<T> setCallBack(Class<? extends Callback> type, Transport transport) {
        transport.order(context, callback(type).getRootView(context, onReloadListener));
        return this;
    }

    public void showCallback(Class<? extends Callback> type) {
        View shown = callback(type).getRootView(context, onReloadListener);
        if (shown.getParent() == null) {
            layer.addView(shown, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (int i = 0; i < layer.getChildCount(); i++) {
            View child = layer.getChildAt(i);
            if (child != target) {
                child.setVisibility(child == shown ? View.VISIBLE : View.GONE);
            }
        }
        target.setVisibility(View.INVISIBLE);
    }

    public void showSuccess() {
        for (int i = 0; i < layer.getChildCount(); i++) {
            View child = layer.getChildAt(i);
            if (child != target) {
                child.setVisibility(View.GONE);
            }
        }
        target.setVisibility(View.VISIBLE);
    }

    private Callback callback(Class<? extends Callback> type) {
        Callback callback = callbacks.get(type);
        if (callback == null) {
            throw new IllegalArgumentException(type.getName() + " is not registered with LoadSir");
        }
        return callback;
    }
}
