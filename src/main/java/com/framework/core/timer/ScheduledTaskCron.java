package com.framework.core.timer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定时任务方法注解（public无参方法）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface ScheduledTaskCron {

    /**
     * Quartz cron表达式
     */
    public String cron();
}
