/*
 * Resolves the kit's primary colour resource to an ARGB int, using the application context that
 * TXApplication returns.
 */
package com.tencent.qcloud.tim.uikit.utils;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

/** The app's theme colours. */
public class ThemeManager {
    public static int getPrimaryColor() {
        return ContextCompat.getColor(TXApplication.getAppContext(), R.color.colorPrimary);
    }
}
