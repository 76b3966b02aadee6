/*
 * Detects and reports native-library load failures for plugins. createNativeHandle calls the
 * platform's NativeLibraryHelper$Handle.create by reflection, on a worker thread, for a given
 * path. If that call throws, checkAndReport runs, but only in the foreground process: it clears
 * the upload-success setting, and reportLoadFailure sends excerpts of the failure log as a trace
 * event. Callers share one instance obtained from getInstance.
 */
package net.jaltador.small;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;

import app.context2.AppState;
import app.stats.EasyTraceReporter;

import java.io.File;
import java.lang.reflect.Method;

public class PluginLoadFailReporter {

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    static volatile PluginLoadFailReporter instance;

    private void checkAndReport() {
        if (!AppState.isForeProcess()) {
            return;
        }

        DebugLog.logDebugPair("siganid_plugin", "检验方法执行失败开始收集信息");

        // The flag is cleared before reportLoadFailure runs, so it stays false even when the log
        // file is missing and nothing is sent.
        SettingPrefs.getInstance().setPluginFailUploadSuccess(false);
        reportLoadFailure();
    }

    public static PluginLoadFailReporter getInstance() {
        if (instance == null) {
            synchronized (PluginLoadFailReporter.class) {
                if (instance == null) {
                    instance = new PluginLoadFailReporter();
                }
            }
        }
        return instance;
    }

    public void createNativeHandle(final String path) {
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                Class<?> handleClz = null;
                Method createMethod = null;
                try {
                    handleClz = Class
                            .forName("com.android.internal.content.NativeLibraryHelper$Handle");
                    createMethod = handleClz.getDeclaredMethod("create", File.class);
                } catch (Exception e) {
                    DebugLog.logDebugPair("siganid_plugin", "尝试加载异常");
                    e.printStackTrace();
                }
                // If the class or method lookup failed, createMethod is still null and nothing is
                // invoked or reported; only an exception from the invocation itself leads to
                // checkAndReport.
                if (createMethod != null) {
                    try {
                        createMethod.invoke(handleClz, new File(path));
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkAndReport();
                    }
                }
            }
        });
    }

    public void reportLoadFailure() {
        String content = FileUtil.readFileToString(GlobalEnv.LOG_DIR + "loadPluginFail.log", "UTF-8");
        if (content == null) {
            return;
        }
        // Splits only on CRLF, so a file with bare LF line endings becomes a single element and is
        // matched as one line.
        String[] strArr = content.split("\\r\\n");
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < strArr.length; i++) {
            if (strArr[i].contains("Error opening archive")) {
                // collect the lines around the error, staying inside the file
                for (int j = Math.max(0, i - 3); j < Math.min(strArr.length, i + 3); j++) {
                    stringBuffer.append(strArr[j]);
                    stringBuffer.append("\r\n");
                }
            }
        }
        String absSvar3 = stringBuffer.toString();
        DebugLog.logDebugPair("siganid_plugin", "获取到的信息:" + absSvar3);
        // A trace is sent even when no line matched; the collected text is then empty.
        FunctionTraceTask traceTask = new FunctionTraceTask(AppState.getContext(),
                FunctionPart1.PLUGIN_LOAD_FAIL);
        traceTask.setAbsSvar3(absSvar3);
        EasyTraceReporter.report(traceTask);
    }

}
