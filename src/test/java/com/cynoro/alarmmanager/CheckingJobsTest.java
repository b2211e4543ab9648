/*
 * Drives the checking side end to end. Objects are stored with a known starting state, a
 * configuration with a recording callback is added and checking is started. The test then polls
 * the stored states until the checks have flipped them and asserts on the collected notifications.
 * The last tests cover the start and stop rules and a filter that vetoes every round.
 */
package com.cynoro.alarmmanager;

import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.alarmobject.to.MulticastGroupAlarmTO;
import com.cynoro.alarmmanager.alarmobject.to.STBAlarmTO;
import com.cynoro.alarmmanager.callback.MulticastGroupAlarmCallback;
import com.cynoro.alarmmanager.callback.STBAlarmCallback;
import com.cynoro.alarmmanager.callback.SpecificMulticastGroupAlarmCallback;
import com.cynoro.alarmmanager.callback.SpecificSTBAlarmCallback;
import com.cynoro.alarmmanager.facade.configuration.MulticastGroupAlarmConfiguration;
import com.cynoro.alarmmanager.facade.configuration.STBAlarmConfiguration;
import com.cynoro.alarmmanager.facade.exception.AlarmManagerStartedException;
import com.cynoro.alarmmanager.facade.filter.FilterAlarmChecker;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CheckingJobsTest extends AlarmManagerTestSupport {

    /** Each notification as "call:object id". */
    private final List<String> notified = new CopyOnWriteArrayList<String>();

    /**
     * A fresh STBAlarmCallback whose one listener appends to notified, the list the assertions
     * read.
     */
    private STBAlarmCallback stbCallback() {
        STBAlarmCallback callback = new STBAlarmCallback();
        callback.register(new SpecificSTBAlarmCallback() {
            public void notifyOnStartup(STBAlarmTO stb) { notified.add("startup:" + stb.getId()); }
            public void notifyOnShutdown(STBAlarmTO stb) { notified.add("shutdown:" + stb.getId()); }
        });
        return callback;
    }

    /**
     * Reads the state from the table, so it shows what a check saved rather than the TO the test
     * holds.
     */
    private String stateOf(String type, AlarmObjectTO object) throws Exception {
        return find(type, object.getId()).getState();
    }

    @Test
    void stbCheckSavesChangedStatesAndNotifies() throws Exception {
        AlarmObjectTO up = delegate.addAlarmObject(new STBAlarmTO(null, "STB_DOWN", "127.0.0.1"));
        AlarmObjectTO down = delegate.addAlarmObject(new STBAlarmTO(null, "STB_UP", "203.0.113.1"));
        delegate.addAlarmConfiguration(new STBAlarmConfiguration(stbCallback(), 200, 500, null));

        delegate.startChecking();

        await(() -> "STB_UP".equals(stateOf("STB", up)) && "STB_DOWN".equals(stateOf("STB", down)));
        assertTrue(notified.contains("startup:" + up.getId()));
        assertTrue(notified.contains("shutdown:" + down.getId()));
    }

    @Test
    void multicastCheckSavesChangedStatesAndNotifies() throws Exception {
        // sent starts with no state and should become MULTICAST_UP. silent starts as MULTICAST_UP
        // on a group nobody sends to and should fall to MULTICAST_DOWN.
        AlarmObjectTO sent = delegate.addAlarmObject(
            new MulticastGroupAlarmTO(null, null, "239.255.10.1", 45601));
        AlarmObjectTO silent = delegate.addAlarmObject(
            new MulticastGroupAlarmTO(null, "MULTICAST_UP", "239.255.10.2", 45602));
        MulticastGroupAlarmCallback callback = new MulticastGroupAlarmCallback();
        callback.register(new SpecificMulticastGroupAlarmCallback() {
            public void notifyOnStartReceiving(MulticastGroupAlarmTO g) { notified.add("start:" + g.getId()); }
            public void notifyOnStopReceiving(MulticastGroupAlarmTO g) { notified.add("stop:" + g.getId()); }
        });
        delegate.addAlarmConfiguration(new MulticastGroupAlarmConfiguration(callback, 200, 500, null));

        try (DatagramSocket sender = new DatagramSocket()) {
            // Sends a datagram every 20 ms, much more often than the 200 and 500 ms values in the
            // configuration. The loop ends once try-with-resources closes the socket, either
            // through isClosed or through a failed send.
            Thread sending = new Thread(() -> {
                byte[] data = "stream".getBytes();
                try {
                    while (!sender.isClosed()) {
                        sender.send(new DatagramPacket(data, data.length,
                            InetAddress.getByName("239.255.10.1"), 45601));
                        Thread.sleep(20);
                    }
                } catch (Exception e) {
                    // The socket closed at the end of the test.
                }
            });
            sending.start();
            delegate.startChecking();

            await(() -> "MULTICAST_UP".equals(stateOf("MULTICAST_GROUP", sent))
                && "MULTICAST_DOWN".equals(stateOf("MULTICAST_GROUP", silent)));
        }
        assertTrue(notified.contains("start:" + sent.getId()));
        assertTrue(notified.contains("stop:" + silent.getId()));
    }

    @Test
    void checkingStartsOnceStopsAndStartsAgain() throws Exception {
        AlarmObjectTO stb = delegate.addAlarmObject(new STBAlarmTO(null, "STB_DOWN", "127.0.0.1"));
        delegate.addAlarmConfiguration(new STBAlarmConfiguration(stbCallback(), 100, 500, null));

        delegate.startChecking();
        // A second start while checking runs is refused.
        assertThrows(AlarmManagerStartedException.class, () -> delegate.startChecking());
        assertTrue(delegate.isStarted());
        assertTrue(delegate.status());
        await(() -> "STB_UP".equals(stateOf("STB", stb)));

        delegate.stopChecking();
        assertFalse(delegate.isStarted());
        // Gives a round still in progress time to end so it cannot overwrite the reset below. The
        // reset puts the row back to STB_DOWN so the restarted checker has a change to report.
        Thread.sleep(500);
        sql("UPDATE am_STBAlarm SET state = 'STB_DOWN'");
        notified.clear();

        delegate.startChecking();
        assertTrue(delegate.isStarted());
        assertTrue(delegate.status());
        await(() -> "STB_UP".equals(stateOf("STB", stb)));
        // List equality demands exactly one notification after the restart: the startup of this
        // STB.
        assertEquals(List.of("startup:" + stb.getId()), notified);

        // Removing every configuration stops checking, and a start with none configured does
        // nothing: no exception, and still not started.
        delegate.deleteAllAlarmConfigurations();
        assertFalse(delegate.isStarted());
        delegate.startChecking();
        assertFalse(delegate.isStarted());
    }

    @Test
    void falseFilterSkipsTheCheck() throws Exception {
        AlarmObjectTO stb = delegate.addAlarmObject(new STBAlarmTO(null, "STB_DOWN", "127.0.0.1"));
        // AtomicInteger because the checking side raises the count while the test thread reads it.
        AtomicInteger skipped = new AtomicInteger();
        delegate.addAlarmConfiguration(new STBAlarmConfiguration(stbCallback(), 50, 500,
            new FilterAlarmChecker() {
                public boolean checkConditions() { return false; }
                public void onFalseCheck() { skipped.incrementAndGet(); }
            }));

        delegate.startChecking();

        // After three vetoed rounds the row is still STB_DOWN and no listener was called, so a
        // false filter skips the whole check.
        await(() -> skipped.get() >= 3);
        assertEquals("STB_DOWN", stateOf("STB", stb));
        assertTrue(notified.isEmpty());
    }
}
