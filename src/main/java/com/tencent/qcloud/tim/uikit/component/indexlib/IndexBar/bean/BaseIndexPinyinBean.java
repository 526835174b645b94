package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean;

/**
 * A row of an index-bar list: getTarget is the text it is sorted by, the tag its index letter.
 */
public abstract class BaseIndexPinyinBean {
    private String baseIndexTag;

    public abstract String getTarget();

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
