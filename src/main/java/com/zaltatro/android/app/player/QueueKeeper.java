/*
 * Keeps a snapshot of the playback queue (songs, index, modes, network flag, seek position and
 * owner) in memory and in a file cache under the key queue_cache, so playback can be rebuilt
 * later. syncFromPlayer pulls the live queue from PlaybackServiceUtil and writes it out through
 * saveCurrentQueue, buildSaveEntity and saveQueue, whose JSON write runs on an RxJava io thread.
 * restorePlayback reloads from disk when memory is empty, then replays the snapshot into a
 * KGPlayerManager. Each method other than the constructor first defers to SwordProxy when
 * SwordSwitches.switches3 is set and the proxy reports support, returning its result instead.
 */
package com.zaltatro.android.app.player;

import android.text.TextUtils;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.broadcast.BroadcastUtils;
import app.download.manager.CacheFactory;
import app.context2.AppState;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One shared instance comes from getInstance; building it loads any saved queue at once, so the
 * first call reads the file cache on the calling thread.
 */
public class QueueKeeper {

    private KGTalleRel[] queueSongs = new KGTalleRel[0]; // 播放之前的queue播放歌曲数据
    private int musicType = 0;
    /**
     * Index into queueSongs of the song to resume; restorePlayback hands it to setQueueIndex only
     * after the songs are added.
     */
    private int playPos = 0;
    /**
     * Starts at 1; restorePlayback passes it through getPlayMode to setPlayModeAndNotify.
     */
    private int playMode = 1;
    /**
     * Playback position given to seekTo on restore, narrowed to int there.
     */
    private long lastPlayPosition;
    private boolean netPlaying;
    /**
     * Passed to PlayControlHelper.setMode on restore; only restoreQueue changes it, syncFromPlayer
     * leaves it as it is.
     */
    private int playOwner = 0;

    private boolean autoSave = true;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile QueueKeeper instance;

    public QueueKeeper() {
        restoreQueue();
    }

    /**
     * Holder written to and read from the cache as JSON; each field is stored under a key with the
     * same name.
     */
    public static class SaveQueueEnity implements PtcBaseEntity {

        public KGTalleRel[] beforeSongsQue = new KGTalleRel[0]; // 播放之前的queue播放歌曲数据
        public int beforeMusicType = 0;
        public int lastPlayPos = 0;
        public int lastPlayMode = 1;
        public boolean lastIsNetPlay;
        public long lastPlayPosition;
        public int mPlayOwner = 0;

