/*
 * Keeps the ordered list of listeners that subclasses walk when an alarm changes state; register
 * appends, so duplicate registrations are each notified.
 */
package com.cynoro.alarmmanager.callback;

import java.util.ArrayList;
import java.util.List;

public abstract class AlarmCallback {
    protected List<SpecificAlarmCallback> callbacks;

    protected AlarmCallback() {
        this.callbacks = new ArrayList<SpecificAlarmCallback>();
    }

    public void register(SpecificAlarmCallback callback) {
        callbacks.add(callback);
    }

    protected List<SpecificAlarmCallback> getCallbacks() {
        return callbacks;
    }
}
