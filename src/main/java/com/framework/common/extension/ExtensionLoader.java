/*
 * Caches one loader per type and, in each loader, one instance per name. getExtension scans the
 * ServiceLoader providers of the type through ClassHelper's class loader and keeps the first
 * provider whose SpiExt name matches.
 */
package com.framework.common.extension;

import com.framework.common.utils.ClassHelper;

import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 扩展加载器: 从META-INF/services读取@Spi接口的实现，按@SpiExt的名称取实例
 */
public class ExtensionLoader<T> {

    private static final Logger                             LOGGER  = LoggerFactory.getLogger(ExtensionLoader.class);

    private static final Map<Class<?>, ExtensionLoader<?>> LOADERS = new ConcurrentHashMap<Class<?>, ExtensionLoader<?>>();

    private final Class<T>                                  type;

    private final Map<String, T>                            instances = new ConcurrentHashMap<String, T>();

    private ExtensionLoader(Class<T> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public static <T> ExtensionLoader<T> getExtensionLoader(Class<T> type) {
        // computeIfAbsent keeps a single loader per type even when several threads ask at once.
        return (ExtensionLoader<T>) LOADERS.computeIfAbsent(type, ExtensionLoader::new);
    }

    /**
     * 名称对应的实现，没有时为null
     */
    public T getExtension(String name) {
        return instances.computeIfAbsent(name, key -> {
            // A fresh ServiceLoader creates providers one at a time until one matches, so every
            // provider listed before the match is instantiated too.
            for (T extension : ServiceLoader.load(type, ClassHelper.getClassLoader(type))) {
                SpiExt spiExt = extension.getClass().getAnnotation(SpiExt.class);
                if (spiExt != null && spiExt.name().equals(key)) {
                    return extension;
                }
            }
            LOGGER.error("extension {} of {} not found", key, type.getName());
            // computeIfAbsent stores no null result, so a later call with the same name scans the
            // providers again.
            return null;
        });
    }
}
