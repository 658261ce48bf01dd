/*
 * Deprecated SoaClient that forwards requests for a caller-supplied key straight to the jstarcraft
 * command manager and checks connectivity through the session manager; the constructor fetches
 * both from SpringContainer.
 */
package com.framework.remoting.netty.adapter;

import com.framework.container.spring.SpringContainer;
import com.framework.remoting.transport.SoaClient;
import com.jstarcraft.core.communication.command.CommandManager;
import com.jstarcraft.core.communication.netty.NettySessionManager;
import com.jstarcraft.core.communication.session.CommunicationSession;

import java.lang.reflect.Method;

/**
 * Netty 客户端适配器实现
 */
@Deprecated
public class NettyClientAdapter implements SoaClient {

    private CommandManager commandManager;

    private NettySessionManager sessionManager;


    public NettyClientAdapter() {
        commandManager = SpringContainer.getExtension(CommandManager.class, "");
        sessionManager = SpringContainer.getExtension(NettySessionManager.class, "");
    }

    @Override
    public Object sendRequest(Object[] args) {
        return null;
    }

    @Override
    public Object sendRequest(String key, Method method, Object[] args, int wait) throws Exception {
        // Unlike NettySoaConnection.send, exceptions from executeCommand propagate unwrapped, and
        // the caller supplies the wait.
        return commandManager.executeCommand(key, method, args, wait);

    }

    @Override
    public boolean isConnect(String key) {
        // Returns true only when an authorized session exists for the key.
        CommunicationSession session = sessionManager.getAuthorizedSession(key);
        if (session != null)
            return true;
        else
            return false;
    }


}
