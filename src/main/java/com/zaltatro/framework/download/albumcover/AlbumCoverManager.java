/*
 * Chooses which cover to show for the playing song and warms the cache for the next one. For the
 * current song, work moves to the IO scheduler. If the user has chosen a custom cover, that path
 * is posted; otherwise the downloaded network cover is posted. Either path goes out as an
 * UpdateAlbumArtPathEvent on EventBus, and only if that song is still playing when the result
 * arrives. For the next song it only starts the download, so the file is cached when playback
 * moves on. Each track keeps its song and Subscription in fields, so a repeated request for the
 * same song is ignored while it runs, and a request for another song cancels the old one.
 */
package com.zaltatro.framework.download.albumcover;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.IntRange;

import album3.CustomAlbumCover;
import app.context2.AppState;
import avatarevent.UpdateAlbumArtPathEvent;
import app.zalrovex.ZalroVexLibManager;
import app.realtime.ConfigManager2;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.shortvideo.config.SvConfigUtil;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AlbumCoverManager {
    private static volatile AlbumCoverManager instance;

    // 当前播放歌曲
    private KGTalleRel curSong;
    // 当前歌曲Subscription
    private Subscription curSongSubscription;

    // 下一首歌曲
    private KGTalleRel nextSong;
    // 下一首歌曲Subscription
    private Subscription nextSongSubscription;

    private AlbumCoverManager() {}

    public static AlbumCoverManager getInstance() {
        if (instance == null) {
            synchronized (AlbumCoverManager.class) {
                if (instance == null) {
                    instance = new AlbumCoverManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据设备id末两位与配置值判断是否拾取
     */
    private static Boolean pickUpFlag = null;

    /**
     * The result is computed once and kept in pickUpFlag. The last two characters of the app
     * identifier are read as a number and compared with the configured percentage, which defaults
     * to 100 and is forced to 100 when logging is on. Example: an identifier ending in 37 with a
     * value of 40 gives 37 < 40, so true; with a value of 30 it gives false.
     */
    public static boolean shouldPreloadCover() {
        if (pickUpFlag == null) {
            String devId = SystemUtils.getAppIdentifier(AppState.getContext());
            // An identifier that is missing or too short returns false without caching anything,
            // so the check runs again on the next call.
            if (TextUtils.isEmpty(devId) || devId.length() < 2) {
                return false;
            }
            int radio = ConfigManager2.getInstance().getInt(CommonConfigKeys.newAlbumCover, 100);
            if (DebugLog.anyLogEnabled) {
                radio = 100;
            }
            // If the last two characters do not parse, 100 is kept, and that only passes when the
            // percentage is above 100.
            int lastTwo = 100;
            try {
                lastTwo = Integer.parseInt(devId.substring(devId.length() - 2));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            pickUpFlag = lastTwo < radio;
        }

        return pickUpFlag;
    }

    /**
     * True only for a song that has no positive mix id and a non-empty extra id, is not hidden in
     * the library, has no image URL and is not isAIKInLib.
     */
    private boolean needsCoverDownload(KGTalleRel wrapper) {
        return wrapper.getMixId() <= 0 && !TextUtils.isEmpty(wrapper.getExtraId())
                && !ZalroVexLibManager.getInstance().isSongHidden(wrapper.getMixId(), wrapper.getExtraId())
                && TextUtils.isEmpty(wrapper.getImgUrl()) && !wrapper.isAIKInLib();
    }

    /**
     * A mix id only counts when it is positive. Otherwise a non-empty hash must equal the owner's
     * getHashValue2.
     */
    private boolean matchesSongId(KGTalleRel owner, @IntRange(from = Long.MIN_VALUE) long mixId, String hash) {
        if (owner == null) {
            return false;
        }
        if (mixId > 0 && mixId == owner.getMixId()) {
            return true;
        }
        return !TextUtils.isEmpty(hash) && hash.equals(owner.getHashValue2());
    }

    /**
     * Same object, or the second wrapper's mix id or hash matches the first. A null on either side
     * gives false.
     */
    private boolean isSameSongWrapper(KGTalleRel first, KGTalleRel second) {
        if (first == null || second == null) {
            return false;
        }
        if (first == second) {
            return true;
        }
        return matchesSongId(first, second.getMixId(), second.getHashValue2());
    }

    /**
     * The mix id and extra id travel with the path so that receivers can tell which song the cover
     * belongs to.
     */
    private static void postCoverUpdate(long mixId, String extraId, String coverPath) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("AlbumCoverManager", "updateCover: " + coverPath);
        }
        EventBus.getDefault().post(new UpdateAlbumArtPathEvent(mixId, extraId, coverPath));
    }

    /**
     * 下载当前歌曲专辑封面
     */
    public void downloadCurSongCover(@IntRange(from = 0) int streamType) {
        // Skips the call if the same song's request is still running. Otherwise it cancels the
        // previous request and starts a new one for the current wrapper.
        DebugLog.logInfoWithStack("AlbumCoverManager", "autoDownCurSongAlbumCover");
        KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (currentWrapper == null) {
            return;
        }
        if ((isSameSongWrapper(currentWrapper, curSong) &&
                (curSongSubscription != null && !curSongSubscription.isUnsubscribed()))) {
            // 下载的同一首并且还没有取消就直接返回
            return;
        }
        // The song has changed or the previous request has finished, so any request still running
        // is cancelled before the new song is tracked.
        if (curSongSubscription != null && !curSongSubscription.isUnsubscribed()) {
            curSongSubscription.unsubscribe();
        }
        curSong = currentWrapper;

        // The cache lookup in AlbumCoverLoader checks files on disk, so the chain moves to the IO
        // scheduler before calling it.
        curSongSubscription = Observable.just(currentWrapper).observeOn(Schedulers.io()).map(new Func1<KGTalleRel, String>() {
            @Override
            public String call(final KGTalleRel song) {
                String customCoverPath = CustomAlbumCover.loadCurrentCover();
                if (!StringUtils2.isEmpty(customCoverPath)) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("AlbumCoverManager", "autoDownCurSongAlbumCover 自定义专辑图: " + customCoverPath);
                    }
                    KGTalleRel currentWrapper1 = PlaybackServiceUtil.getCurrentWrapper();
                    // Playback may have moved on while this ran, so the custom cover is posted
                    // only if this wrapper is still the current song.
                    if (isSameSongWrapper(song, currentWrapper1)) {
                        postCoverUpdate(song.getMixId(), song.getExtraId(), customCoverPath);
                    }
                }
                // 没有自定义专辑封面时才用下载结果更新
                final boolean needUpdate = StringUtils2.isEmpty(customCoverPath);
                AlbumCoverLoader.OnLoadImageListener onLoadImageListener;
                onLoadImageListener = new AlbumCoverLoader.OnLoadImageListener() {
                    @Override
                    public void onLoadFailed(String key, Throwable e) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logInfoWithStack("AlbumCoverManager", "autoDownCurSongAlbumCover onLoadFailed: " + key);
                        }
                    }

                    @Override
                    public void onLoadImage(String key, String filePath) {
                        if (!StringUtils2.isEmpty(filePath)) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("AlbumCoverManager", "autoDownCurSongAlbumCover AlbumCoverLoader.getInstance().loadImageToCache: " + filePath);
                            }
                            if (needUpdate) {
                                // Checked again here, because a download can finish after the song
                                // has changed.
                                KGTalleRel currentWrapper1 = PlaybackServiceUtil.getCurrentWrapper();
                                if (isSameSongWrapper(song, currentWrapper1)) {
                                    postCoverUpdate(song.getMixId(), song.getExtraId(), filePath);
                                }
                            }
                        }
                    }
                };

                // 缓存网络专辑封面
                String url = song.getImgUrl();
                String extraUrl = url;
                // A {size} placeholder in a network URL is filled with 720; for example
                // .../{size}/a.jpg becomes .../720/a.jpg. Other URLs are passed on unchanged, and
                // a URL that is not a network address fails in loadImage.
                if (URLUtil.isNetworkUrl(song.getImgUrl()) && song.getImgUrl().contains("{size}")) {
                    extraUrl = song.getImgUrl().replace("{size}", "720");
                }
                // The download still runs when a custom cover exists, so the network cover gets
                // cached; needUpdate only suppresses the post.
                AlbumCoverLoader.getInstance().loadImageToCache(extraUrl, onLoadImageListener);
                // The subscriber ignores this value. Completion only clears curSong.
                return customCoverPath;
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                curSong = null;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("AlbumCoverManager", "autoDownCurSongAlbumCover Throwable: " + throwable);
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logError(throwable.getMessage());
                }
                curSong = null;
            }
        });
    }

    /**
     * 预加载下一首封面
     */
    public void preloadNextSongCover() {
        // The wrapper from getCurrentWrapper3 is tracked in the next-song fields, with the same
        // duplicate and cancel rules as downloadCurSongCover.
        final KGTalleRel nextWrapper = PlaybackServiceUtil.getCurrentWrapper3();
        if (nextWrapper == null) {
            return;
        }
        if ((isSameSongWrapper(nextWrapper, nextSong) &&
                (nextSongSubscription != null && !nextSongSubscription.isUnsubscribed()))) {
            // 下载的同一首并且还没有取消就直接返回
            return;
        }

        if (nextSongSubscription != null && !nextSongSubscription.isUnsubscribed()) {
            nextSongSubscription.unsubscribe();
            nextSongSubscription = null;
        }
        nextSong = nextWrapper;
        nextSongSubscription = Observable.just(nextWrapper).observeOn(Schedulers.io()).map(new Func1<KGTalleRel, String>() {
            @Override
            public String call(final KGTalleRel song) {
                // Songs for which needsCoverDownload is true are skipped and no load is requested.
                if (needsCoverDownload(song)) {
                    return "";
                }
                // There is no listener, so the result only lands in the cache and nothing is
                // posted.
                AlbumCoverLoader.OnLoadImageListener onLoadImageListener = null;
                // 缓存网络专辑封面
                String extraUrl = "";
                // Only a network URL containing {size} is loaded. Otherwise extraUrl stays empty,
                // and loadImage rejects it as not a network address without downloading.
                if (URLUtil.isNetworkUrl(song.getImgUrl()) && song.getImgUrl().contains("{size}")) {
                    extraUrl = song.getImgUrl().replace("{size}", "720");
                }
                AlbumCoverLoader.getInstance().loadImageToCache(extraUrl, onLoadImageListener);
                return "";
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String customCoverPath) {
                // Clearing both fields on completion or error lets the next call start again for
                // any song.
                nextSong = null;
                nextSongSubscription = null;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("AlbumCoverManager", "preloadNextSongAlbumCover Throwable: " + throwable);
                }
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logError(throwable.getMessage());
                }
                nextSong = null;
                nextSongSubscription = null;
            }
        });
    }

    public void preloadNextSongCoverIfPicked() {
        // SvConfigUtil.isPickUp decides from the configured percentage, which defaults to 100,
        // whether this device preloads at all.
        if (!SvConfigUtil.isPickUp(ConfigManager2.getInstance().getInt(CommonConfigKeys.newAlbumCoverPreloadPercent, 100))) {
            return;
        }
        preloadNextSongCover();
    }
}
