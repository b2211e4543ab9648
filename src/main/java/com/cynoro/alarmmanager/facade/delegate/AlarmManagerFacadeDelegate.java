/*
 * Operations a client uses to drive the alarm manager: register check configurations, add or
 * delete stored alarm objects, and start, stop and query checking. Configurations are registered
 * before startChecking, which fails with AlarmManagerStartedException if checking is already
 * running.
 */
package com.cynoro.alarmmanager.facade.delegate;

import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.facade.configuration.AlarmConfiguration;
import com.cynoro.alarmmanager.facade.exception.AlarmManagerStartedException;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public interface AlarmManagerFacadeDelegate {

  public void addAlarmConfiguration(AlarmConfiguration alarmConfiguration)
      throws InternalErrorException;

  public void deleteAllAlarmConfigurations() throws InternalErrorException;

  public AlarmObjectTO addAlarmObject(AlarmObjectTO alarmObjectTO)
      throws DuplicateInstanceException, InternalErrorException;

  public void deleteAlarmObject(AlarmObjectTO alarmObjectTO)
      throws InstanceNotFoundException, InternalErrorException;

  public void startChecking() throws AlarmManagerStartedException,
      InternalErrorException;

  public void stopChecking() throws InternalErrorException;

  public boolean isStarted() throws InternalErrorException;

  /**
   * In the plain implementation this is true while checking is stopped and false as soon as any
   * check thread reports false.
   */
  public boolean status() throws InternalErrorException;

}
