package com.cynoro.alarmmanager.alarmobject.dao;

/**
 * The Interface SQLSTBAlarmDAO.
 */
public interface SQLSTBAlarmDAO extends SQLAlarmObjectDAO {

}
