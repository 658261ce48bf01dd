/*
 * Asks the server register agent for the master entry of a service and compares its host and port
 * with this container's own.
 */
package com.framework.core.helper;

import com.framework.core.SystemEnvProperties;
import com.framework.register.RegisterAgent;
import com.framework.register.RegisterAgentManager;
import com.framework.register.ServiceInfo;

/**
 * 判断本容器是否是服务的master
 */
public class MasterHelper {

    /**
     * 服务端注册中心登记的master地址是本容器的host:port时为true
     */
    public static boolean isMaster(String serviceName, String versionName, String group) {
        RegisterAgent agent = RegisterAgentManager.getServerAgent();
        if (agent == null) {
            return false;
        }
        ServiceInfo master = agent.loadMasterService(serviceName, versionName, group);
        return master != null && SystemEnvProperties.SOA_CONTAINER_HOST.equals(master.getHost())
            && SystemEnvProperties.SOA_CONTAINER_PORT == master.getPort();
    }
}
