/*
 * Loads the lyric of a ShareSong into a SolraFenLyircEntity and, while the song plays, keeps
 * posting refresh events. Loading runs on an io thread. It first uses a lyric file known locally
 * by the song's hash, parsed as KRC or LRC by its extension. Otherwise it searches remotely and
 * downloads the first result through AsyncLyricLoader, whose callback fills the entity. The
 * downloading, downloadSucceed and retryCount fields, guarded by a class-wide lock, gate repeated
 * loads; getEntity asks for another load while the entity is empty. Refresh events come from an
 * interval started or stopped by updatePlaying, and release ends both flows and marks the object
 * destroyed.
 */
package solrafen;

import android.text.TextUtils;

import app.model11.ItemData;
import app.model11.TimestampedFlag;
import app.ranklist.ChartItem;
import lyricloader.KrcLyricLoader;
import lyricloader.LrcLyricLoader;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.lyric.utils.AsyncLyricLoader;
import com.zaltatro.android.share.dynamic.entity.SolraFenLyircEntity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.LyricHolder;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.lyric.loader.ILyricLoader;
import com.zaltatro.framework.lyric.protocol.LyricInfo2;
import com.zaltatro.framework.lyric.protocol.LyricProtocolRequest;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareSong;
import app.download4.DebugLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 动态分享歌词数据加载
 *
 */

public class SolraFenLyricDelegate {
    private static final String TAG = "SolraFenLyricDelegate";
    private ShareSong song;
    /**
     * Filled either by the stream's subscriber or by the download callback, and cleared in
     * release.
     */
    protected SolraFenLyircEntity entity;
    private Subscription loadSubscription, refreshSubscription;
    /**
     * downloading marks a load in flight, downloadSucceed stops further loads once the entity is
     * filled, and destroyed is set by release so late callbacks skip their work.
     */
    private boolean downloading, downloadSucceed, destroyed;
    /**
     * Incremented at the start of each attempt on the io thread; loadLyric refuses once it exceeds
     * 3, so counts 0 to 3 each let one attempt start.
     */
    private int retryCount;
    private AsyncLyricLoader lyricLoader;

    /**
     * Leaves song and entity unset and registers nothing; only the song constructor starts
     * loading.
     */
    public SolraFenLyricDelegate() {
    }

