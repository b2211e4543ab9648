/*
 * Holds the settings for a multicast group alarm check, keeping a typed callback, a millisecond
 * value, an int timeout and a filter checker fixed at construction. The three-argument constructor
 * passes DEFAULT_MULTICAST_TIMEOUT to the four-argument one, so both build the same state. The
 * getters only return the stored values, and getType always answers the class constant.
 */
package com.cynoro.alarmmanager.facade.configuration;

import com.cynoro.alarmmanager.callback.MulticastGroupAlarmCallback;
import com.cynoro.alarmmanager.facade.filter.FilterAlarmChecker;

public class MulticastGroupAlarmConfiguration implements AlarmConfiguration {

  /*
   * Constants.
   */

  public static final String TYPE = "TYPE_MULTICAST_GROUP";
  /**
   * Timeout used by the shorter constructor when the caller gives none.
   */
  public static final int DEFAULT_MULTICAST_TIMEOUT = 2000;

  /*
   * Instance attributes
   */

  private long milliseconds;
  private MulticastGroupAlarmCallback callback;
  private int timeout;
  private FilterAlarmChecker filterAlarmChecker;

  /*
   * Constructor.
   */

  public MulticastGroupAlarmConfiguration(MulticastGroupAlarmCallback callback,
      long milliseconds, FilterAlarmChecker filterAlarmChecker)
  {
    // Delegating keeps all field assignment in one constructor.
    this(callback, milliseconds, DEFAULT_MULTICAST_TIMEOUT, filterAlarmChecker);
  }

  public MulticastGroupAlarmConfiguration(MulticastGroupAlarmCallback callback,
      long milliseconds, int timeout, FilterAlarmChecker filterAlarmChecker)
  {
    this.callback = callback;
    this.milliseconds = milliseconds;
    this.timeout = timeout;
    this.filterAlarmChecker = filterAlarmChecker;
  }

  /*
   * Public methods.
   */

  public String getType() {
    return TYPE;
  }

  public long getMilliseconds() {
    return milliseconds;
  }

  /**
   * The return type narrows the interface's AlarmCallback to MulticastGroupAlarmCallback, so
   * callers holding this class need no cast.
   */
  public MulticastGroupAlarmCallback getCallback() {
    return callback;
  }

  public FilterAlarmChecker getFilterAlarmChecker() {
    return filterAlarmChecker;
  }

  public int getTimeout() {
    return timeout;
  }

  /*
   * Overriding Object methods.
   */

  public String toString() {
    // Callback and filter are left out, so only the type, millisecond value and timeout appear.
    return "type=" + TYPE + " | " + "milliseconds=" + milliseconds + " | "
        + "timeout=" + timeout;
  }
}
