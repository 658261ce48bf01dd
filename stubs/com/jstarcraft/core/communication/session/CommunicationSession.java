/*
 * Stand-in for the outside transport library that no registry here serves: written from the
 * framework's callers, on Netty. The session of one client connection.
 */
package com.jstarcraft.core.communication.session;

import io.netty.channel.Channel;

public class CommunicationSession {

    private final Object  key;

    private final Channel channel;

    public CommunicationSession(Object key, Channel channel) {
        this.key = key;
        this.channel = channel;
    }

    public Object getKey() {
        return key;
    }

    public Channel getChannel() {
        return channel;
    }
}
