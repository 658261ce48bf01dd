/*
 * Binds one soa-remoting-filter entry; BaseServiceClient's static block loads the class named by
 * ref and logs the name beside it.
 */
package com.framework.remoting.conf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "soa-remoting-filter")
public class SoaRemotingFilter {
    @XmlAttribute(name = "name", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String name;
    /**
     * Must name a class that implements Filter and has a no-arg constructor, since it is created
     * with newInstance and cast.
     */
    @XmlAttribute(name = "ref", required = true)
    @XmlSchemaType(name = "anySimpleType")
    protected String ref;


    public String getName() {
        return name;
    }


    public void setName(String value) {
        this.name = value;
    }


    public String getRef() {
        return ref;
    }


    public void setRef(String value) {
        this.ref = value;
    }

}
