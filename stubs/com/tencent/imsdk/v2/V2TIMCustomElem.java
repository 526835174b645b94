// Stand-in for the IM SDK (com.tencent.imsdk.v2; its served AAR needs native libraries): the members
// the app calls, as a client of the IM service stand-in (stubs/backend/ImService).
package com.tencent.imsdk.v2;

public class V2TIMCustomElem {
    private final byte[] data;

    V2TIMCustomElem(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
