/*
 * Collects FilterParam objects keyed by their filter type and later pushes them into a
 * FilterGroup. The backing LinkedHashMap keeps first-insertion order, so apply forwards params in
 * the order their types were first added. Adding a second param with an existing type replaces the
 * first in place. apply also stamps the surface size and a BlendFilter onto every stored param
 * before handing it over, overwriting those fields on each call. Public methods defer to
 * SwordProxy when it reports a call supported.
 */
package com.zaltatro.svplayer.media.effect.base;

import android.util.Log;

import com.zaltatro.svplayer.media.effect.FilterGroup;
import com.zaltatro.svplayer.media.effect.FilterParam;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;
import java.util.Map;

public class EffectFilterParam {
    private final String TAG = EffectFilterParam.class.getSimpleName();
    private LinkedHashMap<Integer, FilterParam> mParamList = new LinkedHashMap<>();

    /**
     * 添加自己的特效
     *
     * @param baseParam 不可为空
     * @return 始终为 false
     */
    public boolean addParam(FilterParam baseParam) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(baseParam, this, 588998931168304L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null param is rejected with a log and nothing is stored.
        if (this.mParamList == null || baseParam == null) {
            Log.e(this.TAG, "addParam error mParamList is null");
            return false;
        }
        this.mParamList.put(Integer.valueOf(baseParam.getFilterType()), baseParam);
        Log.i(this.TAG, "addParam baseParam=" + baseParam.getFilterType());
        return false;
    }


    /**
     * 添加自己的特效
     *
     * @param filterGroup       特效组合
     * @param surfaceWidth      surface width
     * @param surfaceHeight     surface height
     * @param mediaEffectContext mediaEffectContext
     */
    public void apply(FilterGroup filterGroup, int surfaceWidth, int surfaceHeight, BlendFilter mediaEffectContext) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy4Arg(filterGroup, surfaceWidth, surfaceHeight,
                mediaEffectContext, this, 589007521102898L).isSupported) {
            return;
        }
        for (Map.Entry<Integer, FilterParam> item : this.mParamList.entrySet()) {
            FilterParam baseParam = item.getValue();
            if (baseParam != null) {
                // The stored param object is mutated directly, so these values stay in it after
                // apply returns.
                baseParam.mSurfaceWidth = surfaceWidth;
                baseParam.mSurfaceHeight = surfaceHeight;
                baseParam.mMediaEffectContext = mediaEffectContext;
                filterGroup.updateParam(baseParam.getFilterType(), baseParam);
            }
        }
    }

    /**
     * 清理资源
     */
    public void clear() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 588994636200503L).isSupported) {
            return;
        }
        this.mParamList.clear();
    }

    public FilterParam getParam(int filterType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(filterType, this, 589003226135601L);
            if (result.isSupported) {
                return (FilterParam) result.result;
            }
        }
        FilterParam baseParam = null;
        // Returns null when the map is empty, when the type is negative, or when no param is
        // stored under that type, and logs each of these cases.
        if (this.mParamList == null || this.mParamList.size() <= 0 || filterType < 0) {
            Log.e(this.TAG, "getParam error mParamList=" + this.mParamList + " mFilterList.size()=" + this.mParamList.size() + " filterType=" + filterType);
        } else if (this.mParamList.containsKey(Integer.valueOf(filterType))) {
            baseParam = this.mParamList.get(Integer.valueOf(filterType));
        } else {
            Log.e(this.TAG, "getParam error filter not find filterType=" + filterType);
        }
        Log.i(this.TAG, "getParam filterType=" + filterType + " baseParam=" + (baseParam == null ? "null" : baseParam.toString()));
        return baseParam;
    }
}
