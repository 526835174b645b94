// Stand-in for the IM SDK's legacy API (com.tencent.imsdk, kept beside v2 by the served SDK): the
// members the app calls, on top of the v2 stand-in.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group
}
