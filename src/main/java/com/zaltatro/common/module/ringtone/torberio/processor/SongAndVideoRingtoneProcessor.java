/*
 * Builds a video ringtone when both the song and the video have to be downloaded. start() launches
 * two downloads through one VideoRingtoneDownloader, tagged 100 for the song and 101 for the
 * video. The shared success callback records each path and sets a flag, and processResources()
 * runs only once both flags are set. That step, on an io thread, clips the song, clips the video
 * while removing its audio, fetches the cover and dispatches a RingtoneResult that also carries
 * the song, on the main thread. release() cancels pending work and the downloader.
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

public class SongAndVideoRingtoneProcessor extends BaseVideoRingtoneProcessor {

    /**
     * Completion flags for the two downloads: index 0 is the song (task 100) and index 1 the video
     * (task 101). They are cleared in startDownloads, and they let the downloads finish in either
     * order.
     */
    private final boolean[] downloadFlags = new boolean[2];

    private final VideoRingtoneDownloader downloader;
    private Subscription subscription;
    /**
     * Path of the downloaded source video, set by the index 101 callback. It is distinct from
     * getTempVideoPath(), which is where clipAudio writes the clipped song.
     */
    private String tempVideoPath;
    /**
     * Resolved path of the downloaded song, set by the index 100 callback and read by clipAudio.
     */
    private String tempSongPath;

    public SongAndVideoRingtoneProcessor(IVideoRingtone ringtone, int targetType,
                                         @Nullable KGSong song, @NonNull Callback callback) {
        super(ringtone, targetType, song, callback);

        downloader = new VideoRingtoneDownloader(ringtone, new VideoRingtoneDownloader.Callback() {
            @Override
            public void onSuccess(VideoRingtoneDownloader.DownloadTask info, String savePath) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(info, savePath, this, 410860868016676L).isSupported) {
                    return;
                }
                // Both tasks report here separately; each branch records its own path and sets its
                // own flag, and any other index changes nothing.
                if (info.index == 100) {
                    onDownloaded(info);

                    log("歌曲下载完毕: " + savePath);
                    downloadFlags[0] = true;
                    // The song is clipped from this resolved path rather than from savePath.
                    tempSongPath = VideoRingtoneUtil.resolveDefaultPath(savePath);
                    log("解密歌曲，生成临时路径：" + tempSongPath);
                } else if (info.index == 101) {
                    log("视频下载完毕: " + savePath);
                    downloadFlags[1] = true;
                    tempVideoPath = savePath;
                }

                // Whichever download finishes last finds both flags true and starts
                // processResources. For example, if the video finishes first, only
                // downloadFlags[1] is set and nothing happens until the song callback arrives.
                if (downloadFlags[0] && downloadFlags[1]) {
                    log("所有资源下载完毕！开始裁剪、合并操作");
                    processResources();
                }
            }

            @Override
            public void onFailure(VideoRingtoneDownloader.DownloadTask info) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(info, this, 410865162983973L).isSupported) {
                    return;
                }
                // A failure of either download reports code 5 at once, without waiting for the
                // other task.
                dispatchResult(RingtoneResult.failed(5));
            }
        });
    }

    /**
     * 处理资源：音频裁剪、视频裁剪、封面下载
     */
    private void processResources() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411217350307367L).isSupported) {
            return;
        }
        // A single item starts the chain on Schedulers.io(), since clipping blocks, and the
        // outcome is delivered on the main thread.
        subscription = Observable.just("")
                .flatMap(new Func1<String, Observable<RingtoneResult>>() {
                    @Override
                    public Observable<RingtoneResult> call(String videoFile) {
                        if (SwordSwitches.switches4 != null) {
                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(videoFile, this, 411311839589413L);
                            if (proxyResult.isSupported) {
                                return (Observable) proxyResult.result;
                            }
                        }
                        // The same pair of bounds is used for both the audio and the video clip,
                        // so the two clips cover the same span.
                        long start = ringtone.getClipStartTime();
                        long end = ringtone.getClipEndTime();

                        // 裁剪音频
                        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> result1 = clipAudio(start, end);
                        // Audio and video clipping both report code 6, so the code alone does not
                        // tell which step failed; the video is not clipped when the audio clip has
                        // already failed.
                        if (!result1.success) {
                            return Observable.just(RingtoneResult.failed(6));
                        }

                        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> result2 = clipVideo(start, end);
                        if (!result2.success) {
                            return Observable.just(RingtoneResult.failed(6));
                        }

                        // 网络图片下载
                        return downloadCover(ringtone.getNetCover())
                                .map(new Func1<Boolean, RingtoneResult>() {
                                    @Override
                                    public RingtoneResult call(Boolean succeed) {
                                        if (SwordSwitches.switches4 != null) {
                                            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(succeed, this, 410912407625248L);
                                            if (proxyResult.isSupported) {
                                                return (RingtoneResult) proxyResult.result;
                                            }
                                        }
                                        RingtoneResult ringtoneResult = RingtoneResult.createWithSong(getFinalVideoPath(),
                                                getFinalRingtonePath(), null, getFinalImagePath(), song);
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
                        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ringtoneResult, this, 411337609393699L).isSupported) {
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
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(start, end, this, 411221645275168L);
            if (proxyResult.isSupported) {
                return (TorbeRioMediaUtil.TaskResult) proxyResult.result;
            }
        }
        // Fast cut of the downloaded song into getTempVideoPath(); for example, start 10000 and
        // end 40000 request the 30 seconds between them. The caller turns a failed TaskResult into
        // code 6.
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
     * 裁剪、去除音频
     */
    private TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> clipVideo(
            @IntRange(from = 0) long start, @IntRange(from = 0) long end) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(start, end, this, 411225940242465L);
            if (proxyResult.isSupported) {
                return (TorbeRioMediaUtil.TaskResult) proxyResult.result;
            }
        }
        // Cuts the downloaded video to the same bounds with cutVideoAccurate and removeAudio set,
        // writing a clip without its audio track to getTempSilentVideoPath().
        TorbeRioMediaUtil.CutParam param = new TorbeRioMediaUtil.CutParam();
        param.inputPath = tempVideoPath;
        param.outputPath = getTempSilentVideoPath();
        param.startMs = start;
        param.endMs = end;
        param.removeAudio = true;

        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.CutParam> result = TorbeRioMediaUtil.cutVideoAccurate(param);
        log("视频裁剪结果：" + result.success + "，保存路径：" + param.outputPath);
        return result;
    }

    /**
     * 下载歌曲文件
     */
    private void downloadSong(KGSong song) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(song, this, 411238825144356L).isSupported) {
            return;
        }
        log("开始下载歌曲，hash: " + song.getHash());
        // Tag 100 is what onSuccess matches to treat this task as the song.
        downloader.downloadSong(song, 100);
    }

    private void downloadVideo(String videoUrl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(videoUrl, this, 411243120111653L).isSupported) {
            return;
        }
        log("开始下载视频，url: " + ringtone.getVideoPath());
        // Tag 101 is what onSuccess matches to treat this task as the video.
        downloader.downloadVideo(videoUrl, 101);
    }

    private void startDownloads(KGSong song) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(song, this, 411234530177059L).isSupported) {
            return;
        }
        // 重置下载状态
        downloadFlags[0] = false;
        downloadFlags[1] = false;

        downloadVideo(ringtone.getVideoPath());
        downloadSong(song);
    }

    @Override
    public void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411208760372773L).isSupported) {
            return;
        }
        // With no song there is nothing to download or clip, so the run ends at once with code 1.
        if (song == null) {
            log("获取歌曲信息失败！");
            dispatchResult(RingtoneResult.failed(1));
            return;
        }

        startDownloads(song);
    }

    @Override
    public void release() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 411213055340070L).isSupported) {
            return;
        }
        // Releases the base class, cancels the Rx subscription if it is still active so that no
        // result is dispatched afterwards, then releases the downloader through which both tasks
        // were started.
        super.release();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        downloader.release();
    }
}
