/*
 * Result of one provider lookup: the fallback flag and the provider list. It holds the given list
 * itself without copying, so later changes to that list show through.
 */
package com.framework.register;

import java.util.List;

/**
 * 查找到的服务提供者，usingFBZK为true时超时按配置的FailOver次数重试
 */
public class ServiceInfos {

    private final boolean           usingFBZK;

    private final List<ServiceInfo> serviceInfoList;

    public ServiceInfos(boolean usingFBZK, List<ServiceInfo> serviceInfoList) {
        this.usingFBZK = usingFBZK;
        this.serviceInfoList = serviceInfoList;
    }

    public boolean isUsingFBZK() {
        return usingFBZK;
    }

    public List<ServiceInfo> getServiceInfoList() {
        return serviceInfoList;
    }
}
