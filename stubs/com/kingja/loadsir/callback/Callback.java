/* Stand-in for LoadSir (com.kingja.loadsir, not served here): one state (error, loading...) that a
 * LoadService shows over its target. */
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {
    private View rootView;

    /** The layout of this state's view. */
    protected abstract int onCreateView();

    /** This state's view, made once; a tap on it asks the listener to reload. */
    public View getRootView(Context context, OnReloadListener listener) {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
            if (listener != null) {
                rootView.setOnClickListener(listener::onReload);
            }
        }
        return rootView;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
