package app.init;

import com.midaza.fanyou.components.base.BaseAppLication;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

public final class AppInitSupplier implements Supplier {

  public final MemoryCacheParams source;

  public AppInitSupplier(MemoryCacheParams source) {
    this.source = source;
  }

  @Override
public final Object get() {
    // Passes the source to the application before returning it, so every get repeats that call.
    BaseAppLication.bitmapMemoryCacheParams(source);
    return source;
}
}
