/*
 * JAXB registry with one factory method for each of the four remoting config element types.
 */
package com.framework.remoting.conf;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public SoaRemotingFilters createSoaRemotingFilters() {
        return new SoaRemotingFilters();
    }

    public SoaRemotingFilter createSoaRemotingFilter() {
        return new SoaRemotingFilter();
    }

    public SoaRemoting createSoaRemoting() {
        return new SoaRemoting();
    }

    public SoaRemotingConnection createSoaRemotingConnection() {
        return new SoaRemotingConnection();
    }
}
