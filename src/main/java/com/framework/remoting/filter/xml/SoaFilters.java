/*
 * Binds the soa-filters root element and reads its soa-filter children into a list in document
 * order.
 */
package com.framework.remoting.filter.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * XML中的根节点
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"soaFilter"})
@XmlRootElement(name = "soa-filters")
public class SoaFilters {

    @XmlElement(name = "soa-filter", required = true)
    protected List<SoaFilter> soaFilter;

    public List<SoaFilter> getSoaFilter() {
        // Creates the list lazily so callers never get null, for example when the root has no
        // children; callers add items to the returned list directly.
        if (soaFilter == null) {
            soaFilter = new ArrayList<SoaFilter>();
        }
        return this.soaFilter;
    }
}
