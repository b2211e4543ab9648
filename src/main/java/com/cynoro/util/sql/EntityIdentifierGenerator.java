package com.cynoro.util.sql;

import com.cynoro.util.exceptions.InternalErrorException;

import java.sql.Connection;

/**
 * Hands out identifiers for new rows; the key names the series they come from.
 */
public interface EntityIdentifierGenerator {

    Long nextIdentifier(Connection connection, String key) throws InternalErrorException;
}
