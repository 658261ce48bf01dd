/*
 * Spring XML namespace handler that sends service elements to the provider-side parser and
 * reference elements to the consumer-side parser.
 */
package com.framework.spring.schema;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.xml.NamespaceHandlerSupport;

public class SoaServiceNamespaceHandler extends NamespaceHandlerSupport {

    private static final Logger LOGGER = LoggerFactory.getLogger(SoaServiceNamespaceHandler.class);

    @Override
    public void init() {
        registerBeanDefinitionParser("service", new SoaServiceBeanDefinitionParser());
        registerBeanDefinitionParser("reference", new SoaReferenceBeanDefinitionParser());
    }
}
