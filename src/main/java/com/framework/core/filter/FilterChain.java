/*
 * Steps through the subclass's filter list with a position counter, running one filter per
 * doFilter call. The filters share a map of named attributes.
 */
package com.framework.core.filter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 过滤器链: 依次执行getFilters()的过滤器，最后执行lastFilter；属性在过滤器之间传递
 */
public class FilterChain {

    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private Filter                    lastFilter;

    private int                       position;

    protected List<Filter> getFilters() {
        return Collections.emptyList();
    }

    public void doFilter() throws Exception {
        List<Filter> filters = getFilters();
        // With two filters, calls one to three run filter 0, filter 1 and then lastFilter, and
        // later calls do nothing. position never resets, so a chain runs only once, and a filter
        // that skips chain.doFilter ends it.
        int current = position++;
        if (current < filters.size()) {
            filters.get(current).doFilter(this);
        } else if (current == filters.size() && lastFilter != null) {
            lastFilter.doFilter(this);
        }
    }

    public void setLastFilter(Filter lastFilter) {
        this.lastFilter = lastFilter;
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }
}
