// Stand-in for the ARouter library (com.alibaba.android.arouter; its route discovery reads the APK's dex
// files): the members the app calls. Routes come from the tables that the served arouter-compiler
// writes at build time from the @Route annotations.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {
    /** The path has a route. */
    void onFound(Postcard postcard);

    /** The path has no route: nothing is opened. */
    void onLost(Postcard postcard);

    /** The destination was opened. */
    void onArrival(Postcard postcard);

    void onInterrupt(Postcard postcard);
}
