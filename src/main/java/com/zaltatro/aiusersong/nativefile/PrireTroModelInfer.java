/*
 * Drives one voice synthesis run over two native libraries. One loads an npz data pack and derives
 * tuning and per-segment excitation handles; the other runs a mel model and a vocoder. Callers
 * call initNativeLibs and setPaths first, and may call initModel, which loads the models on a
 * background thread. startModelForward then loads the singer JSON and npz, computes and applies
 * auto-tune, fills exciteResults, and waits for model loading. It then streams mel segments
 * through a callback into the vocoder. The plain fields stopped and forwarding are shared with
 * that callback; requestStop only sets stopped, which the callback checks at each segment.
 */
package com.zaltatro.aiusersong.nativefile;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.zaltatro.aiusersong.entity.SingerInfoJsonEntity;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import app.util4.BackgroundExecutor;
import com.zaltatro.kg_native_algorithm.AlgorithmNativeLib;
import com.zaltatro.kg_tnet_interpret_sdk.PrireTroModelNativeLib;
import com.zaltatro.kg_tnet_interpret_sdk.MelCallback;
import com.zaltatro.pellenia.api.IMultiReporter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import service.ServiceLocator;

/**
 * 关于音色包、声乐模型的加载与推理调度，为业务方封装 native 接口.
 */
public class PrireTroModelInfer {
    private static final String TAG = "PrireTroModelInfer";

    public PrireTroModelNativeLib modelNativeLib;
    public AlgorithmNativeLib algorithmLib;
    /**
     * Maps segment indices 0 to 4 to handles from runExcite; onMelData removes each entry once the
     * vocoder has used it.
     */
    SparseArray<Long> exciteResults = new SparseArray<>();
    /**
     * Second npz handle, loaded by runModelForward for the mel run and kept apart from
     * loadNpzHandle; onStop releases both.
     */
    private long forwardNpzHandle;
    String singerInfoPath;
    String npzPath;
    /**
     * Handle set by loadPath, 0 when loading failed; auto-tune and excitation work on this handle.
     */
    private long loadNpzHandle;
    private boolean forwarding;
    /**
     * Index of the last mel segment; reaching it in onMelData ends the run with status 0.
     */
    private int melSegmentCount = 4;
    /**
     * Set true when initModel starts and cleared only when loading finishes without throwing;
     * startModelForward waits on it.
     */
    private AtomicBoolean modelLoading = new AtomicBoolean(false);
    float autoTuneResult;
    SingerInfoJsonEntity singerInfo;
    String melModelPath;
    String vocModelPath;
    /**
     * Starts true, so runModelForward called before startModelForward reports -3;
     * startModelForward clears it, and onStop or requestStop set it again.
     */
    boolean stopped = true;
    /**
     * Start time per segment index, used to work out the wait time passed to onSegment.
     */
    HashMap<Integer, Long> segmentStartTimes = new HashMap<>();

    /**
     * Callback for one forward run: onAutoTune fires before inference, onSegment fires for each
     * vocoded segment, and onStatus reports the end or the reason for an abort.
     */
    public interface IModelForwardFd {
        void onStatus(int status); // 状态回调; 0 成功, -2 推理中被停止, -3 已停止, -4 emb 为空, -5 资料包无效
        void onSegment(int segment, int index, long waitTimeMs); // 分段完成回调
        void onAutoTune(float retAutoTune); // 自动调音结果回调
    }


    //非线程安全
    public void initNativeLibs(ArrayList<String> keys) {
        algorithmLib = new AlgorithmNativeLib();
        modelNativeLib = new PrireTroModelNativeLib();
        PrireTroModelNativeLib.initSo(keys);
    }

