// Stand-in for the ARouter library (com.alibaba.android.arouter; its route discovery reads the APK's dex
// files): the members the app calls. Routes come from the tables that the served arouter-compiler
// writes at build time from the @Route annotations.
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/** Implemented by the generated ARouter$$Root$$<module>: each route group's table class by group name. */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
