/*
 * Starts a ZooKeeper-backed RegisterAgentImpl, installs it as the server-side agent and registers
 * every processor key from ProcessorCache with it. The agent is created only in start, so stop
 * must not run before start. stop clears the shared processor map and then stops the agent.
 */
package com.framework.container.register;

import com.framework.container.Container;
import com.framework.container.exception.ContainerStartupException;
import com.framework.core.ProcessorCache;
import com.framework.core.ProcessorKey;
import com.framework.core.SoaBaseProcessor;
import com.framework.register.RegisterAgent;
import com.framework.register.RegisterAgentManager;
import com.framework.register.zookeeper.RegisterAgentImpl;

import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * zookeeper 注册服务
 */
public class ZookeeperRegisterContainer implements Container {
    
    private static final Logger LOGGER         = LoggerFactory
                                                       .getLogger(ZookeeperRegisterContainer.class);
    
    private RegisterAgent       registryAgent;
    
    
    @Override
    public void start() {
        registryAgent = new RegisterAgentImpl(false);
        // Only the Server slot is set here; the Client slot is left to whatever else installs one.
        RegisterAgentManager.setCurrentInstance(RegisterAgentManager.Type.Server, registryAgent);
        registryAgent.setProcessorMap(ProcessorCache.getProcessorMap());
        // The agent gets the processor map and is started before any registerService call below.
        registryAgent.start();
        
        try {
            Map<ProcessorKey, SoaBaseProcessor> processorMap = ProcessorCache.getProcessorMap();
            Set<ProcessorKey> keys = processorMap.keySet();
            for (ProcessorKey processorKey : keys) {
                registryAgent.registerService(processorKey.getServiceName(), processorKey.getVersionName(),
                    processorKey.getGroup());
            }
        } catch (Exception e) {
            // One failed registration ends the loop and aborts container startup with its message.
            LOGGER.error(e.getMessage(), e);
            throw new ContainerStartupException(e.getMessage());
        }
    }
    
    
    @Override
    public void stop() {
        // The cache is cleared before the agent is stopped.
        ProcessorCache.getProcessorMap().clear();
        registryAgent.stop();
    }
    
    
    /**
     * Static pass-through to the shared ProcessorCache map, usable without an instance.
     */
    public static Map<ProcessorKey, SoaBaseProcessor> getProcessorMap() {
        return ProcessorCache.getProcessorMap();
    }
}
