/*
 * One step of a FilterChain, which the filter receives so it can continue or stop the chain.
 */
package com.framework.core.filter;

/**
 * 过滤器，调用chain.doFilter()把调用交给下一个过滤器
 */
public interface Filter {

    void doFilter(FilterChain chain) throws Exception;
}
