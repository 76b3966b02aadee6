/*
 * Builds a shareable portrait video from a list of playable clip segments, with optional lyric
 * text effects, PNG watermarks and a fixed tail clip appended. Segments are either used as they
 * are (direct path) or first resolved to local files through the download manager, whose listener
 * starts encoding once every segment and the tail file are on disk. Encoding runs on an RxJava
 * chain: load an avatar bitmap, draw watermark images, render the sources into a silent merged
 * video, then cut the source audio, append the tail's audio if needed and put it into the final
 * file. Progress is reported as one 0–100 value through fixed bands, and a shared cancelled flag
 * stops progress reports and later steps after the first failure.
 */
package app.image5;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.share.ccvideo.entity.AuthorInfo;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.fanxing.shortvideo.share.IShareBridge;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.welvanix.lyricvideoeffect.ShareVideoCallback;
import com.zaltatro.welvanix.lyricvideoeffect.util.AIFontUtil;
import com.zaltatro.welvanix.syvenor.transencoderhelper.HardwareDecoderHelper;
import com.zaltatro.welvanix.syvenor.transencoderhelper.HardwareEncoderHelper;
import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.base.api.AudioExtractApi;
import com.zaltatro.shortvideo.media.base.api.AudioMergeApi;
import com.zaltatro.shortvideo.media.base.api.AudioReplaceApi;
import com.zaltatro.shortvideo.media.base.api.AudioTranscodeApi;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkParam;
import com.zaltatro.shortvideo.media.effect.animation.AnimationCtrl;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.apm5.ApmReporter;

import app.context2.AppState;

import apputil.AppUtilsKt;

import app.download6.DownloadState;
import app.download6.FileHolderType;

import app.download.manager.FileManagerFacade;


import app.lyric.style.ImmLyricConfig;

import app.lyric.segment.PlayableSource;

import app.font.ShareFilePaths;

import app.lyric.config.SongInfo2;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Each instance holds the state of one share at a time; the share methods clear and refill
 * segments and cachedPaths, so a second share reuses the same object.
 */
public class ShareVideoGenerator {
    /**
     * Set on the first failure or by cancelShare; once true, updateProgress reports nothing and
     * the failure paths stop calling callback.onFail again.
     */
    private boolean cancelled;

    private Context context;
    private IShareBridge shareBridge;
    private ShareVideoCallback callback;
    private ApmReporter reporter;
    private ShareFilePaths renderConfig;

    private SongInfo2 songInfo;
    private AuthorInfo authorInfo;

    /**
     * Video whose audio track is cut from startTimeMs to form the audio of the shared clip.
     */
    private String sourceVideoPath;

    /**
     * Working copy of the segments being shared; their sourceInfo paths are rewritten to local
     * files as downloads finish.
     */
    private List<PlayableSource> segments;
    /**
     * Maps a segment URL to its local file path, filled from player caches, existing downloads and
     * finished downloads.
     */
    private Map<String, String> cachedPaths;
    /**
     * True when every segment has the same URL, so byte progress of that one download is a usable
     * measure of the whole download band.
     */
    private boolean allSameUrl;

    /**
     * Static, so a tail clip found or downloaded by one instance is seen by every later instance;
     * volatile because it is written from download callbacks and read on worker threads.
     */
    private static volatile String tailVideoPath = "";
    /**
     * Fixed location where the tail clip is copied after download, so tryUseCachedTail can find it
     * on the next share without the download manager.
     */
    private static final String ccTailPath =
            GlobalEnv.getRootPath() + "/kugou/video/cc_tail.mp4";
    /**
     * Subscription of the running encode chain; while it is active, a second encode request is
     * ignored.
     */
    private Subscription progressSubscription;
    /**
     * Start of the last progress band passed to updateProgress, not the reported total; the encode
     * guard compares it against progressDownloadEnd.
     */
    private int progressValue;

    /**
     * Clip window inside the source, in milliseconds; used to cut audio and to shift magic text
     * and AI text timings.
     */
    private long startTimeMs;
    private long endTimeMs;
    /**
     * When false, neither magic text nor AI text is added even if effects are on.
     */
    private boolean applyMagicText = true;
    private String songName;
    private String singerName;
    /**
     * Area for AI text; set by setLyricInfo and cleared by setMagicTextParam, so only the last of
     * those two setters takes effect.
     */
    private Rect lyricRect;
    private int lyricLine;
    private LyricData lyricData;
    /**
     * Cleared by setLyricInfo, so magic text and AI text never both apply.
     */
    private MagicTextParam magicTextParam;

    /**
     * Output is always rendered at 720x1280; all watermark positions below are fractions of these
     * two values.
     */
    private int outputWidth = 720;
    private int outputHeight = 1280;
    private String headerText;
    private String footerText;
    private boolean showLogo;

    /**
     * Progress bands: 0–30 for downloads, 30–60 for video rendering, then 70–100 for the audio
     * steps; progressReplaceStart and progressMergeEnd are both 80.
     */
    private final int progressStart = 0;
    private final int progressDownloadEnd = 30;
    private final int progressProcessEnd = 60;
    private final int progressTranscodeEnd = 70;
    private final int progressExtractEnd = 75;
    private final int progressReplaceStart = 80;
    private final int progressMergeEnd = 80;
    private final int progressReplaceEnd = 90;
    private final int progressComplete = 100;

    /**
     * Kept so cancelShare can stop a render that is in progress.
     */
    private MediaProcessApi mediaProcessApi;

    /**
     * Download owner tag for every job this class creates; cancelShare removes it from the
     * download manager.
     */
    private FileHolder fileHolder;
    private IDownloadListener.DownloadListenerBase downloadListener;
    /**
     * Turns on watermarks, text effects and the tail clip; needsTailSegment also depends on it.
     */
    private boolean applyEffects;

