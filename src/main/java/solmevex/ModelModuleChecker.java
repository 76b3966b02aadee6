/*
 * Downloads a native runtime and a model file, loads the model through PytorchModelManager and
 * checks its output against a fixed reference. checkModule starts both downloads. Each success
 * callback stores its directory and calls checkModuleForward, which proceeds only once both
 * directories are set. runModuleTest then stores the module and sets the static flags that later
 * calls read. inferClass runs the stored module on four-value inputs and returns the index of the
 * largest output.
 */
package solmevex;

import android.text.TextUtils;

import com.zaltatro.android.ptl.ISoDownloadListener;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import report.ErrorReporter;

import java.io.File;
import java.util.Arrays;

import org.pytorch.IValue;
import org.pytorch.Module;
import org.pytorch.Tensor;

import app.ptl.model.PtlModelDownloader;
import app.ptl.model.PtlSoDownload;

import app.stats.EasyTraceReporter;

public class ModelModuleChecker {
    /**
     * These hold the directories of the downloaded native libraries and of the model. Both must be
     * non-empty before checkModuleForward does anything.
     */
    private static String ptlDir = null;
    private static String modelDir = null;
    private static String TAG = "ModuleCheckUtils";


    /**
     * Set only by runModuleTest; forwardModel returns null while it is unset.
     */
    private static Module loadedModule = null;

    /**
     * Set by checkModule. It is cleared when the model test finishes, when the model file is
     * missing or when library init fails; while it is set, further checkModule calls return false
     * without starting downloads.
     */
    public static boolean checking = false;

    /**
     * moduleReady becomes true once a module has been loaded and tested, even when the output did
     * not match. outputChecked holds whether it matched.
     */
    public static boolean moduleReady = false;
    public static boolean outputChecked = false;

    static String getTag() {
        return TAG;
    }

    static void setModelDir(String modelDir) {
        ModelModuleChecker.modelDir = modelDir;
    }

    static void setPtlDir(String ptlDir) {
        ModelModuleChecker.ptlDir = ptlDir;
    }

    static void startForwardCheck() {
        ModelModuleChecker.checkModuleForward();
    }

    static void onModuleLoaded(Module module) {
        ModelModuleChecker.runModuleTest(module);
    }

    /**
     * 校验模型输出正确性
     */
    public static boolean outputsMatch(float[] expected, float[] actual, float tol) {
        // As throughout this class, when switches4 is set and SwordProxy marks the call as
        // supported, the proxy's result is returned in place of the code below.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy3Arg(expected, actual, tol, null, 348918848750630L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // Returns true only when both arrays have the same length and every pair of elements
        // differs by at most tol. With tol 0.01, 5022.188 against 5022.19 differs by 0.002 and
        // passes, while against 5022.2 it differs by 0.012 and fails.
        if (expected.length != actual.length) {
            return false;
        }
        for (int i = 0; i < expected.length; i++) {
            if (Math.abs(expected[i] - actual[i]) > tol) return false;
        }
        return true;
    }

