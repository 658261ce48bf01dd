/*
 * Quartz job body whose JobDataMap is filled by ScheduledTaskContainer with the keys serviceName,
 * version, group, serviceInstance and method. After the master check it looks up the named method
 * on the instance's runtime class and invokes it. Errors from the call are logged rather than
 * thrown.
 */
package com.framework.container.timer;

import com.framework.core.helper.MasterHelper;

import java.lang.reflect.Method;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定时任务每次执行前调用MasterHelper.isMaster决定本服务是否是当前的master，非master不执行。
 */
public class ScheduledJob implements Job {

    private static final Logger LOGGER = LoggerFactory.getLogger(ScheduledJob.class);

    public void execute(JobExecutionContext context) throws JobExecutionException {
        JobDataMap data = context.getJobDetail().getJobDataMap();
        String serviceName = data.getString("serviceName");
        String versionName = data.getString("version");
        String group = data.getString("group");

        if (!MasterHelper.isMaster(serviceName, versionName, group)) {
            LOGGER.info("--定时任务({}:{}:{})不是Master，跳过--", serviceName, versionName, group);
            return;
        }

        LOGGER.info("定时任务({})开始执行", context.getJobDetail().getKey().getName());
        Object serviceInstance = data.get("serviceInstance");
        // serviceInstance must be present; a missing entry fails here, outside the try block.
        Class<?> serviceClass = serviceInstance.getClass();
        try {
            // getMethod with no parameter types finds only a public zero-argument method,
            // inherited ones included.
            Method method = serviceClass.getMethod((String) data.get("method"));
            method.invoke(serviceInstance);
            LOGGER.info("定时任务({})执行完成", context.getJobDetail().getKey().getName());
        } catch (Exception e) {
            LOGGER.error("定时任务({})执行异常", context.getJobDetail().getKey().getName());
            LOGGER.error(e.getMessage(), e);
        }
    }
}
