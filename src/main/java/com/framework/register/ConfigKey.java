package com.framework.register;

/**
 * 服务配置项
 */
public enum ConfigKey {

    /**
     * 超时重试次数（Integer）
     */
    FailOver
}
