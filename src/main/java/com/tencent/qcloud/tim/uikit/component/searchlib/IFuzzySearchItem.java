/*
 * Data a searchable item exposes: a source string and its fuzzy key list.
 */
package com.tencent.qcloud.tim.uikit.component.searchlib;

import java.util.List;

public interface IFuzzySearchItem {

    /**
     * 模糊搜索的对象
     */
    String getSourceKey();

    /**
     * 模糊搜索的对象的转化文字，例如：中文需要转化为中文小写字母
     */
    List<String> getFuzzyKey();
}
