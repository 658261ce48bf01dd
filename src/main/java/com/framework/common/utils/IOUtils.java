/*
 * Opens classpath resources through ClassHelper's loader; ClassLoader resource names take no
 * leading slash.
 */
package com.framework.common.utils;

import java.io.InputStream;

/**
 * IO工具
 */
public class IOUtils {

    /**
     * 类路径上的资源，找不到时为null
     */
    public static InputStream getInputStream(Class<?> cls, String path) {
        return ClassHelper.getClassLoader(cls).getResourceAsStream(path);
    }
}
