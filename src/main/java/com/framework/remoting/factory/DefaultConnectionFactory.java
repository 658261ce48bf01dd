/*
 * Caches one SoaConnection per callee "ip:port" pair, taking the target from the thread's current
 * InvocationContext rather than from parameters. getConnection builds a NettySoaConnection the
 * first time a pair is used and returns the cached one after that. removeConnection drops the
 * cache entry for the same pair, so the next getConnection for it opens a new connection. Both
 * methods synchronize on the factory, so lookups and inserts for all callees run one at a time.
 */
package com.framework.remoting.factory;

import com.framework.common.extension.SpiExt;
import com.framework.common.utils.StringUtils;
import com.framework.core.InvocationContext;
import com.framework.core.SoaBaseCode;
import com.framework.core.SoaException;
import com.framework.remoting.ConnectionFactory;
import com.framework.remoting.RemotingConst;
import com.framework.remoting.SoaConnection;
import com.framework.remoting.netty.NettySoaConnection;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SpiExt(name = "defaultConnectionFactory")
public class DefaultConnectionFactory implements ConnectionFactory {

    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultConnectionFactory.class);
    //连接池
    private Map<String, SoaConnection> connectionMap = new ConcurrentHashMap<String, SoaConnection>();

    /**
     * 获取连接
     */
    @Override
    public synchronized SoaConnection getConnection() throws Exception {
        InvocationContext context = InvocationContext.Factory.getCurrentInstance();
        // A blank IP or a negative port fails here with SoaBaseCode.NotNull; port 0 passes the
        // check.
        if (StringUtils.isBlank(context.getCalleeIp()) || context.getCalleePort() < 0) {
            LOGGER.error("param error , calleeIp = [{}] ,calleePort = [{}]", context.getCalleeIp(), context.getCalleePort());
            throw new SoaException(SoaBaseCode.NotNull);
        }
        // Same key format that NettySoaConnection builds internally; for example, host "alpha" and
        // port 9000 give "alpha:9000".
        String key = context.getCalleeIp() + ":" + context.getCalleePort();
        SoaConnection connection = connectionMap.get(key);
        if (connection == null) {
            // Constructing the connection opens the client connector, so it only happens on a
            // cache miss; the re-read returns whichever instance the map holds.
            connectionMap.putIfAbsent(key, new NettySoaConnection(context.getCalleeIp(), context.getCalleePort(), RemotingConst.timeout.getIntValue()));
            connection = connectionMap.get(key);
        }
        return connection;
    }

    /**
     * 删除连接
     */
    @Override
    public synchronized void removeConnection() {
        InvocationContext context = InvocationContext.Factory.getCurrentInstance();
        // Invalid targets are ignored here rather than throwing as getConnection does.
        if (StringUtils.isBlank(context.getCalleeIp()) || context.getCalleePort() < 0) {
            return;
        }
        String key = context.getCalleeIp() + ":" + context.getCalleePort();
        SoaConnection connection = connectionMap.get(key);
        if (connection != null) {
            connectionMap.remove(key);
        }
    }
}
