/*
 * Implements IRemoteOpt without keeping any fields, so no state is shared between calls and call
 * order has no effect. When the SwordProxy switch array switches6 is set, each proxied method
 * passes its arguments, the instance and its own constant to SwordProxy. Boolean methods return
 * the proxy's result only when it reports isSupported, and otherwise return false. The proxied
 * void methods ignore the proxy's result entirely, and the two methods at the end do nothing at
 * all. With switches6 unset, every query answers false and every command returns at once.
 */
package app.monitor8;

import com.zaltatro.common.app.monitor.IRemoteOpt;
import com.zaltatro.common.app.monitor.blockcanary.internal.BlockInfo;
import com.zaltatro.common.app.monitor.component.metrics.MetricsEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * No-op remote options: every call only goes through the patch proxy.
 */
public class RemoteMonitorOpt implements IRemoteOpt {
    /**
     * The flag goes only to the proxy; nothing is stored, so with switches6 unset the call has no
     * effect.
     */
    @Override
    public void setReportEnabled(boolean paramBoolean) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(paramBoolean, this, 583793430727732L);
        }
    }

    /**
     * Both strings are passed to the proxy in order; the false fallback ignores their values, null
     * or equal strings included.
     */
    @Override
    public boolean matchesPattern(String paramString1, String paramString2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(paramString1, paramString2, this, 583879330075184L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Any input, null included, yields false unless the proxy supports the call.
     */
    @Override
    public boolean isBlocked(String paramString) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramString, this, 583870740140086L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Without a supported proxy result this reports false on every call.
     */
    @Override
    public boolean isEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583729006217269L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * The proxy result is unboxed, so when supported it must be a Boolean.
     */
    @Override
    public boolean isRunning() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583784840793138L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * No field records the value, so later queries stay false without the proxy.
     */
    @Override
    public void setMonitoring(boolean paramBoolean) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(paramBoolean, this, 583797725695029L);
        }
    }

    /**
     * Falls back to false when switches6 is unset or the proxy reports the call as unsupported.
     */
    @Override
    public boolean isActive() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583823495499315L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * No statistics are kept here, so the path without the proxy does nothing.
     */
    @Override
    public void clearStats() {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy0Arg(this, 583771955890743L);
        }
    }

    /**
     * All three arguments reach the proxy together; none is checked or kept.
     */
    @Override
    public void configure(boolean paramBoolean1, boolean paramBoolean2, String paramString) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy3Arg(paramBoolean1, paramBoolean2, paramString, this, 583776250858544L);
        }
    }

    /**
     * Returns false without any further check; only the proxy can give another answer.
     */
    @Override
    public boolean isNetworkAvailable() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583814905564721L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * The block info is passed through unchanged and never read here, so null is forwarded as is.
     */
    @Override
    public void reportBlock(BlockInfo paramBlockInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(paramBlockInfo, this, 583767660923446L);
        }
    }

    /**
     * The float and int are boxed for the proxy call; nothing is recorded locally.
     */
    @Override
    public void recordEvent(Object paramObject, boolean paramBoolean, float paramFloat, int paramInt) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy4Arg(paramObject, paramBoolean, paramFloat, paramInt, this, 583741891119664L);
        }
    }

    /**
     * Returns false for any string and count, zero or negative included, unless the proxy answers.
     */
    @Override
    public boolean checkLimit(String paramString, int paramInt) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(paramString, paramInt, this, 583887920009778L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Same pass-through as recordEvent, without the boolean argument.
     */
    @Override
    public void recordValue(Object paramObject, float paramFloat, int paramInt) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy3Arg(paramObject, paramFloat, paramInt, this, 583737596151863L);
        }
    }

    /**
     * Reports false by default, like the other queries.
     */
    @Override
    public boolean isCollecting() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583900804911669L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * The MetricsEntity goes only to the proxy and is not sent anywhere else.
     */
    @Override
    public void reportMetrics(MetricsEntity paramMetricsEntity) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(paramMetricsEntity, this, 583862150205492L);
        }
    }

    /**
     * There is no buffer, so the path without the proxy returns immediately.
     */
    @Override
    public void flush() {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy0Arg(this, 583780545825841L);
        }
    }

    /**
     * Returns false unless the proxy supports the call, regardless of the DebugLog setting.
     */
    @Override
    public boolean isDebugMode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583896509944372L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Never marks a string as ignored on its own; the proxy decides when it supports the call.
     */
    @Override
    public boolean isIgnored(String paramString) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramString, this, 583827790466612L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * As with the other setters, the value is not stored.
     */
    @Override
    public void setUploadEnabled(boolean paramBoolean) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(paramBoolean, this, 583789135760435L);
        }
    }

    /**
     * Without the proxy, no sampling decision is made and false is returned.
     */
    @Override
    public boolean isSampled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583840675368503L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Nothing runs locally, so restart only reaches the proxy.
     */
    @Override
    public void restart() {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy0Arg(this, 583832085433909L);
        }
    }

    /**
     * The tag is forwarded and then discarded; tags do not accumulate.
     */
    @Override
    public void addTag(String paramString) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(paramString, this, 583759070988852L);
        }
    }

    /**
     * The fallback returns false for every key and value pair.
     */
    @Override
    public boolean putExtra(String paramString1, String paramString2) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(paramString1, paramString2, this, 583883625042481L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Returns false by default, with the same unboxing rule as the other boolean queries.
     */
    @Override
    public boolean isConnected() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583849265303601L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Forwarding only; with switches6 null the method returns without effect.
     */
    @Override
    public void setAutoUpload(boolean paramBoolean) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(paramBoolean, this, 583802020662326L);
        }
    }

    /**
     * Does not consult process state; only the proxy can answer true.
     */
    @Override
    public boolean isForeground() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583892214977075L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * An event of any type is handed to the proxy and otherwise dropped.
     */
    @Override
    public void onEvent(Object paramObject) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(paramObject, this, 583746186086961L);
        }
    }

    /**
     * The boolean and the string are forwarded as a pair; nothing changes here.
     */
    @Override
    public void notifyState(boolean paramBoolean, String paramString) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy2Arg(paramBoolean, paramString, this, 583750481054258L);
        }
    }

    /**
     * Returns false unless a supported proxy result says otherwise.
     */
    @Override
    public boolean isPaused() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583857855238195L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Returns false by default, whatever other methods were called before.
     */
    @Override
    public boolean isStarted() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583844970336304L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * With no state to clear, the fallback does nothing.
     */
    @Override
    public void reset() {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy0Arg(this, 583724711249972L);
        }
    }

    /**
     * Every int value, 0 and negatives included, yields false without the proxy.
     */
    @Override
    public boolean shouldSample(int paramInt) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramInt, this, 583853560270898L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Forwarding only; nothing changes locally.
     */
    @Override
    public void setSilent(boolean paramBoolean) {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy1Arg(paramBoolean, this, 583836380401206L);
        }
    }

    /**
     * Makes no memory query; returns false unless the proxy answers.
     */
    @Override
    public boolean isLowMemory() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583810610597424L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Behaves like isIgnored and isBlocked: false for every string without the proxy.
     */
    @Override
    public boolean isExcluded(String paramString) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramString, this, 583875035107383L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * The last proxied query; it also returns false by default.
     */
    @Override
    public boolean isBusy() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 583733301184566L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /** Nothing to do here: this no-op side keeps no monitor state. */
    @Override
    public void onBlockMonitorStarted() {
    }

    /** Nothing to do here either: the hook mode stays with MonitorConfig, this no-op side keeps no monitor state. */
    @Override
    public void setHookMode(boolean enabled) {
    }
}
