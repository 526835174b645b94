// Stand-in for the ARouter library (com.alibaba.android.arouter; its route discovery reads the APK's dex
// files): the members the app calls. Routes come from the tables that the served arouter-compiler
// writes at build time from the @Route annotations.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

/** A NavigationCallback that only has to hear the arrival. */
public abstract class NavCallback implements NavigationCallback {
    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public abstract void onArrival(Postcard postcard);

    @Override
    public void onInterrupt(Postcard postcard) {
    }
}
