/*
 * JAXB binding for the soa-registry root element and its two attributes, name and ref.
 */
package com.framework.register.conf;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element soa-registry of soa-register-conf.xml: ref names the client RegisterAgent class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "soa-registry")
public class SoaRegistry {

    /**
     * FIELD access binds these protected fields directly, and the accessors serve code. required
     * only marks the schema, so unmarshalling without a schema leaves a missing attribute null.
     */
    @XmlAttribute(name = "name", required = true)
    @XmlSchemaType(name = "anySimpleType")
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
