/*
 * Reads the "TMEAB0freemode0autogetui" A/B test once, when the shared instance is built, and keeps
 * its integer "strategy" parameter so callers can ask whether strategy 1 or 2 is active. Each
 * public method first lets SwordProxy supply the result when SwordSwitches.switches4 is non-null
 * and the proxy reports isSupported; only otherwise does the plain logic run.
 */
package app.abtest;

import com.zaltatro.android.app.abtest.TmeABTestEntity.AbTestParams;
import com.zaltatro.android.app.abtest.TmeABTestManager;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FreeModeAutoGetUi {
    private static volatile FreeModeAutoGetUi instance = null;
    private static final String TRACE_TAG = "TmeabFreeModeAutoGetUi";
    /**
     * Stays 0 when the test value, its map or the "strategy" key is absent; never refreshed after
     * construction, so this instance does not see later test changes.
     */
    private int strategy;

    public FreeModeAutoGetUi() {
        AbTestParams testValue = TmeABTestManager.INSTANCE.getTestValue("TMEAB0freemode0autogetui");
        if (testValue != null && testValue.getMapParams()!= null) {
            this.strategy = testValue.getMapParams().optInt("strategy",0);
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoFormat(TRACE_TAG, "tmeABTestValue:%s", testValue);
            DebugLog.logInfoFormat(TRACE_TAG, "strategy:%s", this.strategy);
        }
    }

    /**
     * Double-checked locking on the volatile field: the first caller builds the instance under the
     * class lock, and later callers return it without locking.
     */
    public static FreeModeAutoGetUi getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 380280700413476L);
            if (proxy0Arg.isSupported) {
                return (FreeModeAutoGetUi) proxy0Arg.result;
            }
        }
        if (instance == null) {
            synchronized (FreeModeAutoGetUi.class) {
                if (instance == null) {
                    instance = new FreeModeAutoGetUi();
                }
            }
        }
        return instance;
    }

    public boolean isStrategyOne() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 380272110478882L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Example: map {"strategy":2} makes isStrategyTwo true and this false; a missing key
        // leaves 0, so both are false.
        return this.strategy == 1;
    }

    public boolean isStrategyTwo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 380276405446179L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        return this.strategy == 2;
    }
}
