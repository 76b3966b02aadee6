/*
 * Turns a network video ringtone into a clipped result in three stages. start() asks the
 * downloader for the video, and the downloader callback stores the saved path and triggers
 * startCutting(). startCutting() runs audio extraction and then the clip on an io thread, and
 * delivers one RingtoneResult on the main thread. The stages share downloadedPath and the base
 * class temp and final paths, so separateAudio() runs before cutVideo(), which reads the base
 * class final audio path. Each failure along the way ends in dispatchResult with a failure code,
 * and release() stops both the pending cut and the downloader.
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
public class DownloadCutProcessor extends BaseVideoRingtoneProcessor {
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
     * The downloader is bound to this ringtone here, so its callbacks can fire at any point after
     * start() until release() tears the downloader down.
     */
    public DownloadCutProcessor(IVideoRingtone ringtone, int type, @Nullable KGSong song, @NonNull Callback callback) {
        super(ringtone, type, song, callback);
        downloader = new VideoRingtoneDownloader(ringtone, new VideoRingtoneDownloader.Callback() {
            @Override
            public void onSuccess(VideoRingtoneDownloader.DownloadTask downloadTask, String savePath) {
                // When the switch object is set and the proxy reports the call as supported, the
                // body is skipped. The same guard opens most methods in this class.
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(downloadTask, savePath, this, 411036961678373L).isSupported) {
                    return;
                }
                // Only the task started with index 101 in startDownload() moves the pipeline on. A
                // success for any other index is ignored, and nothing is dispatched for it.
                if (downloadTask.index == 101) {
                    log("视频下载完毕: " + savePath);
                    // downloadedPath has to be set before startCutting(), because separateAudio()
                    // reads it on the io thread.
                    downloadedPath = savePath;
                    startCutting();
                }
            }

            @Override
            public void onFailure(VideoRingtoneDownloader.DownloadTask downloadTask) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(downloadTask, this, 411041256645670L).isSupported) {
                    return;
                }
                // Any download failure ends the job with failure code 5, whatever the task index.
                dispatchResult(RingtoneResult.failure(5));
            }
        });
    }

    private void startCutting() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411397738936865L).isSupported) {
            return;
        }
        // Observable.just("") only gives flatMap a single item to run on, and the string itself is
        // never used, so the chain below runs once per call. Keeping the subscription lets
        // release() cancel it.
        subscription = Observable.just("")
                .flatMap(new Func1<String, Observable<RingtoneResult>>() {
                    @Override
                    public Observable<RingtoneResult> call(String s) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(s, this, 411200170438179L);
                            if (proxyResult.isSupported) {
                                return (Observable<RingtoneResult>) proxyResult.result;
                            }
                        }
                        // The clip bounds come straight from the ringtone and are passed unchanged
                        // into CutParam.startMs and endMs.
                        long startTime = ringtone.getClipStartTime();
                        long endTime = ringtone.getClipEndTime();

                        // Extraction runs first. If it fails, code 8 is emitted and the cut is not
                        // attempted, so the cut only runs after a successful extraction.
                        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ExtractAudioParam> separateResult = separateAudio();
                        if (!separateResult.success) {
                            return Observable.just(RingtoneResult.failure(8));
                        }

                        // A failed cut yields code 6. On success the result reports only the base
                        // class final video path.
                        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> cutResult = cutVideo(startTime, endTime);
                        if (!cutResult.success) {
                            return Observable.just(RingtoneResult.failure(6));
                        }

                        return Observable.just(RingtoneResult.successWithPath(getFinalVideoPath()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RingtoneResult>() {
                    @Override
                    public void call(RingtoneResult ringtoneResult) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ringtoneResult, this, 411045551612967L).isSupported) {
                            return;
                        }
                        // This runs on the main thread because of observeOn, so the callback
                        // behind dispatchResult is reached from the main thread on both the
                        // success path and the error path.
                        dispatchResult(ringtoneResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An exception thrown anywhere in the chain, including inside the media
                        // utilities, is logged and mapped to code -1 instead of propagating.
                        DebugLog.logThrowable(throwable);
                        dispatchResult(RingtoneResult.failure(-1));
                    }
                });
    }


    /**
     * 裁剪音频
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    private TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> cutVideo(
            @IntRange(from = 0) long startTime, @IntRange(from = 0) long endTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(startTime, Long.valueOf(endTime), this, 411406328871459L);
            if (swordProxyResult.isSupported) {
                return (TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam>) swordProxyResult.result;
            }
        }
        // The cut reads the base class final audio path and writes to the temp video path between
        // the given bounds, using the utility's fast cut. The TaskResult is returned as is, so the
        // caller decides what a failure means.
        final TorbeRioMediaUtil.CutParam cutParam = new TorbeRioMediaUtil.CutParam();
        cutParam.inputPath = getFinalAudioPath();
        cutParam.outputPath = getTempVideoPath();
        cutParam.startMs = startTime;
        cutParam.endMs = endTime;
        final TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> result = TorbeRioMediaUtil.cutVideoFast(cutParam);
        log("音频裁剪结果：" + result.success + "，保存路径：" + cutParam.outputPath);
        return result;
    }

    /**
     * 启动视频下载
     */
    private void startDownload() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411410623838756L).isSupported) {
            return;
        }
        log("开始下载视频，url: " + ringtone.getVideoPath());
        // The index 101 tags this download so that onSuccess can recognise it.
        downloader.downloadVideo(ringtone.getVideoPath(), 101);
    }

    private TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ExtractAudioParam> separateAudio() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 411402033904162L);
            if (swordProxyResult.isSupported) {
                return (TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ExtractAudioParam>) swordProxyResult.result;
            }
        }
        final TorbeRioMediaUtil.ExtractAudioParam extractAudioParam = new TorbeRioMediaUtil.ExtractAudioParam();
        // Input is the downloaded video and output goes to the temp audio path. The result is only
        // logged here and handed back for the caller to check.
        extractAudioParam.inputPath = downloadedPath;
        extractAudioParam.outputPath = getTempAudioPath();
        final TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ExtractAudioParam> result = TorbeRioMediaUtil.extractAudio(extractAudioParam);
        log("视频音频分离结果：" + result.success + "，音频临时保存路径：" + extractAudioParam.outputPath);
        return result;
    }

    @Override
    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411389149001767L).isSupported) {
            return;
        }
        // start() only begins the download. Cutting follows asynchronously from the downloader
        // callback.
        startDownload();
    }

    @Override
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411393443969568L).isSupported) {
            return;
        }
        // After the base release, a live cut subscription is unsubscribed so its result is no
        // longer delivered, and then the downloader is released.
        super.release();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        downloader.release();
    }
}