    /**
     * 下载模型文件/so文件并检查模型可用性 同步方法内执行一次就行
     */
    public static synchronized boolean checkModule() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 348910258816036L);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        // The result is true only after a module has been loaded and tested. A call that finds a
        // check in progress, or that starts one, returns false, so callers must ask again later.
        if (moduleReady) {
            return true;
        }
        if (checking) {
            return false;
        }
        checking = true;
        boolean soFileDownloadSuc = PtlSoDownload.getInstance().isLoaded();

        PlayerLogger.logSimple(TAG, "start checkModule");

        if (!soFileDownloadSuc) {
            boolean isLoading = PtlSoDownload.getInstance().startDownload(new ISoDownloadListener() {
                @Override
                public void onDownloadSuccess(String soDir) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(soDir, this, 348897373914145L).isSupported) {
                            return;
                        }
                    }
                    DebugLog.logErrorPair(getTag(), "onLoadSuccess downloadDir: " + soDir);
                    setPtlDir(soDir);
                    startForwardCheck();
                }

                @Override
                public void onDownloadFailed(int code) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(code, this, 348901668881442L).isSupported) {
                            return;
                        }
                    }
                    DebugLog.logErrorPair(getTag(), "PTLSoDownload onDownloadFailed");
                }
            });
            DebugLog.logErrorPair(TAG, "soFileDownloadSuc " + soFileDownloadSuc + " isLoading:" + isLoading);
        }

        // This download runs independently of the library download. When both downloads run, the
        // success callback that fires second finds both directories set and starts loading.
        if (!PtlModelDownloader.getInstance().isDownloaded()) {
            PtlModelDownloader.getInstance().startDownload(new ISoDownloadListener() {
                @Override
                public void onDownloadSuccess(String modelDir) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(modelDir, this, 348880194044453L).isSupported) {
                            return;
                        }
                    }
                    setModelDir(modelDir);
                    DebugLog.logErrorPair(getTag(), "ModelFileDownload onDownLoadSuccess");
                    startForwardCheck();
                }

                @Override
                public void onDownloadFailed(int code) {
                    if (SwordSwitches.switches4 != null) {
                        if (SwordProxy.proxy1Arg(code, this, 348884489011750L).isSupported) {
                            return;
                        }
                    }
                    DebugLog.logErrorPair(getTag(), "ModelFileDownload onDownloadFailed");
                }
            });
        }
        return false;
    }

    private static void checkModuleForward() {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy0Arg(null, 348914553783333L).isSupported) {
                return;
            }
        }

        // Does nothing until both directories are known. It loads the runtime libraries from
        // ptlDir asynchronously, then on success loads the model file and passes it to the test. A
        // missing file or a failed init clears checking so that checkModule can start over.
        if (!TextUtils.isEmpty(modelDir) && !TextUtils.isEmpty(ptlDir)) {
            DebugLog.logErrorPair(TAG, "checkModuleForward modelDir:" + modelDir + " ptlDir:" + ptlDir);
            PytorchModelManager.getInstance().initLibraryAsync(ptlDir, new Runnable() {
                @Override
                public void run() {
                    File modelFilePath = PtlModelDownloader.getInstance().getModelFile();
                    if (!modelFilePath.exists()) {
                        DebugLog.logErrorPair(getTag(), "checkModuleForward modelFilePath not exists");
                        checking = false;
                        return;
                    }
                    Module module = PytorchModelManager.getInstance().loadModel(modelFilePath.getAbsolutePath());
                    onModuleLoaded(module);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    checking = false;
                    DebugLog.logErrorPair(getTag(), "checkModuleForward failed");
                }
            });
        }
    }

    public static int argMax(float[] arr) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(arr, null, 348927438685728L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        // Returns -1 for a null or empty array. Ties keep the earliest index because only a
        // strictly greater value moves the maximum, so [1, 3, 3] gives 1.
        if (arr == null || arr.length == 0) return -1;
        int maxIdx = 0;
        float maxVal = arr[0];
        for (int i = 1; i < arr.length; i++) {
            if (arr[i] > maxVal) {
                maxVal = arr[i];
                maxIdx = i;
            }
        }
        return maxIdx;
    }

    /**
     * Returns the index of the largest model output. It returns -1 when forwardModel yields null,
     * which happens before a module is loaded or when inference throws.
     */
    public static int inferClass(float[] input) {//0~10
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(input, null, 348931733653025L);
            if (swordProxyResult.isSupported) {
                return (Integer) swordProxyResult.result;
            }
        }
        float[] outAry = forwardModel(input);
        int maxIndex = argMax(outAry);
        DebugLog.logErrorPair(TAG, "inference " + Arrays.toString(input) + " maxIndex:" + maxIndex + " out_ary:" + Arrays.toString(outAry));
        return maxIndex;
    }

    private static float[] forwardModel(float[] input) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(input, null, 348936028620322L);
            if (swordProxyResult.isSupported) {
                return (float[]) swordProxyResult.result;
            }
        }
        try {
            if (loadedModule == null) return null;

            final float[] inputData = input;
            // The shape is fixed at 1 x 4, so callers pass four values per inference.
            long[] inputShape = new long[]{1, 4};
            Tensor inputTensor = Tensor.fromBlob(inputData, inputShape);

            IValue input2 = IValue.from(inputTensor);
            IValue[] inputs = new IValue[1];
            inputs[0] = input2;
            Tensor outTensor = loadedModule.forward(inputs).toTensor();
            float[] out_ary = outTensor.getDataAsFloatArray();
            return out_ary;
        } catch (Throwable e) {
            ErrorReporter.report(e, "inference:" + Arrays.toString(input));
            return null;
        }
    }

    /**
     * 输入固定样例，运行forward，获取模型输出，比较模型输出的合法性。
     */
    private static void runModuleTest(Module module) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(module, null, 348923143717927L).isSupported) {
                return;
            }
        }
        // Reference output for the fixed input {3, 9, 0, 9}: eleven scores, each compared at
        // tolerance 0.01.
        float[] testRes = {5022.188f, 5106.082f, 5126.1226f, 5114.1855f, 5083.2036f, 5186.4497f, 5184.8364f, 5093.75f, 5180.38f, 2592.944f, 5127.8394f};
        final float[] inputData = new float[]{3, 9, 0, 9};
        // The shape is derived from the input length, here 1 x 4, which matches the shape
        // forwardModel uses.
        long[] inputShape = new long[]{1, inputData.length};
        Tensor inputTensor = Tensor.fromBlob(inputData, inputShape);
        Tensor outTensor = module.forward(IValue.from(inputTensor)).toTensor();
        float[] out_ary = outTensor.getDataAsFloatArray();

        String outStr = Arrays.toString(out_ary);
        boolean sOutPutChecked = outputsMatch(testRes, out_ary, 0.01f);

        PlayerLogger.logSimple(TAG, "moduleTest testRes:" + Arrays.toString(testRes) + " out_ary:" + outStr + " sOutPutChecked:" + sOutPutChecked);
        // The module is stored and moduleReady is set whether or not the outputs matched; only
        // outputChecked records the comparison.
        loadedModule = module;
        moduleReady = true;
        outputChecked = sOutPutChecked;
        checking = false;
        // The trace is sent only when SampleUtils.pickSample(1000) returns true, carrying "1" or
        // "0" for the match.
        if (SampleUtils.pickSample(1000)) {
            FunctionTraceTask functionTraceTask = new FunctionTraceTask(EasyTraceKeys.MODULE_TEST);
            functionTraceTask.setIvar1("moduleTest").setIvar2(outputChecked ? "1" : "0");
            EasyTraceReporter.reportDefault(functionTraceTask);
        }
    }
}
