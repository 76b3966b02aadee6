/*
 * Keeps one process-wide record of the play queue and persists it as JSON text under the
 * "last_playable_cache" key of the "last_playable" file cache, which loadLastPlayable reads back.
 * saveQueue writes a non-empty queue unless it hashes the same as the items saved last, then
 * remembers those items in savedList. scheduleSave hands the pending request to the RxJava io
 * scheduler, where, holding lock, it picks a queue from the request, the live queue field or
 * backupQueue, clears those fields, and saves it unless it matches the request's backup. Every
 * method first defers to SwordProxy when the switch table is set and the proxy reports support.
 */
package app.download.manager;

import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

import org.json.JSONArray;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlayQueueCache {

    private static volatile PlayQueueCache instance;

    /**
     * Live queue the scheduled save takes when a request's mode is 1; the worker sets it to null
     * after reading it.
     */
    private KGTalleRel[] queue = null;
    private boolean paused = false;

    /**
     * Fallback source for a request that still has no queue; the worker clears it whenever it
     * finds it set.
     */
    private KGTalleRel[] backupQueue = null;
    private ArrayList<KGTalleRel> savedList = null;

    /**
     * Every scheduled worker synchronizes on this, so reading and clearing queue and backupQueue
     * and the write run one at a time.
     */
    private Object lock = new Object();
    private PendingSync pendingSync = null;

    /**
     * A save request: queue is what to write, backup is compared against it and a match means
     * skip, state 1 or cancelled true drops the request, and mode 1 lets the live queue field fill
     * an empty queue.
     */
    private class PendingSync {
        private KGTalleRel[] queue;
        private KGTalleRel[] backup;
        private int mode;
        private int state;
        private boolean cancelled;
    }

    private PlayQueueCache() {}

    private void printError(Throwable throwable) {
        if (SwordSwitches.switches5 != null &&
                SwordProxy.proxy1Arg(throwable, this, 509567806348330L).isSupported) {
            return;
        }

        if (throwable != null) {
            throwable.printStackTrace();
        }
    }

    /**
     * True only for two non-empty arrays of equal length with equal getQueueHashAlt strings; a
     * 3-item and a 4-item array return false before any hashing, and so do two empty arrays.
     */
    private boolean equalsQueues(KGTalleRel[] queue, KGTalleRel[] backupQueue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy2Arg(queue, backupQueue, this, 509533446609450L);
            if (ret.isSupported) {
                return (Boolean) ret.result;
            }
        }

        if ( queue == null || queue.length < 1 || backupQueue == null || backupQueue.length < 1 ) {
            return false;
        }
        if ( queue.length != backupQueue.length ) {
            return false;
        }
        String uniq1 = SystemUtils.getQueueHashAlt(queue);
        String uniq2 = SystemUtils.getQueueHashAlt(backupQueue);

        return TextUtils.equals(uniq1, uniq2);
    }

    private boolean isSameAsCached(KGTalleRel[] queue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(queue, this, 509529151642153L);
            if (ret.isSupported) {
                return (Boolean) ret.result;
            }
        }

        // With nothing saved yet this returns false, so saveQueue does not skip the first
        // non-empty queue it sees.
        if ( savedList == null || savedList.size() < 1 || queue == null || queue.length < 1 ) {
            return false;
        }
        if ( savedList.size() != queue.length ) {
            return false;
        }
        KGTalleRel[] cache = new KGTalleRel[savedList.size()];
        savedList.toArray(cache);

        return equalsQueues(cache, queue);
    }

    public static PlayQueueCache getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(null, 509464727131690L);
            if (ret.isSupported) {
                return (PlayQueueCache) ret.result;
            }
        }

        if (instance == null) {
            synchronized (PlayQueueCache.class) {
                if (instance == null) {
                    instance = new PlayQueueCache();
                }
            }
        }
        return instance;
    }

    public void resume() {
        if (SwordSwitches.switches5 != null &&
                SwordProxy.proxy0Arg(this, 509477612033581L).isSupported) {
            return;
        }

        paused = false;
    }

    public void scheduleSave() {
        if (SwordSwitches.switches5 != null &&
                SwordProxy.proxy0Arg(this, 509490496935976L).isSupported) {
            return;
        }

        if (pendingSync == null) {
            return;
        }

        // A paused cache only clears the flag here; pendingSync is kept, so a later call can still
        // send it.
        if (paused) {
            resume();
            return;
        }

        // just captures the current request object, so setting the field to null below does not
        // affect the worker, and the caller returns without waiting for the write.
        Observable.just(pendingSync)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<PendingSync>() {
                    @Override
                    public void call(PendingSync pendingSync) {
                        if (SwordSwitches.switches5 != null &&
                                SwordProxy.proxy1Arg(pendingSync, this, 508751762549804L).isSupported) {
                            return;
                        }

                        synchronized (lock) {
                            if (pendingSync.state == 1 || pendingSync.cancelled) {
                                return;
                            }

                            // Mode 1: an empty request queue takes the live queue, and the live
                            // field is cleared either way.
                            if (pendingSync.mode == 1) {
                                if (pendingSync.queue == null || pendingSync.queue.length < 1) {
                                    pendingSync.queue = queue;
                                }
                                queue = null;
                            }

                            // backupQueue fills the request only if it is still empty after the
                            // mode step, and it is cleared even when unused.
                            if (backupQueue != null) {
                                if (pendingSync.queue == null || pendingSync.queue.length < 1) {
                                    pendingSync.queue = backupQueue;
                                }
                                backupQueue = null;
                            }

                            // A null or empty choice fails equalsQueues and falls through to
                            // saveQueue, which ignores it.
                            if (equalsQueues(pendingSync.queue, pendingSync.backup)) {
                                return;
                            }

                            saveQueue(pendingSync.queue);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        printError(throwable);
                    }
                });

        pendingSync = null;
    }

    public String loadLastPlayable() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 509559216413736L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }

        // Must use the same cache name and key that saveQueue writes with.
        return CacheFactory.createFileCache(AppState.getContext(), "last_playable").getString("last_playable_cache");
    }

    public void saveQueue(KGTalleRel[] queue) {
        if (SwordSwitches.switches5 != null &&
                SwordProxy.proxy1Arg(queue, this, 509524856674856L).isSupported) {
            return;
        }

        if (paused) {
            resume();
            return;
        }

        if (queue == null || queue.length < 1) {
            return;
        }

        // A match leaves both the stored text and savedList unchanged.
        if (isSameAsCached(queue)) {
            return;
        }

        JSONArray array = new JSONArray();
        for ( KGTalleRel wrapper : queue ) {
            KGMusic k = wrapper.getMusic();
            ExtraInfo extraInfo = k.getExtraInfo();
            // Tracker info is cleared on the track's ExtraInfo and applied back to the track
            // before the item is serialized.
            if (extraInfo != null && extraInfo.trackerInfo != null) {
                extraInfo.clearTrackerInfo();
                k.applyExtraInfo(extraInfo);
            }
            array.put(wrapper.toJson());
        }
        String ret = null;
        try {
            ret = array.toString();
        } catch (OutOfMemoryError e) {
            LMFileLog.logMessageAsync("musicQueue", "recordSync OutOfMemoryError...");
            return;
        }

        CacheFactory.createFileCache(AppState.getContext(), "last_playable")
                .put("last_playable_cache", ret);

        if (savedList == null) {
            savedList = new ArrayList<KGTalleRel>();
        } else {
            savedList.clear();
        }
        for ( KGTalleRel wrapper : queue ) {
            if (wrapper != null) {
                savedList.add(wrapper);
            }
        }
    }

    /**
     * Only the field is dropped; a request already handed to the io scheduler still runs.
     */
    public void clearPending() {
        if (SwordSwitches.switches5 != null &&
                SwordProxy.proxy0Arg(this, 509494791903273L).isSupported) {
            return;
        }

        pendingSync = null;
    }
}
