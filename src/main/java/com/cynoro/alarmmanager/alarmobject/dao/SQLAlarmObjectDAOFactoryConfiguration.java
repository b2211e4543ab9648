/*
 * Maps the type strings "STB" and "MULTICAST_GROUP" to the names of the DAO classes the factory
 * loads, both of them id-generator variants.
 */
package com.cynoro.alarmmanager.alarmobject.dao;

/**
 * Maps alarm object types to their DAO implementation class names.
 */
public class SQLAlarmObjectDAOFactoryConfiguration {

    private SQLAlarmObjectDAOFactoryConfiguration() {

    }

    public static String getClassName(String type) {

    // Comparison is exact and case-sensitive, so "stb" is rejected, and a null type throws
    // NullPointerException.
    if (type.equals("STB")) {
        return IGSQLSTBAlarmDAO.class.getName();
    } else if (type.equals("MULTICAST_GROUP")) {
        return IGSQLMulticastGroupAlarmDAO.class.getName();
    } else {
            // Any other string is rejected with the type itself as the message.
            throw new IllegalArgumentException(type);
        }

    }

}
