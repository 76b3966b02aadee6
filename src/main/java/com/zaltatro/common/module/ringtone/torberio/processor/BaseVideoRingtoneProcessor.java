/*
 * Builds the working and output file paths for one video ringtone and runs media steps over them:
 * scaling a video, replacing a video's audio track, extracting a cover frame and downloading a
 * cover image. All paths come from VideoRingtoneUtil keyed by getCacheKey, so every step of one
 * processor reads and writes the same set of files. Subclasses drive the work from start, record
 * download quality through onDownloaded and report through dispatchResult, which stamps that
 * quality onto the result before invoking the Callback. Every implemented method except the
 * constructor first checks a switch table and returns a proxy result instead when the proxy
 * reports support.
 */
package com.zaltatro.common.module.ringtone.torberio.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.module.ringtone.model.IVideoRingtone;
import com.zaltatro.common.module.ringtone.torberio.TorbeRioMediaUtil;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneDownloader;
import com.zaltatro.common.module.ringtone.torberio.VideoRingtoneUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ringtone.RingtoneResult;
import rx.Observable;
import rx.functions.Func1;

public abstract class BaseVideoRingtoneProcessor {

    /**
     * The ringtone whose video path seeds the cache key; it must be non-null by the time
     * getCacheKey first runs, since getVideoPath is called on it there.
     */
    protected IVideoRingtone ringtone;
    @Nullable
    protected KGSong song;
    /**
     * Selects which result getters do work: getVideoResultPath acts only for 10,
     * getAudioResultPath for 3 or 10. It is also appended to the cache key, so the same video
     * under two types gets separate files.
     */
    protected int type;
    /**
     * Quality type of the downloaded file, copied in by onDownloaded; it stays -1 until a task
     * with a file is reported, and that -1 is what dispatchResult then stamps.
     */
    protected int sourceLength = -1;
    protected Callback callback;

    /**
     * Computed lazily by getCacheKey and reused on every later call.
     */
    private String cacheKey;

    /**
     * Stores the arguments as given; no file access or media work happens until start or a getter
     * is called.
     */
    public BaseVideoRingtoneProcessor(IVideoRingtone ringtone, int type, @Nullable KGSong song, @NonNull Callback callback) {
        this.ringtone = ringtone;
        this.type = type;
        this.song = song;
        this.callback = callback;
    }

    /**
     * Processing entry point supplied by each subclass.
     */
    public abstract void start();


    /**
     * Scales the video at the final ringtone path, which is the final muted-video file, and writes
     * the output to the temp cover path, the temp muted vertical video; the TaskResult is returned
     * unchanged after logging.
     */
    private TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ScaleParam> cutVideo() {
        if (SwordSwitches.switches4 != null) {
            // When the switch table exists and the proxy reports support, its result replaces the
            // whole body; otherwise the normal code below runs. The same guard opens every
            // implemented method in this class.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410998306972196L);
            if (result.isSupported) {
                return (TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ScaleParam>)result.result;
            }
        }
        TorbeRioMediaUtil.ScaleParam scaleParam = new TorbeRioMediaUtil.ScaleParam();
        scaleParam.sourcePath = getFinalRingtonePath();
        scaleParam.outputPath = getTempCoverPath();
        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ScaleParam> result = TorbeRioMediaUtil.scaleVideo(scaleParam);

        log("居中裁剪视频：" + result.success + "，保存路径：" + scaleParam.outputPath);
        return result;
    }

