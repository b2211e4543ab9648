/*
 * Fans out multicast group state changes to every registered listener in registration order,
 * calling its start or stop receiving method with the same alarm object.
 */
package com.cynoro.alarmmanager.callback;

import com.cynoro.alarmmanager.alarmobject.to.MulticastGroupAlarmTO;

public class MulticastGroupAlarmCallback extends AlarmCallback {
    @Override
    public void register(SpecificAlarmCallback callback) {
        super.register(callback);
    }

    public void notifyOnStartReceiving(MulticastGroupAlarmTO multicastGroupAlarmTO) {
        for (SpecificAlarmCallback callback : callbacks) {
            // Registration accepts any SpecificAlarmCallback, so each one here must implement the
            // multicast interface; otherwise the cast throws ClassCastException and later
            // listeners are not reached.
            SpecificMulticastGroupAlarmCallback multicastGroupAlarmCallback =
                    (SpecificMulticastGroupAlarmCallback)callback;
            multicastGroupAlarmCallback.notifyOnStartReceiving(multicastGroupAlarmTO);
        }
    }

    public void notifyOnStopReceiving(MulticastGroupAlarmTO multicastGroupAlarmTO) {
        for (SpecificAlarmCallback callback : callbacks) {
            SpecificMulticastGroupAlarmCallback multicastGroupAlarmCallback =
                    (SpecificMulticastGroupAlarmCallback)callback;
            multicastGroupAlarmCallback.notifyOnStopReceiving(multicastGroupAlarmTO);
        }
    }
}
