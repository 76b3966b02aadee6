/*
 * Base parameter object that FilterGroup.updateFilter uses to build a filter for a placeholder
 * entry, and by whose type EffectParamMap routes params.
 */
package app.effect3;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @Description 视频特效参数基类
 */
public class FilterParam {
    /**
     * Read by getType; EffectParamMap sends each param under this value, and -1 makes updateFilter
     * ignore it.
     */
    public int type = -1;

    public EffectFilter createFilter() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 653247346370111L);
            if (proxyOneArg.isSupported) {
                return (EffectFilter) proxyOneArg.result;
            }
        }
        // Outside the proxied path the base version returns no filter.
        return null;
    }

    public int getType() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 653243051402814L);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return this.type;
    }
}
