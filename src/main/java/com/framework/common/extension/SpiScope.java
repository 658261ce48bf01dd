package com.framework.common.extension;

/**
 * 扩展实例的作用域
 */
public enum SpiScope {

    /**
     * 每个名称一个实例
     */
    SINGLETON
}
