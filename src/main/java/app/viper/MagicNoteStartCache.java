/*
 * Looks up the start time of a song's magic note and keeps positive results in memory, keyed by
 * song and quality. getNoteStartTime returns a cached value at once, or runs MagicNoteInfoFetcher
 * on the shared TaskExecutor and waits up to the given number of seconds. magicTypeOf turns the
 * player's audio quality into the magic_type code sent to the server. The instance is a lazily
 * created singleton held in a nested class, and the map is a ConcurrentHashMap, so several threads
 * may query and fill it at once.
 */
package app.viper;

import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class MagicNoteStartCache {

    /**
     * Maps "mixId-quality" keys to start times; only values from found replies that pass the
     * duration check are stored.
     */
    private ConcurrentHashMap<String, Long> noteStartCache = new ConcurrentHashMap<>();

    private MagicNoteStartCache() {
    }

    public static MagicNoteStartCache getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 244692877361691L);
            if (result.isSupported) {
                return (MagicNoteStartCache) result.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    /**
     * Builds the key from mix id and quality; for example, mix id 123456 with quality 5 gives
     * "123456-5".
     */
    private String cacheKey(KGTalleRel wrapper, @IntRange(from = Integer.MIN_VALUE) int quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(wrapper, quality, this, 244701467296285L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return wrapper.getMixId() + "-" + quality;
    }

    public long getNoteStartTime(final KGTalleRel wrapper,
                                 @IntRange(from = Integer.MIN_VALUE) final int quality,
                                 @IntRange(from = Integer.MIN_VALUE) int timeout) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(wrapper, quality, timeout, this, 244697172328988L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }
        // Zero, negative or absent entries count as misses, so a stored 0 leads to a new request
        // on each call.
        Long startTime = noteStartCache.get(cacheKey(wrapper, quality));
        if (startTime != null && startTime > 0) {
            return startTime;
        }
        // The callable turns any fetch failure into null, so a failed fetch reaches task.get as a
        // null reply rather than as an execution exception.
        FutureTask<MagicNoteResponse> task = new FutureTask<>(new Callable<MagicNoteResponse>() {
            @Override
            public MagicNoteResponse call() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult callResult = SwordProxy.proxy0Arg(this, 245427316780062L);
                    if (callResult.isSupported) {
                        return (MagicNoteResponse) callResult.result;
                    }
                }
                try {
                    return MagicNoteInfoFetcher.fetchMagicNoteInfo(wrapper.getMixId(), magicTypeOf(quality));
                } catch (Throwable e) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("MagicNodeInfoHelper", "getNoteInfoStartTimeout: exception=" + Log.getStackTraceString(e));
                    }
                    return null;
                }
            }
        });
        TaskExecutor.getInstance().submit(task);
        // Read before waiting so it can bound the returned start time.
        long duration = wrapper.getFileDuration();
        try {
            // Waits up to timeout seconds. On timeout the task is not cancelled, so the request
            // may still finish in the background and its result is dropped.
            MagicNoteResponse response = task.get(timeout, TimeUnit.SECONDS);
            if (response != null && response.data != null && response.data.found == 1) {
                startTime = response.data.noteStartTime;
                // A start beyond a known positive duration returns -1 without caching; for
                // example, start 250000 with duration 200000 gives -1, while a duration of 0 skips
                // the check.
                if (duration > 0 && startTime > duration) {
                    return -1;
                }
                noteStartCache.put(cacheKey(wrapper, quality), startTime);
                return startTime;
            }
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("MagicNodeInfoHelper", "getNoteInfoStartTimeout: exception=" + Log.getStackTraceString(e));
            }
        }
        // Not found, a null reply, a timeout, an interruption and a failure all end here as 0.
        return 0L;
    }

    /**
     * Maps the six magic qualities in order to codes 1 to 6, DJ to 1 through ancient to 6; any
     * other quality returns 0.
     */
    public static int magicTypeOf(@IntRange(from = Integer.MIN_VALUE) int quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(quality, null, 244710057230879L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        switch (AudioQuality.valueOfType(quality)) {
            case QUALITY_MAGIC_DJ:
                return 1;
            case QUALITY_MAGIC_SURNAY:
                return 2;
            case QUALITY_MAGIC_PIANO:
                return 3;
            case QUALITY_MAGIC_SUBWOOFER:
                return 4;
            case QUALITY_MAGIC_ACAPPELLA:
                return 5;
            case QUALITY_MAGIC_ANCIENT:
                return 6;
        }
        return 0;
    }

    /**
     * Holder idiom: the JVM creates the instance during class initialisation on the first
     * getInstance call, so creation happens once.
     */
    private static class InstanceHolder {

        private static final MagicNoteStartCache instance = new MagicNoteStartCache();

        static MagicNoteStartCache getInstance() {
            return instance;
        }

    }

}
