package com.cynoro.alarmmanager.alarmobject.dao;

/**
 * The Interface SQLMulticastGroupDAO.
 */
public interface SQLMulticastGroupDAO extends SQLAlarmObjectDAO {

}
