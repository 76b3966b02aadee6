package com.zaltatro.framework.statistics.easytrace;

/**
 * Trace points (see EasyTraceEvent) that the settings and login code name under TraceKeys. The
 * Wi-Fi-only switch points are used without showing their ids, so each takes an id of its own from
 * the 9000 block, apart from the other holders' blocks. LOGIN_SUCCESS is the login success point of
 * Function2Part1 (the block the password login reports its start from).
 */
public class TraceKeys {
    /** The "Wi-Fi only" switch was turned on (WifiOnlySwitch). */
    public static final EasyTraceEvent WIFI_ONLY_OPEN = new EasyTraceEvent(9001, "", "", "");
    /** The "Wi-Fi only" switch was turned off (WifiOnlySwitch). */
    public static final EasyTraceEvent WIFI_ONLY_CLOSE = new EasyTraceEvent(9002, "", "", "");
    public static final EasyTraceEvent LOGIN_SUCCESS = Function2Part1.LOGIN_SUCCESS;
}
