/*
 * Keeps an in-memory mirror of the user's cloud-stored songs and of the pending upload queue, and
 * answers in-app and cross-process questions about whether a song is already in the cloud. Cloud
 * file records from CaltaBexDao are held in cloudFiles and indexed by sid, mix id, audio id, file
 * hash and local-file hash through refreshLookupMaps. Upload records sit in uploadFiles and are
 * re-indexed by rebuildUploadMaps after every change. Per-user caches (can-upload map,
 * cannot-upload sets, download policy) are read from and written to an ACache directory named
 * "music_cloud" under keys suffixed with the user id, driven by login, logout and VIP-purchase
 * broadcasts. Syncing is handed to CloudSyncTask, and registered listeners are notified through
 * static methods that hold the class lock; many membership checks return false while
 * getCloudState() is 0 and reload from the database when the maps are empty.
 */
package com.zaltatro.android.caltabex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.CaltaBexInfo;
import com.zaltatro.android.common.utils.VipJsonHelper;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.android.caltabex.bean.CaltaBexUploadFile;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.caltabex.ICaltaBexManagerService;
import com.zaltatro.framework.service.ipc.iservice.caltabex.entity.CaltaBexQueryParamsEntity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.datacollect.CloudBackupManager;
import app.datacollect.CloudStateTracker;
import app.datacollect.CloudSyncTask;
import app.datacollect.CloudUploadManager;
import app.datacollect.CloudVersionSyncTask;
import app.datacollect.CaltaBexUtils;

import caltabex.CloudDownloadPolicy;
import caltabex.CloudUploadStats;
import caltabex.PlaceHolderKeep;
import caltabex.PlaceholderMarker;

import app.realtime.ConfigManager2;

import app.user.CommonEnvManager;
import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.sampling.SamplerRegistry;
import app.caltabex.dao.CaltaBexDao;
import localmusic.LocalMusicUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Process-wide singleton reached through getInstance; extending the IPC stub lets the overridden
 * query methods serve callers in other processes.
 */
public class CaltaBexManager extends ICaltaBexManagerService.Stub {
    private final SamplerRegistry logger;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * partly constructed manager.
     */
    private                                           static      volatile CaltaBexManager                                         instance;
    /**
     * 存在云盘内的音乐
     */
    private ArrayList<CaltaBexFile>         cloudFiles              = null;
    /**
     * fileBySid and the maps below are rebuilt together from cloudFiles by refreshLookupMaps, and
     * only files with a positive sid are indexed, so a file whose sid is still unresolved is
     * invisible to every lookup.
     */
    private HashMap<Long, CaltaBexFile>     fileBySid               = null;
    private HashMap<String, CaltaBexFile>   fileByHash              = null;
    /**
     * Despite its name this map is keyed by the file's local file hash when one is set, and by its
     * cloud file hash otherwise.
     */
    private HashMap<String, CaltaBexFile>   fileByName              = null;
    private HashMap<Long, CaltaBexFile>     fileByAudioId           = null;
    private HashMap<Long, CaltaBexFile>     fileByMixId             = null;
    /**
     * 需要上传的音乐
     */
    private ArrayList<CaltaBexUploadFile>   uploadFiles             = null;
    /**
     * 无法上传的音乐
     */
    private HashSet<Object>                   cannotUploadSet         = null;
    /**
     * Holds sids as decimal strings and hashes as strings, unlike cannotUploadSet above, which
     * stores sids as boxed Long values; it stays null until loadCannotUploadCaches reads it, and
     * the check methods treat null as "nothing blocked".
     */
    private HashSet<String>                   cannotUploadLocalSet    = null;
    /**
     * 被忽略的文件
     */
    private HashSet<String>                   ignoredSet              = new HashSet<String>();

    /**
     * 上传音乐缓存
     */
    private ConcurrentMap<Long, CaltaBexUploadFile>   uploadBySid             = null;
    /**
     * Within this class these two flags are only cleared, by resetAll.
     */
    private AtomicBoolean initFlag     = new AtomicBoolean(false);
    private AtomicBoolean syncFlag     = new AtomicBoolean(false);
    /**
     * Keyed by buildUploadKey, i.e. the mix id followed by the hash value, so a file with mix id 0
     * is keyed as "0" plus its hash.
     */
    private ConcurrentMap<String, CaltaBexUploadFile> uploadByHash            = null;
    /**
     * Static and re-created by the constructor; reads and notifications lock on the class, and
     * notifyCacheComplete empties the list, so each listener receives at most one onComplete.
     */
    private static ArrayList<SyncCaltaBexListener> syncListeners;
    /**
     * 可上传状态缓存
     */
    private HashMap<Integer, Integer>         canUploadCache          = null;
    /**
     * 云盘设置
     */
    private CloudDownloadPolicy cloudSetting;
    /**
     * 灰度用户
     */
    private static Boolean grayBucketHit;
    /**
     * Captured at construction when logged in and replaced on the login broadcast; it is the
     * suffix of every per-user ACache key.
     */
    private long                                    userId;
    /**
     * Lets fetchUploadFiles reset unfinished uploads in the database only on its first forced load
     * for this instance.
     */
    private boolean                                 firstLoad = true;
    private UserActionReceiver                      receiver;
    /**
     * While false, lookups that find an empty map fall back to a blocking database reload through
     * getCloudFiles(true).
     */
    private boolean                                 cloudAvailable    = false;
    /**
     * Set to true by syncNow after its task has run; other code clears or reads it through the
     * setter and getter.
     */
    private boolean                                 uploadPending     = false;
    private boolean                                 clearFlag         = false;
    /**
     * Starts at -1; getUploadState returns it only when the config mode is 4 and otherwise resets
     * it to -1.
     */
    private int                                     lastUploadState   = -1;
    private MusicUploadSysBroadCast                 sysBroadcast;
    private boolean                                 syncPaused;
    private HashMap<Integer, Integer>      intCache                = new HashMap<>();

    /**
     * 云盘同步监听
     */
    public interface SyncCaltaBexListener {
        /**
         * Called for each registered listener by notifyListenersStart.
         */
        void onStart();

        /**
         * Called by notifyCacheComplete with its argument, after which the listener list is
         * cleared.
         */
        void onComplete(boolean result);

        /**
         * Called for each registered listener by notifyListenersEnd, which does not clear the
         * list.
         */
        void onFinish();
    }


    /**
     * All collections are created before the receivers and the EventBus subscription are
     * registered, so a callback arriving early never finds a null map. When a user is already
     * logged in, the per-user caches start loading asynchronously here; the logger is assigned
     * last.
     */
    private CaltaBexManager() {
        syncListeners = new ArrayList<>();
        cloudFiles = new ArrayList<>();
        fileBySid = new HashMap<>();
        fileByAudioId = new HashMap<>();
        fileByMixId = new HashMap<>();
        fileByHash = new HashMap<>();
        fileByName = new HashMap<>();
        uploadFiles = new ArrayList<>();
        uploadBySid = new ConcurrentHashMap<>();
        uploadByHash = new ConcurrentHashMap<>();
        receiver = new UserActionReceiver(this);
        registerReceivers();
        EventBus.getDefault().register(this);
        if (CommonEnvManager.isLoggedIn()) {
            userId = CommonEnvManager.getUserId();
            // Runs on the io scheduler, so the can-upload cache and download policy are not yet
            // available when the constructor returns.
            loadUserCache(userId);
            loadCannotUploadCaches(userId);
        }
        this.logger  = SamplerRegistry.getInstance("");
    }





    /**
     * Holds the manager weakly so the registered receiver does not by itself keep the manager
     * reachable; it reacts to the logout, VIP-purchase and login actions registered in
     * registerReceivers.
     */
    private static class UserActionReceiver extends BroadcastReceiver {
        private WeakReference<CaltaBexManager> managerRef;

        public UserActionReceiver(CaltaBexManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (this.managerRef.get() != null) {
                DebugLog.logErrorPair("CaltaBexManager", "receive action :" + action);
                // The three saves capture the current user id now, so they write under the account
                // that is logging out even though they run later on a worker thread; the sets are
                // then nulled so the next login reloads them for the new account.
                if ("com.zaltatro.android.user_logout".equals(action)) {
                    CaltaBexManager.getInstance().saveCanUploadCache(CaltaBexManager.getUserId(managerRef.get()));
                    CaltaBexManager.getInstance().saveCannotUploadCache(CaltaBexManager.getUserId(managerRef.get()));
                    CaltaBexManager.getInstance().saveCannotUploadLocalCache(CaltaBexManager.getUserId(managerRef.get()));
                    CaltaBexManager.clearSets(managerRef.get());
                    managerRef.get().setClearFlag(false);
                    EventBus.getDefault().post(new PlaceHolderKeep());
                } else if ("com.zaltatro.android.action.buy_vip_success".equals(action)) {
                    // The PlaceHolderKeep event is posted before the version sync task is queued
                    // on TaskExecutor.
                    EventBus.getDefault().post(new PlaceHolderKeep());
                    TaskExecutor.getInstance().execute(new CloudVersionSyncTask());
                } else if ("com.zaltatro.android.user_login_success".equals(action)) {
                    // The new id is stored first because both reload calls below read it back
                    // through getUserId.
                    CaltaBexManager.setUserId(managerRef.get(), CommonEnvManager.getUserId());
                    CaltaBexManager.reloadUserCache(this.managerRef.get(), CaltaBexManager.getUserId(managerRef.get()));
                    managerRef.get().loadCannotUploadCaches(CaltaBexManager.getUserId(managerRef.get()));
                }
            }
        }
    }

