package com.framework.register.zookeeper.util;

import com.framework.register.zookeeper.conf.PersistNodePath;

public class PathUtil {
    /**
     * 获取高可用节点
     *
     * @param key key
     * @return String
     */
    public static String toMasterServicePath(String key) {
        // MasterPath already ends with a slash, so key is appended as it is.
        return PersistNodePath.MasterPath + key;
    }

    /**
     * 获取高可用节点
     *
     * @param serviceName 服务名称
     * @param versionName 服务版本
     * @param group       服务分组
     * @return String
     */
    public static String toMasterServicePath(String serviceName, String versionName, String group) {
        // For example, service a, version 1.0 and group g give /soa/master/services/a:1.0:g.
        return PersistNodePath.MasterPath + serviceName + ":" + versionName + ":" + group;
    }
}
