/*
 * Starts SpringContainer with a configuration that defines one property twice and expects
 * ContainerStartupException. The property naming the configuration is cleared in finally, so tests
 * that follow fall back to their own or the default config.
 */
package com.framework.spring.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.framework.container.exception.ContainerStartupException;
import com.framework.container.spring.SpringContainer;

import org.junit.Test;

public class PropertyPlaceholderTest {

    @Test
    public void duplicatePropertyStopsTheStart() {
        System.setProperty(SpringContainer.SPRING_CONFIG, "duplicate-property.xml");
        try {
            new SpringContainer().start();
            fail("a duplicate property must stop the start");
        } catch (ContainerStartupException e) {
            // the first copy was loaded, the second one stopped the start
            assertEquals("Hello", PropertyPlaceholder.getProperty("demo.greeting"));
        } finally {
            System.clearProperty(SpringContainer.SPRING_CONFIG);
        }
    }
}