        /**
         * If the song array is null its key is left out, and a JSONException stops adding keys but
         * still returns whatever was put so far.
         */
        public String toJson() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 259639363774491L);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
            }
            JSONObject object = new JSONObject();
            try {
                if (beforeSongsQue != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (KGTalleRel talleRel : beforeSongsQue) {
                        jsonArray.put(talleRel.toJson());
                    }
                    object.put("beforeSongsQue", jsonArray);
                }
                object.put("beforeMusicType", beforeMusicType);
                object.put("lastPlayPos", lastPlayPos);
                object.put("lastPlayMode", lastPlayMode);
                object.put("lastIsNetPlay", lastIsNetPlay);
                object.put("lastPlayPosition", lastPlayPosition);
                object.put("mPlayOwner", mPlayOwner);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        /**
         * Never throws: a null or empty string gives a fresh default entity, and a parse failure
         * is reported and returns the fields filled before it.
         */
        public static SaveQueueEnity fromJson(String json) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(json, null, 259643658741788L);
                if (proxy.isSupported) {
                    return (SaveQueueEnity) proxy.result;
                }
            }
            SaveQueueEnity queueEnity = new SaveQueueEnity();
            if (TextUtils.isEmpty(json)) {
                return queueEnity;
            }
            try {
                JSONObject object = new JSONObject(json);
                JSONArray jsonArray = object.optJSONArray("beforeSongsQue");
                if (jsonArray != null) {
                    KGTalleRel[] musicWrappers = new KGTalleRel[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must be a JSON object; anything else fails the cast and
                        // lands in the catch below before the array is assigned, leaving the queue
                        // at its empty default.
                        musicWrappers[i] = new KGTalleRel((JSONObject) jsonArray.get(i));
                    }
                    queueEnity.beforeSongsQue = musicWrappers;
                }

                // optInt and optBoolean give 0 or false for a missing key, so a stored object
                // without lastPlayMode restores mode 0, not the field default 1.
                queueEnity.beforeMusicType = object.optInt("beforeMusicType");
                queueEnity.lastPlayPos = object.optInt("lastPlayPos");
                queueEnity.lastPlayMode = object.optInt("lastPlayMode");
                queueEnity.lastIsNetPlay = object.optBoolean("lastIsNetPlay");
                queueEnity.lastPlayPosition = object.optInt("lastPlayPosition");
                queueEnity.mPlayOwner = object.optInt("mPlayOwner");
            } catch (Exception e) {
                DebugLog.reportException(e);
            }

            return queueEnity;
        }
    }

    /**
     * Copies the current fields into a new entity; the song array is shared by reference, so the
     * later background write sees that same array.
     */
    private SaveQueueEnity buildSaveEntity() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 257882722124314L);
            if (proxy.isSupported) {
                return (SaveQueueEnity) proxy.result;
            }
        }
        SaveQueueEnity queueEnity = new SaveQueueEnity();
        queueEnity.beforeSongsQue = queueSongs;
        queueEnity.beforeMusicType = musicType;
        queueEnity.lastPlayPos = playPos;
        queueEnity.lastPlayMode = playMode;
        queueEnity.lastIsNetPlay = netPlaying;
        queueEnity.lastPlayPosition = lastPlayPosition;
        queueEnity.mPlayOwner = playOwner;
        return queueEnity;
    }

    public static QueueKeeper getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 257779642907674L);
            if (proxy.isSupported) {
                return (QueueKeeper) proxy.result;
            }
        }
        // The first check skips locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (QueueKeeper.class) {
                if (instance == null) {
                    instance = new QueueKeeper();
                }
            }
        }
        return instance;
    }

    public ACache getCacheStore() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 257874132189720L);
            if (proxy.isSupported) {
                return (ACache) proxy.result;
            }
        }
        // Each call asks CacheFactory for the file cache named play_queue_before_fm; reads, writes
        // and removals all go through it under the key queue_cache.
        return CacheFactory.createFileCache(AppState.getContext(), "play_queue_before_fm");
    }

    public KGTalleRel[] getQueue() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 257796822776862L);
            if (proxy.isSupported) {
                return (KGTalleRel[]) proxy.result;
            }
        }
        return queueSongs;
    }

    public int getPlayMode() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 257822592581148L);
            if (proxy.isSupported) {
                return (Integer) proxy.result;
            }
        }
        return playMode;
    }

    /**
     * Only a saved queue with at least one song replaces the in-memory state; an empty, missing or
     * unparsable cache leaves every field as it was.
     */
    public void restoreQueue() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 257878427157017L);
            if (proxy.isSupported) {
                return;
            }
        }
        String json = getCacheStore().getAsString("queue_cache");
        SaveQueueEnity enity = SaveQueueEnity.fromJson(json);
        if (enity == null || enity.beforeSongsQue == null || enity.beforeSongsQue.length == 0) {
            return;
        }
        queueSongs = enity.beforeSongsQue;
        musicType = enity.beforeMusicType;
        playPos = enity.lastPlayPos;
        playMode = enity.lastPlayMode;
        netPlaying = enity.lastIsNetPlay;
        lastPlayPosition = enity.lastPlayPosition;
        playOwner = enity.mPlayOwner;
    }

    /**
     * Rebuilds the player from the snapshot; without a manager it only broadcasts a play-state
     * change so listeners refresh.
     */
    public synchronized void restorePlayback(KGPlayerManager manager) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(manager, this, 257792527809565L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (manager == null) {
            BroadcastUtils.sendBroadcast(
                    new KGIntent("com.zaltatro.android.music.playstatechanged"));
            return;
        }
        // An empty queue in memory, for example right after clearCache, triggers one more read of
        // the disk cache before giving up.
        if (queueSongs == null || queueSongs.length == 0) {
            // 播放的时候数据为空，恢复列表
            restoreQueue();
        }

        // The owner is set before either branch, so it applies even when the queue ends up
        // cleared.
        PlayControlHelper.setMode(playOwner);
        // Nothing to restore even from disk, so the player and remote side are brought to an
        // empty, reset state and listeners are notified.
        if (queueSongs == null || queueSongs.length == 0) {
            // 没有保存过的队列, 直接清空
            manager.clearQueue(true);
            PlaybackServiceUtil.addToRemoteQueue(null);
            PlaybackServiceUtil.resetPlayer();
            PlaybackServiceUtil.setPlayMode(0);
            PlaybackServiceUtil.setFadeEnabled(false);
            BroadcastUtils.sendBroadcast(
                    new KGIntent("com.zaltatro.android.music.playstatechanged"));
            return;
        }

        // Order matters: the songs must be in the queue before setQueueIndex picks playPos within
        // it and seekTo moves inside that song.
        manager.clearQueue(false);
        manager.setPlayMode2(musicType);
        manager.addToQueue(queueSongs, true);
        manager.setQueueIndex(playPos);
        manager.setPlayModeAndNotify(getPlayMode(), false, true);
        manager.seekTo((int) lastPlayPosition);
    }

    /**
     * Empties only the in-memory song array at once; playPos and the other fields stay, and the
     * disk entry is removed later on an io thread, so restoreQueue run before that removal can
     * still find the old queue.
     */
    public synchronized void clearCache() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 257783937874971L);
            if (proxy.isSupported) {
                return;
            }
        }
        queueSongs = new KGTalleRel[0];
        Observable.just(null)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult proxy = SwordProxy.proxy1Arg(o, this, 259360190896154L);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        getCacheStore().remove("queue_cache");
                    }
                });
    }

    /**
     * Snapshots the live player queue and persists it; with repeat-one on, or when the manager can
     * play locally, nothing is saved and the previous snapshot stays.
     */
    public synchronized void syncFromPlayer(KGPlayerManager manager) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(manager, this, 257788232842268L);
            if (proxy.isSupported) {
                return;
            }
        }
        if (manager == null) {
            return;
        }

        if (PlaybackServiceUtil.isRepeatOne() || manager.canPlayLocal()) {
            // 这种情况下不保存队列
        } else {
            KGTalleRel[] musicWrappers = PlaybackServiceUtil.getQueueWrappers();
            // A null or empty player queue leaves the last snapshot untouched rather than
            // overwriting it with nothing.
            if (musicWrappers != null && musicWrappers.length != 0) {
                this.queueSongs = musicWrappers;
                this.playPos = PlaybackServiceUtil.getQueueIndex();
                // musicType takes the queue count reported by PlaybackServiceUtil, and
                // restorePlayback later feeds it to setPlayMode2.
                this.musicType = PlaybackServiceUtil.getQueueCount();
                this.playMode = PlaybackServiceUtil.getPlayMode();
                this.netPlaying = PlaybackServiceUtil.isRemoteAvailable();
                this.lastPlayPosition = PlaybackServiceUtil.getPlayPosition();
                saveCurrentQueue();
            }
        }
    }

    /**
     * Returns at once; toJson and the file write run on an io thread, so the JSON reflects the
     * entity and its song array as they are when the write runs, not when this was called.
     */
    public void saveQueue(final SaveQueueEnity enity) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(enity, this, 257869837221919L);
            if (proxy.isSupported) {
                return;
            }
        }
        Observable.just(enity)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<SaveQueueEnity>() {
                    @Override
                    public void call(SaveQueueEnity enity) {
                        if (SwordSwitches.switches3 != null) {
                            SwordProxyResult proxy = SwordProxy.proxy1Arg(enity, this, 259364485863451L);
                            if (proxy.isSupported) {
                                return;
                            }
                        }
                        getCacheStore().put("queue_cache", enity.toJson());
                    }
                });
    }

    /**
     * Takes a snapshot of the current fields and hands it to saveQueue for the background write.
     */
    public void saveCurrentQueue() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 257865542254622L);
            if (proxy.isSupported) {
                return;
            }
        }
        saveQueue(buildSaveEntity());
    }
}
