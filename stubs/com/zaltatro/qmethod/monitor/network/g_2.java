// Stand-in for the privacy-compliance SDK's network settings (qmethod PMonitor, shrunk name g), which no registry serves: b(host, debug) sets the report host; nothing is sent here.
package com.zaltatro.qmethod.monitor.network;

public class g_2 {
    private static volatile String host;

    public static void b(String reportHost, boolean debug) {
        host = reportHost;
    }

    /** The report host b(host, debug) set last (null before), as NetworkMonitor's config reads it. */
    public static String getHost() {
        return host;
    }
}
