/*
 * Mutable bean naming the target of a call: service, method, version and group. The method name is
 * left out of the service key.
 */
package com.framework.core;

/**
 * 调用头: 服务、方法、版本、分组
 */
public class SoaHeader {

    private String serviceName;

    private String methodName;

    private String versionName;

    private String group;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * 服务键，与PathUtil的master节点同一格式: service:version:group
     */
    public String getServiceKey() {
        // For service DemoService, version 1.0 and group g this gives DemoService:1.0:g; an unset
        // field shows as null, as in DemoService:1.0:null.
        return serviceName + ":" + versionName + ":" + group;
    }

    @Override
    public String toString() {
        // Lists all four fields, methodName included, for logging.
        return "SoaHeader [serviceName=" + serviceName + ", methodName=" + methodName + ", versionName=" + versionName + ", group=" + group + "]";
    }
}
