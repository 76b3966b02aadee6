/*
 * Brings up an on-device ONNX Runtime model and checks it before use. checkModule starts the
 * downloads of the native library and the model file. Each download success callback stores its
 * directory and calls loadModel, which goes on only when both directories are known. loadModel
 * opens an OrtSession through OnnxModelHolder and runs a fixed self-test whose output is compared
 * with expected values. predictIndex then runs the shared session on caller features and returns
 * the index of the largest output. All state is static, and moduleChecked, checking and
 * lastCheckTime decide whether checkModule does anything.
 */
package solmevex;

import app.stats.EasyTraceReporter;

import ai.onnxruntime.OnnxTensor;
import ai.onnxruntime.OrtEnvironment;
import ai.onnxruntime.OrtException;
import ai.onnxruntime.OrtSession;

import android.os.SystemClock;
import android.text.TextUtils;

import com.zaltatro.android.ptl.ISoDownloadListener;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.ptl.model.OnnxModelDownloader;
import app.ptl.model.OnnxSoDownloader;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class OnnxModuleChecker {

    private static String tag = "OnnxModuleCheckUtils";


    /**
     * Set true after the self-test runs without throwing, whatever its result; once it is true,
     * checkModule returns true at once.
     */
    public static boolean moduleChecked;
    /**
     * Marks a check in progress. It is cleared in loadModel's finally block, at the end of
     * runSelfTest, and by either download failure callback.
     */
    public static boolean checking;
    /**
     * Whether the self-test output matched the expected vector within 0.01.
     */
    public static boolean testPassed;
    private static String ptlDir;
    private static String modelDir;
    /**
     * Set by loadModel before the self-test, so inferOutput can use the session even when the test
     * fails.
     */
    static OnnxModelHolder sessionWrapper;

    static long lastCheckTime;
    /**
     * 10 * 60 * 1000 = 600000 ms, which is ten minutes between check attempts.
     */
    static long checkIntervalMs = 10 * 60 * 1000;

    static String getTag() {
        return tag;
    }

    static void setPtlDir(String ptlDir) {
        OnnxModuleChecker.ptlDir = ptlDir;
    }

    static void setModelDir(String modelDir) {
        OnnxModuleChecker.modelDir = modelDir;
    }

    /**
     * Called from both download success callbacks.
     */
    static void retryLoad() {
        loadModel();
    }

    public static boolean outputsMatch(float[] testres, float[] out_ary, float eps) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(testres, out_ary, Float.valueOf(eps), null, 348948913522213L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Arrays of different length never match. Otherwise each pair may differ by at most eps:
        // 1.000 and 1.005 pass with eps 0.01, while 1.000 and 1.02 fail.
        if (testres.length != out_ary.length) {
            return false;
        }
        for (int i = 0; i < testres.length; i++) {
            if (Math.abs(testres[i] - out_ary[i]) > eps) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only after a completed self-test. Every other path returns false, including the
     * call that starts the downloads.
     */
    public static synchronized boolean checkModule() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 348940323587619L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (moduleChecked) {
            return true;
        }
        if (checking) {
            return false;
        }
        // Throttles attempts: after a check starts at time t, calls before t plus 600000 ms return
        // false and start nothing. lastCheckTime starts at 0, so the first call gets through only
        // once elapsedRealtime exceeds ten minutes.
        if (SystemClock.elapsedRealtime() - lastCheckTime < checkIntervalMs) {
            return false;
        }
        // Later calls return false while this flag is set; lastCheckTime is taken at the same
        // moment, so a failed attempt also counts toward the throttle.
        checking = true;
        lastCheckTime = SystemClock.elapsedRealtime();
        boolean soFileDownloadSuc = OnnxSoDownloader.getInstance().isDownloaded();
        PlayerLogger.logSimple(tag, "start checkModule");
        if (!soFileDownloadSuc) {
            boolean isLoading = OnnxSoDownloader.getInstance().startDownload(new ISoDownloadListener() {
                @Override
                public void onDownloadSuccess(String downloadDir) {
                    if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(downloadDir, this, 348888783979047L).isSupported) {
                        DebugLog.logErrorPair(OnnxModuleChecker.getTag(), "onLoadSuccess downloadDir: " + downloadDir);
                        // Stores the library directory before retryLoad, which needs both this and
                        // the model directory.
                        OnnxModuleChecker.setPtlDir(downloadDir);
                        OnnxModuleChecker.retryLoad();
                    }
                }

                @Override
                public void onDownloadFailed(int errorCode) {
                    if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(errorCode), this, 348893078946848L).isSupported) {
                        DebugLog.logErrorPair(OnnxModuleChecker.getTag(), "OnnxSoDownload onDownloadFailed");
                        // Clearing checking lets a later call retry once the interval has passed.
                        OnnxModuleChecker.checking = false;
                    }
                }
            });
            DebugLog.logErrorPair(tag, "soFileDownloadSuc " + soFileDownloadSuc + " isLoading:" + isLoading);
        }
        // Checked separately from the library download, so both downloads may be started in one
        // call.
        if (!OnnxModelDownloader.getInstance().isDownloaded()) {
            OnnxModelDownloader.getInstance().startDownload(new ISoDownloadListener() {
                @Override
                public void onDownloadSuccess(String downloadDir) {
                    if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(downloadDir, this, 349009043065379L).isSupported) {
                        OnnxModuleChecker.setModelDir(downloadDir);
                        DebugLog.logErrorPair(OnnxModuleChecker.getTag(), "OnnxModelFileDownload onDownLoadSuccess");
                        OnnxModuleChecker.retryLoad();
                    }
                }

                @Override
                public void onDownloadFailed(int errorCode) {
                    if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(errorCode), this, 349013338032676L).isSupported) {
                        DebugLog.logErrorPair(OnnxModuleChecker.getTag(), "OnnxModelFileDownload onDownloadFailed");
                        OnnxModuleChecker.checking = false;
                    }
                }
            });
        }
        // Returns false even when downloads were started; the result becomes true only on a later
        // call, after the self-test has run.
        return false;
    }

    private static void loadModel() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 348944618554916L).isSupported) {
            return;
        }

        // Returns early until both directories have been set.
        if (TextUtils.isEmpty(modelDir) || TextUtils.isEmpty(ptlDir)) {
            return;
        }

        File modelFile = OnnxModelDownloader.getInstance().getModelFile();
        if (!modelFile.exists()) {
            return;
        }

        DebugLog.logErrorPair(tag, "checkModuleForward modelDir:" + modelDir + " ptlDir:" + ptlDir + " modelFile:" + modelFile);

        try {
            // OnnxModelHolder receives the absolute model path and the library directory.
            OnnxModelHolder wrapper = new OnnxModelHolder(modelFile.getAbsolutePath(), ptlDir);
            OrtSession session = wrapper.getSession();
            // Published before the self-test, so inference can use this session even if the test
            // fails or throws.
            OnnxModuleChecker.sessionWrapper = wrapper;
            if (session != null) {
                runSelfTest(session);
            }
        } catch (Throwable e) {
            DebugLog.logErrorPair(tag, "checkModuleForward failed");
            DebugLog.logThrowableError(e);
        } finally {
            checking = false;
        }
    }


    /**
     * Returns the index of the largest value, or -1 for null or empty input.
     */
    public static int argMax(float[] input_ary) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(input_ary, null, 348961798424608L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (input_ary == null) {
            return -1;
        }

        if (input_ary.length == 0) {
            return -1;
        }

        int maxIndex = 0;
        float max = input_ary[0];
        for (int i = 1; i < input_ary.length; i++) {
            // Strict > keeps the first of equal maxima, so [0.2, 0.7, 0.7] gives 1. A NaN never
            // replaces the current maximum, because comparisons with NaN are false.
            if (input_ary[i] > max) {
                max = input_ary[i];
                maxIndex = i;
            }
        }
        return maxIndex;
    }


    /**
     * Runs the model on ui shaped by data_shape and returns argMax of the output row. A missing
     * session or a failed run gives a null output, so the result is then -1.
     */
    public static int predictIndex(final float[] ui, final long[] data_shape) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(ui, data_shape, null, 348966093391905L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        final float[] out_ary = inferOutput(ui, data_shape);
        int maxIndex = argMax(out_ary);
        DebugLog.logErrorPair(tag, "inference " + Arrays.toString(ui) + " maxIndex:" + maxIndex + " out_ary:" + Arrays.toString(out_ary));
        return maxIndex;
    }

    private static float[] inferOutput(float[] ui, long[] data_shape) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(ui, data_shape, null, 348970388359202L);
            if (result.isSupported) {
                return (float[]) result.result;
            }
        }
        // Read into a local once, so a concurrent loadModel that replaces the field cannot switch
        // sessions partway through the call.
        OnnxModelHolder holder = sessionWrapper;
        if (holder == null) {
            return null;
        }
        try {
            OrtSession session = holder.getSession();
            // Takes the first output of the result and returns only its row 0; any further rows
            // are dropped.
            final OrtSession.Result output = runSession(session, data_shape, ui);
            float[][] out_ary = null;
            if (output != null) {
                Object value = output.get(0).getValue();
                out_ary = (float[][]) value;
            }
            if (out_ary != null) {
                return out_ary[0];
            }
        } catch (Throwable e) {
            if (SystemUtils.isGrayChannel()) {
                report.ErrorReporter.report(e, "inference:" + Arrays.toString(ui));
            }
        }
        return null;
    }

    /**
     * Runs a fixed four-value input with shape {1, 4} and compares the output with topLabels7.
     * That array holds 31 values, so the output row must also have 31 entries to pass.
     */
    private static void runSelfTest(OrtSession session) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(session, null, 348953208489510L).isSupported) {
            return;
        }
        boolean flag = false;
        if (session != null) {
            String rawOutput = "";
            float[] topLabels7 = new float[]{7777.9434f, 7707.6772f, 7833.162f, 1349.1177f, 1599.0548f, 868.1432f, 7842.0283f, 1697.8975f,
                    7844.016f, 1357.2972f, 1552.816f, 2220.25f, 1354.4772f, 678.6359f, 315.02954f, 7814.2607f, 1596.35f,
                    529.6132f, 7843.277f, 7278.966f, 7835.941f, 7839.2007f, 683.6352f, 353.75403f, 7349.16f, 478.1184f,
                    6561.2524f, 480.23785f, 4705.791f, 2396.1309f, 803.1253f};
            try {
                float[][] out_ary = null;
                long[] data_shape = {1, 4};
                final OrtSession.Result output = runSession(session, data_shape, new float[]{19.0f, 9.0f, 0.0f, 9.0f});
                if (output != null) {
                    Object value = output.get(0).getValue();
                    out_ary = (float[][]) value;
                }
                if (out_ary != null) {
                    rawOutput = Arrays.toString(out_ary[0]);
                    flag = OnnxModuleChecker.outputsMatch(topLabels7, out_ary[0], 0.01f);
                    DebugLog.logErrorPair("ort_res", "rawOutput: " + rawOutput);
                } else {
                    DebugLog.logErrorPair("ort_res", "Raw output is null or not in the expected format.");
                    flag = false;
                }
                // Reached only when the run and the cast did not throw. moduleChecked records that
                // inference works, while flag records whether the values matched.
                moduleChecked = true;
            } catch (Throwable e2) {
                moduleChecked = false;
            }
            PlayerLogger.logSimple(tag, "moduleTest testRes:" + Arrays.toString(topLabels7) + " out_ary:" + rawOutput + " sOutPutChecked:" + flag);
        }
        // testPassed and checking are set even when session is null; moduleChecked is left
        // unchanged in that case.
        testPassed = flag;
        checking = false;
        // Only calls picked by SampleUtils.pickSample(1000) send the trace, which carries
        // testPassed and moduleChecked as 1 or 0 along with the Onnx label.
        if (SampleUtils.pickSample(1000)) {
            FunctionTraceTask traceTask = new FunctionTraceTask(EasyTraceKeys.x30);
            traceTask.setIvar1("moduleTest").setIvar2(testPassed ? "1" : "0").setIvar3(moduleChecked ? "1" : "0").setIvar4("Onnx");
            EasyTraceReporter.reportDefault(traceTask);
        }
    }

    /**
     * Wraps features in a tensor of data_shape, feeds it under the session's first input name and
     * returns the raw result. The element count of data_shape must equal features.length, e.g. {1,
     * 4} for four floats.
     */
    private static OrtSession.Result runSession(OrtSession session, final long[] data_shape, final float[] features) throws OrtException {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(session, data_shape, features, null, 348957503456807L);
            if (result.isSupported) {
                return (OrtSession.Result) result.result;
            }
        }
        // iterator().next() throws NoSuchElementException if the model declares no inputs.
        String inputName = session.getInputNames().iterator().next();

        OrtEnvironment env = OrtEnvironment.getEnvironment();
        // 将float数组转换为FloatBuffer
        ByteBuffer bb = ByteBuffer.allocate(features.length * 8);
        // ByteBuffer.allocate uses big-endian order, and asFloatBuffer reads in the same order, so
        // the values come back unchanged.
        for (float feature : features) {
            bb.putFloat(feature);
        }
        ((Buffer) bb).flip();
        OnnxTensor tensor = OnnxTensor.createTensor(env, bb.asFloatBuffer(), data_shape);

        // The logged time covers session.run and the tensor log line.
        long startTime = SystemClock.elapsedRealtime();
        DebugLog.logErrorPair(OnnxModuleChecker.tag, "tensor:" + tensor);
        final Map<String, OnnxTensor> ini = new HashMap<>();
        ini.put(inputName, tensor);

        final OrtSession.Result output = session.run(ini);
        DebugLog.logErrorPair(OnnxModuleChecker.tag, "output:" + output
                + " usedTime:" + (SystemClock.elapsedRealtime() - startTime));
        return output;
    }
}