    /**
     * Registration comes first so ItemData events can start or stop the refresh. The entity is
     * created before loadLyric because the load writes into it.
     */
    public SolraFenLyricDelegate(ShareSong song) {
        EventBus.getDefault().register(this);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, "SolraFenLyricDelegate create");
        }
        this.song = song;
        destroyed = false;
        entity = new SolraFenLyircEntity();
        loadLyric();
    }

    private void loadLyric() {
        // Loading proceeds only when SystemUtils.isSpecialDevice() returns true; otherwise the
        // else branch only logs.
        boolean isAvalidNetSetting = SystemUtils.isSpecialDevice();
        if (isAvalidNetSetting) {
            // The check and the setting of downloading happen under one lock, so two calls cannot
            // both start a load. The lock is the class object, shared by every instance.
            synchronized (SolraFenLyricDelegate.class) {
                if (downloading || downloadSucceed || retryCount > 3) {//已下载，下载中，超过3次则不允许再继续加载歌词
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack(TAG, "loadLyric downloading:" + downloading + ",downloadSucceed:" + downloadSucceed + ",retryCount:" + retryCount);
                    }
                    return;
                }
                downloading = true;
            }
            loadSubscription = Observable.just(song)
                    .observeOn(Schedulers.io())
                    .map(new Func1<ShareSong, LyricHolder>() {
                        @Override
                        public LyricHolder call(ShareSong song) {
                            retryCount++;
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(TAG, "loadLyric start retryCount:" + retryCount);
                            }
                            // A stored record counts only if its lyric file still exists on disk.
                            LyricListBean bean = LyricListDao.getByHashNoCase(song.hashValue);
                            if (bean != null && FileUtil.isFileExist(bean.getFileName())) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoWithStack(TAG, "load local lyric");
                                }
                                // A failed holder returned here is removed by the filter below.
                                return loadLyricFile(bean.getFileName());
                            } else {
                                //如果本地没有，再远程加载歌词
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoWithStack(TAG, "not find lyric");
                                }
                                // The search keyword is artist and track joined by " - ", for
                                // example "A - B", sent with the song's duration and hash.
                                LyricProtocolRequest lyricProtocolRequest = new LyricProtocolRequest(song.artistName + " - " + song.trackName, song.duration, song.hashValue, 0);
                                ArrayList<LyricInfo2> infos = lyricProtocolRequest.requestLyrics(false);
                                // Resetting downloading lets a later getEntity call try again.
                                if (lyricProtocolRequest.hasError()) { //请求失败，半路退出
                                    synchronized (SolraFenLyricDelegate.class) {
                                        downloading = false;
                                    }
                                    return null;
                                }
                                if (infos.size() == 0) {
                                    return null;
                                }
                                if (infos.size() > 0) {
                                    // Only the first search result is downloaded.
                                    LyricInfo2 lyricInfo2 = infos.get(0);
                                    if (lyricInfo2 == null) {
                                        return null;
                                    }
                                    KGSong kgSong = new KGSong("");
                                    kgSong.setAudioId((int) song.audioId);
                                    kgSong.setFileName(song.fileName);
                                    kgSong.setHashValue(song.hashValue);
                                    kgSong.setDuration(song.duration);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.logInfoWithStack(TAG, "start download lyric " + lyricInfo2.getTitle());
                                    }
                                    // Created once and reused across attempts; release() frees it.
                                    if (lyricLoader == null) {
                                        lyricLoader = new AsyncLyricLoader();
                                    }
                                    lyricLoader.loadLyric(lyricInfo2.getSingerName(), lyricInfo2.getFileName(),
                                            lyricInfo2.getTitle() + "", lyricInfo2.getAccessKey(), lyricInfo2.getLyricType(),
                                            lyricInfo2.getScore(), kgSong, false, new AsyncLyricLoader.LyricCallback() {
                                                @Override
                                                public void onNoLyric(ChartItem chartItem) {
                                                    //如果下载失败也把下载状态置为false
                                                    synchronized (SolraFenLyricDelegate.class) {
                                                        downloading = false;
                                                    }
                                                }

                                                @Override
                                                public void onProgress(LyricHolder lyricHolder, LyricInfo2 lyricInfo2) {
                                                }

                                                @Override
                                                public void onLoaded(LyricHolder holder, LyricInfo2 lyricInfo2) {
                                                    // Skips writing into an entity that release has
                                                    // already cleared.
                                                    if (destroyed) {
                                                        if (DebugLog.anyLogEnabled) {
                                                            DebugLog.logInfoWithStack(TAG, "onLoaded and page isDestory");
                                                        }
                                                        return;
                                                    }
                                                    if (holder == null || holder.failed) {
                                                        if (DebugLog.anyLogEnabled) {
                                                            StringBuilder builder = new StringBuilder();
                                                            builder.append("onDownloadSucceed and load fail ");
                                                            if (holder != null) {
                                                                builder.append(holder.toString());
                                                            }
                                                            DebugLog.logInfoWithStack(TAG, builder.toString());
                                                        }
                                                        synchronized (SolraFenLyricDelegate.class) {
                                                            downloading = false;
                                                        }
                                                        return;
                                                    }
                                                    lyricLoader.release();
                                                    // For lyric type 3 the entity is not filled, yet the
                                                    // flags below still mark success, so no further load
                                                    // is tried.
                                                    if (holder.lyricData.getLyricType() != 3) {
                                                        if (DebugLog.anyLogEnabled) {
                                                            DebugLog.logInfoWithStack(TAG, "onDownloadSucceed start load lyric");
                                                        }
                                                        entity.load(holder.lyricData);
                                                        refreshFromPlayback();
                                                    }
                                                    synchronized (SolraFenLyricDelegate.class) {
                                                        downloading = false;
                                                        downloadSucceed = true;
                                                    }
                                                }

                                                @Override
                                                public void onLoadFailed(Exception e, ChartItem chartItem) {
                                                    //出错时也把下载状态置为false
                                                    synchronized (SolraFenLyricDelegate.class) {
                                                        downloading = false;
                                                    }
                                                }

                                            });
                                }
                            }
                            // This null is dropped by the filter, so the subscriber only sees
                            // holders from the local path.
                            return null;
                        }
                    })
                    .filter(new Func1<LyricHolder, Boolean>() {
                        @Override
                        public Boolean call(LyricHolder lyricHolder) {
                            return lyricHolder != null && !lyricHolder.failed;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<LyricHolder>() {
                        @Override
                        public void call(LyricHolder lyricHolder) {
                            if (destroyed) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoWithStack(TAG, "call and page isDestory");
                                }
                                return;
                            }
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack(TAG, "call start load lyric");
                            }
                            entity.load(lyricHolder.lyricData);
                            refreshFromPlayback();
                            synchronized (SolraFenLyricDelegate.class) {
                                downloading = false;
                                downloadSucceed = true;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Clearing downloading after an error lets getEntity start another
                            // attempt while retryCount allows.
                            synchronized (SolraFenLyricDelegate.class) {
                                downloading = false;
                            }
                        }
                    });
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "loadLyric isAvalidNetSetting false");
            }
        }
    }

    private void retryLoadLyric() {
        loadLyric();
    }

    /**
     * Stopping first keeps at most one interval running. The first tick comes after the delay and
     * later ticks every delay, on the io scheduler, so refreshNow runs off the main thread.
     */
    private void startRefresh() {
        stopRefresh();
        refreshSubscription = Observable.interval(getRefreshDelayMillis(), TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        refreshNow();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * EventBus is left first so no ItemData event restarts the refresh. destroyed is set before
     * the load is unsubscribed, so a callback already under way drops its result.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        stopRefresh();
        if (entity != null) {
            entity.clearLines();
        }
        if (lyricLoader != null) {
            lyricLoader.release();
        }
        destroyed = true;
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    /**
     * 加载歌词文件
     *
     * @param filePath 文件地址
     */
    public LyricHolder loadLyricFile(String filePath) {
        //加载歌词文件
        LyricHolder lyricHolder = new LyricHolder();
        DebugLog.logDebugPair(TAG, "filePath: " + filePath);
        if (TextUtils.isEmpty(filePath)) {
            lyricHolder.errorMessage = "lyric path is empty";
            lyricHolder.failed = true;
            return lyricHolder;
        }
        ILyricLoader lyricLoader;
        // The extension check ignores case, so "Song.KRC" picks the KRC loader. Errors come back
        // as a holder with failed set and a message, never as null.
        String lowerPath = filePath.toLowerCase();
        if (lowerPath.endsWith(".krc")) {
            lyricLoader = new KrcLyricLoader();
        } else if (lowerPath.endsWith(".lrc")) {
            lyricLoader = new LrcLyricLoader();
        } else {
            lyricHolder.errorMessage = "file is not krc or lyc file";
            lyricHolder.failed = true;
            return lyricHolder;
        }
        LyricHolder holder = lyricLoader.load(filePath);
        if (holder == null) {
            lyricHolder.errorMessage = "lyric file load error";
            lyricHolder.failed = true;
            return lyricHolder;
        }
        return holder;
    }

    /**
     * While the entity is not loaded, each call asks for another load, subject to the same gates
     * as the first load.
     */
    public SolraFenLyircEntity getEntity() {
        if (!entity.isLoaded()) {
            retryLoadLyric();
        }
        return entity;
    }

    /**
     * 200 ms between refresh ticks; subclasses may override it.
     */
    protected long getRefreshDelayMillis() {
        return 200l;
    }

    protected void refreshNow() {
        if (DebugLog.anyLogEnabled) {
            DebugLogger.startTrace(TAG);
        }
        // The event carries whether the lyric is loaded, plus getSongCount() when the player is
        // prepared and getPlayPosition() otherwise.
        EventBus.getDefault().post(new TimestampedFlag(entity.isLoaded(), PlaybackServiceUtil.isPlayerPrepared() ? PlaybackServiceUtil.getSongCount() :
                PlaybackServiceUtil.getPlayPosition()));
        if (DebugLog.anyLogEnabled) {
            DebugLogger.endTrace(TAG, "refreshNow:");
        }
    }

    protected void refreshFromPlayback() {
        // Refresh runs if the player is prepared or playing; otherwise it stops after one last
        // event.
        updatePlaying(PlaybackServiceUtil.isPlayerPrepared() || PlaybackServiceUtil.isPlayingNow());
    }

    public void onEventMainThread(ItemData itemData) {
        // Only kind 0 events matter, and their visibility flag is used as the playing state.
        if (itemData.getKind() == 0) {
            updatePlaying(itemData.isVisible());
        }
    }

    public void updatePlaying(boolean isPlaying) {
        if (isPlaying) {
            startRefresh();
        } else {
            // When stopping, one last refreshNow gives listeners the current state.
            stopRefresh();
            refreshNow();
        }
    }

    public void stopRefresh() {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
            // Nulling the field keeps a later call from acting on a finished subscription.
            refreshSubscription = null;
        }
    }
}
