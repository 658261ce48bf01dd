/*
 * Wraps one service instance so that every call reaches it through a ContainerFilterChain. It acts
 * both as a JDK proxy handler (invoke) and as a Processor, which turns a method name plus
 * parameter descriptor into a Method through methodMap. valueOf fills that map once from the
 * command interface. Each call builds a fresh chain ending in a DispatchFilter, whose stored
 * action calls the instance reflectively and hands the return value back through the chain
 * attribute callResult.
 */
package com.framework.core;

import com.framework.common.utils.ReflectUtils;
import com.framework.core.filter.container.ContainerFilterChain;
import com.framework.core.filter.container.DispatchFilter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微服务处理器
 * 
 *
 */
public class SoaBaseProcessor implements InvocationHandler, Processor {

	private static final Logger LOGGER = LoggerFactory.getLogger(SoaBaseProcessor.class);

	// 方法
	protected Map<String, Method> methodMap = new HashMap<String, Method>();

	// 微服务标识
	protected Class<?> commandInterfaceClass;

	// 对象
	protected Object serviceInstance;

	// 接口版本
	protected String version;

	public Object getServiceInstance() {
		return serviceInstance;
	}

	public void setServiceInstance(Object serviceInstance) {
		this.serviceInstance = serviceInstance;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns the runtime class of the instance, not commandInterfaceClass.
	 */
	public Class<?> getInterfaceClass() {
		return serviceInstance.getClass();
	}

	public Class<?> getCommandInterfaceClass() {
		return commandInterfaceClass;
	}

	public void setCommandInterfaceClass(Class<?> commandInterfaceClass) {
		this.commandInterfaceClass = commandInterfaceClass;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

		// The log id is the implementation class name and method name, for example
		// "com.x.FooImpl/save".
		String logId = serviceInstance.getClass().getName() + "/" + method.getName();

		ContainerFilterChain filterChain = new ContainerFilterChain();

		filterChain.setLastFilter(new DispatchFilter());
		filterChain.setAttribute("logid", logId);
		// The lambda is only stored as an attribute here, not run. Its result reaches the caller
		// only through the callResult attribute it sets.
		filterChain.setAttribute("container.dispatch.action", (DispatchFilter.DispatchAction) params -> {
			LOGGER.info("{} {} {}  request:{}", serviceInstance.getClass().getName(), getVersion(), method.getName(), args);

			long startTime = System.currentTimeMillis();
			Object result = null;

			try {

				// java反射执行，调用方法
				Method targetMethod = serviceInstance.getClass().getMethod(method.getName(), method.getParameterTypes());
				// The method is looked up again on the instance's own class by name and parameter
				// types, so an interface Method resolves to the implementation's public method. A
				// NoSuchMethodException is logged and rethrown.
				result = targetMethod.invoke(serviceInstance, args);
				filterChain.setAttribute("callResult", result);

				LOGGER.info("{} {} {} result:[{}]", serviceInstance.getClass().getName(), getVersion(), method.getName(), result);

			} catch (Exception e) {
				// An InvocationTargetException is unwrapped so the service's own checked or
				// runtime exception reaches the caller. A cause that is an Error keeps the
				// wrapper.
				LOGGER.error(e.getMessage(), e);
				// 服务方法抛出的异常交给调用方
				throw e instanceof InvocationTargetException && e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			} finally {
				// 微服务用时
				params.setAttribute("iTime", System.currentTimeMillis() - startTime);
			}
		});

		filterChain.doFilter();

		// callResult is read only after doFilter returns, so the value comes from whatever the
		// dispatch action stored during the chain.
		return filterChain.getAttribute("callResult");
	}

	public static SoaBaseProcessor valueOf(Class<?> commandInterfaceClass, Object serviceInstance, String version) {
		SoaBaseProcessor processor = new SoaBaseProcessor();
		processor.setServiceInstance(serviceInstance);
		processor.setVersion(version);
		processor.setCommandInterfaceClass(commandInterfaceClass);
		// process depends on this map being filled, so a processor made without valueOf finds no
		// methods.
		processor.initMethodMap(commandInterfaceClass);
		return processor;
	}

	private void initMethodMap(Class<?> clz) {
		Method[] methods = clz.getMethods();
		for (Method method : methods) {
			// Entries that share a descriptor overwrite one another, and the last one returned by
			// getMethods wins.
			String methodDesc = ReflectUtils.getMethodDesc(method);
			methodMap.put(methodDesc, method);
		}
	}

	@Override
	public Object process(Object target, String method, Object[] args, String paramDesc) throws Throwable {
		// A descriptor with no entry yields a null Method, and invoke then fails at
		// method.getName() while building the log id.
		Method m = methodMap.get(ReflectUtils.getMethodDesc(method, paramDesc));
		// invoke never reads its proxy argument, so null is passed.
		return invoke(null, m, args);
	}
}
