/*
 * Gives LoadSir the layout it inflates for its error state; the view comes only from
 * layout_callback_error.
 */
package com.aliyun.svideo.base.callback;

import com.aliyun.svideo.base.R;
import com.kingja.loadsir.callback.Callback;

/**
 * LoadSir's error state: a message and btn_retry, which the screens wire to their reload.
 */
public class ErrorCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.layout_callback_error;
    }
}
