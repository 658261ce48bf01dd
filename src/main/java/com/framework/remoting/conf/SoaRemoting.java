/*
 * JAXB binding for the soa-remoting root element, which holds the soa-remoting-filters element
 * bound to SoaRemotingFilters.
 */
package com.framework.remoting.conf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element soa-remoting of soa-remoting-conf.xml.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "soa-remoting")
public class SoaRemoting {

    /**
     * FIELD access binds this field directly; when the element is absent, unmarshalling without a
     * schema leaves it null and the getter returns null.
     */
    @XmlElement(name = "soa-remoting-filters", required = true)
    protected SoaRemotingFilters soaRemotingFilters;


    public SoaRemotingFilters getSoaRemotingFilters() {
        return soaRemotingFilters;
    }

    public void setSoaRemotingFilters(SoaRemotingFilters value) {
        this.soaRemotingFilters = value;
    }

}
