/*
 * Lazily creates one SchemeCheckManager through double-checked locking and holds a single
 * SchemeCheckCallBack that callers store and read through its accessors. Each of the three methods
 * first lets SwordProxy answer when SwordSwitches.switches6 is non-null and the proxy reports the
 * call supported.
 */
package retrofit2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import okhttp3.SchemeCheckCallBack;

public class SchemeCheckManager {

    /**
     * Volatile so that a thread skipping the lock never sees a partly constructed instance.
     */
    static volatile SchemeCheckManager instance;
    SchemeCheckCallBack callBack;

    public static SchemeCheckManager getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 563087393084983L);
            if (result.isSupported) {
                return (SchemeCheckManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (SchemeCheckManager.class) {
                // Rechecked under the lock so two threads racing past the first check still create
                // only one instance.
                if (instance == null) {
                    instance = new SchemeCheckManager();
                }
            }
        }
        return instance;
    }

    public SchemeCheckCallBack getCallBack() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 563078803150389L);
            if (result.isSupported) {
                return (SchemeCheckCallBack) result.result;
            }
        }
        // Stays null until setCallBack stores a value.
        return callBack;
    }

    public void setCallBack(SchemeCheckCallBack callBack) {
        if (SwordSwitches.switches6 != null) {
            // A supported proxy result means the argument is never stored.
            if (SwordProxy.proxy1Arg(callBack, this, 563083098117686L).isSupported) {
                return;
            }
        }
        this.callBack = callBack;
    }
}
