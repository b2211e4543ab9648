package com.cynoro.util.sql;

import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.exceptions.ModelException;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Runs a TransactionalPlainAction on a connection of its own, in one transaction: committed when
 * the action returns, rolled back when it throws, and the connection closed either way.
 */
public class PlainActionProcessor {

    private PlainActionProcessor() {
    }

    public static Object process(DataSource dataSource, TransactionalPlainAction action)
            throws ModelException, InternalErrorException {
        Connection connection = null;
        boolean committed = false;

        try {
            connection = dataSource.getConnection();
            connection.setAutoCommit(false);

            Object result = action.execute(new DataConnection(connection));

            connection.commit();
            committed = true;
            return result;
        } catch (SQLException e) {
            throw new InternalErrorException(e);
        } finally {
            try {
                if (connection != null) {
                    // The action's own exception goes on unchanged; only the work is undone.
                    if (!committed) {
                        connection.rollback();
                    }
                    connection.close();
                }
            } catch (SQLException e) {
                throw new InternalErrorException(e);
            }
        }
    }
}
