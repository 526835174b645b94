/*
 * Pairs the current login device with a list of other devices, both parsed by Gson as DeviceData.
 * otherDevices is null, not empty, when its key is absent.
 */
package com.tencent.qcloud.tim.uikit.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceBean {

    @SerializedName("dangqiandenglushebei")
    private DeviceData curDevice;
    @SerializedName("loginDeviceInformationDto")
    private List<DeviceData> otherDevices;

    public DeviceData getCurDevice() {
        return curDevice;
    }

    public List<DeviceData> getOtherDevices() {
        return otherDevices;
    }

    public void setCurDevice(DeviceData curDevice) {
        this.curDevice = curDevice;
    }

    public void setOtherDevices(List<DeviceData> otherDevices) {
        this.otherDevices = otherDevices;
    }

}
