package app.init;

import com.midaza.fanyou.components.base.BaseAppLication;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public final class BitmapCacheParamsSupplier implements Supplier {

  /**
   * The same instance is handed out on every get and is never rebuilt.
   */
  public final MemoryCacheParams params;

  public BitmapCacheParamsSupplier(MemoryCacheParams params) {
    this.params = params;
  }

  @Override
public final Object get() {
    // Passes the params to the application before returning it, so every get repeats that call.
    BaseAppLication.bitmapMemoryCacheParams(params);
    return params;
}
}
