/*
 * Gives the upper-case first letter of a name. ASCII letters are read directly, and a Chinese
 * character is looked up by finding which range in STARTS contains its GB2312 code.
 */
package com.alsalio.base.utils;

import java.nio.charset.Charset;

/**
 * 汉字拼音首字母。GB2312 一级汉字按拼音排序，按编码区间即可查出首字母。
 */
public class PinyinUtil {

    /**
     * 各首字母在 GB2312 一级汉字中的起始编码，最后一个是一级汉字的结束。
     */
    private static final int[] STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119,
            49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689,
            54481, 55290};
    /**
     * Holds 23 letters, one fewer than STARTS, so STARTS[i + 1] in the loop stays in bounds.
     */
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    /**
     * 名字第一个字的大写首字母，例如 "张三" 为 'Z'，"li" 为 'L'；空串、数字、符号和二级汉字为 null。
     */
    public static Character getFirstLetter(String name) {
        if (name == null || name.trim().length() == 0) {
            return null;
        }
        char first = name.trim().charAt(0);
        // ASCII characters never reach the table; digits and symbols give null.
        if (first < 128) {
            return Character.isLetter(first) ? Character.toUpperCase(first) : null;
        }
        byte[] bytes = String.valueOf(first).getBytes(Charset.forName("GB2312"));
        if (bytes.length < 2) {
            return null;
        }
        // Joins the two GB2312 bytes into one unsigned number; the & 0xff masks keep a negative
        // byte from lowering the result.
        int code = (bytes[0] & 0xff) * 256 + (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= STARTS[i] && code < STARTS[i + 1]) {
                return LETTERS[i];
            }
        }
        return null;
    }
}
