package com.cynoro.alarmmanager.callback;

// It is just a marker, it is not notifiable by itself
public interface SpecificAlarmCallback {
}
