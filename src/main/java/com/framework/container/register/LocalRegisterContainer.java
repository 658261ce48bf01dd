/*
 * Serves as both container and register agent for running everything in one process. On start it
 * installs itself as both the server and the client agent in RegisterAgentManager, takes the
 * processor map from ProcessorCache and calls registerService for each processor key, which here
 * only writes a log line. Lookups never consult a registry: every query resolves to loopback on
 * the configured container port. processorMap is null until setProcessorMap or start runs, so
 * registerAllServices and stop need one of them first.
 */
package com.framework.container.register;

import com.framework.container.Container;
import com.framework.container.exception.ContainerStartupException;
import com.framework.core.ProcessorCache;
import com.framework.core.ProcessorKey;
import com.framework.core.SoaBaseProcessor;
import com.framework.core.SystemEnvProperties;
import com.framework.register.ConfigKey;
import com.framework.register.RegisterAgent;
import com.framework.register.RegisterAgentManager;
import com.framework.register.ServiceInfo;
import com.framework.register.ServiceInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalRegisterContainer implements Container, RegisterAgent {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(LocalRegisterContainer.class);
    
    
    /**
     * Holds the processor map given by setProcessorMap; start fills it from ProcessorCache.
     */
    private Map<ProcessorKey, SoaBaseProcessor> processorMap;
    
    
    /**
     *  响应服务注册
     */
    @Override
    public void registerService(String serverName, String versionName, String group) {
        // Nothing is stored; registering a service here only logs its name, version and group.
        LOGGER.info("register local service {}:{}:{}", serverName, versionName, group);
    }
    
    
    /**
     *  注册所有服务
     */
    @Override
    public void registerAllServices() {
        try {
            // Iterates the same key set that start walks, so calling this after start logs every
            // service a second time.
            Set<ProcessorKey> keys = processorMap.keySet();
            for (ProcessorKey processorKey : keys) {
                registerService(processorKey.getServiceName(), processorKey.getVersionName(),
                        processorKey.getGroup());
            }
            LOGGER.info("start local register success");
        } catch (Exception e) {
            // Failures are logged and swallowed here, whereas start rethrows them as
            // ContainerStartupException.
            LOGGER.error(e.getMessage(), e);
        }
    }
    
    
    @Override
    public ServiceInfos loadMatchedServices(String serviceName, String versionName, boolean compatible) {
        String host = "127.0.0.1";
        int port = SystemEnvProperties.SOA_CONTAINER_PORT;
        List<ServiceInfo> list = new ArrayList<ServiceInfo>();
        list.add(ServiceInfo.valueOf(host, port, versionName));
        return new ServiceInfos(false, list);
    }
    

    @Override
    public ServiceInfo loadMasterService(String serviceName, String versionName, String group) {
        ServiceInfos serviceInfos = loadMatchedServices(serviceName, versionName, false);
        // loadMatchedServices above builds a one-element list, so get(0) yields that loopback
        // entry; group is not used.
        if (null != serviceInfos) {
            return serviceInfos.getServiceInfoList().get(0);
        }
        LOGGER.error("local service {} not found", serviceName);
        return null;
    }
    

    @Override
    public Map<ConfigKey, Object> getConfig(boolean usingFallback, String serviceKey) {
        // A fresh empty map on each call, so no config keys are supplied in local mode.
        return new HashMap<ConfigKey, Object>();
    }
    
    
    @Override
    public void setProcessorMap(Map<ProcessorKey, SoaBaseProcessor> processorMap) {
        this.processorMap = processorMap;
    }
    
    
    @Override
    public Map<ProcessorKey, SoaBaseProcessor> getProcessorMap() {
        return this.processorMap;
    }
    
    
    @Override
    public void start() {
        // Filling both the Server and the Client slot with this instance makes client lookups
        // through RegisterAgentManager resolve to the local process too.
        RegisterAgentManager.setCurrentInstance(RegisterAgentManager.Type.Server, this);
        RegisterAgentManager.setCurrentInstance(RegisterAgentManager.Type.Client, this);
        
        // Must precede the loop so processorMap is non-null when its key set is read.
        setProcessorMap(ProcessorCache.getProcessorMap());
        try {
            Set<ProcessorKey> keys = processorMap.keySet();
            for (ProcessorKey processorKey : keys) {
                registerService(processorKey.getServiceName(), processorKey.getVersionName(),
                        processorKey.getGroup());
            }
            LOGGER.info("start local register success");
        } catch (Exception e) {
            // Any failure aborts container startup, and only the message is carried into the new
            // exception.
            LOGGER.error(e.getMessage(), e);
            throw new ContainerStartupException(e.getMessage());
        }
    }
    

    @Override
    public void stop() {
        // Empties the map held here, the one start took from ProcessorCache.
        this.processorMap.clear();
    }
}
