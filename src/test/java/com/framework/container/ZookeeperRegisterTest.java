/*
 * Runs the containers against an in-process Curator TestingServer, whose connect string is passed
 * as soa.zookeeper.address. It runs in remote mode on port 19091 with remote.xml. After the
 * containers start, a separate RegisterAgentImpl is started and installed as the client agent, and
 * a raw Curator client plays another container that writes to ZooKeeper directly. The tests check
 * registration and lookup, master choice per version, and a FailOver route setting that makes a
 * timed-out call retry. Teardown closes everything in exact reverse order of start: the raw
 * client, the client agent, the containers, then the server.
 */
package com.framework.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.framework.container.RemoteCallTest.EchoService;
import com.framework.container.RemoteCallTest.EchoServiceImpl;
import com.framework.container.register.ZookeeperRegisterContainer;
import com.framework.container.spring.SpringContainer;
import com.framework.container.transport.TransportContainer;
import com.framework.core.SoaBaseCode;
import com.framework.core.SoaException;
import com.framework.core.SystemEnvProperties;
import com.framework.core.helper.MasterHelper;
import com.framework.register.RegisterAgent;
import com.framework.register.RegisterAgentManager;
import com.framework.register.ServiceInfo;
import com.framework.register.ServiceInfos;
import com.framework.register.zookeeper.RegisterAgentImpl;
import com.framework.register.zookeeper.conf.PersistNodePath;
import com.framework.register.zookeeper.util.PathUtil;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.RetryOneTime;
import org.apache.curator.test.TestingServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The containers on an in-process ZooKeeper, in remote mode, with a RegisterAgentImpl as the
 * client agent that soa-register-conf.xml would name.
 */
public class ZookeeperRegisterTest {

    private static final String     SERVICE = EchoService.class.getName();

    private static TestingServer    zookeeper;

    private static CuratorFramework otherContainer;

    private static List<Container>  containers;

    private static RegisterAgent    clientAgent;

    @BeforeClass
    public static void start() throws Exception {
        // TestingServer starts at once, on a free port.
        zookeeper = new TestingServer();
        System.setProperty("soa.zookeeper.address", zookeeper.getConnectString());
        System.setProperty("soa.remoting.mode", "remote");
        System.setProperty("soa.container.port", "19091");
        System.setProperty(SpringContainer.SPRING_CONFIG, "remote.xml");
        // ZooKeeper must be running and its address set before this call, because the register
        // container connects while it starts.
        containers = Main.start(SpringContainer.class.getName() + "," + ZookeeperRegisterContainer.class.getName() + ","
            + TransportContainer.class.getName());
        clientAgent = new RegisterAgentImpl();
        clientAgent.start();
        // This installs the agent as the current Client agent, so service lookups made after this
        // go through it.
        RegisterAgentManager.setCurrentInstance(RegisterAgentManager.Type.Client, clientAgent);
        // RetryOneTime(100) retries a failed ZooKeeper operation once, after 100 ms.
        otherContainer = CuratorFrameworkFactory.newClient(zookeeper.getConnectString(), new RetryOneTime(100));
        otherContainer.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        otherContainer.close();
        clientAgent.stop();
        Main.stop(containers);
        zookeeper.close();
    }

    @Test
    public void startRegistersTheServiceAndTheClientFindsIt() throws Exception {
        // Passing false asks for the exact version only; there is one registered instance, on this
        // container's port.
        ServiceInfos infos = clientAgent.loadMatchedServices(SERVICE, "1.0", false);
        assertTrue(infos.isUsingFBZK());
        assertEquals(1, infos.getServiceInfoList().size());
        ServiceInfo info = infos.getServiceInfoList().get(0);
        assertEquals(SystemEnvProperties.SOA_CONTAINER_PORT, info.getPort());
        assertEquals("Ann", SpringContainer.getExtension(EchoService.class, "echoService").echo("Ann", 0));
    }

    @Test
    public void theFirstRegistrationIsTheMaster() throws Exception {
        assertTrue(MasterHelper.isMaster(SERVICE, "1.0", "*"));
        // another container has taken the master of version 2.0 before this one registers it
        otherContainer.create().creatingParentsIfNeeded()
            .forPath(PathUtil.toMasterServicePath(SERVICE, "2.0", "*"), "127.0.0.1:19999".getBytes(StandardCharsets.UTF_8));
        RegisterAgentManager.getServerAgent().registerService(SERVICE, "2.0", "*");
        assertFalse(MasterHelper.isMaster(SERVICE, "2.0", "*"));
        assertEquals(19999, RegisterAgentManager.getServerAgent().loadMasterService(SERVICE, "2.0", "*").getPort());
        // only a compatible lookup widens to the other version
        assertEquals(1, clientAgent.loadMatchedServices(SERVICE, "1.0", false).getServiceInfoList().size());
        assertEquals(2, clientAgent.loadMatchedServices(SERVICE, "1.0", true).getServiceInfoList().size());
    }

    @Test
    public void timedOutCallIsRetriedFailOverTimes() throws Exception {
        // This writes a consumer route node under ConfigRoute, named service:version:group with a
        // .consumer suffix, holding FailOver=2.
        otherContainer.create().creatingParentsIfNeeded().forPath(PersistNodePath.ConfigRoute + "/" + SERVICE + ":1.0:*.consumer",
            "FailOver=2".getBytes(StandardCharsets.UTF_8));
        int calls = EchoServiceImpl.CALLS.get();
        try {
            // Each try waits 1500 ms on the server, so every try times out and the last failure
            // reaches the caller with the TimeOut code.
            SpringContainer.getExtension(EchoService.class, "echoService").echo("late", 1500);
            fail("every answer comes after the wait");
        } catch (SoaException e) {
            assertEquals(SoaBaseCode.TimeOut.getCode(), e.getCode());
        }
        // Three calls reach the server: the first try plus the two retries allowed by FailOver=2.
        assertEquals(calls + 3, EchoServiceImpl.CALLS.get());
    }
}
