/*
 * Starts and stops a server connector and then a client connector, each loaded by class name,
 * fetched from SpringContainer as an extension, and driven through its public no-argument start
 * and stop methods by reflection. The start methods set the class and instance fields that the
 * stop methods later read, so each stop needs its start to have run first.
 */
package com.framework.container.transport;

import com.framework.common.utils.ReflectUtils;
import com.framework.container.Container;
import com.framework.container.spring.SpringContainer;

import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TransportContainer implements Container {

	private Logger LOGGER = LoggerFactory.getLogger(TransportContainer.class);

	private Class<?> serverConnectorClass;

	private Object serverConnector;

	private Class<?> clientConnectorClass;

	private Object clientConnector;

	public void startClient() throws Exception {
		String name = "com.jstarcraft.core.communication.netty.NettyClientConnector";
		clientConnectorClass = ReflectUtils.forName(name);
		clientConnector = SpringContainer.getExtension(clientConnectorClass, "");
		// A missing connector is only logged here. The reflective start call below then throws,
		// and that exception is caught, so startup goes on without the connector.
		if (clientConnector == null) {
			LOGGER.warn("ClientConnector is null");

		}
		// Start failures are logged with their message only and swallowed, so an exception can
		// leave this method only from the lookup lines before this try.
		try {
			Method method = clientConnectorClass.getMethod("start");
			method.invoke(clientConnector);
		} catch (Exception e) {
			LOGGER.error("TransportContainer start client error {}", e.getMessage());

		}
	}

	public void stopClient() {
		try {
			// clientConnectorClass is set only by startClient. If that has not run, getMethod on
			// null throws, and the exception is logged here with its stack trace.
			Method method = clientConnectorClass.getMethod("stop");
			method.invoke(clientConnector);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	public void startServer() throws Exception {
		String name = "com.jstarcraft.core.communication.netty.NettyServerConnector";
		serverConnectorClass = ReflectUtils.forName(name);
		serverConnector = SpringContainer.getExtension(serverConnectorClass, "");
		if (serverConnector == null) {
			LOGGER.warn("ServerConnector is null");
		}
		try {
			Method method = serverConnectorClass.getMethod("start");
			method.invoke(serverConnector);
			LOGGER.error("TransportContainer start server success ");

		} catch (Exception e) {
			LOGGER.error("TransportContainer start server error {}", e.getMessage());
		}

	}

	public void stopServer() {
		try {
			Method method = serverConnectorClass.getMethod("stop");
			method.invoke(serverConnector);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
	}

	@Override
	public void start() {
		// Each part has its own try, so a failing server start does not keep the client from being
		// started.
		try {
			startServer();
		} catch (Exception e) {
			LOGGER.error("start transport server error {}", e.getMessage());
		}

		try {
			startClient();

		} catch (Exception e) {
			LOGGER.error("start transport client error {}", e.getMessage());
		}

	}

	@Override
	public void stop() {
		// Neither stop method lets an exception out, so the client is still stopped when stopping
		// the server fails.
		stopServer();
		stopClient();
	}
}
