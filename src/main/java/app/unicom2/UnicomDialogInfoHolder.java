/*
 * Keeps one process-wide UnicomDialogInfo in a lazily created singleton. Code that receives the
 * info stores it with setInfo, and other code reads it later with getInfo. hasInstance reports
 * whether the holder has been created yet without creating it.
 */
package app.unicom2;

import com.zaltatro.common.business.chinaunicom.UnicomDialogInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UnicomDialogInfoHolder {
    private static volatile UnicomDialogInfoHolder instance;
    private UnicomDialogInfo info;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * holder, and the second check under the lock stops two threads from each creating one.
     */
    public static UnicomDialogInfoHolder getInstance() {
        // When SwordSwitches.switches5 is non-null and the proxy reports the call supported, the
        // proxy's result is returned instead of running the body; later methods open with the same
        // guard.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 488092969548330L);
            if (result.isSupported) {
                return (UnicomDialogInfoHolder) result.result;
            }
        }
        if (instance == null) {
            synchronized (UnicomDialogInfoHolder.class) {
                if (instance == null)
                    instance = new UnicomDialogInfoHolder();
            }
        }
        return instance;
    }

    public static boolean hasInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 488105854450221L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return instance != null;
    }

    public UnicomDialogInfo getInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488097264515627L);
            if (result.isSupported) {
                return (UnicomDialogInfo) result.result;
            }
        }
        // Null until setInfo is called; setInfo(null) clears it again.
        return info;
    }

    public void setInfo(UnicomDialogInfo info) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(info, this, 488101559482924L).isSupported) {
            return;
        }
        this.info = info;
    }
}
