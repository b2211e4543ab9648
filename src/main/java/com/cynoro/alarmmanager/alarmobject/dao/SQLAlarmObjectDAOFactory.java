/*
 * Turns an alarm object type string into a new SQLAlarmObjectDAO instance. It asks
 * SQLAlarmObjectDAOFactoryConfiguration for the class name the first time a type is seen and
 * caches the loaded Class per type. Every call creates a new DAO from that class, and any failure
 * along the way, such as an unknown type or a class that cannot be loaded or instantiated,
 * surfaces as InternalErrorException.
 */
package com.cynoro.alarmmanager.alarmobject.dao;

import com.cynoro.util.exceptions.InternalErrorException;

import java.util.HashMap;
import java.util.Map;

/**
 * A factory for creating SQLAlarmObjectDAO objects.
 */
public class SQLAlarmObjectDAOFactory {

    /**
     * Holds types that were resolved successfully; a failed lookup stores nothing, so it is
     * retried on the next call.
     */
    private static Map<String, Class<?>> daoClasses = new HashMap<String, Class<?>>();

    private SQLAlarmObjectDAOFactory() {
    }

    public static SQLAlarmObjectDAO getDAO(String type)
	    throws InternalErrorException {

        try {
            Class<?> daoClass = daoClasses.get(type);

            if (daoClass == null) {
                String daoClassName = SQLAlarmObjectDAOFactoryConfiguration
                	.getClassName(type);

                daoClass = Class.forName(daoClassName);
                daoClasses.put(type, daoClass);
             }

             // The class needs an accessible no-argument constructor, and each call returns a
             // separate instance; for example, two calls with "STB" load the class once but give
             // two objects.
             return (SQLAlarmObjectDAO) daoClass.newInstance();

        } catch (Exception e) {
            // Catches everything, so an unknown type's IllegalArgumentException and a null type's
            // NullPointerException from equals are both wrapped here.
            throw new InternalErrorException(e);
        }
    }
}
