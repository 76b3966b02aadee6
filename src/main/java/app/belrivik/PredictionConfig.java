/*
 * Turns pay-related inputs into an integer type and decides whether a brand value counts as an own
 * brand. The type getters fall back to 0 for null input, and getTransTypeOfWrapper reuses
 * getTransType on the wrapper's MusicTransParamEnenty. isOwnBrand combines a boolean config switch
 * with a bit test on the brand value. Every method first yields to SwordProxy when
 * SwordSwitches.switches4 is set and the proxy reports the call supported, returning the proxy's
 * result cast to the method's type.
 */
package app.belrivik;

import androidx.annotation.IntRange;

import app.calredex.info.DialogConfigHolder;
import app.realtime.ConfigManager2;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NumberParser;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PredictionConfig {

    public static int getTransType(MusicTransParamEnenty paramEnenty) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(paramEnenty, null, 371403002880545L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // A null parameter gives 0; otherwise the value is getOriPayType() unchanged.
        return paramEnenty != null ? paramEnenty.getOriPayType() : 0;
    }

    public static int getTransTypeOfWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrapper, null, 371411592815139L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // A null wrapper gives 0 here, and a wrapper whose getMusicTransParam() is null also gives
        // 0 through getTransType's own null check.
        return wrapper != null ? getTransType(wrapper.getMusicTransParam()) : 0;
    }

    public static int getTransTypeOfHolder(DialogConfigHolder holder) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holder, null, 371415887782436L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Outside the proxied path the holder is never read and the answer is always 0.
        return 0;
    }

    private static boolean isOwnBrandSwitchOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 371381528043556L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // switchFeeZycp is read with false passed as its default.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.switchFeeZycp, false);
    }

    public static boolean isOwnBrand(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) final int brand) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(brand, null, 371385823010853L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("dev_fee_zycp", "isOwnBrand: " + brand);
        }
        // The switch is checked first, so with it off the answer is false and the bit test is
        // skipped; with it on, the answer is whatever NumberParser.isBitSet(brand, 4) reports. The
        // debug log above runs either way when debugging is enabled.
        return isOwnBrandSwitchOn() && NumberParser.isBitSet(brand, 4);
    }
}
