/*
 * Contract for tagging index-bar items with their index letter and sorting them in place. It
 * returns itself for chaining.
 */
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexBean;

import java.util.List;

public interface IIndexBarDataHelper {
    /**
     * 给每条数据设索引，并按索引、名称排序（# 在最后）
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexBean> datas);
}
