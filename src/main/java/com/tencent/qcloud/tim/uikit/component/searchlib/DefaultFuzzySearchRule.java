/*
 * Case-insensitive match of a keyword against a source string, falling back to the first letters
 * of the fuzzy keys.
 */
package com.tencent.qcloud.tim.uikit.component.searchlib;

import android.text.TextUtils;

import java.util.List;

public class DefaultFuzzySearchRule implements IFuzzySearchRule {

    @Override
    public boolean accept(CharSequence keywords, String sourceKey, List<String> fuzzyKeys) {
        if (sourceKey != null) {
            // An empty keyword matches any non-null sourceKey, since every string contains the
            // empty string.
            if (sourceKey.toLowerCase().contains(keywords.toString().toLowerCase())) {
                return true;
            }
        }

        // Initials of non-empty fuzzy keys are joined, e.g. ["zhang", "san"] gives "zs", so
        // keyword "ZS" matches; null or all-empty keys give false.
        if (fuzzyKeys != null && !fuzzyKeys.isEmpty()) {
            StringBuilder sb = null;
            for (String fuzzyKey : fuzzyKeys) {
                if (!TextUtils.isEmpty(fuzzyKey)) {
                    if (sb == null) {
                        sb = new StringBuilder(fuzzyKey.substring(0, 1));
                    } else {
                        sb.append(fuzzyKey.substring(0, 1));
                    }
                }
            }
            return sb != null && sb.toString().toLowerCase().contains(keywords.toString().toLowerCase());
        }

        return false;
    }
}
