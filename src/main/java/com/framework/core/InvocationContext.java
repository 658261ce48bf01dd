/*
 * Holds one call's header, failure count and callee address for each thread; Factory gives every
 * thread its own instance.
 */
package com.framework.core;

/**
 * 一次调用的上下文，随线程保存
 */
public class InvocationContext {

    private SoaHeader header;

    private int       failedTimes;

    private String    calleeIp;

    private int       calleePort;

    public SoaHeader getHeader() {
        return header;
    }

    public void setHeader(SoaHeader header) {
        this.header = header;
    }

    public int getFailedTimes() {
        return failedTimes;
    }

    public void setFailedTimes(int failedTimes) {
        this.failedTimes = failedTimes;
    }

    public String getCalleeIp() {
        return calleeIp;
    }

    public void setCalleeIp(String calleeIp) {
        this.calleeIp = calleeIp;
    }

    public int getCalleePort() {
        return calleePort;
    }

    public void setCalleePort(int calleePort) {
        this.calleePort = calleePort;
    }

    public static class Factory {

        /**
         * withInitial creates an empty context the first time a thread asks, so getCurrentInstance
         * never returns null.
         */
        private static final ThreadLocal<InvocationContext> CONTEXT = ThreadLocal.withInitial(InvocationContext::new);

        public static InvocationContext getCurrentInstance() {
            return CONTEXT.get();
        }

        public static void removeCurrentInstance() {
            // After remove, the next get on this thread builds a new empty context; a pooled
            // thread keeps its old context until then.
            CONTEXT.remove();
        }
    }
}
