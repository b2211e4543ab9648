/*
 * Maps the alarm types TYPE_STB and TYPE_MULTICAST_GROUP to the class names of their check
 * actions; any other type throws IllegalArgumentException.
 */
package com.cynoro.alarmmanager.facade.checking;

public class CheckThreadFactoryConfiguration {
    private CheckThreadFactoryConfiguration() {
    }

    public static String getClassName(String type) {
        if (type.equals("TYPE_STB")) {
            return STBCheckAction.class.getName();
        } else if (type.equals("TYPE_MULTICAST_GROUP")) {
            return MulticastGroupCheckAction.class.getName();
        }

        throw new IllegalArgumentException(type);
    }
}
