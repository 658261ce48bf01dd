/*
 * Turns a reference element into an eagerly initialised SoaConsumerProcessFactory bean definition
 * and registers it under the element's id, or under a derived name when no id is given.
 */
package com.framework.spring.schema;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.BeanDefinitionParser;
import org.springframework.beans.factory.xml.ParserContext;
import org.w3c.dom.Element;

public class SoaReferenceBeanDefinitionParser implements BeanDefinitionParser {

    @Override
    public BeanDefinition parse(Element element, ParserContext parserContext) {
        String id = element.getAttribute("id");
        String commandInterface = element.getAttribute("commandInterface");
        String version = element.getAttribute("version");
        String group = element.getAttribute("group");

        // With no id, the name comes from the interface: commandInterface com.x.Foo gives the bean
        // name com.x.Foo_SoaProcessor.
        if (StringUtils.isBlank(id)) {
            id = commandInterface + "_SoaProcessor";
        }

        BeanDefinitionBuilder builder = BeanDefinitionBuilder.genericBeanDefinition(SoaConsumerProcessFactory.class);
        // The arguments are positional and must match the constructor order: id, commandInterface,
        // version, group.
        builder.addConstructorArgValue(id);
        builder.addConstructorArgValue(commandInterface);
        builder.addConstructorArgValue(version);
        builder.addConstructorArgValue(group);
        AbstractBeanDefinition beanDefinition = builder.getBeanDefinition();
        // Non-lazy, so the remote proxy is built at context startup instead of on the first
        // lookup.
        beanDefinition.setLazyInit(false);
        //submit registry
        parserContext.getRegistry().registerBeanDefinition(id, beanDefinition);
        //return definition
        return beanDefinition;
    }



}
