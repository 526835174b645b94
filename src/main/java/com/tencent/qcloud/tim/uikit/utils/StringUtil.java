/*
 * Text helpers for display and number parsing: truncating a TextView's text with an ellipsis,
 * cheap JSON-shape checks, lenient float and int parsing that fall back to -1, and two-decimal
 * amount, money and percent formatting. transformMoney fills the money_amount string resource
 * through the static TXApplication.sApplication, which must be set before it is called.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.text.TextPaint;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.base.TXApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class StringUtil {

    /**
     * Removes one trailing character per pass and re-measures the text plus "…" until it fits
     * maxWidth. If even one character plus "…" is too wide, the builder empties and the view shows
     * an empty string with no ellipsis.
     */
    public static void autoSplitText(final TextView tv, final float maxWidth, @NonNull final String rawText) {
        final TextPaint tp = tv.getPaint(); //获得画笔对象
        final float rawTextWidth = tp.measureText(rawText);//测量一下原始字符串的宽度,
        if (rawTextWidth <= maxWidth) {//如果已经小于可用宽度
            tv.setText(rawText);//正常显示该字符串
        } else {//超出
            //        　每次减少一个字符
            final StringBuilder builder = new StringBuilder(rawText);
            while (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
                final float wordWidth = tp.measureText(builder.toString() + "…");
                if (wordWidth <= maxWidth) {
                    builder.append("…");
                    break;
                }
            }
            tv.setText(builder);
        }
    }

    /**
     * 判断一个字符串是否为json格式的数组
     */
    public static boolean isJSONArray(String text) {
        // Only the first and last characters are checked, with no trimming or parsing, so "[oops]"
        // passes and " []" fails.
        return text != null && text.startsWith("[") && text.endsWith("]");
    }

    /**
     * 是否为json对象字符串
     */
    public static boolean isJSONObject(String text) {
        return text != null && text.startsWith("{") && text.endsWith("}");
    }

    public static float parseFloat(CharSequence text) {
        if (text != null && !text.toString().trim().isEmpty()) {
            try {
                // The value is rounded to two decimals by formatting and parsing back, e.g.
                // "3.14159" becomes "3.14" and then 3.14f; null, blank or unparseable text gives
                // -1, which cannot be told apart from an input of "-1".
                float f = Float.parseFloat(text.toString());
                // A point as decimal separator in any locale, so the text parses back.
                DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                return Float.parseFloat(df.format(f));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public static int parseInt(CharSequence text) {
        if (text != null && !text.toString().trim().isEmpty()) {
            try {
                // Integer.parseInt does not trim, so " 12" fails and returns -1, as do null, blank
                // and out-of-range values.
                return Integer.parseInt(text.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 格式化价格，保留2位小数
     */
    public static String transformAmount(float amount) {
        // Uses the default locale's symbols, so the separator can be a comma; 2.5f becomes "2.50".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(amount);//format 返回的是字符串
    }

    public static String transformAmount(String amount) {
        try {
            return transformAmount(Float.parseFloat(amount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Only NumberFormatException is caught, so unparseable text comes back unchanged: "abc"
        // stays "abc".
        return amount;
    }

    /**
     * 格式化价格，保留2位小数
     */
    public static String transformMoney(float amount) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The two-decimal number is the format argument of the money_amount string resource.
        return TXApplication.sApplication.getString(R.string.money_amount, df.format(amount));
    }

    /**
     * 格式化价格，保留2位小数
     */
    public static String transformMoney(String money) {
        try {
            return transformMoney(Float.parseFloat(money));
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        // No amount shows the currency sign alone.
        return TXApplication.sApplication.getString(R.string.money_amount, money == null ? "" : money);
    }

    public static String transformPercent(float amount) {
        // The percent pattern multiplies by 100, so 0.1234f gives "12.34%".
        DecimalFormat df = new DecimalFormat("0.00%");
        return df.format(amount);//format 返回的是字符串
    }

}
