/*
 * Builds method keys from a method name and the JVM descriptors of its parameter types; the return
 * type is not part of the key.
 */
package com.framework.common.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class ReflectUtils {

    public static Class<?> forName(String name) throws ClassNotFoundException {
        return ClassHelper.forName(name);
    }

    /**
     * 方法描述: 方法名加JVM参数描述，如 hello(Ljava/lang/String;I)
     */
    public static String getMethodDesc(Method method) {
        StringBuilder paramDesc = new StringBuilder();
        for (Class<?> parameterType : method.getParameterTypes()) {
            // The array class name of a type is "[" followed by the type's descriptor.
            paramDesc.append(Array.newInstance(parameterType, 0).getClass().getName().substring(1).replace('.', '/'));
        }
        return getMethodDesc(method.getName(), paramDesc.toString());
    }

    public static String getMethodDesc(String methodName, String paramDesc) {
        return methodName + "(" + paramDesc + ")";
    }
}
