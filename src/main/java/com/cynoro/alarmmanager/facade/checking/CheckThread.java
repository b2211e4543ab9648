/*
 * Runs a subclass's check over and over on a background thread, sleeping the configured interval
 * between runs, until stop is called. The interval and the optional filter are read from the
 * AlarmConfiguration once, at construction, and the data source name is kept so subclasses can
 * look up a DataSource on each run. start and stop share the isStarted flag: start sets it and
 * launches a fresh thread, stop clears it and interrupts the thread. status reports whether that
 * thread is still alive.
 */
package com.cynoro.alarmmanager.facade.checking;

import com.cynoro.alarmmanager.facade.configuration.AlarmConfiguration;
import com.cynoro.alarmmanager.facade.filter.FilterAlarmChecker;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.sql.DataSourceLocator;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CheckThread {
    final Logger logger = LoggerFactory.getLogger(CheckThread.class);

    private String dataSourceName;
    private AlarmConfiguration alarmConfiguration;
    private long milliseconds;
    private FilterAlarmChecker filterAlarmChecker;
    private boolean isStarted;
    private Thread innerThread;
    private Runnable checkLoop;

    protected CheckThread(AlarmConfiguration alarmConfiguration, String dataSourceName) {
        this.isStarted = false;

        // The loop checks only while the flag is set; when a filter is configured and its
        // conditions fail, onFalseCheck runs instead of check for that cycle.
        this.checkLoop = new Runnable() {
            public void run() {
                logger.debug("Started new check thread for configuration: {} - {}",
                    alarmConfiguration.getClass().getSimpleName(),
                    alarmConfiguration);

                while (isStarted) {
                    try {
                        try {
                            if (filterAlarmChecker == null || filterAlarmChecker.checkConditions()) {
                                check();
                            } else {
                                filterAlarmChecker.onFalseCheck();
                            }
                        } catch (InternalErrorException ie) {
                            // Only InternalErrorException is logged and survived here; any other
                            // exception ends this thread.
                            logger.error("Unexpected exception when checking alarm", ie);
                        }
                        Thread.sleep(milliseconds);
                    } catch (InterruptedException e) {
                        break;
                    }
                }

                logger.debug("Stopped check thread: {}", Thread.currentThread().getName());
            }
        };
        // An unstarted thread is created here so that status and stop work before the first start.
        this.innerThread = new Thread(checkLoop);

        this.alarmConfiguration = alarmConfiguration;
        this.dataSourceName = dataSourceName;
        this.milliseconds = alarmConfiguration.getMilliseconds();
        this.filterAlarmChecker = alarmConfiguration.getFilterAlarmChecker();
    }

    protected String getDataSourceName() {
        return dataSourceName;
    }

    protected long getMilliseconds() {
        return milliseconds;
    }

    protected boolean isStarted() {
        return isStarted;
    }

    protected DataSource getDataSource() throws InternalErrorException {
        return DataSourceLocator.getDataSource(dataSourceName);
    }

    protected AlarmConfiguration getAlarmConfiguration() {
        return alarmConfiguration;
    }

    public void start() throws InternalErrorException {
        // Returns without starting when already running, or when a stopped thread has not yet left
        // its loop.
        if (isStarted || innerThread.isAlive()) {
            return;
        }

        logger.debug("Starting new check thread...");

        isStarted = true;
        // A thread runs only once, so each start runs the loop on a new one.
        innerThread = new Thread(checkLoop);
        innerThread.start();
    }

    public void stop() throws InternalErrorException {
        logger.debug("Stopping check thread...");

        isStarted = false;
        innerThread.interrupt();
    }

    public boolean status() {
        return innerThread.isAlive();
    }

    public abstract void check() throws InternalErrorException;
}
