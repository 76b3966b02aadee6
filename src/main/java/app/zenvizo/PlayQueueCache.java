/*
 * Keeps, as a singleton, one string result keyed by an MD5 signature of the current playlist's mix
 * ids. store() records the signature, result and track count. getValidResult() returns the result
 * only while a signature recomputed from PlaybackServiceUtil.getPlaylist() still matches;
 * otherwise it clears the cache. store and getValidResult synchronize on the instance, and setBusy
 * synchronizes on a separate lock.
 */
package app.zenvizo;

import android.text.TextUtils;

import com.zaltatro.common.utils.ListUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PlayQueueCache {

    /**
     * volatile so the double-checked test in getInstance sees a fully constructed instance
     * published by another thread.
     */
    private static volatile PlayQueueCache instance;

    /**
     * MD5 of the concatenated mix ids of the playlist the result was stored for; set to empty when
     * a mismatch clears the cache.
     */
    private String signature;
    private String result;
    /**
     * Zero marks the cache as empty in getValidResult, so a store with trackCount 0 never yields
     * its result.
     */
    private int trackCount;
    private boolean ready = false;

    private boolean busy = false;
    /**
     * Zero-length array used only as the monitor for busy, separate from the instance monitor held
     * by store and getValidResult.
     */
    private final byte[] lock = new byte[0];

    public static PlayQueueCache getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 366622704208928L);
            if (proxyResult.isSupported) return (PlayQueueCache) proxyResult.result;
        }
        // The unsynchronized test skips the class lock once the instance exists; the second test
        // stops two racing threads from both creating one.
        if (instance == null) {
            synchronized (PlayQueueCache.class) {
                if (instance == null) {
                    instance = new PlayQueueCache();
                }
            }
        }
        return instance;
    }

    private void clearState() {
        if (SwordSwitches.switches4 != null) {
            SwordProxy.proxy0Arg(this, 366639884078116L);
        }
    }

    /**
     * Synchronized like getValidResult, so that method never reads the three fields half-updated.
     */
    public synchronized void store(String md5, String str, int trackCount) {
        if (SwordSwitches.switches4 != null
                && SwordProxy.proxy3Arg(md5, str, trackCount, this, 366648474012710L).isSupported) {
            return;
        }
        this.signature = md5;
        this.result = str;
        this.trackCount = trackCount;
    }

    public void reset() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 366631294143522L).isSupported) {
            return;
        }
        clearState();
    }

    public synchronized String getValidResult() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 366644179045413L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        // Any missing part counts as no cache, and "" is returned without reading the playlist.
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(result) || trackCount == 0) {
            return "";
        }
        // A reordered or changed playlist gives a different id concatenation and so normally a
        // different signature.
        String newSignature = computeSignature(PlaybackServiceUtil.getPlaylist());
        if (StringUtils2.isEqual(newSignature, signature)) {
            return result;
        }
        // After a mismatch the cache is emptied, so later calls return "" at once until store runs
        // again.
        signature = "";
        result = "";
        trackCount = 0;
        return "";
    }

    /**
     * Appends each item's mix id in playlist order and hashes the string; an empty playlist gives
     * "", which never equals a stored non-empty signature.
     */
    public String computeSignature(KGTalleRel[] playlist) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(playlist, this, 366652768980007L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        if (ListUtil.isArrayEmpty(playlist)) return "";
        StringBuilder sb = new StringBuilder();
        for (KGTalleRel song : playlist) {
            sb.append(song.getMixId());
        }
        return new Md5Hasher().getMd5(sb.toString());
    }

    /**
     * Guarded by lock rather than the instance monitor, so it never waits on store or
     * getValidResult.
     */
    public void setBusy(boolean isBusy) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isBusy, this, 366665653882402L).isSupported) {
            return;
        }
        synchronized (lock) {
            this.busy = isBusy;
        }
    }
}
