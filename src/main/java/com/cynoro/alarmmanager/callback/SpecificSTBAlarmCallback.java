/*
 * Listener contract reached through STBAlarmCallback: startup on STB_UP, shutdown on STB_DOWN.
 */
package com.cynoro.alarmmanager.callback;

import com.cynoro.alarmmanager.alarmobject.to.STBAlarmTO;

public interface SpecificSTBAlarmCallback extends SpecificAlarmCallback {
    void notifyOnStartup(STBAlarmTO stbAlarmTO);
    void notifyOnShutdown(STBAlarmTO stbAlarmTO);
}
