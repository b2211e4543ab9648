/*
 * Gives each test a delegate on the "alarmmanager" data source, empties both alarm tables before
 * the test and removes every alarm configuration after it. Its SQL helpers bypass the facade, so
 * tests can check what was really stored.
 */
package com.cynoro.alarmmanager;

import com.cynoro.alarmmanager.alarmobject.dao.SQLAlarmObjectDAOFactory;
import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.facade.delegate.AlarmManagerFacadeDelegate;
import com.cynoro.alarmmanager.facade.delegate.AlarmManagerFacadeDelegateFactory;
import com.cynoro.util.sql.DataSourceLocator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.Callable;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Empty tables before each test and no configurations after it; runs in testenv.sh. */
public abstract class AlarmManagerTestSupport {

    protected static final String DATA_SOURCE = "alarmmanager";

    protected AlarmManagerFacadeDelegate delegate;

    @BeforeEach
    void emptyTables() throws Exception {
        delegate = AlarmManagerFacadeDelegateFactory.getDelegate(DATA_SOURCE);
        // Both DELETEs run in a single execute on a fresh connection in JDBC's default auto-commit
        // mode, so the emptied tables are committed before the test starts.
        sql("DELETE FROM am_STBAlarm; DELETE FROM am_MulticastGroupAlarm");
    }

    @AfterEach
    void dropConfigurations() throws Exception {
        // CheckingJobsTest shows that removing the configurations also stops checking, so no
        // checker outlives its test.
        delegate.deleteAllAlarmConfigurations();
    }

    protected static long count(String table) throws Exception {
        try (Connection connection = DataSourceLocator.getDataSource(DATA_SOURCE).getConnection();
             Statement statement = connection.createStatement();
             ResultSet resultSet = statement.executeQuery("SELECT count(*) FROM " + table)) {
            resultSet.next();
            return resultSet.getLong(1);
        }
    }

    protected static void sql(String statements) throws Exception {
        try (Connection connection = DataSourceLocator.getDataSource(DATA_SOURCE).getConnection();
             Statement statement = connection.createStatement()) {
            statement.execute(statements);
        }
    }

    /**
     * The DAO is looked up by the string a TO's getType returns, such as "STB". Because it reads
     * on a connection of its own, it sees only committed rows.
     */
    protected static AlarmObjectTO find(String type, Long id) throws Exception {
        try (Connection connection = DataSourceLocator.getDataSource(DATA_SOURCE).getConnection()) {
            return SQLAlarmObjectDAOFactory.getDAO(type).findById(connection, id);
        }
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 15000 ms. A condition already true returns at once, and one
        // still false after the deadline fails the test.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue(System.currentTimeMillis() < end, "condition not met in time");
            Thread.sleep(50);
        }
    }
}
