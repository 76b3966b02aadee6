/*
 * Replaces a crash's non-zip attachment with a zip in the crash manager's pending directory.
 * fillCrashBean calls zipAttachments only when attachPath is set and does not end in ".zip". For
 * type 1006, logcat.log and threadMemInfo.txt from the log directory are added next to the dump;
 * otherwise only the dump is zipped. On success attachPath points at the zip, and failures go into
 * attachError as HTML fragments. Once the dump exists, it is deleted after the attempt whether
 * zipping worked or not.
 */
package app.crash2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.CrashBean;
import com.zaltatro.crash.CrashMgr;
import com.zaltatro.crash.adapter.statisticsprocess.StatisticsProcessAdapter;
import patch.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;


public class ZipAttachAdapter implements StatisticsProcessAdapter {
    /**
     * A missing dump only records error 3 and returns, leaving attachPath unchanged and deleting
     * nothing.
     */
    private void zipAttachments(CrashBean crashBean, String dumpPath, Context context) {
        File dumpFile = new File(dumpPath);
        if (dumpFile.exists()) {
            DebugLog.logInfo("ZipAttachAdapter 2");
            File zipFile = new File(CrashMgr.getInstance(context).getPendingDir(), crashBean.getZipFileName());
            try {
                // An existing zip is never overwritten; error 1 is recorded and attachPath is
                // kept, yet the dump is still deleted below.
                if (zipFile.exists()) {
                    crashBean.attachError = "<br />zip文件压缩失败1:" + zipFile.getAbsolutePath() + "已经存在<br />";
                } else {
                    if (1006 == crashBean.crashType) {
                        ZipOutputStream zipOutputStream = null;
                        // On failure the stream is closed before the throwable is rethrown; on
                        // success it is closed afterwards, which finishes the archive. Close
                        // errors are only reported.
                        try {
                            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile.getAbsolutePath()));
                            ZipUtil zipHelper = new ZipUtil();
                            DebugLog.logInfo("ZipAttachAdapter start zip");
                            zipHelper.addToZip(zipOutputStream, dumpFile, dumpFile.getName());
                            DebugLog.logInfo("ZipAttachAdapter zip 1");
                            File logcatFile = new File(GlobalEnv.LOG_DIR + File.separator + "logcat.log");
                            if (logcatFile.exists()) {
                                DebugLog.logInfo("ZipAttachAdapter 2 zip-logcat");
                                // Extra entries are prefixed with the dump's name, so dump
                                // "abc.dmp" yields entry "abc.dmp-logcat.log".
                                zipHelper.addToZip(zipOutputStream, logcatFile, dumpFile.getName() + "-" + logcatFile.getName());
                            } else {
                                DebugLog.logInfo("ZipAttachAdapter 2 zip-logcat is not exists");
                            }
                            File threadFile = new File(GlobalEnv.LOG_DIR + File.separator + "threadMemInfo.txt");
                            if (threadFile.exists()) {
                                DebugLog.logInfo("ZipAttachAdapter 3 zip-thread");
                                zipHelper.addToZip(zipOutputStream, threadFile, dumpFile.getName() + "-" + threadFile.getName());
                            } else {
                                DebugLog.logInfo("ZipAttachAdapter 3 zip-thread is not exists");
                            }
                            // The logcat existence is checked again here only for the log line.
                            DebugLog.logInfo("ZipAttachAdapter ndk crash logcat:" + logcatFile.exists() + " path:" + dumpFile.getPath() + " zipFile:" + zipFile.getAbsolutePath());
                        } catch (Throwable t) {
                            if (zipOutputStream != null) {
                                try {
                                    zipOutputStream.close();
                                } catch (Exception closeError) {
                                    DebugLog.reportException(closeError);
                                }
                            }
                            throw t;
                        }
                        try {
                            zipOutputStream.close();
                        } catch (Exception closeError) {
                            DebugLog.reportException(closeError);
                        }
                    } else {
                        compressToZip(zipFile.getAbsolutePath(), dumpFile);
                    }
                    // Reached only when no exception escaped, including when a close error was
                    // merely reported.
                    crashBean.attachPath = zipFile.getAbsolutePath();
                }
            } catch (Exception e) {
                // Any Exception from zipping becomes error 2 with the full stack trace, and
                // attachPath keeps the original dump path.
                crashBean.attachError = "<br />zip文件压缩失败2：<br />" + Log.getStackTraceString(e);
                DebugLog.reportException(e);
            }
            DebugLog.logInfo("ZipAttachAdapter 3");
            // Deletion happens even after a failed zip, so in that case attachPath names a file
            // that is gone.
            DebugLog.logInfo("ZipAttachAdapter 删除dmp文件结果: " + dumpFile.delete() + ", " + dumpPath);
            return;
        }
        crashBean.attachError = "<br />zip文件压缩失败3：dmp文件不存在 " + dumpPath;
    }

    /**
     * Writes a single entry named after the file, with the same close-on-failure and
     * close-after-success handling as the type-1006 branch.
     */
    private void compressToZip(String zipPath, File file) throws Exception {
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipPath));
            new ZipUtil().addToZip(zipOutputStream, file, file.getName());
        } catch (Throwable t) {
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (Exception closeError) {
                    DebugLog.reportException(closeError);
                }
            }
            throw t;
        }
        try {
            zipOutputStream.close();
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    @Override
    public void fillCrashBean(CrashBean crashBean, Context context) {
        DebugLog.logInfo("ZipAttachAdapter ----begin fillCrashBean ----");
        DebugLog.logInfo("ZipAttachAdapter " + crashBean.attachPath);
        // Skipping ".zip" paths keeps an already-zipped attachment, including one set by an
        // earlier pass over this bean, from being zipped again.
        if (!TextUtils.isEmpty(crashBean.attachPath) && !crashBean.attachPath.endsWith(".zip")) {
            DebugLog.logInfo("ZipAttachAdapter 1");
            zipAttachments(crashBean, crashBean.attachPath, context);
        }
    }
}
