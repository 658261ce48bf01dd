/*
 * Answers hello by joining the configured greeting and the name, and counts each call. The report
 * method logs that count on its cron schedule.
 */
package com.framework.example;

import com.framework.core.Service;
import com.framework.core.timer.ScheduledTask;
import com.framework.core.timer.ScheduledTaskCron;

import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 示例服务，每5秒报告一次调用次数
 */
@ScheduledTask
@Service(version = "1.0", commandInterface = "com.framework.example.DemoService")
public class DemoServiceImpl implements DemoService {

    private static final Logger LOGGER = LoggerFactory.getLogger(DemoServiceImpl.class);

    /**
     * Concurrent hello calls and the scheduled report all touch this counter, so it is atomic;
     * nothing here ever lowers it.
     */
    private final AtomicLong    calls  = new AtomicLong();

    private String              greeting;

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    @Override
    public String hello(String name) {
        calls.incrementAndGet();
        // With greeting Hello and name world this returns Hello, world; before setGreeting runs,
        // the result starts with null.
        return greeting + ", " + name;
    }

    @Override
    public long calls() {
        return calls.get();
    }

    @ScheduledTaskCron(cron = "0/5 * * * * ?")
    public void report() {
        LOGGER.info("DemoService answered {} calls", calls.get());
    }
}
