package com.vidshop.base.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide set-up; Glide's annotation processor makes GlideApp, its typed entry point,
 * from it.
 */
@GlideModule
public final class EditorGlideModule extends AppGlideModule {
}
