/*
 * Key of the viewModel variable, which PanelActionBarBindingImpl.setVariable matches against.
 */
package com.aliyun.svideo.editor.common;

/** The binding variable ids of the common module's layouts (as the data-binding compiler generates them). */
public class BR {
    public static final int viewModel = 1;
}
