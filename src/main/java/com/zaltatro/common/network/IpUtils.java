/*
 * Checks an address's family by its Java subtype, so each check is false for null and at most one
 * is true.
 */
package com.zaltatro.common.network;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

/**
 * The address family of a resolved address.
 */
public class IpUtils {

    public static boolean isIpv4(InetAddress address) {
        return address instanceof Inet4Address;
    }

    public static boolean isIpv6(InetAddress address) {
        return address instanceof Inet6Address;
    }
}
