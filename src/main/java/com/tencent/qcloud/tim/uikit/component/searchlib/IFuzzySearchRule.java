/*
 * Decides whether keywords match a source string or its fuzzy keys.
 */
package com.tencent.qcloud.tim.uikit.component.searchlib;

import java.util.List;

public interface IFuzzySearchRule {

    boolean accept(CharSequence keywords, String sourceKey, List<String> fuzzyKeys);
}
