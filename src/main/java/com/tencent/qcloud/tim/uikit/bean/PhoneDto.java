package com.tencent.qcloud.tim.uikit.bean;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexBean;

/**
 * One phone contact: its name and number, sorted on the index bar by the name.
 */
public class PhoneDto extends BaseIndexBean {
    private final String name;
    private final String telPhone;

    public PhoneDto(String name, String telPhone) {
        this.name = name;
        this.telPhone = telPhone;
    }

    public String getName() {
        return name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    @Override
    public String getTarget() {
        return name;
    }
}
