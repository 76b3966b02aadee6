/*
 * Downloads a network video ringtone, clips it with its sound kept, splits the clip into an audio
 * file and a mute video, and fetches the cover, reporting all the paths in one RingtoneResult.
 * start() begins the download, and the downloader callback stores the saved file in downloadedPath
 * and calls startCutting(). That chain runs on an io thread and delivers on the main thread.
 * cutVideo() writes the final media path, which separateVideoAndAudio() then reads, so the cut has
 * to come first. Failures map to code 5 for the download, 6 for the cut, 7 for the split and -1
 * for any thrown error, and release() stops both the chain and the downloader.
 */
package com.zaltatro.common.module.ringtone.torberio.processor;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ringtone.RingtoneResult;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.zaltatro.common.module.ringtone.torberio.TorbeRioMediaUtil;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneDownloader;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 视频铃声处理器：下载短视频铃声->剪切
 */
public class NetworkVideoRingtoneProcessor extends BaseVideoRingtoneProcessor {
    /**
     * 下载器
     */
    private final VideoRingtoneDownloader downloader;
    /**
     * 已下载视频的本地路径
     */
    private String downloadedPath;
    /**
     * 剪切任务subscription
     */
    private Subscription subscription;

    /**
     * The downloader is bound to this ringtone, and its callbacks may fire at any point after
     * start() until release().
     */
    public NetworkVideoRingtoneProcessor(IVideoRingtone ringtone, int type, @Nullable KGSong song, @NonNull Callback callback) {
        super(ringtone, type, song, callback);
        downloader = new VideoRingtoneDownloader(ringtone, new VideoRingtoneDownloader.Callback() {
            @Override
            public void onSuccess(VideoRingtoneDownloader.DownloadTask downloadTask, String savePath) {
                // When the switch object is set and the proxy reports the call as supported, the
                // body is skipped. The same guard opens most methods here.
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(downloadTask, savePath, this, 411414918806053L).isSupported) {
                    return;
                }
                // Only the task tagged 101 in startDownload() advances the pipeline, and other
                // indexes are ignored.
                if (downloadTask.index == 101) {
                    log("视频下载完毕: " + savePath);
                    // This has to be set before startCutting(), because cutVideo() reads
                    // downloadedPath on the io thread.
                    downloadedPath = savePath;
                    startCutting();
                }
            }

            @Override
            public void onFailure(VideoRingtoneDownloader.DownloadTask downloadTask) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(downloadTask, this, 411419213773350L).isSupported) {
                    return;
                }
                // Any download failure ends the job with code 5.
                dispatchResult(RingtoneResult.failure(5));
            }
        });
    }

    /**
     * 剪切视频
     */
    private void startCutting() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411105681156133L).isSupported) {
            return;
        }
        // Observable.just("") is only a trigger for flatMap, and its value is unused. The
        // subscription is kept so that release() can cancel the chain.
        subscription = Observable.just("")
                .flatMap(new Func1<String, Observable<RingtoneResult>>() {
                    @Override
                    public Observable<RingtoneResult> call(String s) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(s, this, 411028371743779L);
                            if (swordProxyResult.isSupported) {
                                return (Observable<RingtoneResult>) swordProxyResult.result;
                            }
                        }
                        long startTime = ringtone.getClipStartTime();
                        long endTime = ringtone.getClipEndTime();

                        // The cut runs before the split because the split reads the cut's output
                        // file. A failed cut yields code 6.
                        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> cutResult = cutVideo(startTime, endTime);
                        if (!cutResult.success) {
                            return Observable.just(RingtoneResult.failure(6));
                        }

                        // A failed split yields code 7, and in that case the cover is not fetched.
                        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.SplitAvParam> separateResult = separateVideoAndAudio();
                        if (!separateResult.success) {
                            return Observable.just(RingtoneResult.failure(7));
                        }

                        // The Boolean from downloadCover is not checked, so a success result is
                        // built whether or not the cover arrives. If downloadCover emits an error
                        // instead, the error handler below turns it into code -1.
                        return downloadCover(ringtone.getNetCover())
                                .map(new Func1<Boolean, RingtoneResult>() {
                                    @Override
                                    public RingtoneResult call(Boolean success) {
                                        if (SwordSwitches.switches4 != null) {
                                            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(success, this, 411092796254242L);
                                            if (swordProxyResult.isSupported) {
                                                return (RingtoneResult) swordProxyResult.result;
                                            }
                                        }
                                        // getFinalVideoPath() holds the split audio and
                                        // getFinalRingtonePath() holds the mute video, as written
                                        // by separateVideoAndAudio(). getFinalMediaPath() holds
                                        // the full clip.
                                        final RingtoneResult result = RingtoneResult.successWithPaths(getFinalVideoPath(), getFinalRingtonePath(),
                                                getFinalMediaPath(), getFinalImagePath());
                                        result.audioResultPath = getAudioResultPath();
                                        result.videoResultPath = getVideoResultPath();
                                        return result;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RingtoneResult>() {
                    @Override
                    public void call(RingtoneResult ringtoneResult) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ringtoneResult, this, 411277479850533L).isSupported) {
                            return;
                        }
                        dispatchResult(ringtoneResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any exception thrown in the chain is logged and mapped to code -1.
                        DebugLog.logThrowable(throwable);
                        dispatchResult(RingtoneResult.failure(-1));
                    }
                });
    }


    /**
     * 剪辑视频
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    private TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> cutVideo(
            @IntRange(from = 0) long startTime, @IntRange(from = 0) long endTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(startTime, Long.valueOf(endTime), this, 411109976123430L);
            if (swordProxyResult.isSupported) {
                return (TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam>) swordProxyResult.result;
            }
        }
        final TorbeRioMediaUtil.CutParam cutParam = new TorbeRioMediaUtil.CutParam();
        // The cut reads the downloaded file and writes the final media path. removeAudio stays
        // false so that the split step still finds a soundtrack.
        cutParam.inputPath = downloadedPath;
        cutParam.outputPath = getFinalMediaPath();
        cutParam.startMs = startTime;
        cutParam.endMs = endTime;
        cutParam.removeAudio = false;
        final TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> result = TorbeRioMediaUtil.cutVideoAccurate(cutParam);
        log("视频裁剪结果：" + result.success + "，保存路径：" + cutParam.outputPath);
        return result;
    }

    /**
     * 启动视频下载
     */
    private void startDownload() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411118566058528L).isSupported) {
            return;
        }
        log("开始下载视频，url: " + ringtone.getVideoPath());
        // The index 101 tags this download so that onSuccess can recognise it.
        downloader.downloadVideo(ringtone.getVideoPath(), 101);
    }

    /**
     * 分离视频和音频
     */
    private TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.SplitAvParam> separateVideoAndAudio() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 411114271090727L);
            if (swordProxyResult.isSupported) {
                return (TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.SplitAvParam>) swordProxyResult.result;
            }
        }
        final TorbeRioMediaUtil.SplitAvParam splitAvParam = new TorbeRioMediaUtil.SplitAvParam();
        // The split reads the clip produced by cutVideo(). It writes the audio to the final video
        // path and the mute video to the final ringtone path.
        splitAvParam.inputPath = getFinalMediaPath();
        splitAvParam.audioOutputPath = getFinalVideoPath();
        splitAvParam.videoOutputPath = getFinalRingtonePath();
        final TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.SplitAvParam> result = TorbeRioMediaUtil.separateAudioVideo(splitAvParam);
        log("视频音频分离结果：" + result.success + "，视频保存路径：" + splitAvParam.videoOutputPath + "，音频保存路径：" + splitAvParam.audioOutputPath);
        return result;
    }

    @Override
    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411097091221539L).isSupported) {
            return;
        }
        // start() only begins the download, and the rest follows from the downloader callback.
        startDownload();
    }

    @Override
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411101386188836L).isSupported) {
            return;
        }
        // After the base release, a live chain is unsubscribed so its result is no longer
        // delivered, and then the downloader is released.
        super.release();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        downloader.release();
    }
}
