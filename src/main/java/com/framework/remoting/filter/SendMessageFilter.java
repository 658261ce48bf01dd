/*
 * Keeps the target service's active-request counter raised while the send runs, then hands control
 * to the SendMessageAction stored under "send.message.action" instead of calling chain.doFilter
 * itself.
 */
package com.framework.remoting.filter;

import com.framework.core.filter.Filter;
import com.framework.core.filter.FilterChain;
import com.framework.register.ServiceInfo;

/**
 * 发送消息的过滤器,统计服务的活跃请求数
 */
public class SendMessageFilter implements Filter {

    @Override
    public void doFilter(FilterChain chain) throws Exception {
        ServiceInfo serviceInfo = (ServiceInfo) chain.getAttribute("server");
        if (serviceInfo != null) {
            serviceInfo.getActiveCount().incrementAndGet();
        }
        try {
            SendMessageAction action = (SendMessageAction) chain.getAttribute("send.message.action");
            action.doAction(chain);
        } finally {
            // The decrement is in finally so the counter returns to its earlier value even when
            // the action throws; with no "server" attribute the count is never touched.
            if (serviceInfo != null) {
                serviceInfo.getActiveCount().decrementAndGet();
            }
        }
    }

    /**
     * Performs the actual send and receives the same chain this filter was given.
     */
    public interface SendMessageAction {

        public void doAction(FilterChain chain) throws Exception;

    }

}
