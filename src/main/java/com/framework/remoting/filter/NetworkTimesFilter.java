/*
 * Measures wall-clock time around the rest of the filter chain and logs it with the service,
 * version and method names taken from the "header" attribute.
 */
package com.framework.remoting.filter;

import com.framework.core.SoaHeader;
import com.framework.core.filter.Filter;
import com.framework.core.filter.FilterChain;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 耗時過濾器
 */
public class NetworkTimesFilter implements Filter {

    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkTimesFilter.class);

    @Override
    public void doFilter(FilterChain chain) throws Exception {
        long startTime = System.currentTimeMillis();
        SoaHeader soaHeader = (SoaHeader) chain.getAttribute("header");
        try {
            chain.doFilter();
        } finally {
            // Logged in finally so failed calls are timed too; for example, start 1000 and end
            // 1250 log "250ms".
            LOGGER.info("{} {} {} 耗时:{}ms", soaHeader.getServiceName(), soaHeader.getVersionName(), soaHeader.getMethodName(), System.currentTimeMillis() - startTime);
        }
    }

}
