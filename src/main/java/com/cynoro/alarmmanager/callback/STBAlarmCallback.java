/*
 * Fans out STB startup and shutdown changes to every registered listener in registration order,
 * passing each the same alarm object.
 */
package com.cynoro.alarmmanager.callback;

import com.cynoro.alarmmanager.alarmobject.to.STBAlarmTO;

public class STBAlarmCallback extends AlarmCallback {
    @Override
    public void register(SpecificAlarmCallback callback) {
        super.register(callback);
    }

    public void notifyOnStartup(STBAlarmTO stbAlarmTO) {
        for (SpecificAlarmCallback callback : callbacks) {
            // Each registered callback must implement SpecificSTBAlarmCallback, or this cast
            // throws ClassCastException and stops the loop.
            SpecificSTBAlarmCallback stbAlarmCallback = (SpecificSTBAlarmCallback)callback;
            stbAlarmCallback.notifyOnStartup(stbAlarmTO);
        }
    }

    public void notifyOnShutdown(STBAlarmTO stbAlarmTO) {
        for (SpecificAlarmCallback callback : callbacks) {
            SpecificSTBAlarmCallback stbAlarmCallback = (SpecificSTBAlarmCallback)callback;
            stbAlarmCallback.notifyOnShutdown(stbAlarmTO);
        }
    }
}
