package com.cynoro.util.sql;

import java.sql.Connection;

/**
 * The connection of the transaction that a TransactionalPlainAction runs in.
 */
public class DataConnection {

    private Connection connection;

    public DataConnection(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }
}
