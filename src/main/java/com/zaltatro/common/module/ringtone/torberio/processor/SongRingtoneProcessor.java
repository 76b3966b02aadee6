/*
 * Builds an audio ringtone from a song. start checks that a song is present and asks the
 * downloader for it with index 100. When that download succeeds, the processor records the source
 * length, resolves the decrypted path and cuts the ringtone's clip range from it on an IO thread.
 * Every outcome goes through dispatchResult: code 1 when the song is missing, 5 when the download
 * fails, 6 when the cut fails, -1 on an error in the Rx chain, and otherwise success with
 * getFinalVideoPath and the song. release clears the cache directory, stops a pending cut and
 * releases the downloader.
 */
package com.zaltatro.common.module.ringtone.torberio.processor;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.zaltatro.common.module.ringtone.torberio.TorbeRioMediaUtil;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneDownloader;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ringtone.RingtoneResult;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SongRingtoneProcessor extends BaseVideoRingtoneProcessor {

    private final VideoRingtoneDownloader downloader;
    /**
     * Set in onSuccess just before startCutting and read by cutAudioSegment as the cut's input; it
     * stays null until the download completes.
     */
    private String decryptedPath; //解密后的路径

    /**
     * Kept so release can unsubscribe; another startCutting call overwrites it.
     */
    private Subscription subscription;

    public SongRingtoneProcessor(IVideoRingtone ringtone, int type, @Nullable KGSong song, @NonNull Callback callback) {
        super(ringtone, type, song, callback);
        // The downloader is created once per processor, and its callbacks drive the rest of the
        // flow.
        downloader = new VideoRingtoneDownloader(ringtone, new VideoRingtoneDownloader.Callback() {
            @Override
            public void onSuccess(VideoRingtoneDownloader.DownloadTask task, String resultPath) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(task, resultPath, this, 411144335862310L);
                    if (result.isSupported) {
                        return;
                    }
                }
                // Only the task tagged 100 by downloadSong continues; success for any other index
                // is ignored and nothing is dispatched for it.
                if (task.index == 100) {
                    // Runs first so that sourceLength is recorded before any result of this run is
                    // dispatched.
                    onDownloaded(task);
                    log("歌曲下载完毕: " + resultPath);
                    decryptedPath = VideoRingtoneUtil.resolveDefaultPath(resultPath);
                    log("解密歌曲，生成临时路径：" + decryptedPath);
                    startCutting();
                }
            }

            @Override
            public void onFailure(VideoRingtoneDownloader.DownloadTask task) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(task, this, 411148630829607L);
                    if (result.isSupported) {
                        return;
                    }
                }
                dispatchResult(RingtoneResult.fromCode(5));
            }
        });
    }

    /**
     * 裁剪音频
     */
    private TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> cutAudioSegment(@IntRange(from = 0) long start, @IntRange(from = 0) long end) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(start, end, this, 411191580503585L);
            if (result.isSupported) {
                return (TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam>)result.result;
            }
        }
        // Cuts from startMs to endMs of the decrypted song into the path from getTempVideoPath;
        // both bounds are milliseconds and are annotated as non-negative.
        TorbeRioMediaUtil.CutParam cutParam = new TorbeRioMediaUtil.CutParam();
        cutParam.inputPath = decryptedPath;
        cutParam.outputPath = getTempVideoPath();
        cutParam.startMs = start;
        cutParam.endMs = end;
        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> result = TorbeRioMediaUtil.cutVideoFast(cutParam);
        log("音频裁剪结果：" + result.success + "，保存路径：" + cutParam.outputPath);
        return result;
    }

    /**
     * 下载歌曲
     */
    private void downloadSong(KGSong song) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(song, this, 411195875470882L);
            if (result.isSupported) {
                return;
            }
        }
        // song is non-null here, because start returns early when it is null.
        log("开始下载歌曲，hash: " + song.getHash());
        downloader.downloadSong(song, 100);
    }

    /**
     * 开始裁剪
     */
    private void startCutting() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 411187285536288L);
            if (result.isSupported) {
                return;
            }
        }
        // The value of just("") is ignored; it only starts a chain so that the cut runs on
        // Schedulers.io and the result is delivered on the main thread.
        subscription = Observable.just("").flatMap(new Func1<String, Observable<RingtoneResult>>() {
            @Override
            public Observable<RingtoneResult> call(String s) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 410869457951270L);
                    if (result.isSupported) {
                        return (Observable<RingtoneResult>)result.result;
                    }
                }
                long startTime = ringtone.getClipStartTime();
                long endTime = ringtone.getClipEndTime();
                TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> result;
                result = cutAudioSegment(startTime, endTime);
                if (!result.success) {
                    return Observable.just(RingtoneResult.fromCode(6));
                }
                // Success carries getFinalVideoPath together with the song, which may be null in
                // the base class but is non-null here because start checked it.
                return Observable.just(RingtoneResult.success(getFinalVideoPath(), song));
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RingtoneResult>() {
                    @Override
                    public void call(RingtoneResult ringtoneResult) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(ringtoneResult, this, 411075616384550L);
                            if (result.isSupported) {
                                return;
                            }
                        }
                        dispatchResult(ringtoneResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any exception in the chain is logged and reported as code -1, so the
                        // callback still receives a result.
                        DebugLog.logThrowable(throwable);
                        dispatchResult(RingtoneResult.fromCode(-1));
                    }
                });
    }

    @Override
    public void start() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 411178695601190L);
            if (result.isSupported) {
                return;
            }
        }
        // Without a song nothing can be downloaded, so the run ends immediately with code 1.
        if (song == null) {
            log("获取歌曲信息失败！");
            dispatchResult(RingtoneResult.fromCode(1));
            return;
        }
        //下载歌曲
        downloadSong(song);
    }

    @Override
    public void release() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 411182990568487L);
            if (result.isSupported) {
                return;
            }
        }
        // The cache directory is cleared first; then unsubscribing stops a pending cut's result
        // from being dispatched, and the downloader is released last.
        super.release();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        downloader.release();
    }
}
