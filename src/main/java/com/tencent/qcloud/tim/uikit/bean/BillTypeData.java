/*
 * Holds one bill type as an immutable pair of id and display name.
 */
package com.tencent.qcloud.tim.uikit.bean;

/**
 * 账单类型：服务器类型表（PaymentAPI.getBillTypeList）的一项，id 与名称
 */
public class BillTypeData {
    private final int id;
    private final String name;

    public BillTypeData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
