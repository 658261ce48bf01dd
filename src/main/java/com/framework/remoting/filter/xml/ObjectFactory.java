/*
 * JAXB registry for the filter-configuration XML. It creates the root SoaFilters and child
 * SoaFilter objects and wraps plain strings as "name" and "ref" elements in the empty namespace.
 */
package com.framework.remoting.filter.xml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

/**
 * 对象工厂(XML文件序列化)
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Qualified names shared by the element factory methods below; the empty namespace URI matches
     * the unqualified tags in the XML.
     */
    private static final QName _Ref_QNAME = new QName("", "ref");
    private static final QName _Name_QNAME = new QName("", "name");

    public ObjectFactory() {
    }

    public SoaFilters createSoaFilters() {
        return new SoaFilters();
    }

    public SoaFilter createSoaFilter() {
        return new SoaFilter();
    }

    @XmlElementDecl(namespace = "", name = "ref")
    public JAXBElement<String> createRef(String value) {
        return new JAXBElement<String>(_Ref_QNAME, String.class, null, value);
    }

    /**
     * The adapter trims the value and collapses runs of whitespace, matching the handling of
     * SoaFilter.name.
     */
    @XmlElementDecl(namespace = "", name = "name")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    public JAXBElement<String> createName(String value) {
        return new JAXBElement<String>(_Name_QNAME, String.class, null, value);
    }
}
