/*
 * Static access to the ack settings held by an IFAWebViewAckConfigProvider, with each getter
 * overridable through SwordProxy when switches6 is set. Every getter falls back to a fixed default
 * when provider is null; the numeric ones also fall back when the provider returns a non-positive
 * value. AckStrategy reads hosts, excluded paths and retry timing from here each time it needs
 * them, so a different provider takes effect on the next call.
 */
package app.webview.ack;

import com.zaltatro.fanxing.allinone.base.fawebview.widget.ack.IFAWebViewAckConfigProvider;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;
import java.util.List;

public class AckConfig {
    /**
     * Static and shared by every AckStrategy; while null, ack reports disabled and no hosts.
     */
    private static IFAWebViewAckConfigProvider provider;
    public static boolean isEnabled() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 614051475779121L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (provider == null) {
            return false;
        }
        return provider.isAckEnabled();
    }
    public static List<String> getAckHosts(String hostname) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hostname, null, 614060065713715L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (provider == null) {
            // Returns null rather than an empty list; AckStrategy turns null into an empty list or
            // leaves the URL unchanged.
            return null;
        }
        return provider.getAckHosts(hostname);
    }

    /**
     * 获取重试间隔默认时间
     */
    public static Integer getDelayMillis() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 614064360681012L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (provider == null) {
            return 10000;
        }
        final int delay = provider.getRetryDelay();
        // Zero or negative delays fall back to 10000 ms, so the local path never schedules a retry
        // with a non-positive delay.
        return delay > 0 ? delay : 10000;
    }

    /**
     * 获取延时倍率，即延时为当前重试次数*默认重试时间*延时倍率
     */
    public static Float getDelayFactor() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 614068655648309L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        if (provider == null) {
            return 1.5f;
        }
        float delayFactor = provider.getDelayFactor();
        // Non-positive factors fall back to 1.5; with the default 10000 ms, the second retry waits
        // 10000 * 2 * 1.5 = 30000 ms.
        return delayFactor <= 0 ? 1.5f : delayFactor;
    }

    public static List<String> getExcludedPaths() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 614055770746418L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (provider == null) {
            // Returns an empty list here, unlike getAckHosts, so a missing provider means no page
            // is excluded.
            return Collections.emptyList();
        }
        return provider.getExcludedPaths();
    }
}
