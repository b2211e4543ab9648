/*
 * Hands out one shared delegate per data source name, creating a PlainAlarmManagerFacadeDelegate
 * on first request and returning the cached one after that.
 */
package com.cynoro.alarmmanager.facade.delegate;

import com.cynoro.alarmmanager.facade.plain.PlainAlarmManagerFacadeDelegate;
import com.cynoro.util.exceptions.InternalErrorException;

import java.util.HashMap;
import java.util.Map;

public class AlarmManagerFacadeDelegateFactory {

  /*
   * Static attributes.
   */

  private static Map<String, AlarmManagerFacadeDelegate>
      alarmManagerFacadeDelegatesMap = new HashMap<String, AlarmManagerFacadeDelegate>();

  /*
   * Private constructor.
   */

  private AlarmManagerFacadeDelegateFactory() {
    // Do nothing.
  }

  /*
   * Static methods.
   */

  public static synchronized AlarmManagerFacadeDelegate getDelegate(String dataSourceName)
      throws InternalErrorException
  {

    // Being synchronized, the check and the put happen together, so two threads asking for the
    // same new name still share one instance. HashMap allows a null key, so a null name also maps
    // to one delegate. Entries are never removed.
    if (alarmManagerFacadeDelegatesMap.get(dataSourceName) == null) {
      alarmManagerFacadeDelegatesMap.put(dataSourceName,
          new PlainAlarmManagerFacadeDelegate(dataSourceName));
    }
    return alarmManagerFacadeDelegatesMap.get(dataSourceName);
  }
}
