package com.framework.spring.schema;

/**
 * 标记netService
 */
public interface ProviderService {
}
