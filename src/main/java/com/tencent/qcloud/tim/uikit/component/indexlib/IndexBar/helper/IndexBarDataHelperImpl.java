package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.Collections;
import java.util.List;

public class IndexBarDataHelperImpl implements IIndexBarDataHelper {

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexPinyinBean bean : datas) {
            String target = bean.getTarget();
            String tag = target == null || target.isEmpty() ? "#" : target.substring(0, 1).toUpperCase();
            bean.setBaseIndexTag(tag.matches("[A-Z]") ? tag : "#");
        }
        Collections.sort(datas, (a, b) -> {
            if (!a.getBaseIndexTag().equals(b.getBaseIndexTag())) {
                if ("#".equals(a.getBaseIndexTag())) return 1;
                if ("#".equals(b.getBaseIndexTag())) return -1;
                return a.getBaseIndexTag().compareTo(b.getBaseIndexTag());
            }
            return String.valueOf(a.getTarget()).compareTo(String.valueOf(b.getTarget()));
        });
        return this;
    }
}
