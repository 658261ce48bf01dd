package com.framework.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务注解
 * 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Service {

	/**
	 * 获取注解对应的服务版本号（服务之间的$serviceVersion属性保持一致）
	 * 
	 * @return 服务版本号
	 */
	public String version();

	/**
	 * 获取注解对应服务的过滤条件（按照group过滤服务）
	 * 
	 * @return
	 */
	public String group() default "*";

	/**
	 * API识别命令集合码
	 * 
	 * @return
	 */
	public String commandInterface();
}
