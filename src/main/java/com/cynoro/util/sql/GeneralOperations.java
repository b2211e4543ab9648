/*
 * Close helpers for finally blocks that turn a close failure into InternalErrorException, so the
 * DAOs need no try/catch of their own around each close.
 */
package com.cynoro.util.sql;

import com.cynoro.util.exceptions.InternalErrorException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Closing helpers for finally blocks: a null argument, left by a failed prepare or query, is
 * ignored.
 */
public class GeneralOperations {

    private GeneralOperations() {
    }

    /**
     * Called from a finally block, a thrown InternalErrorException replaces whatever the try block
     * was throwing.
     */
    public static void closeResultSet(ResultSet resultSet) throws InternalErrorException {
        try {
            if (resultSet != null) {
                resultSet.close();
            }
        } catch (SQLException e) {
            throw new InternalErrorException(e);
        }
    }

    public static void closeStatement(Statement statement) throws InternalErrorException {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (SQLException e) {
            throw new InternalErrorException(e);
        }
    }
}
