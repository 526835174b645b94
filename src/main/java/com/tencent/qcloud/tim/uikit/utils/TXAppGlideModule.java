/*
 * Registers the app's Glide configuration through @GlideModule and turns off manifest parsing, so
 * Glide does not look for module entries in AndroidManifest.
 */
package com.tencent.qcloud.tim.uikit.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 *
 * 配置自定义的AppGlideModule
 */
@GlideModule
public class TXAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
