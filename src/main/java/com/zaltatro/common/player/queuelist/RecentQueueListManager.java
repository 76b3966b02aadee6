/*
 * Keeps a capped, newest-first list of recently played queues plus the current queue card, storing
 * each page as JSON in the recent_queue_list cache and the page index through RecentQueueUtil. A
 * play becomes a RecordEntity that takes over the manager's pending fields: recordPlay saves only
 * the card, while initRecordEntity parks the record for commitWithQueueInfo. A commit runs on an
 * Rx io thread and skips records that match the current card. Otherwise it builds a page with
 * toQueuePageEntity, puts it first through synSaveQueueListV1, and serializes it on a TaskExecutor
 * thread in synSaveQueueListV2. Most methods first return a SwordProxy result when the proxy
 * reports the call supported.
 */
package com.zaltatro.common.player.queuelist;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.recommend.songrec.SongRecEntity;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.datacollect.util.DataCollectConfig;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.player.queuelist.queueinfo.AiRankQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.FmQueueInfo;
import com.zaltatro.common.player.queuelist.queueinfo.HistoryPageEntity;
import com.zaltatro.common.player.queuelist.queueinfo.RecentQueueUtil;
import com.zaltatro.common.statistics.easytrace.task.ExtraParamsTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SpUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.QueueKey;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.renrovo.entity.RenroVoEntity;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.filemonitor.MusicQueueDao;
import app.degrade.PlayConfigUtil;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import app.viper.IntHolder;
import app.feature.MixIdKeyBuilder;
import app.playback.filter.SongFeeFilter;
import app.mediasession.MediaSessionHelper2;
import app.monitor3.DebugToolEvent;
import app.download.manager.PlayQueueCache;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Singleton built lazily by InstanceHolder and reached through getInstance. The private
 * constructor registers it on the default EventBus, so the two onEventMainThread handlers below
 * receive DebugToolEvent and IntHolder posts.
 */
public class RecentQueueListManager {
    /**
     * Saved pages, newest first; null until getHistoryPageList loads them or the v2 migration
     * rebuilds them. synSaveQueueListV1 inserts at index 0 and trims the tail, and
     * removeHistoryPageByKey swaps in a filtered copy. The DebugToolEvent handler may drop each
     * page's in-memory songs while keeping the page's entry.
     */
    private List<HistoryPageEntity> historyPageList;
    /**
     * Page cap shared by all instances. getUsefulCacheKey and synSaveQueueListV1 raise it to 5
     * whenever isSpeedListenEnabled returns true, and nothing in this class sets it back to 4.
     */
    public static int maxQueueListCount = 4;
    /**
     * Written by setEnablePlaySong after each commit outcome, including a skipped commit, an empty
     * JSON result and a commit failure.
     */
    private volatile boolean enablePlaySong = true;
    /**
     * Pending queue info that fillRecordFields copies into the next record's queueInfo and then
     * clears; resetCommitState also clears it. saveCurQueueCardInfo reuses the record's copy only
     * when the record's playFromMode is 2.
     */
    private QueueInfoEntity currentQueueInfo;
    /**
     * Record waiting for commitWithQueueInfo. initRecordEntity overwrites it, and
     * commitWithQueueInfo nulls it as soon as the record is handed to the Rx chain.
     */
    private RecordEntity pendingRecord = null;
    /**
     * Copied into each record as ignoreThisRecord and cleared at that same moment, so it applies
     * to a single record. commit decides from the record's copy whether the record is dropped.
     */
    private volatile boolean ignoreNextRecord = false;
    /**
     * Copied into a record's playFromMode and reset to 0. Modes 1 and 3 make saveCurQueueCardInfo
     * save nothing, and modes 2, 4 or 5 let fillChannelInfo reuse the captured wrappers.
     */
    private int playFrom;
    /**
     * Channel captured by refreshCurrentChannel. mergeQueueInfo uses the record's copy only for
     * playFrom 1 records whose queueType is 1; other channel records read the service's current
     * channel.
     */
    private Channel channel = null;
    /**
     * Copied into a record's lastWrappers, not its fillWrappers. commit uses it for queueType 1
     * records whose own wrappers are null or empty.
     */
    private KGTalleRel[] lastPlayList = null;
    /**
     * Copied into a record's fillWrappers, which fillChannelInfo prefers over the service queue
     * for play modes 2, 4 and 5.
     */
    private KGTalleRel[] lastWrappers;
    /**
     * Used as a RenroVo record's fallbackWrappers when set; otherwise fillRecordFields asks the
     * playback service for its queue wrappers.
     */
    private KGTalleRel[] cachedWrappers;
    /**
     * Set by the DebugToolEvent handler and never cleared in this class.
     */
    public boolean oomCaught = false;
    /**
     * Builds QueueInfoEntity values from a first wrapper, a channel or a stored summary string.
     * The card path, the commit comparison and the parse path all use it.
     */
    private QueueInfoFactory factory = new QueueInfoFactory();
    /**
     * Fallback serializer for the queue keys when building their JSON array throws in
     * generateQueueJson.
     */
    private Gson gson = new Gson();
    /**
     * Preference file holding the speed-listen flag. isSpeedListenEnabled appends the current user
     * id to speedListenShowKey, so each user has a separate flag.
     */
    public static String speedListenPrefsName = "speed_listen";
    public static String speedListenShowKey = "SL_SHOW";

    /**
     * Captures one play: the caller's arguments from the constructor, then the manager's pending
     * fields and the playback service state through fillRecordFields. As an inner class, it reads
     * and clears the enclosing manager through the static accessors. commit later adds the
     * position and mix id, and toQueuePageEntity turns the record into a page.
     */
    public class RecordEntity {
        public int playFrom;
        /**
         * Songs that become the saved page. fillChannelInfo may replace them for playFrom 1,
         * toQueuePageEntity swaps in fallbackWrappers when renroVo is set, and commit fills them
         * from lastWrappers for queueType 1 when they are empty.
         */
        public KGTalleRel[] wrappers;
        public int queueType;
        /**
         * Origin wrappers passed by the caller. Element 0 seeds the card's queue info fields and
         * the commit comparison, and saveQueueInfo reads element 0 without a check, so that path
         * needs at least one element.
         */
        public KGTalleRel[] wrappers1;
        public boolean isPririBex;
        /**
         * The record's own wrappers, kept by fillChannelInfo before it swaps wrappers.
         * mergeQueueInfo hands them to FM and channel queue infos.
         */
        public List<KGTalleRel> songList;
        public QueueInfoEntity queueInfo;
        public KGTalleRel[] fillWrappers;
        public KGTalleRel[] fallbackWrappers;
        public KGTalleRel[] lastWrappers;
        /**
         * The manager's playFrom at capture time; it is separate from the caller's playFrom field
         * above.
         */
        public int playFromMode;
        public boolean ignoreThisRecord;
        public Channel channel;
        public RenroVoEntity renroVo;
        /**
         * Queue position from the playback service, set in commit and -1 until then.
         * toQueuePageEntity may rewrite it to the index after de-duplication, and it is stored as
         * the page's mode, which is the saved position.
         */
        public int originPlayPos = -1;
        /**
         * Current mix id read at commit. It is stored as the page timestamp and written as
         * queue_list_save_mixid.
         */
        public long mixIdBase;
        public String mixIdText;
        /**
         * True when PlaybackServiceUtil reports local playing. It also keeps an ignored record
         * from being dropped in commit.
         */
        public boolean isFromPlayLog;
        public int playPosFlag;
        /**
         * QueueInfo passed by the caller; saveQueueInfo and commit copy it onto the queue info
         * they build.
         */
        public QueueInfo queueInfoExtra;
        /**
         * RenroVo entity taken from the ListenTraceModel. It is attached to default-mode queue
         * infos in saveCurQueueCardInfo and in commit.
         */
        public RenroVoEntity listenTraceSpecial;

        public ValroVelAlbumCurrentInfo novelAlbumInfo;

        /**
         * Stores only the arguments. The manager state is taken by fillRecordFields, which
         * recordPlay and initRecordEntity call right after construction. A null listenTraceModel
         * leaves listenTraceSpecial null.
         */
        public RecordEntity(int playFrom, KGTalleRel[] wrappers, int queueType, KGTalleRel[] wrappers1,
                            boolean isPririBex, ListenTraceModel listenTraceModel, QueueInfo queueInfo) {
            this.playFrom = playFrom;
            this.wrappers = wrappers;
            this.wrappers1 = wrappers1;
            this.queueType = queueType;
            this.isPririBex = isPririBex;
            if (listenTraceModel != null) {
                this.listenTraceSpecial = listenTraceModel.getRenroVoEntity();
            }
            this.queueInfoExtra = queueInfo;
        }

