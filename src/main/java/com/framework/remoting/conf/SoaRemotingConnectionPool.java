/*
 * Binds the soa-remoting-connection-pool XML element, mapping its name and ref attributes onto
 * fields through field access.
 */
package com.framework.remoting.conf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "soa-remoting-connection-pool")
public class SoaRemotingConnectionPool {
    /**
     * CollapsedStringAdapter trims the name and collapses inner whitespace runs to one space when
     * reading, which ref does not get; NCName is an XML name with no colon or spaces.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "NCName")
    protected String name;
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
