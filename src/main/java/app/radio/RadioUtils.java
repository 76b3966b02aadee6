/*
 * Static radio entry points whose behavior comes only from SwordProxy: when the switch table is
 * set and the proxy reports support, its result is used. Otherwise the void methods do nothing,
 * getCurrentRadio returns null and isFavorite returns false.
 */
package app.radio;

import com.zaltatro.common.module.fm.model.RadioEntry;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RadioUtils {

    public static void warmUp() {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy0Arg(null, 410156493369888L).isSupported) {
            return;
        }
    }

    /**
     * Callers must handle null, since that is the result whenever the proxy does not supply one.
     */
    public static RadioEntry getCurrentRadio() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(null, 410117838663207L);
            if (ret.isSupported) {
                return (RadioEntry) ret.result;
            }
        }
        return null;
    }

    /**
     * Without proxy support every id reads as not favorite.
     */
    public static boolean isFavorite(long id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(id, null, 410135018532899L);
            if (ret.isSupported) {
                return (Boolean) ret.result;
            }
        }
        return false;
    }

    public static void setRadioIndex(int index) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy1Arg(index, null, 410160788337185L).isSupported) {
            return;
        }
    }

    /**
     * All five values go to the proxy in order; nothing is recorded locally.
     */
    public static void reportPlayback(int type, long radioId, long duration, int position, int source) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy5Arg(type, radioId, duration, position, source, null, 410079183957030L).isSupported) {
            return;
        }
    }

    public static void updateRadio(RadioEntry radioEntry, boolean enabled, int index) {
        if (SwordSwitches.switches4 != null &&
                SwordProxy.proxy3Arg(radioEntry, enabled, index, null, 410139313500196L).isSupported) {
            return;
        }
    }
}
