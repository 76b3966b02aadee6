/*
 * Resolves a video ringtone from locally stored history records for the ringtone's id. start()
 * rejects unsupported types at once, then on an IO thread tries an exact lookup for the current
 * type (findHistoryByType) and, failing that, a probe across every history source (findHistory).
 * An exact hit returns the record's own paths via buildResult. A probe hit copies its files into
 * the processor's temp paths and reports the final paths. The outcome goes to dispatchResult on
 * the main thread, and the stored subscription lets release() cancel a lookup still in flight.
 */
package com.zaltatro.common.module.ringtone.torberio.processor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.ringtone.RingtoneBridge;
import ringtone.RingtoneResult;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.zaltatro.common.module.ringtone.model.RingVideoHistory;
import com.zaltatro.common.module.ringtone.model.RingtoneExtras;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 视频铃声处理器：本地历史文件处理
 */
public class HistoryVideoRingtoneProcessor extends BaseVideoRingtoneProcessor {
    /**
     * 后处理任务
     */
    private Subscription subscription;

    /**
     * Only forwards its arguments to the base processor; no lookup or file work begins until
     * start() is called.
     */
    public HistoryVideoRingtoneProcessor(IVideoRingtone ringtone, int type, @Nullable KGSong song, @NonNull Callback callback) {
        super(ringtone, type, song, callback);
    }

