/*
 * Reads, updates and deletes rows of the am_MulticastGroupAlarm table (id, state, multicastGroup,
 * port) and maps them to MulticastGroupAlarmTO objects, leaving row creation to subclasses. Each
 * method runs on a Connection the caller supplies and prepares its own statement. It binds
 * parameters by 1-based position and closes the result set, then the statement, in a finally
 * block, so the connection stays open for the caller. SQLExceptions, including those raised here
 * for unexpected row counts, are wrapped in InternalErrorException. exists and remove find a row
 * by its multicastGroup and port pair, while findById and update use the id.
 */
package com.cynoro.alarmmanager.alarmobject.dao;

import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.alarmobject.to.MulticastGroupAlarmTO;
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
 * The Class AbstractSQLMulticastGroupDAO.
 */
public abstract class AbstractSQLMulticastGroupDAO implements SQLMulticastGroupDAO {

    /**
     * Subclasses decide how the new row gets its id; the shown ones call exists first and throw
     * DuplicateInstanceException when the group and port pair is already stored.
     */
    public abstract AlarmObjectTO create(Connection connection,
		AlarmObjectTO alarmObjectTO) throws DuplicateInstanceException,
	    InternalErrorException;

    /**
     * Matches on the multicastGroup and port pair only, ignoring id and state, so two alarms with
     * the same pair count as the same object.
     */
    public boolean exists(Connection connection, AlarmObjectTO alarmObjectTO)
	    throws InternalErrorException {

	PreparedStatement preparedStatement = null;
	ResultSet resultSet = null;
	
	try {
	    // A TO that is not a MulticastGroupAlarmTO causes a ClassCastException, which the
	    // SQLException handler does not catch, so it reaches the caller unwrapped.
	    MulticastGroupAlarmTO multicastGroupAlarmTO = 
		(MulticastGroupAlarmTO) alarmObjectTO;
	    
	    /* Create "queryString". */
	    String queryString = "SELECT multicastGroup, port"
	    	+ " FROM am_MulticastGroupAlarm WHERE multicastGroup = ? AND port = ?";
	    preparedStatement = connection.prepareStatement(queryString);

	    int i = 1;
	    preparedStatement.setString(i++, multicastGroupAlarmTO.getMulticastGroup());
	    preparedStatement.setInt(i++, multicastGroupAlarmTO.getPort());
	    
	    /* Execute query. */
	    resultSet = preparedStatement.executeQuery();
	    // True as soon as one matching row exists; further rows are not read.
	    return resultSet.next();
	} catch (SQLException e) {
	    throw new InternalErrorException(e);
	} finally {
	    // Runs on success and on failure alike; the result set is closed before the statement that
	    // produced it.
	    GeneralOperations.closeResultSet(resultSet);
	    GeneralOperations.closeStatement(preparedStatement);
	}
    }


    /**
     * Builds the TO from the state, multicastGroup and port columns, and reuses the id passed in
     * rather than reading it back.
     */
    public AlarmObjectTO findById(Connection connection, Long id)
	    throws InstanceNotFoundException, InternalErrorException {

	PreparedStatement preparedStatement = null;
	ResultSet resultSet = null;

	try {

	    /* Create "queryString". */
	    String queryString = "SELECT state, multicastGroup, port"
	    	+ " FROM am_MulticastGroupAlarm WHERE id = ?";

	    preparedStatement = connection.prepareStatement(queryString);

	    int i = 1;
	    preparedStatement.setLong(i++, id);

	    /* Execute query. */
	    resultSet = preparedStatement.executeQuery();

	    // An empty result means no row has that id, reported as InstanceNotFoundException rather
	    // than as null.
	    if (!resultSet.next()) {
	        throw new InstanceNotFoundException(id, MulticastGroupAlarmTO.class
		    .getName());
	    }

	    /* Get results. */
	    i = 1;
	    // Column indexes follow the SELECT list order (state 1, multicastGroup 2, port 3), so a
	    // reordered query must change these reads too.
	    String state = resultSet.getString(i++);
	    String multicastGroup = resultSet.getString(i++);	    
	    int port = resultSet.getInt(i++);
	    
	    /* Return the multicast group alarm. */
	    return new MulticastGroupAlarmTO(id, state, multicastGroup, port);	    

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

	    String queryString = "SELECT id, state, multicastGroup, port"
	        + " FROM am_MulticastGroupAlarm ";
        
	    // The scrollable, read-only cursor is only walked forward here.
	    preparedStatement = connection.prepareStatement(queryString,
	        ResultSet.TYPE_SCROLL_INSENSITIVE,
	        ResultSet.CONCUR_READ_ONLY);

	    /* Execute query. */
	    resultSet = preparedStatement.executeQuery();

	    /* Read multicast group alarms. */
	    Collection<AlarmObjectTO> multicastGroupAlarmTOs = new ArrayList<AlarmObjectTO>();
	    
	    int i = 1;
        
	    while (resultSet.next()) {

	        // Resets the column index for each row, so every row reads columns 1 to 4 again.
	        i = 1;
	        // JDBC getLong and getInt return 0 for SQL NULL, so a null id or port becomes 0 here.
	        Long idV = resultSet.getLong(i++);
	        String stateV = resultSet.getString(i++);
	        String multicastGroupV = resultSet.getString(i++);
	        int portV = resultSet.getInt(i++);
            
	        multicastGroupAlarmTOs.add(new MulticastGroupAlarmTO(idV, stateV, multicastGroupV, portV));
	    }

	    // An empty table yields an empty list, never null.
	    return multicastGroupAlarmTOs;

	} catch (SQLException e) {
	    throw new InternalErrorException(e);
	} finally {
	    GeneralOperations.closeResultSet(resultSet);
	    GeneralOperations.closeStatement(preparedStatement);
	}

    }

