/*
 * Starts a Spring container and the client side of the transport container, then fetches the
 * demoService extension through SpringContainer.getExtension. It logs the answer of hello for the
 * first program argument, or for world when no argument is given. The finally block stops both
 * containers in the reverse of their start order, even when the call throws.
 */
package com.framework.example;

import com.framework.container.spring.SpringContainer;
import com.framework.container.transport.TransportContainer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过services.xml中的soa:reference调用DemoService; 用-Dsoa.remoting.mode=remote启动时调用另一个JVM中的容器
 */
public class DemoClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(DemoClient.class);

    public static void main(String[] args) throws Exception {
        SpringContainer springContainer = new SpringContainer();
        TransportContainer transportContainer = new TransportContainer();
        springContainer.start();
        transportContainer.startClient();
        try {
            DemoService demoService = SpringContainer.getExtension(DemoService.class, "demoService");
            LOGGER.info("answer: {}", demoService.hello(args.length > 0 ? args[0] : "world"));
        } finally {
            transportContainer.stopClient();
            springContainer.stop();
        }
    }
}
