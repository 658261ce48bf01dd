package com.framework.register.zookeeper.conf;

/**
 * 存储在zookeeper节点名称
 */
public class PersistNodePath {

    /**
     * 服务运行时路由
     */
    public final static String ServiceRoute = "/soa/runtime/services";

    /**
     * 服务路由配置
     */
    public final static String ConfigRoute = "/soa/config/service";

    /**
     * 服务高可用
     */
    public final static String MasterPath = "/soa/master/services/";
}
