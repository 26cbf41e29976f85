/*
 * Tests whether a whole string is made only of ASCII letters or only of characters in one CJK
 * range.
 */
package com.taltavik.sharp.utils;

/**
 * 正则工具
 */
public class RegexUtils {

    /**
     * 是否全为英文字母
     */
    public static boolean isEnglish(String str) {
        return str.matches("[a-zA-Z]+");
    }

    /**
     * 是否全为汉字
     */
    public static boolean isChinese(String str) {
        return str.matches("[\\u4e00-\\u9fa5]+");
    }

}
