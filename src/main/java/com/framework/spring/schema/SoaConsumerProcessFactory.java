/*
 * Consumer-side factory bean. The constructor resolves the interface class by name from the
 * reference element's attributes, and afterPropertiesSet sets the exposed target to a remote proxy
 * that BaseServiceClient builds for that interface, version and group.
 */
package com.framework.spring.schema;

import com.framework.common.utils.ClassHelper;
import com.framework.remoting.BaseServiceClient;

public class SoaConsumerProcessFactory<T> extends SoaProcessorFactory<T> {

    private String version;
    private String group;

    public SoaConsumerProcessFactory(String id, String commandInterface, String version, String group) throws ClassNotFoundException {
        this.id = id;
        this.version = version;
        this.group = group;
        this.interfaceClass = ClassHelper.forName(commandInterface);
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        this.target = (T) BaseServiceClient.createProxy(interfaceClass, version, group);
    }
}
