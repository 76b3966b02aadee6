/*
 * Small static view helpers. bindLevel hands a TextView and a level config to
 * ObleRexUserStatusDelegate. extractTenths returns the tenths digit of a float.
 */
package ktv.syvavel.view;

import android.widget.TextView;

import com.zaltatro.dto.sing.syvavel.SyvaVelLevelConfig;
import com.zaltatro.ktv.delegate.ObleRexUserStatusDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.math.BigDecimal;

public class SyvaVelViews {
    public static void bindLevel(TextView tv, SyvaVelLevelConfig levelConfig) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_bindLevel = SwordProxy.proxy2Arg(tv, levelConfig, null, 216019675266079L);
                                        if (proxyResult_bindLevel.isSupported) {
                                                        return;
                                        }
                        }
        ObleRexUserStatusDelegate.bindLevelConfig(tv, levelConfig);
    }


    /**
     * Subtracts the integer part in BigDecimal and truncates tenths: 3.75f gives "3.75" minus "3"
     * = 0.75, times 10 = 7.5, cast to 7; for -2.5f the difference is -0.5, so the result is -5 and
     * keeps the sign.
     */
    public static int extractTenths(float v) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_extractTenths = SwordProxy.proxy1Arg(v, null, 216032560168474L);
                                        if (proxyResult_extractTenths.isSupported) {
                                                        return (Integer) proxyResult_extractTenths.result;
                                        }
                        }
        // first digit after the decimal point, taken from the float's string form
        return (int) (new BigDecimal(Float.toString(v))
                .subtract(new BigDecimal(Integer.toString((int) v))).floatValue() * 10);
    }
}
