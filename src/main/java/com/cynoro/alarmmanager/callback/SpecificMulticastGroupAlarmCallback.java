/*
 * Listener contract reached through MulticastGroupAlarmCallback: start on MULTICAST_UP, stop on
 * MULTICAST_DOWN.
 */
package com.cynoro.alarmmanager.callback;

import com.cynoro.alarmmanager.alarmobject.to.MulticastGroupAlarmTO;

public interface SpecificMulticastGroupAlarmCallback extends SpecificAlarmCallback {
    void notifyOnStartReceiving(MulticastGroupAlarmTO multicastGroupAlarmTO);
    void notifyOnStopReceiving(MulticastGroupAlarmTO multicastGroupAlarmTO);
}
