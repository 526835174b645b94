/*
 * String checks and masks for account forms and display: regular-expression validators for
 * passwords, codes, ID numbers, emails and mobile numbers; masking helpers that hide parts of card
 * numbers, emails and phone numbers with '*'; and two helpers that colour part of a TextView.
 * isEmpty is the shared empty test for the validators and formatToMask. getStarChar builds the
 * star runs for maskBankNo and formatToMask.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串的工具类
 */

public final class StringUtils {

    /**
     * 银行卡号保留前3位和后3位，中间用*代替
     */
    @NonNull
    public static String bankCardFormat(String cardNo) {
        StringBuilder result = new StringBuilder();
        // Strings of 7 characters or fewer give an empty result; longer ones keep 3 characters at
        // each end and star the rest, e.g. "12345678" becomes "123**678".
        if (cardNo.length() > 7) {
            result.append(cardNo.substring(0, 3));
            for (int i = 0; i < cardNo.length() - 6; i++) {
                result.append("*");
            }
            result.append(cardNo.substring(cardNo.length() - 3, cardNo.length()));
        }
        return result.toString();
    }

    public static void setTextColor(TextView textview, int color, int start, int end) {

        // The builder starts from plain text, so spans already on the view are dropped;
        // EXCLUSIVE_INCLUSIVE lets text later inserted at end take the colour.
        String chars = textview.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(chars);
        ForegroundColorSpan colorSpanFirst = new ForegroundColorSpan(color);
        builder.setSpan(colorSpanFirst, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textview.setText(builder);
    }


    /**
     * 设置textview的部分字体颜色
     */
    public static void setColor(TextView textView) {
        String text = textView.getText().toString();
        // Colours from just after the first ':' up to, not including, the last "元", e.g.
        // "合计:12.50元" colours "12.50". Without a ':' colouring starts at index 0; the text must
        // contain "元" at or after that start, or setSpan rejects the range.
        int start = text.indexOf(":");
        int end = text.lastIndexOf("元");
        SpannableString sp = new SpannableString(text);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8842")), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp, TextView.BufferType.SPANNABLE);
    }


    /**
     * 判断是否为纯数字
     */
    public static boolean isNumber(String num) {
        // The '*' quantifier means an empty string also matches and returns true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(num);
        if (isNum.matches()) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * 检查密码格式是否正确
     */
    public static boolean isPassword(String password) {
        // Exactly 6 to 18 ASCII letters or digits, in any mix.
        if (isEmpty(password)) {
            return false;
        } else return password.matches("^[a-zA-Z0-9]{6,18}$");
    }


    /**
     * 判断密码强度含数字，字母的组合
     */
    public static boolean isLetterDigitPassword(String password) {
        // The two lookaheads reject all-digit and all-letter strings, so 8 to 18 alphanumerics
        // must contain both: "abc12345" passes, "12345678" fails.
        if (isEmpty(password)) {
            return false;
        } else
            return password.matches("(?!^\\d+$)(?!^[a-zA-Z]+$)[0-9a-zA-Z]{8,18}");
    }

    public static boolean isPassword_8_18(String password) {
        // Same character set as isPassword but 8 to 18 long, with no mix required.
        if (isEmpty(password)) {
            return false;
        } else
            return password.matches("^[a-zA-Z0-9]{8,18}$");
    }


    /**
     * 检查验证码的格式是否正确
     */
    public static boolean isVerifyCode(String verifyCode) {

        if (isEmpty(verifyCode)) {
            return false;
        } else {
            // Exactly six ASCII digits pass, e.g. "012345"; five or seven digits fail.
            int length = 6;
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher matcher = pattern.matcher(verifyCode);
            if (matcher.matches()) {
                if (verifyCode.length() == length) {
                    return true;
                } else return false;
            } else {
                return false;
            }

        }
    }


    /**
     * 检查身份证的格式是否正确
     */
    public static boolean isIDCard(String id) {
        if (isEmpty(id)) {
            return false;
        } else {
            // Accepts 15 digits, or 17 digits followed by a digit or an upper-case X; a lower-case
            // x fails.
            return id.matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
        }
    }


    /**
     * 检验邮箱的格式
     */
    public static boolean isEmail(String email) {
        if (isEmpty(email)) {
            return false;
        } else {
            return email.matches("^([a-zA-Z0-9_\\-.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\" +
                    ".[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(]?)$");
        }


    }


    /**
     * 检验手机号的格式
     */
    public static boolean isNotMobileNumber(String mobiles) {
        // Inverted test: empty input counts as not a mobile number and returns true.
        if (isEmpty(mobiles)) {
            return true;
        } else {
            mobiles = mobiles.replaceAll(" ", "");
            // After spaces are removed: a prefix from 130 to 189, an optional '-', five digits,
            // then three digits or "***". "138 0013 8000" becomes "13800138000" and matches, so
            // the method returns false.
            String MOBILE = "^((?:13\\d|14[\\d]|15[\\d]|16[\\d]|17[\\d]|18[\\d])-?\\d{5}" +
                    "(\\d{3}|\\*{3}))$";

            Pattern pattern = Pattern.compile(MOBILE);
            Matcher matcher = pattern.matcher(mobiles);
            return !matcher.matches();
        }
    }

    /**
     * 检验昵称是否是中文的
     */
    //根据REG判断是否为汉字
    public static boolean isChineseByREG(String str) {
        if (str == null) {
            return false;
        }
        // find looks for any run, so one such character anywhere is enough: "abc中" gives true, and
        // the middle dot '·' counts as well.
        Pattern pattern = Pattern.compile("[·\\u4e00-\\u9fa5]+");
        return pattern.matcher(str.trim()).find();
    }

    // 去除手机号中的分隔符
    public static String handlePhone(String phone) {
        // Removes every '-', space and '_'.
        phone = phone.replaceAll("-", "");
        phone = phone.replaceAll(" ", "");
        phone = phone.replaceAll("_", "");
        return phone;
    }

    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Besides CJK ideographs this accepts general punctuation and full-width forms, so "…" or
        // a full-width letter counts as Chinese here.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * 检验输入的内容是否全为汉字
     */
    public static boolean checkNameChinese(String name) {

        // An empty name passes because the loop never runs.
        char[] ch = name.toCharArray();
        for (int i = 0; i < name.length(); i++) {
            if (!isChinese(ch[i])) {
                return false;
            }
        }
        return true;
    }


    /**
     * 生成指定长度的*字符串
     */
    private static String getStarChar(int length) {
        // Zero or negative lengths give an empty string.
        if (length <= 0) {
            return "";
        }
        final char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = '*';
        }
        return new String(chars);
    }

    /**
     * 只显示后4位，其余用*代替
     */
    public static String maskBankNo(String bankNo) {
        // Needs at least 4 characters. For "1234567890123456789", leading is 3 giving "***", the
        // middle 12 characters become "**** **** **** ", and the result is "*** **** **** ****
        // 6789". The middle's length is always a multiple of 4, so all of it is replaced; when
        // length % 4 is 0 the result still starts with a space.
        int leading = bankNo.length() % 4;
        // ①：%4的余数用*代替
        String leadStr = getStarChar(leading);
        // ②：每四位显示****
        String hiddenStr = bankNo.substring(leading, bankNo.length() - 4).replaceAll("(.{4})", "**** ");
        // 其中的"****"中间的空格也可以不要，主要是看实际需要
        // ③：后四位显示原数字
        String lastFour = bankNo.substring(bankNo.length() - 4);
        // ④：将三段拼接为String并进行返回
        return leadStr + " " + hiddenStr + lastFour;
    }

    /**
     * 格式化邮箱显示
     */
    public static String formatEmail(String email) {
        StringBuilder result = new StringBuilder();
        int minLength = 7;
        if (email.length() > minLength) {
            String prefix = email.substring(0, minLength - 4);
            result.append(prefix);
            for (int i = 0; i < email.indexOf("@") - (minLength - 4); i++) {
                result.append("*");
            }
            String suffix = email.substring(email.indexOf("@"), email.length());
            result.append(suffix);
        }
        return result.toString();
    }


    /**
     * 隐藏中间数字
     */
    public static String formatPhone(String phone) {

        int minLength = 7;
        if (phone.length() < minLength) {
            return phone;
        }
        // Needs a run of at least 8 digits; the greedy middle group leaves the last 4 digits, and
        // the whole middle becomes exactly four stars whatever its length, so "13812345678"
        // becomes "138****5678".
        phone = phone.replaceAll("(\\d{3})(\\d+)(\\d{4})", "$1****$3");
        return phone;
    }

    /**
     * 格式化银行卡号，每四位中间加一空格
     */
    @NonNull
    public static String getBankCard(String text) {
        if (text.length() == 0) {
            return text;
        }

        // Each full group of 4 is followed by a space and the remainder is appended, so
        // "1234567890" becomes "1234 5678 90", and a length divisible by 4 ends with a space.
        int quotient = text.length() / 4;
        int remainder = text.length() % 4;
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < quotient; i++) {
            result.append(text.substring(i * 4, i * 4 + 4));
            result.append(" ");
        }
        result.append(text.substring(text.length() - remainder, text.length()));
        return result.toString();
    }


