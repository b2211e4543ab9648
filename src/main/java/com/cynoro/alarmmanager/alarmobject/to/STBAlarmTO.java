package com.cynoro.alarmmanager.alarmobject.to;

/**
 * An STB, known by its IP address; its states are STB_UP and STB_DOWN.
 */
public class STBAlarmTO extends AlarmObjectTO {

    private String ipAddress;

    public STBAlarmTO(Long id, String state, String ipAddress) {
        super(id, state);
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getType() {
        return "STB";
    }

    public String toString() {
        return super.toString() + " | " + "ipAddress=" + ipAddress;
    }
}
