/*
 * Client link to one remote node identified by "host:port", built on the jstarcraft Netty
 * connector, command manager and session manager fetched as Spring beans. The constructor opens
 * the connector under that key. send runs a command over it and maps failures to SoaException, and
 * isConnect reports whether an authorized session exists for the same key. send2 reaches the
 * command manager's sendRequest through reflection instead.
 */
package com.framework.remoting.netty;

import com.framework.container.spring.SpringContainer;
import com.framework.core.SoaBaseCode;
import com.framework.core.SoaException;
import com.framework.remoting.SoaConnection;
import com.jstarcraft.core.communication.command.CommandManager;
import com.jstarcraft.core.communication.netty.NettyClientConnector;
import com.jstarcraft.core.communication.netty.NettySessionManager;
import com.jstarcraft.core.communication.session.CommunicationSession;

import java.lang.reflect.Method;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实现节点通信功能
 */
public class NettySoaConnection implements SoaConnection {
    private static Logger LOGGER = LoggerFactory.getLogger(NettySoaConnection.class);

    private CommandManager commandManager;
    private NettySessionManager sessionManager;
    private NettyClientConnector<String> nettyClientConnector;

    private String host;
    private int port;
    private String key;


    public NettySoaConnection(String host, int port, int wait) {
        commandManager = SpringContainer.getExtension(CommandManager.class, "clientCommandManager");
        sessionManager = SpringContainer.getExtension(NettySessionManager.class, "clientSessionManager");
        nettyClientConnector = SpringContainer.getExtension(NettyClientConnector.class, "nettyClientConnector");
        this.host = host;
        this.port = port;
        // The key is passed as both identifiers to open and reused by send and isConnect, so all
        // three refer to the same session.
        key = this.host + ":" + this.port;
        nettyClientConnector.open(key, key, wait);
    }

    public Object send2(Class<?> interfaceClass, Method method, Object[] args, String key) throws SoaException {

        //通过反射调用 CommandManager.sendRequest
        Class<?> commandManagerClass = null;
        try {
            // Loads the class through the thread's context class loader without running its static
            // initializer.
            commandManagerClass = Class.forName("com.jstarcraft.core.communication.command.CommandManager", false, Thread.currentThread().getContextClassLoader());
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new SoaException(e);
        }
        Object clientCommandManager = SpringContainer.getExtension(commandManagerClass, "clientCommandManager");
        Class<?>[] parameterTypes = new Class<?>[]{String.class, Method.class, Object[].class};
        try {
            Method sendMethod = commandManagerClass.getMethod("sendRequest", parameterTypes);
            try {
                // args is handed to invoke as the whole argument array, so it must hold a String,
                // a Method and an Object[] in that order to match sendRequest.
                return sendMethod.invoke(clientCommandManager, args);
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                throw new SoaException(e);
            }

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new SoaException(e);
        }
    }

    //检查链接的可用性
    public boolean isConnect() {
        // Only an authorized session under this key counts as connected.
        CommunicationSession session = sessionManager.getAuthorizedSession(key);
        if (session != null)
            return true;
        else
            return false;
    }

    @Override
    public Object send(Class<?> interfaceClass, Method method, Object[] args) throws SoaException {
        int wait = 1000;
        try {
            return commandManager.executeCommand(key, method, args, wait);
        } catch (TimeoutException e) {
            LOGGER.error(e.getMessage(), e);
            throw new SoaException(SoaBaseCode.TimeOut);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new SoaException(e);
        }

    }


}
