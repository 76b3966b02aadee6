package resolver;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves a host name (the free-flow proxy's agent host) to its address for the ack service
 * (AckServiceImpl.getStringByKey), keeping each answer until clearHost drops it, as the proxy
 * connection does after a failed connect. A host that does not resolve answers null, and the
 * callers keep the name itself.
 */
public final class HostResolver {

    private static final HostResolver INSTANCE = new HostResolver();

    private final ConcurrentHashMap<String, String> resolved = new ConcurrentHashMap<>();

    private HostResolver() {
    }

    public static HostResolver getInstance() {
        return INSTANCE;
    }

    /** The address of host, from the kept answers or a lookup on the calling thread; null when it does not resolve. */
    public String resolve(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String address = resolved.get(host);
        if (address != null) {
            return address;
        }
        try {
            address = InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("HostResolver", "resolve " + host + " failed: " + e);
            }
            return null;
        }
        if (!TextUtils.isEmpty(address)) {
            resolved.put(host, address);
        }
        return address;
    }

    /**
     * Drops the kept answer for host, so the next resolve looks it up again. The proxy connection
     * may hand the address it connected to, so an answer equal to host is dropped as well.
     */
    public void clearHost(String host) {
        if (host != null) {
            resolved.remove(host);
            resolved.values().removeIf(host::equals);
        }
    }
}
