/*
 * Consumer-side invocation handler that adds nothing of its own and delegates every call to
 * SoaBaseProcessor.
 */
package com.framework.spring.schema;

import com.framework.core.SoaBaseProcessor;

import java.lang.reflect.Method;

public class SoaConsumerProcessor extends SoaBaseProcessor {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return super.invoke(proxy,method,args);
    }
}