        /**
         * Snapshots the manager's pending fields and then clears them, so a pending value reaches
         * only the next record built. Playback service values are read here, at record time, while
         * commit reads the position and mix id later.
         */
        private void fillRecordFields() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 460124142100010L).isSupported) {
                return;
            }
            this.queueInfo = getCurrentQueueInfo(RecentQueueListManager.this);
            this.playFromMode = getPlayFrom(RecentQueueListManager.this);
            this.fillWrappers = getLastWrappers(RecentQueueListManager.this);
            this.lastWrappers = getLastPlayList(RecentQueueListManager.this);
            this.ignoreThisRecord = RecentQueueListManager.this.isIgnoreNextRecord();
            this.channel = getChannel(RecentQueueListManager.this);
            this.isFromPlayLog = PlaybackServiceUtil.isPlayingLocal();
            this.renroVo = PlaybackServiceUtil.getRenroVoEntity();
            this.novelAlbumInfo = PlaybackServiceUtil.getValroVelAlbumCurrentInfo();
            // playPosFlag is the service queue size only when isPlayingLocal is true, and 0
            // otherwise. It later becomes the queue info's evbeVikPlayMode.
            if (this.isFromPlayLog) {
                this.playPosFlag = PlaybackServiceUtil.getQueueSize();
            } else {
                this.playPosFlag = 0;
            }
            // Only RenroVo records get fallbackWrappers, and toQueuePageEntity saves them instead
            // of wrappers. The manager's cachedWrappers wins over the service queue when set.
            if (this.renroVo != null) {
                if (getCachedWrappers(RecentQueueListManager.this) != null) {
                    this.fallbackWrappers = getCachedWrappers(RecentQueueListManager.this);
                } else {
                    this.fallbackWrappers = PlaybackServiceUtil.getQueueWrappers();
                }
            }
            // the manager's pending state has been taken over by this record
            setCurrentQueueInfo(RecentQueueListManager.this, null);
            setLastWrappers(RecentQueueListManager.this, null);
            setCachedWrappers(RecentQueueListManager.this, null);
            setChannel(RecentQueueListManager.this, null);
            setPlayFrom(RecentQueueListManager.this, 0);
            RecentQueueListManager.this.cancelIgnoringNextRecord();
            setLastPlayList(RecentQueueListManager.this, null);
        }

        /**
         * Builds the page saved to history. Wrappers come from fillChannelInfo for playFrom 1 and
         * from fallbackWrappers for RenroVo records. An empty or null result gives a page with
         * enabled false and no queue info, which synSaveQueueListV1 turns into null. Kept songs
         * skip rec-type 1 entries unless one of them was played, and long queues are de-duplicated
         * by queue key.
         */
        public PlayQueue2 toQueuePageEntity(QueueInfoEntity qi) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(qi, this, 460128437067307L);
                if (result.isSupported) {
                    return (PlayQueue2) result.result;
                }
            }
            PlayQueue2 queuePageEntity = new PlayQueue2();
            queuePageEntity.songs = new ArrayList<>();
            if (this.playFrom == 1) {//电台
                fillChannelInfo();
            }
            if (renroVo != null) {
                wrappers = fallbackWrappers;
            }
            if (wrappers == null || wrappers.length == 0) {
                queuePageEntity.enabled = false;
                return queuePageEntity;
            }
            // rec-type songs are only kept when one of them has been played
            boolean cachedRec = false;
            for (KGTalleRel wrapper : wrappers) {
                if (wrapper.getRecType() == 1 && wrapper.isRecordPlayed()) {
                    cachedRec = true;
                    break;
                }
            }
            Set<String> tempCheckSet = null;
            boolean isExistInList = true;
            int curPosInSet = 0;
            String curSongId = null;
            // De-duplication only runs when PlayConfigUtil says the length passes the repeat
            // limit. curSongId is the song at the saved position originPlayPos; its other copies
            // are dropped so that the copy at the saved position is the one kept.
            if (PlayConfigUtil.instance.isOverMaxRepeatSongCount(wrappers.length)) {
                tempCheckSet = new HashSet<>();
                curPosInSet = originPlayPos;
                curSongId = wrappers[curPosInSet].getQueueKeyId();
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("RecentListManager_musicQueue", "toQueuePageEntity curIndex: " + curPosInSet);
                }
            }
            int playedCount = 0;
            // Example with de-duplication on, no rec songs, keys A,B,A,C and originPlayPos 2.
            // Index 0 is another copy of A and is dropped, and B is added. Index 2 is the saved A,
            // so originPlayPos becomes the set size 1 and A is kept; then C is added. The page
            // holds B,A,C, and the saved position 1 still points at A.
            for (int i = 0; i < wrappers.length; i++) {
                KGTalleRel wrapper = wrappers[i];
                // isExistInList keeps its last value between iterations. It is reassigned for
                // every de-duplicated song and stays true when de-duplication is off.
                if (cachedRec || wrapper.getRecType() != 1) {
                    if (tempCheckSet != null) {
                        if (!TextUtils.equals(curSongId, wrappers[i].getQueueKeyId())) {
                            isExistInList = tempCheckSet.add(wrappers[i].getQueueKeyId());
                        } else {
                            if (curPosInSet == i) {// the saved position moves to the de-duplicated index
                                originPlayPos = tempCheckSet.size();
                                tempCheckSet.add(wrappers[i].getQueueKeyId());
                                if (DebugLog.debugEnabled) {
                                    DebugLog.logDebugPair("RecentListManager_musicQueue", "toQueuePageEntity isNotExist true hasTheSame song: " + wrappers[i].getMixId());
                                }
                                isExistInList = true;
                            } else {
                                if (DebugLog.debugEnabled) {
                                    DebugLog.logDebugPair("RecentListManager_musicQueue", "toQueuePageEntity isNotExist false: " + wrappers[i].getMixId());
                                }
                                isExistInList = false;
                            }
                        }
                    }
                    if (isExistInList) {
                        queuePageEntity.songs.add(wrappers[i]);
                    }
                    // Played songs are counted even when they are dropped as duplicates, so
                    // playedCount can exceed the number of kept played songs.
                    if (wrappers[i].queueRecordPlayed == 1) {
                        playedCount++;
                    }
                }
            }
            // mergeQueueInfo builds the info from the first kept song when qi is null or failed to
            // parse. The page index becomes its link source, mode the saved position and timestamp
            // the mix id; parseQueueJson reads all three back.
            queuePageEntity.queueInfo = mergeQueueInfo(qi, this, queuePageEntity.songs);
            queuePageEntity.queueInfo.playedCount = playedCount;
            queuePageEntity.index = queuePageEntity.queueInfo.musicLinkSource;
            queuePageEntity.mode = originPlayPos;
            queuePageEntity.timestamp = mixIdBase;
            queuePageEntity.setPosition(playedCount);

            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("RecentListManager_musicQueue", "toQueuePageEntity savePos: " + originPlayPos + ", mixId:" + mixIdBase);
            }
            return queuePageEntity;
        }

        /**
         * Keeps the record's own wrappers in songList first. It then replaces wrappers with
         * fillWrappers when the play mode is 2, 4 or 5 and they exist, and with every wrapper in
         * the service queue otherwise.
         */
        private void fillChannelInfo() {
            if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 460132732034604L).isSupported) {
                return;
            }
            songList = new ArrayList<>();
            for (KGTalleRel w : wrappers) {
                songList.add(w);
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("RecentListManager_musicQueue", "fillChannelInfo playFrom: " + playFromMode);
            }
            if (fillWrappers != null && (playFromMode == 2 || playFromMode == 4 || playFromMode == 5)) {
                this.wrappers = fillWrappers;
            } else {
                this.wrappers = PlaybackServiceUtil.getAllQueueWrappers();
            }
        }

    }

    /**
     * Result of synGetQueueList, in the same newest-first order as historyPageList.
     */
    public class QueuePageList {
        public ArrayList<PlayQueue2> queuePageList;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that happen once.
     */
    private static class InstanceHolder {
        public static RecentQueueListManager INSTANCE = new RecentQueueListManager();
    }

    /**
     * Runs up to two one-time migrations on a TaskExecutor thread, each gated by a preference flag
     * read on the calling thread. The first wraps the legacy last-playable JSON array as a
     * queue_list object under slot 0. The second rebuilds historyPageList from the slot keys and
     * saves it through RecentQueueUtil. Both flags are set even when a migration fails, so nothing
     * is retried.
     */
    public void migrateOldQueueAsync() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 460042537719855L).isSupported) {
            return;
        }
        final boolean migratedOld = SettingPrefs.getInstance().hasMigratedOldHistoryQueue();
        final boolean migratedV2 = SettingPrefs.getInstance().getBoolean("key_has_migrate_queue_v2", false);
        if (migratedOld && migratedV2) {
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (DebugLog.debugEnabled) {
                    PriribexUtilsCommon.startTiming("RecentListManager_musicQueuemigrateOldQueue");
                }
                // The flag is written before the legacy queue is read, so this step is attempted
                // only once even if reading throws.
                if (!migratedOld) {
                    SettingPrefs.getInstance().setHasMigratedOldHistoryQueue();
                    String str = PlayQueueCache.getInstance().loadLastPlayable();
                    if (!TextUtils.isEmpty(str)) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Only the queue_list field is written. parseQueueJson later reads
                            // this page as a full page with link source 0, saved position -1 and
                            // play count 0.
                            jsonObject.put("queue_list", new JSONArray(str));
                            putQueueJsonToCache(getCacheKeyAt(0), jsonObject.toString());
                        } catch (JSONException e) {
                            DebugLog.logException("RecentListManager_musicQueue", e);
                        }
                    }
                }
                if (!migratedV2) {
                    try {
                        // Replaces any page list already in memory with the one rebuilt from the
                        // cache.
                        historyPageList = new ArrayList<>();
                        // Slots are read from the highest index down, so with a cap of 4 the list
                        // order is slot 3, 2, 1, 0.
                        for (int j = maxQueueListCount - 1; j >= 0; j--) {
                            String cacheKey = getCacheKeyAt(j);
                            if (hasQueueJsonInCache(cacheKey)) {
                                HistoryPageEntity pageEntity = new HistoryPageEntity(cacheKey);
                                String queueJson = getQueueJsonFromCache(cacheKey);
                                // A slot whose stored JSON is empty still gets an entity, without
                                // size, hash or page. A slot whose JSON yields no songs is
                                // skipped.
                                if (!TextUtils.isEmpty(queueJson)) {
                                    PlayQueue2 playQueue = parseQueueJson(queueJson);
                                    if (playQueue == null || CollectionUtils.isEmpty(playQueue.songs)) {
                                        continue;//老数据损毁则直接丢弃
                                    }
                                    pageEntity.queueSize = playQueue.songs.size();
                                    pageEntity.queueHash = wrapperListHash(playQueue.songs);
                                    pageEntity.queuePageEntity = playQueue;
                                }
                                historyPageList.add(pageEntity);
                                if (DebugLog.debugEnabled) {
                                    DebugLog.logDebugPair("RecentListManager_musicQueue", "migrateOldQueue cacheKey:" + cacheKey);
                                }
                            }
                        }
                        // An empty rebuild leaves the persisted index as it was. A copy is handed
                        // over, so later edits to historyPageList do not change the list passed
                        // here.
                        if (historyPageList.size() > 0) {
                            RecentQueueUtil.updateHistoryPageList(new ArrayList<>(historyPageList));
                        }
                        SettingPrefs.getInstance().putBoolean("key_has_migrate_queue_v2", true);
                        if (DebugLog.debugEnabled) {
                            PriribexUtilsCommon.stopTiming("RecentListManager_musicQueuemigrateOldQueue");
                        }
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                        SettingPrefs.getInstance().putBoolean("key_has_migrate_queue_v2", true);
                    }
                }
            }
        });
    }

    /**
     * Registers for EventBus delivery; the debug log also reads the app's channel id.
     */
    private RecentQueueListManager() {
        EventBus.getDefault().register(this);
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("RecentListManager_musicQueue", "RecentQueueListManager init..." + SystemUtils.getChannelId2(AppState.getContext()));
        }
    }

    /**
     * Only clears the current queue info held by RecentQueueUtil, on an Rx io thread. The emitted
     * empty string is just a trigger and is ignored.
     */
    public void migrateOldQueue() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 460081192426536L).isSupported) {
            return;
        }
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String dd) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dd, this, 459789134645804L).isSupported) {
                    return;
                }
                RecentQueueUtil.clearCurQueueInfo();
            }
        });
    }

    /**
     * True only when both arrays are non-empty, equal in length and give the same wrappersHash, so
     * two null or empty arrays count as different. commit uses it to skip saving when the played
     * wrappers match the origin wrappers.
     */
    public static boolean isSameWrapperArray(KGTalleRel[] oldKgdWrappers, KGTalleRel[] newKgdWrappers) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(oldKgdWrappers, newKgdWrappers, null, 459952343405610L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (oldKgdWrappers == null || oldKgdWrappers.length < 1 || newKgdWrappers == null || newKgdWrappers.length < 1) {
            return false;
        }
        if (oldKgdWrappers.length != newKgdWrappers.length) {
            return false;
        }
        return TextUtils.equals(wrappersHash(oldKgdWrappers), wrappersHash(newKgdWrappers));
    }

    /**
     * Digest of the song order. File-mode wrappers add their file mix id, others add their music
     * hash when music is set, and every non-null wrapper then adds its mix id. For songs a and b
     * the text is a's part followed by b's, so reversing the order changes the digest. Null
     * entries add nothing.
     */
    public static String wrappersHash(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrappers, null, 460072602491438L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (wrappers.length > 0) {
            for (KGTalleRel wrapper : wrappers) {
                if (wrapper != null) {
                    if (wrapper.isKgFileMode()) {
                        stringBuilder.append(wrapper.getFileMixId());
                    } else if (wrapper.getMusic() != null) {
                        stringBuilder.append(wrapper.getMusic().getHashValue());
                    }
                    stringBuilder.append(wrapper.getMixId());
                }
            }
        }
        return new Md5Hasher().hash(stringBuilder.toString());
    }

    /**
     * Uses the same content rule as wrappersHash, so a list and an array holding the same songs
     * give the same digest. A null or empty list is hashed as an empty string. The result is the
     * page hash kept in HistoryPageEntity and in queue info tags.
     */
    public static String wrapperListHash(ArrayList<KGTalleRel> wrappers) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(wrappers, null, 460076897458735L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (!CollectionUtils.isEmpty(wrappers)) {
            for (KGTalleRel wrapper : wrappers) {
                if (wrapper != null) {
                    if (wrapper.isKgFileMode()) {
                        stringBuilder.append(wrapper.getFileMixId());
                    } else if (wrapper.getMusic() != null) {
                        stringBuilder.append(wrapper.getMusic().getHashValue());
                    }
                    stringBuilder.append(wrapper.getMixId());
                }
            }
        }
        return new Md5Hasher().hash(stringBuilder.toString());
    }

    /**
     * Posts a QueuePosition with value 5 whose enabled field carries the flag, for subscribers
     * that refresh queue views. commit calls it with true after every run.
     */
    private void publishRefreshQueueData(boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(enabled, this, 460085487393833L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("RecentListManager_musicQueue", "publishRefreshQueueData");
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("RecentListManager_musicQueue", "zhpu_tabview tab ref publishRefreshQueueData " + " needCheckVisible: " + enabled);
        }
        QueuePosition qp = new QueuePosition(5);
        qp.enabled = enabled;
        EventBus.getDefault().post(qp);
    }

    /**
     * Writes a page's JSON under its slot key in the recent_queue_list cache; a null key is
     * ignored.
     */
    private void putQueueJsonToCache(String cacheKey, String queueJson) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(cacheKey, queueJson, this, 459999588046381L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("RecentListManager_musicQueue", "putQueueListJsonToCache  cacheKey: " + cacheKey);
        }
        if (cacheKey == null) {
            return;
        }
        RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list").put(cacheKey, queueJson);
    }

    /**
     * Returns the stored JSON string for a slot key from the same cache that putQueueJsonToCache
     * writes.
     */
    public static String getQueueJsonFromCache(String cacheKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cacheKey, null, 459990998111787L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list").getAsString(cacheKey);
    }

    /**
     * Deletes only a slot's JSON; the in-memory page list is handled by removeHistoryPageByKey.
     */
    private void removeQueueJsonFromCache(String cacheKey) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cacheKey, this, 459995293079084L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("RecentListManager_musicQueue", "removeQueueJsonFromCache  cacheKey: " + cacheKey);
        }
        RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list").remove(cacheKey);
    }

    /**
     * Tests presence by reading the entry as bytes. getHistoryPageList and synGetQueueList use it
     * to detect pages whose data is gone.
     */
    public static boolean hasQueueJsonInCache(String cacheKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(cacheKey, null, 459986703144490L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return RecentQueueCacheFactory.openCache(AppState.getContext(), "recent_queue_list").getAsBinary(cacheKey) != null;
    }

    /**
     * Second stage of a commit, run on the main thread with synSaveQueueListV1's result. A null
     * page, from a skipped or rejected commit, only re-enables play. Otherwise the JSON is built
     * and written on a TaskExecutor thread under the key from getQueueTitle. Empty JSON removes
     * the page from memory instead, and the load time is reported either way.
     */
    private void synSaveQueueListV2(final PlayQueue2 queue, final long startTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(queue, startTime, this, 459960933340204L).isSupported) {
            return;
        }
        if (queue == null) {
            if (DebugLog.debugEnabled) {
                PlayerLogger.logPlayerEvent("RecentListManager_musicQueue", "synSaveQueueListV2 return...");
            }
            setEnablePlaySong(true);
            return;
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The same key is used for the cache write and for the removal on failure.
                String cacheKey = queue.getQueueTitle();
                if (DebugLog.debugEnabled) {
                    PriribexUtilsCommon.startTiming("RecentListManager_musicQueue" + queue.queueInfo.displayOrder + "-synSaveQueueListV2-" + cacheKey);
                    PriribexUtilsCommon.startTiming("RecentListManager_musicQueue-generateQueueJson");
                }
                String playQueueJson = RecentQueueListManager.this.generateQueueJson(queue);
                if (DebugLog.debugEnabled) {
                    PriribexUtilsCommon.stopTiming("RecentListManager_musicQueue-generateQueueJson");
                }
                // Empty JSON covers an empty song list, a JSON error and running out of memory in
                // generateQueueJson; in each case the page is dropped from the in-memory list.
                if (TextUtils.isEmpty(playQueueJson)) {
                    RecentQueueListManager.this.setEnablePlaySong(true);
                    RecentQueueListManager.this.removeHistoryPageByKey(cacheKey);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair("RecentListManager_musicQueue", "synSaveQueueListV2 error removeMemoryData");
                    }
                    QueueStatReporter.reportLoadTime(startTime, 0, 1, false);
                    return;
                }
                putQueueJsonToCache(cacheKey, playQueueJson);
                // Play is re-enabled right after the cache write, before the cleanup and the
                // reporting.
                RecentQueueListManager.this.setEnablePlaySong(true);
                // drop history pages whose queue has link source 1060
                List<HistoryPageEntity> emptyEntity = new ArrayList<>();
                // Matching pages are collected first and removed afterwards, since removeQueueList
                // replaces historyPageList with a copy on every call.
                for (int i = 0; i < getInstance().getHistoryPageList().size(); i++) {
                    HistoryPageEntity pageEntity = getInstance().getHistoryPageList().get(i);
                    if (pageEntity.queuePageEntity != null &&
                            pageEntity.queuePageEntity.index == 1060) {
                        emptyEntity.add(pageEntity);
                    }
                }
                for (HistoryPageEntity pageEntity : emptyEntity) {
                    getInstance().removeQueueList(pageEntity.cacheKey, false);
                }
                // Load-time type 1 marks a save; synGetQueueList reports type 2 for loads.
                if (queue.songs != null) {
                    QueueStatReporter.reportLoadTime(startTime, queue.songs.size(), 1, true);
                } else {
                    QueueStatReporter.reportLoadTime(startTime, 0, 1, false);
                }
                if (DebugLog.debugEnabled) {
                    PriribexUtilsCommon.stopTiming("RecentListManager_musicQueue" + queue.queueInfo.displayOrder + "-synSaveQueueListV2-" + cacheKey);
                }
            }
        });
    }

    /**
     * Serializes a page: link source, queue info summary, saved position, mix id and play count,
     * then the songs. Pages not marked loaded store each wrapper's full JSON. Loaded pages, which
     * synSaveQueueListV1 marks only when every key is found in MusicQueueDao, set opt_queue and
     * store only queue key pairs. Returns an empty string for no songs, a JSON error or running
     * out of memory.
     */
    private String generateQueueJson(PlayQueue2 queuePageEntity) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queuePageEntity, this, 460012472948776L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (queuePageEntity.songs != null && !queuePageEntity.songs.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("queue_list_id_key", queuePageEntity.index);
                String queueSummary = queuePageEntity.queueInfo.toJsonObject().toString();
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("RecentListManager_musicQueue", "generateQueueJson cacheKey: " + queuePageEntity.getQueueTitle());
                }
                jsonObject.put("queue_list_info_key", queueSummary);
                jsonObject.put("queue_list_save_pos_key", queuePageEntity.mode);
                jsonObject.put("queue_list_save_mixid", queuePageEntity.timestamp);
                jsonObject.put("queue_list_play_count", queuePageEntity.getPosition());

                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("RecentListManager_musicQueue", "generateQueueJson isOptRecentQueue: " + PlayConfigUtil.instance.isOptRecentQueue());
                }
                // Wrappers are edited in place before serialization: the local-file flag, duration
                // and cloud version are reset and tracker info is cleared, so the in-memory
                // objects change too.
                if (!queuePageEntity.isLoaded()) {// full song json per wrapper
                    JSONArray queueJsonArray = new JSONArray();
                    for (KGTalleRel w : queuePageEntity.songs) {
                        KGMusic music = w.getMusic();
                        w.setFileLocalFlag(false);
                        w.setFileDuration(0);
                        w.setCloudVersion(0);
                        // Wrappers that WelbeRexComUtils recognizes get a fixed source label
                        // before saving; getRecentPlayQueueFromKV applies the same label on load.
                        if (WelbeRexComUtils.isWelbeRexWrapper(w)) {
                            w.setSource("\u8ddf\u542c-\u666e\u901a\u6a21\u5f0f-\u5386\u53f2\u64ad\u653e\u961f\u5217");
                        }
                        if (music != null) {
                            ExtraInfo extra = music.getExtraInfo();
                            if (extra != null && extra.trackerInfo != null) {
                                extra.clearTrackerInfo();
                                music.applyExtraInfo(extra);
                            }
                        }
                        queueJsonArray.put(w.toJson());
                    }
                    jsonObject.put("queue_list", queueJsonArray);

                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("RecentListManager_musicQueue", "generateQueueJson end queueSize:" + queueJsonArray.length());
                    }
                } else {// only queue keys, songs are stored separately
                    // Each key pairs the queue key id with a music hash; getRecentPlayQueueFromKV
                    // reads keys back from fields a and b.
                    jsonObject.put("opt_queue", true);
                    List<QueueKey> queueKeys = new ArrayList<>();
                    for (KGTalleRel w : queuePageEntity.songs) {
                        queueKeys.add(new QueueKey(w.getQueueKeyId(), SystemUtils.buildMusicHash(w, false)));
                    }
                    try {
                        JSONArray queueKeyArray = new JSONArray();
                        for (QueueKey k : queueKeys) {
                            queueKeyArray.put(k.toJsonObject());
                        }
                        // queue_list holds the array's text here rather than an array, which is
                        // why the loading side reads it with optString.
                        jsonObject.put("queue_list", queueKeyArray.toString());
                    } catch (Exception e) {
                        // If building the array throws, Gson serializes the keys instead and the
                        // failure is reported.
                        jsonObject.put("queue_list", gson.toJson(queueKeys));
                        PlayTraceReporter.INSTANCE.reportQueueException(true, "generateQueueJson", e.getLocalizedMessage());
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("RecentListManager_musicQueue", "generateQueueJson  use new way: " + queueKeys.size());
                    }
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("RecentListManager_musicQueue", "generateQueueJson size:" + queuePageEntity.songs.size());
                }
                // On gray channels, queues above 1000 songs are reported together with their link
                // source and title.
                if (SystemUtils.isGrayChannel() && queuePageEntity.songs.size() > 1000) {
                    PlayTraceReporter.INSTANCE.reportQueueSize(queuePageEntity.songs.size(), queuePageEntity.index + "-" + queuePageEntity.queueInfo.title);
                }
                return jsonObject.toString();
            } catch (JSONException e) {
                DebugLog.reportException(e);
                DataCollectConfig.getInstance().log(true, "generateQueueJson：" + e.getLocalizedMessage());
            } catch (OutOfMemoryError e) {
                DebugLog.reportException(e);
                DataCollectConfig.getInstance().log(true, "generateQueueJson oom");
                System.gc();
                return "";
            }
        }
        return "";
    }

    /**
     * Slot keys are the fixed prefix plus the index, so slot 2 gives recent_queue_list_key_2.
     */
    private String getCacheKeyAt(int position) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(position, this, 460055422622250L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "recent_queue_list_key_" + position;
    }

    /**
     * Reads the per-user flag from the speed_listen preferences; it is false when unset.
     */
    public static boolean isSpeedListenEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 459965228307501L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return SpUtils.getInstance(speedListenPrefsName).getBoolean(speedListenShowKey + CommonEnvManager.getUserId(), false);
    }

    /**
     * Chooses the slot key for a new page. An empty list gets slot 0, and a list under the cap
     * gets the lowest slot whose digit appears in no used key. A full list reuses the oldest
     * page's key, and that page is the one synSaveQueueListV1 trims after the insert.
     */
    private String getUsefulCacheKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459982408177193L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (isSpeedListenEnabled()) {
            maxQueueListCount = 5;
        }
        if (CollectionUtils.isEmpty(historyPageList)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("musicQueue", "getUsefulCacheKey2 ways1 " + getCacheKeyAt(0));
            }
            return getCacheKeyAt(0);
        }
        if (historyPageList.size() < maxQueueListCount) {
            // 取未被占用的索引作为key
            StringBuilder stringBuilder = new StringBuilder();
            for (HistoryPageEntity entity : historyPageList) {
                stringBuilder.append(entity.cacheKey);
            }
            String usedIndexString = stringBuilder.toString();
            for (int i = 0; i < maxQueueListCount; i++) {
                if (!usedIndexString.contains(String.valueOf(i))) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("musicQueue", "getUsefulCacheKey2 ways2 " + getCacheKeyAt(i));
                    }
                    return getCacheKeyAt(i);
                }
            }
        }
        // Reached when the list is at or above the cap, or when every slot digit is taken.
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("musicQueue", "getUsefulCacheKey2 ways3 " + historyPageList.get(historyPageList.size() - 1).cacheKey);
        }
        return historyPageList.get(historyPageList.size() - 1).cacheKey;
    }

    public interface Callback {
    }

    /**
     * First stage of a commit, on the io thread; it returns null for a disabled page or null
     * songs. Otherwise it picks a slot key, decides whether the page can be stored by keys only,
     * and stamps key, size and hash on the page. It then puts the page at the head of
     * historyPageList, trims the list to the cap and persists the index. synSaveQueueListV2 writes
     * the JSON afterwards.
     */
    private PlayQueue2 synSaveQueueListV1(PlayQueue2 queue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queue, this, 459956638372907L);
            if (result.isSupported) {
                return (PlayQueue2) result.result;
            }
        }
        if (!queue.enabled || queue.songs == null) {
            if (DebugLog.debugEnabled) {
                PlayerLogger.logPlayerEvent("RecentListManager_musicQueue", "synSaveQueueListV1 return..." + queue.enabled);
            }
            return null;
        }
        int queueSize;
        String queueHash;
        boolean isFromOptQueue;
        String cacheKey;
        // Called for its side effect: it loads historyPageList when still null, which
        // getUsefulCacheKey and the insert below rely on.
        getHistoryPageList();
        queueHash = wrapperListHash(queue.songs);
        queueSize = queue.songs.size();

        cacheKey = getUsefulCacheKey();

        // Key-only storage needs the config switch and every distinct queue key id already present
        // in MusicQueueDao. Example: 10 distinct ids with 10 found gives true, and 9 found gives
        // false. An empty song list gives a count of 0 and false.
        if (PlayConfigUtil.instance.isOptRecentQueue()) {
            Set<String> set = new HashSet<>();
            for (KGTalleRel w : queue.songs) {
                set.add(w.getQueueKeyId());
            }
            int count = MusicQueueDao.INSTANCE.countExistingMixIds(set);
            if (count > 0 && count >= set.size()) {
                isFromOptQueue = true;
            } else {
                isFromOptQueue = false;
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("RecentListManager_musicQueue", "synSaveQueueListV1 existMixIdCount: " + count + "-" + set.size() + "-" + isFromOptQueue);
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("musicQueue_jamy", "synSaveQueueListV1 existMixIdCount: " + count + "-" + set.size() + "-" + isFromOptQueue);
            }
        } else {
            isFromOptQueue = false;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("RecentListManager_musicQueue", queueSize + "-synSaveQueueListV1 新增历史队列，cacheKey： ");
        }
        // The same key, size and hash go to the index entry and to the page's queue info;
        // setLoaded makes generateQueueJson pick the key-only format.
        HistoryPageEntity pageEntity = new HistoryPageEntity(cacheKey, queueSize, queueHash, isFromOptQueue);
        queue.setLoaded(isFromOptQueue);
        queue.setQueueInfo(cacheKey, queueSize, queueHash);
        pageEntity.queuePageEntity = queue;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("RecentListManager_musicQueue", "synSaveQueueListV1:" + pageEntity);
        }
        // Example with a cap of 4 and four pages: the new page makes five, and the element at
        // index 4, the oldest, is removed. If getUsefulCacheKey reused that page's key, only the
        // old entry goes and the new page keeps the key.
        historyPageList.add(0, pageEntity);
        if (isSpeedListenEnabled()) {
            maxQueueListCount = 5;
        }
        if (historyPageList.size() > maxQueueListCount) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("RecentListManager_musicQueue", "synSaveQueueListV1 remove(MAX_RECENT_QUEUE_LIST) =" + historyPageList.size());
            }
            historyPageList.remove(maxQueueListCount);
        }
        RecentQueueUtil.updateHistoryPageList(historyPageList);
        return queue;
    }

    /**
     * Reverses generateQueueJson. Missing fields default to link source 0, saved position -1, mix
     * id -1 and play count 0. Key-only pages keep the raw JSON through setName and load at most 15
     * songs near the saved position; full pages parse every wrapper. Returns null for empty input,
     * invalid JSON, running out of memory or no songs.
     */
    private PlayQueue2 parseQueueJson(String queueJson) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queueJson, this, 460029652817964L);
            if (result.isSupported) {
                return (PlayQueue2) result.result;
            }
        }
        if (TextUtils.isEmpty(queueJson)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(queueJson);
            PlayQueue2 playQueue = new PlayQueue2();
            playQueue.index = jsonObject.optInt("queue_list_id_key");
            playQueue.mode = jsonObject.optInt("queue_list_save_pos_key", -1);
            playQueue.timestamp = jsonObject.optInt("queue_list_save_mixid", -1);
            playQueue.setPosition(jsonObject.optInt("queue_list_play_count", 0));
            playQueue.queueInfo = buildQueueInfo(jsonObject.optString("queue_list_info_key"), playQueue.index);
            boolean isOptQueue = jsonObject.optBoolean("opt_queue", false);
            playQueue.setLoaded(isOptQueue);

            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("RecentListManager_musicQueue", "getQueueFromJson isFromOptQueue: " + isOptQueue + " musicLinkSource: " + playQueue.index + " title: " + playQueue.queueInfo.title);
            }

            if (isOptQueue) {
                playQueue.setName(queueJson);
                playQueue.songs = getRecentPlayQueueFromKV(jsonObject.optString("queue_list"), playQueue.mode, 15);
            } else {
                playQueue.songs = parseQueueList(jsonObject);
            }
            // Order and tag come from the songs actually loaded, so a partly loaded key-only page
            // gets a smaller count and a different hash. synGetQueueList overwrites both with the
            // index values.
            playQueue.queueInfo.displayOrder = playQueue.songs.size();
            playQueue.queueInfo.tag = wrapperListHash(playQueue.songs);
            return CollectionUtils.isEmpty(playQueue.songs) ? null : playQueue;
        } catch (JSONException e) {
            DebugLog.logException("RecentListManager_musicQueue", e);
            DataCollectConfig.getInstance().log(false, "getQueueFromJson:" + e.getLocalizedMessage());
        } catch (OutOfMemoryError e) {
            DebugLog.logException("RecentListManager_musicQueue", e);
            DataCollectConfig.getInstance().log(false, "getQueueFromJson oom");
            System.gc();
        }
        return null;
    }

    /**
     * Delegates to the factory, which chooses the info type from the link source.
     */
    private QueueInfoEntity buildQueueInfo(String queueSummary, int musicLinkSource) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(queueSummary, musicLinkSource, this, 460016767916073L);
            if (result.isSupported) {
                return (QueueInfoEntity) result.result;
            }
        }
        return factory.parseQueueInfoForType(queueSummary, musicLinkSource);
    }

    /**
     * Builds wrappers from the queue_list array. Non-object elements and entries whose wrapper
     * constructor throws IllegalArgumentException are skipped, and the list is then filtered by
     * SongFeeFilter. A null object or a missing array gives an empty list.
     */
    private ArrayList<KGTalleRel> parseQueueList(JSONObject queueJson) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(queueJson, this, 460021062883370L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<KGTalleRel> parsedList = new ArrayList<>();
        if (queueJson == null) {
            return parsedList;
        }
        JSONArray jsonArray = queueJson.optJSONArray("queue_list");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    try {
                        parsedList.add(new KGTalleRel(jsonObject));
                    } catch (IllegalArgumentException e) {
                        DataCollectConfig.getInstance().log(false, "getQueuePlayQueueFromJson IllegalArgumentException");
                        if (SystemUtils.isGrayChannel()) {
                            PlayerLogger.logPlayerEvent("hisQueue", Log.getStackTraceString(e));
                        }
                    }
                }
            }
        }

        SongFeeFilter.filterUnlessPlaybackMode(parsedList);

        return parsedList;
    }

    /**
     * Loads a key-only page. It parses the queue keys from their JSON text and, when config
     * allows, keeps a window of at most capacity keys starting near the saved position. It then
     * fetches each song's JSON from MusicQueueDao and rebuilds wrappers with local and quality
     * state reset. Empty input or no matches give an empty list.
     */
    public static ArrayList<KGTalleRel> getRecentPlayQueueFromKV(String queueKeyStr, @IntRange(from = 0) int playModeOfPos, @IntRange(from = 0) int capacity) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(queueKeyStr, playModeOfPos, capacity, null, 460025357850667L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        DebugLog.logDebugPair("musicQueue_jamy", "getRecentPlayQueueFromKV queueStr: " + queueKeyStr);
        ArrayList<KGTalleRel> resultQueue = new ArrayList<>();
        try {
            List<QueueKey> queueKeys = new ArrayList<>();
            if (!TextUtils.isEmpty(queueKeyStr)) {
                try {
                    JSONArray keyJsonArray = new JSONArray(queueKeyStr);
                    if (keyJsonArray.length() > 0) {
                        for (int i = 0; i < keyJsonArray.length(); i++) {
                            try {
                                JSONObject queueKey = (JSONObject) keyJsonArray.get(i);
                                // Malformed entries are skipped one by one; a malformed array
                                // leaves the key list empty.
                                queueKeys.add(new QueueKey(queueKey.optString("a"), queueKey.optString("b")));
                            } catch (JSONException e) {
                                PlayTraceReporter.INSTANCE.reportQueueException(false, "getRecent1", "forE:" + e.getLocalizedMessage());
                            }
                        }
                    }
                } catch (JSONException e) {
                    PlayTraceReporter.INSTANCE.reportQueueException(false, "getRecent2", e.getLocalizedMessage());
                }
            }

            int queueSize = queueKeys.size();
            DebugLog.logDebugPair("musicQueue_jamy", "queueKey size before: " + queueSize);
            // Windowing needs a positive capacity and the QueuePart config. Capacity is clamped to
            // the queue size, so queues no longer than the capacity are kept whole, as are lists
            // whose position falls outside them.
            if (capacity > 0 && PlayConfigUtil.instance.isAllowedByConfig("QueuePart")) {
                capacity = capacity > queueSize ? queueSize : capacity;
                // Example with 40 keys and capacity 15: position 0 keeps keys 0 to 14, position 39
                // keeps 25 to 39, and position 10 keeps 10 to 24.
                if (playModeOfPos >= 0 && playModeOfPos < queueSize && queueSize > capacity) {// 只取保存位置附近的一段
                    if (playModeOfPos == 0) {//位于队列头部
                        queueKeys = queueKeys.subList(playModeOfPos, capacity);
                        DebugLog.logDebugPair("musicQueue_jamy", "pos in head subList: " + playModeOfPos + " " + capacity);
                    } else if (playModeOfPos == queueSize - 1) {//位于队列尾部
                        int start = queueSize - capacity;
                        queueKeys = queueKeys.subList(start, queueSize);
                        DebugLog.logDebugPair("musicQueue_jamy", "pos in tail subList: " + start + " " + queueSize);
                    } else {//位于队列中间
                        int end = playModeOfPos + capacity;
                        if (end < queueSize) {
                            queueKeys = queueKeys.subList(playModeOfPos, end);
                            DebugLog.logDebugPair("musicQueue_jamy", "pos in center subList: " + playModeOfPos + " " + end);
                        } else {// 超出队尾，起点向前移
                            // Example with 40 keys and capacity 15 at position 30: the end 45
                            // passes the size. The start moves back by 15 minus the 10 keys from
                            // the position to the end, that is by 5, to 25, and keys 25 to 39 are
                            // kept.
                            int start = playModeOfPos - (capacity - (queueSize - playModeOfPos));
                            queueKeys = queueKeys.subList(start, queueSize);
                            DebugLog.logDebugPair("musicQueue_jamy", "pos in countdown subList: " + start + " " + queueSize);
                        }
                    }
                }
            }
            DebugLog.logDebugPair("musicQueue_jamy", "queueKey size after: " + queueKeys.size());
            if (CollectionUtils.isEmpty(queueKeys)) {
                PlayTraceReporter.INSTANCE.reportQueueException(true, "getRecent4", "return empty queueKeyNull:" + queueKeyStr);
                return resultQueue;
            }
            if (DebugLog.debugEnabled) {
                PriribexUtilsCommon.startTiming("RecentListManager_musicQueue_getRecentPlayQueueFromKV");
            }
            // Each returned string is one song's JSON, turned into a wrapper below.
            List<String> queueList = MusicQueueDao.INSTANCE.queryQueueByKeys(queueKeys);
            if (CollectionUtils.isEmpty(queueList)) {
                PlayTraceReporter.INSTANCE.reportQueueException(true, "getRecent5", "return empty queueListNull");
                return resultQueue;
            }
            for (String s : queueList) {
                // File-mode wrappers lose their local-file, duration and cloud-version state;
                // every wrapper drops its user-selected quality and tracker info.
                KGTalleRel w = new KGTalleRel(new JSONObject(s));
                if (w.isKgFileMode()) {
                    w.setFileLocalFlag(false);
                    w.setFileDuration(0);
                    w.setCloudVersion(0);
                }

                if (WelbeRexComUtils.isWelbeRexWrapper(w)) {
                    w.setSource("\u8ddf\u542c-\u666e\u901a\u6a21\u5f0f-\u5386\u53f2\u64ad\u653e\u961f\u5217");
                }

                w.cancelUserSelQuality();

                KGMusic music = w.getMusic();
                if (music != null) {
                    ExtraInfo extra = music.getExtraInfo();
                    if (extra != null && extra.trackerInfo != null) {
                        extra.clearTrackerInfo();
                        music.applyExtraInfo(extra);
                    }
                }
                resultQueue.add(w);
            }

            SongFeeFilter.filterUnlessPlaybackMode(resultQueue);

        } catch (Exception e) {
            DebugLog.reportException(e);
            PlayTraceReporter.INSTANCE.reportQueueException(true, "getRecent6", e.getLocalizedMessage());
        }
        if (DebugLog.debugEnabled) {
            PriribexUtilsCommon.stopTiming("RecentListManager_musicQueue_getRecentPlayQueueFromKV");
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("RecentListManager_musicQueue", "getRecentPlayQueueFromKV size: " + resultQueue.size());
        }
        return resultQueue;
    }

    /**
     * On the first call, loads the index from RecentQueueUtil and removes entries whose JSON is
     * gone from the cache, after reporting them through checkQueueLost. Returns the live list, so
     * callers see later inserts until removeHistoryPageByKey replaces it.
     */
    public List<HistoryPageEntity> getHistoryPageList() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459973818242095L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (historyPageList == null) {
            List<HistoryPageEntity> list = RecentQueueUtil.getHistoryPageList();
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("musicQueue", "getHistoryPageList1=" + list.size());
            }
            for (Iterator<HistoryPageEntity> iterator = list.iterator(); iterator.hasNext(); ) {
                HistoryPageEntity entity = iterator.next();
                if (entity != null && !hasQueueJsonInCache(entity.cacheKey)) {
                    checkQueueLost(entity, null, false);
                    iterator.remove();
                }
            }
            historyPageList = list;
        }
        return historyPageList;
    }

    /**
     * Reports a lost page at most once per entity. The size sent is -1 for a cache miss, -2 for a
     * hit with null songs and 0 for a hit with no songs; a hit with at least one song is not
     * reported. Example: original size 20 and a miss send 20 and -1.
     */
    private void checkQueueLost(HistoryPageEntity historyPageEntity, PlayQueue2 queuePageEntity, boolean cacheHit2) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy3Arg(historyPageEntity, queuePageEntity, cacheHit2, this, 460089782361130L).isSupported) {
            return;
        }
        if (historyPageEntity == null || historyPageEntity.isCheckedLost) {
            return;
        }
        historyPageEntity.isCheckedLost = true;//只检测一次
        int oriQueueSize = historyPageEntity.queueSize;
        int currentQueueSize;
        if (cacheHit2 && queuePageEntity != null) {
            if (queuePageEntity.songs != null) {
                currentQueueSize = queuePageEntity.songs.size();
            } else {
                currentQueueSize = -2;
            }
        } else {
            currentQueueSize = -1;//没命中
        }
        if (currentQueueSize <= 0) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("QueuePanelApmUtil", "queuelost  ori " + oriQueueSize + " current " + currentQueueSize + " key " + historyPageEntity.cacheKey);
            }
            FunctionTraceTask log = new ExtraParamsTask(AppState.getContext(), Function2Part1.QUEUE_LOST);
            log.setSvar1(String.valueOf(oriQueueSize)).setSvar2(String.valueOf(currentQueueSize));
            EasyTraceReporter.reportDefault(log);
        }
    }

    /**
     * Refreshes channel from the playback service; the next record built copies it.
     */
    public void refreshCurrentChannel() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 459909393732136L).isSupported) {
            return;
        }
        channel = PlaybackServiceUtil.getCurrentChannel();
    }

    /**
     * Returns the record waiting for commit, or null after commit or resetAll.
     */
    public RecordEntity getPendingRecord() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459926573601324L);
            if (result.isSupported) {
                return (RecordEntity) result.result;
            }
        }
        return pendingRecord;
    }

    /**
     * Builds a record and saves only the current queue card from it. No history page is committed
     * and pendingRecord is left as it was, but like initRecordEntity it consumes the manager's
     * pending fields.
     */
    public void recordPlay(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int playFrom, KGTalleRel[] wrappers, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int queueType, KGTalleRel[] originWrappers, boolean isPririBex, ListenTraceModel listenTraceModel, QueueInfo queueInfo) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy7Arg(playFrom, wrappers, queueType, originWrappers, isPririBex, listenTraceModel, queueInfo, this, 459930868568621L).isSupported) {
            return;
        }
        RecordEntity recordEntity = new RecordEntity(playFrom, wrappers, queueType, originWrappers, isPririBex, listenTraceModel, queueInfo);
        recordEntity.fillRecordFields();
        saveCurQueueCardInfo(recordEntity);
    }

    /**
     * Saves the current queue card for a record; play modes 1 and 3 save nothing. Mode 2 with
     * captured queue info saves that info marked as from the history queue. Otherwise the info is
     * built from the first origin wrapper: queueType 1 gives channel info with link source forced
     * to 1023, and other types give default-mode info carrying the record's listen-trace RenroVo.
     */
    public void saveCurQueueCardInfo(RecordEntity recordEntity) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(recordEntity, this, 460059717589547L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("musicQueue", "saveCurQueueCardInfo start...");
        }
        int playFromMode = recordEntity.playFromMode;
        if (playFromMode != 1 && playFromMode != 3) {
            KGTalleRel[] originWrappers = recordEntity.wrappers1;
            int queueType = recordEntity.queueType;
            QueueInfoEntity finalQueueInfo = recordEntity.queueInfo;
            if (playFromMode == 2 && finalQueueInfo != null) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("RecentListManager_musicQueue", "saveQueueInfo from history QueueInfoEntity");
                }
                finalQueueInfo.setFromHistoryQueue(true);
                saveQueueInfo(finalQueueInfo, recordEntity);
                return;
            }
            if (originWrappers != null && originWrappers.length >= 1) {
                KGTalleRel originKgdWrapper2 = originWrappers[0];
                if (originKgdWrapper2 != null) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("RecentListManager_musicQueue", "saveQueueInfo fromKgTalleRel");
                    }
                    QueueInfoEntity queueInfo;
                    if (queueType == 1) {//电台
                        Channel curChannel = PlaybackServiceUtil.getCurrentChannel();
                        originKgdWrapper2.setLinkSourceValue(1023);
                        queueInfo = factory.createChannelQueueInfo(originKgdWrapper2, curChannel, null);
                    } else {
                        queueInfo = factory.createQueueInfoForMode(originKgdWrapper2, QueueInfoFactory.defaultMode);
                        if (recordEntity.listenTraceSpecial != null) {
                            queueInfo.renroVoEntity = recordEntity.listenTraceSpecial;
                        }
                    }
                    saveQueueInfo(queueInfo, recordEntity);
                }
            }
        }
    }

    /**
     * Static accessors used by RecordEntity.fillRecordFields. getLastWrappers feeds a record's
     * fillWrappers, and getLastPlayList feeds its lastWrappers.
     */
    private static KGTalleRel[] getLastWrappers(RecentQueueListManager manager) {
        return manager.lastWrappers;
    }

    private static QueueInfoEntity getCurrentQueueInfo(RecentQueueListManager manager) {
        return manager.currentQueueInfo;
    }

    private static Channel getChannel(RecentQueueListManager manager) {
        return manager.channel;
    }

    private static int getPlayFrom(RecentQueueListManager manager) {
        return manager.playFrom;
    }

    private static KGTalleRel[] getLastPlayList(RecentQueueListManager manager) {
        return manager.lastPlayList;
    }

    /**
     * Same as initRecordEntity with no caller QueueInfo.
     */
    public void recordPlayDefault(int playFrom, KGTalleRel[] wrappers, int queueType, KGTalleRel[] originWrappers, boolean isPririBex, ListenTraceModel listenTraceModel) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy6Arg(playFrom, wrappers, queueType, originWrappers, isPririBex, listenTraceModel, this, 459917983666730L).isSupported) {
            return;
        }
        initRecordEntity(playFrom, wrappers, queueType, originWrappers, isPririBex, listenTraceModel, null);
    }

    /**
     * Builds and fills the record that the next commit saves, replacing any record not yet
     * committed.
     */
    public void initRecordEntity(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int playFrom, KGTalleRel[] wrappers, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int queueType, KGTalleRel[] originWrappers, boolean isPririBex, ListenTraceModel listenTraceModel, QueueInfo queueInfo) {
        if (SwordSwitches.switches5 != null
                && SwordProxy.proxy7Arg(playFrom, wrappers, queueType, originWrappers, isPririBex, listenTraceModel, queueInfo, this, 459922278634027L).isSupported) {
            return;
        }
        pendingRecord = new RecordEntity(playFrom, wrappers, queueType, originWrappers, isPririBex, listenTraceModel, queueInfo);
        pendingRecord.fillRecordFields();
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("RecentListManager_musicQueue", "record  init mRecordEntity...");
        }
    }

    /**
     * Applies the same rules as isSameWrapperArray after copying both lists into arrays.
     */
    private static boolean isSameWrapperList(ArrayList<KGTalleRel> oldKgdWrappers, ArrayList<KGTalleRel> newKgdWrappers) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(oldKgdWrappers, newKgdWrappers, null, 459948048438313L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (oldKgdWrappers == null || oldKgdWrappers.size() < 1 || newKgdWrappers == null || newKgdWrappers.size() < 1) {
            return false;
        }
        if (oldKgdWrappers.size() != newKgdWrappers.size()) {
            return false;
        }
        KGTalleRel[] oldList = new KGTalleRel[oldKgdWrappers.size()];
        oldKgdWrappers.toArray(oldList);
        KGTalleRel[] newList = new KGTalleRel[newKgdWrappers.size()];
        newKgdWrappers.toArray(newList);
        return isSameWrapperArray(oldList, newList);
    }

    /**
     * Decides whether two pages are the same queue. It checks in order: link source, song count
     * when both lists exist, info presence, RenroVo identity, the first song's recommendation
     * entity for 1029, and title and first mix id for 1030 and 1015. Then come the FM queue id,
     * the AI rank id and info equality. Equal infos match outright unless checkSongs is set or the
     * link source is 1031 or 1041, which also compare song hashes.
     */
    public static boolean isSameQueuePage(PlayQueue2 oldQueue, PlayQueue2 newQueue, boolean checkSongs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(oldQueue, newQueue, checkSongs, null, 460003883013678L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (oldQueue == null || newQueue == null) {
            return false;
        }
        int oldIndex = oldQueue.index;
        int newIndex = newQueue.index;
        // A link source of 0 on either side never matches.
        if (oldIndex == 0 || newIndex == 0) {
            return false;
        }
        if (oldIndex != newIndex) {
            return false;
        }
        if (oldQueue.songs != null && newQueue.songs != null && oldQueue.songs.size() != newQueue.songs.size()) {
            return false;
        }
        QueueInfoEntity oldInfo = oldQueue.queueInfo;
        QueueInfoEntity newInfo = newQueue.queueInfo;
        if (oldInfo == null || newInfo == null) {
            return false;
        }
        // When either side is a RenroVo queue, the result depends only on the two RenroVo
        // entities.
        if (oldInfo.isRenroVo() || newInfo.isRenroVo()) {
            return isSameRenroVo(oldInfo.renroVoEntity, newInfo.renroVoEntity);
        }
        if (oldIndex == 1029 && newIndex == 1029) {
            SongRecEntity oldRec = null;
            SongRecEntity newRec = null;
            if (oldQueue.songs != null && oldQueue.songs.size() > 0) {
                ExtraInfo info = oldQueue.songs.get(0).getExtraInfo();
                if (info != null) {
                    oldRec = info.songRecEntity;
                }
            }
            if (newQueue.songs != null && newQueue.songs.size() > 0) {
                ExtraInfo info = newQueue.songs.get(0).getExtraInfo();
                if (info != null) {
                    newRec = info.songRecEntity;
                }
            }
            // The pages are equal only when the new page has a recommendation entity and it equals
            // the old one; two missing entities count as different.
            if (newRec != null) {
                return newRec.equals(oldRec);
            }
            return false;
        }
        if (oldIndex == 1030 || oldIndex == 1015) {
            if (!TextUtils.equals(oldInfo.title, newInfo.title)) {
                return false;
            }
            if (oldInfo.firstMixId != newInfo.firstMixId) {
                return false;
            }
        }
        if (oldInfo instanceof FmQueueInfo && newInfo instanceof FmQueueInfo
                && ((FmQueueInfo) oldInfo).queueId != ((FmQueueInfo) newInfo).queueId) {
            return false;
        }
        if (oldInfo instanceof AiRankQueueInfo && newInfo instanceof AiRankQueueInfo
                && ((AiRankQueueInfo) oldInfo).rankId != ((AiRankQueueInfo) newInfo).rankId) {
            return false;
        }
        if (oldQueue.queueInfo.equals(newQueue.queueInfo)) {
            if (!checkSongs && oldQueue.index != 1031 && oldQueue.index != 1041) {
                return true;
            }
            // In commit the new page has no songs, so for 1031 and 1041 this returns false and the
            // record is saved.
            return isSameWrapperList(oldQueue.songs, newQueue.songs);
        }
        return false;
    }

    /**
     * Saves the newest history page's info as the current card. When
     * RecentQueueManager.isSameQueue then matches it against the stored current info, the page is
     * removed from cache and memory. Does nothing when the list is empty or the first page has no
     * loaded info.
     */
    public static void restoreFirstQueue() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 459969523274798L).isSupported) {
            return;
        }
        List<HistoryPageEntity> queue = getInstance().getHistoryPageList();
        if (queue != null && queue.size() > 0) {
            HistoryPageEntity queueInfo = queue.get(0);
            if (queueInfo != null && queueInfo.queuePageEntity != null && queueInfo.queuePageEntity.queueInfo != null) {
                RecentQueueUtil.saveCurQueueCardInfo(queueInfo.queuePageEntity.queueInfo);
                if (RecentQueueManager.isSameQueue(RecentQueueUtil.getCurQueueInfo(), queueInfo.queuePageEntity.queueInfo)) {
                    getInstance().removeQueueList(queueInfo.cacheKey, false);
                }
            }
        }
    }

    /**
     * Completes the info for a page being saved. For playFrom 1, an FM info receives the record's
     * songList as history wrappers. When the info is missing or failed to parse, it is rebuilt
     * from the first kept song: a plain info, or for playFrom 1 a channel info with link source
     * 1023. Returns null when there is neither an info nor a song.
     */
    private QueueInfoEntity mergeQueueInfo(QueueInfoEntity qi, RecordEntity recordEntity, List<KGTalleRel> filterWrappers) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(qi, recordEntity, filterWrappers, this, 460068307524141L);
            if (result.isSupported) {
                return (QueueInfoEntity) result.result;
            }
        }
        QueueInfoEntity finalQueueInfo = qi;
        if (finalQueueInfo != null && recordEntity.playFrom == 1 && finalQueueInfo instanceof FmQueueInfo) {
            ((FmQueueInfo) finalQueueInfo).historyWrappers = recordEntity.songList;
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("RecentListManager_musicQueue", "getQueueInfo fromCurQueueInfo");
        }
        if ((finalQueueInfo == null || finalQueueInfo.parseFailed) && filterWrappers != null && filterWrappers.size() >= 1) {
            KGTalleRel originKgdWrapper2 = filterWrappers.get(0);
            if (originKgdWrapper2 != null) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("RecentListManager_musicQueue", "getQueueInfo fromTalleRelList");
                }
                if (recordEntity.playFrom != 1) {
                    finalQueueInfo = factory.createQueueInfo(originKgdWrapper2);
                } else {//电台
                    Channel curChannel;
                    // A queueType 1 record uses the channel captured on the manager; other channel
                    // records use the service's current channel.
                    if (recordEntity.queueType != 1) {
                        curChannel = PlaybackServiceUtil.getCurrentChannel();
                    } else {
                        curChannel = recordEntity.channel;
                    }
                    originKgdWrapper2.setLinkSourceValue(1023);
                    finalQueueInfo = factory.createChannelQueueInfo(originKgdWrapper2, curChannel, recordEntity.songList);
                }
            }
        }
        // Whenever there is an info, its RenroVo is replaced by the record's value, null included,
        // and the novel album info and playPosFlag are copied likewise.
        if (finalQueueInfo != null) {
            finalQueueInfo.renroVoEntity = recordEntity.renroVo;
        }
        if (finalQueueInfo != null) {
            finalQueueInfo.novelAlbumInfo = recordEntity.novelAlbumInfo;
            finalQueueInfo.evbeVikPlayMode = recordEntity.playPosFlag;
        }
        return finalQueueInfo;
    }

    /**
     * Stores the flag; in this class only the debug log reads it back.
     */
    public void setEnablePlaySong(boolean enable) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(enable, this, 459866444058158L).isSupported) {
            return;
        }
        enablePlaySong = enable;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("zhpu_tabview", "set enablePlaySong " + enable + "\n" + DebugLog.currentStackTrace());
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair("RecentListManager_musicQueue", "setEnablePlaySong:" + enablePlaySong);
            }
        }
    }

    public boolean isIgnoreNextRecord() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459840674254376L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ignoreNextRecord;
    }

    /**
     * Clears the one-shot ignore flag; fillRecordFields and commit both call it.
     */
    public void cancelIgnoringNextRecord() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 459900803797038L).isSupported) {
            return;
        }
        ignoreNextRecord = false;
    }

    /**
     * Fills the info from the record and saves it as the current card, then passes the previous
     * and new cards to RecentQueueManager.saveQueueRecords. The previous card is read before the
     * save, so saveQueueRecords sees what was current before this play. Needs a non-empty
     * wrappers1; a null info or record returns at once.
     */
    private void saveQueueInfo(QueueInfoEntity queueInfoEntity, RecordEntity recordEntity) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(queueInfoEntity, recordEntity, this, 460064012556844L).isSupported) {
            return;
        }
        if (queueInfoEntity == null || recordEntity == null) {
            return;
        }
        QueueInfoEntity curinfo = RecentQueueUtil.getCurQueueInfo();
        if (recordEntity.novelAlbumInfo != null) {
            queueInfoEntity.novelAlbumInfo = recordEntity.novelAlbumInfo;
        }

        if (recordEntity.queueInfoExtra != null) {
            queueInfoEntity.queueInfo = recordEntity.queueInfoExtra;
        }
        if (queueInfoEntity.playTime <= 0) {
            queueInfoEntity.playTime = System.currentTimeMillis();
        }
        queueInfoEntity.evbeVikPlayMode = recordEntity.playPosFlag;

        queueInfoEntity.playTime = Calendar.getInstance().getTimeInMillis();
        queueInfoEntity.firstMixId = recordEntity.wrappers1[0].getMixId();

        if (TextUtils.isEmpty(queueInfoEntity.imgUrl)) {
            queueInfoEntity.imgUrl = recordEntity.wrappers1[0].getImgUrl();
        }
        KGTalleRel wrapper = recordEntity.wrappers1[0];
        queueInfoEntity.playFromLaterListenCover = wrapper.isDeprecated;
        queueInfoEntity.source = wrapper.getSource();
        queueInfoEntity.originQueueSize = recordEntity.wrappers1.length;

        // An existing uniqueId is kept; only an empty one gets a random UUID.
        if (TextUtils.isEmpty(queueInfoEntity.uniqueId)) {
            queueInfoEntity.uniqueId = UUID.randomUUID().toString();
        }
        // The mix list key covers all origin wrappers, while the other fields set here come from
        // the first one.
        queueInfoEntity.mixListId = MixIdKeyBuilder.buildMixIdKey(recordEntity.wrappers1);

        RecentQueueUtil.saveCurQueueCardInfo(queueInfoEntity);
        // The card is saved in every case. A single-song queue with link source 0, or a 1023 info
        // with a blank title, is not passed to saveQueueRecords.
        if (recordEntity.wrappers1.length == 1 && recordEntity.wrappers1[0].getLinkSource() == 0) {
            return;
        }
        if (queueInfoEntity.musicLinkSource == 1023 && StringUtils2.isBlankString(queueInfoEntity.title)) {
            if (DebugLog.debugEnabled) {
                PlayerLogger.logDebug("RecentListManager_musicQueue", "无标题电台不能存历史队列");
            }
            return;
        }
        RecentQueueManager.saveQueueRecords(curinfo, queueInfoEntity, recordEntity);
    }

    /**
     * Copy-on-write: filters a copy and swaps it in, so code iterating the previous list reference
     * is not disturbed. Removes every entry with the key; a null list stays null.
     */
    public void removeHistoryPageByKey(String cacheKey) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(cacheKey, this, 459978113209896L).isSupported) {
            return;
        }
        if (historyPageList == null) {
            return;
        }
        ArrayList<HistoryPageEntity> tempList = new ArrayList<>(historyPageList);
        for (Iterator<HistoryPageEntity> iterator = tempList.iterator(); iterator.hasNext(); ) {
            HistoryPageEntity entity = iterator.next();
            if (entity != null && TextUtils.equals(entity.cacheKey, cacheKey)) {
                iterator.remove();
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("RecentListManager_musicQueue", "removeHistoryPageByKey cacheKey: " + cacheKey);
                }
            }
        }
        historyPageList = tempList;
    }

    /**
     * Deletes the page's JSON from the cache first, then its entry from the in-memory list.
     */
    public void removeQueueList(String cacheKey, boolean deleteFlag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(cacheKey, deleteFlag, this, 459905098764335L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("RecentListManager_musicQueue", "removeQueueList cacheKey: " + cacheKey);
        }
        removeQueueJsonFromCache(cacheKey);
        removeHistoryPageByKey(cacheKey);
    }

    /**
     * Commits against the queue info currently stored in RecentQueueUtil.
     */
    public void commit() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 459939458503215L).isSupported) {
            return;
        }
        commitWithQueueInfo(null);
    }

    /**
     * Saves the pending record to history when it differs from the current queue; nothing happens
     * without a pending record. The record goes to an Rx io thread and pendingRecord is cleared at
     * once, so a record made after this call is unaffected. The map step returns a saved page, or
     * null to skip. The main-thread subscriber then resets commit state, posts a refresh, runs
     * synSaveQueueListV2 and updates media session actions.
     */
    public void commitWithQueueInfo(final QueueInfoEntity queueInfoEntity) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(queueInfoEntity, this, 459943753471016L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebug("start commit...");
        }
        if (pendingRecord == null) {
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        Observable.just(pendingRecord).subscribeOn(Schedulers.io()).map(new Func1<RecordEntity, PlayQueue2>() {
            @Override
            public PlayQueue2 call(RecordEntity record) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(record, this, 460098372295724L);
                    if (result.isSupported) {
                        return (PlayQueue2) result.result;
                    }
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("RecentListManager_musicQueue", "commit start and wait...");
                }
                // Records flagged isPririBex are never saved as history, and their card is not
                // saved either.
                if (record.isPririBex) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("RecentListManager_musicQueue", "\u9177\u7fa4\u7684\u4e0d\u4fdd\u7559 commit isPririBex");
                    }
                    return null;
                }
                // The position and mix ids are read now, at commit, not when the record was made.
                record.originPlayPos = PlaybackServiceUtil.getQueuePosition();
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("RecentListManager_musicQueue", "commit getOriginPlayPos: " + record.originPlayPos);
                }
                record.mixIdBase = PlaybackServiceUtil.getCurrentMixId();
                record.mixIdText = PlaybackServiceUtil.getCurPlayMixIdText();
                // An ignored record is dropped unless it is a local play, a RenroVo play, or a
                // playFrom 1 play whose queueType is not 1. In those cases the flag is cleared and
                // saving goes on; for example, playFrom 1 with queueType 0 continues.
                if (record.ignoreThisRecord) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("RecentListManager_musicQueue", "commit ignoreThisRecord");
                    }
                    if ((record.playFrom != 1 || record.queueType == 1) && !record.isFromPlayLog && record.renroVo == null) {
                        RecentQueueListManager.this.cancelIgnoringNextRecord();
                        if (DebugLog.debugEnabled) {
                            PlayerLogger.logInfo("RecentListManager_musicQueue",
                                    "cancelIgnoringNextRecord \u4e0d\u7528\u5b58\u5386\u53f2\u961f\u5217");
                        }
                        return null;
                    }
                    RecentQueueListManager.this.cancelIgnoringNextRecord();
                }
                KGTalleRel[] recordLastWrappers = record.lastWrappers;
                // A queueType 1 record with no wrappers of its own falls back to the manager's
                // lastPlayList, captured at record time.
                if (recordLastWrappers != null && record.queueType == 1) {
                    if (record.wrappers == null || record.wrappers.length < 1) {
                        record.wrappers = recordLastWrappers;
                    }
                }
                // An explicit info from the caller wins over the stored current card.
                QueueInfoEntity curQueueInfo = queueInfoEntity;
                if (curQueueInfo == null) {
                    curQueueInfo = RecentQueueUtil.getCurQueueInfo();
                }
                // The comparison needs both a current card and origin wrappers; without them the
                // record goes straight to saving.
                if (curQueueInfo != null && record.wrappers1 != null && record.wrappers1.length > 0) {
                    // oldQueue and newQueue carry only an info and a link source, with no songs,
                    // so isSameQueuePage skips its song-count test.
                    PlayQueue2 oldQueue = new PlayQueue2();
                    oldQueue.queueInfo = curQueueInfo;
                    oldQueue.index = curQueueInfo.musicLinkSource;
                    QueueInfoEntity newQueueInfo;
                    // Built from the first origin wrapper; queueType 1 forces link source 1023
                    // onto that wrapper before the channel info is made.
                    if (record.queueType == 1) {
                        Channel curChannel = PlaybackServiceUtil.getCurrentChannel();
                        record.wrappers1[0].setLinkSourceValue(1023);
                        newQueueInfo = factory.createChannelQueueInfo(record.wrappers1[0], curChannel, null);
                    } else {
                        newQueueInfo = factory.createQueueInfoForMode(record.wrappers1[0], QueueInfoFactory.defaultMode);
                    }
                    if (record.listenTraceSpecial != null) {
                        newQueueInfo.renroVoEntity = record.listenTraceSpecial;
                    }
                    if (record.novelAlbumInfo != null) {
                        newQueueInfo.novelAlbumInfo = record.novelAlbumInfo;
                    }
                    if (record.queueInfoExtra != null) {
                        newQueueInfo.queueInfo = record.queueInfoExtra;
                    }
                    if (newQueueInfo != null) {
                        newQueueInfo.firstMixId = record.wrappers1[0].getMixId();
                    }
                    PlayQueue2 newQueue = new PlayQueue2();
                    newQueue.queueInfo = newQueueInfo;
                    int linkSource = newQueue.index = newQueueInfo.musicLinkSource;
                    int queueType = record.queueType;
                    // A queueType 7 play from playFrom 7 with a single wrapper only updates the
                    // card.
                    if (queueType == 7 && record.playFrom == queueType && record.wrappers.length == 1) {
                        if (DebugLog.debugEnabled) {
                            PlayerLogger.logDebug("RecentListManager_musicQueue",
                                    "commit SCORE_MODE \u66f2\u8c31\u4e0d\u7528\u5b58\u5386\u53f2\u961f\u5217");
                        }
                        RecentQueueListManager.this.saveCurQueueCardInfo(record);
                        return null;
                    }
                    // A 1023 queue with a blank title only updates the card.
                    if (linkSource == 1023 && StringUtils2.isBlankString(newQueueInfo.title)) {
                        if (DebugLog.debugEnabled) {
                            PlayerLogger.logDebug("RecentListManager_musicQueue",
                                    "commit \u65e0\u6807\u9898\u7535\u53f0\u4e0d\u80fd\u5b58\u5386\u53f2\u961f\u5217");
                        }
                        RecentQueueListManager.this.saveCurQueueCardInfo(record);
                        return null;
                    }
                    if (DebugLog.debugEnabled) {
                        PriribexUtilsCommon.startTiming("RecentListManager_musicQueue_commit_isSameQueuePage");
                    }
                    // checkSongs is false, so matching infos settle the result except for link
                    // sources 1031 and 1041.
                    boolean isSame = isSameQueuePage(oldQueue, newQueue, false);
                    if (DebugLog.debugEnabled) {
                        PriribexUtilsCommon.stopTiming("RecentListManager_musicQueue_commit_isSameQueuePage");
                    }
                    if (isSame) {
                        if (DebugLog.debugEnabled) {
                            PlayerLogger.logPlayerEvent("RecentListManager_musicQueue",
                                    "commit isSameQueuePage \u4e0d\u7528\u5b58\u5386\u53f2\u961f\u5217:" + curQueueInfo.title);
                        }
                        RecentQueueListManager.this.saveCurQueueCardInfo(record);
                        return null;
                    }
                    // Outside RenroVo and special play modes, when the played wrappers equal the
                    // origin wrappers by hash, only the card is updated.
                    if (record.renroVo == null && !PlaybackServiceUtil.isSpecialPlayMode()
                            && isSameWrapperArray(record.wrappers, record.wrappers1)) {
                        if (DebugLog.debugEnabled) {
                            if (record.queueInfo != null) {
                                PlayerLogger.logPlayerEvent("RecentListManager_musicQueue",
                                        "commit isSameQueueList \u4e0d\u7528\u5b58\u5386\u53f2\u961f\u5217\uff1a"
                                        + record.queueInfo.title);
                            } else {
                                PlayerLogger.logPlayerEvent("RecentListManager_musicQueue",
                                        "commit isSameQueueList \u4e0d\u7528\u5b58\u5386\u53f2\u961f\u5217");
                            }
                        }
                        RecentQueueListManager.this.saveCurQueueCardInfo(record);
                        return null;
                    }
                }
                // Otherwise the page is built against the current card and inserted, and the card
                // is updated after the insert.
                PlayQueue2 savedQueue = synSaveQueueListV1(record.toQueuePageEntity(curQueueInfo));
                RecentQueueListManager.this.saveCurQueueCardInfo(record);
                return savedQueue;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<PlayQueue2>() {
            @Override
            public void call(PlayQueue2 queue) {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(queue, this, 459750479939627L).isSupported) {
                    return;
                }
                // Runs for every outcome of the map step, including null; synSaveQueueListV2 then
                // only re-enables play.
                RecentQueueListManager.this.resetCommitState();
                publishRefreshQueueData(true);
                synSaveQueueListV2(queue, currentTimeMillis);
                if (DebugLog.debugEnabled) {
                    DebugLog.logErrorPair("RecentListManager_musicQueue", "commit saveQueue success!!!");
                }
                MediaSessionHelper2.updateCustomActions(AppState.getContext());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // On any error the manager is fully reset, the current card is cleared and
                // QueuePosition 10 is posted.
                DataCollectConfig.getInstance().log(true, "commit Exception:" + e.getLocalizedMessage());
                if (DebugLog.debugEnabled) {
                    DebugLog.logException("RecentListManager_musicQueue", e);
                }
                RecentQueueListManager.this.setEnablePlaySong(true);
                RecentQueueListManager.this.resetAll();
                RecentQueueUtil.clearCurQueueInfo();
                EventBus.getDefault().post(new QueuePosition(10));
            }
        });
        // Observable.just already holds the record, so clearing the field does not affect the
        // scheduled work.
        pendingRecord = null;
    }

    /**
     * Lists saved pages newest first, leaving out pages with neither stored JSON nor in-memory
     * data. Light mode returns placeholders carrying only key, size, hash and loaded flag. Full
     * mode returns the in-memory page, or parses the stored JSON and stamps the index's key, size
     * and hash on it. Pages whose JSON is gone are reported through checkQueueLost.
     */
    public QueuePageList synGetQueueList(boolean light) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(light, this, 460033947785261L);
            if (result.isSupported) {
                return (QueuePageList) result.result;
            }
        }
        QueuePageList pageList = new QueuePageList();
        pageList.queuePageList = new ArrayList<>();
        // Ensures historyPageList is loaded; the loop below reads the field directly.
        getHistoryPageList();
        for (int i = 0; i < historyPageList.size(); i++) {
            String cacheKey = historyPageList.get(i).cacheKey;
            int queueSize = historyPageList.get(i).queueSize;
            String queueHash = historyPageList.get(i).queueHash;
            boolean isFromOptQueue = historyPageList.get(i).isFromOptQueue;
            boolean hasCache = hasQueueJsonInCache(cacheKey);
            if (SystemUtils.isGrayChannel() && !hasCache) {
                PlayTraceReporter.INSTANCE.reportQueueException(false, "synGetQueueList", " cache lost: " + cacheKey);
            }
            boolean hasMemoryCache = historyPageList.get(i).queuePageEntity != null;
            if (DebugLog.debugEnabled && !hasCache) {
                DebugLog.logErrorPair("RecentListManager_musicQueue", "hasMemoryCache: " + hasMemoryCache);
            }
            PlayQueue2 queue = null;
            if (hasCache || hasMemoryCache) {
                if (!light) {
                    // An in-memory page is returned as is, without a cache read or a load-time
                    // report.
                    if (hasMemoryCache) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logErrorPair("RecentListManager_musicQueue",
                                    "synGetQueueList \u4f18\u5148\u83b7\u53d6\u7f13\u5b58\u7684\u7b2c\u4e00\u9875\u6570\u636e:"
                                    + cacheKey);
                        }
                        queue = historyPageList.get(i).queuePageEntity;
                    } else {
                        long startTime = System.currentTimeMillis();
                        String queueJson = getQueueJsonFromCache(cacheKey);
                        if (!TextUtils.isEmpty(queueJson)) {
                            if (DebugLog.debugEnabled) {
                                DebugLog.logErrorPair("RecentListManager_musicQueue",
                                        "synGetQueueList cacheKey:" + cacheKey + ",queueJson: " + queueJson);
                            }
                            queue = parseQueueJson(queueJson);
                            // Values from the index replace the ones parseQueueJson computed from
                            // the loaded songs.
                            if (queue != null && queue.queueInfo != null) {
                                queue.queueInfo.queuePageCacheKey = cacheKey;
                                queue.queueInfo.displayOrder = queueSize;
                                queue.queueInfo.tag = queueHash;
                            }
                        }
                        if (queue != null && queue.songs != null) {
                            QueueStatReporter.reportLoadTime(startTime, queue.songs.size(), 2, true);
                        } else {
                            QueueStatReporter.reportLoadTime(startTime, 0, 2, false);
                        }
                        // A parse that yields no page is reported with -1 even though the cache
                        // entry exists.
                        checkQueueLost(historyPageList.get(i), queue, hasCache);
                    }
                } else {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("RecentListManager_musicQueue", "synGetQueueList  light cacheKey: " + cacheKey);
                    }
                    // The placeholder carries no songs; callers that need songs use full mode.
                    queue = new PlayQueue2();
                    queue.setLoaded(isFromOptQueue);
                    QueueInfoEntity info = new QueueInfoEntity();
                    queue.queueInfo = info;
                    info.queuePageCacheKey = cacheKey;
                    info.displayOrder = queueSize;
                    info.tag = queueHash;
                }
                if (queue != null) {
                    pageList.queuePageList.add(queue);
                }
            }
            // A page missing from the cache is reported even when its in-memory copy was returned.
            if (!hasCache) {
                checkQueueLost(historyPageList.get(i), queue, hasCache);
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("RecentListManager_musicQueue", "synGetQueueList  recentQueueEntity.queuePageList: " + pageList.queuePageList.size());
        }
        return pageList;
    }

    /**
     * Drops the pending record and clears playFrom, currentQueueInfo, the ignore flag, channel,
     * lastWrappers and cachedWrappers; lastPlayList keeps its value.
     */
    public void resetAll() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 459913688699433L).isSupported) {
            return;
        }
        pendingRecord = null;
        resetCommitState();
        cancelIgnoringNextRecord();
        channel = null;
        lastWrappers = null;
        cachedWrappers = null;
    }

    /**
     * Clears playFrom and currentQueueInfo; the commit subscriber calls it after every run.
     */
    public void resetCommitState() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 459883623927850L).isSupported) {
            return;
        }
        playFrom = 0;
        currentQueueInfo = null;
    }

    /**
     * Returns the instance created by InstanceHolder unless the proxy supplies one.
     */
    public static RecentQueueListManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 459844969221673L);
            if (result.isSupported) {
                return (RecentQueueListManager) result.result;
            }
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * False when exactly one side is null; otherwise isSameRadio on the first entity decides.
     */
    private static boolean isSameRenroVo(RenroVoEntity queueRenroVoEntity, RenroVoEntity newRenroVoEntity) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(queueRenroVoEntity, newRenroVoEntity, null, 460008177980975L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ((queueRenroVoEntity != null || newRenroVoEntity == null) && (queueRenroVoEntity == null || newRenroVoEntity != null)) ? queueRenroVoEntity.isSameRadio(newRenroVoEntity) : false;
    }

    /**
     * On DebugToolEvent, drops every page's in-memory songs while keeping the index entries, so
     * synGetQueueList reloads them from the cache. It then sets oomCaught, releases the audio
     * session and reports free memory.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DebugToolEvent event) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(event, this, 459849264188970L).isSupported) {
            return;
        }
        if (!CollectionUtils.isEmpty(historyPageList)) {
            for (HistoryPageEntity historyPage : historyPageList) {
                historyPage.queuePageEntity = null;
            }
        } else if (historyPageList != null) {
            historyPageList.clear();
        }
        oomCaught = true;
        PlaybackServiceUtil.releaseAudioSession();
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair("RecentListManager_musicQueue", "!!! KGEventOOMICU  hasCaughtOOM !!!");
        }
        PlayTraceReporter.INSTANCE.reportQueueException(false, "KGEventOOMICU", "OOM:" + SystemUtils.getAvailableMemoryPercent(AppState.getContext()) + "-" + SystemUtils.getAvailableMemoryMb(AppState.getContext()));
    }

    /**
     * Applies a quality change to the songs of pages held in memory. Value 1 restores each song's
     * user-selected quality, value 2 cancels it with reselect true, and other values do nothing.
     * Pages not held in memory are untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final IntHolder position) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(position, this, 459853559156267L).isSupported) {
            return;
        }
        if (historyPageList == null || historyPageList.size() == 0) {
            return;
        }
        for (HistoryPageEntity page : historyPageList) {
            if (page != null) {
                PlayQueue2 data = page.queuePageEntity;
                if (data == null) {
                    continue;
                }
                if (position.value == 1) {
                    fillPlayedWrappers(data.songs);
                } else if (position.value == 2) {
                    updateWrapperState(data.songs, true);
                }
            }
        }
    }

    /**
     * Restores the user-selected quality on each non-null song; empty or null lists are ignored.
     */
    private void fillPlayedWrappers(ArrayList<KGTalleRel> songs) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(songs, this, 459857854123564L).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(songs)) {
            return;
        }
        for (KGTalleRel wrapper : songs) {
            if (wrapper != null) {
                wrapper.restoreUserSelQuality();
            }
        }
    }

    /**
     * Passes reselect to cancelUserSelQualityIf for each non-null song; empty or null lists are
     * ignored.
     */
    private void updateWrapperState(ArrayList<KGTalleRel> songs, boolean reselect) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(songs, reselect, this, 459862149090861L).isSupported) {
            return;
        }
        if (CollectionUtils.isEmpty(songs)) {
            return;
        }
        for (KGTalleRel wrapper : songs) {
            if (wrapper != null) {
                wrapper.cancelUserSelQualityIf(reselect);
            }
        }
    }

    /**
     * Static accessor and setters that fillRecordFields uses to read cachedWrappers and to clear
     * the pending fields.
     */
    private static KGTalleRel[] getCachedWrappers(RecentQueueListManager recentQueueListManager) {
        return recentQueueListManager.cachedWrappers;
    }

    private static void setCurrentQueueInfo(RecentQueueListManager recentQueueListManager, QueueInfoEntity queueInfoEntity) {
        recentQueueListManager.currentQueueInfo = queueInfoEntity;
    }

    private static void setLastWrappers(RecentQueueListManager recentQueueListManager, KGTalleRel[] kGTalleRelArr) {
        recentQueueListManager.lastWrappers = kGTalleRelArr;
    }

    private static void setCachedWrappers(RecentQueueListManager recentQueueListManager, KGTalleRel[] kGTalleRelArr) {
        recentQueueListManager.cachedWrappers = kGTalleRelArr;
    }

    private static void setChannel(RecentQueueListManager recentQueueListManager, Channel channel) {
        recentQueueListManager.channel = channel;
    }

    private static void setPlayFrom(RecentQueueListManager recentQueueListManager, int value) {
        recentQueueListManager.playFrom = value;
    }

    private static void setLastPlayList(RecentQueueListManager recentQueueListManager, KGTalleRel[] kGTalleRelArr) {
        recentQueueListManager.lastPlayList = kGTalleRelArr;
    }
}
