/*
 * Marks an interface as an extension point and requires a scope; runtime retention lets reflection
 * read it.
 */
package com.framework.common.extension;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 扩展点接口，实现类列在META-INF/services/接口名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Spi {

    SpiScope scope();
}
