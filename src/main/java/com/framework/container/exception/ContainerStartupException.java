/*
 * Unchecked exception for a container that cannot start, carrying either a message or a cause.
 */
package com.framework.container.exception;

/**
 * 容器启动失败
 */
public class ContainerStartupException extends RuntimeException {

    public ContainerStartupException(String message) {
        super(message);
    }

    public ContainerStartupException(Throwable cause) {
        super(cause);
    }
}
