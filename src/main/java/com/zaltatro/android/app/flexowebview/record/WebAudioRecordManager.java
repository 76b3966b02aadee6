/*
 * Runs audio recording driven by a web page. It records PCM fragments through the AudioRecordFunc
 * singleton, joins chosen fragments into one WAV file named by its MD5, and runs voice detection
 * on a fragment. The task id, current fragment id, the list of recorded ids and the per-id
 * durations all live on one shared instance, and reset wipes them whenever setTaskId switches
 * task. Results go back to the page as JSON through a RecordCallback. A main-looper Handler drives
 * the one-second progress ticks and the timed auto-stop, and concatenation and detection run on a
 * worker thread behind volatile busy flags. Most methods first ask SwordProxy and return its
 * result when it reports the call as supported.
 */
package com.zaltatro.android.app.flexowebview.record;

import app.artist.CollectionUtils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.zaltatro.android.app.miniapp.utils.AudioRecordFunc;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * function: h5录音合成 管理类
 */
public class WebAudioRecordManager {
    /**
     * Every fragment, concat and merged file lives in this one directory, and buildFilePath joins
     * it with an id and suffix. startRecording creates the directory, and reset deletes its
     * contents.
     */
    private static final String webCmdDir = GlobalEnv.resolvePath(GlobalEnv.ROOT_PATH + "/kugou/record/webcmd/");

    private String taskId;
    private int version;
    /**
     * Id of the fragment now being recorded. An empty string means there is none. It is kept
     * across a pause so that resume appends to the same file, and it is cleared by any other stop
     * and by reset.
     */
    private String currentFragmentId = "";
    /**
     * Id of the PCM file produced by the latest concat. It is set on the worker thread in
     * concatFragments and reported as fragment_id under fragment_concated.
     */
    private String concatFragmentId = "";
    /**
     * Ids that concatFragments accepts as input. An id lands here when its fragment is stopped,
     * extracted by createFragmentFile, or produced by a successful concat; a fragment that is only
     * paused is not listed.
     */
    private final ArrayList<String> recordedFragmentIds = new ArrayList<>();
    private final ArrayList<String> concatFragmentIds = new ArrayList<>();
    /**
     * Keyed both by fragment id and by merged-file MD5. createFragmentFile stores its millisecond
     * argument here, and concat stores the sum of its inputs.
     */
    private final HashMap<String, Integer> fragmentDurations = new HashMap<>();
    private RecordCallback callback;
    private String mergedFileMd5;
    /**
     * Volatile because the worker thread clears these flags while caller threads read them to
     * reject overlapping work.
     */
    private volatile boolean concatenating = false;
    private volatile boolean detecting = false;
    /**
     * Set to 1 by pause, 2 by auto-stop, and 0 by reset, or to whatever stopRecording receives.
     * The recorder listener reads it to choose the report, and a value of 3 suppresses the start,
     * resume, pause and stop reports.
     */
    private int recordState = 0;

