/*
 * Lifecycle contract for one container: start it, then later stop it.
 */
package com.framework.container;

/**
 * 容器，Main按顺序启动，按相反顺序停止
 */
public interface Container {

    void start();

    void stop();
}