    /**
     * On a connectivity change, when Wi-Fi is no longer connected, tells CloudUploadManager that
     * the network dropped; other actions and a change that still has Wi-Fi are ignored.
     */
    public static class MusicUploadSysBroadCast extends BroadcastReceiver {
        private WeakReference<CaltaBexManager> managerRef;

        public MusicUploadSysBroadCast(CaltaBexManager manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && !NetworkUtils.isWifiConnected(AppState.getContext())) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("CaltaBexUploadManager", "handleNetWorkChangeToNonWifi");
                }
                CloudUploadManager.getInstance().onNetworkDisconnected();
            }
        }
    }

    /**
     * Account actions go to a local receiver, while the connectivity action is a system broadcast
     * and so needs the global registration.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.user_logout");
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("com.zaltatro.android.action.buy_vip_success");
        BroadcastUtils.registerLocalReceiver(this.receiver, intentFilter);
        this.sysBroadcast = new MusicUploadSysBroadCast(this);
        IntentFilter intentFilter2 = new IntentFilter();
        intentFilter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        BroadcastUtils.registerGlobalReceiver(this.sysBroadcast, intentFilter2);
    }

    public void onCloudFilesChanged(ArrayList<CaltaBexFile> oldFiles, ArrayList<CaltaBexFile> newFiles) {
    }

    /**
     * Loads each cannot-upload set only when it is null, so calling this again after a load does
     * nothing. From the main thread the cache read moves to the io scheduler; from any other
     * thread Schedulers.immediate() performs it synchronously before this returns. A missing cache
     * entry becomes an empty set, so the sets are non-null once the load finishes.
     */
    public void loadCannotUploadCaches(final long userId) {
        Scheduler scheduler;
        if (this.cannotUploadSet == null) {
            if (SystemUtils.isOnMainThread2()) {
                scheduler = Schedulers.io();
            } else {
                scheduler = Schedulers.immediate();
            }
            // observeOn moves the map step onto the chosen scheduler; the single null item only
            // triggers the read.
            Observable.just(null).observeOn(scheduler).map(new Func1<Object, Object>() {
                @Override
                public Object call(Object arg0) {
                    CaltaBexManager.setCannotUploadSet(CaltaBexManager.this, (HashSet) ACache.get(new PathFile(AppState.getContext().getFilesDir(), "music_cloud")).getAsObject("cannotupload_cache_" + userId));
                    if (CaltaBexManager.getCannotUploadSet(CaltaBexManager.this) == null) {
                        CaltaBexManager.setCannotUploadSet(CaltaBexManager.this, new HashSet());
                    }
                    return null;
                }
            }).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    // Posts PlaceholderMarker once the cannot-upload set has been loaded.
                    EventBus.getDefault().post(new PlaceholderMarker());
                }
            });
        }
        if (this.cannotUploadLocalSet == null) {
            if (SystemUtils.isOnMainThread2()) {
                scheduler = Schedulers.io();
            } else {
                scheduler = Schedulers.immediate();
            }
            // Same pattern for the local set, except that nothing is posted afterwards and a load
            // error is caught and ignored.
            Observable.just(null).observeOn(scheduler).map(new Func1<Object, Object>() {
                @Override
                public Object call(Object arg0) {
                    CaltaBexManager.setCannotUploadLocalSet(CaltaBexManager.this, (HashSet) ACache.get(new PathFile(AppState.getContext().getFilesDir(), "music_cloud")).getAsObject("cannotupload_local_cache_" + userId));
                    if (CaltaBexManager.getCannotUploadLocalSet(CaltaBexManager.this) == null) {
                        CaltaBexManager.setCannotUploadLocalSet(CaltaBexManager.this, new HashSet());
                    }
                    return null;
                }
            }).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                }
            }, new Action1<Throwable>() {

                @Override
                public void call(Throwable t) {
                }
            });
        }
    }

    /**
     * Resolves sids on the new files, then replaces the stored cloud rows: old rows are deleted by
     * cloud file id and the new list is inserted, before the change hook receives both lists.
     */
    private void refreshCloudFiles(ArrayList<CaltaBexFile> newFiles) {
        assignSidsToFiles(newFiles);
        ArrayList<CaltaBexFile> oldFiles = CaltaBexDao.getAllCloudFiles();
        updateCloudIds(oldFiles, newFiles);
        onCloudFilesChanged(oldFiles, newFiles);
    }

    /**
     * Splits the files into those collectMatchedFiles can tie to an existing song row and the
     * rest. Unmatched files are bulk-inserted into the songs table and matched ones have their
     * audio and mix ids updated; removeAll relies on the matched list holding the same object
     * references as the clone. For example, of files A (mix id found) and B (nothing found), B is
     * inserted and A is updated.
     */
    private void removeInvalidFiles(ArrayList<CaltaBexFile> newFiles) {
        ArrayList cloneFiles = new ArrayList(newFiles);
        ArrayList<CaltaBexFile> newFiles2 = collectMatchedFiles(cloneFiles);
        cloneFiles.removeAll(newFiles2);
        KugouSongsDao.bulkInsertCloudFiles(cloneFiles);
        KugouSongsDao.updateAudioIdAndMixId2(newFiles2);
    }

    /**
     * The guard skips the whole merge when dest has reached a retry count of 3 but src has not, so
     * a finished-retrying record only accepts data from another at 3. Text fields copy only when
     * non-empty and numeric ids, times and sizes only when positive; quality, progress, upload
     * count and retry count always overwrite. Example: dest retry 1, src retry 3 merges and leaves
     * dest at 3, which the callers then drop from the list.
     */
    private void mergeUploadFile(CaltaBexUploadFile dest, CaltaBexUploadFile src) {
        if (dest.getRetryCount() != 3 || src.getRetryCount() == 3) {
            // "isEmpty(...) ^ true" is the negation of isEmpty, so only a non-empty value is
            // copied; the same form repeats below.
            if (TextUtils.isEmpty(src.getExtname()) ^ true) {
                dest.setExtname(src.getExtname());
            }
            if (TextUtils.isEmpty(src.getTrackName()) ^ true) {
                dest.setTrackName(src.getTrackName());
            }
            if (src.getSid() > 0) {
                dest.setSid(src.getSid());
            }
            if (src.getBitrate() > 0) {
                dest.setBitrate(src.getBitrate());
            }
            if (TextUtils.isEmpty(src.getFilePath()) ^ true) {
                dest.setFilePath(src.getFilePath());
            }
            if (TextUtils.isEmpty(src.getArtistName()) ^ true) {
                dest.setArtistName(src.getArtistName());
            }
            if (TextUtils.isEmpty(src.getHashValue()) ^ true) {
                dest.setHashValue(src.getHashValue());
            }
            if (TextUtils.isEmpty(src.getFileHash()) ^ true) {
                dest.setFileHash(src.getFileHash());
            }
            if (src.getMixId() > 0) {
                dest.setMixId(src.getMixId());
            }
            if (src.getAudioId() > 0) {
                dest.setAudioId(src.getAudioId());
            }
            dest.setQualityType(src.getQualityType());
            dest.setProgress(src.getProgress());
            dest.setUploadCount(src.getUploadCount());
            dest.setRetryCount(src.getRetryCount());
            if (TextUtils.isEmpty(src.getFileMd5()) ^ true) {
                dest.setFileMd5(src.getFileMd5());
            }
            if (src.getCreateTime() > 0) {
                dest.setCreateTime(src.getCreateTime());
            }
            if (src.getExpireTime() > 0) {
                dest.setExpireTime(src.getExpireTime());
            }
            if (src.getFileSize() > 0) {
                dest.setFileSize(src.getFileSize());
            }
            if (TextUtils.isEmpty(src.getLocalFileHash()) ^ true) {
                dest.setLocalFileHash(src.getLocalFileHash());
            }
        }
    }

    /**
     * Sets to null rather than emptying them, so loadCannotUploadCaches will read them again and
     * the add and check methods treat them as absent until then.
     */
    private void clearCannotUploadSets() {
        this.cannotUploadSet = null;
        this.cannotUploadLocalSet = null;
    }

    /**
     * Static accessors like this one let the anonymous Runnables and the receivers reach private
     * state.
     */
    static HashMap getCanUploadCache(CaltaBexManager manager) {
        return manager.canUploadCache;
    }

    /**
     * Runs on an io thread from loadUserCache; a missing or unreadable entry leaves an empty map
     * rather than null.
     */
    private void readCanUploadCache(final long userId) {
        this.canUploadCache = (HashMap) ACache.get(new PathFile(AppState.getContext().getFilesDir(), "music_cloud")).getAsObject("canupload_cache_" + userId);
        if (this.canUploadCache == null) {
            this.canUploadCache = new HashMap();
        }
    }

    /**
     * Copies the list, but the CaltaBexFile objects are shared, so setSid changes the caller's
     * files too. A positive mix id is resolved only through the mix-id lookup, with no fallback to
     * the hash; files without a mix id resolve through their hash value, where an id of 0 or more
     * counts as found. Only resolved files are returned.
     */
    private static ArrayList<CaltaBexFile> collectMatchedFiles(List<CaltaBexFile> oldFiles) {
        ArrayList<CaltaBexFile> arrayList = new ArrayList<>();
        arrayList.addAll(oldFiles);
        Iterator<CaltaBexFile> it = arrayList.iterator();
        HashMap<String, Long> queryHashIdMap = KugouSongsDao.queryHashIdMap(KugouSongsDao.buildCloudHashList(arrayList), true);
        HashMap<Long, Long> mixIds = KugouSongsDao.getIdsByMixIds(KugouSongsDao.joinCloudMixIds(oldFiles));
        ArrayList<CaltaBexFile> arrayList2 = new ArrayList<>();
        while (it.hasNext()) {
            CaltaBexFile file = it.next();
            String hashValue = file.getHashValue();
            long mixId = file.getMixId();
            if (mixId > 0) {
                if (mixIds != null && mixIds.containsKey(mixId)) {
                    file.setSid(mixIds.get(mixId).longValue());
                    arrayList2.add(file);
                }
            } else if (queryHashIdMap != null) {
                Long l = queryHashIdMap.get(hashValue);
                if (l != null && l >= 0) {
                    file.setSid(l);
                    arrayList2.add(file);
                }
            }
        }
        return arrayList2;
    }

    /**
     * Stores the policy in cloudSetting as a side effect, defaulting to a fresh
     * CloudDownloadPolicy when nothing is cached for this user.
     */
    private CloudDownloadPolicy readSetting(final long userId) {
        this.cloudSetting = (CloudDownloadPolicy) ACache.get(new PathFile(AppState.getContext().getFilesDir(), "music_cloud")).getAsObject("setting_" + userId);
        if (this.cloudSetting == null) {
            this.cloudSetting = new CloudDownloadPolicy();
        }
        return this.cloudSetting;
    }

    /**
     * Both cache reads run on the io scheduler and the backup refresh runs on the main thread
     * afterwards; a failure in either step is swallowed by the empty error handler, so the refresh
     * is skipped.
     */
    private void loadUserCache(final long userId) {
        Observable.just(null).observeOn(Schedulers.io()).map(new Func1<Object, CloudDownloadPolicy>() {
            @Override
            public CloudDownloadPolicy call(Object o) {
                CaltaBexManager.readCanUploadCacheFor(CaltaBexManager.this, userId);
                return CaltaBexManager.readSettingFor(CaltaBexManager.this, userId);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<CloudDownloadPolicy>() {
            @Override
            public void call(CloudDownloadPolicy cloudSetting) {
                CloudBackupManager.getInstance().refreshBackup();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable t) {
            }
        });
    }

    static void reloadUserCache(CaltaBexManager manager, long userId) {
        manager.loadUserCache(userId);
    }

    /**
     * Records state 1 for a finished sync and 2 otherwise, notifies each listener, broadcasts the
     * scan-complete intent and then drops all listeners. Holding the class lock keeps startSync
     * from adding a listener in the middle of the loop.
     */
    public static void notifyCacheComplete(boolean finished) {
        synchronized (CaltaBexManager.class) {
            CloudStateTracker.INSTANCE.setState(finished ? 1 : 2);
            Iterator<SyncCaltaBexListener> it = syncListeners.iterator();
            while (it.hasNext()) {
                SyncCaltaBexListener next = it.next();
                if (next != null) {
                    next.onComplete(finished);
                }
            }
            BroadcastUtils.sendBroadcast(new KGIntent("action_scan_file_cache_pool_complete"));
            syncListeners.clear();
        }
    }

    /**
     * Double-checked locking on the class; the second null check stops two threads that both
     * passed the first check from building two managers.
     */
    public static CaltaBexManager getInstance() {
        if (instance == null) {
            synchronized (CaltaBexManager.class) {
                if (instance == null) {
                    instance = new CaltaBexManager();
                    DebugLog.logDebugPair("", "service : " + instance.hashCode());
                }
            }
        }
        return instance;
    }

    /**
     * removeInvalidFiles runs first so that files without a song row get one inserted before
     * assignSidsToFiles queries sids for them; synchronized so two updates do not interleave their
     * database writes.
     */
    public synchronized void updateCloudFiles(ArrayList<CaltaBexFile> newFiles) {
        removeInvalidFiles(newFiles);
        refreshCloudFiles(newFiles);
    }

    /**
     * Unlike startSync, the task runs synchronously on the calling thread and no listener is
     * added; a config mode of 2 returns without syncing.
     */
    public void syncNow(int mode) {
        if (getConfigMode() == 2) {
            return;
        }
        CloudSyncTask syncTask = new CloudSyncTask();
        syncTask.setMode(mode);
        syncTask.run();
        uploadPending = true;
    }

    /**
     * The database is written first, then a working list is taken: a copy of the in-memory queue,
     * or a fresh query when the queue is empty. Matching records absorb the update through
     * mergeUploadFile, records at retry count 3 are dropped, and the list is swapped in and
     * re-indexed.
     */
    public void updateUploadFile(CaltaBexUploadFile updateFile, boolean saveDb) {
        CaltaBexDao.updateFile(updateFile, saveDb);
        ArrayList<CaltaBexUploadFile> arrayList = uploadFiles.isEmpty() ? CaltaBexDao.queryUploadingFiles() : new ArrayList<>(uploadFiles);
        Iterator<CaltaBexUploadFile> it = arrayList.iterator();
        while (it.hasNext()) {
            CaltaBexUploadFile file = it.next();
            // getInstance() is this object, since only the singleton exists.
            if (getInstance().isSameUploadFile(file, updateFile)) {
                mergeUploadFile(file, updateFile);
            }
        }
        Iterator<CaltaBexUploadFile> it2 = arrayList.iterator();
        while (it2.hasNext()) {
            if (it2.next().getRetryCount() == 3) {
                it2.remove();
            }
        }
        synchronized (uploadFiles) {
            uploadFiles = arrayList;
        }
        rebuildUploadMaps();
    }

    /**
     * Files are matched by sid alone, so removing any file whose sid is 0 also removes every other
     * queued file with sid 0 from the in-memory list.
     */
    public void removeUploadFiles(List<CaltaBexUploadFile> removeFiles) {
        CaltaBexDao.deleteFiles(removeFiles);
        ArrayList<CaltaBexUploadFile> arrayList = uploadFiles.isEmpty() ? CaltaBexDao.queryUploadingFiles() : new ArrayList<>(uploadFiles);
        HashMap<Long, CaltaBexUploadFile> hashMap = new HashMap<>();
        for (CaltaBexUploadFile file : removeFiles) {
            hashMap.put(Long.valueOf(file.getSid()), file);
        }
        Iterator<CaltaBexUploadFile> listIterator = arrayList.listIterator();
        while (listIterator.hasNext()) {
            if (hashMap.containsKey(Long.valueOf(listIterator.next().getSid()))) {
                listIterator.remove();
            }
        }
        synchronized (uploadFiles) {
            uploadFiles = arrayList;
        }
        rebuildUploadMaps();
    }

    /**
     * Appends to the live list rather than a copy, then re-indexes and posts a CloudUploadStats
     * event on the EventBus.
     */
    public void addUploadFiles(ArrayList<CaltaBexUploadFile> insertUploadFiles) {
        CaltaBexDao.insertUploadFiles(insertUploadFiles);
        uploadFiles.addAll(insertUploadFiles);
        rebuildUploadMaps();
        new CloudUploadStats().localCount = 0;
        EventBus.getDefault().post(new CloudUploadStats());
    }

    /**
     * Delivered on an EventBus background thread; only an event whose localCount is 3 triggers a
     * blocking reload of the cloud files.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CloudUploadStats event) {
        if (event.localCount != 3) {
            return;
        }
        getCloudFiles(true);
    }

    /**
     * Checks the mix id, then the audio id, then the keyword as a file hash; lookups pass isSearch
     * false, so this never reloads from the database and an unloaded cache simply answers false.
     */
    @Override
    public boolean existsInCloud(CaltaBexQueryParamsEntity entity) {
        if (getCloudState() == 0) {
            return false;
        }
        if (entity != null) {
            if (entity.getToId() > 0 && isMixIdInCloud(entity.getToId(), false)) {
                return true;
            }
            if (entity.getFromId() > 0 && isCloudAudioId(entity.getFromId(), false)) {
                return true;
            }
            if (!TextUtils.isEmpty(entity.getKeyword())) {
                if (fileByHash.size() == 0) {
                    return false;
                }
                if (fileByHash.containsKey(entity.getKeyword())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same priority as existsInCloud but without the cloud-state check; it returns the cached
     * file's own CaltaBexInfo object rather than a copy.
     */
    @Override
    public CaltaBexInfo queryCloudInfo(CaltaBexQueryParamsEntity entity) {
        CaltaBexFile file = null;
        if (entity == null) {
            return null;
        }
        if (entity.getToId() > 0) {
            file = getFileByMixId(entity.getToId());
            if (file != null) {
                return file.getCaltaBexInfo();
            }
        }
        if (entity.getFromId() > 0) {
            file = fileByAudioId.get(entity.getFromId());
            if (file != null) {
                return file.getCaltaBexInfo();
            }
        }
        if (!TextUtils.isEmpty(entity.getKeyword())) {
            file = fileByHash.get(entity.getKeyword());
            if (file != null) {
                return file.getCaltaBexInfo();
            }
        }
        return null;
    }

    @Override
    public boolean isCloudAvailable() {
        return this.cloudAvailable;
    }

    public void setCloudAvailable(boolean available) {
        this.cloudAvailable = available;
    }

    /**
     * Only checks membership: it returns isMusicInCloud with the refresh flag passed as isSearch
     * and a reload allowed.
     */
    @Override
    public boolean uploadMusic(KGMusic kgMusic, boolean refresh) {
        return isMusicInCloud(kgMusic, refresh, true);
    }

    /**
     * Writes the file's audio id into its shared CaltaBexInfo before returning that same object,
     * so every holder of the info sees the update; the two methods below do the same.
     */
    @Override
    public CaltaBexInfo findInfoById(long sid) {
        CaltaBexFile file = fileBySid.get(sid);
        if (file == null) {
            return null;
        }
        file.getCaltaBexInfo().setAudioId(file.getAudioId());
        return file.getCaltaBexInfo();
    }

    @Override
    public CaltaBexInfo findInfoByKey(long mixId) {
        CaltaBexFile file = fileByMixId.get(mixId);
        if (file == null) {
            return null;
        }
        file.getCaltaBexInfo().setAudioId(file.getAudioId());
        return file.getCaltaBexInfo();
    }

    @Override
    public CaltaBexInfo findInfoByHash(String key) {
        CaltaBexFile file = fileByHash.get(key);
        if (file == null) {
            return null;
        }
        file.getCaltaBexInfo().setAudioId(file.getAudioId());
        return file.getCaltaBexInfo();
    }

    /**
     * Builds a query from the relation's cloud audio id, mix id and cloud hash and answers through
     * existsInCloud; a null relation gives false.
     */
    public boolean isWrapperInCloud(KGTalleRel talleRel) {
        if (talleRel == null) {
            return false;
        }
        CaltaBexQueryParamsEntity entity = new CaltaBexQueryParamsEntity(talleRel.getCloudAudioId(), talleRel.getMixId(), talleRel.getCloudHash());
        return CaltaBexManager.getInstance().existsInCloud(entity);
    }

    /**
     * Performs no removal: after the usual guards and a possible reload it reports whether the mix
     * id, or the hash when there is no mix id, is present in the cache.
     */
    @Override
    public boolean removeFile(long mixId, String key) {
        if (getCloudState() == 0) {
            return false;
        }
        if (mixId <= 0 && TextUtils.isEmpty(key)) {
            return false;
        }
        if (!CaltaBexManager.getInstance().isCloudAvailable() && fileByHash.size() == 0) {
            getCloudFiles(true);
        }
        if (mixId > 0) {
            return fileByMixId.containsKey(mixId);
        }
        return fileByHash.containsKey(key);
    }

    /**
     * The IntRange bounds span the whole long range and so add no constraint; the check always
     * allows a reload.
     */
    public boolean isCloudFile(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long mixId, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long id) {
        return isCloudFileChecked(mixId, id, true);
    }

    /**
     * A positive mix id decides alone; the sid is consulted only when the mix id is 0 or less.
     * Example: mix id 5 absent and sid 9 present gives false.
     */
    public boolean isCloudFileChecked(long mixId, long sid, boolean isSearch) {
        if (getCloudState() == 0) {
            return false;
        }
        if (sid <= 0 && mixId <= 0) {
            return false;
        }
        if (!CaltaBexManager.getInstance().isCloudAvailable() && fileBySid.size() == 0 && isSearch) {
            getCloudFiles(true);
        }
        if (mixId > 0) {
            return fileByMixId.containsKey(mixId);
        }
        return fileBySid.containsKey(sid);
    }

    /**
     * Unlike the mix-id variant, an id of 0 or less still triggers the reload before returning
     * false.
     */
    public boolean isCloudAudioId(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long audioId, boolean isSearch) {
        if (getCloudState() == 0) {
            return false;
        }
        if (!CaltaBexManager.getInstance().isCloudAvailable() && fileBySid.size() == 0 && isSearch) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("oliverQtz2", "isCaltaBexFromAudioId do getCaltaBexFileArrayList()..." + audioId);
            }
            getCloudFiles(true);
        }
        if (audioId > 0) {
            return fileByAudioId.containsKey(audioId);
        }
        return false;
    }

    public boolean isCloudMixId(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long mixId) {
        return isMixIdInCloud(mixId, true);
    }

    /**
     * Reloads only when isSearch is set, the cloud is unavailable and fileBySid is empty; ids of 0
     * or less are never found.
     */
    public boolean isMixIdInCloud(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long mixId, boolean isSearch) {
        if (getCloudState() == 0) {
            return false;
        }
        if (!CaltaBexManager.getInstance().isCloudAvailable() && fileBySid.size() == 0 && isSearch) {
            getCloudFiles(true);
        }
        if (mixId > 0) {
            return fileByMixId.containsKey(mixId);
        }
        return false;
    }

    /**
     * A cloud state of 0 is passed as cloudDisabled, which makes matchCloudMusic return false
     * before any reload.
     */
    public boolean isMusicInCloud(KGMusic music, boolean isSearch, boolean isRefresh) {
        return matchCloudMusic(music, isSearch, isRefresh, getCloudState() == 0);
    }

    public boolean isInCloud(KGMusic music) {
        return isMusicInCloud(music, true, true);
    }

    public boolean isLocalInCloud(LocalMusic localMusic) {
        return matchLocalMusic(localMusic, true);
    }

    /**
     * Returns the local songs that listLocalMusic considers uploadable and not yet queued, not
     * songs already in the cloud.
     */
    public ArrayList<LocalMusic> getLocalCloudMusic() {
        return listLocalMusic(false);
    }

    /**
     * A positive mix id is looked up alone; the hash is used only when there is no mix id.
     */
    public CaltaBexFile findCloudFileByKey(long mixId, String key) {
        if (mixId <= 0 && TextUtils.isEmpty(key)) {
            return null;
        }
        if (mixId > 0) {
            return fileByMixId.get(mixId);
        }
        return fileByHash.get(key);
    }

    public CaltaBexFile findCloudFile(long mixId, long sid) {
        if (mixId <= 0 && sid <= 0) {
            return null;
        }
        if (mixId > 0) {
            return fileByMixId.get(mixId);
        }
        return fileBySid.get(sid);
    }

    /**
     * Unlike findCloudFile, a mix-id miss falls back to the audio id; an audio id of 0 or less
     * ends in null.
     */
    public CaltaBexFile getCloudFile(long mixId, long audioId) {
        if (mixId > 0 && fileByMixId.containsKey(mixId)) {
            return fileByMixId.get(mixId);
        }
        return audioId > 0 ? fileByAudioId.get(audioId) : null;
    }

    /** Music read from the cloud file table carries song source 1016 (CaltaBexDao). */
    public boolean isCloudSongSource(int songSource) {
        return songSource == 1016;
    }

    /**
     * Builds a new info only when isInCloud matches and fileBySid also holds the song's sid, so a
     * song matched only through its mix id or hash whose sid differs gets null. The cached file's
     * CaltaBexFileId is also overwritten with its cloud file id as a side effect.
     */
    public CaltaBexInfo getCloudInfo(KGMusic music) {
        if (music == null) {
            return null;
        }
        CaltaBexInfo cloudInfo = null;
        if (isInCloud(music)) {
            CaltaBexFile file = fileBySid.get(music.getSid());
            if (file != null) {
                cloudInfo = new CaltaBexInfo();
                cloudInfo.setMixId(file.getMixId());
                cloudInfo.setFileHash(file.getFileHash());
                cloudInfo.setAudioId(file.getAudioId());
                cloudInfo.setFileSize(file.getFileSize());
                cloudInfo.setQuality(file.getQualityType());
                cloudInfo.setExtName(file.getCloudExtName());
                cloudInfo.setFileName(file.getFileName());
                file.setCaltaBexFileId(file.getCloudFileId());
            }
        }
        return cloudInfo;
    }

    /**
     * cloudSetting stays null until readSetting has run on the io thread after login, so these
     * getters answer false or null before then.
     */
    public boolean isSettingIntEnabled() {
        CloudDownloadPolicy cloudDownloadPolicy = this.cloudSetting;
        return cloudDownloadPolicy != null && cloudDownloadPolicy.isIntEnabled();
    }

    public boolean isSettingStringEnabled() {
        CloudDownloadPolicy cloudDownloadPolicy = this.cloudSetting;
        return cloudDownloadPolicy != null && cloudDownloadPolicy.isStringEnabled();
    }

    public HashSet<Integer> getCloudSettingSet() {
        CloudDownloadPolicy cloudDownloadPolicy = this.cloudSetting;
        if (cloudDownloadPolicy != null) {
            return cloudDownloadPolicy.getAllowedIds();
        }
        return null;
    }

    public boolean isSettingAllowed(int fileType) {
        CloudDownloadPolicy cloudDownloadPolicy = this.cloudSetting;
        return cloudDownloadPolicy != null && cloudDownloadPolicy.isIntAllowed(fileType);
    }

    public boolean isSettingAllowedFor(String key) {
        CloudDownloadPolicy cloudDownloadPolicy = this.cloudSetting;
        return cloudDownloadPolicy != null && cloudDownloadPolicy.isStringAllowed(key);
    }

    /**
     * Computed once per process and kept in a static field. The last two characters of the app
     * identifier are parsed as a number and compared with the configured threshold (default 100).
     * Example: an identifier ending in "37" with threshold 50 is in the bucket; one ending in
     * non-digits fails to parse and is out, as is any identifier of two characters or fewer.
     */
    public static boolean isInGrayBucket() {
        if (grayBucketHit == null) {
            String key = SystemUtils.getAppIdentifier(AppState.getContext());
            int len = key.length();
            if (len > 2) {
                try {
                    String part = key.substring(len - 2, len);
                    int value = Integer.parseInt(part);
                    int gray = ConfigManager2.getInstance().getInt(CommonConfigKeys.caltaBexPlayInListenPart, 100);
                    grayBucketHit = Boolean.valueOf(value < gray);
                } catch (Exception e) {
                    e.printStackTrace();
                    grayBucketHit = Boolean.FALSE;
                }
            } else {
                grayBucketHit = Boolean.FALSE;
            }
        }
        return grayBucketHit.booleanValue();
    }

    /**
     * Plain string concatenation: mix id 123 with hash "abc" gives "123abc". rebuildUploadMaps
     * passes upload records here, so both sides use the same key.
     */
    public String buildUploadKey(KGMusic music) {
        return music.getMixId() + music.getHashValue();
    }

    /**
     * Uses the effective mix id so that local songs produce the same key form as queued upload
     * records in uploadByHash.
     */
    public String buildLocalKey(LocalMusic localMusic) {
        return LocalMusicUtil.getEffectiveMixId(localMusic) + localMusic.getHashValue();
    }

    /**
     * A positive sid is checked as its decimal string; otherwise the given key is checked. A null
     * set means nothing is blocked.
     */
    public boolean isCannotUpload(long sid, String mix) {
        if (this.cannotUploadLocalSet == null) {
            return false;
        }
        if (sid > 0) {
            return this.cannotUploadLocalSet.contains(String.valueOf(sid));
        }
        return this.cannotUploadLocalSet.contains(mix);
    }

    /**
     * Not persisted right away, unlike addCannotUpload; the set is written by
     * saveLocalCacheForUser or on logout. Nothing is recorded while the set is still null.
     */
    public void addCannotUploadLocal(long sid, String hash) {
        if (this.cannotUploadLocalSet != null) {
            if (sid > 0) {
                this.cannotUploadLocalSet.add(String.valueOf(sid));
            } else {
                this.cannotUploadLocalSet.add(hash);
            }
        }
    }

    /**
     * Sids are stored as boxed Long and hashes as String in the same set; every addition schedules
     * a write of the whole set for the current user.
     */
    public void addCannotUpload(long sid, String hash) {
        if (this.cannotUploadSet != null) {
            if (sid > 0) {
                this.cannotUploadSet.add(sid);
            } else {
                this.cannotUploadSet.add(hash);
            }
            saveCannotUploadCache(this.userId);
        }
    }

    /**
     * Unlike isCannotUpload, both the sid string and the key are tested whatever the sid's sign.
     */
    public boolean isIgnored(long sid, String mix) {
        if (this.ignoredSet == null) {
            return false;
        }
        if (this.ignoredSet.contains(String.valueOf(sid)) || this.ignoredSet.contains(mix)) {
            return true;
        }
        return false;
    }

    public boolean isFileTypeSupported(int fileType) {
        return true;
    }

    /**
     * With a positive mix id, a match also needs the cloud copy's quality type to equal the local
     * file's; there is no hash fallback. Otherwise the sid is tried with the same quality rule,
     * and then the file's normalized hash is checked against fileByName with no quality check.
     * Example: a mix id present in the cloud at a different quality gives false.
     */
    public boolean matchLocalMusic(LocalMusic localMusic, boolean isSearch) {
        if (getCloudState() == 0) {
            return false;
        }
        if (!CaltaBexManager.getInstance().isCloudAvailable() && fileBySid.size() == 0 && isSearch) {
            getCloudFiles(true);
        }
        if (localMusic != null) {
            long mixId = LocalMusicUtil.getEffectiveMixId(localMusic);
            long sid = LocalMusicUtil.getEffectiveSid(localMusic);
            KGFile kgFile = localMusic.getKgFile();
            if (mixId > 0) {
                if (fileByMixId.containsKey(mixId)) {
                    CaltaBexFile cloudFile = fileByMixId.get(mixId);
                    if (cloudFile != null && kgFile != null) {
                        return cloudFile.getQualityType() == kgFile.getQualityType();
                    }
                }
            } else {
                if (fileBySid.containsKey(sid)) {
                    CaltaBexFile cloudFile2 = fileBySid.get(sid);
                    if (cloudFile2 != null && kgFile != null) {
                        return cloudFile2.getQualityType() == kgFile.getQualityType();
                    }
                }
                if (kgFile != null) {
                    String tempFileHash = kgFile.getNormalizedHash();
                    if (!TextUtils.isEmpty(tempFileHash) && fileByName.containsKey(tempFileHash)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Ids come from the effective local values for LocalMusic (no audio id) or from the song
     * itself. Matching tries mix id, then audio id, then sid and hash, and the last two only when
     * there is no mix id. When a match is found, the song has no cloud info yet and isSearch is
     * set, the song is filled from the matched file.
     */
    public boolean matchCloudMusic(KGMusic music, boolean isSearch, boolean isRefresh, boolean cloudDisabled) {
        if (cloudDisabled) {
            return false;
        }
        if (!CaltaBexManager.getInstance().isCloudAvailable() && fileBySid.size() == 0 && isRefresh) {
            getCloudFiles(true);
        }
        if (music != null) {
            long sid;
            long mixId;
            String hash;
            long audioId;
            if (music instanceof LocalMusic) {
                LocalMusic localMusic = (LocalMusic) music;
                sid = LocalMusicUtil.getEffectiveSid(localMusic);
                mixId = LocalMusicUtil.getEffectiveMixId(localMusic);
                hash = LocalMusicUtil.getFileHash(localMusic);
                if (TextUtils.isEmpty(hash) && localMusic.getKgFile() != null) {
                    hash = localMusic.getKgFile().getNormalizedHash();
                }
                audioId = 0L;
            } else {
                sid = music.getSid();
                mixId = music.getMixId();
                hash = music.getHashValue();
                audioId = music.getAudioId();
            }
            // Returns early when no positive id exists and the hash is not cached; a null hash is
            // just an absent key in the HashMap.
            if (sid <= 0L && mixId <= 0L && audioId <= 0L && !fileByHash.containsKey(hash)) {
                return false;
            }
            // 匹配方式: 1 mixId, 2 sid, 3 文件hash, 4 audioId
            int matchType;
            if (mixId > 0L && fileByMixId.containsKey(mixId)) {
                matchType = 1;
            } else if (audioId > 0L && fileByAudioId.containsKey(audioId)) {
                matchType = 4;
            } else if (mixId <= 0L && fileBySid.containsKey(sid)) {
                matchType = 2;
            } else if (mixId <= 0L && fileByHash.containsKey(hash)) {
                matchType = 3;
            } else {
                matchType = 0;
            }
            if (matchType > 0 && music.getCaltaBexInfo() == null && isSearch) {
                CaltaBexFile file;
                if (matchType == 1 && fileByMixId.containsKey(mixId)) {
                    file = fileByMixId.get(mixId);
                } else if (matchType == 2 && fileBySid.containsKey(sid)) {
                    file = fileBySid.get(sid);
                } else if (matchType == 3 && fileByHash.containsKey(hash)) {
                    file = fileByHash.get(hash);
                } else if (matchType == 4 && fileByAudioId.containsKey(audioId)) {
                    file = fileByAudioId.get(audioId);
                } else {
                    file = null;
                }
                if (file == null) {
                    return false;
                }
                CaltaBexUtils.fillCloudInfo(file, music);
            }
            return matchType > 0;
        }
        return false;
    }

    /**
     * Resolves each file's sid in two passes. The first looks up a positive mix id in the songs
     * table, otherwise the hash value and then the file hash; files with both hashes empty are
     * skipped. Files left unresolved are inserted through removeInvalidFiles, both lookup tables
     * are queried again, and the second pass assigns whatever sids can now be found.
     */
    public void assignSidsToFiles(ArrayList<CaltaBexFile> oldFiles) {
        if (oldFiles.size() > 0) {
            HashMap<String, Long> hashMap = KugouSongsDao.queryHashIdMap(KugouSongsDao.buildCloudHashList(oldFiles), true);
            HashMap<Long, Long> mixKeyMap = KugouSongsDao.getIdsByMixIds(KugouSongsDao.joinCloudMixIds(oldFiles));
            ArrayList<CaltaBexFile> arrayList = new ArrayList<>();
            for (CaltaBexFile file : oldFiles) {
                String hash = file.getHashValue();
                String fileHashLowerCase = file.getFileHash();
                long mixId = file.getMixId();
                if (!TextUtils.isEmpty(hash) || !TextUtils.isEmpty(fileHashLowerCase)) {
                    if (mixId > 0) {
                        if (mixKeyMap == null || !mixKeyMap.containsKey(Long.valueOf(mixId))) {
                            arrayList.add(file);
                        } else {
                            file.setSid(mixKeyMap.get(Long.valueOf(mixId)).longValue());
                        }
                    } else if (hashMap != null && hashMap.containsKey(hash)) {
                        file.setSid(hashMap.get(hash).longValue());
                    } else if (hashMap == null || !hashMap.containsKey(fileHashLowerCase)) {
                        arrayList.add(file);
                    } else {
                        file.setSid(hashMap.get(fileHashLowerCase).longValue());
                    }
                }
            }
            int cntNotFound = arrayList.size();
            if (cntNotFound > 0) {
                List<String> notFoundList = new ArrayList<>();
                for (int i = 0; i < cntNotFound; i++) {
                    String hash2 = arrayList.get(i).getHashValue();
                    if (TextUtils.isEmpty(hash2)) {
                        hash2 = arrayList.get(i).getFileHash();
                    }
                    notFoundList.add(hash2);
                }
                // Inserting the unresolved files into the songs table first is what gives the
                // re-query below a chance to find sids for them.
                removeInvalidFiles(arrayList);
                hashMap = KugouSongsDao.queryHashIdMap(KugouSongsDao.buildCloudHashList(oldFiles), true);
                mixKeyMap = KugouSongsDao.getIdsByMixIds(KugouSongsDao.joinCloudMixIds(oldFiles));
                for (CaltaBexFile file2 : arrayList) {
                    String hash3 = file2.getHashValue();
                    String fileHashLowerCase2 = file2.getFileHash();
                    long mixId2 = file2.getMixId();
                    if (!TextUtils.isEmpty(hash3) || !TextUtils.isEmpty(fileHashLowerCase2)) {
                        if (mixId2 > 0) {
                            if (mixKeyMap != null && mixKeyMap.containsKey(Long.valueOf(mixId2))) {
                                file2.setSid(mixKeyMap.get(Long.valueOf(mixId2)).longValue());
                            }
                        } else if (hashMap != null && hashMap.containsKey(hash3)) {
                            file2.setSid(hashMap.get(hash3).longValue());
                        } else if (hashMap != null && hashMap.containsKey(fileHashLowerCase2)) {
                            file2.setSid(hashMap.get(fileHashLowerCase2).longValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Synchronized and iterates a copy, so a concurrent replacement of cloudFiles cannot break the
     * loop. Only files with a positive sid are indexed, and when two files share a key the later
     * one wins.
     */
    private synchronized void refreshLookupMaps() {
        this.fileBySid.clear();
        this.fileByHash.clear();
        this.fileByName.clear();
        this.fileByMixId.clear();
        this.fileByAudioId.clear();
        Iterator<CaltaBexFile> it = new ArrayList<>(this.cloudFiles).iterator();
        while (it.hasNext()) {
            CaltaBexFile caltaBex = it.next();
            if (caltaBex != null && caltaBex.getSid() > 0) {
                this.fileByHash.put(caltaBex.getFileHash(), caltaBex);
                this.fileBySid.put(caltaBex.getSid(), caltaBex);
                if (caltaBex.getAudioId() > 0) {
                    this.fileByAudioId.put(caltaBex.getAudioId(), caltaBex);
                }
                if (caltaBex.getMixId() > 0) {
                    this.fileByMixId.put(caltaBex.getMixId(), caltaBex);
                }
                if (!TextUtils.isEmpty(caltaBex.getLocalFileHash())) {
                    this.fileByName.put(caltaBex.getLocalFileHash(), caltaBex);
                } else {
                    this.fileByName.put(caltaBex.getFileHash(), caltaBex);
                }
            }
        }
    }

    public CaltaBexFile getFileByMixId(long mixId) {
        return fileByMixId.get(mixId);
    }

    /**
     * Always passes false as the second query flag.
     */
    public ArrayList<CaltaBexUploadFile> getUploadFiles(boolean force) {
        return fetchUploadFiles(force, false);
    }

    public ArrayList<CaltaBexFile> getCloudFiles(boolean loadUpload) {
        return loadCloudFiles(loadUpload, "");
    }

    /**
     * New maps are filled off to the side and then swapped in under one lock, so readers see
     * either the old or the new index; copying and then clearing just yields empty maps. When two
     * records share a key, the later one in the list wins.
     */
    private void rebuildUploadMaps() {
        ConcurrentHashMap<Long, CaltaBexUploadFile> tempUploadBysid = new ConcurrentHashMap<>(uploadBySid);
        tempUploadBysid.clear();
        ConcurrentHashMap<String, CaltaBexUploadFile> tempUploadByHash = new ConcurrentHashMap<>(uploadByHash);
        tempUploadByHash.clear();
        Iterator<CaltaBexUploadFile> it = new ArrayList<>(uploadFiles).iterator();
        while (it.hasNext()) {
            CaltaBexUploadFile file = it.next();
            if (file != null) {
                tempUploadByHash.put(buildUploadKey(file), file);
                tempUploadBysid.put(Long.valueOf(file.getSid()), file);
            }
        }
        synchronized (uploadBySid) {
            uploadBySid = tempUploadBysid;
            uploadByHash = tempUploadByHash;
        }
    }

    /**
     * The listener is added before the task is queued on TaskExecutor, so it can receive the start
     * and completion callbacks; a config mode of 2 skips both steps.
     */
    public void startSync(SyncCaltaBexListener listener, int action) {
        if (getConfigMode() == 2) {
            return;
        }
        if (listener != null) {
            syncListeners.add(listener);
        }
        CloudSyncTask caltaBexSyncTask = new CloudSyncTask();
        caltaBexSyncTask.setMode(action);
        TaskExecutor.getInstance().execute(caltaBexSyncTask);
    }

    /**
     * Holding the class lock keeps the listener list stable while notifying.
     */
    public static void notifyListenersStart() {
        synchronized (CaltaBexManager.class) {
            Iterator<SyncCaltaBexListener> it = syncListeners.iterator();
            while (it.hasNext()) {
                SyncCaltaBexListener next = it.next();
                if (next != null) {
                    next.onStart();
                }
            }
        }
    }

    public static void notifyListenersEnd() {
        synchronized (CaltaBexManager.class) {
            Iterator<SyncCaltaBexListener> it = syncListeners.iterator();
            while (it.hasNext()) {
                SyncCaltaBexListener next = it.next();
                if (next != null) {
                    next.onFinish();
                }
            }
        }
    }

    /**
     * Same flow as updateUploadFile but for a batch: every queued record is compared with every
     * incoming one, which costs queue size times batch size comparisons; records at retry count 3
     * are then dropped.
     */
    public void mergeUploadList(List<CaltaBexUploadFile> localFiles, boolean mayMerge, long userId2) {
        CaltaBexDao.updateFiles(localFiles, mayMerge, userId2);
        ArrayList<CaltaBexUploadFile> arrayList = uploadFiles.isEmpty() ? CaltaBexDao.queryUploadingFiles() : new ArrayList<>(uploadFiles);
        for (CaltaBexUploadFile file : arrayList) {
            for (CaltaBexUploadFile uploadFile : localFiles) {
                if (isSameUploadFile(uploadFile, file)) {
                    mergeUploadFile(file, uploadFile);
                }
            }
        }
        Iterator<CaltaBexUploadFile> it = arrayList.iterator();
        while (it.hasNext()) {
            if (it.next().getRetryCount() == 3) {
                it.remove();
            }
        }
        synchronized (uploadFiles) {
            uploadFiles = arrayList;
        }
        rebuildUploadMaps();
    }

    public void setClearFlag(boolean flag) {
        this.clearFlag = flag;
    }

    public void setUploadPending(boolean pending) {
        this.uploadPending = pending;
    }

    public boolean isUploadPending() {
        return this.uploadPending;
    }

    /**
     * Only when loadUpload is true is the list re-read from the database, filtered by source, and
     * re-indexed; otherwise the current list is returned unchanged. The read blocks the calling
     * thread, and the live list itself is returned, not a copy.
     */
    public ArrayList<CaltaBexFile> loadCloudFiles(boolean loadUpload, String source) {
        if (DebugLog.anyLogEnabled) {
            VipJsonHelper.getInstance().begin("kzwisCaltaBex step 1");
            PriribexUtilsCommon.startTiming("_kzwisCaltaBex getCaltaBexFileArrayList 耗时");
        }
        if (loadUpload) {
            this.cloudFiles = CaltaBexDao.getCloudFilesBySource(source);
            if (DebugLog.anyLogEnabled) {
                VipJsonHelper.getInstance().step("kzwisCaltaBex step 2");
            }
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.startTiming("kzwisCaltaBex step refreshHashMap 耗时");
            }
            refreshLookupMaps();
            if (DebugLog.anyLogEnabled) {
                PriribexUtilsCommon.stopTiming("kzwisCaltaBex step refreshHashMap 耗时");
            }
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack("rtn-action-to-cloud", "getCaltaBexFileArrayList needUpdate " + loadUpload + " sourcePath " + source + " size " + this.cloudFiles.size() + " datas " + Arrays.toString(this.uploadFiles.toArray()));
        }
        if (DebugLog.anyLogEnabled) {
            PriribexUtilsCommon.stopTiming("_kzwisCaltaBex getCaltaBexFileArrayList 耗时");
            VipJsonHelper.getInstance().end("kzwisCaltaBex step 3");
        }
        return this.cloudFiles;
    }

    public void uploadFileList(List<CaltaBexUploadFile> localFiles, boolean mayMerge) {
        mergeUploadList(localFiles, mayMerge, CommonEnvManager.getUserId());
    }

    /**
     * Unlike isCloudFileChecked, this reloads whenever the cache is empty and the cloud is
     * unavailable, with no search flag.
     */
    @Deprecated
    public boolean containsSid(long sid) {
        if (getCloudState() == 0) {
            return false;
        }
        if (sid <= 0) {
            return false;
        }
        if (!CaltaBexManager.getInstance().isCloudAvailable() && fileBySid.size() == 0) {
            getCloudFiles(true);
        }
        return fileBySid.containsKey(sid);
    }

    /**
     * The first forced load resets unfinished uploads in the database before querying; callers
     * always receive a copy, so changing it leaves the queue untouched.
     */
    public ArrayList<CaltaBexUploadFile> fetchUploadFiles(boolean loadUpload, boolean para2) {
        if (loadUpload) {
            if (firstLoad) {
                firstLoad = false;
                CaltaBexDao.resetUnfinishedUploads();
            }
            ArrayList<CaltaBexUploadFile> uploadingFiles = CaltaBexDao.queryUploadingFiles(para2);
            synchronized (uploadFiles) {
                uploadFiles = uploadingFiles;
            }
            rebuildUploadMaps();
        }
        return new ArrayList<>(uploadFiles);
    }

    public void refreshUploadList() {
        getUploadFiles(true);
    }

    /**
     * Compares by the first identity both records carry: file path, then database id, then mix id,
     * then hash. The hash is compared only when both mix ids are 0. Example: two non-empty paths
     * that differ give false even when the mix ids are equal.
     */
    public boolean isSameUploadFile(CaltaBexUploadFile source, CaltaBexUploadFile dest) {
        if (source == null || dest == null) {
            return false;
        }
        String srcLocalPath = source.getFilePath();
        String destLocalPath = dest.getFilePath();
        long srcMixId = source.getMixId();
        long destMixId = dest.getMixId();
        long srcUploadId = source.getDbId();
        long destUploadId = dest.getDbId();
        String srcHash = source.getHashValue();
        String destHash = dest.getHashValue();
        if (!TextUtils.isEmpty(srcLocalPath) && !TextUtils.isEmpty(destLocalPath)) {
            return srcLocalPath.equals(destLocalPath);
        } else if (srcUploadId > 0 && destUploadId > 0) {
            return srcUploadId == destUploadId;
        } else if (srcMixId > 0 && destMixId > 0) {
            return srcMixId == destMixId;
        } else if (TextUtils.isEmpty(srcHash) || TextUtils.isEmpty(destHash) || srcMixId != 0 || destMixId != 0) {
            return false;
        } else {
            return srcHash.equals(destHash);
        }
    }

    /**
     * Reloads every cloud file from the database when the list is empty, so a real count of zero
     * queries again on each call.
     */
    public int getCount() {
        if (this.cloudFiles == null || this.cloudFiles.size() == 0) {
            this.cloudFiles = CaltaBexDao.getAllCloudFiles();
        }
        return this.cloudFiles.size();
    }

    /**
     * Passes the file's cloud id to CaltaBexDao.deleteByCloudFileIds and returns that call's int
     * result.
     */
    public int getUploadStatus(CaltaBexFile caltaBex) {
        return CaltaBexDao.deleteByCloudFileIds(String.valueOf(caltaBex.getCaltaBexFileId()));
    }

    /**
     * Returns the int result of CaltaBexDao.deleteByFile for this file.
     */
    public int getCloudIndex(CaltaBexFile cloudFile) {
        return CaltaBexDao.deleteByFile(cloudFile);
    }

    /**
     * Joins the cloud ids that are 0 or more with commas and cuts the trailing comma, so ids 4 and
     * 7 give "4,7"; the insert then runs as a separate step.
     */
    public void updateCloudIds(ArrayList<CaltaBexFile> deleteCloudIds, ArrayList<CaltaBexFile> insertFiles) {
        if (deleteCloudIds.size() > 0) {
            StringBuilder delIds = new StringBuilder();
            for (CaltaBexFile cloudFile : deleteCloudIds) {
                if (cloudFile != null && cloudFile.getCaltaBexFileId() >= 0) {
                    delIds.append(cloudFile.getCaltaBexFileId());
                    delIds.append(",");
                }
            }
            CaltaBexDao.deleteByCloudFileIds(delIds.substring(0, delIds.length() - 1));
        }
        if (insertFiles.size() > 0) {
            CaltaBexDao.insertCloudFiles(insertFiles);
        }
    }

    /**
     * Resets the stored upload state, then clears the md5 and times on the first in-memory record
     * whose non-empty path equals the given file's path.
     */
    public void clearUploadInfo(CaltaBexUploadFile uploadFile) {
        List<CaltaBexUploadFile> uploadFiles2 = new ArrayList<>();
        uploadFiles2.add(uploadFile);
        CaltaBexDao.resetUploadState(uploadFiles2);
        for (CaltaBexUploadFile file : uploadFiles.isEmpty() ? CaltaBexDao.queryUploadingFiles() : new ArrayList<>(uploadFiles)) {
            if (!TextUtils.isEmpty(file.getFilePath()) && file.getFilePath().equals(uploadFile.getFilePath())) {
                file.setFileMd5("");
                file.setCreateTime(0L);
                file.setExpireTime(0L);
                break;
            }
        }
    }

    public void refreshCloudCache() {
        getCloudFiles(true);
    }

    /**
     * Clears only the in-memory lists, maps and flags; the cannot-upload sets, ignoredSet,
     * download policy and user id are kept.
     */
    public void resetAll() {
        syncListeners.clear();
        cloudFiles.clear();
        fileBySid.clear();
        fileByAudioId.clear();
        fileByMixId.clear();
        fileByHash.clear();
        fileByName.clear();
        uploadBySid.clear();
        uploadByHash.clear();
        uploadFiles.clear();
        initFlag.set(false);
        syncFlag.set(false);
    }

    /**
     * This setter and those below write through to CommonSettingPrefs, so the values outlive the
     * manager.
     */
    public void setCloudState(int state) {
        CommonSettingPrefs.getInstance().setCloudState(state);
    }

    public void setCloudSyncTime(long time) {
        CommonSettingPrefs.getInstance().setCloudSyncTime(time);
    }

    public void setCloudLastSync(long time) {
        CommonSettingPrefs.getInstance().setCloudLastSync(time);
    }

    public void setSyncPaused(boolean pause) {
        this.syncPaused = pause;
    }

    public boolean isSyncPaused() {
        return this.syncPaused;
    }

    public void setCloudLastScan(long time) {
        CommonSettingPrefs.getInstance().setCloudLastScan(time);
    }

    public void setCloudLastPlay(long time) {
        CommonSettingPrefs.getInstance().setCloudLastPlay(time);
    }

    public void setCloudLastUpload(long time) {
        CommonSettingPrefs.getInstance().setCloudLastUpload(time);
    }

    public void setCloudLastDownload(long time) {
        CommonSettingPrefs.getInstance().setCloudLastDownload(time);
    }

    public void setCloudLastRemove(long time) {
        CommonSettingPrefs.getInstance().setCloudLastRemove(time);
    }

    public void setCloudLastCheck(long time) {
        CommonSettingPrefs.getInstance().setCloudLastCheck(time);
    }

    public void setCloudMode(int mode) {
        CommonSettingPrefs.getInstance().setCloudMode(mode);
    }

    public void setCloudCount(int count) {
        CommonSettingPrefs.getInstance().setCloudCount(count);
    }

    public void setCloudQuotaUsed(long size) {
        CommonSettingPrefs.getInstance().setCloudQuotaUsed(size);
    }

    /**
     * Only a config mode of 4 returns the remembered state; any other mode resets it to -1 first.
     */
    public int getUploadState() {
        if (getConfigMode() == 4) {
            return this.lastUploadState;
        }
        this.lastUploadState = -1;
        return -1;
    }

    public int getCloudCount() {
        return CommonSettingPrefs.getInstance().getCloudCount();
    }

    public long getCloudQuota() {
        return CommonSettingPrefs.getInstance().getCloudQuotaUsed();
    }

    public int getCloudState() {
        return CommonSettingPrefs.getInstance().getCloudState();
    }

    public long getCloudLastSync() {
        return CommonSettingPrefs.getInstance().getCloudLastSync();
    }

    public long getCloudLastDownload() {
        return CommonSettingPrefs.getInstance().getCloudLastDownload();
    }

    public long getCloudLastCheck() {
        return CommonSettingPrefs.getInstance().getCloudLastCheck();
    }

    public boolean isLocalUploaded(LocalMusic localMusic) {
        return isUploadedLocal(localMusic, false);
    }

    /**
     * Returns an empty list for config modes 1 and 2 or an upload state of 0. Otherwise it copies
     * the local song list and drops songs that are not uploadable, songs already queued (unless
     * containsUploaded), and later songs whose effective sid repeats an earlier one, keeping the
     * first.
     */
    public ArrayList<LocalMusic> listLocalMusic(boolean containsUploaded) {
        if (getConfigMode() != 2 && getConfigMode() != 1 && CaltaBexManager.getInstance().getUploadState() != 0) {
            ArrayList<LocalMusic> localCaltaBex = new ArrayList<>(MyLocalMusicManager.localMusicList.getSongs());
            Iterator<LocalMusic> iterator = localCaltaBex.listIterator();
            HashMap<Long, LocalMusic> localSids = new HashMap<>();
            while (iterator.hasNext()) {
                LocalMusic music = iterator.next();
                if (!isUploadable(music)) {
                    iterator.remove();
                } else if (!containsUploaded && isLocalUploaded(music)) {
                    iterator.remove();
                } else if (localSids.containsKey(Long.valueOf(LocalMusicUtil.getEffectiveSid(music)))) {
                    iterator.remove();
                } else {
                    localSids.put(Long.valueOf(LocalMusicUtil.getEffectiveSid(music)), music);
                }
            }
            return localCaltaBex;
        }
        return new ArrayList<>();
    }

    /**
     * A song qualifies only if its file exists, it is not a playable image file, its quality is
     * neither master tape nor HiFi, and no cloud copy matches it; the cloud check passes isSearch
     * false and so never reloads.
     */
    public boolean isUploadable(LocalMusic localMusic) {
        if (localMusic == null) {
            return false;
        }
        if (!FileUtil.isFileExist(localMusic.getFilePath())) {
            return false;
        }
        if (FilterUtil.isImageFile(localMusic.getFilePath()) && localMusic.isPlayable()) {
            return false;
        }
        if (localMusic.getKgFile() != null && localMusic.getKgFile().getQualityType() == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            return false;
        }
        if (localMusic.getKgFile() == null || localMusic.getKgFile().getQualityType() != AudioQuality.QUALITY_VIPER_HIFI.getType()) {
            return !matchLocalMusic(localMusic, false);
        }
        return false;
    }

    /**
     * With db set, an empty index triggers a reload of the queue first. A sid hit decides alone;
     * otherwise the local key is tried, and either way the queued record's quality type must equal
     * the local file's.
     */
    public boolean isUploadedLocal(LocalMusic localMusic, boolean db) {
        if (localMusic == null) {
            return false;
        }
        long sid = LocalMusicUtil.getEffectiveSid(localMusic);
        String key = buildLocalKey(localMusic);
        if (db && (uploadBySid.isEmpty() || uploadByHash.isEmpty())) {
            refreshUploadList();
        }
        if (uploadBySid.containsKey(sid)) {
            return uploadBySid.get(Long.valueOf(sid)).getQualityType() == localMusic.getKgFile().getQualityType();
        }
        return uploadByHash.containsKey(key) && uploadByHash.get(key).getQualityType() == localMusic.getKgFile().getQualityType();
    }

    /**
     * An empty or missing config value becomes an empty string.
     */
    public static String getConfigText() {
        String uploadType = ConfigManager2.getInstance().getString(CommonConfigKeys.caltaBexUploadType);
        return !TextUtils.isEmpty(uploadType) ? uploadType : "";
    }

    /**
     * Each call that reads mode 2 also runs CaltaBexUtils.runIoTask, so a method checking the mode
     * twice can trigger it twice.
     */
    public static int getConfigMode() {
        int config = ConfigManager2.getInstance().getIntValue(CommonConfigKeys.caltaBexEnabled);
        if (config == 2) {
            CaltaBexUtils.runIoTask();
        }
        return config;
    }

    /**
     * Example: (true, 5) gives 6 and (false, 5) gives 4.
     */
    public static int adjustByFlag(boolean add, int value) {
        return add ? value + 1 : value - 1;
    }

    /**
     * Keeps the caller's list by reference and re-indexes it, so later changes the caller makes to
     * that list are not reflected in the maps until the next rebuild.
     */
    public void setCloudFiles(ArrayList<CaltaBexFile> files) {
        this.cloudFiles = files;
        refreshLookupMaps();
    }

    /**
     * A positive sid removes its decimal string; otherwise the hash value is removed.
     */
    public void removeIgnored(long sid, String hashValue) {
        HashSet<String> ignored = this.ignoredSet;
        if (ignored == null) {
            return;
        }
        if (sid > 0) {
            ignored.remove(String.valueOf(sid));
        } else {
            ignored.remove(hashValue);
        }
    }

    /**
     * The map is read when the worker runs, not when this is called; only the user id is fixed at
     * call time.
     */
    public void saveCanUploadCache(final long userId2) {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                ACache.get(new PathFile(AppState.getContext().getFilesDir(), "music_cloud")).put("canupload_cache_" + userId2, CaltaBexManager.getCanUploadCache(CaltaBexManager.this));
            }
        });
    }

    /**
     * Writes only if the set is non-null when the worker runs.
     */
    public void saveCannotUploadCache(final long userId2) {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (CaltaBexManager.getCannotUploadSet(CaltaBexManager.this) != null) {
                    ACache.get(new PathFile(AppState.getContext().getFilesDir(), "music_cloud")).put("cannotupload_cache_" + userId2, CaltaBexManager.getCannotUploadSet(CaltaBexManager.this));
                }
            }
        });
    }

    /**
     * Saves under the currently stored user id.
     */
    public void saveLocalCacheForUser() {
        saveCannotUploadLocalCache(this.userId);
    }

    public void saveCannotUploadLocalCache(final long userId2) {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (CaltaBexManager.getCannotUploadLocalSet(CaltaBexManager.this) != null) {
                    ACache.get(new PathFile(AppState.getContext().getFilesDir(), "music_cloud")).put("cannotupload_local_cache_" + userId2, CaltaBexManager.getCannotUploadLocalSet(CaltaBexManager.this));
                }
            }
        });
    }

    /**
     * Every IntRange here spans the full long range and so constrains nothing; kbps is stored as
     * the quality. The file id is narrowed to int by the cast, so an id above Integer.MAX_VALUE
     * wraps around.
     */
    public CaltaBexInfo buildCloudInfo(@IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long mixId, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long audioId, String fileHash, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long fileSize, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) int kbps, String cloudExtName, String fileName, @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long caltaBexFileId) {
        CaltaBexInfo caltaBexInfo = new CaltaBexInfo();
        caltaBexInfo.setFileHash(fileHash);
        caltaBexInfo.setFileSize(fileSize);
        caltaBexInfo.setMixId(mixId);
        caltaBexInfo.setAudioId(audioId);
        caltaBexInfo.setQuality(kbps);
        caltaBexInfo.setExtName(cloudExtName);
        caltaBexInfo.setFileName(fileName);
        caltaBexInfo.setCaltaBexFileId((int) caltaBexFileId);
        return caltaBexInfo;
    }

    /**
     * These static helpers let the anonymous observers and the receivers reach the manager's
     * private state and methods.
     */
    static void readCanUploadCacheFor(CaltaBexManager caltaBexManager, long userId) {
        caltaBexManager.readCanUploadCache(userId);
    }

    static CloudDownloadPolicy readSettingFor(CaltaBexManager caltaBexManager, long userId) {
        return caltaBexManager.readSetting(userId);
    }

    static HashSet getCannotUploadLocalSet(CaltaBexManager manager) {
        return manager.cannotUploadLocalSet;
    }

    static long getUserId(CaltaBexManager manager) {
        return manager.userId;
    }

    static void setCannotUploadSet(CaltaBexManager manager, HashSet set) {
        manager.cannotUploadSet = set;
    }

    static void setCannotUploadLocalSet(CaltaBexManager manager, HashSet set) {
        manager.cannotUploadLocalSet = set;
    }

    static HashSet getCannotUploadSet(CaltaBexManager manager) {
        return manager.cannotUploadSet;
    }

    static void setUserId(CaltaBexManager manager, long id) {
        manager.userId = id;
    }

    /**
     * Nulls both cannot-upload sets so that they are read again for the next user.
     */
    static void clearSets(CaltaBexManager manager) {
        manager.clearCannotUploadSets();
    }

}
