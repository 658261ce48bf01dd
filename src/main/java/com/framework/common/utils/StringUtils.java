/*
 * Blank test, where trim removes every character at or below a space.
 */
package com.framework.common.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
