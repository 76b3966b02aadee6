// Stand-in for the privacy-compliance SDK's network monitor (qmethod PMonitor), which no registry serves.
// The app reads only config.serverUrl (TrustedHostVerifier, to accept TLS peers of the report server):
// it is the report host set through g_2.b(host, debug), null before; nothing is monitored or sent.
package com.zaltatro.qmethod.monitor.network;

public class NetworkMonitor {

    public static final Config config = new Config();

    public static class Config {
        public String getServerUrl() {
            return g_2.getHost();
        }
    }
}
