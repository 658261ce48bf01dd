/*
 * Scans every processor in ProcessorCache for interfaces marked @ScheduledTask and, for each of
 * their public methods carrying @ScheduledTaskCron, schedules a ScheduledJob on a Quartz cron
 * trigger. The job data carries the @Service command interface, version and group, plus the method
 * name and the processor's service instance, which ScheduledJob reads back. The default scheduler
 * is obtained and started lazily when the first job is built, so with no tasks it stays null and
 * stop does nothing. A missing @Service or a blank or unparsable cron aborts startup, while a
 * scheduleJob failure is only logged.
 */
package com.framework.container.timer;

import com.framework.common.utils.StringUtils;
import com.framework.container.Container;
import com.framework.container.exception.ContainerStartupException;
import com.framework.core.ProcessorCache;
import com.framework.core.ProcessorKey;
import com.framework.core.Service;
import com.framework.core.SoaBaseProcessor;
import com.framework.core.timer.ScheduledTask;
import com.framework.core.timer.ScheduledTaskCron;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.Map;
import java.util.Set;

import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.triggers.CronTriggerImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduledTaskContainer implements Container {

    private static final Logger LOGGER = LoggerFactory.getLogger(ScheduledTaskContainer.class);

    /**
     * Package-private; null until the first job is found and reset by stop, so a later start
     * obtains it again.
     */
    Scheduler                   scheduler = null;

    @Override
    public void start() {

        Map<ProcessorKey, SoaBaseProcessor> processorMap = ProcessorCache.getProcessorMap();
        Set<ProcessorKey> keys = processorMap.keySet();
        for (ProcessorKey key : keys) {
            SoaBaseProcessor processor = ProcessorCache.getSoaProcessor(key);

            // Annotations are read from the interface class, not from the implementation instance.
            Class<?> serviceClass = processor.getInterfaceClass();

            if (!serviceClass.isAnnotationPresent(ScheduledTask.class)) {
                continue;
            }

            // @Service is required because its values identify the job for the master check in
            // ScheduledJob.
            if (!serviceClass.isAnnotationPresent(Service.class)) {
                LOGGER.error("定时任务({})@Service 为空", serviceClass.getName());
                throw new ContainerStartupException("定时任务(" + serviceClass.getName()
                    + ")@Service 为空");
            }
            Service serviceAnnotation = serviceClass.getAnnotation(Service.class);

            // 获取class的方法
            Method[] methods = serviceClass.getMethods();
            // getMethods covers public methods only, inherited ones included.
            for (Method method : methods) {
                if (method.isAnnotationPresent(ScheduledTaskCron.class)) {
                    String methodName = method.getName();

                    ScheduledTaskCron cron = method.getAnnotation(ScheduledTaskCron.class);
                    String cronStr = cron.cron();
                    if (StringUtils.isBlank(cronStr)) {
                        LOGGER.error("定时任务({}:{})cronStr为空", serviceClass.getName(), methodName);
                        throw new ContainerStartupException("定时任务(" + serviceClass.getName() + ":"
                            + methodName + ")cronStr为空");
                    }

                    JobDataMap jobDataMap = new JobDataMap();
                    // Key names must match those ScheduledJob reads, such as "version" and not
                    // "versionName".
                    jobDataMap.put("serviceName", serviceAnnotation.commandInterface());
                    jobDataMap.put("version", serviceAnnotation.version());
                    jobDataMap.put("group", serviceAnnotation.group());
                    jobDataMap.put("method", method.getName());
                    jobDataMap.put("serviceInstance", processor.getServiceInstance());

                    // The job name is the interface name plus ":" plus the method name, for
                    // example com.x.FooService:cleanup; overloaded methods share a name and so
                    // produce the same key, and the second scheduleJob call then fails and is
                    // logged.
                    JobDetail job = JobBuilder.newJob(ScheduledJob.class)
                        .withIdentity(serviceClass.getName() + ":" + methodName)
                        .setJobData(jobDataMap).build();

                    CronTriggerImpl trigger = new CronTriggerImpl();
                    // The trigger takes the job's name and is bound to that job's key.
                    trigger.setName(job.getKey().getName());
                    trigger.setJobKey(job.getKey());

                    try {
                        // Quartz cron syntax starts with a seconds field, so "0 0/5 * * * ?" fires
                        // at second zero of every fifth minute.
                        trigger.setCronExpression(cronStr);
                    } catch (ParseException e) {
                        LOGGER.error("定时任务({}:{})Cron解析出错", serviceClass.getName(), methodName);
                        throw new ContainerStartupException(e);
                    }

                    if (scheduler == null) {
                        try {
                            // The default scheduler comes from StdSchedulerFactory and is started
                            // once; later jobs reuse it.
                            scheduler = StdSchedulerFactory.getDefaultScheduler();
                            scheduler.start();
                        } catch (SchedulerException e) {
                            LOGGER.error("ScheduledTaskContainer启动失败");
                            throw new ContainerStartupException(e);
                        }
                    }

                    try {
                        scheduler.scheduleJob(job, trigger);
                        LOGGER.info("添加定时任务({}:{})成功", serviceClass.getName(), methodName);
                    } catch (SchedulerException e) {
                        LOGGER.error("scheduler.scheduleJob调用失败 , {} ", e.getMessage());
                    }
                }
            }
        }
    }

    @Override
    public void stop() {
        try {
            if (scheduler != null) {
                // shutdown(true) waits for running jobs to finish before returning.
                scheduler.shutdown(true);
            }
        } catch (SchedulerException e) {
            LOGGER.error(e.getMessage(), e);
        }
        // Cleared even when shutdown threw, so the next start obtains a new scheduler.
        scheduler = null;
    }
}
