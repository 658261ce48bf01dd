/*
 * Logs each call's service name, method name, header and request body before passing control down
 * the filter chain, then logs the response body afterwards. It reads the "header", "request" and
 * "response" attributes from the chain, so earlier steps must have set them.
 */
package com.framework.remoting.filter;

import com.framework.core.SoaHeader;
import com.framework.core.filter.Filter;
import com.framework.core.filter.FilterChain;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分布式系统日志
 */
public class NetworkLogFilter implements Filter {

    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkLogFilter.class);

    @Override
    public void doFilter(FilterChain chain) throws Exception {
        SoaHeader soaHeader = (SoaHeader) chain.getAttribute("header");
        Object request = chain.getAttribute("request");
        LOGGER.info("{}  {} request header:{} body:{}", soaHeader.getServiceName(), soaHeader.getMethodName(), soaHeader.toString(), request.toString());
        try {
            chain.doFilter();
        } finally {
            // Read in finally so the response is logged even when a later filter throws, as long
            // as one was stored; a null response skips the second log line.
            Object response = chain.getAttribute("response");
            if (response != null) {
                LOGGER.info("{}  {} response header:{} body:{}", soaHeader.getServiceName(), soaHeader.getMethodName(), soaHeader.toString(), response.toString());
            }
        }
    }


}