    /**
     * Returns null when there is no history or when its extras carry no positive evleLioId.
     * Otherwise a song is rebuilt from the stored extras under a fixed source label.
     */
    @Nullable
    private KGSong buildSong(RingVideoHistory ringVideoHistory) {
        // When switches4 is non-null and the proxy reports isSupported, the proxy's result is
        // returned instead of running the body; every method here opens with this same check.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(ringVideoHistory, this, 411307544622116L);
            if (swordProxyResult.isSupported) {
                return (KGSong) swordProxyResult.result;
            }
        }
        if (ringVideoHistory == null) {
            return null;
        }
        // A null parse result or an evleLioId of zero or less yields no song. For example, extras
        // with evleLioId 0 but a singer and song name still return null.
        RingtoneExtras ext = VideoRingtoneUtil.parseRingtoneExtras(ringVideoHistory.extras);
        KGSong song = null;
        if (ext != null && ext.evleLioId > 0) {
            // Only the mix id, singer and song name are copied into the song; the source label is
            // always this fixed string.
            song = new KGSong("未知来源");
            song.setMixId(ext.evleLioId);
            song.setSingerName(ext.singer);
            song.setSongName(ext.songName);
        }
        return song;
    }

    private RingtoneResult buildResult(@NonNull RingVideoHistory ringVideoHistory) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(ringVideoHistory, this, 411290364752928L);
            if (swordProxyResult.isSupported) {
                return (RingtoneResult) swordProxyResult.result;
            }
        }
        // For type 5 the stored audio file is copied to the temp video path, and the record's
        // audioPath is overwritten with the final video path. This mutates the passed record. For
        // every other type all four stored paths are returned unchanged.
        if (type == 5) {
            FileUtil.copyFile(ringVideoHistory.audioPath, getTempVideoPath());
            ringVideoHistory.audioPath = getFinalVideoPath();
        }
        return RingtoneResult.successWithSong(ringVideoHistory.audioPath, ringVideoHistory.muteVideoPath, ringVideoHistory.videoPath,
                ringVideoHistory.coverPath, buildSong(ringVideoHistory));
    }

    /**
     * 探针模式查找
     */
    private RingVideoHistory findHistory(String hash) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(hash, this, 411303249654819L);
            if (swordProxyResult.isSupported) {
                return (RingVideoHistory) swordProxyResult.result;
            }
        }
        // Sources are probed in a fixed order: searchVideos, getVideoHistory, getRecentVideos,
        // getFavoriteVideos, getLocalVideos. The first non-empty list wins and its first element
        // is returned. The type is ignored here, so the same hash can match a record from any
        // source.
        List<RingVideoHistory> colorRingHistories = RingtoneBridge.searchVideos(AppState.getContext(), hash);
        if (CollectionUtils.isNotEmpty(colorRingHistories)) {
            return colorRingHistories.get(0);
        }
        List<RingVideoHistory> phoneRingHistories = RingtoneBridge.getVideoHistory(AppState.getContext(), hash);
        if (CollectionUtils.isNotEmpty(phoneRingHistories)) {
            return phoneRingHistories.get(0);
        }
        List<RingVideoHistory> phoneTorbeRioHistories = RingtoneBridge.getRecentVideos(AppState.getContext(), hash);
        if (CollectionUtils.isNotEmpty(phoneTorbeRioHistories)) {
            return phoneTorbeRioHistories.get(0);
        }
        List<RingVideoHistory> alarmRingHistories = RingtoneBridge.getFavoriteVideos(AppState.getContext(), hash);
        if (CollectionUtils.isNotEmpty(alarmRingHistories)) {
            return alarmRingHistories.get(0);
        }
        List<RingVideoHistory> callbackRingHistories = RingtoneBridge.getLocalVideos(AppState.getContext(), hash);
        if (CollectionUtils.isNotEmpty(callbackRingHistories)) {
            return callbackRingHistories.get(0);
        }
        // Reached only when all five sources return empty or null lists.
        return null;
    }

    /**
     * 精确模式查找
     */
    private RingVideoHistory findHistoryByType(String hash, int type) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(hash, Integer.valueOf(type), this, 411298954687522L);
            if (swordProxyResult.isSupported) {
                return (RingVideoHistory) swordProxyResult.result;
            }
        }
        // Stays null for any type without a case, so such types fall through to a null return.
        // Types 0 and 5 both query searchVideos.
        List<RingVideoHistory> histories = null;
        switch (type) {
            case 0:
                histories = RingtoneBridge.searchVideos(AppState.getContext(), hash);
                break;
            case 1:
                histories = RingtoneBridge.getVideoHistory(AppState.getContext(), hash);
                break;
            case 2:
                histories = RingtoneBridge.getRecentVideos(AppState.getContext(), hash);
                break;
            case 3:
                histories = RingtoneBridge.getFavoriteVideos(AppState.getContext(), hash);
                break;
            case 5:
                histories = RingtoneBridge.searchVideos(AppState.getContext(), hash);
                break;
            case 9:
                histories = RingtoneBridge.getLocalVideos(AppState.getContext(), hash);
                break;
        }
        if (CollectionUtils.isNotEmpty(histories)) {
            return histories.get(0);
        }
        return null;
    }

    private boolean isHistoryTypeSupported() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 411294659720225L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Accepts exactly the types that have a case in findHistoryByType, {0, 1, 2, 3, 5, 9}.
        // Adding a case there needs a matching entry here, or start() fails before the lookup
        // runs.
        return type == 0
                || type == 1
                || type == 2
                || type == 3
                || type == 9
                || type == 5;
    }

    @Override
    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411286069785127L).isSupported) {
            return;
        }
        // The ringtone id serves as the hash key for both the exact and the probe lookups.
        final String hash = ringtone.getId();
        // An unsupported type fails synchronously and creates no subscription, so subscription
        // stays null and release() skips unsubscribing.
        if (!isHistoryTypeSupported()) {
            dispatchResult(RingtoneResult.failure(9));
            return;
        }
        // subscribeOn(Schedulers.io()) makes the lookups and file copies below run off the main
        // thread; observeOn then returns the result to the main thread for dispatchResult.
        subscription = Observable.just(hash)
                .flatMap(new Func1<String, Observable<RingtoneResult>>() {
                    @Override
                    public Observable<RingtoneResult> call(String hash) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(hash, this, 411320429524007L);
                            if (swordProxyResult.isSupported) {
                                return (Observable<RingtoneResult>) swordProxyResult.result;
                            }
                        }
                        // The exact lookup runs first; a hit goes through buildResult, which
                        // reuses the stored paths except for the type 5 audio copy.
                        RingVideoHistory history = findHistoryByType(hash, type);
                        if (history != null) {
                            return Observable.just(buildResult(history));
                        }

                        // On a probe hit each stored file is copied to its temp path in the same
                        // order the result lists the final paths: audio, mute video, video, cover.
                        history = findHistory(hash);
                        if (history != null) {
                            FileUtil.copyFile(history.audioPath, getTempVideoPath());
                            FileUtil.copyFile(history.muteVideoPath, getTempSilentVideoPath());
                            FileUtil.copyFile(history.videoPath, getTempMediaPath());
                            FileUtil.copyFile(history.coverPath, getTempImagePath());
                            return Observable.just(
                                    RingtoneResult.successWithSong(getFinalVideoPath(), getFinalRingtonePath(), getFinalMediaPath(), getFinalImagePath(), buildSong(history)));
                        }
                        // Both lookups missing gives the same failure code as an unsupported type.
                        return Observable.just(RingtoneResult.failure(9));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RingtoneResult>() {
                    @Override
                    public void call(RingtoneResult ringtoneResult) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ringtoneResult, this, 411088501286945L).isSupported) {
                            return;
                        }
                        // Runs on the main thread because of observeOn above.
                        dispatchResult(ringtoneResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any exception thrown during the lookups, the copies or the result
                        // building arrives here; it is logged and reported as failure -1.
                        DebugLog.logThrowable(throwable);
                        dispatchResult(RingtoneResult.failure(-1));
                    }
                });
    }

    @Override
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411281774817830L).isSupported) {
            return;
        }
        // The base release runs first; unsubscribing afterwards stops a lookup still in flight
        // from delivering its result after release.
        super.release();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
