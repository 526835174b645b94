/*
 * Base for items listed against an alphabet index bar. Subclasses supply the text to index by, and
 * a sorter stores the computed index letter in baseIndexTag.
 */
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean;

import java.io.Serializable;

/**
 * 索引栏的数据：按 getTarget() 的首字母归入一个索引（A-Z，其余为 #）
 */
public abstract class BaseIndexBean implements Serializable {
    private String baseIndexTag;

    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
