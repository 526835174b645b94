package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public interface IIndexBarDataHelper {
    /** Gives each row its index letter and sorts the list by it ("#" last), then by text. */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas);
}
