/*
 * Turns a service element into an eager SoaProcessorFactory bean definition and registers it under
 * the element's id. The constructor receives the bean named by ref and that id.
 */
package com.framework.spring.schema;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.BeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.w3c.dom.Element;

public class SoaServiceBeanDefinitionParser implements BeanDefinitionParser {

    @Override
    public BeanDefinition parse(Element element, ParserContext parserContext) {
        String id = element.getAttribute("id");
        String serviceRef = element.getAttribute("ref");

        // Fallback name built from the ref: ref orderService gives orderService_SoaProcessor.
        if (StringUtils.isBlank(id)) {
            id = serviceRef + "_SoaProcessor";
        }

        BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(SoaProcessorFactory.class);
        // Added as a bean reference, not a string, so the factory's constructor receives the
        // service object itself.
        builder.addConstructorArgReference(serviceRef);
        builder.addConstructorArgValue(id);
        AbstractBeanDefinition beanDefinition = builder.getBeanDefinition();
        beanDefinition.setLazyInit(false);
        //submit registry
        parserContext.getRegistry().registerBeanDefinition(id, beanDefinition);
        //return definition
        return beanDefinition;
    }

}
