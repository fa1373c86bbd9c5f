/*
 * Stand-in for the heaven helper library's StringUtil: only the member this project calls.
 */
package com.github.houbb.heaven.util.lang;

/**
 * 字符串工具类（替身）
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * 是否为空
     * @param string 字符串
     * @return null 或 "" 时为 true
     */
    public static boolean isEmpty(final String string) {
        return string == null || string.isEmpty();
    }

}
