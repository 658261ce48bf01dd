/*
 * Stand-in for the outside transport library that no registry here serves: written from the
 * framework's callers, on Netty. Keeps the client sessions by key.
 */
package com.jstarcraft.core.communication.netty;

import com.jstarcraft.core.communication.session.CommunicationSession;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NettySessionManager {

    private final Map<Object, CommunicationSession> sessions = new ConcurrentHashMap<Object, CommunicationSession>();

    public void attachSession(CommunicationSession session) {
        sessions.put(session.getKey(), session);
    }

    /**
     * The session of the key while its channel is connected, else null.
     */
    public CommunicationSession getAuthorizedSession(Object key) {
        CommunicationSession session = sessions.get(key);
        return session != null && session.getChannel().isActive() ? session : null;
    }
}
