/*
 * Model exception thrown by startChecking when checking is already running, with an optional
 * description.
 */
package com.cynoro.alarmmanager.facade.exception;

import com.cynoro.util.exceptions.ModelException;

public class AlarmManagerStartedException extends ModelException {

  public AlarmManagerStartedException() {
  // Do nothing.
  }

  public AlarmManagerStartedException(String description) {
    super(description);
  }
}
