/*
 * Contract for calling a method, picked by name and parameter descriptor, on a target with given
 * arguments.
 */
package com.framework.core;

public interface Processor {
	public Object process(Object target, String method, Object[] args, String paramDesc) throws Throwable;
}
