/*
 * Exercises the storage side against the database. Adding through the delegate assigns ids and
 * refuses a second object with the same key, and deleting removes the row or reports it missing.
 * The DAO factory returns a DAO for each type string, the JDBC3 DAO returns the id the database
 * gave, and an action that fails under PlainActionProcessor leaves nothing behind. Every test
 * starts from the tables that AlarmManagerTestSupport emptied.
 */
package com.cynoro.alarmmanager;

import com.cynoro.alarmmanager.alarmobject.dao.JDBC3CCSQLMulticastGroupAlarmDAO;
import com.cynoro.alarmmanager.alarmobject.dao.SQLAlarmObjectDAO;
import com.cynoro.alarmmanager.alarmobject.dao.SQLAlarmObjectDAOFactory;
import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.alarmobject.to.MulticastGroupAlarmTO;
import com.cynoro.alarmmanager.alarmobject.to.STBAlarmTO;
import com.cynoro.alarmmanager.facade.delegate.AlarmManagerFacadeDelegateFactory;
import com.cynoro.alarmmanager.facade.plain.action.AddAlarmObjectAction;
import com.cynoro.util.exceptions.DuplicateInstanceException;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.exceptions.ModelException;
import com.cynoro.util.sql.DataSourceLocator;
import com.cynoro.util.sql.PlainActionProcessor;

