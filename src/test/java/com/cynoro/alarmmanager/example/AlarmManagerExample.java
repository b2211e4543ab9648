/*
 * Stores each command-line argument as an alarm object: one of the form group:port becomes a
 * multicast group and any other becomes an STB address. It then adds one STB and one multicast
 * configuration with printing listeners, checks for three seconds and stops. Objects already
 * stored are reported as duplicates and skipped.
 */
package com.cynoro.alarmmanager.example;

import com.cynoro.alarmmanager.alarmobject.to.AlarmObjectTO;
import com.cynoro.alarmmanager.alarmobject.to.MulticastGroupAlarmTO;
import com.cynoro.alarmmanager.alarmobject.to.STBAlarmTO;
import com.cynoro.alarmmanager.callback.MulticastGroupAlarmCallback;
import com.cynoro.alarmmanager.callback.STBAlarmCallback;
import com.cynoro.alarmmanager.callback.SpecificMulticastGroupAlarmCallback;
import com.cynoro.alarmmanager.callback.SpecificSTBAlarmCallback;
import com.cynoro.alarmmanager.facade.configuration.MulticastGroupAlarmConfiguration;
import com.cynoro.alarmmanager.facade.configuration.STBAlarmConfiguration;
import com.cynoro.alarmmanager.facade.delegate.AlarmManagerFacadeDelegate;
import com.cynoro.alarmmanager.facade.delegate.AlarmManagerFacadeDelegateFactory;
import com.cynoro.util.exceptions.DuplicateInstanceException;

/**
 * A caller of the library: stores the STB addresses and multicast groups (group:port) given as
 * arguments, checks them for a few rounds and prints what the listeners are told.
 */
public class AlarmManagerExample {

    public static void main(String[] args) throws Exception {
        AlarmManagerFacadeDelegate delegate =
            AlarmManagerFacadeDelegateFactory.getDelegate("alarmmanager");

        for (String arg : args) {
            String[] groupAndPort = arg.split(":");
            AlarmObjectTO alarmObjectTO = groupAndPort.length == 2
                ? new MulticastGroupAlarmTO(null, null, groupAndPort[0], Integer.parseInt(groupAndPort[1]))
                : new STBAlarmTO(null, null, arg);
            try {
                System.out.println("stored: " + delegate.addAlarmObject(alarmObjectTO));
            } catch (DuplicateInstanceException e) {
                System.out.println("duplicate: " + arg);
            }
        }

        STBAlarmCallback stbCallback = new STBAlarmCallback();
        stbCallback.register(new SpecificSTBAlarmCallback() {
            // Prints the TO's toString, in the form "id=… | state=… | ipAddress=…".
            public void notifyOnStartup(STBAlarmTO stb) { System.out.println("notifyOnStartup: " + stb); }
            public void notifyOnShutdown(STBAlarmTO stb) { System.out.println("notifyOnShutdown: " + stb); }
        });
        MulticastGroupAlarmCallback multicastCallback = new MulticastGroupAlarmCallback();
        multicastCallback.register(new SpecificMulticastGroupAlarmCallback() {
            public void notifyOnStartReceiving(MulticastGroupAlarmTO group) {
                System.out.println("notifyOnStartReceiving: " + group);
            }
            public void notifyOnStopReceiving(MulticastGroupAlarmTO group) {
                System.out.println("notifyOnStopReceiving: " + group);
            }
        });

        // A round every 500 ms; 500 ms for each ping and for each group to send a datagram.
        delegate.addAlarmConfiguration(new STBAlarmConfiguration(stbCallback, 500, 500, null));
        delegate.addAlarmConfiguration(
            new MulticastGroupAlarmConfiguration(multicastCallback, 500, 500, null));
        delegate.startChecking();
        // Three seconds leaves room for about six rounds at 500 ms each.
        Thread.sleep(3000);
        System.out.println("isStarted: " + delegate.isStarted() + ", status: " + delegate.status());
        // The stored rows stay in the tables after main ends, which is why a rerun reports
        // duplicates.
        delegate.stopChecking();
    }
}
