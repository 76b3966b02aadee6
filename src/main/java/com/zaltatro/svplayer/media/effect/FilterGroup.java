/*
 * Holds filters keyed by filter type in insertion order and provides the parameter routing that
 * subclasses fall back to; its own processData and destroy do no work. updateParam and getParam
 * act only on keys already in the map. removeFilter keeps a key with a null value, so a later
 * updateParam can build a fresh filter in the same slot.
 */
package com.zaltatro.svplayer.media.effect;

import android.util.Log;

import com.zaltatro.svplayer.media.common.VideoFrame;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;

public class FilterGroup {
    protected final String tag = FilterGroup.class.getSimpleName();
    /**
     * A LinkedHashMap keeps first-insertion order, which AlphaFilterGroup uses as drawing order;
     * putting an existing key again keeps its position.
     */
    protected LinkedHashMap<Integer, BaseEffectFilter> filters = new LinkedHashMap();

    public FilterGroup() {
        Log.i(this.tag, "FilterGroup()");
    }

    public void destroy() {
        if (SwordSwitches.switches6 != null) {
            SwordProxy.proxy0Arg(this, 589024700972086L);
        }
    }

    public boolean processData(VideoFrame videoFrame) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(videoFrame, this, 589041880841778L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    public boolean updateParam(int filterType, FilterParam filterParam) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(filterType, filterParam, this, 589028995939383L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean isUpdate = false;
        // Fails with false and a log when the map is null (as after AlphaFilterGroup.destroy) or
        // empty, or when the type is negative; a type missing from the map is never added here.
        if (this.filters == null || this.filters.size() <= 0 || filterType < 0) {
            Log.e(this.tag, "updateParam error mFilterList=" + this.filters + " mFilterList.size()=" + (this.filters == null ? 0 : this.filters.size()) + " filterType=" + filterType);
        } else if (this.filters.containsKey(filterType)) {
            BaseEffectFilter baseFilter = this.filters.get(filterType);
            if (baseFilter != null) {
                baseFilter.updateParam(filterParam);
                isUpdate = true;
            } else {
                // A key holding null, as left by removeFilter, is refilled with the filter carried
                // by the parameter, initialised and configured first. It is stored under that
                // filter's own type, and this path still returns false.
                BaseEffectFilter baseFilter2 = filterParam.getBaseFilter();
                baseFilter2.init();
                baseFilter2.updateParam(filterParam);
                this.filters.put(Integer.valueOf(baseFilter2.getFilterType()), baseFilter2);
            }
        } else {
            Log.e(this.tag, "updateParam error filter not find filterType=" + filterType);
        }
        return isUpdate;
    }

    public FilterParam getParam(int filterType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filterType, this, 589033290907184L);
            if (proxyResult.isSupported) {
                return (FilterParam) proxyResult.result;
            }
        }
        FilterParam baseParam = null;
        if (this.filters == null || this.filters.size() <= 0 || filterType < 0) {
            Log.e(this.tag, "getParam error mFilterList=" + this.filters + " mFilterList.size()=" + (this.filters == null ? 0 : this.filters.size()) + " filterType=" + filterType);
        } else if (this.filters.containsKey(Integer.valueOf(filterType))) {
            BaseEffectFilter baseFilter2 = this.filters.get(Integer.valueOf(filterType));
            if (baseFilter2 != null) {
                baseParam = baseFilter2.getParam();
            } else {
                Log.e(this.tag, "getParam error baseFilter is null");
            }
        } else {
            Log.e(this.tag, "getParam error filter not find filterType=" + filterType);
        }
        Log.i(this.tag, "getParam filterType=" + filterType + " baseParam=" + (baseParam == null ? "null" : baseParam.toString()));
        return baseParam;
    }

    public boolean removeFilter(int filterType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(filterType, this, 589037585874481L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Stores null instead of removing the key, so the slot keeps its place in the drawing
        // order and the group loops skip it.
        this.filters.put(Integer.valueOf(filterType), null);
        return true;
    }
}
