/*
 * Stand-in for the outside transport library that no registry here serves: written from the
 * framework's callers, on Netty. Sends a method call over a client session and waits for its
 * answer.
 */
package com.jstarcraft.core.communication.command;

import com.jstarcraft.core.communication.netty.NettySessionManager;
import com.jstarcraft.core.communication.session.CommunicationSession;

import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.serialization.ClassResolvers;
import io.netty.handler.codec.serialization.ObjectDecoder;
import io.netty.handler.codec.serialization.ObjectEncoder;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class CommandManager {

    private final NettySessionManager                         sessionManager;

    /**
     * The wait of sendRequest, in ms.
     */
    private final int                                         wait;

    private final AtomicLong                                  ids     = new AtomicLong();

    private final Map<Long, CompletableFuture<Message>>       pending = new ConcurrentHashMap<Long, CompletableFuture<Message>>();

    public CommandManager(NettySessionManager sessionManager, int wait) {
        this.sessionManager = sessionManager;
        this.wait = wait;
    }

    /**
     * Calls method with args over the session of key and waits at most wait ms for the answer:
     * java.util.concurrent.TimeoutException after that; the exception the service threw, if any.
     */
    public Object executeCommand(String key, Method method, Object[] args, int wait) throws Exception {
        CommunicationSession session = sessionManager.getAuthorizedSession(key);
        if (session == null) {
            throw new IllegalStateException("no connected session " + key);
        }
        Message request = new Message(ids.incrementAndGet());
        request.interfaceName = method.getDeclaringClass().getName();
        request.methodName = method.getName();
        request.parameterTypes = method.getParameterTypes();
        request.arguments = args;
        CompletableFuture<Message> future = new CompletableFuture<Message>();
        pending.put(request.id, future);
        try {
            session.getChannel().writeAndFlush(request);
            Message response = future.get(wait, TimeUnit.MILLISECONDS);
            if (response.exception != null) {
                throw response.exception;
            }
            return response.value;
        } finally {
            pending.remove(request.id);
        }
    }

    public Object sendRequest(String key, Method method, Object[] args) throws Exception {
        return executeCommand(key, method, args, wait);
    }

    /**
     * Hands an answer to the call waiting for it; a late answer finds none and is dropped.
     */
    public void receive(Message response) {
        CompletableFuture<Message> future = pending.get(response.id);
        if (future != null) {
            future.complete(response);
        }
    }

    /**
     * Both ends exchange Messages as serialized Java objects.
     */
    public static void initPipeline(ChannelPipeline pipeline) {
        pipeline.addLast(new ObjectEncoder(), new ObjectDecoder(ClassResolvers.cacheDisabled(CommandManager.class.getClassLoader())));
    }

    /**
     * A request (interface, method, parameter types, arguments) or its answer (value or
     * exception), matched by id.
     */
    public static class Message implements Serializable {

        private static final long serialVersionUID = 1L;

        private final long        id;

        private String            interfaceName;

        private String            methodName;

        private Class<?>[]        parameterTypes;

        private Object[]          arguments;

        private Object            value;

        private Exception         exception;

        public Message(long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }

        public String getInterfaceName() {
            return interfaceName;
        }

        public String getMethodName() {
            return methodName;
        }

        public Class<?>[] getParameterTypes() {
            return parameterTypes;
        }

        public Object[] getArguments() {
            return arguments;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public void setException(Exception exception) {
            this.exception = exception;
        }
    }
}
