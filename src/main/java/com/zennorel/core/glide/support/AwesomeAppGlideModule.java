package com.zennorel.core.glide.support;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's annotation processor makes GlideApp and GlideRequest from it.
 */
@GlideModule
public final class AwesomeAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
