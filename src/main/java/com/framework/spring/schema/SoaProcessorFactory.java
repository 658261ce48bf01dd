/*
 * Provider-side factory bean that wraps a service bean in a generated proxy and registers a
 * processor for it in a shared cache. afterPropertiesSet reads the Service annotation on the
 * bean's class and loads the interface it declares. It checks that the bean implements that
 * interface and has a non-blank version. It then builds a SoaBaseProcessor and a proxy over it.
 * Spring exposes the proxy as the singleton, and the processor is stored under a key built from
 * the interface name, version, group and that proxy.
 */
package com.framework.spring.schema;

import com.framework.common.bytecode.Proxy;
import com.framework.core.ProcessorCache;
import com.framework.core.ProcessorKey;
import com.framework.core.Service;
import com.framework.core.SoaBaseCode;
import com.framework.core.SoaBaseProcessor;
import com.framework.core.SoaException;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SoaProcessorFactory<T> implements FactoryBean<T>, InitializingBean
        , ApplicationContextAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(SoaProcessorFactory.class);
    private Object serviceRef;
    protected Class<?> interfaceClass;
    protected String id;
    protected ApplicationContext applicationContext;
    protected T target;

    /**
     * Lets subclasses that have no service bean set interfaceClass and target themselves.
     */
    protected SoaProcessorFactory(){}

    public SoaProcessorFactory(Object serviceRef, String id) {
        this.serviceRef = serviceRef;
        this.id = id;
    }

    @Override
    public T getObject() throws Exception {
        return target;
    }

    @Override
    public Class<?> getObjectType() {
        return interfaceClass;
    }

    @Override
    public boolean isSingleton() {
        return true;
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        Class<?> aClass = serviceRef.getClass();
        // Precondition: the bean's own class carries Service, and its commandInterface names a
        // class that the context class loader can find.
        Service serviceAnnotation = aClass.getAnnotation(Service.class);
        interfaceClass = Class.forName(serviceAnnotation.commandInterface(), true, Thread.currentThread().getContextClassLoader());
        if (!interfaceClass.isAssignableFrom(aClass)){
            throw new SoaException(SoaBaseCode.UnKnown,interfaceClass.getName()+" can not be isAssignableFrom from "+aClass.getName());
        }
        String version = serviceAnnotation.version();
        if (StringUtils.isBlank(version)) {
            throw new SoaException(SoaBaseCode.UnKnown, "service=" + serviceRef + " version can not be null");
        }
        SoaBaseProcessor processor = SoaBaseProcessor.valueOf(interfaceClass, serviceRef, version);
        Map<ProcessorKey, SoaBaseProcessor> map = ProcessorCache.getProcessorMap();
        // The proxy must exist before the key is built, because the key includes it.
        this.target = (T) Proxy.getProxy(interfaceClass).newInstance(processor);
        ProcessorKey processorKey = ProcessorKey.valueOf(interfaceClass.getName(), version,serviceAnnotation.group(), target);
        LOGGER.info("SoaBaseProcessor :{} register to cachemap ",processorKey.toString());

        // Stored after target is set, so the cache key holds the same proxy that getObject
        // returns; put replaces any processor already stored under an equal key.
        map.put(processorKey, processor);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }
}
