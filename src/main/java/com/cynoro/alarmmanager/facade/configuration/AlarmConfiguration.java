/*
 * Contract for one alarm check setup, giving a type key, a millisecond value, a callback and a
 * filter checker.
 */
package com.cynoro.alarmmanager.facade.configuration;

import com.cynoro.alarmmanager.callback.AlarmCallback;
import com.cynoro.alarmmanager.facade.filter.FilterAlarmChecker;

public interface AlarmConfiguration {

  String getType();

  long getMilliseconds();

  AlarmCallback getCallback();

  FilterAlarmChecker getFilterAlarmChecker();
}
