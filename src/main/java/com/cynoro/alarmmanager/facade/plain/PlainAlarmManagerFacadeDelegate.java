/*
 * Implements the delegate for one data source name. Alarm objects are stored by wrapping each
 * request in an action and passing it to PlainActionProcessor with the data source. Checking is
 * handled by a list of check threads, one per registered configuration, plus an isChecking flag.
 * The methods that change the flag or the list are synchronized, so starting, stopping, clearing
 * and status checks never run at the same time.
 */
package com.cynoro.alarmmanager.facade.plain;

import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.facade.checking.CheckThread;
import com.cynoro.alarmmanager.facade.checking.CheckThreadFactory;
import com.cynoro.alarmmanager.facade.configuration.AlarmConfiguration;
import com.cynoro.alarmmanager.facade.delegate.AlarmManagerFacadeDelegate;
import com.cynoro.alarmmanager.facade.exception.AlarmManagerStartedException;
import com.cynoro.alarmmanager.facade.plain.action.AddAlarmObjectAction;
import com.cynoro.alarmmanager.facade.plain.action.DeleteAlarmObjectAction;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.sql.DataSourceLocator;
import com.cynoro.util.sql.PlainActionProcessor;

import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

public class PlainAlarmManagerFacadeDelegate implements
    AlarmManagerFacadeDelegate
{

  /*
   * Instance attributes.
   */

  private String dataSourceName;
  /**
   * True only between a startChecking that found at least one thread and the next stopChecking.
   */
  private boolean isChecking;
  /**
   * Threads are only created here; startChecking is what runs them.
   */
  private List<CheckThread> checkThreads;

  /*
   * Constructor.
   */

  public PlainAlarmManagerFacadeDelegate(String dataSourceName) {
    this.dataSourceName = dataSourceName;
    isChecking = false;
    checkThreads = new ArrayList<CheckThread>();
  }

  /*
   * Private methods.
   */

  private DataSource getDataSource() throws InternalErrorException {
    return DataSourceLocator.getDataSource(dataSourceName);
  }

  /*
   * Public methods.
   */

  public synchronized void addAlarmConfiguration(AlarmConfiguration alarmConfiguration)
      throws InternalErrorException
  {
    CheckThread checkThread = CheckThreadFactory.getChecker(alarmConfiguration,
        dataSourceName);
    // A thread added while checking is running is not started. It runs only after stopChecking and
    // then startChecking.
    checkThreads.add(checkThread);
  }

  public synchronized void deleteAllAlarmConfigurations()
      throws InternalErrorException
  {
    // Threads are stopped before the list is cleared, so none is left running without a reference.
    stopChecking();
    checkThreads.clear();
  }

  public AlarmObjectTO addAlarmObject(AlarmObjectTO alarmObjectTO)
      throws DuplicateInstanceException, InternalErrorException
  {
    AddAlarmObjectAction action = new AddAlarmObjectAction(alarmObjectTO);

    try {
      return (AlarmObjectTO) PlainActionProcessor.process(getDataSource(),
          action);
    } catch (DuplicateInstanceException e) {
      // Known model exceptions pass through unchanged, and any other failure is wrapped in
      // InternalErrorException. The broad catch must stay last.
      throw e;
    } catch (InternalErrorException e) {
      throw e;
    } catch (Exception e) {
      throw new InternalErrorException(e);
    }
  }

  public void deleteAlarmObject(AlarmObjectTO alarmObjectTO)
      throws InstanceNotFoundException, InternalErrorException
  {
    DeleteAlarmObjectAction action = new DeleteAlarmObjectAction(alarmObjectTO);

    try {
      PlainActionProcessor.process(getDataSource(), action);
    } catch (InstanceNotFoundException e) {
      throw e;
    } catch (InternalErrorException e) {
      throw e;
    } catch (Exception e) {
      throw new InternalErrorException(e);
    }
  }

  public synchronized void startChecking() throws AlarmManagerStartedException,
      InternalErrorException
  {
    // A second start is refused rather than starting the same threads twice.
    if (isChecking) throw new AlarmManagerStartedException();
    // With no registered configurations nothing starts and isChecking stays false, so a later
    // start is still allowed.
    if (checkThreads != null && checkThreads.size() > 0) {
      isChecking = true;
      for (CheckThread checkThread : checkThreads) {
        checkThread.start();
      }
    }
  }

  public synchronized void stopChecking() throws InternalErrorException {
    // Every thread is told to stop, even when checking was never started.
    isChecking = false;
    for (CheckThread checkThread : checkThreads) {
      checkThread.stop();
    }
  }

  public boolean isStarted() throws InternalErrorException {
    return isChecking;
  }

  public synchronized boolean status() throws InternalErrorException {
    // A manager that is not checking counts as healthy.
    if (!isChecking) return true;
    for (CheckThread checkThread : checkThreads) {
      // The loop stops at the first thread reporting false. For example, with three threads where
      // the second fails, the third is never asked.
      if (!checkThread.status()) return false;
    }
    return true;
  }

}