    /**
     * Overwrites state, multicastGroup and port of the row whose id matches the TO's id; the
     * parameter order is state 1, multicastGroup 2, port 3, id 4.
     */
    public void update(Connection connection, AlarmObjectTO alarmObjectTO)
	    throws InstanceNotFoundException, InternalErrorException {

	PreparedStatement preparedStatement = null;
	
	try {
	    MulticastGroupAlarmTO multicastGroupAlarmTO = (MulticastGroupAlarmTO) alarmObjectTO;
	    
	    /* Create "queryString". */
	    String queryString = "UPDATE am_MulticastGroupAlarm "
		+ "SET state = ?, multicastGroup = ?, port = ? WHERE id = ?";
	    preparedStatement = connection.prepareStatement(queryString);

	    int i = 1;
	    preparedStatement.setString(i++, multicastGroupAlarmTO.getState());
	    preparedStatement.setString(i++, multicastGroupAlarmTO.getMulticastGroup());
		preparedStatement.setInt(i++, multicastGroupAlarmTO.getPort());		
	    preparedStatement.setLong(i++, multicastGroupAlarmTO.getId());

	    /* Execute query. */
	    int updatedRows = preparedStatement.executeUpdate();
	    // Zero affected rows means the id is absent.
	    if (updatedRows == 0) {
	        throw new InstanceNotFoundException(multicastGroupAlarmTO.getId(),
		    MulticastGroupAlarmTO.class.getName());
	    } else if (updatedRows > 1) {
	        // Thrown inside the try, so the catch below turns it into an InternalErrorException.
	        throw new SQLException("Duplicate row for identifier = '"
		    + multicastGroupAlarmTO.getId() + "' in table "
		    + "'am_MulticastGroupAlarm'");
	    }
	    
	} catch (SQLException e) {
	    throw new InternalErrorException(e);
	} finally {
	    GeneralOperations.closeStatement(preparedStatement);
	}

    }

    /**
     * Deletes by the multicastGroup and port pair, not by id, so the TO's id and state play no
     * part in what is removed.
     */
    public void remove(Connection connection, AlarmObjectTO alarmObjectTO)
	    throws InstanceNotFoundException, InternalErrorException {

	PreparedStatement preparedStatement = null;

	try {
	    MulticastGroupAlarmTO multicastGroupAlarmTO = (MulticastGroupAlarmTO) alarmObjectTO;
	    
	    /* Create "queryString". */
	    String queryString = "DELETE FROM am_MulticastGroupAlarm "
	    	+ "WHERE multicastGroup = ? AND port = ?";
	    preparedStatement = connection.prepareStatement(queryString);

	    int i = 1;
	    preparedStatement.setString(i++, multicastGroupAlarmTO.getMulticastGroup());
	    preparedStatement.setInt(i++, multicastGroupAlarmTO.getPort());		

	    /* Execute query. */
	    int removedRows = preparedStatement.executeUpdate();
	    // Only the no-match case is checked; any positive count, including more than one row, is
	    // accepted.
	    if (removedRows == 0) {
	        // The exception reports the TO's id, even though the delete matched on group and port.
	        throw new InstanceNotFoundException(
	        multicastGroupAlarmTO.getId(), MulticastGroupAlarmTO.class.getName());
	    }
	    
	} catch (SQLException e) {
	    throw new InternalErrorException(e);
	} finally {
	    GeneralOperations.closeStatement(preparedStatement);
	}

    }

}