    private TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.AudioReplaceParam> composeVideo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 411002601939493L);
            if (result.isSupported) {
                return (TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.AudioReplaceParam>)result.result;
            }
        }
        // Takes video from the final cover path and audio from the final video path and writes a
        // merged file to the final merged path; both inputs must already exist there, since
        // nothing in this method creates them.
        TorbeRioMediaUtil.AudioReplaceParam audioReplaceParam = new TorbeRioMediaUtil.AudioReplaceParam();
        audioReplaceParam.videoPath = getFinalCoverPath();
        audioReplaceParam.audioPath = getFinalVideoPath();
        audioReplaceParam.outputPath = getFinalMergedPath();
        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.AudioReplaceParam> result = TorbeRioMediaUtil.replaceAudio(audioReplaceParam);

        log("合成静音竖视频+音频：" + result.success + "，保存路径：" + audioReplaceParam.outputPath);
        return result;
    }

    /**
     * 获取视频彩铃结果
     */
    @Nullable
    public String getVideoResultPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410994012004899L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Only type 10 composes; a failed merge for type 10, or any other type, returns null.
        if (type == 10) {
            TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.AudioReplaceParam> result = composeVideo();
            if (result.success) {
                return getFinalMergedPath();
            }
        }
        return null;
    }

    @Nullable
    public String getAudioResultPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410989717037602L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Types 3 and 10 run cutVideo; on success the final cover path is returned, otherwise
        // null. Example: type 3 with a failed scale yields null, and type 5 yields null without
        // scaling anything.
        if (type == 3 || type == 10) {
            TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ScaleParam> result = cutVideo();
            if (result.success) {
                return getFinalCoverPath();
            }
        }
        return null;
    }

    //region paths

    public String getTempVideoPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410942472396327L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Each temp getter passes true and its final twin passes false to the same
        // VideoRingtoneUtil helper with the same key, so a pair differs only in that flag; here
        // getTempVideoPath and getFinalVideoPath both come from getAudioFilePath.
        return VideoRingtoneUtil.getAudioFilePath(getCacheKey(), true);
    }

    public String getTempAudioPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410933882461733L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return VideoRingtoneUtil.getAudioTempFilePath(getCacheKey(), true);
    }

    public String getTempCoverPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410963947233316L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // This temp muted vertical video is where cutVideo writes its scaled output.
        return VideoRingtoneUtil.getMutedVerticalVideoPath(getCacheKey(), true);
    }

    public String getTempSilentVideoPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410951062331425L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return VideoRingtoneUtil.getMutedVideoPath(getCacheKey(), true);
    }

    public String getTempImagePath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410976832135207L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return VideoRingtoneUtil.getCoverPath(getCacheKey(), true);
    }

    public String getTempMediaPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410972537167910L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return VideoRingtoneUtil.getVideoPath(getCacheKey(), true);
    }

    public String getCacheKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410985422070305L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // A null or empty key is recomputed; once set it is kept, so later changes to ringtone or
        // type no longer move any path.
        if (TextUtils.isEmpty(cacheKey)) {
            // Example: type 10 gives the MD5 of the video path followed by "_10".
            cacheKey = Md5Hasher.md5(ringtone.getVideoPath()) + "_" + type;
        }
        return cacheKey;
    }


    /**
     * 获取封面结果
     */
    public TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ExtractFrameParam> fetchCoverResult() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 411011191874087L);
            if (result.isSupported) {
                return (TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ExtractFrameParam>)result.result;
            }
        }
        // Extracts a frame from the final ringtone path into the temp image path, the same file
        // downloadCover downloads into.
        TorbeRioMediaUtil.ExtractFrameParam frameParam = new TorbeRioMediaUtil.ExtractFrameParam();
        frameParam.inputPath = getFinalRingtonePath();
        frameParam.outputPath = getTempImagePath();
        TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ExtractFrameParam> result = TorbeRioMediaUtil.extractFrame(frameParam);

        log("获取视频封面结果：" + result.success + "，保存路径：" + frameParam.outputPath);
        return result;
    }

    public String getFinalVideoPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410938177429030L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return VideoRingtoneUtil.getAudioFilePath(getCacheKey(), false);
    }

    public String getFinalAudioPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410929587494436L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return VideoRingtoneUtil.getAudioTempFilePath(getCacheKey(), false);
    }

    public String getFinalMergedPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410959652266019L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return VideoRingtoneUtil.getMergedVideoPath(getCacheKey(), false);
    }

    public String getFinalCoverPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410955357298722L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return VideoRingtoneUtil.getMutedVerticalVideoPath(getCacheKey(), false);
    }

    public String getFinalRingtonePath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410946767364128L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        // Both fetchCoverResult and cutVideo read their input from this final muted-video path.
        return VideoRingtoneUtil.getMutedVideoPath(getCacheKey(), false);
    }

    public String getFinalImagePath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410981127103008L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return VideoRingtoneUtil.getCoverPath(getCacheKey(), false);
    }

    public String getFinalMediaPath() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410968242200613L);
            if (result.isSupported) {
                return (String)result.result;
            }
        }
        return VideoRingtoneUtil.getVideoPath(getCacheKey(), false);
    }
    //endregion

    public Observable<Boolean> downloadCover(final String url) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 411006896906790L);
            if (result.isSupported) {
                return (Observable<Boolean>)result.result;
            }
        }
        // The download and the frame-extraction fallback both target this temp image path, so a
        // success from either leaves the cover in the same file.
        final String temp = getTempImagePath();
        return ImageUtil.downloadToFile(url, temp).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(aBoolean, this, 410903817690150L);
                    if (result.isSupported) {
                        return (Boolean)result.result;
                    }
                }
                log("获取视频Url封面结果：" + aBoolean + "，url：" + url + "，保存路径：" + temp);
                // A successful download short-circuits; only a failed download falls back to
                // extracting a frame, and the emitted value then reflects that extraction instead.
                if (aBoolean) {
                    return true;
                }
                // This runs inside map, so the frame extraction happens synchronously on whatever
                // thread the download Observable emits on.
                TorbeRioMediaUtil.TaskResult<TorbeRioMediaUtil.ExtractFrameParam> coverResult = fetchCoverResult();
                return coverResult.success;
            }
        });
    }

    public void onDownloaded(VideoRingtoneDownloader.DownloadTask task) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(task, this, 411015486841888L);
            if (result.isSupported) {
                return;
            }
        }
        // A null task or a task without a file leaves sourceLength unchanged.
        if (task != null && task.file != null) {
            sourceLength = task.file.getQualityType();
        }
    }

    public void log(String msg) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(msg, this, 410925292527139L);
            if (result.isSupported) {
                return;
            }
        }
        // Prefixes the runtime subclass name, so the log shows which concrete processor wrote each
        // line.
        VideoRingtoneUtil.logInfo("【" + getClass().getSimpleName() + "】" + msg);
    }

    public void dispatchResult(RingtoneResult result) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(result, this, 410920997559842L);
            if (res.isSupported) {
                return;
            }
        }
        try {
            if (callback != null) {
                // A null result is still passed to the callback, just without the quality stamp.
                if (result != null) {
                    result.songQualityType = sourceLength;
                }
                callback.onResult(result);
            }
        } catch (Throwable throwable) {
            DebugLog.logThrowable(throwable);
        }
    }

    public void release() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 410916702592545L);
            if (result.isSupported) {
                return;
            }
        }
        // The call takes no cache key, so nothing here limits the clearing to this processor's own
        // files.
        VideoRingtoneUtil.clearCacheDir();
    }

    /**
     * Receives whatever dispatchResult forwards, which may be null.
     */
    public interface Callback {
        void onResult(RingtoneResult result);
    }
}
