// Stand-in for the ARouter library (com.alibaba.android.arouter; its route discovery reads the APK's dex
// files): the members the app calls. Routes come from the tables that the served arouter-compiler
// writes at build time from the @Route annotations.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

/** A service found by route; the route processor looks this type up. */
public interface IProvider {
    void init(Context context);
}
