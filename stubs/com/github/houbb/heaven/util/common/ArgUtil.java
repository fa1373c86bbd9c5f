/*
 * Stand-in for the heaven helper library's ArgUtil: only the member this project calls.
 */
package com.github.houbb.heaven.util.common;

import com.github.houbb.heaven.util.lang.StringUtil;

/**
 * 参数校验工具类（替身）
 */
public final class ArgUtil {

    private ArgUtil() {
    }

    /**
     * 校验字符串不为空
     * @param value 值
     * @param name 参数名称
     * @throws IllegalArgumentException 值为空时
     */
    public static void notEmpty(final String value, final String name) {
        if (StringUtil.isEmpty(value)) {
            throw new IllegalArgumentException(name + " can not be empty!");
        }
    }

}
