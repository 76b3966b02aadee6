package remoteconnect;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;

import app.context2.AppState;

import com.zaltatro.framework.service.ipc.core.RemoteConnector;
import com.zaltatro.framework.service.ipc.peripheral.connect.EmptyService;
import com.zaltatro.framework.service.ipc.peripheral.connect.ForeProvider;
import com.zaltatro.framework.service.ipc.peripheral.connect.SupportProvider;
import com.zaltatro.framework.service.ipc.peripheral.connect.SupportService;

import java.util.HashMap;
import java.util.Map;

/**
 * What RemoteConnector needs to reach the other process: the context, the services and the
 * provider to knock on, whether to connect at all, and a per-key throttle used by it and by other
 * callers that drop repeated events.
 */
public class ConnectorHelper {
    private static final Map<String, Long> lastEventTimes = new HashMap<>();

    public static Context getContext() {
        return AppState.getContext();
    }

    /** The service that carries the connect request: the support process's. */
    public static Class getServiceClass() {
        return SupportService.class;
    }

    /** The service the support process starts in the fore process when it comes up. */
    public static Class getOtherServiceClass() {
        return EmptyService.class;
    }

    /** Adhesive services promote themselves to the foreground, so they may be started that way. */
    public static boolean isSupportService(Class serviceClass) {
        return serviceClass != null && RemoteConnector.AdhesiveService.class.isAssignableFrom(serviceClass);
    }

    /** No switch forces the broadcast path here, so the service path is always taken first. */
    public static boolean shouldForceConnect() {
        return false;
    }

    /** Only the fore process of a multi-process app keeps a binding to the other process. */
    public static boolean shouldBindService() {
        return AppState.isMultiProcess() && AppState.isForeProcess();
    }

    /** True when the app runs in one process, so there is no remote side to link to. */
    public static boolean isSupportedDevice() {
        return !AppState.isMultiProcess();
    }

    /** The provider of the other process. */
    public static Uri getProviderUri() {
        String authority = AppState.isSupportProcess() ? ForeProvider.AUTHORITIES : SupportProvider.AUTHORITIES;
        return Uri.parse("content://" + authority);
    }

    /**
     * True when the previous unthrottled call under this key was less than intervalMs ago; otherwise
     * records now as the key's time and returns false.
     */
    public static boolean isThrottled(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        synchronized (lastEventTimes) {
            Long last = lastEventTimes.get(key);
            if (last != null && now - last < intervalMs) {
                return true;
            }
            lastEventTimes.put(key, now);
            return false;
        }
    }

    /**
     * Flags of a pierce call: bit one runs it in this process, bit two forwards it to the twin.
     */
    public static class Flags {
        public static final int FLAG_ONE = 1;
        public static final int FLAG_TWO = 2;

        public static boolean hasFlagOne(int flags) {
            return (flags & FLAG_ONE) != 0;
        }

        public static boolean hasFlagTwo(int flags) {
            return (flags & FLAG_TWO) != 0;
        }
    }
}
