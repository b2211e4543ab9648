/*
 * Creates am_MulticastGroupAlarm rows whose id comes from an EntityIdentifierGenerator rather than
 * from the database. create first calls the inherited exists, so a second alarm for the same
 * multicastGroup and port pair is rejected before any identifier is requested or any SQL insert
 * runs. Reads, updates and deletes come unchanged from AbstractSQLMulticastGroupDAO.
 */
package com.cynoro.alarmmanager.alarmobject.dao;

import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.alarmobject.to.MulticastGroupAlarmTO;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.sql.EntityIdentifierGenerator;
import com.cynoro.util.sql.EntityIdentifierGeneratorFactory;
import com.cynoro.util.sql.GeneralOperations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The Class IGSQLMulticastGroupAlarmDAO.
 */
public class IGSQLMulticastGroupAlarmDAO extends AbstractSQLMulticastGroupDAO {

/**
 * Returns a fresh TO carrying the generated id and the input's state, group and port; the input
 * object itself is not given the id.
 */
@Override
public AlarmObjectTO create(Connection connection,
	AlarmObjectTO multicastGroupTO) throws DuplicateInstanceException,
	InternalErrorException {

    // The duplicate check runs as its own query before the insert, so a rejected TO never reaches
    // the generator.
    if (exists(connection, multicastGroupTO)) {
        throw new DuplicateInstanceException(
            multicastGroupTO, MulticastGroupAlarmTO.class.getName());
    }
	
    PreparedStatement preparedStatement = null;
	
    try {
        MulticastGroupAlarmTO multicastGroupAlarmTO = (MulticastGroupAlarmTO) multicastGroupTO;
        
        /* Generate identifier. */
        EntityIdentifierGenerator entityIdentifierGenerator = EntityIdentifierGeneratorFactory
                .getGenerator();
        // Draws the id under the key "am_AlarmObject", the same key the STB DAO uses, not under
        // this table's name.
        Long id = entityIdentifierGenerator.nextIdentifier(connection,
        	"am_AlarmObject");
	    
	/* Create "queryString". */
	String queryString = "INSERT INTO am_MulticastGroupAlarm"
		+ " (id, state, multicastGroup, port) VALUES (?, ?, ?, ?)";
	preparedStatement = connection.prepareStatement(queryString);

	// Parameters bind in column-list order: id 1, state 2, multicastGroup 3, port 4.
	int i = 1;
	preparedStatement.setLong(i++, id);
	preparedStatement.setString(i++, multicastGroupAlarmTO.getState());
	preparedStatement.setString(i++, multicastGroupAlarmTO.getMulticastGroup());
	preparedStatement.setInt(i++, multicastGroupAlarmTO.getPort());		

	/* Execute query. */
	int insertedRows = preparedStatement.executeUpdate();

	// Row counts of 0 or more than 1 are both raised as SQLException and end up wrapped in
	// InternalErrorException by the catch below.
	if (insertedRows == 0) {
	    throw new SQLException("Can not add row to table '"
		    + "am_MulticastGroupAlarm" + "'");
	}
	if (insertedRows > 1) {
	    throw new SQLException("Duplicate row in table '"
		    + "am_MulticastGroupAlarm" + "'");
	}

	return new MulticastGroupAlarmTO(id, multicastGroupAlarmTO.getState(), 
            multicastGroupAlarmTO.getMulticastGroup(), multicastGroupAlarmTO.getPort());
        
    } catch (SQLException e) {
        throw new InternalErrorException(e);
    } finally {
        GeneralOperations.closeStatement(preparedStatement);
    }

}
}
