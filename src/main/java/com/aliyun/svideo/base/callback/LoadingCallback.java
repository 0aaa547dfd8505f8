/*
 * Gives LoadSir the layout it inflates for its loading state: layout_callback_loading.
 */
package com.aliyun.svideo.base.callback;

import com.aliyun.svideo.base.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir's loading state: a spinner.
 */
public class LoadingCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_callback_loading;
    }
}
