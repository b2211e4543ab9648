/*
 * Creates am_MulticastGroupAlarm rows and lets the database assign the id, reading it back through
 * JDBC generated keys. The inherited exists check rejects an existing multicastGroup and port pair
 * first. The insert then names only state, multicastGroup and port. The key is taken from
 * getGeneratedKeys after the row count is checked.
 */
package com.cynoro.alarmmanager.alarmobject.dao;

import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.alarmobject.to.MulticastGroupAlarmTO;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.sql.GeneralOperations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The Class JDBC3CCSQLMulticastGroupAlarmDAO.
 */
public class JDBC3CCSQLMulticastGroupAlarmDAO extends
	AbstractSQLMulticastGroupDAO {

/**
 * The returned TO holds the database-assigned id; the caller's TO keeps whatever id it had.
 */
@Override
public AlarmObjectTO create(Connection connection,
	AlarmObjectTO multicastGroupTO) throws DuplicateInstanceException,
	InternalErrorException {

    if (exists(connection, multicastGroupTO)) {
        throw new DuplicateInstanceException(
            multicastGroupTO, MulticastGroupAlarmTO.class.getName());
    }
	
    PreparedStatement preparedStatement = null;
    ResultSet resultSet = null;
	
    try {
        MulticastGroupAlarmTO multicastGroupAlarmTO = (MulticastGroupAlarmTO) multicastGroupTO;
	    
	/* Create "queryString". */
	String queryString = "INSERT INTO am_MulticastGroupAlarm"
	    + " (state,         multicastGroup, port) VALUES (?, ?, ?)";
	// RETURN_GENERATED_KEYS must be requested here, or getGeneratedKeys below may have nothing to
	// return.
	preparedStatement = connection.prepareStatement(queryString,
		Statement.RETURN_GENERATED_KEYS);

	int i = 1;
	preparedStatement.setString(i++, multicastGroupAlarmTO.getState());
        preparedStatement.setString(i++, multicastGroupAlarmTO.getMulticastGroup());
	preparedStatement.setInt(i++, multicastGroupAlarmTO.getPort());
	    
	/* Execute query. */
	int insertedRows = preparedStatement.executeUpdate();

	// Counts of 0 or over 1 become SQLException and are wrapped in the catch.
	if (insertedRows == 0) {
	    throw new SQLException("Can not add row to table '"
		    + "am_MulticastGroupAlarm" + "'");
	}
	if (insertedRows > 1) {
	    throw new SQLException("Duplicate row in table '"
		    + "am_MulticastGroupAlarm" + "'");
	}

	resultSet = preparedStatement.getGeneratedKeys();

	// This InternalErrorException is not an SQLException, so it passes the catch unchanged while
	// finally still closes both resources.
	if (!resultSet.next()) {
	    throw new InternalErrorException(new SQLException(
		    "JDBC driver did not return generated key."));
	}
	// Only the first generated key column is read, as a long.
	Long id = resultSet.getLong(1);

	return new MulticastGroupAlarmTO(id, multicastGroupAlarmTO.getState(),
            multicastGroupAlarmTO.getMulticastGroup(), multicastGroupAlarmTO.getPort());
        
    } catch (SQLException e) {
        throw new InternalErrorException(e);
    } finally {
        GeneralOperations.closeResultSet(resultSet);
        GeneralOperations.closeStatement(preparedStatement);
    }

}
}
