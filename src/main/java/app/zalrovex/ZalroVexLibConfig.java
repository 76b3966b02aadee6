/*
 * Default IZalroVexLibConfig whose answers, unless SwordProxy supplies one, depend only on the
 * sign of the numeric hash, with hash128 passed to the proxy but otherwise ignored. State, type
 * and level queries map a positive hash to 1 and anything else to 0, the hidden query to true and
 * false, while the saved query always answers true. Every method except isZalroVexSong first
 * defers to SwordProxy when SwordSwitches.switches4 is set and the proxy reports support.
 */
package app.zalrovex;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.KGMusic;

import com.zaltatro.framework.nonmusiclib.IZalroVexLibConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ZalroVexLibConfig implements IZalroVexLibConfig {

    @Override
    public int getSongState(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, hash128, this, 357590387850785L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // A positive hash gives 1 and zero or a negative hash gives 0, e.g. 5 gives 1 and 0 gives
        // 0; the @IntRange bound of Long.MIN_VALUE admits every long.
        return hash > 0 ? 1 : 0;
    }

    @Override
    public int getSongType(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, hash128, this, 357586092883488L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Same positive-to-1, otherwise-0 mapping as getSongState.
        return hash > 0 ? 1 : 0;
    }

    @Override
    public boolean isSongSaved(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, hash128, this, 357598977785379L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Counts every song as saved, whatever the hash.
        return true;
    }

    @Override
    public boolean isSongHidden(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, hash128, this, 357594682818082L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A positive hash means hidden; zero or a negative hash means not hidden.
        return hash > 0;
    }

    @Override
    public int getSongLevel(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, hash128, this, 357581797915687L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Same positive-to-1, otherwise-0 mapping as getSongState.
        return hash > 0 ? 1 : 0;
    }

    /** No item is taken for a non-music one by the default config. */
    @Override
    public boolean isZalroVexSong(KGMusic item) {
        return false;
    }
}
