/*
 * Every instance reads one static list, so addFilter affects all chains, and filters run in the
 * order they were added.
 */
package com.framework.remoting.filter;

import com.framework.core.filter.Filter;
import com.framework.core.filter.FilterChain;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 客户端过滤器链: 先执行soa-remoting-conf.xml配置的过滤器，最后执行SendMessageFilter
 */
public class StubFilterChain extends FilterChain {

    /**
     * Copy-on-write lets chains iterate while filters are being added.
     */
    private static final List<Filter> FILTERS = new CopyOnWriteArrayList<Filter>();

    public static void addFilter(Filter filter) {
        FILTERS.add(filter);
    }

    @Override
    protected List<Filter> getFilters() {
        return FILTERS;
    }
}
