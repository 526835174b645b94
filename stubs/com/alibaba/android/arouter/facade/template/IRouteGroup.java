// Stand-in for the ARouter library (com.alibaba.android.arouter; its route discovery reads the APK's dex
// files): the members the app calls. Routes come from the tables that the served arouter-compiler
// writes at build time from the @Route annotations.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/** Implemented by the generated ARouter$$Group$$<group>: the group's routes by path. */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
