/*
 * The ids given to setVariable: 0 stands for all variables, and viewModel is 1.
 */
package com.aliyun.svideo.editor.caption;

/** The binding variable ids of the caption module's layouts (as the data-binding compiler generates them). */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
