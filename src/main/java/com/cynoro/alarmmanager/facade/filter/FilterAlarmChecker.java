/*
 * Filter hook with two calls: checkConditions yields a yes/no answer, onFalseCheck is a separate
 * action.
 */
package com.cynoro.alarmmanager.facade.filter;

import com.cynoro.util.exceptions.InternalErrorException;

public interface FilterAlarmChecker {

  public boolean checkConditions() throws InternalErrorException;
  
  public void onFalseCheck() throws InternalErrorException;
}
