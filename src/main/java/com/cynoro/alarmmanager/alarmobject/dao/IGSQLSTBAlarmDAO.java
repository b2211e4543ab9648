/*
 * Creates am_STBAlarm rows with an id drawn from an EntityIdentifierGenerator, after exists
 * confirms no row already holds the same ipAddress. The other operations come from
 * AbstractSQLSTBAlarmDAO.
 */
package com.cynoro.alarmmanager.alarmobject.dao;

import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.alarmobject.to.STBAlarmTO;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.sql.EntityIdentifierGenerator;
import com.cynoro.util.sql.EntityIdentifierGeneratorFactory;
import com.cynoro.util.sql.GeneralOperations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The Class IGSQLSTBAlarmDAO.
 */
public class IGSQLSTBAlarmDAO extends AbstractSQLSTBAlarmDAO {

/**
 * Returns a new STBAlarmTO with the generated id plus the input's state and ipAddress; the
 * argument is not modified.
 */
@Override
public AlarmObjectTO create(Connection connection,
	AlarmObjectTO stbTO) throws DuplicateInstanceException,
	InternalErrorException {

    // A taken ipAddress fails with DuplicateInstanceException before any id is generated.
    if (exists(connection, stbTO)) {
        throw new DuplicateInstanceException(
            stbTO, STBAlarmTO.class.getName());
    }
	
    PreparedStatement preparedStatement = null;
	
    try {
        STBAlarmTO stbAlarmTO = (STBAlarmTO) stbTO;
        
        /* Generate identifier. */
        EntityIdentifierGenerator entityIdentifierGenerator = EntityIdentifierGeneratorFactory
                .getGenerator();
        // Uses the shared "am_AlarmObject" generator key, as the multicast group DAO does.
        Long id = entityIdentifierGenerator.nextIdentifier(connection,
        	"am_AlarmObject");
	    
	/* Create "queryString". */
	String queryString = "INSERT INTO am_STBAlarm"
		+ " (id, state, ipAddress) VALUES (?, ?, ?)";
	preparedStatement = connection.prepareStatement(queryString);

	int i = 1;
	preparedStatement.setLong(i++, id);
	preparedStatement.setString(i++, stbAlarmTO.getState());
	preparedStatement.setString(i++, stbAlarmTO.getIpAddress());		

	/* Execute query. */
	int insertedRows = preparedStatement.executeUpdate();

	// An insert count other than 1 becomes an SQLException, wrapped as InternalErrorException in
	// the catch.
	if (insertedRows == 0) {
	    throw new SQLException("Can not add row to table '"
		    + "am_STBAlarm" + "'");
	}
	if (insertedRows > 1) {
	    throw new SQLException("Duplicate row in table '"
		    + "am_STBAlarm" + "'");
	}

	return new STBAlarmTO(id, stbAlarmTO.getState(), stbAlarmTO.getIpAddress());
        
    } catch (SQLException e) {
        throw new InternalErrorException(e);
    } finally {
        GeneralOperations.closeStatement(preparedStatement);
    }

}
}
