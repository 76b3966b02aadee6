/*
 * Folds pairs of adjacent integer codes onto one canonical code, so 9 is treated like 8. When
 * switches4 is set and SwordProxy supports the call, the proxy's result is used instead.
 */
package app.belrivik;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CodeNormalizer {
    /**
     * The IntRange lower bound is Integer.MIN_VALUE, so every int is accepted.
     */
    public static int toCanonicalCode(@IntRange(from = -2147483648L) int code) {
        int result = code;

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(code, null, 370432340256807L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        // Each pair maps to its lower member: 9→8, 7→6, 17→16 and 22→21, and the lower members map
        // to themselves. Every other code, negatives included, passes through unchanged, so 10
        // stays 10.
        switch (code) {
            case 8:
            case 9:
                result = 8;
                break;

            case 6:
            case 7:
                result = 6;
                break;

            case 16:
            case 17:
                result = 16;
                break;

            case 21:
            case 22:
                result = 21;
                break;

            default:
                // 对于未知的code，保持原值
                result = code;
                break;
        }

        return result;
    }

}
