/*
 * Application entry point: it attaches a language-adjusted base context, then onCreate starts up
 * the services in order. That order is the HTTP client, the app context, the account manager, the
 * chat UI kit with its app id from resources plus an IM event listener, message UI settings, push,
 * and last Fresco. Fresco gets a bitmap memory cache sized from the heap limit. appContext keeps a
 * static reference to the application for code that has no context of its own.
 */
package com.midaza.fanyou.components.base;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.midaza.fanyou.R;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.TXApplication;
import com.tencent.qcloud.tim.uikit.component.account.AccountManager;
import com.tencent.qcloud.tim.uikit.component.account.MyAccountListener;
import com.tencent.qcloud.tim.uikit.component.language.MultiLanguageManager;
import com.tencent.qcloud.tim.uikit.config.MessageUIConfigs;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import app.context.AppContext;
import app.init.BitmapCacheParamsSupplier;
import push.platform.PushInitializer;

/**
 * 应用入口：网络、环境、账号、聊天组件与图片库的初始化
 */
public class BaseAppLication extends TXApplication {

    public static Context appContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MultiLanguageManager.updateConfiguration(base));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any of the init calls below.
        appContext = this;
        // 网络请求的地址来自设置，环境切换时由 AppContext 改写
        EasyHttp.init(this);
        AppContext.INSTANCE.init(this);
        AccountManager.instance().init(this);
        TUIKit.init(this, getResources().getInteger(R.integer.im_sdk_app_id), TUIKitConfigs.getConfigs());
        // Added only after TUIKit.init on the line above.
        TUIKit.addIMEventListener(new MyAccountListener());
        MessageUIConfigs.setupProperties();
        PushInitializer.init(this);
        // 图片内存缓存：最多 1/8 的可用内存
        int maxCacheSize = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        // Fresco's arguments in order: cache bytes, at most 256 entries, the same byte and entry
        // limits for the eviction queue, and a single bitmap of at most a quarter of the cache (16
        // MB in the 64 MB example).
        MemoryCacheParams params = new MemoryCacheParams(maxCacheSize, 256, maxCacheSize, 256, maxCacheSize / 4);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setBitmapMemoryCacheParamsSupplier(new BitmapCacheParamsSupplier(params))
                .build());
    }

    public static MemoryCacheParams bitmapMemoryCacheParams(MemoryCacheParams params) {
        return params;
    }
}