    /**
     * Does nothing on every event, so the audio steps can override only the hooks they use.
     */
    public class EmptyProcessCallback implements IProcessCallback{
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFail() {

        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * The listener must exist before registerDownloadListener passes it on, and renderConfig must
     * be built first because its segmentDir names the download task.
     */
    public ShareVideoGenerator(IShareBridge bridge, String videoPath, SongInfo2 info, String workId) {
        FileHolderType holderType = FileHolderType.FILE_HOLDER_TYPE_FANXING;
        fileHolder = new FileHolder(holderType.getType(), holderType.getName());
        // Receives events for every job under this holder type, so each handler first checks
        // whether the key is a segment URL or the tail URL.
        downloadListener = new IDownloadListener.DownloadListenerBase() {
            @Override
            public void onProgressChanged(long userId, KGDownloadingInfo info) throws RemoteException {
                // With differing URLs, partial bytes of one file say little about the whole set,
                // so only completions move progress in that case.
                if (allSameUrl) {
                    if (isSegmentCached(info.getKey())) {
                        // Example: 6 MB of 12 MB downloaded gives 0.5, reported as 0 + 30 × 0.5 =
                        // 15.
                        float percent = (float) info.getDownloadedSize() / info.getFileSize();
                        updateProgress(progressStart, progressDownloadEnd, percent);

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.d("download onProgressChanged key =" + info.getKey()
                                    + " percentF = " + percent);
                        }
                    }
                }
            }

            @Override
            public void onStateChanged(long userId, KGDownloadingInfo info, int state) throws RemoteException {
                // The state is read from info rather than from the state argument.
                if (info.getState() == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.d("download success key =" + info.getKey());
                    }
                    // isSegmentCached returns true when the key matches a segment URL; the local
                    // path is stored and pushed into every segment source using that URL.
                    if (isSegmentCached(info.getKey())) {
                        cachedPaths.put(info.getKey(), info.getFilePath());
                        applyCachedPaths();
                        if (allSegmentsCached()) {
                            // Encoding starts from whichever download finishes last; the guard
                            // inside encodeShareVideoWithHead keeps a second trigger from starting
                            // another run.
                            encodeShareVideoWithHead();
                            return;
                        } else {
                            if (allSameUrl) {
                                updateProgress(progressStart, progressDownloadEnd,
                                        1.0f);
                            } else {
                                // Example: 2 of 4 URLs resolved gives 0.5, reported as 15.
                                float percent = cachedPaths.size() * 1.0f / segments.size() * 1.0f;
                                updateProgress(progressStart, progressDownloadEnd, percent);
                            }
                        }
                    }
                    // Copy to the fixed tail path so a later share can skip the download; this
                    // share keeps using the download's own path.
                    if (isTailCached(info.getKey())) {
                        FileUtil.copyFile(info.getFilePath(), ccTailPath);
                        tailVideoPath = info.getFilePath();
                        if (allSegmentsCached()) {
                            encodeShareVideoWithHead();
                        }
                    }
                } else if (info.getState() == DownloadState.FILE_DOWNLOAD_STATE_FAILED) {
                    if (isSegmentCached(info.getKey())) {
                        // Checking cancelled before calling back keeps a later failure from
                        // sending a second onFail for the same share.
                        if (callback != null && !cancelled) {
                            callback.onFail(5, "下载片段失败:isDownloadSegment");
                        }
                        cancelled = true;
                        if (reporter != null) {
                            reporter.withFs(1);
                            reporter.withSuccess(false);
                            reporter.report();
                        }
                    }

                    if (isTailCached(info.getKey())) {
                        if (callback != null && !cancelled) {
                            callback.onFail(5, "下载片段失败:isDownloadTailVideo");
                        }
                        cancelled = true;
                        if (reporter != null) {
                            reporter.withFs(1);
                            reporter.withSuccess(false);
                            reporter.report();
                        }
                    }
                } else if (info.getState() == DownloadState.FILE_DOWNLOAD_STATE_STOP) {
                    if (isSegmentCached(info.getKey())) {
                        if (callback != null && !cancelled) {
                            callback.onFail(8, "下载片段停止:isDownloadSegment");
                        }
                        cancelled = true;
                        if (reporter != null) {
                            reporter.withFs(1);
                            reporter.withSuccess(false);
                            reporter.report();
                        }
                    }

                    if (isTailCached(info.getKey())) {
                        if (callback != null && !cancelled) {
                            callback.onFail(5, "下载片段停止:isDownloadTailVideo");
                        }
                        cancelled = true;
                        if (reporter != null) {
                            reporter.withFs(1);
                            reporter.withSuccess(false);
                            reporter.report();
                        }
                    }
                }
            }
        };
        // Starting at progressStart keeps progressValue under progressDownloadEnd, which the
        // encode guard needs before any encode can begin.
        progressValue = progressStart;
        applyEffects = true;
        headerText = "";
        context = AppState.getContext();
        shareBridge = bridge;
        sourceVideoPath = videoPath;
        renderConfig = new ShareFilePaths(workId);
        songInfo = info;
        segments = new ArrayList<>();
        cachedPaths = new HashMap<>();
        // Registration runs last so that the listener, holder and renderConfig it uses are all
        // set.
        registerDownloadListener();
    }

    /**
     * Returns true and sets tailVideoPath when a usable tail file exists, first at the fixed copy,
     * then at a download record for the URL whose state equals 1.
     */
    private boolean tryUseCachedTail(String tailUrl) {
        // The fixed copy wins without asking the download manager at all.
        if (FileUtil.exists(ccTailPath)) {
            tailVideoPath = ccTailPath;
            return true;
        }

        // The record must point at an existing file and its download info must have state 1 before
        // the file is used.
        KGFile tailFile = KGFileDao.findByUserKey(tailUrl, null);
        if (tailFile != null && FileUtil.exists(tailFile.getFilePath())) {
            KGFileDownloadInfo downloadInfo =
                    FileManagerFacade.getFileDownloadInfoByPath(tailUrl);
            if (downloadInfo != null && downloadInfo.getState() == 1) {
                // Skip the copy when the record already points at the fixed path, since source and
                // target would be the same file.
                if (!TextUtils.equals(tailFile.getFilePath(), ccTailPath)) {
                    FileUtil.copyFile(tailFile.getFilePath(), ccTailPath);
                }
                tailVideoPath = tailFile.getFilePath();
                return true;
            }
        }
        return false;
    }

    /**
     * Either reuses a tail file that is already present or queues a download into the fixed tail
     * path; a queued download finishes through the listener.
     */
    private void prepareTailVideo() {
        String tailUrl;
        if (tryUseCachedTail(getTailUrl())) {
            return;
        }

        tailUrl = getTailUrl();
        if (!TextUtils.isEmpty(tailUrl)) {
            KGFile tailFile = new KGFile();
            tailFile.setUrls(new String[]{tailUrl});
            tailFile.setFileKey(tailUrl);
            tailFile.setFileName("tail");
            tailFile.setExtName("mp4");
            tailFile.setFilePath(ccTailPath);

            // The tail job is owned by fileHolder so cancelShare drops it together with the
            // segment downloads.
            KGDownloadJob job = FileManagerFacade.createDownloadJob(tailFile, fileHolder, true);
            if (job != null) {
                // With job id 0 the path is read from the existing record for the key right away
                // instead of waiting for a callback.
                if (job.getJobId() == 0) {
                    KGFileDownloadInfo downloadInfo =
                            FileManagerFacade.getFileDownloadInfoByPath(tailFile.getFileKey());
                    if (downloadInfo != null) {
                        tailVideoPath = downloadInfo.getFilePath();
                    }
                }
            } else {
                // A job that cannot be created cancels the share; shareSegmentsWithDownload then
                // reports it with code 4.
                cancelled = true;
                if (reporter != null) {
                    reporter.withFs(1);
                }
            }
        }
    }

