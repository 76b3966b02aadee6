/*
 * Provides one shared sampling picker configured with the interface-monitor config keys, reached
 * through getInstance. A SwordProxy hook may return another instance before the holder class is
 * touched.
 */
package app.monitor2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.sampling.SamplePicker;

/**
 * 文件名：SampleConfigCache
 */
class SampleConfigCache extends SamplePicker {
    static SampleConfigCache getInstance() {
        if (SwordSwitches.switches4 != null) {
            // When the proxy reports support, its result is returned in place of the shared
            // instance, cast without a check.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 395_115_517_675_042L);
            if (proxyResult.isSupported) {
                SampleConfigCache sampleConfigCache = (SampleConfigCache) proxyResult.result;
                return sampleConfigCache;
            }
        }

        return InstanceHolder.getInstance();
    }

    SampleConfigCache() {
        super(CommonConfigKeys.interfaceMonitor, CommonConfigKeys.interfaceMonitorSpecial);
    }

    /**
     * The JVM initializes this nested class on the first getInstance call, so the instance is
     * built once, lazily, under class-initialization locking.
     */
    private static class InstanceHolder {
        private final static SampleConfigCache instance = new SampleConfigCache();

        static SampleConfigCache getInstance() {
            return instance;
        }
    }
}
