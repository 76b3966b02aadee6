/*
 * Supplies the block-monitor settings that BlockCanaryHelper reads: thresholds, log and stack
 * flags, white and black lists, output folder, channel, version code and app id. Every getter
 * first checks SwordProxy when switches6 is set, and a supported result, looked up by a fixed key,
 * replaces the whole method body. Otherwise each getter falls back to the superclass, to a value
 * from MonitorConfig or MonitorManager, or to a constant. versionName is the only state, and only
 * getVersionCode fills it.
 */
package blockcanary;

import android.text.TextUtils;

import app.monitor8.MonitorManager;
import app.monitor.MonitorConfig;

import com.zaltatro.common.app.monitor.blockcanary.BlockCanaryHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class BlockCanaryConfig extends BlockCanaryHelper {

    /**
     * Despite its name, this caches the package versionCode as a string, and it is filled lazily.
     */
    private String versionName;

    @Override
    public List<String> getWhiteList() {
        if (SwordSwitches.switches6 != null) {
            // The cast assumes the proxy result is a List; a supported result is returned as is,
            // even if it is null.
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 584557934917686L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        return super.getWhiteList();
    }

    @Override
    public boolean isEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 584570819820081L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return super.isEnabled();
    }

    @Override
    public boolean isLogEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 584545050015795L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // With no proxy result, logging is off rather than inherited from the superclass.
        return false;
    }

    @Override
    public boolean isStackEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 584562229884983L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return super.isStackEnabled();
    }

    @Override
    public int getThreshold() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 584536460081201L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // The threshold is read from the shared MonitorConfig singleton on every call, so changes
        // to that config are picked up without caching here.
        return MonitorConfig.getInstance().getBlockThreshold();
    }

    @Override
    public int getBlockThresholdMs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 584532165113904L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 9999;
    }

    @Override
    public String getChannel() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 584527870146103L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "unknown";
    }

    @Override
    public String getBlockDir() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 584540755048498L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The folder is the monitor root path with "block/" appended by plain concatenation, so a
        // root of "/data/mon/" gives "/data/mon/block/". A root without a trailing separator would
        // be joined directly to "block/".
        return MonitorManager.getInstance().getMonitorConfig().getRootPath() + "block/";
    }

    @Override
    public String getVersionCode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 584519280211509L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The value is cached after the first attempt. Only a null or empty value triggers a
        // PackageManager lookup of this package, and a versionCode of 123 becomes "123".
        if (TextUtils.isEmpty(versionName)) {
            try {
                versionName = String.valueOf(MonitorManager.getInstance().getContext().getPackageManager()
                        .getPackageInfo(MonitorManager.getInstance().getContext().getPackageName(), 0).versionCode);
            } catch (Exception e) {
                // Any lookup failure stores "unknown". That value is non-empty, so the lookup is
                // never retried.
                versionName = "unknown";
            }
        }
        return versionName;
    }

    @Override
    public String getAppId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 584523575178806L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The app id is read from MonitorManager's config on each call and is not cached.
        return MonitorManager.getInstance().getMonitorConfig().getAppId();
    }

    @Override
    public List<String> getBlackList() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 584566524852784L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        return super.getBlackList();
    }
}
