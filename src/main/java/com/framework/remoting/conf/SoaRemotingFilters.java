/*
 * JAXB binding for soa-remoting-filters, where each soa-remoting-filter child becomes one
 * SoaRemotingFilter in document order.
 */
package com.framework.remoting.conf;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The client filters, in the order they run.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "soa-remoting-filters")
public class SoaRemotingFilters {

    @XmlElement(name = "soa-remoting-filter")
    protected List<SoaRemotingFilter> soaRemotingFilter;


    // Never returns null; this is the live list.
    public List<SoaRemotingFilter> getSoaRemotingFilter() {
        if (soaRemotingFilter == null) {
            // JAXB leaves the field null when there are no soa-remoting-filter children, so the
            // list is created here on first access.
            soaRemotingFilter = new ArrayList<SoaRemotingFilter>();
        }
        return this.soaRemotingFilter;
    }

}
