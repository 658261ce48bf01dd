/*
 * Deprecated client contract for sending requests, raw or per service method with a timeout, and
 * checking whether a URI is connected.
 */
package com.framework.remoting.transport;

import java.lang.reflect.Method;

@Deprecated
public interface SoaClient {
    Object sendRequest(Object[] objects);

    Object sendRequest(String serviceName, Method method, Object[] parameterValues, int timeOut) throws Exception;

    boolean isConnect(String uri);
}
