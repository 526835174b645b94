package app.init;

import com.midaza.fanyou.components.base.BaseAppLication;

import i.h.e.e.o_2;
import i.h.l.e.r;

public final class AppInitSupplier implements o_2 {

  public final r source;

  public AppInitSupplier(r source) {
    this.source = source;
  }

  @Override
public final Object get() {
    // Passes the source to the application before returning it, so every get repeats that call.
    BaseAppLication.n(source);
    return source;
}
}
