package com.framework.core.filter.container;

import com.framework.core.filter.FilterChain;

/**
 * 服务端的过滤器链，以DispatchFilter结束
 */
public class ContainerFilterChain extends FilterChain {
}
