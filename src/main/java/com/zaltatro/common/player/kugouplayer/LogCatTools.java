/*
 * Dumps recent logcat output into a file in a log directory. init resolves a memory directory and
 * an SD card directory and creates both. getLogPath re-creates the directories and picks
 * logcat.log in the directory selected by CURR_LOG_TYPE. createLogCollector empties that file and
 * launches a logcat child process writing into it, keeping the Process so onDestroy can end it.
 * init must run first: before it both directories are null, getLogPath returns null and no process
 * starts. Every method first asks SwordProxy whether the call is intercepted and, if so, skips its
 * own body, returning the proxy's result where the method has one.
 */
package com.zaltatro.common.player.kugouplayer;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.GlobalStorageManager;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class LogCatTools {
    private static final String TAG = "LogCatTools";
    private final int SDCARD_TYPE = 0;
    private final int MEMORY_TYPE = 1;
    private Process process;
    private String LOG_PATH_MEMORY_DIR;
    private String LOG_PATH_SDCARD_DIR;
    /**
     * Compared against the literal 1, which matches MEMORY_TYPE; any other value, such as
     * SDCARD_TYPE (0), selects the SD card directory instead. Only this initializer assigns the
     * field in the class, so getLogPath takes the memory branch.
     */
    private int CURR_LOG_TYPE = 1;
    private String logServiceLogName = "Log.log";

    /**
     * Creates both log directories if they are absent. It runs from init and again on every
     * getLogPath, so a directory deleted after init is restored before logcat writes. Any
     * exception is reported through DebugLog and swallowed, so callers carry on either way.
     */
    private void createLogDir() {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || !SwordProxy.proxy0Arg(this, 448184132838958L).isSupported) {
            try {
                if (LOG_PATH_SDCARD_DIR != null) {
                    File myLogPath = new File(LOG_PATH_MEMORY_DIR);
                    if (!myLogPath.isDirectory()) {
                        // A failed mkdirs is tried once more, and the result of the second attempt
                        // is ignored.
                        if (!myLogPath.mkdirs()) {
                            myLogPath.mkdirs();
                        }
                    }
                    File sdPath = new File(LOG_PATH_SDCARD_DIR);
                    if (!sdPath.isDirectory()) {
                        sdPath.mkdirs();
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Clears the log file and starts a logcat process that writes into it.
     */
    public void createLogCollector() {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || !SwordProxy.proxy0Arg(this, 448175542904364L).isSupported) {
            // A null path means init has not run or failed; in that case neither the file nor the
            // process is created.
            String logFilePath = getLogPath();
            if (logFilePath == null) {
                return;
            }
            try {
                File f = new File(logFilePath);
                if (!f.exists()) {
                    f.createNewFile();
                }
                // FileWriter without append truncates the file, so earlier output is discarded
                // before logcat writes. A failure here is only printed, and the process is still
                // launched.
                Writer mFileWriter = new FileWriter(f);
                mFileWriter.write("");
                mFileWriter.flush();
                mFileWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The command is logcat -f <path> -v time -s *:V -t 99000. It writes to the file with
            // time-stamped lines, includes every tag at verbose, and keeps only the most recent
            // 99000 lines.
            List<String> cmdList = new ArrayList<>();
            cmdList.add("logcat");
            cmdList.add("-f");
            cmdList.add(logFilePath);
            cmdList.add("-v");
            cmdList.add("time");
            cmdList.add("-s");
            cmdList.add("*:V");
            cmdList.add("-t");
            cmdList.add("99000");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "createLogCollector logFileName:" + logFilePath);
            }
            try {
                // The Process is kept for onDestroy. A second call replaces the reference, so
                // onDestroy can end only the latest process. If exec throws, the field keeps its
                // previous value.
                process = Runtime.getRuntime().exec((String[]) cmdList.toArray(new String[cmdList.size()]));
            } catch (Exception e2) {
                DebugLog.logErrorPair(TAG, "CollectorThread == >" + e2.getMessage());
            }
            if (DebugLog.anyLogEnabled) {
                // This calls getLogPath again, which re-runs createLogDir and logs its own path
                // line.
                DebugLog.logDebugPair(TAG, "createLogCollector logFileName:" + getLogPath());
            }
        }
    }

    /**
     * Returns <dir>/logcat.log for the selected directory, or null when that directory is unset.
     * For example, a directory /a/b gives /a/b/logcat.log. Each call also re-creates the
     * directories as a side effect.
     */
    public String getLogPath() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 448179837871661L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        createLogDir();
        if (CURR_LOG_TYPE == 1) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "Log stored in memory, the path is:" + LOG_PATH_MEMORY_DIR + File.separator + "logcat.log");
            }
            if (LOG_PATH_MEMORY_DIR != null) {
                return (LOG_PATH_MEMORY_DIR + File.separator + "logcat.log");
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "Log stored in SDcard, the path is:" + LOG_PATH_SDCARD_DIR + File.separator + "logcat.log");
            }
            if (LOG_PATH_SDCARD_DIR != null) {
                return (LOG_PATH_SDCARD_DIR + File.separator + "logcat.log");
            }
        }
        return null;
    }

    public void init() {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || !SwordProxy.proxy0Arg(this, 448171247937067L).isSupported) {
            try {
                // The memory directory is taken from GlobalEnv.x as is.
                LOG_PATH_MEMORY_DIR = GlobalEnv.x;
                // The SD card directory becomes <root>/kugou/log/dmp/log, joined with the platform
                // separator.
                LOG_PATH_SDCARD_DIR = GlobalStorageManager.getRootPath() + File.separator + "kugou/log/dmp" + File.separator + "log";
                createLogDir();
            } catch (Exception e) {
                // On any failure both paths are cleared, so getLogPath returns null and
                // createLogCollector does nothing.
                LOG_PATH_MEMORY_DIR = null;
                LOG_PATH_SDCARD_DIR = null;
                DebugLog.reportException(e);
            }
            // This is logged even when the setup above failed.
            DebugLog.logInfoWithStack(TAG, "LogService onCreate");
        }
    }

    public void onDestroy() {
        byte[] switches = SwordSwitches.switches5;
        if (switches == null || !SwordProxy.proxy0Arg(this, 448188427806255L).isSupported) {
            // The field is read into a local before the null check. The reference is not cleared
            // after destroy, so a repeated call destroys the same process again.
            Process logProcess = process;
            if (logProcess != null) {
                logProcess.destroy();
            }
        }
    }
}
