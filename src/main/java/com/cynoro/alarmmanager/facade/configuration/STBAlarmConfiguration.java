/*
 * Holds the settings for an STB alarm check: a typed callback, a millisecond value, an int timeout
 * and a filter checker, all set at construction. The three-argument constructor passes
 * DEFAULT_PING_TIMEOUT to the four-argument one, so both build the same state. The getters return
 * the stored values, and getType always answers the class constant.
 */
package com.cynoro.alarmmanager.facade.configuration;

import com.cynoro.alarmmanager.callback.STBAlarmCallback;
import com.cynoro.alarmmanager.facade.filter.FilterAlarmChecker;

public class STBAlarmConfiguration implements AlarmConfiguration {

  /*
   * Constants.
   */

  public static final String TYPE = "TYPE_STB";
  /**
   * Timeout used by the shorter constructor when the caller gives none.
   */
  public static final int DEFAULT_PING_TIMEOUT = 2000;

  /*
   * Instance attributes
   */

  private long milliseconds;
  private STBAlarmCallback callback;
  private int timeout;
  private FilterAlarmChecker filterAlarmChecker;

  /*
   * Constructor.
   */

  public STBAlarmConfiguration(STBAlarmCallback callback, long milliseconds,
      FilterAlarmChecker filterAlarmChecker)
  {
    // Delegating keeps all field assignment in one constructor.
    this(callback, milliseconds, DEFAULT_PING_TIMEOUT, filterAlarmChecker);
  }

  public STBAlarmConfiguration(STBAlarmCallback callback, long milliseconds,
      int timeout, FilterAlarmChecker filterAlarmChecker)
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
   * The return type narrows the interface's AlarmCallback to STBAlarmCallback, so callers holding
   * this class need no cast.
   */
  public STBAlarmCallback getCallback() {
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
    // Callback and filter are left out of the text.
    return "type=" + TYPE + " | " + "milliseconds=" + milliseconds + " | "
        + "timeout=" + timeout;
  }
}
