/*
 * Base filter holding the per-filter state that FilterGroup and EffectFilterGroup drive: an active
 * flag, an upload callback, a type key and an output size. activate, deactivate, setCallback and
 * setSize only store values. refresh, process, setStrength and setParam change nothing here beyond
 * a SwordProxy check under SwordSwitches.switches7. When that check reports isSupported, it skips
 * the body or returns the proxied value.
 */
package app.effect3;

import com.zaltatro.audiovisualizerlib.view.IAudioVisualViewInfoUpload;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.media3.LongValue;

/**
 * @Description 视频特效滤镜基类
 */
public class EffectFilter {

    /**
     * Set by activate and cleared by deactivate; the group refreshes only active filters and
     * deactivates the active ones on destroy.
     */
    public boolean active = false;
    public IAudioVisualViewInfoUpload callback;
    public FilterParam param = null;
    /**
     * FilterGroup.updateFilter stores a newly created filter under this key, read through
     * getFilterType; it stays -1 unless changed elsewhere.
     */
    public int filterType = -1;
    public boolean needsUpdate = false;

    /**
     * Zero until setSize is called; updateFilter passes a size to a new filter only when the
     * group's width and height are both positive.
     */
    public int width = 0;
    public int height = 0;

    public EffectFilter() {
        super();
    }

    public void refresh() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 653513634346557L).isSupported) {
            return;
        }
    }

    public void deactivate() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 653509339379260L).isSupported) {
            return;
        }
        this.active = false;
    }

    public int getFilterType() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 653517929313854L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.filterType;
    }

    public boolean isActive() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 653500749444666L);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return this.active;
    }

    public void activate() {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy0Arg(this, 653505044411963L).isSupported) {
            return;
        }
        this.active = true;
    }

    /**
     * EffectFilterGroup.processData calls this for every non-null entry, active or not; the base
     * version does nothing with the data.
     */
    public void process(LongValue baseData) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(baseData, this, 653535109183546L).isSupported) {
            return;
        }
    }

    public void setStrength(float strength) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(strength, this, 653526519248952L).isSupported) {
        }
    }

    public void setCallback(IAudioVisualViewInfoUpload uploadCallback) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(uploadCallback, this, 653530814216249L).isSupported) {
            return;
        }
        this.callback = uploadCallback;
    }

    public void setSize(int width, int height) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy2Arg(Integer.valueOf(width), Integer.valueOf(height), this, 653522224281151L).isSupported) {
            return;
        }
        this.width = width;
        this.height = height;
    }

    public void setParam(FilterParam param) {
        if (SwordSwitches.switches7 != null && SwordProxy.proxy1Arg(param, this, 653492159510072L).isSupported) {
        }
    }
}
