/*
 * Transactional action that stores one alarm object. It picks the SQL DAO from the object's type
 * and creates the row on the connection that the processor supplies.
 */
package com.cynoro.alarmmanager.facade.plain.action;

import com.cynoro.alarmmanager.alarmobject.dao.SQLAlarmObjectDAO;
import com.cynoro.alarmmanager.alarmobject.dao.SQLAlarmObjectDAOFactory;
import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.exceptions.ModelException;
import com.cynoro.util.sql.DataConnection;
import com.cynoro.util.sql.TransactionalPlainAction;

public class AddAlarmObjectAction implements TransactionalPlainAction {

  /*
   * Attributes.
   */

  private AlarmObjectTO alarmObjectTO;

  /*
   * Constructor.
   */

  public AddAlarmObjectAction(AlarmObjectTO alarmObjectTO) {
    this.alarmObjectTO = alarmObjectTO;
  }

  /*
   * Public Methods.
   */

  public Object execute(DataConnection connection) throws ModelException,
      InternalErrorException
  {
    // The DAO is chosen per call from the TO's type, so one action class serves every alarm object
    // type the factory knows.
    SQLAlarmObjectDAO sqlAlarmObjectDAO = SQLAlarmObjectDAOFactory
        .getDAO(alarmObjectTO.getType());
    // The DAO's result is returned as is, and the facade casts it to AlarmObjectTO.
    return sqlAlarmObjectDAO
        .create(connection.getConnection(), alarmObjectTO);
  }
}
