/*
 * Gives each item an index letter from the first character of its target text, turning Han
 * characters into Latin letters through ICU. It then sorts the list in place by letter, with #
 * last, and by target text within a letter.
 */
package com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.helper;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexBean;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class IndexBarDataHelperImpl implements IIndexBarDataHelper {
    private static final String OTHER = "#";

    /**
     * Created on the first non-ASCII first character and reused for later items and calls.
     */
    private Transliterator mPinyin;

    @Override
    public IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexBean> datas) {
        if (datas == null) {
            return this;
        }
        for (BaseIndexBean bean : datas) {
            bean.setBaseIndexTag(indexOf(bean.getTarget()));
        }
        // Example: tags B, #, A sort as A, B, #. Equal tags fall back to comparing targets, where
        // a null target is compared as the string "null".
        Collections.sort(datas, (a, b) -> {
            if (!a.getBaseIndexTag().equals(b.getBaseIndexTag())) {
                if (OTHER.equals(a.getBaseIndexTag())) return 1;
                if (OTHER.equals(b.getBaseIndexTag())) return -1;
                return a.getBaseIndexTag().compareTo(b.getBaseIndexTag());
            }
            return String.valueOf(a.getTarget()).compareTo(String.valueOf(b.getTarget()));
        });
        return this;
    }

    /**
     * 首字的拼音首字母（汉字经 ICU 转成拼音），不是字母的归入 #
     */
    private String indexOf(String target) {
        if (TextUtils.isEmpty(target)) {
            return OTHER;
        }
        String first = target.substring(0, 1);
        // A character above 0x7f is non-ASCII. A Han character, for instance, becomes its pinyin
        // syllable, and the syllable's first letter is used.
        if (first.charAt(0) > 0x7f) {
            if (mPinyin == null) {
                mPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            first = mPinyin.transliterate(first);
        }
        // An empty transliteration, or a first character outside A–Z such as a digit, falls back
        // to #.
        String letter = first.isEmpty() ? OTHER : first.substring(0, 1).toUpperCase(Locale.ROOT);
        return letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : OTHER;
    }
}