    /**
     * 加载资料包
     */
    public boolean loadPath() {
        try {
            String jsonStr = FileUtil.readString(singerInfoPath);
            Gson gson = new Gson();
            singerInfo = gson.fromJson(jsonStr, SingerInfoJsonEntity.class);

        } catch (Throwable th) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("dev_priretro", "loadPath parse singerInfo failed, jsonPath:" + singerInfoPath + " " + th);
            }
            singerInfo = null;
            loadNpzHandle = 0;
            return false;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "singerInfo:" + singerInfo);
        }
        // Gson returns null for empty input instead of throwing, so this branch covers an empty
        // JSON file.
        if (singerInfo == null) { // 异常
            DebugLog.logErrorPair(TAG, "loadPath singerInfo null, jsonPath:" + singerInfoPath);
            loadNpzHandle = 0;
            return false;
        }
        if (!isNpzValid(npzPath)) {
            DebugLog.logErrorPair(TAG, "loadPath npz invalid, skip native loadNpz:" + npzPath);
            deleteInvalidNpz(npzPath);
            loadNpzHandle = 0;
            return false;
        }
        // A zero handle counts as failure here.
        loadNpzHandle = algorithmLib.loadNpz(npzPath);
        return loadNpzHandle != 0;
    }

    /**
     * 校验 npz 文件是否可正常打开
     */
    private boolean isNpzValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        if (!f.exists() || f.length() <= 0) {
            DebugLog.logErrorPair(TAG, "isNpzValid file not exists or empty:" + path);
            return false;
        }
        java.util.zip.ZipFile zipFile = null;
        try {
            zipFile = new java.util.zip.ZipFile(f);
            if (zipFile.size() > 0) {
                return true;
            }
            DebugLog.logErrorPair(TAG, "isNpzValid zip has no entry:" + path);
            return false;
        } catch (Throwable e) { // npz 底层就是 zip,校验失败即视为损坏
            DebugLog.logErrorPair(TAG, "isNpzValid failed:" + path + " " + e);
            return false;
        } finally {
            // The zip is closed on every path, including the returns inside the try block.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 删除损坏/不可读的 npz 文件
     */
    private void deleteInvalidNpz(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File f = new File(path);
            if (f.exists()) {
                boolean deleted = f.delete();
                DebugLog.logErrorPair(TAG, "deleteInvalidNpz:" + path + " deleted:" + deleted);
            }
        } catch (Throwable e) {
            DebugLog.logErrorPair(TAG, "deleteInvalidNpz failed:" + e);
        }
    }

    /**
     * Needs singerInfo from a successful loadPath and uses loadNpzHandle. Nine named statistics
     * are copied into key and value arrays that stay aligned by index. Their order follows HashMap
     * iteration, not the put order.
     */
    public float computeAutoTune() {
        float sexTual = singerInfo.getSexual();
        Map<String, Float> autoMap = new HashMap<>();
        autoMap.put("f0_mean", singerInfo.getF0_mean());
        autoMap.put("singer_f0_mid", singerInfo.getSinger_f0_mid());
        autoMap.put("f0_max", singerInfo.getF0_max());
        autoMap.put("highest_mid", singerInfo.getHighest_mid());
        autoMap.put("lowest_mid", singerInfo.getLowest_mid());
        autoMap.put("man_ratio", singerInfo.getMan_ratio());
        autoMap.put("user_mid", singerInfo.getUser_mid());
        autoMap.put("user_min", singerInfo.getUser_min());
        autoMap.put("lib_mid", singerInfo.getLib_mid());
        String[] keysArr = new String[autoMap.size()];
        float[] valuesArrs = new float[autoMap.size()];
        int index = 0;
        for (Map.Entry<String, Float> entry : autoMap.entrySet()) {
            keysArr[index] = entry.getKey();
            valuesArrs[index] = entry.getValue();
            index++;
        }
        return algorithmLib.autoTuneWithNpz(loadNpzHandle, sexTual, keysArr, valuesArrs);
    }

    /**
     * Returns -1 without a native call when the library is not set up or no npz is loaded;
     * otherwise it returns the native result.
     */
    public int applyAutoTune() { // npz 应用参数
        if (algorithmLib != null && loadNpzHandle != 0) {
            return algorithmLib.runAutoFun(loadNpzHandle, autoTuneResult);
        }
        return -1;
    }

    /**
     * Stores five excitation handles keyed 0 to 4, one per mel segment index later read in
     * onMelData.
     */
    public int computeExciteResults() { //计算数组值
        if (algorithmLib != null && loadNpzHandle != 0) {
            for (int i = 0; i < 5; i++) { // 应用5个激励系数对应的函数
                long handle = algorithmLib.runExcite(loadNpzHandle, i);
                exciteResults.put(i, handle);
            }
            return 0;
        }
        return -1;
    }



    public void setPaths(String infoPath, String npz) {
        this.singerInfoPath = infoPath;
        this.npzPath = npz;
    }

    /**
     * 加载模型
     */
    public void initModel(final String melPath, final String vocPath, final Runnable fd) {
        // Set before the task is queued, so a startModelForward called right after this sees the
        // load as pending.
        modelLoading.set(true);
        DebugLog.logErrorPair(TAG, "===> initModel start:" + melPath + " cur:" + melModelPath);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DebugLog.logDebugPair(TAG, "initModel isLoadingModel:" + modelLoading);
                try {
                    //mel模型
                    if (!TextUtils.isEmpty(melPath)) {
                        if (TextUtils.isEmpty(melModelPath)) {
                            melModelPath = melPath;
                            modelNativeLib.melModelInit(melModelPath);
                            DebugLog.logInfoWithStack(TAG, "nativeLib.melModelInit :" + melPath);
                        } else if (!TextUtils.equals(melModelPath, melPath)) {
                            DebugLog.logErrorPair(TAG, "===> melModelRelease cur:" + melModelPath);
                            melModelPath = melPath;
                            modelNativeLib.melModelRelease();
                            DebugLog.logErrorPair(TAG, "===> melModelInit cur:" + melModelPath);
                            modelNativeLib.melModelInit(melModelPath);
                            DebugLog.logInfoWithStack(TAG, "nativeLib melmodel release and init :" + melPath);
                        } else {
                            DebugLog.logInfoWithStack(TAG, "nativeLib melmodel path is already init");
                        }
                    } else {
                        DebugLog.logWarning(TAG, "nativeLib melmodel path is null");
                    }
                    //voc模型
                    if (!TextUtils.isEmpty(vocPath)) {
                        // Unlike the mel model, once a vocoder path is loaded any new path is
                        // ignored until releaseModels clears vocModelPath.
                        if (TextUtils.isEmpty(vocModelPath)) {
                            vocModelPath = vocPath;
                            modelNativeLib.vocModelInit(vocModelPath);
                            DebugLog.logInfoWithStack(TAG, "nativeLib.vocModelInit :" + vocModelPath);
                        } else {
                            DebugLog.logInfoWithStack(TAG, "nativeLib vocmodel path is already init");
                        }
                    } else {
                        DebugLog.logWarning(TAG, "nativeLib vocmodel path is null");
                    }
                    DebugLog.logErrorPair(TAG, "===> initModel end:" + melPath + " cur:" + melModelPath);
                    modelLoading.set(false);
                } catch (Throwable th) {
                    IMultiReporter reporter = ServiceLocator.get(IMultiReporter.class);
                    if (reporter != null) {
                        reporter.reportException(th, "initModel failed");
                    }
                    if (fd != null) {
                        fd.run();
                    }
                }
            }
        });
    }


    /**
     * Clears both paths so the next initModel loads both models again.
     */
    public void releaseModels() { //释放模型
        vocModelPath = null;
        melModelPath = null;
        modelNativeLib.vocModelRelease();
        modelNativeLib.melModelRelease();
    }

    /**
     * Runs entirely on the caller's thread: loadPath, auto-tune, excitation and the model wait all
     * block. Models are released after runModelForward returns, but not on the early loadPath
     * failure return.
     */
    public void startModelForward(final IModelForwardFd fd, final int voiceProbe) {
        long st = System.currentTimeMillis();
        forwarding = true;
        stopped = false;
        boolean ret = loadPath();
        Log.i(TAG, " startModelForward loadPath:" + ret + " usedtime:" + (System.currentTimeMillis() - st));
        if (!ret) {
            DebugLog.logErrorPair(TAG, "startModelForward loadPath failed, abort infer");
            onStop("loadPathFailed");
            fd.onStatus(-5);
            forwarding = false;
            return;
        }
        autoTuneResult = computeAutoTune();
        Log.i(TAG, " startModelForward autoTune:" + autoTuneResult + " usedtime:" + (System.currentTimeMillis() - st));

        fd.onAutoTune((float) autoTuneResult);
        // applyAutoTune and computeExciteResults run inside these log calls, so removing the log
        // lines would skip both steps.
        Log.i(TAG, " startModelForward runAutoFun:" + applyAutoTune() + " usedtime:" + (System.currentTimeMillis() - st));
        Log.i(TAG, " startModelForward runExciteRes:" + computeExciteResults() + " usedtime:" + (System.currentTimeMillis() - st));
        DebugLog.logErrorPair(TAG, "startModelForward 0 isLoadingModel:" + modelLoading);
        long waitTime = System.currentTimeMillis();
        // Busy-waits with no sleep; with a load still pending, inference starts after about 3000
        // ms even if the models are not ready.
        while (modelLoading.get()) { // 等待模型加载完成，最多 3 秒
            if (System.currentTimeMillis() - waitTime > 3000) {
                DebugLog.logErrorPair(TAG, "startModelForward  isLoadingModel time out");
                break;
            }
        }
        DebugLog.logErrorPair(TAG, "startModelForward 1 isLoadingModel:" + modelLoading + " waiting time:" + (System.currentTimeMillis() - waitTime));
        runModelForward(fd, voiceProbe);
        Log.i(TAG, " startModelForward modelForward: usedtime:" + (System.currentTimeMillis() - st));

        releaseModels();
    }

    /**
     * Releases both npz handles, even when loadPath left loadNpzHandle at 0, and marks the run
     * stopped; the handle fields keep their old values.
     */
    private void onStop(String from) {
        Log.i(TAG, " onStop from:" + from);
        algorithmLib.releaseNpz(loadNpzHandle);
        algorithmLib.releaseNpz(forwardNpzHandle);
        stopped = true;
    }

    /**
     * Relies on singerInfo and autoTuneResult set by startModelForward, and on exciteResults
     * filled before it runs.
     */
    public void runModelForward(final IModelForwardFd fd, final int voiceProbe) {
        // Here stopped means requestStop arrived during the earlier steps in startModelForward.
        if (stopped) {
            onStop("modelForward");
            fd.onStatus(-3);
            forwarding = false;
            return;
        }
        final long runTime = System.currentTimeMillis();
        float[] embValue = singerInfo.getEmb();
        if (embValue == null) {
            DebugLog.logInfoWithStack(TAG, "emb == null");
            onStop("embNull");
            fd.onStatus(-4);
            forwarding = false;
            return;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "emb length:" + embValue.length);
        }
        // 再次校验 npz 文件
        if (!isNpzValid(npzPath)) {
            DebugLog.logErrorPair(TAG, "modelForward npz invalid, abort:" + npzPath);
            onStop("modelForwardNpzInvalid");
            fd.onStatus(-5);
            forwarding = false;
            return;
        }
        // A fresh handle for the mel run gets the same tuning value, while the excitation handles
        // still come from loadNpzHandle.
        forwardNpzHandle = this.algorithmLib.loadNpz(npzPath);
        this.algorithmLib.runAutoFun(forwardNpzHandle, (float) autoTuneResult);
        // Segment 0's start time is stored here because the callback records only later indices.
        segmentStartTimes.put(0, System.currentTimeMillis());
        modelNativeLib.runMelModelForwardWithCallback(forwardNpzHandle, embValue, new MelCallback() {
            @Override
            public int onMelData(long mel_o, int data_size, int index) {
                // Checked at every segment, so requestStop ends the run at the next segment with
                // status -2; the callback then returns -1, and 0 otherwise.
                if (stopped) {
                    forwarding = false;
                    onStop("onMelData_" + index);
                    fd.onStatus(-2);
                    return -1;
                }
                if (index != 0) {
                    segmentStartTimes.put(index, System.currentTimeMillis());
                }
                Log.i(TAG, " melmodelrun onMelData:" + mel_o + " length:" + data_size + " index:" + index + " usedtime:" + (System.currentTimeMillis() - runTime));
                // Reads the excitation handle that computeExciteResults stored for this index; the
                // entry is removed after the vocoder call.
                long excite = exciteResults.get(index);
                long voiceStartTime = System.currentTimeMillis();
                int vcoWave = modelNativeLib.runVocModelForwardWithFd(mel_o, excite, voiceProbe);
                Log.i(TAG, " runVocModelForward oPath:" + vcoWave + " usedtime:" + (System.currentTimeMillis() - voiceStartTime));
                exciteResults.remove(index);
                Long segStart = segmentStartTimes.get(index);
                // Time since the segment started; for example, a segment started at 1000 ms and
                // vocoded by 1350 ms gives 350, and -1 means no start was recorded.
                long waitTimeMs = -1;
                if (segStart != null && segStart != -1) {
                    waitTimeMs = System.currentTimeMillis() - segStart;
                }
                fd.onSegment(vcoWave, index, waitTimeMs);
                // Only index 4 finishes the run, so with melSegmentCount at 4 a full run has five
                // segments, 0 through 4.
                if (index == melSegmentCount) {
                    onStop("modelRunEnd");
                    fd.onStatus(0);
                    forwarding = false;
                }
                return 0;
            }
        });
    }


    /**
     * Only sets the flag; cleanup happens on the forward path when it next checks stopped. Returns
     * false if already stopped, including before any run has started.
     */
    public boolean requestStop() {
        if (stopped) {
            return false;
        }
        stopped = true;
        return true;
    }

    /**
     * True from the start of startModelForward until a status is reported.
     */
    public boolean isForwarding() {
        return forwarding;
    }

}
