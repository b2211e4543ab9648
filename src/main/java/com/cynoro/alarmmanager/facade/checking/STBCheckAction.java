/*
 * Pings each stored STB address on every check, then records and announces changes between STB_UP
 * and STB_DOWN. Each check passes this object to PlainActionProcessor with a DataSource, and that
 * processor calls execute with a connection. execute loads every alarm object, probes each address
 * with InetAddress.isReachable, writes the changed ones back through the DAO and then notifies
 * listeners through the configuration's callback. The configuration must be an
 * STBAlarmConfiguration.
 */
package com.cynoro.alarmmanager.facade.checking;

import com.cynoro.alarmmanager.alarmobject.dao.SQLAlarmObjectDAO;
import com.cynoro.alarmmanager.alarmobject.dao.SQLAlarmObjectDAOFactory;
import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.alarmobject.to.STBAlarmTO;
import com.cynoro.alarmmanager.facade.configuration.AlarmConfiguration;
import com.cynoro.alarmmanager.facade.configuration.STBAlarmConfiguration;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.sql.DataConnection;
import com.cynoro.util.sql.PlainActionProcessor;
import com.cynoro.util.sql.TransactionalPlainAction;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class STBCheckAction extends CheckThread implements TransactionalPlainAction {
    final Logger logger = LoggerFactory.getLogger(STBCheckAction.class);

    public STBCheckAction(AlarmConfiguration alarmConfiguration, String dataSourceName) {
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
        STBAlarmConfiguration stbAlarmConfiguration = (STBAlarmConfiguration)getAlarmConfiguration();
        SQLAlarmObjectDAO sqlAlarmObjectDAO = SQLAlarmObjectDAOFactory.getDAO("STB");

        Collection<AlarmObjectTO> alarmObjectTOs =  sqlAlarmObjectDAO.findAll(connection.getConnection());

        Collection<STBAlarmTO> changedAlarms = getChangedAlarms(alarmObjectTOs, stbAlarmConfiguration);
        // Updates run before notifications, so a failed update ends the run with no listener
        // called.
        updateChangedAlarms(sqlAlarmObjectDAO, connection, changedAlarms);
        for (STBAlarmTO changedAlarm : changedAlarms) {
            notifyChange(changedAlarm, stbAlarmConfiguration);
        }

        return null;
    }

    private Collection<STBAlarmTO> getChangedAlarms(Collection<AlarmObjectTO> alarmObjectTOs,
            STBAlarmConfiguration stbAlarmConfiguration) throws InternalErrorException {
        Collection<STBAlarmTO> changedAlarms = new ArrayList<STBAlarmTO>();

        for (AlarmObjectTO alarmObjectTO : alarmObjectTOs) {
            STBAlarmTO stbAlarmTO = (STBAlarmTO)alarmObjectTO;

            // A resolution or I/O failure for any one address aborts the whole run.
            String currentState = findCurrentState(stbAlarmTO, stbAlarmConfiguration);
            // A stored STB_DOWN entry that now answers becomes a new STB_UP TO and is updated and
            // announced; an entry whose state is unchanged is skipped.
            if (!currentState.equals(stbAlarmTO.getState())) {
                changedAlarms.add(new STBAlarmTO(stbAlarmTO.getId(), currentState, stbAlarmTO.getIpAddress()));
            }
        }

        return changedAlarms;
    }

    private void updateChangedAlarms(SQLAlarmObjectDAO sqlAlarmObjectDAO,
            DataConnection connection, Collection<STBAlarmTO> changedAlarms) throws InternalErrorException {
        try {
            // The first InstanceNotFoundException stops the loop, so later changed entries are not
            // written this run.
            for (STBAlarmTO changedAlarm : changedAlarms) {
                sqlAlarmObjectDAO.update(connection.getConnection(), changedAlarm);
            }
        } catch (InstanceNotFoundException e) {
            throw new InternalErrorException(e);
        }
    }

    private void notifyChange(STBAlarmTO changedAlarm, STBAlarmConfiguration alarmConfiguration) {
        // STB_UP triggers notifyOnStartup and STB_DOWN triggers notifyOnShutdown; any other state
        // is only logged at debug level.
        if (changedAlarm.getState().equals("STB_UP")) {
            alarmConfiguration.getCallback().notifyOnStartup(changedAlarm);
        } else if (changedAlarm.getState().equals("STB_DOWN")) {
            alarmConfiguration.getCallback().notifyOnShutdown(changedAlarm);
        } else {
            logger.debug("Weird, an unknown state is trying to be notified, which shouldn't happen, " +
                    "changedAlarm: {}", changedAlarm);
        }
    }

    private String findCurrentState(STBAlarmTO stbAlarmTO, STBAlarmConfiguration stbAlarmConfiguration)
            throws InternalErrorException {
        try {
            InetAddress host = InetAddress.getByName(stbAlarmTO.getIpAddress());
            int timeout = stbAlarmConfiguration.getTimeout();

            // isReachable waits up to timeout milliseconds; false, including on timeout, maps to
            // STB_DOWN.
            boolean isUp = host.isReachable(timeout);
            return getCurrentStateFromIsUp(isUp);
        } catch (UnknownHostException e) {
            throw new InternalErrorException(e);
        } catch (IOException e) {
            throw new InternalErrorException(e);
        }
    }

    private String getCurrentStateFromIsUp(boolean isUp) {
        if (isUp) {
            return "STB_UP";
        }

        return "STB_DOWN";
    }
}
