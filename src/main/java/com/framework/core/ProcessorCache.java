/*
 * Keeps one process-wide, thread-safe map from ProcessorKey to SoaBaseProcessor and looks
 * processors up in it. Some lookups build a key and use the map's hash lookup. getKey instead
 * scans every key comparing only the three names, so it finds an entry whatever its proxy.
 */
package com.framework.core;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理器缓存
 * 
 *
 */
public class ProcessorCache {

	private final static Map<ProcessorKey, SoaBaseProcessor> processorMap = new ConcurrentHashMap<ProcessorKey, SoaBaseProcessor>();

	public static Map<ProcessorKey, SoaBaseProcessor> getProcessorMap() {
		return processorMap;
	}

	public static SoaBaseProcessor getSoaProcessor(String serviceName, String versionName, String group, Object proxy) {
		return getSoaProcessor(ProcessorKey.valueOf(serviceName, versionName, group, proxy));
	}

	/**
	 * Returns the first key whose three names all match, or null. The iteration order of
	 * ConcurrentHashMap is unspecified, so if several proxies share these names, any one of them
	 * may be returned.
	 */
	public static ProcessorKey getKey(String serviceName, String versionName, String group) {
		ProcessorKey processorKey = null;
		Set<ProcessorKey> keySet = processorMap.keySet();
		for (ProcessorKey key : keySet) {
			if (key.getServiceName().equals(serviceName) && key.getVersionName().equals(versionName) && key.getGroup().equals(group)) {
				processorKey = key;
				break;
			}
		}

		return processorKey;
	}

	public static SoaBaseProcessor getSoaProcessor(String serviceName, String versionName, String group) {

		ProcessorKey key = getKey(serviceName, versionName, group);
		if (key == null) {
			return null;
		}

		return processorMap.get(key);
	}

	/**
	 * The empty names never matter: when a proxy is set, ProcessorKey hashes and compares by the
	 * proxy alone.
	 */
	public static SoaBaseProcessor getSoaProcessor(Object proxy) {
		return getSoaProcessor(ProcessorKey.valueOf("", "", "", proxy));
	}

	public static SoaBaseProcessor getSoaProcessor(ProcessorKey processorKey) {
		return processorMap.get(processorKey);
	}

}
