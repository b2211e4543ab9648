/*
 * Draws identifiers from a PostgreSQL sequence on the caller's connection, so the draw runs inside
 * whatever transaction that connection holds.
 */
package com.cynoro.util.sql;

import com.cynoro.util.exceptions.InternalErrorException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Takes the next value of the database sequence that the key names.
 */
public class SequenceEntityIdentifierGenerator implements EntityIdentifierGenerator {

    public Long nextIdentifier(Connection connection, String key) throws InternalErrorException {
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            // The key is bound as a string and cast to regclass, so it is resolved as a sequence
            // name rather than spliced into the SQL text. A key naming no sequence fails the query
            // with an SQLException, which is wrapped below.
            preparedStatement = connection.prepareStatement("SELECT nextval(CAST(? AS regclass))");
            preparedStatement.setString(1, key);
            resultSet = preparedStatement.executeQuery();
            resultSet.next();
            // nextval yields one row with one column, read as a long and boxed into the returned
            // Long.
            return resultSet.getLong(1);
        } catch (SQLException e) {
            throw new InternalErrorException(e);
        } finally {
            // The result set is closed before the statement it came from.
            GeneralOperations.closeResultSet(resultSet);
            GeneralOperations.closeStatement(preparedStatement);
        }
    }
}
