/*
 * Checks that SpringContainer.start fails with ContainerStartupException for a service with an
 * empty version and for a service class that does not implement its commandInterface. After each
 * failure ProcessorCache must be empty, so a rejected service leaves no processor behind. The
 * config property is set per test and cleared after each one by clearConfig.
 */
package com.framework.spring.schema;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.framework.container.exception.ContainerStartupException;
import com.framework.container.spring.SpringContainer;
import com.framework.core.ProcessorCache;
import com.framework.core.Service;
import com.framework.example.DemoService;

import org.junit.After;
import org.junit.Test;

public class SoaProcessorFactoryTest {

    /**
     * The version here is empty, which is the case where start must stop.
     */
    @Service(version = "", commandInterface = "com.framework.example.DemoService")
    public static class BlankVersionService implements DemoService {

        public String hello(String name) {
            return name;
        }

        public long calls() {
            return 0;
        }
    }

    @Service(version = "1.0", commandInterface = "com.framework.example.DemoService")
    public static class NotImplementingService {
    }

    @After
    public void clearConfig() {
        System.clearProperty(SpringContainer.SPRING_CONFIG);
    }

    private void assertStartStops(String config) {
        System.setProperty(SpringContainer.SPRING_CONFIG, config);
        try {
            new SpringContainer().start();
            fail(config + " must stop the start");
        } catch (ContainerStartupException e) {
            // The cache must hold nothing once start has failed.
            assertTrue(ProcessorCache.getProcessorMap().isEmpty());
        }
    }

    @Test
    public void blankVersionStopsTheStart() {
        assertStartStops("blank-version.xml");
    }

    @Test
    public void serviceNotImplementingItsInterfaceStopsTheStart() {
        assertStartStops("not-implementing.xml");
    }
}