    /**
     * 邮箱，银行卡，手机号等部分格式化转换为*
     * 长度不足则显示原字符串
     *
     * @param preLen 前边不变的字符串长度
     * @param endLen 后边不变的字符串长度
     * @param target 原字符串
     */
    public static String formatToMask(int preLen, int endLen, String target) {
        if (isEmpty(target)) {
            return "";
        }
        // A target exactly preLen + endLen long passes this check but cannot match, since (\w+)
        // needs at least one middle character, so it comes back unchanged.
        if (target.length() < preLen + endLen) {
            return target;
        }
        String format = "(\\w{" + preLen + "})(\\w+)(\\w{" + endLen + "})";
        // 显示后四位，其他位数显示*
        // "(\\w{4})(\\w+)(\\w{4})", "$1****$3"
        // "(\\d{3})(\\d+)(\\d{4})", "$1****$3"
        return target.replaceAll(format, "$1" + getStarChar(target.length() - preLen - endLen) + "$3");
    }

    public static boolean isEmpty(String target) {
        // The literal text "null" also counts as empty.
        return target == null || target.isEmpty() || "null".equals(target);
    }

    public static boolean isLetterDigit(String str) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLetter = false;//定义一个boolean值，用来表示是否包含字母
        for (int i = 0; i < str.length(); i++) { //循环遍历字符串
            if (Character.isDigit(str.charAt(i))) { //用char包装类中的判断数字的方法判断每一个字符
                isDigit = true;
            }
            if (Character.isLetter(str.charAt(i))) { //用char包装类中的判断字母的方法判断每一个字符
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        // Both flags are needed because the regex alone would accept all-letter or all-digit
        // strings; Character.isLetter also counts non-ASCII letters, which the regex then rejects.
        // "abc123" gives true, "abcdef" false.
        return isDigit && isLetter && str.matches(regex);
    }
}
