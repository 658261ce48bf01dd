/*
 * Picks the class loader for lookups and prefers the current thread's context loader. forName
 * loads classes through that loader.
 */
package com.framework.common.utils;

/**
 * 类加载工具
 */
public class ClassHelper {

    /**
     * 线程上下文类加载器，没有时用加载cls的类加载器
     */
    public static ClassLoader getClassLoader(Class<?> cls) {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        return classLoader != null ? classLoader : cls.getClassLoader();
    }

    public static Class<?> forName(String name) throws ClassNotFoundException {
        // Passing true runs the class's static initializers when it loads.
        return Class.forName(name, true, getClassLoader(ClassHelper.class));
    }
}
