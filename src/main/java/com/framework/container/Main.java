/*
 * Reads container class names from the soa.container system property, or from the default list. It
 * creates all of them, then starts them in list order. After that the main thread blocks for good,
 * and a shutdown hook stops the containers in reverse order.
 */
package com.framework.container;

import com.framework.common.utils.ClassHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 启动入口: 按soa.container列出的顺序创建并启动容器，关闭时按相反顺序停止
 */
public class Main {

    private static final Logger LOGGER             = LoggerFactory.getLogger(Main.class);

    public static final String  CONTAINER_KEY      = "soa.container";

    public static final String  DEFAULT_CONTAINERS = "com.framework.container.spring.SpringContainer,"
        + "com.framework.container.register.LocalRegisterContainer,"
        + "com.framework.container.transport.TransportContainer,"
        + "com.framework.container.timer.ScheduledTaskContainer";

    public static void main(String[] args) throws Exception {
        List<Container> containers = start(System.getProperty(CONTAINER_KEY, DEFAULT_CONTAINERS));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> stop(containers)));
        LOGGER.info("soa container started");
        // Nothing counts this latch down, so the process ends only through JVM shutdown, which
        // runs the hook.
        new CountDownLatch(1).await();
    }

    static List<Container> start(String containerNames) throws Exception {
        List<Container> containers = new ArrayList<Container>();
        for (String name : containerNames.split(",")) {
            // Every class is created before any container starts. A bad name, such as the empty
            // entry in a,,b, throws ClassNotFoundException before anything runs. Each class needs
            // a public no-argument constructor and must implement Container.
            containers.add((Container) ClassHelper.forName(name.trim()).newInstance());
        }
        for (Container container : containers) {
            LOGGER.info("start container {}", container.getClass().getName());
            container.start();
        }
        return containers;
    }

    static void stop(List<Container> containers) {
        for (int i = containers.size() - 1; i >= 0; i--) {
            LOGGER.info("stop container {}", containers.get(i).getClass().getName());
            containers.get(i).stop();
        }
    }
}
