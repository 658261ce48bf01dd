/*
 * Runtime retention lets ExtensionLoader read the name from each provider class, where it is
 * compared by exact, case-sensitive equals.
 */
package com.framework.common.extension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 扩展实现的名称，ExtensionLoader.getExtension按它选择实现
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface SpiExt {

    String name();
}
