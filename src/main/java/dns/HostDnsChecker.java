package dns;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Whether a host name resolves to at least one address (a blocking DNS lookup: call it off the
 * main thread).
 */
public final class HostDnsChecker {
    private HostDnsChecker() {
    }

    public static boolean hasAvailableHosts(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            return addresses != null && addresses.length > 0;
        } catch (UnknownHostException | SecurityException e) {
            return false;
        }
    }
}
