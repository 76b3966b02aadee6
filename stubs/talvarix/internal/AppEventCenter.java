package talvarix.internal;

import java.util.ArrayList;
import java.util.List;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Stand-in for the vendor's server link: the SDK's app event centre. Listeners (ReportCollector)
 * add themselves to listeners under listenerLock; onEvent is called on an app event that makes
 * open report records stale. The events come from the vendor's engine, which is not here, so
 * nothing fires them.
 */
@SdkMark(code = 58)
public final class AppEventCenter {
    private static volatile AppEventCenter instance;

    static {
        SdkLoadIndicator_58.trigger();
    }

    @SdkMark(code = 58)
    public interface AppEventListener {
        void onEvent();
    }

    public final Object listenerLock = new Object();
    public final List<AppEventListener> listeners = new ArrayList<>();

    private AppEventCenter() {
    }

    public static AppEventCenter getInstance() {
        if (instance == null) {
            synchronized (AppEventCenter.class) {
                if (instance == null) {
                    instance = new AppEventCenter();
                }
            }
        }
        return instance;
    }
}
