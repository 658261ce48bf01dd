/*
 * Boots a Spring ClassPathXmlApplicationContext entirely through reflection, loading the class by
 * name. start gathers every classpath resource matching the config path, builds the context from
 * those URLs, caches the getBean, stop and close Method handles and then starts the context. The
 * context and handles are static, so all instances share one context, and getExtension and stop
 * depend on an earlier successful start.
 */
package com.framework.container.spring;

import com.framework.common.utils.ClassHelper;
import com.framework.common.utils.StringUtils;
import com.framework.container.Container;
import com.framework.container.exception.ContainerStartupException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * spring容器
 */
public class SpringContainer implements Container {
    
    private static final Logger     LOGGER                 = LoggerFactory .getLogger(SpringContainer.class);
    
    private static final String     CLASS_PATH_XML_APPLICATION_CONTEXT = "org.springframework.context.support.ClassPathXmlApplicationContext";

    public static final String      SPRING_CONFIG          = "soa.spring.config";
    
    public static final String      DEFAULT_SERVICE_CONFIG = "META-INF/spring/services.xml";
    
    public static List<ClassLoader> pluginClassLoaders     = new ArrayList<ClassLoader>();
    
    /**
     * The running application context, shared by every instance and set by start.
     */
    private static Object           context;
    
    private static Method           getBeanMethod;
    
    private static Method           getBeanMethodByName;
    
    private static Method           stopMethod;
    
    private static Method           closeMethod;
    
    
    /**
     * A blank beanName means lookup by type; otherwise lookup by name, where cls is used only in
     * the log message. Any failure, including a call before start when the Method handles are
     * still null, is logged and null is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getExtension(Class<T> cls, String beanName) {
        T bean = null;
        try {
            if (StringUtils.isBlank(beanName)) {
                bean = (T) getBeanMethod.invoke(context, cls);
            } else {
                bean = (T) getBeanMethodByName.invoke(context, beanName);
            }
            return bean;
        } catch (Exception e) {
            LOGGER.error("SpringContainer.getExtension({},{}) return null", cls.getName(), beanName);
        }
        return null;
    }
    
    
    @Override
    public void start() {
        String serviceConfigPath = System.getProperty(SPRING_CONFIG);
        // An empty property value is treated the same as an unset one.
        if (serviceConfigPath == null || serviceConfigPath.length() <= 0) {
            serviceConfigPath = DEFAULT_SERVICE_CONFIG;
        }
        try {
            List<String> xmlPaths = new ArrayList<String>();
            // The same path may exist in several jars, so xmlPaths can hold several URLs; if none
            // match, the context gets an empty location array.
            loadResource(xmlPaths, serviceConfigPath);
            Class<?> appClass = ClassHelper.forName(CLASS_PATH_XML_APPLICATION_CONTEXT);
            Class<?>[] parameterTypes = new Class<?>[] { String[].class };
            Constructor<?> constructor = appClass.getConstructor(parameterTypes);
            // The String[] is wrapped in an Object[] so newInstance passes it as the single
            // constructor argument instead of spreading it as varargs.
            context = constructor.newInstance(new Object[] { xmlPaths.toArray(new String[] {}) });
            Method startMethod = appClass.getMethod("start");
            getBeanMethod = appClass.getMethod("getBean", Class.class);
            getBeanMethodByName = appClass.getMethod("getBean", String.class);
            stopMethod = appClass.getMethod("stop");
            closeMethod = appClass.getMethod("close");
            // The context is started only after every handle is cached, so stop and getExtension
            // can rely on them.
            startMethod.invoke(context);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ContainerStartupException(e.getMessage());
        }
    }
    
    
    @Override
    public void stop() {
        try {
            // stop then close; errors are logged and not rethrown, so container shutdown
            // continues.
            stopMethod.invoke(context);
            closeMethod.invoke(context);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
    }
    
    
    private void loadResource(List<String> list, String path) {
        try {
            // getResources returns every match across the classpath, each stored as its URL
            // string.
            Enumeration<URL> urls = ClassHelper.getClassLoader(SpringContainer.class)
                .getResources(path);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                list.add(url.toString());
            }
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            // An I/O failure while scanning resources aborts startup.
            throw new ContainerStartupException(e.getMessage());
        }
    }
    
}
