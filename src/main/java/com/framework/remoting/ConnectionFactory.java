/*
 * Supplies the connection that client calls are sent over, loaded as a singleton extension.
 */
package com.framework.remoting;

import com.framework.common.extension.Spi;
import com.framework.common.extension.SpiScope;

@Spi(scope = SpiScope.SINGLETON)
public interface ConnectionFactory {

    SoaConnection getConnection() throws Exception;

    void removeConnection();

}
