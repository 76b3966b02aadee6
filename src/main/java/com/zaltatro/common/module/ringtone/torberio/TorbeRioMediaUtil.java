/*
 * Wraps the ffmpeg command runner and the short-video media APIs in blocking helpers that scale,
 * cut, strip or swap audio, extract audio or a frame, and split streams, all working on file
 * paths. Each public helper takes a small parameter object and returns a TaskResult holding a
 * success flag and that same object. Every method first offers its call to SwordProxy when
 * SwordSwitches holds a switch array, and returns the proxy's result instead whenever it reports
 * isSupported. The helpers that use callback-driven APIs block on a CountDownLatch until a
 * terminal callback fires, so callers must stay off the main thread.
 */
package com.zaltatro.common.module.ringtone.torberio;

import androidx.annotation.IntRange;
import androidx.annotation.WorkerThread;

import app.context2.AppState;

import com.zaltatro.common.player.kugouplayer.FFMpegCmdUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.shortvideo.media.MediaBaseEntry;
import com.zaltatro.shortvideo.media.base.api.AudioReplaceApi;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;
import com.zaltatro.svplayer.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.effectfilter.filter.param.EffectFilterParam;
import com.zaltatro.shortvideo.media.effectfilter.filter.param.PictureParam;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * 视频铃声处理的基本接口工具类
 */
public class TorbeRioMediaUtil {

