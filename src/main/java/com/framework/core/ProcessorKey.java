package com.framework.core;

/**
 * 服务键对象
 * 
 */
public class ProcessorKey {

	private Object proxy;
	private String serviceName;
	private String versionName;
	private String group;

	public Object getProxy() {
		return proxy;
	}

	public void setProxy(Object proxy) {
		this.proxy = proxy;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Hashes by proxy when one is set, otherwise by the three names, so a key with a proxy never
	 * equals one without.
	 */
	@Override
	public int hashCode() {
		if (null != proxy) {
			return proxy.hashCode();
		} else {
			// All three names must be non-null here; the int sum wraps on overflow.
			return serviceName.hashCode() + versionName.hashCode() + group.hashCode();
		}

	}

	public static ProcessorKey valueOf(String serviceName, String versionName, String group, Object proxy) {
		ProcessorKey processorKey = new ProcessorKey();
		processorKey.setServiceName(serviceName);
		processorKey.setVersionName(versionName);
		processorKey.setProxy(proxy);
		processorKey.setGroup(group);
		return processorKey;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ProcessorKey) {
			ProcessorKey target = (ProcessorKey) o;

			// Keys with a proxy compare by proxy, as they hash; otherwise the names are compared,
			// which throws NullPointerException when any name of the argument is null.
			if (target.getProxy() != null || proxy != null) {

				return target.getProxy() != null && target.getProxy().equals(proxy);
			}

			if (target.getServiceName().equals(serviceName) && target.getVersionName().equals(versionName) && target.getGroup().equals(group)) {
				return true;
			}

		}
		return false;
	}

	@Override
	public String toString() {
		return "ProcessorKey [proxy=" + proxy + ", serviceName=" + serviceName + ", versionName=" + versionName + ", group=" + group + "]";
	}
}