    /**
     * Direct path: renders the segments, plus the tail when needed, straight into targetVideo with
     * audio kept, with no avatar, watermark images or separate audio steps.
     */
    private void encodeShareVideo() {
        // Runs only if no encode chain is active and progress has not passed the download band;
        // the first updateProgress call sets progressValue to 30, which blocks a second start.
        if ((progressSubscription == null || progressSubscription.isUnsubscribed())
                && progressValue < progressDownloadEnd) {
            // Reports 30, the start of the render band.
            updateProgress(progressDownloadEnd, progressProcessEnd, 0);
            // The render is set up on an io thread; the result handlers below switch to the main
            // thread.
            progressSubscription = Observable
                    .just("")
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<String, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(String s) {
                            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                                @Override
                                public void call(final Subscriber<? super Boolean> emitter) {
                                    // Sources are built at subscribe time, so paths filled in by
                                    // downloads up to this point are used.
                                    List<SourceInfo> sourceList = buildSourceList();
                                    TranscodingEffectParam effectParam =
                                            buildTranscodingParam();
                                    VideoProcessParam processParam =
                                            buildVideoProcessParam();
                                    // Overrides the default of false from buildVideoProcessParam,
                                    // because this path has no later audio replacement step.
                                    processParam.isNeedAudio = true;
                                    // Output goes directly to targetVideo instead of mergedVideo.
                                    mediaProcessApi = new MediaProcessApi(sourceList,
                                            renderConfig.targetVideo, null);
                                    mediaProcessApi.setBusiness("kg_cc_share_video");
                                    mediaProcessApi.init(effectParam, processParam, null);
                                    mediaProcessApi.setCallback(new IProcessCallback() {
                                        @Override
                                        public void onSuccess() {
                                            emitter.onNext(true);
                                            emitter.onCompleted();
                                        }

                                        @Override
                                        public void onFail() {
                                            // A render failure calls back with code 7 without
                                            // checking cancelled, then emits false so the reporter
                                            // records fs code 3.
                                            if (callback != null) {
                                                callback.onFail(7, "生成视频失败");
                                            }
                                            emitter.onNext(false);
                                            emitter.onCompleted();
                                        }

                                        @Override
                                        public void onProgress(int progress) {
                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.e("SolleRixVideo",
                                                        "MediaProcess progress = " + progress);
                                            }
                                            // Engine progress 0–100 is spread over 30–100 here,
                                            // since no audio steps follow; example: 50 gives 30 +
                                            // 70 × 0.5 = 65.
                                            float percent = progress * 1.0f / 100;
                                            updateProgress(progressDownloadEnd,
                                                    progressComplete, percent);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    mediaProcessApi.start();
                                }
                            });
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            if (result) {
                                if (callback != null) {
                                    callback.onSuccess(renderConfig.targetVideo);
                                }
                                reporter.withSuccess(true);
                                reporter.report();
                            } else if (reporter != null) {
                                reporter.withFs(3);
                                reporter.withSuccess(false);
                                reporter.report();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (reporter != null) {
                                reporter.withFs(3);
                                reporter.withSuccess(false);
                                reporter.report();
                            }
                        }
                    });
        }
    }

    /**
     * Full path: loads the author's avatar, draws the watermark images, renders a silent merged
     * video, then builds and inserts the matching audio into targetVideo.
     */
    private void encodeShareVideoWithHead() {
        // Same start guard as encodeShareVideo; the download listener and
        // shareSegmentsWithDownload may both call this.
        if ((progressSubscription == null || progressSubscription.isUnsubscribed())
                && progressValue < progressDownloadEnd) {
            updateProgress(progressDownloadEnd, progressProcessEnd, 0);
            progressSubscription = Observable
                    .just("")
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Func1<String, Observable<Bitmap>>() {
                        @Override
                        public Observable<Bitmap> call(String s) {
                            // Without an author icon a fixed default image URL is loaded instead.
                            if (authorInfo != null &&
                                    !TextUtils.isEmpty(authorInfo.headImageIcon)) {
                                return loadBitmapObservable(authorInfo.headImageIcon);
                            }
                            return loadBitmapObservable("http://images.example/commendpic/20220524/20220524114615605833.png");
                        }
                    })
                    .flatMap(new Func1<Bitmap, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(final Bitmap bitmap) {
                            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                                @Override
                                public void call(final Subscriber<? super Boolean> emitter) {
                                    // The PNGs are written to the renderConfig paths that
                                    // buildTranscodingParam later checks for existence, so they
                                    // must be drawn before it runs.
                                    if (applyEffects) {
                                        if (songInfo != null) {
                                            ShareImageUtils.createTextPairShareImage(context,
                                                    songInfo.url,
                                                    songInfo.coverUrl,
                                                    renderConfig.topWatermarkPng,
                                                    headerText);
                                        }
                                        if (songInfo != null) {
                                            String userName = "";
                                            String userId = "";
                                            if (authorInfo != null) {
                                                userName = authorInfo.nickName;
                                                userId = authorInfo.kugouId;
                                            }
                                            ShareImageUtils.createUserShareImage(context, bitmap,
                                                    userName,
                                                    userId,
                                                    songInfo.url,
                                                    renderConfig.tailWatermarkPng);
                                        }
                                        // Drawn whenever effects are on, independent of songInfo.
                                        ShareImageUtils.createImageShareImage(context,
                                                renderConfig.bottomWatermarkPng);
                                        // The logo image is drawn only when showLogo is set,
                                        // matching the check in buildTranscodingParam.
                                        if (showLogo) {
                                            ShareImageUtils.createTextShareImage(context,
                                                    renderConfig.bottomSvipWatermarkPng,
                                                    footerText,
                                                    headerText);
                                        }
                                    }

                                    // buildVideoProcessParam leaves isNeedAudio false here, so
                                    // mergedVideo has no audio and the steps below supply it.
                                    List<SourceInfo> sourceList = buildSourceList();
                                    TranscodingEffectParam effectParam =
                                            buildTranscodingParam();
                                    VideoProcessParam processParam =
                                            buildVideoProcessParam();
                                    // Rendered into mergedVideo, which is an intermediate file;
                                    // the final output is written by the audio replace step.
                                    mediaProcessApi = new MediaProcessApi(sourceList,
                                            renderConfig.mergedVideo, null);
                                    mediaProcessApi.setBusiness("kg_cc_share_video");
                                    mediaProcessApi.init(effectParam, processParam, null);
                                    mediaProcessApi.setCallback(new IProcessCallback() {
                                        @Override
                                        public void onSuccess() {
                                            emitter.onNext(true);
                                            emitter.onCompleted();
                                        }

                                        @Override
                                        public void onFail() {
                                            if (callback != null) {
                                                callback.onFail(7, "生成视频失败");
                                            }
                                            emitter.onNext(false);
                                            emitter.onCompleted();
                                        }

                                        @Override
                                        public void onProgress(int progress) {
                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.e("SolleRixVideo",
                                                        "MediaProcess progress = " + progress);
                                            }
                                            float percent = progress * 1.0f / 100;
                                            updateProgress(progressDownloadEnd,
                                                    progressProcessEnd, percent);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    mediaProcessApi.start();
                                }
                            });
                        }
                    })
                    .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                        @Override
                        public Observable<Boolean> call(final Boolean isSuccess) {
                            if (!isSuccess) {
                                return Observable.just(false);
                            }

                            double tailDuration;
                            // Without a tail, the merged video length is the segment length; with
                            // one, the tail's own length is subtracted so only the segment part
                            // gets source audio.
                            if (!needsTailSegment()) {
                                tailDuration = probeVideoDuration(renderConfig.mergedVideo);
                            } else {
                                // Example: merged 20.5 s minus tail 5.5 s gives 15.0 s.
                                tailDuration = probeVideoDuration(renderConfig.mergedVideo)
                                        - probeVideoDuration(tailVideoPath);
                            }

                            // probeVideoDuration returns seconds; example: 15.0 gives 15000 ms.
                            int segmentDurationMs = (int) (tailDuration * 1000);
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.e("SolleRixVideo",
                                        "segmentDuration  = " + segmentDurationMs);
                            }

                            // The cut ends 200 ms short of the segment length; example: start
                            // 10000 and length 15000 give an end of 24800.
                            int endMs = (int) (startTimeMs + segmentDurationMs - 200);
                            AudioTranscodeApi transcodeApi = new AudioTranscodeApi(sourceVideoPath,
                                    (int) startTimeMs, endMs,
                                    renderConfig.segmentAudio);
                            // Cuts sourceVideoPath between startTimeMs and endMs into
                            // segmentAudio.
                            transcodeApi.setCallback(new EmptyProcessCallback() {
                                @Override
                                public void onSuccess() {
                                    super.onSuccess();
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.e("SolleRixVideo", "audio transcode success path =  "
                                                + renderConfig.segmentAudio);
                                    }
                                    // When downloaded, progressReplaceStart and progressMergeEnd
                                    // are both 80, so 80 is reported; otherwise the band 80 to 70
                                    // at 1.0 gives 70.
                                    if (songInfo.downloaded) {
                                        updateProgress(progressReplaceStart,
                                                progressMergeEnd, 1.0f);
                                    } else {
                                        updateProgress(progressReplaceStart,
                                                progressTranscodeEnd, 1.0f);
                                    }
                                }

                                @Override
                                public void onFail() {
                                    super.onFail();
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.e("SolleRixVideo", "audio transcode fail");
                                    }
                                    if (callback != null && !cancelled) {
                                        callback.onFail(5, "下载片段失败:audio transcode fail");
                                    }
                                    cancelled = true;
                                }
                            });
                            // The onFail handler sets cancelled, which is read right after execute
                            // returns to stop the chain with false.
                            transcodeApi.execute(false);
                            // Checked after each tool so a failed step never feeds its missing
                            // output to the next one.
                            if (cancelled) {
                                return Observable.just(false);
                            }

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.e("SolleRixVideo",
                                        "clipAudioDuration = " + getAudioDurationOf(renderConfig.segmentAudio));
                            }
                            // The tail audio step is only needed when the tail clip was appended
                            // to the video.
                            if (needsTailSegment()) {
                                AudioExtractApi extractApi = new AudioExtractApi(tailVideoPath,
                                        renderConfig.tailAudio);
                                extractApi.setCallback(new EmptyProcessCallback() {
                                    @Override
                                    public void onSuccess() {
                                        if (DebugLog.anyLogEnabled) {
                                            DebugLog.e("SolleRixVideo", "audioExtract success");
                                        }
                                        updateProgress(progressExtractEnd,
                                                progressReplaceStart, 1.0f);
                                    }

                                    @Override
                                    public void onFail() {
                                        if (DebugLog.anyLogEnabled) {
                                            DebugLog.e("SolleRixVideo", "audioExtract fail");
                                        }
                                        if (callback != null && !cancelled) {
                                            callback.onFail(5, "下载片段失败:audioExtract fail");
                                        }
                                        cancelled = true;
                                    }
                                });
                                // Extracts the tail clip's audio into tailAudio; on success
                                // progress reaches 80.
                                extractApi.execute(false);
                                if (cancelled) {
                                    return Observable.just(false);
                                }

                                // The list file must exist before the merge tool reads it; a write
                                // failure cancels with its own message.
                                if (writeAudioConcatFile()) {
                                    AudioMergeApi mergeApi = new AudioMergeApi(renderConfig.audioTextFile,
                                            renderConfig.targetAudio);
                                    mergeApi.setCallback(new EmptyProcessCallback() {
                                        @Override
                                        public void onSuccess() {
                                            super.onSuccess();
                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.e("SolleRixVideo", "audio merge success");
                                            }
                                            updateProgress(progressTranscodeEnd,
                                                    progressReplaceEnd, 1.0f);
                                        }

                                        @Override
                                        public void onFail() {
                                            super.onFail();
                                            if (DebugLog.anyLogEnabled) {
                                                DebugLog.e("SolleRixVideo", "audio merge fail");
                                            }
                                            if (callback != null && !cancelled) {
                                                callback.onFail(5, "下载片段失败:audio merge fail");
                                            }
                                            cancelled = true;
                                        }
                                    });
                                    // Joins segment audio and tail audio into targetAudio in list
                                    // order; on success 90 is reported.
                                    mergeApi.execute(false);
                                } else {
                                    if (callback != null && !cancelled) {
                                        callback.onFail(5, "下载片段失败:writeAudio2File");
                                    }
                                    cancelled = true;
                                }
                                // Covers both a merge failure and a failure to write the list
                                // file.
                                if (cancelled) {
                                    return Observable.just(false);
                                }

                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.e("SolleRixVideo", "mergeAudioDuration = " + getAudioDurationOf(renderConfig.targetAudio));
                                }
                            }

                            // With no tail, the cut segment audio is used as is; with a tail, the
                            // joined audio is used.
                            String sourceAudioPath = songInfo.downloaded
                                    ? renderConfig.segmentAudio : renderConfig.targetAudio;
                            // An old targetVideo is removed first so a previous share's output is
                            // never left in its place.
                            if (FileUtil.exists(renderConfig.targetVideo)) {
                                FileUtil.deleteFile(renderConfig.targetVideo);
                            }

                            // Puts the chosen audio into mergedVideo and writes the result to
                            // targetVideo; success reports 100.
                            AudioReplaceApi replaceApi = new AudioReplaceApi(
                                    renderConfig.mergedVideo, sourceAudioPath, 0,
                                    renderConfig.targetVideo, false, true);
                            replaceApi.setCallback(new EmptyProcessCallback() {
                                @Override
                                public void onSuccess() {
                                    super.onSuccess();
                                    updateProgress(progressReplaceEnd, progressComplete, 1.0f);
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.e("SolleRixVideo", "audio replace success");
                                    }
                                }

                                @Override
                                public void onFail() {
                                    super.onFail();
                                    if (DebugLog.anyLogEnabled) {
                                        DebugLog.e("SolleRixVideo", "audio replace fail");
                                    }
                                    if (callback != null && !cancelled) {
                                        callback.onFail(5, "下载片段失败:audio replace fail");
                                    }
                                    cancelled = true;
                                }
                            });
                            // Runs last; the cancelled check after it decides the value delivered
                            // to the main thread.
                            replaceApi.execute(false);

                            // Any failure in the audio steps has already sent onFail (once) and
                            // set cancelled, so false only leads to the fs code 3 report.
                            if (cancelled) {
                                return Observable.just(false);
                            }
                            return Observable.just(true);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean result) {
                            if (result) {
                                if (callback != null) {
                                    callback.onSuccess(renderConfig.targetVideo);
                                }
                                if (reporter != null) {
                                    reporter.withSuccess(true);
                                    reporter.report();
                                }
                            } else if (reporter != null) {
                                reporter.withFs(3);
                                reporter.withSuccess(false);
                                reporter.report();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (reporter != null) {
                                reporter.withFs(3);
                                reporter.withSuccess(false);
                                reporter.report();
                            }
                        }
                    });
        }
    }

    /**
     * Points each segment's source at the local file stored for its URL, so segments that share a
     * URL all pick up one download.
     */
    private void applyCachedPaths() {
        for (int i = 0; i < segments.size(); i++) {
            PlayableSource track = segments.get(i);
            String cachedFile = cachedPaths.get(track.url);
            if (FileUtil.exists(cachedFile)) {
                track.sourceInfo.mSourcePath = cachedFile;
            }
        }
    }

    /**
     * Returns the audio length from ffprobe, or 0 when no media info is returned; used only in
     * debug logs.
     */
    private double getAudioDurationOf(String audioPath) {
        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(audioPath);
        if (mediaInfo != null) {
            return mediaInfo.audio_duration;
        }
        return 0;
    }

    /**
     * Builds the render effect settings: filter values from the shared lyric config, optional
     * magic text or AI text, and the list of still or animated watermarks.
     */
    private TranscodingEffectParam buildTranscodingParam() {
        TranscodingEffectParam effectParam = new TranscodingEffectParam();
        // Filter strength and font path come from the shared ImmLyricConfig instance, not from
        // this object.
        effectParam.filterStrength = ImmLyricConfig.getInstance().getScale();
        effectParam.filterStyle = ImmLyricConfig.getInstance().getSelectedFontPath();

        NozoomWatermarkParam nozoomWatermarkParam = new NozoomWatermarkParam();
        // With effects off, only the filter values and an empty watermark param are set.
        if (applyEffects) {
            if (applyMagicText) {
                // 魔法字
                if (getMagicTextParam() != null) {
                    // The time shifts below are applied to this new instance filled by
                    // copyValueFrom, which is the one handed to the renderer.
                    MagicTextParam tempMagicTextParam = new MagicTextParam();
                    tempMagicTextParam.copyValueFrom(getMagicTextParam());
                    effectParam.magicTextParam = tempMagicTextParam;
                    float[] startTimeS = tempMagicTextParam.startSec;
                    float[] durationS = tempMagicTextParam.durationSec;

                    if (startTimeS != null && startTimeS.length > 0) {
                        // 需要根据起始时间和裁剪时长来同步魔法字效果的显示
                        float clipStartS = startTimeMs / 1000f;
                        // Example: start 10000 ms and end 25000 ms give clipStartS 10 and
                        // clipDurationS 15.
                        float clipDurationS = endTimeMs / 1000f - clipStartS;

                        for (int i = 0; i < startTimeS.length; i++) {
                            // Times become relative to the clip; example: 22 s becomes 12 s.
                            startTimeS[i] -= clipStartS;

                            // Trims effects that would run past the clip end; example: start 12 s,
                            // length 5 s ends at 17 s, 2 s over, so the length becomes 3 s and the
                            // effect ends at 15 s.
                            if (startTimeS[i] + durationS[i] > clipDurationS) {
                                float newDurationS = (startTimeS[i] + durationS[i]) - clipDurationS;
                                durationS[i] -= newDurationS;
                                DebugLog.d("set durationSec =" + newDurationS);
                            }
                        }
                    }

                    // 逐字歌词，也同步下时间，减去片段起始时间
                    float clipStartS = startTimeMs / 1000f;
                    // Word times are shifted the same way but not trimmed to the clip length.
                    MagicTextParam.RowlyricTime[] startWords = tempMagicTextParam.startWord;
                    if (startWords != null && startWords.length > 0) {
                        for (MagicTextParam.RowlyricTime startWord : startWords) {
                            float[] wordTimes = startWord.wordTime;
                            if (wordTimes != null && wordTimes.length > 0) {
                                for (int i = 0; i < startWord.wordTime.length; i++) {
                                    wordTimes[i] -= clipStartS;
                                }
                            }
                        }
                    }

                    // Text height is scaled to 75%; example: 40 becomes 30.
                    tempMagicTextParam.textHeight *= 0.75f;
                } else {
                    // AI字
                    if (lyricRect != null) {
                        // The AI text param is built from the output size, clip window, lyric data
                        // and the fixed area set in setLyricInfo.
                        effectParam.aiPromotParam = AIFontUtil.createAIPromotParam(
                                outputWidth, outputHeight, lyricData,
                                startTimeMs, endTimeMs, songName, singerName,
                                lyricLine, lyricRect);
                    }
                }
            }

            // Each watermark is added only if its PNG exists, so a missing image drops that
            // watermark without failing the render.
            nozoomWatermarkParam.mNozoomWatermarkParamInternalList =
                    new ArrayList<>();
            // The top image is placed at the left edge, 90.5% down; for 1280 that is 1158.
            if (FileUtil.exists(renderConfig.topWatermarkPng)) {
                NozoomWatermarkParam.NozoomWatermarkParamInternal internal =
                        new NozoomWatermarkParam.NozoomWatermarkParamInternal();
                internal.left = 0;
                // The float product is truncated by the cast; 1280 × 0.905 = 1158.4 becomes 1158.
                internal.top = (int) (outputHeight * 0.905f);
                internal.watermarkFilePath = renderConfig.topWatermarkPng;
                // sourceIndexs lists every segment index 0 to n−1, so the mark is drawn on the
                // segments but not on the tail source at index n.
                internal.sourceIndexs = new int[segments.size()];
                for (int i = 0; i < segments.size(); i++) {
                    internal.sourceIndexs[i] = i;
                }
                nozoomWatermarkParam.mNozoomWatermarkParamInternalList.add(internal);
            }

            // Needs showLogo and the image; it sits at 14% of the height, 179 for 1280.
            if (showLogo && FileUtil.exists(renderConfig.bottomSvipWatermarkPng)) {
                NozoomWatermarkParam.NozoomWatermarkParamInternal internal =
                        new NozoomWatermarkParam.NozoomWatermarkParamInternal();
                internal.left = 0;
                internal.top = (int) (outputHeight * 0.14f);
                internal.watermarkFilePath = renderConfig.bottomSvipWatermarkPng;
                internal.sourceIndexs = new int[segments.size()];
                for (int i = 0; i < segments.size(); i++) {
                    internal.sourceIndexs[i] = i;
                }
                nozoomWatermarkParam.mNozoomWatermarkParamInternalList.add(internal);
            }

            // This one moves: for 720x1280 the AnimationCtrl gets 338, 1158, −100, 0 and 128.
            if (FileUtil.exists(renderConfig.bottomWatermarkPng)) {
                NozoomWatermarkParam.NozoomWatermarkParamInternal internal =
                        new NozoomWatermarkParam.NozoomWatermarkParamInternal();
                internal.watermarkFilePath = renderConfig.bottomWatermarkPng;
                internal.animationCtrl = new AnimationCtrl((int) (outputWidth * 0.47f),
                        (int) (outputHeight * 0.905f), -100, 0,
                        (int) (outputHeight * 0.1f));
                internal.sourceIndexs = new int[segments.size()];
                for (int i = 0; i < segments.size(); i++) {
                    internal.sourceIndexs[i] = i;
                }
                nozoomWatermarkParam.mNozoomWatermarkParamInternalList.add(internal);
            }

            // Drawn only on the tail source, so it requires both the tail file and its image.
            if (FileUtil.exists(tailVideoPath)
                    && FileUtil.exists(renderConfig.tailWatermarkPng)) {
                NozoomWatermarkParam.NozoomWatermarkParamInternal internal =
                        new NozoomWatermarkParam.NozoomWatermarkParamInternal();
                internal.left = (int) (outputWidth * 0.11f);
                internal.top = (int) (outputHeight * 0.82f);
                internal.watermarkFilePath = renderConfig.tailWatermarkPng;
                // The tail is appended after all segments in buildSourceList, so its index equals
                // segments.size(); for 720x1280 the mark sits at 79, 1049.
                internal.sourceIndexs = new int[1];
                internal.sourceIndexs[0] = segments.size();
                nozoomWatermarkParam.mNozoomWatermarkParamInternalList.add(internal);
            }
        }
        // Always set, even as an empty param when effects are off.
        effectParam.nozoomWatermarkParam = nozoomWatermarkParam;

        return effectParam;
    }

    private MagicTextParam getMagicTextParam() {
        return magicTextParam;
    }

    /**
     * Shared render settings: 720x1280, hardware encode and decode as the helpers allow, 8,000,000
     * bits per second, filled frames.
     */
    private VideoProcessParam buildVideoProcessParam() {
        VideoProcessParam processParam = new VideoProcessParam();
        processParam.targetVideoWidth = outputWidth;
        processParam.targetVideoHeight = outputHeight;
        // Callers that need audio in the rendered file must set this to true themselves, as
        // encodeShareVideo does.
        processParam.isNeedAudio = false;
        processParam.useHardwareEncoder =
                HardwareEncoderHelper.getInstance().useHardwareEncoder();
        processParam.useHardwareDecoder =
                HardwareDecoderHelper.useHardwareDecoder();
        processParam.bitRate = 8000000;
        processParam.isNeedFillFrames = true;
        return processParam;
    }

    /**
     * Source order is the order of segments, with the tail last; the tail watermark index relies
     * on this order.
     */
    private List<SourceInfo> buildSourceList() {
        List<SourceInfo> sourceList = new ArrayList<>();
        for (int i = 0; i < segments.size(); i++) {
            sourceList.add(segments.get(i).sourceInfo);
        }

        // The tail is added only when needsTailSegment holds and the file is present, so a missing
        // tail silently gives a video without it.
        if (needsTailSegment()) {
            if (FileUtil.exists(tailVideoPath)) {
                // The tail plays from 0 for its probed length; if probing fails the length is 0.
                double duration = probeVideoDuration(tailVideoPath);
                SourceInfo lastSrc = new SourceInfo();
                lastSrc.mStartTimeS = 0;
                lastSrc.mDurationS = (float) duration;
                lastSrc.meidaType = 0;
                lastSrc.mSourcePath = tailVideoPath;
                lastSrc.mTransitionType = 0;
                sourceList.add(lastSrc);
            }
        }

        return sourceList;
    }

    /**
     * Fixed tail clip URL; it is also the download key that isTailCached compares against.
     */
    private String getTailUrl() {
        return "https://video.example/d01565190d097bf56f0a0dcf88cd6642.mp4";
    }

    /**
     * Video length in seconds from ffprobe, or 0 when the file is missing or no info is returned.
     */
    private double probeVideoDuration(String videoPath) {
        if (!FileUtil.exists(videoPath)) {
            return 0;
        }
        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(videoPath);
        if (mediaInfo != null) {
            return mediaInfo.video_duration;
        }
        return 0;
    }

    /**
     * True when the key equals, ignoring case, the URL of any segment with a non-empty URL; used
     * to recognise segment downloads.
     */
    private boolean isSegmentCached(String url) {
        for (int i = 0; i < segments.size(); i++) {
            PlayableSource track = segments.get(i);
            if (!TextUtils.isEmpty(track.url) && track.url.equalsIgnoreCase(url)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares a download key with the tail URL, ignoring case.
     */
    private boolean isTailCached(String url) {
        return url.equalsIgnoreCase(getTailUrl());
    }

    /**
     * Wraps a Glide bitmap load in an Observable that always emits exactly one value, a bitmap or
     * null, then completes.
     */
    private Observable<Bitmap> loadBitmapObservable(final String imgUrl) {
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(final Subscriber<? super Bitmap> emitter) {
                // Subscribed on the main thread because Glide's into() must be called there.
                Glide.with(AppState.getContext())
                        .load(imgUrl)
                        .asBitmap()
                        .format(q0.a_2.PREFER_ARGB_8888)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap,
                                                        GlideAnimation<? super Bitmap> glideAnimation) {
                                // A null or failed load still emits, so the encode chain continues
                                // with a null bitmap instead of stalling.
                                if (bitmap == null) {
                                    emitter.onNext(null);
                                    emitter.onCompleted();
                                    return;
                                }
                                emitter.onNext(bitmap);
                                emitter.onCompleted();
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // Failure is turned into a null value, never an error, so the
                                // chain's error handler is not reached from here.
                                emitter.onNext(null);
                                emitter.onCompleted();
                            }
                        });
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hooks downloadListener to every job of this holder type and names the task after
     * renderConfig.segmentDir; it runs once, from the constructor.
     */
    private void registerDownloadListener() {
        FileHolderType holderType = FileHolderType.FILE_HOLDER_TYPE_FANXING;
        FileManagerFacade.startDownload(holderType.getType(), downloadListener, true);
        FileManagerFacade.setTaskName(holderType.getType(), renderConfig.segmentDir);
        FileManagerFacade.reportHolder(1, fileHolder);
    }

    private void unregisterDownloadListener() {
        FileManagerFacade.registerListener(FileHolderType.FILE_HOLDER_TYPE_FANXING.getType(),
                downloadListener);
    }

    /**
     * Maps a fraction of one band onto 0–100 and reports it, doing nothing after cancellation.
     */
    private void updateProgress(int begin, int end, float percent) {
        if (cancelled) {
            return;
        }

        // Records only the band start; the encode guard treats any value of 30 or more as
        // "encoding has begun".
        progressValue = begin;
        // Example: band 30–60 at 0.5 gives 30 + 30 × 0.5 = 45; the cast truncates, so 0.99 of 0–30
        // gives 29.
        int totalProgress = (int) (begin + (end - begin) * percent);
        if (DebugLog.anyLogEnabled) {
            DebugLog.e("SolleRixVideo", "updateProgress totalProgress = " + totalProgress);
        }
        if (callback != null) {
            callback.onProgressUpdate(totalProgress);
        }
    }

    /**
     * Writes the list the merge step reads: one "file '<path>'" line for the segment audio, then
     * one for the tail audio, so the joined audio matches the video order.
     */
    private boolean writeAudioConcatFile() {
        String concat = "";
        String fileName = renderConfig.segmentAudio;
        // Each line ends with \r\n; the paths are written inside single quotes as they are.
        concat += "file '" + fileName + "'\r\n";
        fileName = renderConfig.tailAudio;
        concat += "file '" + fileName + "'\r\n";

        if (DebugLog.anyLogEnabled) {
            DebugLog.e("SolleRixVideo", "writeAudio2File content = " + concat);
        }

        boolean success = false;
        File file = new File(renderConfig.audioTextFile);
        try {
            // Returns true only if the whole list was written and the stream closed without an
            // exception.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(concat.getBytes());
            fos.flush();
            fos.close();
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * A tail is appended only for songs not downloaded and only with effects on; this choice
     * drives the source list, the audio length sums and the audio steps.
     */
    public boolean needsTailSegment() {
        return !songInfo.downloaded && applyEffects;
    }

    /**
     * Resolves each track to a local file where possible, counting progress per resolved track,
     * and cancels the share on any track that cannot be resolved or queued.
     */
    public void checkSegmentDownload(List<PlayableSource> tracks) {
        // Starts true and flips to false on the first pair of differing URLs.
        allSameUrl = true;
        String lastUrl = "";
        for (int i = 0; i < tracks.size(); i++) {
            PlayableSource track = tracks.get(i);
            String trackUrl = track.url;

            // A track that is not cached and has no URL cannot be fetched, so the share fails with
            // code 1 and the loop stops.
            if (!track.isCached() && TextUtils.isEmpty(trackUrl)) {
                if (callback != null && !cancelled) {
                    callback.onFail(1, "下载视频失败：checkSegmentDownload");
                }
                cancelled = true;
                if (reporter != null) {
                    reporter.withFs(1);
                }
                return;
            }

            // The first non-empty URL becomes the reference; every later URL is compared with it.
            if (TextUtils.isEmpty(lastUrl)) {
                lastUrl = trackUrl;
            } else {
                if (!lastUrl.equals(trackUrl)) {
                    allSameUrl = false;
                }
            }

            // Tracks the player already cached are used in place with no download.
            if (track.isCached()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.d("check cache in player: cachePath=" + track.getLocalPath());
                }
                // Example: the 2nd of 3 tracks gives 2/3, reported as 20.
                updateProgress(progressStart, progressDownloadEnd, (i + 1) * 1.0f / tracks.size() * 1.0f);
                cachedPaths.put(trackUrl, track.getLocalPath());
            } else {
                KGFile cacheFile = new KGFile();
                cacheFile.setUrls(new String[]{trackUrl});
                cacheFile.setFileKey(trackUrl);
                // The file name is the hash of the URL, so equal URLs share one file.
                cacheFile.setFileName(Md5Hasher.hash(trackUrl));
                cacheFile.setExtName("mp4");
                // Jobs are owned by fileHolder, so the listener registered in the constructor
                // receives their events.
                KGDownloadJob job = FileManagerFacade.createDownloadJob(cacheFile, fileHolder, true);
                if (job != null) {
                    // With job id 0, an existing record for the key is read now; a non-zero id
                    // waits for the listener instead.
                    if (job.getJobId() == 0) {
                        KGFileDownloadInfo downloadInfo =
                                FileManagerFacade.getFileDownloadInfoByPath(cacheFile.getFileKey());
                        if (downloadInfo != null) {
                            String cachePath = downloadInfo.getFilePath();
                            if (!TextUtils.isEmpty(cachePath)) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.d("check cache in downloadMangeer: cachePath=" + cachePath);
                                }
                                updateProgress(progressStart, progressDownloadEnd, (i + 1) * 1.0f / tracks.size() * 1.0f);
                                cachedPaths.put(trackUrl, cachePath);
                                applyCachedPaths();
                            } else {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.d("need download segment url = " + trackUrl);
                                }
                                // A record without a path cannot be used, so the share is
                                // cancelled.
                                cancelled = true;
                                if (reporter != null) {
                                    reporter.withFs(1);
                                }
                            }
                        }
                    }
                } else {
                    // A job that cannot be created cancels the share; the caller then reports code
                    // 4.
                    cancelled = true;
                    if (reporter != null) {
                        reporter.withFs(1);
                    }
                }
            }
        }
    }

    /**
     * Deletes the whole work directory on a worker thread.
     */
    public void deleteTempFiles() {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (renderConfig != null) {
                    FileUtil.delete(renderConfig.getWorkDir());
                }
            }
        });
    }

    /**
     * Asynchronous; authorInfo is set only when the bridge emits, errors are ignored, and an
     * encode that starts before then uses the default image and empty name and id.
     */
    public void fetchAuthorInfo(String mixId, String storeId, final int shareType) {
        shareBridge.fetchAuthorInfo(mixId, storeId, shareType)
                .subscribe(new Action1<AuthorInfo>() {
                    @Override
                    public void call(AuthorInfo info) {
                        authorInfo = info;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * True only when every segment reports cached and the tail file exists; a missing tail makes
     * it false even when no tail will be appended.
     */
    public boolean allSegmentsCached() {
        boolean segmentsCached = true;
        for (int i = 0; i < segments.size(); i++) {
            PlayableSource track = segments.get(i);
            // A null entry counts as not cached.
            if (track == null || !track.isCached()) {
                segmentsCached = false;
                break;
            }
        }

        if (FileUtil.exists(tailVideoPath)) {
            return segmentsCached;
        } else {
            return false;
        }
    }

    public void setMagicTextEnabled(boolean enabled) {
        this.applyMagicText = enabled;
    }

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    /**
     * Starts the direct encode with the given segments as they are; an empty list returns without
     * any callback.
     */
    public void shareSegmentsDirect(List<PlayableSource> segments,
                                    ShareVideoCallback callback) {
        if (segments.isEmpty()) {
            return;
        }

        // The list is copied, so later changes to the caller's list do not affect this share.
        this.segments.clear();
        this.cachedPaths.clear();
        this.segments.addAll(segments);
        // Resetting cancelled lets a new share run after an earlier one failed or was cancelled.
        this.cancelled = false;
        this.callback = callback;
        this.reporter = new ApmReporter(ApmDataEnum.CC_SHARE_VIDEO);
        this.reporter.finish();

        if (this.callback != null) {
            this.callback.onStart();
        }

        // No download or tail preparation happens here, so the segments' sourceInfo paths must
        // already be usable.
        encodeShareVideo();
    }

    /**
     * Starts a share that may have to download segments and the tail; encoding starts here if
     * everything is ready, or later from the download listener.
     */
    public void shareSegmentsWithDownload(List<PlayableSource> segments,
                                          ShareVideoCallback callback) {
        if (segments.isEmpty()) {
            return;
        }

        this.segments.clear();
        this.cachedPaths.clear();
        this.segments.addAll(segments);
        this.cancelled = false;
        this.callback = callback;
        this.reporter = new ApmReporter(ApmDataEnum.CC_SHARE_VIDEO);
        this.reporter.finish();

        if (this.callback != null) {
            this.callback.onStart();
        }

        // The tail is prepared first so allSegmentsCached can see tailVideoPath when it is already
        // present.
        prepareTailVideo();
        checkSegmentDownload(segments);

        // Failures in the two steps above only set cancelled; the code 4 callback is sent here,
        // after any code 1 failure checkSegmentDownload may already have sent.
        if (cancelled) {
            if (this.callback != null) {
                this.callback.onFail(4, "下载视频失败：prepareShareVideo");
            }
            this.reporter.withSuccess(false);
            this.reporter.report();

            return;
        }

        // When downloads are still pending, encoding is left to the listener's success handler.
        if (allSegmentsCached()) {
            encodeShareVideoWithHead();
        }
    }

    /**
     * Drops the callback and the references to bridge and lyric data before unregistering.
     */
    public void resetState() {
        callback = null;
        shareBridge = null;
        lyricData = null;
        lyricRect = null;

        unregisterDownloadListener();
    }

    /**
     * Selects AI text: clears any magic text param and stores the lyric data used by
     * buildTranscodingParam.
     */
    public void setLyricInfo(String songName, String singerName,
                             LyricData lyricData,
                             @IntRange(from = 0) int lyricLine,
                             Rect lyricRect) {
        this.magicTextParam = null;
        this.songName = songName;
        this.singerName = singerName;

        // 固定的AI字区域，未使用传入的矩形
        this.lyricRect = new Rect(60, outputHeight / 4 * 3, 60, 100);

        this.lyricLine = lyricLine;
        this.lyricData = lyricData;
    }

    public void setEndTimeMs(long endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    /**
     * Selects magic text and clears the AI text area, so the last of this and setLyricInfo decides
     * the text effect.
     */
    public void setMagicTextParam(MagicTextParam textParam) {
        magicTextParam = textParam;
        lyricRect = null;
    }

    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    /**
     * Stops the current share: silences callbacks, ends the encode chain, removes the downloads
     * and cancels an active render.
     */
    public void cancelShare() {
        // Set first so callbacks that arrive while the work below is torn down are dropped by the
        // cancelled checks.
        cancelled = true;
        callback = null;
        progressValue = 0;

        // Resetting progressValue to 0 lets the encode guard accept a new share.
        AppUtilsKt.unsubscribeArray(progressSubscription);
        FileUtil.deleteDir(renderConfig.segmentDir);
        FileManagerFacade.removeHolder(fileHolder);

        if (mediaProcessApi != null) {
            // Cancels only the last render started; the audio tools have no handle kept here.
            mediaProcessApi.cancel();
        }
    }

    /**
     * Read when encoding builds its sources, images and effects, so it must be set before a share
     * starts.
     */
    public void setApplyEffects(boolean applyEffects) {
        this.applyEffects = applyEffects;
    }
}
