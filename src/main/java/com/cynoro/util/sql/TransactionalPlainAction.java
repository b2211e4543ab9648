package com.cynoro.util.sql;

import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.exceptions.ModelException;

/**
 * Work done inside one transaction; PlainActionProcessor supplies the connection and commits or
 * rolls back around it.
 */
public interface TransactionalPlainAction {

    Object execute(DataConnection connection) throws ModelException, InternalErrorException;
}
