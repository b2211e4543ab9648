/*
 * Reads, updates and deletes rows of the am_STBAlarm table (id, state, ipAddress) and maps them to
 * STBAlarmTO objects, leaving row creation to subclasses. Each method uses the caller's Connection
 * and prepares its own statement. It closes the result set and statement in finally, and wraps
 * SQLExceptions in InternalErrorException. exists and remove identify a row by ipAddress alone,
 * while findById and update go by id, so an alarm's identity for duplicate checks and deletion is
 * its address.
 */
package com.cynoro.alarmmanager.alarmobject.dao;

import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.alarmobject.to.STBAlarmTO;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.sql.GeneralOperations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The Class AbstractSQLSTBAlarmDAO.
 */
public abstract class AbstractSQLSTBAlarmDAO implements SQLSTBAlarmDAO {

/**
 * The shown subclass checks exists first and rejects a TO whose ipAddress is already stored.
 */
public abstract AlarmObjectTO create(Connection connection,
	AlarmObjectTO alarmObjectTO) throws DuplicateInstanceException,
    InternalErrorException;

/**
 * Only ipAddress is compared; state and id are ignored.
 */
public boolean exists(Connection connection, AlarmObjectTO alarmObjectTO)
	throws InternalErrorException {

    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;
	
    try {
	// A non-STBAlarmTO argument fails with an uncaught ClassCastException.
	STBAlarmTO stbAlarmTO = (STBAlarmTO) alarmObjectTO;
	    
	/* Create "queryString". */
	String queryString = "SELECT ipAddress"
	    + " FROM am_STBAlarm WHERE ipAddress = ?";
	preparedStatement = connection.prepareStatement(queryString);

	int i = 1;
	preparedStatement.setString(i++, stbAlarmTO.getIpAddress());
	    
	/* Execute query. */
	resultSet = preparedStatement.executeQuery();
	// Reports presence of at least one row without reading further.
	return resultSet.next();
    } catch (SQLException e) {
        throw new InternalErrorException(e);
    } finally {
        GeneralOperations.closeResultSet(resultSet);
        GeneralOperations.closeStatement(preparedStatement);
    }
}


/**
 * Returns a TO built from state and ipAddress, with the id taken from the argument.
 */
public AlarmObjectTO findById(Connection connection, Long id)
	throws InstanceNotFoundException, InternalErrorException {

    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;

    try {

        /* Create "queryString". */
	String queryString = "SELECT state, ipAddress"
	    + " FROM am_STBAlarm WHERE id = ?";

	preparedStatement = connection.prepareStatement(queryString);

	int i = 1;
	preparedStatement.setLong(i++, id);

	/* Execute query. */
	resultSet = preparedStatement.executeQuery();

	// No row for the id gives InstanceNotFoundException.
	if (!resultSet.next()) {
	    throw new InstanceNotFoundException(id, STBAlarmTO.class
		    .getName());
	}

	/* Get results. */
	i = 1;
	// Indexes follow the SELECT order, state 1 and ipAddress 2.
	String state = resultSet.getString(i++);
	String ipAddress = resultSet.getString(i++);	    
	
	/* Return the STB alarm. */
	return new STBAlarmTO(id, state, ipAddress);	    

    } catch (SQLException e) {
	throw new InternalErrorException(e);
    } finally {
	GeneralOperations.closeResultSet(resultSet);
	GeneralOperations.closeStatement(preparedStatement);
    }
}

/**
 * Find all.
 *
 * @param connection the connection
 * @return the collection
 * @throws InternalErrorException the internal error exception
 */
public Collection<AlarmObjectTO> findAll(Connection connection)
	throws InternalErrorException {

    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;
	
    try {

        String queryString = "SELECT id, state, ipAddress"
	    + " FROM am_STBAlarm ";
	    
	// The cursor is only read forward.
	preparedStatement = connection.prepareStatement(queryString,
		    ResultSet.TYPE_SCROLL_INSENSITIVE,
		    ResultSet.CONCUR_READ_ONLY);

	/* Execute query. */
	resultSet = preparedStatement.executeQuery();

	/* Read STB alarms. */
	Collection<AlarmObjectTO> stbAlarmTOs = new ArrayList<AlarmObjectTO>();
	    
	int i = 1;
	    
	while (resultSet.next()) {

	    // Each row reads columns 1 to 3 again from the start; a NULL id comes back as 0 from
	    // getLong.
	    i = 1;
	    Long idV = resultSet.getLong(i++);
	    String stateV = resultSet.getString(i++);
	    String ipAddressV = resultSet.getString(i++);	    

	    stbAlarmTOs.add(new STBAlarmTO(idV, stateV, ipAddressV));
	}

	// Empty table gives an empty list.
	return stbAlarmTOs;

    } catch (SQLException e) {
	throw new InternalErrorException(e);
    } finally {
	GeneralOperations.closeResultSet(resultSet);
	GeneralOperations.closeStatement(preparedStatement);
    }

}

	
/**
 * Sets state and ipAddress on the row matching the TO's id, so an update can move an alarm to a
 * new address.
 */
public void update(Connection connection, AlarmObjectTO alarmObjectTO)
	throws InstanceNotFoundException, InternalErrorException {

    PreparedStatement preparedStatement = null;
	
    try {
        STBAlarmTO stbAlarmTO = (STBAlarmTO) alarmObjectTO;
    	    
	/* Create "queryString". */
	String queryString = "UPDATE am_STBAlarm "
	    + "SET state = ?, ipAddress = ? WHERE id = ?";
	preparedStatement = connection.prepareStatement(queryString);

        int i = 1;
        preparedStatement.setString(i++, stbAlarmTO.getState());
        preparedStatement.setString(i++, stbAlarmTO.getIpAddress());
        preparedStatement.setLong(i++, stbAlarmTO.getId());
	    
	/* Execute query. */
	int updatedRows = preparedStatement.executeUpdate();
	// Zero rows means no such id.
	if (updatedRows == 0) {
	    throw new InstanceNotFoundException(stbAlarmTO.getId(), STBAlarmTO.class.getName());
	} else if (updatedRows > 1) {
	    // Raised inside the try and wrapped as InternalErrorException by the catch.
	    throw new SQLException("Duplicate row for identifier = '"
		    + stbAlarmTO.getId() + "' in table "
		    + "'am_STBAlarm'");
	}
	    
    } catch (SQLException e) {
	throw new InternalErrorException(e);
    } finally {
	GeneralOperations.closeStatement(preparedStatement);
    }

}

/**
 * Deletes every row with the TO's ipAddress, whatever its id.
 */
public void remove(Connection connection, AlarmObjectTO alarmObjectTO)
	throws InstanceNotFoundException, InternalErrorException {

    PreparedStatement preparedStatement = null;

    try {
        STBAlarmTO stbAlarmTO = (STBAlarmTO) alarmObjectTO;
    	    
	/* Create "queryString". */
	String queryString = "DELETE FROM am_STBAlarm WHERE ipAddress = ?";
	preparedStatement = connection.prepareStatement(queryString);

	int i = 1;
	preparedStatement.setString(i++, stbAlarmTO.getIpAddress());	    

	/* Execute query. */
	int removedRows = preparedStatement.executeUpdate();
	// Only zero deletions is an error, and the exception carries the TO's id, not the address that
	// failed to match.
	if (removedRows == 0) {
	    throw new InstanceNotFoundException(
	        stbAlarmTO.getId(), STBAlarmTO.class.getName());
	}
	    
    } catch (SQLException e) {
	throw new InternalErrorException(e);
    } finally {
	GeneralOperations.closeStatement(preparedStatement);
    }

}

}
