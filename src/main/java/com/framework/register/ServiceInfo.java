/*
 * Address and version are set once by valueOf and have no setters. The active-request counter
 * changes through the AtomicInteger that getActiveCount returns.
 */
package com.framework.register;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个服务提供者的地址和活跃请求数
 */
public class ServiceInfo {

    private String              host;

    private int                 port;

    private String              version;

    /**
     * Final and handed out as is, so every holder of this ServiceInfo sees one count;
     * RegisterAgentImpl caches instances so that count lasts across lookups.
     */
    private final AtomicInteger activeCount = new AtomicInteger();

    public static ServiceInfo valueOf(String host, int port, String version) {
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.host = host;
        serviceInfo.port = port;
        serviceInfo.version = version;
        return serviceInfo;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getVersion() {
        return version;
    }

    public AtomicInteger getActiveCount() {
        return activeCount;
    }

    @Override
    public String toString() {
        return "ServiceInfo [host=" + host + ", port=" + port + ", version=" + version + ", activeCount=" + activeCount + "]";
    }
}
