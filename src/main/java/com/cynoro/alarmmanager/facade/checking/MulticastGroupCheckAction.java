/*
 * Probes each stored multicast group on every check, then records and announces changes in whether
 * it is receiving. Each check hands this object to PlainActionProcessor with a DataSource, and
 * that processor calls execute with a connection. execute loads every alarm object, probes each
 * group through NetUtils, writes the changed ones back through the DAO and only then notifies
 * listeners through the configuration's callback. The configuration given at construction must be
 * a MulticastGroupAlarmConfiguration, since execute casts it.
 */
package com.cynoro.alarmmanager.facade.checking;

import com.cynoro.alarmmanager.alarmobject.dao.SQLAlarmObjectDAO;
import com.cynoro.alarmmanager.alarmobject.dao.SQLAlarmObjectDAOFactory;
import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.alarmobject.to.MulticastGroupAlarmTO;
import com.cynoro.alarmmanager.facade.configuration.AlarmConfiguration;
import com.cynoro.alarmmanager.facade.configuration.MulticastGroupAlarmConfiguration;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.net.NetUtils;
import com.cynoro.util.sql.DataConnection;
import com.cynoro.util.sql.PlainActionProcessor;
import com.cynoro.util.sql.TransactionalPlainAction;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MulticastGroupCheckAction extends CheckThread implements TransactionalPlainAction {
    final Logger logger = LoggerFactory.getLogger(MulticastGroupCheckAction.class);

    public MulticastGroupCheckAction(AlarmConfiguration alarmConfiguration, String dataSourceName) {
        super(alarmConfiguration, dataSourceName);
    }

    @Override
    public void check() throws InternalErrorException {
        try {
            PlainActionProcessor.process(getDataSource(), this);
        } catch (InternalErrorException ie) {
            throw ie;
        } catch (Exception e) {
            throw new InternalErrorException(e);
        }
    }

    public Object execute(DataConnection connection) throws InternalErrorException {
        MulticastGroupAlarmConfiguration multicastGroupAlarmConfiguration =
                (MulticastGroupAlarmConfiguration)getAlarmConfiguration();
        SQLAlarmObjectDAO sqlAlarmObjectDAO =
            SQLAlarmObjectDAOFactory.getDAO("MULTICAST_GROUP");

        // Every stored object is probed on each run, and getChangedAlarms casts each one, so the
        // DAO must return MulticastGroupAlarmTO instances.
        Collection<AlarmObjectTO> alarmObjectTOs =  sqlAlarmObjectDAO.findAll(connection.getConnection());

        Collection<MulticastGroupAlarmTO> changedAlarms =
                getChangedAlarms(alarmObjectTOs, multicastGroupAlarmConfiguration);
        // All updates finish before any notification, so if an update fails the exception leaves
        // execute and no listener hears of this run's changes.
        updateChangedAlarms(sqlAlarmObjectDAO, connection, changedAlarms);
        for (MulticastGroupAlarmTO changedAlarm : changedAlarms) {
            notifyChange(changedAlarm, multicastGroupAlarmConfiguration);
        }

        return null;
    }

    private Collection<MulticastGroupAlarmTO> getChangedAlarms(Collection<AlarmObjectTO> alarmObjectTOs,
            MulticastGroupAlarmConfiguration multicastGroupAlarmConfiguration)
            throws InternalErrorException {
        Collection<MulticastGroupAlarmTO> changedAlarms = new ArrayList<MulticastGroupAlarmTO>();

        for (AlarmObjectTO alarmObjectTO : alarmObjectTOs) {
            MulticastGroupAlarmTO multicastGroupAlarmTO = (MulticastGroupAlarmTO)alarmObjectTO;

            // A group name that cannot be resolved throws here and aborts the whole run, so no
            // object in it is updated.
            String currentState = findCurrentState(multicastGroupAlarmTO, multicastGroupAlarmConfiguration);
            // A new TO carries the probed state and the loaded one is left untouched; for example
            // a stored MULTICAST_UP group whose probe returns false yields MULTICAST_DOWN and is
            // kept, while one already MULTICAST_DOWN is skipped.
            if (!currentState.equals(multicastGroupAlarmTO.getState())) {
                changedAlarms.add(new MulticastGroupAlarmTO(
                    multicastGroupAlarmTO.getId(),
                    currentState,
                    multicastGroupAlarmTO.getMulticastGroup(),
                    multicastGroupAlarmTO.getPort()));
            }
        }

        return changedAlarms;
    }

    private void updateChangedAlarms(SQLAlarmObjectDAO sqlAlarmObjectDAO,
            DataConnection connection, Collection<MulticastGroupAlarmTO> changedAlarms) throws InternalErrorException {
        try {
            // The first InstanceNotFoundException stops the remaining updates and is wrapped as
            // InternalErrorException.
            for (MulticastGroupAlarmTO changedAlarm : changedAlarms) {
                sqlAlarmObjectDAO.update(connection.getConnection(), changedAlarm);
            }
        } catch (InstanceNotFoundException e) {
            throw new InternalErrorException(e);
        }
    }

    private void notifyChange(
            MulticastGroupAlarmTO changedAlarm, MulticastGroupAlarmConfiguration alarmConfiguration) {
        // MULTICAST_DOWN maps to notifyOnStopReceiving and MULTICAST_UP to notifyOnStartReceiving;
        // any other state is only logged.
        if (changedAlarm.getState().equals("MULTICAST_DOWN")) {
            alarmConfiguration.getCallback().notifyOnStopReceiving(changedAlarm);
        } else if (changedAlarm.getState().equals("MULTICAST_UP")) {
            alarmConfiguration.getCallback().notifyOnStartReceiving(changedAlarm);
        } else {
            logger.debug("Weird, an unknown state is trying to be notified, which shouldn't happen, " +
                    "changedAlarm: {}", changedAlarm);
        }
    }

    private String findCurrentState(MulticastGroupAlarmTO multicastGroupAlarmTO,
            MulticastGroupAlarmConfiguration multicastGroupAlarmConfiguration) throws InternalErrorException {
        try {
            // The stored group string is resolved by InetAddress, and the configured timeout is
            // passed on to the NetUtils probe.
            InetAddress group = InetAddress.getByName(multicastGroupAlarmTO.getMulticastGroup());
            int port = multicastGroupAlarmTO.getPort();
            int timeout = multicastGroupAlarmConfiguration.getTimeout();

            boolean isUp = NetUtils.isMulticastGroupUp(group, port, timeout);
            return getCurrentStateFromIsUp(isUp);
        } catch (UnknownHostException e) {
            throw new InternalErrorException(e);
        }
    }

    private String getCurrentStateFromIsUp(boolean isUp) {
        if (isUp) {
            return "MULTICAST_UP";
        }

        return "MULTICAST_DOWN";
    }
}
