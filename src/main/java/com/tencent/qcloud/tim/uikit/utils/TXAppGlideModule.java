package com.tencent.qcloud.tim.uikit.utils;

import i.d.a.m.c;
import i.d.a.r.a;

/**
 *
 * 配置自定义的AppGlideModule
 */
@c
public class TXAppGlideModule extends a {
    @Override
    public boolean isManifestParsingEnabled() {
        // Disables manifest parsing of library modules, so only this module's configuration
        // applies.
        return false;
    }
}
