/*
 * Process-wide registry that holds at most one server agent and one client agent. Setting a type
 * replaces its agent, and the getters return null when nothing is set.
 */
package com.framework.register;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 当前进程的服务端和客户端注册中心代理
 */
public class RegisterAgentManager {

    public enum Type {
        Server, Client
    }

    private static final Map<Type, RegisterAgent> AGENTS = new ConcurrentHashMap<Type, RegisterAgent>();

    public static void setCurrentInstance(Type type, RegisterAgent agent) {
        // ConcurrentHashMap rejects null, so a null agent throws NullPointerException.
        AGENTS.put(type, agent);
    }

    public static RegisterAgent getServerAgent() {
        return AGENTS.get(Type.Server);
    }

    public static RegisterAgent getClientAgent() {
        return AGENTS.get(Type.Client);
    }
}
