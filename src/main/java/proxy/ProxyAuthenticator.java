package proxy;

import android.util.Pair;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide java.net Authenticator of the player's carrier proxy (SVPlayerSdk sets it as
 * the default). The player's proxy callback records each connection's host, port and the
 * name/secret it was given (connectStart), looks the pair up again for that host and port and
 * applies it; the applied pair answers the proxy's authentication request until the connection
 * ends or fails (reset).
 */
public class ProxyAuthenticator extends Authenticator {
    private static volatile ProxyAuthenticator instance;

    /** host:port -> (name, secret) as recorded at connect time. */
    private final Map<String, Pair<String, String>> routes = new HashMap<>();
    /** The pair in use for the current connection; null when none. */
    private volatile Pair<String, String> current;

    public static ProxyAuthenticator getInstance() {
        if (instance == null) {
            synchronized (ProxyAuthenticator.class) {
                if (instance == null) {
                    instance = new ProxyAuthenticator();
                }
            }
        }
        return instance;
    }

    private static String key(String host, int port) {
        return host + ":" + port;
    }

    /** Remembers the name and secret given for a connection to host:port. */
    public void recordConnect(String host, int port, String name, String secret) {
        synchronized (routes) {
            routes.put(key(host, port), new Pair<>(name, secret));
        }
    }

    /** The (name, secret) recorded for host:port, or null. */
    public Pair<String, String> findRoute(String host, int port) {
        synchronized (routes) {
            return routes.get(key(host, port));
        }
    }

    /** Makes the pair the one handed out to the proxy's authentication request. */
    public void applyRoute(String name, String secret) {
        current = new Pair<>(name, secret);
    }

    /** Drops the pair in use (the connection ended or failed). */
    public void reset() {
        current = null;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        Pair<String, String> pair = current;
        if (pair == null || pair.first == null || getRequestorType() != RequestorType.PROXY) {
            return null;
        }
        return new PasswordAuthentication(pair.first, pair.second != null ? pair.second.toCharArray() : new char[0]);
    }
}
