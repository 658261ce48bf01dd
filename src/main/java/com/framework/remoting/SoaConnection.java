/*
 * Sends one method call with its arguments and returns the reply.
 */
package com.framework.remoting;

import com.framework.core.SoaException;

import java.lang.reflect.Method;

public interface SoaConnection {

    Object send(Class<?> clazz, Method method, Object[] arguments) throws SoaException;
}
