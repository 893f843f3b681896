/*
 * Walks the device's network interfaces and returns the first address that is IPv4 and not
 * loopback, as dotted text.
 */
package com.letv.lepaysdk.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

public class NetworkUtils {

    /**
     * The first IPv4 address of an interface that is not the loopback, or "" when there is none.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces at all.
            if (interfaces == null) {
                return "";
            }
            // Interfaces are taken in the order the system lists them. With Wi-Fi and mobile both
            // up, whichever is listed first wins.
            for (NetworkInterface ni : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface with only IPv6 adds nothing.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // no address to report
        }
        return "";
    }
}
