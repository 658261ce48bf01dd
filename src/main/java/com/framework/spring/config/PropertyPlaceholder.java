/*
 * Spring placeholder configurer that also records every loaded property in a static map and copies
 * each one into JVM system properties, so code outside Spring can read them through getProperty.
 * The map is created in afterPropertiesSet, which Spring runs on this bean before it calls
 * processProperties.
 */
package com.framework.spring.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

public class PropertyPlaceholder extends PropertyPlaceholderConfigurer implements InitializingBean {

	private static Map<String, String> propertyMap;

	@Override
	protected void processProperties(ConfigurableListableBeanFactory beanFactoryToProcess, Properties props)
			throws BeansException {
		super.processProperties(beanFactoryToProcess, props);
		for (Object key : props.keySet()) {
			// The map is static, so a key recorded by an earlier call or by another instance of
			// this class counts as a duplicate and aborts processing instead of overwriting the
			// value.
			if (propertyMap.containsKey(key)) {
				throw new RuntimeException("properties parse error , property: " + key + " duplicate");
			}

			String keyStr = key.toString();
			String value = props.getProperty(keyStr);
			propertyMap.put(keyStr, value);
			System.setProperty(keyStr, value);
		}
	}

	/**
	 * Returns null for a name that was never loaded.
	 */
	public static Object getProperty(String name) {
		return propertyMap.get(name);
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		propertyMap = new HashMap<>();
	}
}
