/*
 * Holds the only variable id, 1, that the effect panel binding's setVariable accepts.
 */
package com.aliyun.svideo.editor.effect;

/** The binding variable ids of the effect module's layouts (as the data-binding compiler generates them). */
public class BR {
    public static final int viewModel = 1;
}
