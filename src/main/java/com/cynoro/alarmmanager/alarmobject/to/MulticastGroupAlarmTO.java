package com.cynoro.alarmmanager.alarmobject.to;

/**
 * A multicast group, known by its group address and port; its states are MULTICAST_UP and
 * MULTICAST_DOWN.
 */
public class MulticastGroupAlarmTO extends AlarmObjectTO {

    private String multicastGroup;
    private int port;

    public MulticastGroupAlarmTO(Long id, String state, String multicastGroup, int port) {
        super(id, state);
        this.multicastGroup = multicastGroup;
        this.port = port;
    }

    public String getMulticastGroup() {
        return multicastGroup;
    }

    public int getPort() {
        return port;
    }

    public String getType() {
        return "MULTICAST_GROUP";
    }

    public String toString() {
        return super.toString() + " | " + "multicastGroup=" + multicastGroup + " | "
            + "port=" + port;
    }
}