    /**
     * Message 1 is the auto-stop that startRecording schedules; message 2 is the one-second
     * progress tick. Pause and stop remove both.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 录音时长到了，自动停止
                    stopRecording(2);
                    break;
                case 2:
                    // 录音中每秒回调一次进度
                    if (callback != null && AudioRecordFunc.getInstance().isRecording()) {
                        callback.onProgress(currentFragmentId, AudioRecordFunc.getInstance().getRecordedDuration());
                        handler.sendEmptyMessageDelayed(2, 1000L);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the proxy's instance when SwordProxy supports the call. Otherwise it returns the
     * holder's single instance, which class initialization creates lazily and thread-safely.
     */
    public static WebAudioRecordManager getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 81213537809932L);
            if (result.isSupported) {
                return (WebAudioRecordManager) result.result;
            }
        }
        return SingletonHolder.getInstance();
    }

    private boolean isVersionOne() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81235012646921L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Version 1 selects the sendDetectResult format for detection results; any other version
        // uses sendDetectResultCompat.
        return version == 1;
    }

    private void notifyRecordingStarted() {
        // For void methods, a supported proxy call replaces the whole body, so no callback fires.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81222127744526L).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onRecordingChanged(true);
        }
    }

    private void notifyRecordingStopped() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81226422711823L).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onRecordingChanged(false);
        }
    }

    private String nextSegmentPath() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81286552254989L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Has a side effect: it makes a fresh "seg_"+millis id the current fragment. At 12345 ms
        // it yields id seg_12345 and path webCmdDir + "seg_12345.pcm".
        currentFragmentId = "seg_" + System.currentTimeMillis();
        return buildFilePath(currentFragmentId, ".pcm");
    }

    private String buildFilePath(String id, String suffix) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(id, suffix, this, 81290847222286L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return webCmdDir + id + suffix;
    }

    public boolean isCurrentTask(String tid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(tid, this, 81247897548812L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An empty stored task id never matches, so every tid is rejected until setTaskId has
        // stored one.
        return !TextUtils.isEmpty(taskId) && TextUtils.equals(taskId, tid);
    }

    private void reportResult(String type, @IntRange(from = -1) int code, boolean hasCurrentFragment, String msg) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy4Arg(type, code, hasCurrentFragment, msg, this, 81320911993869L).isSupported) {
            return;
        }

        if (callback != null) {
            // The callback's isOk flag is true only for code 1. Every other code, including 0 and
            // 504, is a failure.
            callback.onOperationResult(type, code == 1, buildResultJson(type, code, hasCurrentFragment, msg));
        }
    }

    /**
     * status is 1 only when code is 1, and err_code carries the code only on failure. Code 504
     * gives status 0 with err_code 504; code 1 gives status 1 with err_code 0.
     */
    public JSONObject buildResultJson(String type, @IntRange(from = -1) int code, boolean hasCurrentFragment, String msg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(type, code, hasCurrentFragment, msg, this, 81325206961166L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }
        JSONObject json = new JSONObject();
        try {
            int status = code == 1 ? 1 : 0;
            json.put("type", type);
            json.put("status", status);
            json.put("err_code", status == 0 ? code : 0);
            if (!TextUtils.isEmpty(msg)) {
                json.put("err_msg", msg);
            }
            json.put("task_id", taskId != null ? taskId : "");
            json.put("ver", version);
            if (hasCurrentFragment) {
                // The current fragment is added only when the caller asks and an id exists.
                // Duration and volume are read live from the recorder at build time.
                if (!TextUtils.isEmpty(currentFragmentId)) {
                    JSONObject fragment = new JSONObject();
                    fragment.put("fragment_id", currentFragmentId);
                    fragment.put("duration", AudioRecordFunc.getInstance().getRecordedDuration());
                    fragment.put("android_volume", AudioRecordFunc.getInstance().getVolumeDb());
                    json.put("current_fragment", fragment);
                }
            }
            // fragment_concated appears only on a successful "concat" report once mergedFileMd5 is
            // known. Its path and duration both come from the MD5 key that concatFragments stored.
            if (status != 0 && TextUtils.equals(type, "concat") && !TextUtils.isEmpty(mergedFileMd5)) {
                JSONObject concated = new JSONObject();
                JSONArray fragment_ids = new JSONArray(concatFragmentIds);
                concated.put("fragment_ids", fragment_ids);
                concated.put("fragment_id", concatFragmentId);
                concated.put("duration", fragmentDurations.get(mergedFileMd5));
                concated.put("file_path", buildFilePath(mergedFileMd5, ".wav"));
                json.put("fragment_concated", concated);
            }
        } catch (Exception e) {

        }
        // A JSON error in the try block is swallowed, and whatever was filled in before it is
        // returned.
        return json;
    }

    public int getAndroidVolume() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81243602581515L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return AudioRecordFunc.getInstance().getVolumeDb();
    }

    public String getCurrentFilePath() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81256487483406L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildFilePath(currentFragmentId, ".pcm");
    }

    public String getTaskId() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81239307614218L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return taskId;
    }


    /**
     * Despite the name, this returns a byte count: msToBytes turns the millisecond argument into
     * the length that createFragmentFile slices by.
     */
    public long getFragmentDuration(@IntRange(from = 0L) int duration) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(duration, this, 81260782450703L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return AudioRecordFunc.getInstance().msToBytes(duration);
    }

    /**
     * Runs reset first, which can still notify the old callback that recording stopped, and only
     * then detaches the callback and the recorder listener so no later events reach them.
     */
    public void release() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81316617026572L).isSupported) {
            return;
        }
        reset();
        callback = null;
        AudioRecordFunc.getInstance().setRecordListener(null);
    }

    /**
     * stopRecording(0) halts the recorder and cancels both handler messages before the lists and
     * files are wiped. notifyRecordingStopped is sent even when nothing was recording.
     */
    public void reset() { // 清空所有数据
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81312322059275L).isSupported) {
            return;
        }
        stopRecording(0);
        notifyRecordingStopped();
        recordedFragmentIds.clear();
        concatFragmentIds.clear();
        fragmentDurations.clear();

        concatenating = false;
        detecting = false;
        mergedFileMd5 = null;

        currentFragmentId = "";
        concatFragmentId = "";
        recordState = 0;
        FileUtil.clearDir(webCmdDir);
    }

    public void setCallback(RecordCallback cb) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(cb, this, 81308027091978L).isSupported) {
            return;
        }
        callback = cb;
    }

    public void setVersion(@IntRange(from = 0L) int version) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(version, this, 81230717679624L).isSupported) {
            return;
        }
        this.version = version;
    }

    /**
     * Sets state 1 before stopping so that onStop reports "pause" and keeps currentFragmentId for
     * resume. A paused fragment is not added to recordedFragmentIds. The method returns false when
     * nothing was recording, yet it still cancels pending messages.
     */
    public boolean pauseRecording() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81273667353098L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean ret = false;
        if (AudioRecordFunc.getInstance().isRecording()) {
            recordState = 1;
            AudioRecordFunc.getInstance().stopRecording();
            ret = true;
        }
        handler.removeMessages(1);
        handler.removeMessages(2);
        return ret;
    }

    /**
     * Stores state before stopping so that the listener's onStop reports with it. Returns true
     * only if a recording was actually stopped.
     */
    public boolean stopRecording(@IntRange(from = 0L) int state) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(state, this, 81277962320395L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean ret = false;
        if (AudioRecordFunc.getInstance().isRecording()) {
            recordState = state;
            // The id is captured before the recorder stops, because onStop clears
            // currentFragmentId for every state except 1.
            String sid = currentFragmentId;
            AudioRecordFunc instance = AudioRecordFunc.getInstance();
            instance.stopRecording();
            recordedFragmentIds.add(sid);
            // The duration is read after the stop and stored under the captured id, so concat can
            // later sum it.
            int duration = instance.getRecordedDuration();
            fragmentDurations.put(sid, duration);
            ret = true;
        }
        handler.removeMessages(1);
        handler.removeMessages(2);
        return ret;
    }

    public void setTaskId(String taskId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(taskId, this, 81217832777229L).isSupported) {
            return;
        }
        // An empty id is ignored, and the same id keeps all state. A different id first resets
        // everything, deleting files and lists, and only then is stored.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        if (!TextUtils.equals(taskId, this.taskId)) { // 切换任务需要清除前一个
            reset();
            this.taskId = taskId;
        }
    }

    /**
     * Refuses with code 0 while recording, while another concat runs, or for an empty list, giving
     * the reason as err_msg. On the worker, the flag is cleared after concatFragments returns,
     * including its early failure returns.
     */
    public void startConcat(List<String> ids) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(ids, this, 81295142189583L).isSupported) {
            return;
        }
        if (CollectionUtils.isNotEmpty(ids)) {
            if (AudioRecordFunc.getInstance().isRecording()) {
                reportResult("concat", 0, false, "recording");
            } else if (concatenating) {
                reportResult("concat", 0, false, "concatenating");
            } else {
                concatenating = true;
                concatFragmentId = "";
                ThreadUtils2.runOnWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        concatFragments(ids);
                        concatenating = false;
                    }
                });
            }
        } else {
            reportResult("concat", 0, false, "empty ids");
        }
    }


    /**
     * Slices the current fragment's PCM file into a new segment file. The offset is index times
     * the byte length of duration, and the length is that same byte count; if duration maps to
     * 1000 bytes, index 2 copies bytes 2000 to 2999.
     */
    public File createFragmentFile(@IntRange(from = 0L) int duration, @IntRange(from = 0L) int index) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(duration, index, this, 81265077418504L);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        String path = getCurrentFilePath();
        String createPath = createSegmentPath(); // 截取的其实就是一个片段
        long fLimit = getFragmentDuration(duration);
        File segFile = FileUtil.extractSegment(path, index * fLimit, fLimit, createPath);
        // Only an extracted file that exists is registered, under its file name without extension
        // and with the requested duration, so that concat can use it as an input.
        if (segFile != null && segFile.exists()) {
            String extractName = SystemUtils.getFileNameWithoutExt(segFile.getName());
            recordedFragmentIds.add(extractName);
            fragmentDurations.put(extractName, duration);
        }
        return segFile;
    }

    /**
     * Uses the same naming as nextSegmentPath but leaves currentFragmentId untouched. Two calls in
     * the same millisecond return the same path.
     */
    public String createSegmentPath() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81282257287692L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return buildFilePath("seg_" + System.currentTimeMillis(), ".pcm");
    }

    /**
     * fileName is a fragment id without extension, resolved to webCmdDir + id + ".pcm". The
     * request is refused as "busy" while a concat or another detection runs.
     */
    public void detectVoice(String fileName) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fileName, this, 81303732124681L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(fileName)) {
            dispatchDetectResult(0, "", "invalid filename", 0, 0, 0);
        } else if (concatenating) {
            dispatchDetectResult(0, "", "busy", 0, 0, 0);
        } else if (detecting) {
            dispatchDetectResult(0, "", "busy", 0, 0, 0);
        } else {
            detecting = true;
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                @Override
                public void run() {
                    // One-element arrays serve as output parameters for calcPitchRateFromFile. Any
                    // value it does not write stays -1.
                    float vr[] = {-1F};
                    float aa[] = {-1F};
                    float ar[] = {-1F};
                    String filePath = buildFilePath(fileName, ".pcm");
                    int resultCode = AikPitchUtils.calcPitchRateFromFile(filePath, vr, aa, ar, version);
                    // The flag is cleared before dispatching so that the callback can start
                    // another detection right away.
                    detecting = false;
                    dispatchDetectResult(resultCode, fileName, "", vr[0], aa[0], ar[0]);
                }
            });
        }
    }

    /**
     * Checks every id before opening the output, so one unknown id or missing file fails the whole
     * concat with "unexpected:"+id. It then appends the raw PCM bytes in list order, converts them
     * to merge.wav, and renames that file by its MD5.
     */
    private void concatFragments(List<String> ids) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(ids, this, 81299437157384L).isSupported) {
            return;
        }
        // Each concat gets a new seg_ id, so its PCM output is itself a fragment that can be
        // joined or detected later.
        concatFragmentId = "seg_" + System.currentTimeMillis(); // 当前的合片id
        String filePath = buildFilePath(concatFragmentId, ".pcm");
        String mergedPath = buildFilePath("merge", ".wav");
        FileInputStream input = null;
        FileOutputStream output = null;
        byte b[] = new byte[8820]; // 字节数
        try {
            File targetPCM = new File(filePath);
            // Any leftover file at the target path is deleted first, because the output stream
            // below writes from its start.
            FileUtil.deleteFile(targetPCM);
            for (String id : ids) {
                String inputPath = buildFilePath(id, ".pcm");
                if (!recordedFragmentIds.contains(id) || !FileUtil.exists(inputPath)) {
                    reportResult("concat", 0, false, "unexpected:" + id);
                    return;
                }
            }
            output = new FileOutputStream(targetPCM);
            int start = 0;
            for (String fid : ids) { // 合并这些片段id
                String inputPath = buildFilePath(fid, ".pcm");
                // The total length is the sum of the stored durations; an id without one adds
                // nothing. Inputs of 3000 and 2000 give 5000.
                Integer duration = fragmentDurations.get(fid);
                if (duration != null) {
                    start += duration;
                }
                input = new FileInputStream(inputPath);
                int len;
                while ((len = input.read(b)) != -1) {
                    output.write(b, 0, len);
                }
                input.close();
                concatFragmentIds.add(fid);
            }
            output.close();


            // The merged PCM is converted to a fixed merge.wav, which the rename below moves away
            // on success.
            AudioRecordFunc.getInstance().convertToWav(filePath, mergedPath, false);
            File mergedFile = new File(mergedPath);
            // mergedFileMd5 is set even when hashing or conversion fails, so the failure message
            // can include it.
            mergedFileMd5 = Md5Hasher.md5(mergedFile);
            if (mergedFile.exists() && !TextUtils.isEmpty(mergedFileMd5)) {
                String wavPath = buildFilePath(mergedFileMd5, ".wav");
                // Naming the WAV by its content hash gives identical merges the same path, and
                // buildResultJson builds the same path for file_path.
                mergedFile.renameTo(new File(wavPath));
                // The concat PCM is registered with the summed duration. The same duration is
                // stored under the MD5 so that buildResultJson can report it.
                recordedFragmentIds.add(concatFragmentId);
                fragmentDurations.put(concatFragmentId, start);
                fragmentDurations.put(mergedFileMd5, start);
                reportResult("concat", 1, false, null);
            } else {
                reportResult("concat", 0, false, "md5:" + mergedFileMd5);
            }
        } catch (Exception e) {
            // On any failure, the streams are closed here and a code 0 report carries the
            // exception message.
            e.printStackTrace();
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception ex) {
                e.printStackTrace();
            }
            reportResult("concat", 0, false, "e:" + e.getMessage());
        }
    }

    private void dispatchDetectResult(@IntRange(from = -1L) int code, String fragment_id, String msg, @FloatRange(from = -1D) float voicerate, @FloatRange(from = -1D) float ave_amp, @FloatRange(from = -1D) float amprate) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy6Arg(code, fragment_id, msg, voicerate, ave_amp, amprate, this, 81329501928463L).isSupported) {
            return;
        }
        // The reply format and callback depend on the version set through setVersion.
        if (isVersionOne()) {
            sendDetectResult(code, fragment_id, msg, voicerate, ave_amp, amprate);
        } else {
            sendDetectResultCompat(code, fragment_id, msg, voicerate, ave_amp, amprate);
        }
    }

    /**
     * Always reports through onOperationResult as "detect", whether it succeeded or failed. The
     * three metrics are included only when code is 1, and fragment_id is always included.
     */
    private void sendDetectResultCompat(@IntRange(from = -1L) int code, String fragment_id, String msg, @FloatRange(from = -1D) float voicerate, @FloatRange(from = -1D) float ave_amp, @FloatRange(from = -1D) float amprate) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy6Arg(code, fragment_id, msg, voicerate, ave_amp, amprate, this, 81338091863561L).isSupported) {
            return;
        }
        JSONObject resp = new JSONObject();
        int status = code == 1 ? 1 : 0;
        try {
            resp.put("type", "detect");
            resp.put("status", status);
            resp.put("err_code", status == 0 ? code : 0);
            if (!TextUtils.isEmpty(msg)) {
                resp.put("err_msg", msg);
            }
            resp.put("task_id", taskId != null ? taskId : "");
            JSONObject fragment = new JSONObject();
            fragment.put("fragment_id", fragment_id);
            if (status != 0) {
                fragment.put("voicerate", voicerate);
                fragment.put("ave_amp", ave_amp);
                fragment.put("amprate", amprate);
            }
            resp.put("detect_fragment", fragment);
        } catch (Exception e) {
        }
        if (callback != null) {
            callback.onOperationResult("detect", code == 1, resp);
        }
    }

    /**
     * Success alone reaches the callback, through onDetectResult; failures such as "busy" or
     * "invalid filename" are only logged. On success the stored duration of the fragment is added
     * to the metrics.
     */
    private void sendDetectResult(@IntRange(from = -1L) int code, String fragment_id, String msg, @FloatRange(from = -1D) float voicerate, @FloatRange(from = -1D) float ave_amp, @FloatRange(from = -1D) float amprate) {
        if (SwordSwitches.switches1 != null
                && SwordProxy.proxy6Arg(code, fragment_id, msg, voicerate, ave_amp, amprate, this, 81333796896264L).isSupported) {
            return;
        }
        JSONObject resp = new JSONObject();
        int status = code == 1 ? 1 : 0;
        try {
            resp.put("status", status);
            resp.put("err_code", status == 0 ? code : 0);
            if (!TextUtils.isEmpty(msg)) {
                resp.put("err_msg", msg);
            }
            resp.put("task_id", taskId != null ? taskId : "");
            JSONObject current_fragment = new JSONObject();
            if (status != 0) {
                current_fragment.put("fragment_id", fragment_id);
                current_fragment.put("duration", fragmentDurations.get(fragment_id));
                current_fragment.put("voicerate", voicerate);
                current_fragment.put("ave_amp", ave_amp);
                current_fragment.put("amprate", amprate);
            }
            resp.put("current_fragment", current_fragment);
        } catch (Exception e) {
        }
        if (status == 0) {
            DebugLog.logWarn("hfy_record", "handleDetectVoiceResult fail " + msg);
        }
        if (callback != null && status != 0) {
            callback.onDetectResult(fragment_id, resp);
        }
    }

    /**
     * onRecordingChanged has a default that only forwards to SwordProxy, so implementers may skip
     * it. onProgress arrives each second while recording. onOperationResult carries the start,
     * resume, pause, stop, error and concat reports, and compat detection.
     */
    public interface RecordCallback {
        default void onRecordingChanged(boolean isRec) {
            if (SwordSwitches.switches1 != null) {
                SwordProxy.proxy1Arg(isRec, this, 81192062972943L);
            }
        }

        void onProgress(String sid, @IntRange(from = 0L) int progress);

        void onDetectResult(String sid, JSONObject ret);

        void onOperationResult(String type, boolean isOk, JSONObject ret);
    }

    /**
     * Holds the single instance that getInstance returns when the proxy does not supply one.
     */
    private static class SingletonHolder {
        private static final WebAudioRecordManager INSTANCE = new WebAudioRecordManager();

        static WebAudioRecordManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns true only when the recorder reports 1000. When it is already recording, it reports a
     * failure of code 0 carrying the current fragment id, unless the state is 3.
     */
    public boolean startRecording(@IntRange(from = 0L) int duration, boolean isStart) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(duration, isStart, this, 81269372385801L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean ret = false;
        AudioRecordFunc recordFunc = AudioRecordFunc.getInstance();
        if (recordFunc.isRecording()) {
            if (recordState != 3) {

                reportResult(isStart ? "start" : "resume", 0, true, "recording:" + currentFragmentId);

            }
        } else {
            FileUtil.createDir(webCmdDir);
            // A new listener is installed on each start, so its onStart and onStop reports use the
            // isStart of this call.
            recordFunc.setRecordListener(new AudioRecordFunc.RecordListener() {
                @Override
                public void onStart() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81196357940744L).isSupported) {
                        return;
                    }
                    notifyRecordingStarted();
                    if (recordState != 3) {
                        reportResult(isStart ? "start" : "resume", 1, true, "");
                    }
                }

                @Override
                public void onStop() {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81200652908041L).isSupported) {
                        return;
                    }
                    notifyRecordingStopped();
                    if (recordState != 3) {
                        // State 1 reports "pause" with code 1. State 2 reports "stop" with code
                        // 504 and "auto stop", and any other state reports "stop" with code 1.
                        reportResult(recordState == 1 ? "pause" : "stop", recordState == 2 ? 504 : 1, true, recordState == 2 ? "auto stop" : "");
                    }
                    if (recordState != 1) {
                        currentFragmentId = ""; // 暂停时保留当前片段id，其余情况清空
                    }
                }

                @Override
                public void onError(String err) {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(err, this, 81209242842635L).isSupported) {
                        return;
                    }
                    // After an error, the "error" report still includes current_fragment, because
                    // currentFragmentId is not cleared here.
                    notifyRecordingStopped();
                    reportResult("error", 0, true, err);
                }
            });
            String currentFilePath = "";
            if (!TextUtils.isEmpty(currentFragmentId)) {
                currentFilePath = buildFilePath(currentFragmentId, ".pcm");
            }
            // A resume with no current fragment only logs a warning and then falls back to a new
            // segment below.
            if (!isStart && TextUtils.isEmpty(currentFilePath)) {
                DebugLog.logWarn("hfy_record", "resume record file null ");
            }
            String filename = isStart || TextUtils.isEmpty(currentFilePath) ? nextSegmentPath() : currentFilePath; // 开始录音用新片段，继续录音沿用当前片段
            // On a resume, !isStart is passed with the reused path, so the recorder is told to
            // continue the existing fragment file.
            int ec = recordFunc.startRecording(filename, null, !isStart, 1, 1);
            if (1000 == ec) {
                // duration is in seconds. 60 schedules the auto-stop after 60500 ms, and the first
                // progress tick comes after one second.
                handler.sendEmptyMessageDelayed(1, duration * 1000 + 500); // 到时自动停止
                handler.sendEmptyMessageDelayed(2, 1000L);
            } else {
                if (recordState != 3) {
                    // On failure, the report type depends on whether any fragment has been
                    // recorded yet rather than on isStart, and err_code carries the recorder's
                    // code.
                    reportResult(recordedFragmentIds.isEmpty() ? "start" : "resume", ec, true, "");
                }
            }
            ret = 1000 == ec;
        }
        return ret;
    }
}
