/*
 * Keeps providers, masters and service config in ZooKeeper through a Curator client. start opens
 * the client, so it must run before any method that touches ZooKeeper, and stop closes the
 * session. registerService writes an ephemeral provider node and tries to create the ephemeral
 * master node. registerAllServices does this for each key of the processor map. The lookups list
 * child nodes or read node data, and ephemeral nodes vanish when the session ends.
 */
package com.framework.register.zookeeper;

import com.framework.core.ProcessorKey;
import com.framework.core.SoaBaseProcessor;
import com.framework.core.SoaException;
import com.framework.core.SystemEnvProperties;
import com.framework.register.ConfigKey;
import com.framework.register.RegisterAgent;
import com.framework.register.ServiceInfo;
import com.framework.register.ServiceInfos;
import com.framework.register.zookeeper.conf.PersistNodePath;
import com.framework.register.zookeeper.util.PathUtil;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.KeeperException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * zookeeper 注册中心代理。节点:
 * 服务 /soa/runtime/services/{service}/{version}/{host:port}（临时节点）;
 * master /soa/master/services/{service}:{version}:{group}，数据为host:port，第一个注册的容器创建;
 * 配置 /soa/config/service/{serviceKey}，数据为properties文本，如 FailOver=2
 */
public class RegisterAgentImpl implements RegisterAgent {

    private static final Logger                 LOGGER         = LoggerFactory.getLogger(RegisterAgentImpl.class);

    /**
     * 查找结果的usingFBZK: 为true时超时按配置的FailOver重试
     */
    private final boolean                       usingFallback;

    /**
     * 每个地址一个ServiceInfo，活跃请求数在多次查找之间保留
     */
    private final Map<String, ServiceInfo>      serviceInfoMap = new ConcurrentHashMap<String, ServiceInfo>();

    private Map<ProcessorKey, SoaBaseProcessor> processorMap;

    private CuratorFramework                    client;

    /**
     * 客户端代理(soa-register-conf.xml)，超时重试
     */
    public RegisterAgentImpl() {
        this(true);
    }

    public RegisterAgentImpl(boolean usingFallback) {
        this.usingFallback = usingFallback;
    }

    @Override
    public void registerService(String serviceName, String versionName, String group) {
        String address = SystemEnvProperties.SOA_CONTAINER_HOST + ":" + SystemEnvProperties.SOA_CONTAINER_PORT;
        String masterPath = PathUtil.toMasterServicePath(serviceName, versionName, group);
        try {
            // orSetData lets a second registration of the same address succeed instead of failing
            // with NodeExistsException.
            client.create().orSetData().creatingParentsIfNeeded().withMode(CreateMode.EPHEMERAL)
                .forPath(PersistNodePath.ServiceRoute + "/" + serviceName + "/" + versionName + "/" + address);
            LOGGER.info("register zookeeper service {}:{}:{} at {}", serviceName, versionName, group, address);
            // This create has no orSetData, so the container that creates the node first is
            // master. Later ones get NodeExistsException until the owner's session ends and the
            // node disappears.
            client.create().creatingParentsIfNeeded().withMode(CreateMode.EPHEMERAL)
                .forPath(masterPath, address.getBytes(StandardCharsets.UTF_8));
            LOGGER.info("{} is master of {}", address, masterPath);
        } catch (KeeperException.NodeExistsException e) {
            LOGGER.info("{} is not master of {}", address, masterPath);
        } catch (Exception e) {
            // Any other ZooKeeper or connection failure becomes a SoaException with the UnKnown
            // code.
            throw new SoaException(e);
        }
    }

    @Override
    public void registerAllServices() {
        // Throws NullPointerException when setProcessorMap has not run; each processor key is
        // registered in its own call.
        for (ProcessorKey processorKey : processorMap.keySet()) {
            registerService(processorKey.getServiceName(), processorKey.getVersionName(), processorKey.getGroup());
        }
    }

    /**
     * compatible为true时匹配服务的所有版本
     */
    @Override
    public ServiceInfos loadMatchedServices(String serviceName, String versionName, boolean compatible) {
        List<ServiceInfo> list = new ArrayList<ServiceInfo>();
        String servicePath = PersistNodePath.ServiceRoute + "/" + serviceName;
        try {
            // A compatible lookup lists every version node under the service; otherwise only the
            // requested version is read, and a missing node gives no providers.
            List<String> versions = compatible ? getChildren(servicePath) : Collections.singletonList(versionName);
            for (String version : versions) {
                for (String address : getChildren(servicePath + "/" + version)) {
                    list.add(serviceInfoMap.computeIfAbsent(address + ":" + version, key -> toServiceInfo(address, version)));
                }
            }
        } catch (Exception e) {
            // A failure partway returns the providers collected so far, possibly none, rather than
            // throwing.
            LOGGER.error(e.getMessage(), e);
        }
        return new ServiceInfos(usingFallback, list);
    }

    @Override
    public ServiceInfo loadMasterService(String serviceName, String versionName, String group) {
        try {
            // Any failure, including a missing master node or data without a colon, is logged and
            // gives null.
            byte[] address = client.getData().forPath(PathUtil.toMasterServicePath(serviceName, versionName, group));
            return toServiceInfo(new String(address, StandardCharsets.UTF_8), versionName);
        } catch (Exception e) {
            LOGGER.error("master of {}:{}:{} not found", serviceName, versionName, group, e);
            return null;
        }
    }

    /**
     * 读取配置节点；没有节点或没有FailOver时FailOver为0
     */
    @Override
    public Map<ConfigKey, Object> getConfig(boolean usingFallback, String serviceKey) {
        Properties properties = new Properties();
        try {
            byte[] data = client.getData().forPath(PersistNodePath.ConfigRoute + "/" + serviceKey);
            // Properties parses key=value lines, so the data FailOver=2 gives 2.
            properties.load(new StringReader(new String(data, StandardCharsets.UTF_8)));
        } catch (KeeperException.NoNodeException e) {
            LOGGER.info("no config for {}", serviceKey);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        Map<ConfigKey, Object> config = new HashMap<ConfigKey, Object>();
        // A missing node or key gives 0, while a value that is not an integer throws
        // NumberFormatException out of this method.
        config.put(ConfigKey.FailOver, Integer.valueOf(properties.getProperty(ConfigKey.FailOver.name(), "0").trim()));
        return config;
    }

    @Override
    public void setProcessorMap(Map<ProcessorKey, SoaBaseProcessor> processorMap) {
        this.processorMap = processorMap;
    }

    @Override
    public Map<ProcessorKey, SoaBaseProcessor> getProcessorMap() {
        return processorMap;
    }

    @Override
    public void start() {
        // ExponentialBackoffRetry(1000, 3) retries a failed operation up to three times, starting
        // from a one-second base sleep.
        client = CuratorFrameworkFactory.newClient(SystemEnvProperties.SOA_ZOOKEEPER_ADDRESS, new ExponentialBackoffRetry(1000, 3));
        client.start();
        LOGGER.info("zookeeper register agent connects to {}", SystemEnvProperties.SOA_ZOOKEEPER_ADDRESS);
    }

    @Override
    public void stop() {
        client.close();
    }

    /**
     * A missing path reads as having no children, so an unknown service or version gives an empty
     * list instead of an error.
     */
    private List<String> getChildren(String path) throws Exception {
        try {
            return client.getChildren().forPath(path);
        } catch (KeeperException.NoNodeException e) {
            return Collections.emptyList();
        }
    }

    private static ServiceInfo toServiceInfo(String address, String version) {
        int colon = address.lastIndexOf(':');
        return ServiceInfo.valueOf(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)), version);
    }
}
