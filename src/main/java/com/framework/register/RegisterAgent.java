/*
 * Register agent contract. Servers register their services and keep the processor map, and clients
 * look up matching providers, the master of a service key and per-key config. start and stop
 * bracket its use.
 */
package com.framework.register;

import com.framework.core.ProcessorKey;
import com.framework.core.SoaBaseProcessor;

import java.util.Map;

/**
 * 注册中心代理: 服务端注册服务，客户端查找服务和配置
 */
public interface RegisterAgent {

    void registerService(String serviceName, String versionName, String group);

    void registerAllServices();

    ServiceInfos loadMatchedServices(String serviceName, String versionName, boolean compatible);

    ServiceInfo loadMasterService(String serviceName, String versionName, String group);

    Map<ConfigKey, Object> getConfig(boolean usingFallback, String serviceKey);

    void setProcessorMap(Map<ProcessorKey, SoaBaseProcessor> processorMap);

    Map<ProcessorKey, SoaBaseProcessor> getProcessorMap();

    void start();

    void stop();
}
