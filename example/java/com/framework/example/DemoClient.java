package com.framework.example;

import com.framework.container.spring.SpringContainer;
import com.framework.container.transport.TransportContainer;
import com.framework.remoting.BaseServiceClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 在第二个JVM中调用DemoService: 与容器一样用-Dsoa.remoting.mode=remote启动
 */
public class DemoClient {

    private static final Logger LOGGER = LoggerFactory.getLogger(DemoClient.class);

    public static void main(String[] args) throws Exception {
        SpringContainer springContainer = new SpringContainer();
        TransportContainer transportContainer = new TransportContainer();
        springContainer.start();
        transportContainer.startClient();
        try {
            DemoService demoService = BaseServiceClient.createProxy(DemoService.class, "1.0", "*");
            LOGGER.info("answer: {}", demoService.hello(args.length > 0 ? args[0] : "world"));
        } finally {
            transportContainer.stopClient();
            springContainer.stop();
        }
    }
}
