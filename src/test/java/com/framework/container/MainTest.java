/*
 * Starts the Spring and local register containers once for the whole class, then checks from
 * several sides that the configured DemoService can be reached: through the register agents,
 * through ProcessorCache by key, by proxy and by names, and through the Spring reference. The list
 * returned by Main.start is kept in a static field because the class teardown must pass that same
 * list to Main.stop. All tests share the one started state, so the call counter is compared
 * against its value before the call, not against a fixed number.
 */
package com.framework.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.framework.container.register.LocalRegisterContainer;
import com.framework.container.spring.SpringContainer;
import com.framework.core.ProcessorCache;
import com.framework.core.ProcessorKey;
import com.framework.core.SoaBaseProcessor;
import com.framework.core.SystemEnvProperties;
import com.framework.example.DemoService;
import com.framework.example.DemoServiceImpl;
import com.framework.register.RegisterAgentManager;
import com.framework.register.ServiceInfo;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The example's services.xml, started as Main starts it, with the local register.
 */
public class MainTest {

    private static List<Container> containers;

    @BeforeClass
    public static void start() throws Exception {
        // The class names are joined with commas into one string, and the containers start in that
        // order.
        containers = Main.start(SpringContainer.class.getName() + "," + LocalRegisterContainer.class.getName());
    }

    @AfterClass
    public static void stop() {
        Main.stop(containers);
        // the local register, stopped before Spring, clears the processors
        assertTrue(ProcessorCache.getProcessorMap().isEmpty());
    }

    @Test
    public void localRegisterAnswersThisContainer() {
        // started after Spring, it registers what the soa:service put in ProcessorCache
        assertSame(ProcessorCache.getProcessorMap(), RegisterAgentManager.getServerAgent().getProcessorMap());
        // The local register answers with this JVM's loopback host and the configured container
        // port, which the next two lines assert.
        ServiceInfo info = RegisterAgentManager.getClientAgent().loadMasterService(DemoService.class.getName(), "1.0", "*");
        assertEquals("127.0.0.1", info.getHost());
        assertEquals(SystemEnvProperties.SOA_CONTAINER_PORT, info.getPort());
    }

    @Test
    public void springLoadsBeansAndProperties() {
        assertEquals("Hello", System.getProperty("demo.greeting"));
        // A lookup by type with an empty name and a lookup by name with type Object must give the
        // same instance, so the implementation is one bean named demoServiceImpl.
        assertSame(SpringContainer.getExtension(DemoServiceImpl.class, ""), SpringContainer.getExtension(Object.class, "demoServiceImpl"));
    }

    @Test
    public void processorIsFoundByNamesKeyAndProxy() throws Throwable {
        ProcessorKey key = ProcessorCache.getKey(DemoService.class.getName(), "1.0", "*");
        // ProcessorCache accepts three forms of lookup: the key, the key's proxy, or the three
        // names. Each form must give back this same instance.
        SoaBaseProcessor processor = ProcessorCache.getSoaProcessor(key);
        assertSame(processor, ProcessorCache.getSoaProcessor(key.getProxy()));
        assertSame(processor, ProcessorCache.getSoaProcessor(DemoService.class.getName(), "1.0", "*"));
        // a key equal to the registered one hashes as it does
        ProcessorKey byNames = ProcessorKey.valueOf(DemoService.class.getName(), "1.0", "*", null);
        // This is the equals/hashCode contract. It fails only when the two keys are equal but hash
        // differently; keys that are not equal pass.
        assertTrue(!key.equals(byNames) || key.hashCode() == byNames.hashCode());
        assertSame(key.getProxy(), SpringContainer.getExtension(Object.class, "demoServiceProvider"));
        // The processor is called directly with a method name, an argument array and a type
        // descriptor string, and its result is the service's greeting.
        assertEquals("Hello, Ann", processor.process(null, "hello", new Object[] { "Ann" }, "Ljava/lang/String;"));
    }

    @Test
    public void referenceCallsTheServiceInJvm() {
        DemoService demoService = SpringContainer.getExtension(DemoService.class, "demoService");
        // The count is read first, so the check holds whatever earlier tests called. A rise of
        // exactly one shows the reference reached the implementation once.
        long calls = demoService.calls();
        assertEquals("Hello, Bob", demoService.hello("Bob"));
        assertEquals(calls + 1, demoService.calls());
    }
}