import java.sql.Connection;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AlarmObjectJobsTest extends AlarmManagerTestSupport {

    @Test
    void addStoresEachObjectWithItsOwnIdAndRefusesDuplicates() throws Exception {
        // Id and state go in as null; the returned TO carries the assigned id that find uses
        // below.
        AlarmObjectTO stb = delegate.addAlarmObject(new STBAlarmTO(null, null, "127.0.0.1"));
        AlarmObjectTO group = delegate.addAlarmObject(
            new MulticastGroupAlarmTO(null, null, "239.255.10.1", 45601));

        assertNotEquals(stb.getId(), group.getId());
        assertEquals("127.0.0.1", ((STBAlarmTO) find("STB", stb.getId())).getIpAddress());
        assertEquals(45601, ((MulticastGroupAlarmTO) find("MULTICAST_GROUP", group.getId())).getPort());

        // Duplicates are judged by key, not by state: STB_UP differs from the stored null, yet the
        // same IP is still refused.
        assertThrows(DuplicateInstanceException.class,
            () -> delegate.addAlarmObject(new STBAlarmTO(null, "STB_UP", "127.0.0.1")));
        assertThrows(DuplicateInstanceException.class,
            () -> delegate.addAlarmObject(new MulticastGroupAlarmTO(null, null, "239.255.10.1", 45601)));
        // The same group on another port is another object.
        delegate.addAlarmObject(new MulticastGroupAlarmTO(null, null, "239.255.10.1", 45602));
        // Worked count: one STB row kept out of two attempts. For groups, 45601 and 45602 are kept
        // and the repeat of 45601 is refused, which gives 2.
        assertEquals(1, count("am_STBAlarm"));
        assertEquals(2, count("am_MulticastGroupAlarm"));
    }

    @Test
    void deleteRemovesTheRowOrReportsItMissing() throws Exception {
        AlarmObjectTO stb = delegate.addAlarmObject(new STBAlarmTO(null, null, "127.0.0.1"));
        AlarmObjectTO group = delegate.addAlarmObject(
            new MulticastGroupAlarmTO(null, null, "239.255.10.1", 45601));

        delegate.deleteAlarmObject(stb);
        delegate.deleteAlarmObject(group);

        assertEquals(0, count("am_STBAlarm"));
        assertEquals(0, count("am_MulticastGroupAlarm"));
        // The rows are already gone, so a second delete of the same TO raises
        // InstanceNotFoundException.
        assertThrows(InstanceNotFoundException.class, () -> delegate.deleteAlarmObject(stb));
        assertThrows(InstanceNotFoundException.class, () -> delegate.deleteAlarmObject(group));
    }

    @Test
    void daoFactoryGivesEachTypeItsDAO() throws Exception {
        // A raw connection in JDBC's default auto-commit mode, so each DAO call below commits on
        // its own.
        try (Connection connection = DataSourceLocator.getDataSource(DATA_SOURCE).getConnection()) {
            SQLAlarmObjectDAO stbDAO = SQLAlarmObjectDAOFactory.getDAO("STB");
            AlarmObjectTO stb = stbDAO.create(connection, new STBAlarmTO(null, null, "127.0.0.1"));
            stbDAO.update(connection, new STBAlarmTO(stb.getId(), "STB_UP", "127.0.0.1"));
            assertEquals("STB_UP", stbDAO.findById(connection, stb.getId()).getState());
            assertEquals(1, stbDAO.findAll(connection).size());
            // exists ignores the id, which is null here, and matches on the IP. No row holds
            // 203.0.113.1.
            assertTrue(stbDAO.exists(connection, new STBAlarmTO(null, null, "127.0.0.1")));
            assertFalse(stbDAO.exists(connection, new STBAlarmTO(null, null, "203.0.113.1")));
            // Id -1 matches no row, so both the read and the update raise
            // InstanceNotFoundException.
            assertThrows(InstanceNotFoundException.class, () -> stbDAO.findById(connection, -1L));
            assertThrows(InstanceNotFoundException.class,
                () -> stbDAO.update(connection, new STBAlarmTO(-1L, "STB_UP", "127.0.0.1")));

            SQLAlarmObjectDAO groupDAO = SQLAlarmObjectDAOFactory.getDAO("MULTICAST_GROUP");
            AlarmObjectTO group = groupDAO.create(connection,
                new MulticastGroupAlarmTO(null, null, "239.255.10.1", 45601));
            groupDAO.update(connection,
                new MulticastGroupAlarmTO(group.getId(), "MULTICAST_UP", "239.255.10.1", 45601));
            MulticastGroupAlarmTO found = (MulticastGroupAlarmTO) groupDAO.findById(connection, group.getId());
            assertEquals("MULTICAST_UP", found.getState());
            assertEquals("239.255.10.1", found.getMulticastGroup());
            assertEquals(45601, ((MulticastGroupAlarmTO) groupDAO.findAll(connection).iterator().next()).getPort());
            // For groups the port is part of the match: the same address on 45602 is not found.
            assertFalse(groupDAO.exists(connection, new MulticastGroupAlarmTO(null, null, "239.255.10.1", 45602)));
            assertThrows(InstanceNotFoundException.class, () -> groupDAO.findById(connection, -1L));
            assertThrows(InstanceNotFoundException.class, () -> groupDAO.update(connection,
                new MulticastGroupAlarmTO(-1L, "MULTICAST_UP", "239.255.10.1", 45601)));

            // A type with no DAO is refused as InternalErrorException, not as a ModelException.
            assertThrows(InternalErrorException.class, () -> SQLAlarmObjectDAOFactory.getDAO("PHONE"));
        }
    }

    @Test
    void jdbc3CreateReturnsTheIdTheDatabaseAssigned() throws Exception {
        try (Connection connection = DataSourceLocator.getDataSource(DATA_SOURCE).getConnection()) {
            // The JDBC3 DAO is built directly and its result is read back through the factory's
            // DAO, so the id it returns has to name the row it actually inserted.
            AlarmObjectTO created = new JDBC3CCSQLMulticastGroupAlarmDAO().create(connection,
                new MulticastGroupAlarmTO(null, "MULTICAST_UP", "239.255.10.3", 45603));

            MulticastGroupAlarmTO stored = (MulticastGroupAlarmTO) find("MULTICAST_GROUP", created.getId());
            assertEquals("239.255.10.3", stored.getMulticastGroup());
            assertEquals("MULTICAST_UP", stored.getState());
        }
    }

    @Test
    void failedActionIsRolledBackAndUnknownDataSourceRefused() throws Exception {
        ModelException failure = new ModelException("after the insert");
        // The lambda is the TransactionalPlainAction. It inserts through AddAlarmObjectAction on
        // the processor's connection and then throws, so the processor never commits and rolls
        // back instead.
        ModelException thrown = assertThrows(ModelException.class, () -> PlainActionProcessor.process(
            DataSourceLocator.getDataSource(DATA_SOURCE), connection -> {
                new AddAlarmObjectAction(new STBAlarmTO(null, null, "127.0.0.1")).execute(connection);
                throw failure;
            }));

        // The same instance, not a wrapper: the processor passes a ModelException on unchanged.
        assertSame(failure, thrown);
        // The insert made before the throw was undone.
        assertEquals(0, count("am_STBAlarm"));
        // The test relies on the settings having no unknown.url, so DataSourceLocator throws. The
        // lambda covers both getting the delegate and adding, whichever of them first asks for the
        // data source.
        assertThrows(InternalErrorException.class, () -> AlarmManagerFacadeDelegateFactory
            .getDelegate("unknown").addAlarmObject(new STBAlarmTO(null, null, "127.0.0.1")));
    }
}
