/*
 * Contract of the demo service: a greeting call and a count of its calls.
 */
package com.framework.example;

/**
 * 示例服务接口
 */
public interface DemoService {

    String hello(String name);

    /**
     * hello被调用的次数
     */
    long calls();
}
