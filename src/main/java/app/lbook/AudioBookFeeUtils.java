/*
 * Derives an audiobook fee number from a KGTalleRel's external field value and formats it for
 * display. getFeeText calls getAudioBookFee, which takes the raw string from the relation and
 * passes it to parseFee, where BookExternalFoParams extracts the fee source number. Each method
 * first asks SwordProxy with its own id, and when the result is supported it returns that result
 * and skips the body below.
 */
package app.lbook;

import android.text.TextUtils;

import com.zaltatro.framework.valrenix.audiobook.BookExternalFoParams;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AudioBookFeeUtils {

    public static int getAudioBookFee(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(talleRel, null, 390713176131105L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // A null relation yields 0 rather than throwing, so getFeeText shows an empty string for
        // it.
        if (talleRel != null) {
            return parseFee(talleRel.getExternalFoValue());
        }
        return 0;
    }

    public static int parseFee(String externalFoValue) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(externalFoValue, null, 390708881163808L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Null or empty input returns 0 before BookExternalFoParams is ever built.
        if (TextUtils.isEmpty(externalFoValue)) {
            return 0;
        }
        BookExternalFoParams param = new BookExternalFoParams(externalFoValue);
        return param.getFeeSourceNum();
    }

    public static String getFeeText(KGTalleRel talleRel) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(talleRel, null, 390717471098402L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        int price = getAudioBookFee(talleRel);
        // Zero and negative fees both become the empty string; a fee of 12 becomes "12".
        if (price > 0) {
            return String.valueOf(price);
        } else {
            return "";
        }
    }
}
