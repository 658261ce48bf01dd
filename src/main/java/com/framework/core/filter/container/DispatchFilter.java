/*
 * Ends the server chain by running the action stored under container.dispatch.action. The chain is
 * passed along so the action can read its attributes.
 */
package com.framework.core.filter.container;

import com.framework.core.filter.Filter;
import com.framework.core.filter.FilterChain;

/**
 * 执行"container.dispatch.action"属性中的调用
 */
public class DispatchFilter implements Filter {

    @Override
    public void doFilter(FilterChain chain) throws Exception {
        // When the attribute is missing, action is null and doAction throws NullPointerException.
        DispatchAction action = (DispatchAction) chain.getAttribute("container.dispatch.action");
        action.doAction(chain);
    }

    /**
     * 真正调用服务方法
     */
    public interface DispatchAction {

        public void doAction(FilterChain chain) throws Exception;

    }
}
