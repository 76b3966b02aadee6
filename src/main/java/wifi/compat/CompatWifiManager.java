package wifi.compat;

import android.content.Context;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.ServiceManager;

import sdk.SdkLoadIndicator_605;
import sdk.SdkMark;

/**
 * A WifiManager built directly on a wifi service object, such as the one
 * returned by {@link #pickWifiManagerService()}.
 */
@SdkMark(code = 605)
public class CompatWifiManager extends WifiManager {
    static {
        // Runs once, when the class is loaded.
        SdkLoadIndicator_605.trigger();
    }

    public CompatWifiManager(Context context, Object service) {
        // The service is typed Object so callers need not name IWifiManager. A non-null object of
        // any other type fails this cast with ClassCastException.
        super(context, (IWifiManager) service, Looper.getMainLooper());
    }

    public CompatWifiManager(Context context, Object lifecycleService, Looper lifecycleLooper) {
        super(context, (IWifiManager) lifecycleService, lifecycleLooper);
    }

    /**
     * Looks up the wifi service binder and wraps it as an IWifiManager,
     * or returns null when the service is not available.
     */
    public static Object pickWifiManagerService() {
        IBinder w = ServiceManager.getService(Context.WIFI_SERVICE);
        if (w == null) {
            return null;
        }
        // asInterface gives the local object when the binder lives in this process, and a proxy
        // otherwise.
        return IWifiManager.Stub.asInterface(w);
    }
}
