/*
 * Builds a video ringtone from a song that must be downloaded and a video file that is already on
 * the device. start() downloads the song through a VideoRingtoneDownloader. The downloader's
 * success callback records the resolved song path and launches startLocalProcess(), which on an io
 * thread clips the audio, copies the video, fetches the cover and then dispatches one
 * RingtoneResult on the main thread. Each failure along the way becomes RingtoneResult.failed with
 * a code rather than an exception. release() cancels pending work and the downloader.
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
import com.zaltatro.common.utils.FileUtil;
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

public class LocalVideoRingtoneProcessor extends BaseVideoRingtoneProcessor {
    private final VideoRingtoneDownloader downloader;
    /**
     * Set only by the song-download callback and read by clipAudio on the io thread, so clipping
     * must not begin before the song download succeeds; this is why startLocalProcess is launched
     * from inside that callback.
     */
    private String tempSongPath;
    /**
     * Kept so release() can unsubscribe, stopping a late result from reaching dispatchResult after
     * the processor is released.
     */
    private Subscription subscription;

    public LocalVideoRingtoneProcessor(IVideoRingtone ringtone, int targetType,
                                       @Nullable KGSong song, @NonNull Callback callback) {
        super(ringtone, targetType, song, callback);

        // One downloader per processor, and its callback drives the whole pipeline. Like every
        // method here, each callback returns at once when SwordSwitches.switches4 is set and
        // SwordProxy reports the call as supported, skipping its own body.
        downloader = new VideoRingtoneDownloader(ringtone, new VideoRingtoneDownloader.Callback() {
            @Override
            public void onSuccess(VideoRingtoneDownloader.DownloadTask info, String savePath) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(info, savePath, this, 411019781809185L).isSupported) {
                    return;
                }
                // Index 100 tags the song task started in downloadSong; a success for any other
                // index is ignored.
                if (info.index == 100) {
                    onDownloaded(info);

                    log("歌曲下载完毕: " + savePath);
                    // The clip step reads the song from this resolved path, not from savePath
                    // itself.
                    tempSongPath = VideoRingtoneUtil.resolveDefaultPath(savePath);
                    log("解密歌曲，生成临时路径：" + tempSongPath);

                    startLocalProcess();
                }
            }

            @Override
            public void onFailure(VideoRingtoneDownloader.DownloadTask info) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, this, 411024076776482L).isSupported) {
                    return;
                }
                // Any download failure ends the run with code 5, and no processing starts.
                dispatchResult(RingtoneResult.failed(5));
            }
        });
    }

    /**
     * 处理资源：音频裁剪、视频拷贝、封面下载
     */
    private void startLocalProcess() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 410886637820962L).isSupported) {
            return;
        }
        // Observable.just emits a single item only to start the chain once. The blocking clip and
        // copy work runs on Schedulers.io(), and the outcome is observed on the main thread before
        // dispatch.
        subscription = Observable.just("")
                .flatMap(new Func1<String, Observable<RingtoneResult>>() {
                    @Override
                    public Observable<RingtoneResult> call(String videoFile) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(videoFile, this, 411204465405476L);
                            if (proxyResult.isSupported) {
                                return (Observable) proxyResult.result;
                            }
                        }
                        // Clip bounds come from the ringtone and are handed to clipAudio, which
                        // stores them as startMs and endMs.
                        long start = ringtone.getClipStartTime();
                        long end = ringtone.getClipEndTime();

                        // 裁剪音频
                        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> result1 = clipAudio(start, end);
                        // Steps run in order and stop at the first failure: a failed clip returns
                        // code 6 without copying the video or fetching the cover.
                        if (!result1.success) {
                            return Observable.just(RingtoneResult.failed(6));
                        }

                        // 直接拷贝视频
                        boolean result = FileUtil.copyFile(ringtone.getVideoPath(), getTempSilentVideoPath()) == 0;
                        log("视频拷贝结果：" + result + "，保存路径：" + getFinalRingtonePath());
                        if (!result) {
                            return Observable.just(RingtoneResult.failed(9));
                        }

                        // 网络图片下载
                        return downloadCover(ringtone.getNetCover())
                                .map(new Func1<Boolean, RingtoneResult>() {
                                    @Override
                                    public RingtoneResult call(Boolean succeed) {
                                        if (SwordSwitches.switches4 != null) {
                                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(succeed, this, 410899522722853L);
                                            if (proxyResult.isSupported) {
                                                return (RingtoneResult) proxyResult.result;
                                            }
                                        }
                                        RingtoneResult ringtoneResult = RingtoneResult.create(getFinalVideoPath(),
                                                getFinalRingtonePath(), null, getFinalImagePath());
                                        ringtoneResult.audioResultPath = getAudioResultPath();
                                        ringtoneResult.videoResultPath = getVideoResultPath();
                                        return ringtoneResult;
                                    }
                                });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RingtoneResult>() {
                    @Override
                    public void call(RingtoneResult ringtoneResult) {
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ringtoneResult, this, 411324724491808L).isSupported) {
                            return;
                        }
                        dispatchResult(ringtoneResult);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DebugLog.logException(throwable);
                        dispatchResult(RingtoneResult.failed(-1));
                    }
                });
    }

    /**
     * 裁剪歌曲
     */
    private TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> clipAudio(
            @IntRange(from = 0) long start, @IntRange(from = 0) long end) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(start, end, this, 410890932788259L);
            if (proxyResult.isSupported) {
                return (TorbeRioMediaUtil.TaskResult) proxyResult.result;
            }
        }
        // Fast cut of the downloaded song, written to getTempVideoPath(); for example, start 15000
        // and end 45000 request the 30 seconds between them. The TaskResult is returned unchanged
        // so the caller picks the failure code.
        TorbeRioMediaUtil.CutParam param = new TorbeRioMediaUtil.CutParam();
        param.inputPath = tempSongPath;
        param.outputPath = getTempVideoPath();
        param.startMs = start;
        param.endMs = end;

        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> result = TorbeRioMediaUtil.cutVideoFast(param);
        log("音频裁剪结果：" + result.success + "，保存路径：" + param.outputPath);
        return result;
    }

    /**
     * 下载歌曲文件
     */
    private void downloadSong(KGSong song) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(song, this, 410895227755556L).isSupported) {
            return;
        }
        log("开始下载歌曲，hash: " + song.getHash());
        // The song must be non-null, which start() checks before calling. Tag 100 is what
        // onSuccess matches to continue the pipeline.
        downloader.downloadSong(song, 100);
    }

    @Override
    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 410878047886368L).isSupported) {
            return;
        }
        // Without a song there is nothing to download or clip, so the run ends at once with code
        // 1.
        if (song == null) {
            log("获取歌曲信息失败！");
            dispatchResult(RingtoneResult.failed(1));
            return;
        }

        downloadSong(song);
    }

    @Override
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 410882342853665L).isSupported) {
            return;
        }
        // Releases the base class first, then cancels the Rx subscription if it is still active,
        // then the downloader. Calling release before processing started is handled because the
        // null check skips the unsubscribe.
        super.release();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        downloader.release();
    }
}
