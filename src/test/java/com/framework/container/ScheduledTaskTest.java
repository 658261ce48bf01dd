/*
 * Checks ScheduledTaskContainer in two ways. First, a task with an every-second cron must run at
 * least twice within five seconds once the Spring and local register containers have started.
 * Second, a blank or unparsable cron must make start throw ContainerStartupException. In the
 * failing cases the task is registered by hand through SoaProcessorFactory instead of through
 * Spring, and ProcessorCache is cleared afterwards so one case's processor does not remain for the
 * next.
 */
package com.framework.container;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.framework.container.exception.ContainerStartupException;
import com.framework.container.register.LocalRegisterContainer;
import com.framework.container.spring.SpringContainer;
import com.framework.container.timer.ScheduledTaskContainer;
import com.framework.core.ProcessorCache;
import com.framework.core.Service;
import com.framework.core.timer.ScheduledTask;
import com.framework.core.timer.ScheduledTaskCron;
import com.framework.spring.schema.SoaProcessorFactory;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ScheduledTaskTest {

    @ScheduledTask
    @Service(version = "1.0", commandInterface = "java.lang.Runnable")
    public static class EverySecondTask implements Runnable {

        /**
         * The count is two, so await succeeds only after two ticks, which shows that the method
         * repeats rather than running once.
         */
        static final CountDownLatch RUNS = new CountDownLatch(2);

        public void run() {
        }

        /**
         * This is a Quartz-style cron with the seconds field first; it fires every second.
         */
        @ScheduledTaskCron(cron = "* * * * * ?")
        public void tick() {
            RUNS.countDown();
        }
    }

    @ScheduledTask
    @Service(version = "1.0", commandInterface = "java.lang.Runnable")
    public static class BlankCronTask implements Runnable {

        public void run() {
        }

        /**
         * This cron is a single space.
         */
        @ScheduledTaskCron(cron = " ")
        public void blank() {
        }
    }

    @ScheduledTask
    @Service(version = "1.0", commandInterface = "java.lang.Runnable")
    public static class UnparsableCronTask implements Runnable {

        public void run() {
        }

        @ScheduledTaskCron(cron = "every second")
        public void unparsable() {
        }
    }

    @Test
    public void scheduledMethodRunsOnTheLocalMaster() throws Exception {
        System.setProperty(SpringContainer.SPRING_CONFIG, "scheduled.xml");
        List<Container> containers = Main.start(SpringContainer.class.getName() + "," + LocalRegisterContainer.class.getName() + ","
            + ScheduledTaskContainer.class.getName());
        try {
            // The wait is bounded at five seconds, and the finally block stops the containers even
            // if the wait or the assertion fails.
            assertTrue(EverySecondTask.RUNS.await(5, TimeUnit.SECONDS));
        } finally {
            Main.stop(containers);
        }
    }

    private void assertCronStopsTheStart(Runnable task) throws Exception {
        // registered as <soa:service> registers it
        new SoaProcessorFactory<Runnable>(task, "task").afterPropertiesSet();
        try {
            // This is a fresh container that is not started through Main. It reads the processor
            // registered just above.
            new ScheduledTaskContainer().start();
            fail("the cron of " + task.getClass().getSimpleName() + " must stop the start");
        } catch (ContainerStartupException e) {
            // stopped before Quartz starts
        } finally {
            // The cache is cleared in finally so that the next call of this helper sees only its
            // own task.
            ProcessorCache.getProcessorMap().clear();
        }
    }

    @Test
    public void blankOrUnparsableCronStopsTheStart() throws Exception {
        assertCronStopsTheStart(new BlankCronTask());
        assertCronStopsTheStart(new UnparsableCronTask());
    }
}
