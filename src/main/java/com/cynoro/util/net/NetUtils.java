package com.cynoro.util.net;

import com.cynoro.util.exceptions.InternalErrorException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

/**
 * Network probes used by the checks.
 */
public class NetUtils {

    private NetUtils() {
    }

    /**
     * Joins the group on that port and waits up to timeout ms for one datagram: true when one
     * arrives, false when none does. The group is left and the socket closed either way.
     */
    public static boolean isMulticastGroupUp(InetAddress group, int port, int timeout)
            throws InternalErrorException {
        SocketAddress groupAddress = new InetSocketAddress(group, port);

        try (MulticastSocket socket = new MulticastSocket(port)) {
            socket.setSoTimeout(timeout);
            socket.joinGroup(groupAddress, null);
            try {
                socket.receive(new DatagramPacket(new byte[65535], 65535));
                return true;
            } catch (SocketTimeoutException e) {
                return false;
            } finally {
                socket.leaveGroup(groupAddress, null);
            }
        } catch (IOException e) {
            throw new InternalErrorException(e);
        }
    }
}
