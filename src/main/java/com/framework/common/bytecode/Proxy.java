/*
 * Builds JDK dynamic proxies for the given interfaces. newInstance answers hashCode, equals and
 * toString on the proxy itself. Every other call goes to the caller's InvocationHandler, with null
 * arguments replaced by an empty array.
 */
package com.framework.common.bytecode;

import java.lang.reflect.InvocationHandler;

/**
 * 接口代理: 方法调用交给InvocationHandler，无参方法的参数为空数组；hashCode、equals、toString按代理对象本身回答
 */
public class Proxy {

    private static final Object[] EMPTY_ARGS = new Object[0];

    private final Class<?>[]      interfaces;

    private Proxy(Class<?>[] interfaces) {
        this.interfaces = interfaces;
    }

    public static Proxy getProxy(Class<?>... interfaces) {
        return new Proxy(interfaces);
    }

    public Object newInstance(InvocationHandler handler) {
        // The class loader comes from the first interface, so at least one interface must be
        // given.
        return java.lang.reflect.Proxy.newProxyInstance(interfaces[0].getClassLoader(), interfaces, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    default:
                        // The JDK proxy routes only hashCode, equals and toString from Object, so
                        // only toString reaches here, giving for example
                        // com.framework.example.DemoService$Proxy@1b6d3586.
                        return interfaces[0].getName() + "$Proxy@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            return handler.invoke(proxy, method, args == null ? EMPTY_ARGS : args);
        });
    }
}
