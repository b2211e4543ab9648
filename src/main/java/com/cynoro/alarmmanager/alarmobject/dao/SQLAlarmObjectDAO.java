package com.cynoro.alarmmanager.alarmobject.dao;

import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

import java.sql.Connection;
import java.util.Collection;

/**
 * The Interface SQLAlarmObjectDAO.
 */
public interface SQLAlarmObjectDAO {
    
    /**
     * Creates the.
     *
     * @param connection the connection
     * @param objectTO the object to
     * @return the alarm object to
     * @throws DuplicateInstanceException the duplicate instance exception
     * @throws InternalErrorException the internal error exception
     */
    public AlarmObjectTO create(Connection connection,
	    AlarmObjectTO objectTO) throws DuplicateInstanceException,
	    InternalErrorException;

    /**
     * Exists.
     *
     * @param connection the connection
     * @param objectTO the object to
     * @return true, if successful
     * @throws InternalErrorException the internal error exception
     */
    public boolean exists(Connection connection,
	    AlarmObjectTO objectTO) throws InternalErrorException;

    /**
     * Find by id.
     *
     * @param connection the connection
     * @param id the id
     * @return the alarm object to
     * @throws InstanceNotFoundException the instance not found exception
     * @throws InternalErrorException the internal error exception
     */
    public AlarmObjectTO findById(Connection connection, Long id)
	    throws InstanceNotFoundException, InternalErrorException;

    /**
     * Find all.
     *
     * @param connection the connection
     * @return the collection
     * @throws InternalErrorException the internal error exception
     */
    public Collection<AlarmObjectTO> findAll(Connection connection)
	    throws InternalErrorException;

    /**
     * Update.
     *
     * @param connection the connection
     * @param objectTO the object to
     * @throws InstanceNotFoundException the instance not found exception
     * @throws InternalErrorException the internal error exception
     */
    public void update(Connection connection, AlarmObjectTO objectTO)
	    throws InstanceNotFoundException, InternalErrorException;

    /**
     * Removes the.
     *
     * @param connection the connection
     * @param objectTO the object to
     * @throws InstanceNotFoundException the instance not found exception
     * @throws InternalErrorException the internal error exception
     */
    public void remove(Connection connection, AlarmObjectTO objectTO)
	    throws InstanceNotFoundException, InternalErrorException;

}
