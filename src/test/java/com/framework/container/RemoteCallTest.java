/*
 * Sets remote mode, a fixed port and remote.xml as system properties before Main.start, so the
 * containers read them when they start. It then starts the Spring, local register and transport
 * containers, and calls EchoService through its Spring reference, which reaches this JVM's own
 * server over Netty. The tests cover a plain round trip, a timeout without retry, errors raised on
 * the server, and the connection cache of DefaultConnectionFactory. EchoServiceImpl counts every
 * call in a static counter that tests compare before and after, because they all share one running
 * server.
 */
package com.framework.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.framework.container.register.LocalRegisterContainer;
import com.framework.container.spring.SpringContainer;
import com.framework.container.transport.TransportContainer;
import com.framework.core.InvocationContext;
import com.framework.core.Service;
import com.framework.core.SoaBaseCode;
import com.framework.core.SoaException;
import com.framework.core.SystemEnvProperties;
import com.framework.remoting.BaseServiceClient;
import com.framework.remoting.ConnectionFactory;
import com.framework.remoting.SoaConnection;
import com.framework.remoting.factory.DefaultConnectionFactory;
import com.framework.remoting.netty.NettySoaConnection;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Remote mode in one JVM: the local register routes the reference to this container's own
 * server, over Netty.
 */
public class RemoteCallTest {

    public interface EchoService {

        /**
         * delayMillis lets a caller make the answer arrive late; the text comes back unchanged.
         */
        String echo(String text, long delayMillis);
    }

    /**
     * The nested interface is named in binary form, with '$' before the nested type's name.
     */
    @Service(version = "1.0", commandInterface = "com.framework.container.RemoteCallTest$EchoService")
    public static class EchoServiceImpl implements EchoService {

        /**
         * The counter is static so it counts across instances and tests. It is atomic because
         * calls can run on threads other than the test's.
         */
        static final AtomicInteger CALLS = new AtomicInteger();

        public String echo(String text, long delayMillis) {
            CALLS.incrementAndGet();
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                // This restores the interrupt flag so the interruption is not lost; the text is
                // still returned afterwards.
                Thread.currentThread().interrupt();
            }
            return text;
        }
    }

    private static List<Container> containers;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("soa.remoting.mode", "remote");
        // The port is fixed so that the connection factory test can aim at this container's server
        // through SOA_CONTAINER_PORT.
        System.setProperty("soa.container.port", "19090");
        System.setProperty(SpringContainer.SPRING_CONFIG, "remote.xml");
        containers = Main.start(SpringContainer.class.getName() + "," + LocalRegisterContainer.class.getName() + ","
            + TransportContainer.class.getName());
    }

    @AfterClass
    public static void stop() {
        Main.stop(containers);
    }

    private EchoService echoService() {
        return SpringContainer.getExtension(EchoService.class, "echoService");
    }

    @Test
    public void referenceCallsTheServerOverTheNetwork() {
        // This confirms that the mode property set before start took effect.
        assertEquals("remote", SystemEnvProperties.SOA_REMOTING_MODE);
        assertEquals("Ann", echoService().echo("Ann", 0));
    }

    @Test
    public void timeoutIsRethrownWithoutRetryByTheLocalRegister() {
        // The counter is read before the call. Exactly one more call afterwards means the
        // timed-out call was not retried.
        int calls = EchoServiceImpl.CALLS.get();
        try {
            // The 1500 ms delay is meant to outlast the caller's wait, so the caller gets the
            // TimeOut code.
            echoService().echo("late", 1500);
            fail("the answer comes after the wait");
        } catch (SoaException e) {
            assertEquals(SoaBaseCode.TimeOut.getCode(), e.getCode());
        }
        // The server still runs the call once, even though the caller stopped waiting.
        assertEquals(calls + 1, EchoServiceImpl.CALLS.get());
    }

    @Test
    public void errorOfTheServerReachesTheCaller() {
        // this container serves no Runnable
        try {
            // This proxy is for an interface that no served target implements. The server's error
            // comes back with code UnKnown and a cause that names the interface.
            BaseServiceClient.createProxy(Runnable.class).run();
            fail("the server has no Runnable");
        } catch (SoaException e) {
            assertEquals(SoaBaseCode.UnKnown.getCode(), e.getCode());
            assertTrue(e.getCause().getMessage().contains(Runnable.class.getName()));
        }
        // Thread.sleep refuses a negative delay
        try {
            echoService().echo("Ann", -1);
            fail("the service throws");
        } catch (SoaException e) {
            // The exception thrown by the service itself arrives as the cause of the SoaException.
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void connectionFactoryRejectsBlankCalleeThenReusesAndRemoves() throws Exception {
        ConnectionFactory factory = new DefaultConnectionFactory();
        // The callee address is read from this thread's current InvocationContext, so it must be
        // set on that context before getConnection can succeed.
        InvocationContext context = InvocationContext.Factory.getCurrentInstance();
        try {
            // With no callee IP or port set yet, the factory refuses with the NotNull code.
            factory.getConnection();
            fail("no callee");
        } catch (SoaException e) {
            assertEquals(SoaBaseCode.NotNull.getCode(), e.getCode());
        }
        context.setCalleeIp("127.0.0.1");
        context.setCalleePort(SystemEnvProperties.SOA_CONTAINER_PORT);
        SoaConnection connection = factory.getConnection();
        assertTrue(((NettySoaConnection) connection).isConnect());
        // While the connection is cached, a second call returns the same instance; after
        // removeConnection, the factory builds a new one.
        assertSame(connection, factory.getConnection());
        factory.removeConnection();
        assertNotSame(connection, factory.getConnection());
        // This drops the thread's context so that later work on this thread does not inherit the
        // callee settings.
        InvocationContext.Factory.removeCurrentInstance();
    }
}
