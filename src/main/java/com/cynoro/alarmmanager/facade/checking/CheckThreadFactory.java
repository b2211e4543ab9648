/*
 * Builds a CheckThread for a configuration by mapping its type to a subclass name, caching the
 * loaded Class per type and calling the subclass's public (AlarmConfiguration, String) constructor
 * by reflection. Each call returns a new, unstarted instance.
 */
package com.cynoro.alarmmanager.facade.checking;

import com.cynoro.alarmmanager.facade.configuration.AlarmConfiguration;
import com.cynoro.util.exceptions.InternalErrorException;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class CheckThreadFactory {
    private static Map<String, Class<? extends CheckThread>> checkerClasses =
            new HashMap<String, Class<? extends CheckThread>>();

    private CheckThreadFactory() {
    }

    public static CheckThread getChecker(AlarmConfiguration alarmConfiguration, String dataSourceName)
            throws InternalErrorException {
        try {
            Class<? extends CheckThread> checkerClass = checkerClasses.get(alarmConfiguration.getType());
            if (checkerClass == null) {
                String checkerClassName = CheckThreadFactoryConfiguration.getClassName(alarmConfiguration.getType());
                checkerClass = Class.forName(checkerClassName).asSubclass(CheckThread.class);
                checkerClasses.put(alarmConfiguration.getType(), checkerClass);
            }

            Class<?>[] consTypes = new Class<?>[] {
                AlarmConfiguration.class,
                String.class
            };
            // getConstructor finds only public constructors, so each subclass must declare a
            // public one with exactly these parameter types.
            Constructor<? extends CheckThread> cons = checkerClass.getConstructor(consTypes);

            Object[] args = new Object [] {
                alarmConfiguration,
                dataSourceName
            };
            return cons.newInstance(args);
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }
}
