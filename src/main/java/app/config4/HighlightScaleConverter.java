/*
 * Turns an integer display option into its string name and back: convert takes an Integer and
 * returns a String, and revert does the reverse. Both sides fall back to 1 or "highlight" for null
 * or unrecognised input, so convert(5) gives "highlight" and reverting that gives 1. SwordProxy
 * may replace either result when switches4 is set.
 */
package app.config4;

import android.text.TextUtils;

import com.zaltatro.common.userconfig.entity.IConvert;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class HighlightScaleConverter implements IConvert<String, Integer> {
    @Override
    public String convert(Integer value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400746219884065L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (value == null) {
            return "highlight";
        }
        switch (value) {
            case 1:
                return "highlight";
            case 2:
                return "scale";
        }
        return "highlight";
    }

    @Override
    public Integer revert(String value) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, /*id*/ 400741924916768L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // TextUtils.equals tolerates null, so revert(null) reaches the final fallback of 1 instead
        // of throwing.
        if (TextUtils.equals(value, "highlight")) {
            return 1;
        }
        if (TextUtils.equals(value, "scale")) {
            return 2;
        }
        return 1;
    }
}
