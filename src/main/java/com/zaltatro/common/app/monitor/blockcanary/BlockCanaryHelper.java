/*
 * Holds the block-monitor settings as a singleton, plus two process-wide switches. Each method
 * first checks the static switch table; when the proxy reports the call as supported, it returns
 * the proxied value instead of running the code below. Otherwise it falls back to the defaults
 * written here. init must run before getInstance, which throws otherwise. BlockCanaryManager reads
 * these getters through toBlockConfig and through its block listener.
 */
package com.zaltatro.common.app.monitor.blockcanary;

import android.content.Context;

import com.zaltatro.common.app.monitor.blockcanary.internal.BlockInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.List;

/**
 * Both BlockInterceptor callbacks are empty here, so reports are handled by the interceptor
 * BlockCanaryManager.install registers. A subclass can override the getters to change the defaults
 * below.
 */
public class BlockCanaryHelper implements BlockInterceptor {

    /**
     * Set only by init and returned by getContext, so getContext reports null until init has run.
     */
    private static Context context;
    private static BlockCanaryHelper instance;
    /**
     * Static switches read by isEnabled2 and isLogEnabled2. In this class enabled only moves from
     * false to true through enable, while setLogEnabled can set logEnabled either way.
     */
    private static boolean enabled = false;
    private static boolean logEnabled = false;

    /**
     * Sets the flag that the block listener checks before gathering upload stacks, and that
     * LooperMonitor checks to skip starting the stack sampler. No code here resets it.
     */
    public static void enable() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 585855015060532L).isSupported) {
            return;
        }
        enabled = true;
    }

    /**
     * Returns the helper stored by init. Calling it before init throws a RuntimeException rather
     * than returning null, which is why BlockCanaryManager.install calls init first.
     */
    public static BlockCanaryHelper getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 585786295582772L);
            if (result.isSupported) {
                return (BlockCanaryHelper) result.result;
            }
        }

        if (instance != null) {
            return instance;
        }
        throw new RuntimeException("BlockProperties null");
    }

    /**
     * Stores the context and helper in static fields; a later call replaces both.
     */
    public static void init(Context ctx, BlockCanaryHelper bp) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(ctx, bp, null, 585782000615475L).isSupported) {
            return;
        }
        context = ctx;
        instance = bp;
    }

    /**
     * Static counterpart of isEnabled: it reads the enable() flag, which defaults to false, not
     * the per-instance setting that defaults to true.
     */
    public static boolean isEnabled2() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 585846425125938L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return enabled;
    }

    public static boolean isLogEnabled2() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 585850720093235L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return logEnabled;
    }

    /**
     * The parameter shadows the static field, hence the class-qualified assignment.
     */
    public static void setLogEnabled(boolean logEnabled) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(logEnabled, null, 585859310027829L).isSupported) {
            return;
        }
        BlockCanaryHelper.logEnabled = logEnabled;
    }

    @Override
    public void onUploadStacks(List<String> list) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(list, this, 585876489897521L).isSupported) {
            return;
        }
    }

    @Override
    public void onBlock(Context context, BlockInfo blockInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(context, blockInfo, this, 585872194930224L).isSupported) {
            return;
        }
    }

    /**
     * Null by default, so toBlockConfig leaves the config's white list null instead of copying it.
     */
    public List<String> getWhiteList() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585837835191344L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return null;
    }

    public boolean isEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585867899962423L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    public boolean isLogEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585824950288949L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    public boolean isStackEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585842130158641L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * The 1000 ms default is LooperMonitor's block threshold and, through getSampleInterval, also
     * the samplers' interval. The manager's first sampling delay is 80% of it, 800 ms.
     */
    public int getThreshold() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585812065387058L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return 1000;
    }

    public Context getContext() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585790590550069L);
            if (result.isSupported) {
                return (Context) result.result;
            }
        }
        return context;
    }

    /**
     * Defaults to the threshold, so with no overrides the samplers use a 1000 ms interval.
     */
    public int getSampleInterval() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585816360354355L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getThreshold();
    }

    /**
     * The -1 default is only copied into BlockConfig.blockThresholdMs; LooperMonitor takes its
     * threshold from getThreshold instead.
     */
    public int getBlockThresholdMs() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585807770419761L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return -1;
    }

    public String getChannel() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585803475452464L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "unknown";
    }

    public String getBlockDir() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585820655321652L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "blockcanary/";
    }

    public String getVersionCode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585794885517366L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "unknown";
    }

    public String getAppId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585799180484663L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "uid";
    }

    /**
     * Builds a new list on each call, so a caller that edits the result does not change later
     * results.
     */
    public List<String> getBlackList() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585863604995126L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<String> list = new LinkedList<>();
        list.add("org.chromium");
        return list;
    }

    /**
     * BlockCanaryManager passes this value as LooperMonitor's ignoreDebugger argument. The default
     * true makes the monitor skip messages while a debugger is attached and
     * MonitorUtils.debugEnabled is set.
     */
    boolean isStackSampleEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 585880784864818L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

}
