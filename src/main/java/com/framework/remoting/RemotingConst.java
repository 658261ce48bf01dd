/*
 * Each constant pairs a system property name with a default. getValue reads the property on every
 * call, so a later change takes effect.
 */
package com.framework.remoting;

/**
 * 客户端常量，可由同名系统属性覆盖
 */
public enum RemotingConst {

    /**
     * ConnectionFactory扩展的@SpiExt名称
     */
    connectionFacotry("soa.remoting.connectionFactory", "defaultConnectionFactory"),

    version("soa.remoting.version", "1.0"),

    group("soa.remoting.group", "*"),

    /**
     * 建立连接的等待时间(ms)
     */
    timeout("soa.remoting.timeout", "3000");

    private final String propertyName;

    private final String defaultValue;

    RemotingConst(String propertyName, String defaultValue) {
        this.propertyName = propertyName;
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return System.getProperty(propertyName, defaultValue);
    }

    public int getIntValue() {
        // A value that is not an integer, such as timeout set to 3s, throws NumberFormatException.
        return Integer.parseInt(getValue());
    }
}
