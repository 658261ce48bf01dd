/*
 * Reads the container settings once from system properties into constants, each with a default.
 */
package com.framework.core;

/**
 * 容器的系统属性。类在首次使用时读取，此时Spring的PropertyPlaceholder已把配置写入系统属性
 */
public class SystemEnvProperties {

    /**
     * 本容器对外的地址，注册中心登记它
     */
    public static final String SOA_CONTAINER_HOST    = System.getProperty("soa.container.host", "127.0.0.1");

    /**
     * Integer.getInteger falls back to 9090 when the property is missing or is not a valid
     * integer.
     */
    public static final int    SOA_CONTAINER_PORT    = Integer.getInteger("soa.container.port", 9090);

    /**
     * injvm: 调用本进程内的服务; remote: 通过网络调用
     */
    public static final String SOA_REMOTING_MODE     = System.getProperty("soa.remoting.mode", "injvm");

    public static final String SOA_ZOOKEEPER_ADDRESS = System.getProperty("soa.zookeeper.address", "127.0.0.1:2181");
}