    /**
     * Re-encodes the source to a 720x1280 target through MediaProcessApi, using hardware decoding
     * and encoding, and blocks until the process reports success, cancel or failure; only
     * onSuccess yields true.
     */
    @WorkerThread
    public static TaskResult<ScaleParam> scaleVideo(ScaleParam scaleParam) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(scaleParam, null, 412170833061413L);
            if (proxyResult.isSupported) {
                return (TaskResult<ScaleParam>) proxyResult.result;
            }
        }
        try {
            // The media engine is initialised with the application context before probing; a null
            // probe result (unreadable or non-media input) ends with a failed result.
            MediaBaseEntry.init(AppState.getContext());
            MediaInfo mediaInfo = FfprobeApi.getMediaInfo(scaleParam.sourcePath);
            if(mediaInfo == null) {
                return new TaskResult<>(false, scaleParam);
            }
            // The process API takes a list of sources; here it holds exactly one entry whose
            // duration comes from the probe, narrowed from the probe's value to float seconds.
            List<SourceInfo> sourceInfoList = new ArrayList<>();
            SourceInfo source = new SourceInfo();
            source.mSourcePath = scaleParam.sourcePath;
            source.meidaType = 0;
            source.mDurationS = (float) mediaInfo.duration;
            sourceInfoList.add(source);
            final String targetFile = scaleParam.outputPath;
            MediaProcessApi api = new MediaProcessApi(sourceInfoList, targetFile);
            EffectFilterParam filterParam = new EffectFilterParam();
            PictureParam pictureParam = new PictureParam();
            pictureParam.pictureEffectMode = 3;
            filterParam.addParam(pictureParam);
            VideoProcessParam processParam = new VideoProcessParam();
            processParam.targetVideoWidth = 720;
            processParam.targetVideoHeight = 1280;
            processParam.useHardwareDecoder = true;
            processParam.useHardwareEncoder = true;
            // The latch is created before start() so that a callback fired early still finds it;
            // the one-element array gives the anonymous callback a writable flag, since captured
            // locals must be effectively final.
            final CountDownLatch latch = new CountDownLatch(1);
            final boolean[] success = {false};
            api.init(filterParam, processParam, null);
            api.setCallback(new IProcessCallback() {
                @Override
                public void onProgress(int current) {
                    if (SwordSwitches.switches5 != null) {
                        boolean isSupported = SwordProxy.proxy1Arg(current, this, 412475774208044L).isSupported;
                    }
                }

                @Override
                public void onSuccess() {
                    // Each terminal callback counts the latch down once, so await() returns after
                    // the first of success, cancel or fail; only this one sets the flag.
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 412480069175341L).isSupported) {
                        return;
                    }
                    success[0] = true;
                    latch.countDown();
                }

                @Override
                public void onCancel() {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 412488659109935L).isSupported) {
                        return;
                    }
                    latch.countDown();
                }

                @Override
                public void onFail() {
                    if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 412484364142638L).isSupported) {
                        return;
                    }
                    latch.countDown();
                }
            });
            // start() is followed by await(), turning the callback-based process into a
            // synchronous call on this worker thread.
            api.start();
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return new TaskResult<>(success[0], scaleParam);
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            return new TaskResult<>(false, scaleParam);
        }
    }

    /**
     * 快速切割视频
     */
    @WorkerThread
    public static TaskResult<CutParam> cutVideoFast(CutParam cutParam) {
        // Cuts via FFMpegCmdUtil.doCut with a start and a length rather than an end, so length is
        // endMs minus startMs; for example startMs 2000 and endMs 9000 pass a length of 7000. A
        // return code of 0 is treated as success.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cutParam, null, 412179422996007L);
            if (proxyResult.isSupported) {
                return (TaskResult<CutParam>) proxyResult.result;
            }
        }
        String inputFile = cutParam.inputPath;
        String outputFile = cutParam.outputPath;
        long startTime = cutParam.startMs;
        long duration = cutParam.endMs - startTime;
        int ret = FFMpegCmdUtil.doCut(inputFile, startTime, duration, outputFile, null, true, true);
        return new TaskResult<>(ret == 0, cutParam);
    }

    /**
     * 准确切割视频
     */
    @WorkerThread
    public static TaskResult<CutParam> cutVideoAccurate(CutParam cutParam) {
        // Cuts with a hand-built ffmpeg command that stream-copies, so nothing is re-encoded. When
        // both startMs and endMs are 0 no trimming happens: with removeAudio the work goes to
        // stripAudio, otherwise the input is copied byte for byte and reported as success.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cutParam, null, 412166538094116L);
            if (proxyResult.isSupported) {
                return (TaskResult<CutParam>) proxyResult.result;
            }
        }
        String inputFile = cutParam.inputPath;
        String outputFile = cutParam.outputPath;
        long startTime = cutParam.startMs;
        long endTime = cutParam.endMs;
        boolean removeAudio = cutParam.removeAudio;
        boolean success;
        if (startTime != 0 || endTime != 0) {
            List<String> args = new ArrayList<>();
            args.add("ffmpeg");

            // -ss sits before -i, so ffmpeg seeks in the input before decoding; -accurate_seek
            // keeps that seek exact.
            args.add("-ss");
            args.add(formatTimestamp(startTime));

            // -t is added only for a positive end after the start; otherwise the output runs from
            // the start point to the end of the input. For example endMs 0 with startMs 3000 drops
            // everything before 3 s.
            if (endTime > 0 && (endTime - startTime) > 0) {
                args.add("-t");
                args.add(formatDurationRange(startTime, endTime));
            }
            args.add("-accurate_seek");
            args.add("-i");
            args.add(inputFile);
            args.add("-codec");
            args.add("copy");
            if (removeAudio) {
                args.add("-an");
            }
            // With copied streams the first timestamps can fall below zero after seeking, so
            // -avoid_negative_ts 1 shifts them to start at non-negative values; -y overwrites an
            // existing output file.
            args.add("-avoid_negative_ts");
            args.add("1");
            args.add("-y");
            args.add(outputFile);

            // The argument list is turned into an array because genFFMpegTask takes a String[]; a
            // return code of 0 from the synchronous run counts as success.
            String[] commandArray = new String[args.size()];
            args.toArray(commandArray);
            int ret = FFMpegCmdUtil.execFFMpegTaskSync(FFMpegCmdUtil.genFFMpegTask(commandArray, null));
            success = ret == 0;
        } else if (removeAudio) {
            return stripAudio(cutParam);
        } else {
            FileUtil.copyFile(inputFile, outputFile);
            success = true;
        }
        return new TaskResult<>(success, cutParam);
    }

    /**
     * 提取音频，mp3编码
     */
    @WorkerThread
    public static TaskResult<ExtractAudioParam> extractAudio(ExtractAudioParam param) {
        // Drops video with -vn and encodes the audio track with the libshine MP3 encoder into
        // outputPath, overwriting it if present.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(param, null, 412175128028710L);
            if (proxyResult.isSupported) {
                return (TaskResult<ExtractAudioParam>) proxyResult.result;
            }
        }
        String inputFile = param.inputPath;
        String outputFile = param.outputPath;
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-i");
        args.add(inputFile);
        args.add("-acodec");
        args.add("libshine");
        args.add("-vn");
        args.add("-y");
        args.add(outputFile);
        String[] commandArray = new String[args.size()];
        args.toArray(commandArray);
        int ret = FFMpegCmdUtil.execFFMpegTaskSync(FFMpegCmdUtil.genFFMpegTask(commandArray, null));
        return new TaskResult<>(ret == 0, param);
    }

    /**
     * Formats the span between two millisecond times as seconds with three-digit milliseconds,
     * e.g. 5000 to 12500 gives 7500 ms and so "7.500", the form ffmpeg accepts for -t.
     */
    private static String formatDurationRange(@IntRange(from = 0) final long startTime,
                                              @IntRange(from = 0) final long endTime) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(startTime, endTime, null, 412188012931105L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return String.format(Locale.getDefault(),
                "%d.%03d",
                (endTime - startTime) / 1000,
                (endTime - startTime) % 1000);
    }

    /**
     * Formats a millisecond time as minutes:seconds.millis for -ss, e.g. 75250 gives 75 s, then 1
     * minute and 15 s, with 250 ms left, yielding "1:15.250"; minutes are not wrapped into hours.
     */
    private static String formatTimestamp(@IntRange(from = 0) final long time) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(time, null, 412192307898402L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return String.format(Locale.getDefault(),
                "%d:%d.%03d",
                (time / 1000) / 60,
                (time / 1000) % 60,
                time % 1000);
    }

    /**
     * 提取图片帧
     */
    public static TaskResult<ExtractFrameParam> extractFrame(ExtractFrameParam param) {
        // Writes only the first video frame (-frames 1) through the image2 muxer, which picks the
        // image format from the output file's extension.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(param, null, 412149358224928L);
            if (proxyResult.isSupported) {
                return (TaskResult<ExtractFrameParam>) proxyResult.result;
            }
        }
        String inputFile = param.inputPath;
        String outputFile = param.outputPath;
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-i");
        args.add(inputFile);
        args.add("-y");
        args.add("-f");
        args.add("image2");
        args.add("-frames");
        args.add("1");
        args.add(outputFile);
        String[] commandArray = new String[args.size()];
        args.toArray(commandArray);
        int ret = FFMpegCmdUtil.execFFMpegTaskSync(FFMpegCmdUtil.genFFMpegTask(commandArray, null));
        return new TaskResult<>(ret == 0, param);
    }

    /**
     * Merges the video at videoPath with the audio at audioPath into outputPath through
     * AudioReplaceApi, blocking on a latch until onSuccess or onFail. Note the local names:
     * videoPath holds the output path and sourceFile holds the input video.
     */
    public static TaskResult<AudioReplaceParam> replaceAudio(AudioReplaceParam audioReplaceParam) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(audioReplaceParam, null, 412153653192225L);
            if (proxyResult.isSupported) {
                return (TaskResult<AudioReplaceParam>) proxyResult.result;
            }
        }
        try {
            String videoPath = audioReplaceParam.outputPath;
            String sourceFile = audioReplaceParam.videoPath;
            String sourceAudio = audioReplaceParam.audioPath;
            final CountDownLatch latch = new CountDownLatch(1);
            final boolean[] success = {false};
            AudioReplaceApi replaceApi = new AudioReplaceApi(sourceFile, videoPath, 0, sourceAudio, false, true);
            // The adapter supplies the callbacks not overridden here; a cancel never counts the
            // latch down in this subclass.
            replaceApi.setCallback(new ProcessCallbackAdapter() {
                @Override
                public void onSuccess() {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 410783558604322L).isSupported) {
                        return;
                    }
                    // super is called first so the adapter's own hook still runs before the flag
                    // and latch are updated.
                    super.onSuccess();
                    success[0] = true;
                    latch.countDown();
                }

                @Override
                public void onFail() {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 410787853571619L).isSupported) {
                        return;
                    }
                    super.onFail();
                    latch.countDown();
                }
            });
            // execute(false) is followed by await(), so this method returns only after a terminal
            // callback counts down the latch.
            replaceApi.execute(false);
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return new TaskResult<>(success[0], audioReplaceParam);
        } catch (Throwable e) {
            DebugLog.logThrowable(e);
            return new TaskResult<>(false, audioReplaceParam);
        }
    }

    /**
     * 去除音频，保留视频
     */
    @WorkerThread
    public static TaskResult<CutParam> stripAudio(CutParam cutParam) {
        // Removes every audio stream (-an) and copies the video stream unchanged (-c:v copy), so
        // no re-encoding happens; cutVideoAccurate calls this when no time range is given.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cutParam, null, 412183717963808L);
            if (proxyResult.isSupported) {
                return (TaskResult<CutParam>) proxyResult.result;
            }
        }
        String inputFile = cutParam.inputPath;
        String outputFile = cutParam.outputPath;
        List<String> args = new ArrayList<>();
        args.add("ffmpeg");
        args.add("-i");
        args.add(inputFile);
        args.add("-an");
        args.add("-c:v");
        args.add("copy");
        args.add("-y");
        args.add(outputFile);
        String[] commandArray = new String[args.size()];
        args.toArray(commandArray);
        int ret = FFMpegCmdUtil.execFFMpegTaskSync(FFMpegCmdUtil.genFFMpegTask(commandArray, null));
        return new TaskResult<>(ret == 0, cutParam);
    }

    /**
     * 分离音视频
     */
    @WorkerThread
    public static TaskResult<SplitAvParam> separateAudioVideo(SplitAvParam param) {
        // Delegates the split to FFMpegCmdUtil.departAVFromMp4, writing separate video and audio
        // files from one input; a return code of 0 means success.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(param, null, 412162243126819L);
            if (proxyResult.isSupported) {
                return (TaskResult<SplitAvParam>) proxyResult.result;
            }
        }
        int ret = FFMpegCmdUtil.departAVFromMp4(param.inputPath, param.videoOutputPath, param.audioOutputPath, true, null, true);
        return new TaskResult<>(ret == 0, param);
    }

    /**
     * Gives every IProcessCallback method a body that only offers the call to SwordProxy, so
     * subclasses override just the events they care about, as replaceAudio does.
     */
    public static class ProcessCallbackAdapter implements IProcessCallback {

        @Override
        public void onCancel() {
            if (SwordSwitches.switches4 != null) {
                boolean isSupported = SwordProxy.proxy0Arg(this, 412218077702688L).isSupported;
            }
        }

        @Override
        public void onFail() {
            if (SwordSwitches.switches4 != null) {
                boolean isSupported = SwordProxy.proxy0Arg(this, 412213782734887L).isSupported;
            }
        }

        @Override
        public void onProgress(@IntRange(from = Integer.MIN_VALUE) int progress) {
            if (SwordSwitches.switches4 != null) {
                boolean isSupported = SwordProxy.proxy1Arg(progress, this, 412205192800293L).isSupported;
            }
        }

        @Override
        public void onSuccess() {
            if (SwordSwitches.switches4 != null) {
                boolean isSupported = SwordProxy.proxy0Arg(this, 412209487767590L).isSupported;
            }
        }
    }

    /**
     * Result of each helper: the success flag plus the same parameter object the caller passed in,
     * so output paths can be read back from data.
     */
    public static class TaskResult<T> {

        /**
         * True only when the underlying ffmpeg call returned 0, or the callback API reached
         * onSuccess.
         */
        public boolean success;
        public T data;

        public TaskResult(boolean success, T data) {
            this.success = success;
            this.data = data;
        }

    }

    /**
     * Input for scaleVideo: the file to probe and re-encode, and where to write the 720x1280
     * result.
     */
    public static class ScaleParam {
        public String sourcePath;
        public String outputPath;
    }

    /**
     * Input for the cut helpers and stripAudio. startMs and endMs are milliseconds; in
     * cutVideoAccurate both at 0 mean the whole file, and an endMs not after startMs keeps
     * everything from startMs on.
     */
    public static class CutParam {
        public String inputPath;
        public String outputPath;
        public long startMs;
        public long endMs;
        /**
         * Only cutVideoAccurate reads this flag; cutVideoFast ignores it.
         */
        public boolean removeAudio;
    }

    /**
     * Input for extractAudio: the source media file and the MP3 path to write.
     */
    public static class ExtractAudioParam {
        public String inputPath;
        public String outputPath;
    }

    /**
     * Input for extractFrame: the source video and the image path, whose extension sets the image
     * format.
     */
    public static class ExtractFrameParam {
        public String inputPath;
        public String outputPath;
    }

    /**
     * Input for replaceAudio: the video whose audio is replaced, the new audio file and the merged
     * output.
     */
    public static class AudioReplaceParam {
        public String videoPath;
        public String outputPath;
        public String audioPath;
    }

    /**
     * Input for separateAudioVideo: one source file and the two paths for its video and audio
     * streams.
     */
    public static class SplitAvParam {
        public String inputPath;
        public String videoOutputPath;
        public String audioOutputPath;
    }
}
