// Stand-in for vivo's push SDK (served by no registry): the listener of a push switch.
package com.vivo.push;

public interface IPushActionListener {
    /** 0 when done. */
    void onStateChanged(int state);
}
