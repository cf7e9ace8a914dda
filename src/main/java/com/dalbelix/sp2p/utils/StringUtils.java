/*
 * Static helpers for checking empty strings, parsing numbers leniently and formatting amounts and
 * rates with DecimalFormat patterns, plus HTML snippets that colour a value for Html.fromHtml.
 */
package com.dalbelix.sp2p.utils;

import java.text.DecimalFormat;

/**
 * 字符串和金额、利率的显示格式
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** 金额，千分位两位小数：1,234.50 */
    public static String setAmount(double amount) {
        // DecimalFormat uses the default locale's separators: 1234.5 gives 1,234.50 where the
        // comma groups thousands.
        return new DecimalFormat("#,##0.00").format(amount);
    }

    /** 数字文本按金额显示，非数字按 0 */
    public static String setAmounts(String amount) {
        // Text that does not parse, or null, becomes 0 and shows as 0.00.
        return setAmount(parseDouble(amount));
    }

    /** 两位小数，不分千位：1234.50 */
    public static String formatDouble(double d) {
        return new DecimalFormat("0.00").format(d);
    }

    /** 去掉末尾的 0：12.5、12 */
    public static String formatDouble2(double d) {
        return new DecimalFormat("0.##").format(d);
    }

    /** 金额，千分位，去掉末尾的 0：12,345、12,345.6 */
    public static String parseAmount(double amount) {
        // 12345.678 gives 12,345.68, with at most two decimals and trailing zeros dropped.
        return new DecimalFormat("#,##0.##").format(amount);
    }

    public static String getSpecificFormat(String pattern, double d) {
        return new DecimalFormat(pattern).format(d);
    }

    /** Html.fromHtml 用：数值红色显示 */
    public static String getSpecialText(String pre, String value, String post) {
        return pre + "<font color='#E64A19'>" + value + "</font>" + post;
    }

    /** Html.fromHtml 用：数值橙色显示 */
    public static String getSpecialText2(String pre, String value, String post) {
        return pre + "<font color='#FF9800'>" + value + "</font>" + post;
    }

    public static double parseDouble(String s) {
        try {
            // Null and unparsable text both throw and fall back to 0, so a caller cannot tell "0"
            // from bad input.
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInteger(String s) {
        try {
            // Decimal text also fails here: "12.5" gives 0.
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
