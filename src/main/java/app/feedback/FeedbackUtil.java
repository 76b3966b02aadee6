/*
 * Gathers the app's logs, databases, preference files and skin data into a feedback temp folder,
 * zips that folder, and uploads the zip. packFeedbackLogs clears the temp folder, runs the copy
 * helpers chosen by the bits of its mask, can prune dated .xlog files, and then zips the result.
 * uploadAttachmentWithCallback packs with mask 62, picks between the full zip and a skin-only zip
 * based on network type and size, and uploads the chosen file. Every upload outcome passes through
 * dispatchUploadResult, which records the pending-upload flag in SettingPrefs, answers the
 * callback with a JSON string and, for flag 14, posts a ResultFlag event.
 */
package app.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.file.UploadFileTask;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.userfeedback.UploadFeedCallback;
import com.zaltatro.android.evvivo.EvvivoSdkFileLog;
import com.zaltatro.android.lyric.utils.DeskLyricLogger;
import com.zaltatro.common.R;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.network.NetworkLogger;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileExtUtil;
import com.zaltatro.common.utils.FileLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.web.log.WebViewLogger;
import patch.ZipUtil;
import com.zaltatro.framework.mymusic.playlist.protocol.ResultFlag;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.ktv.android.common.util.KtvLogUtil;
import app.dorbezo.AmsLogger;
import app.artist.FeedbackCopier;
import app.config8.AppPaths;
import app.context2.AppState;
import app.debugtools.DatabaseViewerManager;
import app.ktv.log.KtvLogger;
import app.network.stats.FileUploader;
import app.playback.log.FeedbackLogger;
import app.reward.FreeModeLog;
import skinconfig.SkinPaths;
import app.skin2.SkinFileManager;
import app.veltetec.VelteTec;
import ixvezo.Logger2;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class FeedbackUtil {
    /**
     * Folder under the network log root that holds the traceroute file read by copyDatabaseFiles.
     */
    public static final String networkLogDir = (GlobalEnv.NET_LOG_ROOT + "net/");
    /**
     * Created lazily by getYyyyMmDdFormat and shared by every filterDateFiles call.
     */
    private static SimpleDateFormat dateFormat = null;
    public static String tracerouteFileName = "traceroute.txt";

    /**
     * Package-level entry point for the anonymous upload listener in uploadAttachmentWithCallback;
     * it forwards to the private dispatcher.
     */
    static void onUploadResult(FileUploader.UploadResult2 result, String attachment, boolean dontDeleteAfterUloaded, int flag, UploadFeedCallback callback, boolean onlySkinLog) {
        dispatchUploadResult(result, attachment, dontDeleteAfterUloaded, flag, callback, onlySkinLog);
    }

    public static void copyDeskLyricLog() {
        // The message is read from DefaultPrefs rather than from a log file, and nothing is
        // written when it is null or empty.
        String content = DefaultPrefs.getInstance().getDeskLyricFeedbackMessage();
        if (!TextUtils.isEmpty(content)) {
            String dir = GlobalEnv.FEEDBACK_TEMP_DIR;
            if (FileUtil.isFileExist(dir + "desklyric.log")) {
                FileUtil.deleteFile(dir + "desklyric.log");
            }
            FileLog fileLog = new FileLog(dir, "desklyric.log", null);
            fileLog.write(content);
            // The FileLog is destroyed right after its single write, so no handle stays open on
            // the feedback folder.
            fileLog.destroy();
        }
    }

    public static void copyDatabaseFiles() {
        String pkg = new AppInfoHelper(AppState.getContext()).getApkInfo().packageName;
        // The -wal and -shm companions are copied next to the v7 database, because SQLite
        // write-ahead logging can keep recent changes in those files instead of the main .db file.
        copyAppDatabase(pkg, "filemgrdatabase.db");
        copyAppDatabase(pkg, "kugou_music_phone_v6.db");
        copyAppDatabase(pkg, "kugou_music_phone_v7.db");
        copyAppDatabase(pkg, "kugou_music_phone_v7.db-wal");
        copyAppDatabase(pkg, "kugou_music_phone_v7.db-shm");
        copyAppDatabase(pkg, "kgringtone.db");
        copyAppDatabase(pkg, "kugoufm.db");
        copyAppDatabase(pkg, "kugou_game.db");
        copyAppDatabase(pkg, "kugoumessage.db");
        copySharedPref(pkg, "setting.xml");
        copySharedPref(pkg, "cloud_lost.xml");
        String dest = GlobalEnv.FEEDBACK_TEMP_DIR;
        // The traceroute file comes from networkLogDir rather than from the app's private data
        // folder.
        FileUtil.deleteFile(dest + tracerouteFileName);
        FileUtil.copyFile(networkLogDir + tracerouteFileName, dest + tracerouteFileName);
    }

    public static void copyDeleteLog() {
        String filePath = GlobalEnv.FEEDBACK_TEMP_DIR + "delete.log";
        String dbgDir = GlobalEnv.DEBUG_LOG_DIR + "delete.log";
        FileUtil.deleteFile(filePath);
        FileUtil.copyFile(dbgDir, filePath);
    }

    public static void copyDownloadLog(String desPath) {
        // Copies files starting with "dfl_" from the "downflog/" subfolder of the debug log folder
        // into desPath.
        FileUtil.copyPrefixedFiles(GlobalEnv.DEBUG_LOG_DIR, desPath, "downflog/", "dfl_");
    }

    public static void copyFileLog() {
        String dest = GlobalEnv.FEEDBACK_TEMP_DIR + "filelog";
        FileUtil.deleteDirectory(dest);
        FileUtil.createDirectory(dest);
        // The destination is removed and recreated first, so the copy never mixes with files left
        // from an earlier pack.
        FileUtil.copyDirectory(GlobalEnv.FILE_LOG_DIR, dest);
    }

    public static void copyFanxingLog() {
        // Only resets the target folder; nothing is copied into it here.
        String desPath = GlobalEnv.FEEDBACK_TEMP_DIR + "Fanxingflog";
        FileUtil.deleteDirectory(desPath);
        FileUtil.createDirectory(desPath);
    }

    public static void copyKtvLog() {
        // KtvLogger is flushed before the copy so its pending output is on disk when the folder is
        // read; the xlog files are then added to the same destination.
        KtvLogger.getInstance().flush2();
        String dest = GlobalEnv.FEEDBACK_TEMP_DIR + "ktvflog";
        FileUtil.deleteDirectory(dest);
        FileUtil.createDirectory(dest);
        FileUtil.copyDirectory(AppPaths.KTV_LOG_DIR, dest);
        KtvLogUtil.copyXlogs(dest);
    }

    public static void copyLoginLog() {
        String filePath = GlobalEnv.FEEDBACK_TEMP_DIR + "login.log";
        String dbgDir = GlobalEnv.DEBUG_LOG_DIR + "login.log";
        FileUtil.deleteFile(filePath);
        FileUtil.copyFile(dbgDir, filePath);
    }

    public static void copyNetworkLog(String desPath) {
        // Copies the single file network.log from the debug log folder into desPath.
        FileUtil.copyFileToDir(GlobalEnv.DEBUG_LOG_DIR, desPath, "network.log");
    }

    public static void copyPlayerLog() {
        String dest = GlobalEnv.FEEDBACK_TEMP_DIR + "player_log";
        FileUtil.deleteDirectory(dest);
        FileUtil.createDirectory(dest);
        FileUtil.copyDirectory(GlobalEnv.PLAYER_LOG_DIR, dest);
    }

    public static void copyShortVideoLog() {
        String dest = GlobalEnv.FEEDBACK_TEMP_DIR + "shortvideo.txt";
        FileUtil.deleteFile(dest);
        FileUtil.copyFile(GlobalEnv.SHORT_VIDEO_LOG_FILE, dest);
        // The stack trace is logged only in debug builds, to show which caller packed this log.
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("qxl-log", "copyShortVideoToFeedBack");
        }
    }

    /**
     * Reads directly from the app's private database folder under /data/data/<pkg>, which the app
     * process can read for its own package.
     */
    @SuppressLint({"SdCardPath"})
    public static void copyAppDatabase(String pkg, String fileName) {
        String rootDir = "/data/data/" + pkg;
        String srcPath = rootDir + "/databases/" + fileName;
        String dstPath = GlobalEnv.FEEDBACK_TEMP_DIR + fileName;
        FileUtil.deleteFile(dstPath);
        FileUtil.copyFile(srcPath, dstPath);
    }

    /**
     * Works like copyAppDatabase but reads from the shared_prefs folder, so an XML preference file
     * lands beside the databases in the temp folder.
     */
    public static void copySharedPref(String pkg, String fileName) {
        String rootDir = "/data/data/" + pkg;
        String srcPath = rootDir + "/shared_prefs/" + fileName;
        String dstPath = GlobalEnv.FEEDBACK_TEMP_DIR + fileName;
        FileUtil.deleteFile(dstPath);
        FileUtil.copyFile(srcPath, dstPath);
    }

    /**
     * Makes the sdv8 and datafolder folders, writes the skin info file, and then copies the skin
     * folder into sdv8 only when that path exists and is a directory. Exceptions are reported
     * through DebugLog and never thrown, so a skin failure does not stop packFeedbackLogs.
     */
    public static void copyDataFolder() {
        String sdv8Path = GlobalEnv.APP_DATA_DIR + "sdv8/";
        String dataFolderPath = GlobalEnv.APP_DATA_DIR + "datafolder/";
        FileUtil.makeDirectory(sdv8Path);
        FileUtil.makeDirectory(dataFolderPath);
        try {
            SkinFileManager.recordSkinInfo("意见反馈", GlobalEnv.SKIN_INFO_FILE);
            String skinSrcPath = SkinPaths.skinDir;
            if (FileUtil.isFileExist(skinSrcPath) && FileUtil.isDirectory(skinSrcPath)) {
                FileExtUtil.copyFiles(new PathFile(skinSrcPath), new PathFile(sdv8Path));
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public static void copyTsdkLog(String desPath) {
        // Same prefix copy as copyDownloadLog, for "tsdk_" files in the "tsdk" subfolder.
        FileUtil.copyPrefixedFiles(GlobalEnv.DEBUG_LOG_DIR, desPath, "tsdk", "tsdk_");
    }

    public static void copyAnrTraces() {
        String dest = GlobalEnv.FEEDBACK_TEMP_DIR + "traces.txt";
        FileUtil.deleteFile(dest);
        // Reads the system-wide ANR trace file; if it cannot be read, the temp folder simply has
        // no traces.txt.
        FileUtil.copyFile("/data/anr/traces.txt", dest);
    }

    /**
     * Returns the path of the written ccplay.txt, or "" when the cached keyword is empty or the
     * write fails; updateFeedbackData uses the empty string to skip zipping.
     */
    public static String saveCcPlayLog() {
        String ccPlayLogContent = PlayerCachePool.getCachedKeyword();
        if (!TextUtils.isEmpty(ccPlayLogContent)) {
            String ccPlayLogPath = GlobalEnv.FEEDBACK_DATA_DIR + "ccplay.txt";
            if (FileUtil.writeBytes(ccPlayLogPath, ccPlayLogContent.getBytes())) {
                return ccPlayLogPath;
            }
        }
        return "";
    }

    // Deletes .xlog files whose "_yyyyMMdd" suffix lies outside [date1, date2]
    public static void filterDateFiles(String dirPath, Date date1, Date date2) {
        File[] files = FileUtil.listFiles(dirPath);
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                String path = file.getAbsolutePath();
                if (file.isDirectory()) {
                    // Recurses into subfolders, so dated files at any depth of the packed folder
                    // are filtered.
                    filterDateFiles(path, date1, date2);
                } else if (path.endsWith(".xlog")) {
                    // lastIndexOf searches the whole absolute path. For "dir/a_b_yyyyMMdd.xlog" it
                    // finds the last underscore; the substring ends at length minus 5, which drops
                    // ".xlog" and leaves the 8-digit date.
                    int pos = path.lastIndexOf("_");
                    if (pos != -1) {
                        try {
                            String dateStr = path.substring(pos + 1, path.length() - 5);
                            // Each date is parsed at 01:00:00 of its day. A file stamped with the
                            // same day as date1 is kept only if date1 falls at or before 01:00
                            // that day, and one stamped with date2's day only if date2 falls at or
                            // after it.
                            Date date = getYyyyMmDdFormat().parse(dateStr + " 010000");
                            if (date.compareTo(date1) < 0 || date.compareTo(date2) > 0) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            // If the date cannot be parsed, the error is logged and the file is
                            // kept.
                            Log.e("FeedbackUtil", "filterDateFiles: " + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Built on first use and reused afterwards; packFeedbackLogs calls filterDateFiles while
     * holding the class lock, which keeps its own uses of the shared parser in sequence.
     */
    private static DateFormat getYyyyMmDdFormat() {
        if (dateFormat == null) {
            try {
                dateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
            } catch (Exception e) {
                Log.e("FeedbackUtil", "getYYYYMMDDFormat: " + e.getMessage());
            }
        }
        return dateFormat;
    }

    private static void dispatchUploadResult(FileUploader.UploadResult2 result, String attachment, boolean dontDeleteAfterUloaded, @IntRange(from = -2147483648L) int flag, UploadFeedCallback callback, boolean onlySkinLog) {
        // When only the skin zip was uploaded, the pending flag set earlier stays true, so the
        // full attachment is still marked as due.
        if (!onlySkinLog) {
            SettingPrefs.getInstance().setNeedUploadFeedbackFiles(!result.isSuccess(), attachment, flag);
        }
        PlayerLogger.logSimple("uploadAttachment", flag + "-小诊所日志上传结果：" + result.isSuccess() + ",只上传皮肤日志：" + onlySkinLog);
        if (callback != null) {
            // On success the callback gets {"status":1}; on failure it gets status 0, the
            // uploader's errorCode and a fixed message.
            JSONObject jsonObject = new JSONObject();
            try {
                if (result.isSuccess()) {
                    jsonObject.put("status", 1);
                } else {
                    jsonObject.put("status", 0);
                    jsonObject.put("err_code", result.errorCode);
                    jsonObject.put("err_msg", "上传失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onResult(jsonObject.toString());
        }
        // Only flag 14 announces its result on the EventBus, as a ResultFlag holding the success
        // value.
        if (14 == flag) {
            EventBus.getDefault().post(new ResultFlag(result.isSuccess()));
        }
    }

    public static void uploadAttachment(String attachment, boolean dontDeleteAfterUloaded, @IntRange(from = -2147483648L) int flag) {
        // Same as uploadAttachmentWithCallback with no callback, so results show only through
        // SettingPrefs and, for flag 14, the EventBus.
        uploadAttachmentWithCallback(attachment, dontDeleteAfterUloaded, flag, null);
    }

    public static void uploadAttachmentWithCallback(final String attachment, final boolean dontDeleteAfterUloaded, @IntRange(from = -2147483648L) final int flag, final UploadFeedCallback callback) {
        if (DebugLog.debugEnabled) {
            DebugLog.logWithStackTrace("uploadAttachment exeC: " + flag, 1);
        }
        final String file = GlobalEnv.FEEDBACK_ATTACHMENT_ZIP;
        // Mask 62 sets bits 2, 4, 8, 16 and 32, so the database, log and WebView groups of
        // packFeedbackLogs all run. dontDeleteAfterUloaded is passed as haste, which adds the
        // extra debug logs, and no date filter is applied.
        packFeedbackLogs(dontDeleteAfterUloaded, 62, file, null, null);
        File f = new PathFile(file);
        JSONObject jsonObject = new JSONObject();
        // If packing left no zip, the attachment is marked pending and the callback, if any, gets
        // status 0.
        if (!f.exists()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("uploadAttachment", "附件文件不存在，上传用户反馈附件失败");
            }
            SettingPrefs.getInstance().setNeedUploadFeedbackFiles(true, attachment, flag);
            if (callback != null) {
                try {
                    jsonObject.putOpt("status", 0);
                    jsonObject.putOpt("err_msg", "附件文件不存在，上传反馈附件失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onResult(jsonObject.toString());
            }
            return;
        }
        final boolean onlySkinLog;
        // This branch covers mobile data only: flag is not 14, a network is up, its type is not
        // "wifi", and the Unicom proxy cannot be used.
        if (14 != flag && SystemUtils.isNetworkAvailable(AppState.getContext()) && !"wifi".equals(SystemUtils.getNetworkType(AppState.getContext())) && !UnicomProxyManager.canUseUnicomProxy()) {
            // In offline mode nothing is uploaded; the attachment stays pending and the callback
            // gets status 0. Both return paths end the method.
            if (NetworkUtils.isOfflineMode(AppState.getContext())) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("uploadAttachment", "离线模式");
                }
                SettingPrefs.getInstance().setNeedUploadFeedbackFiles(true, attachment, flag);
                if (callback != null) {
                    try {
                        jsonObject.put("status", 0);
                        jsonObject.put("err_msg", "当前为离线模式");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    callback.onResult(jsonObject.toString());
                    return;
                }
                return;
            }
            // On mobile data, an attachment over 2M is postponed and only the skin folder is zipped
            if (f.length() > 2097152) {
                SettingPrefs.getInstance().setNeedUploadFeedbackFiles(true, attachment, flag);
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("uploadAttachment", "在运营商网络下，附件文件超过2M，不会自动上传");
                }
                File skinZip = new PathFile(SkinPaths.zipPath);
                if (skinZip.exists()) {
                    FileUtil.removeFile(skinZip);
                }
                new ZipUtil().zipDirectory(SkinPaths.skinDir, SkinPaths.zipPath);
                f = new PathFile(SkinPaths.zipPath);
                // If the skin zip could not be made, the method returns with no callback; the
                // pending flag is already set.
                if (!f.exists()) {
                    return;
                }
                onlySkinLog = true;
            } else {
                onlySkinLog = false;
            }
        } else {
            onlySkinLog = false;
        }
        // The upload runs for flag 14, for a file of at most 1024000 bytes, on Wi-Fi, or through
        // the proxy. For example, a 1.5 MiB zip on mobile data is under the 2 MiB limit and over
        // 1024000 bytes, so the method ends without uploading.
        if (14 == flag || f.length() <= 1024000 || SystemUtils.isWifiConnected(AppState.getContext()) || UnicomProxyManager.canUseUnicomProxy()) {
            try {
                FileUploader uploader = new FileUploader(flag, 1);
                // Copied to a final local because the anonymous listener can only capture final
                // values.
                final boolean skinLogOnly = onlySkinLog;
                FileUploader.UploadResult2 result = uploader.upload(f.getPath(), new UploadFileTask.UploadFileTaskListener() {
                    @Override
                    public void onSuccess2(UploadFileTask task, String url, String respJson) {
                        FileUploader.UploadResult2 result1 = new FileUploader.UploadResult2();
                        result1.resultCode = 1;
                        FeedbackUtil.onUploadResult(result1, attachment, dontDeleteAfterUloaded, flag, callback, skinLogOnly);
                    }

                    @Override
                    public void onError(UploadFileTask task, String errMsg, int errCode, String errMsg2) {
                        FileUploader.UploadResult2 result1 = new FileUploader.UploadResult2();
                        result1.resultCode = 0;
                        result1.errorCode = errCode;
                        FeedbackUtil.onUploadResult(result1, attachment, dontDeleteAfterUloaded, flag, callback, skinLogOnly);
                    }

                    @Override
                    public void onStart(UploadFileTask task, String url) {
                    }

                    @Override
                    public void onProgress(UploadFileTask task, String url, long uploadedSize, long totalSIze) {
                    }
                });
                // When UploadFileTask.enabled is false, the result that upload returned is
                // dispatched here directly.
                if (!UploadFileTask.enabled) {
                    dispatchUploadResult(result, attachment, dontDeleteAfterUloaded, flag, callback, onlySkinLog);
                }
            } catch (OutOfMemoryError e3) {
                e3.printStackTrace();
            }
        }
    }

    public static void updateFeedbackData(String feedBack, int musicZipSource, int innerSource) {
        Context context = AppState.getContext();
        String dst = GlobalEnv.FEEDBACK_DATA_DIR;
        FeedbackCopier.prepareDirectory(context, dst, R.integer.feedback);
        // The data folder is zipped only when musicZipSource is 1 and saveCcPlayLog wrote a file;
        // any other source leaves the folder unzipped.
        String ccPlayLogPath = musicZipSource == 1 ? saveCcPlayLog() : "";
        if (!TextUtils.isEmpty(ccPlayLogPath)) {
            ZipUtil zipHelper = new ZipUtil();
            File file = new PathFile(GlobalEnv.FEEDBACK_DATA_ZIP);
            // The old zip is removed first so the new zip is not built on top of it.
            if (file.exists()) {
                FileUtil.removeFile(file);
            }
            zipHelper.zipDirectory(dst, GlobalEnv.FEEDBACK_DATA_ZIP);
            File tmpFile = new PathFile(GlobalEnv.FEEDBACK_DATA_ZIP);
            // A missing zip is only logged in debug builds; the method has no return value to
            // report it.
            if (!tmpFile.exists() && DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("updateFeedbackData", "附件文件不存在，上传用户反馈附件失败");
            }
        }
    }

    /**
     * The bits of bankBackup choose what is packed: 2 adds databases, 4 or 16 adds the log group,
     * and 8 adds WebView logs. Start and end dates filter .xlog files only when both are given,
     * and the zip is written to desPath.
     */
    public static void packFeedbackLogs(boolean haste, @IntRange(from = -2147483648L) int bankBackup, String desPath, Date startDate, Date endDate) {
        // Holding the class lock keeps one call from clearing the shared temp folder while another
        // call is still copying into it or zipping it.
        synchronized (FeedbackUtil.class) {
            Context context = AppState.getContext();
            String dir = GlobalEnv.FEEDBACK_TEMP_DIR;
            FeedbackCopier.prepareDirectory(context, dir, R.integer.feedback);
            // The folder is emptied so files from an earlier pack are not zipped again.
            FileUtil.clearDirectory(dir, null);
            if ((bankBackup & 2) != 0) {
                copyDatabaseFiles();
            }
            // Bits 4 and 16 start the same log group; a mask with either bit, such as 4 or 20,
            // copies every log source below.
            if ((bankBackup & 4) != 0 || (bankBackup & 16) != 0) {
                copyAnrTraces();
                copyDeskLyricLog();
                PlayerLogger.copyLogsToFeedback();
                Logger2.moveDefaultLogs();
                FeedbackLogger.INSTANCE.exportToFeedback();
                FreeModeLog.flushLogFile();
                VelteTec.exportLog();
                AmsLogger.initLogFile();
                EvvivoSdkFileLog.copyFileToFeedBack();
                LMFileLog.backupLogFile();
                copyDataFolder();
                copyFileLog();
                copyPlayerLog();
                copyKtvLog();
                copyFanxingLog();
                copyShortVideoLog();
                DeskLyricLogger.uploadLogFile();
                NetworkLogger.copyToFeedback();
                DatabaseViewerManager.getInstance().copyDbLog();
                // haste adds the delete, network, download, tsdk and login logs from the debug log
                // folder.
                if (haste) {
                    copyDeleteLog();
                    copyNetworkLog(dir);
                    copyDownloadLog(dir);
                    copyTsdkLog(dir);
                    copyLoginLog();
                }
            }
            if ((bankBackup & 8) != 0) {
                WebViewLogger.copyLogsToFeedBack();
            }
            // Filtering runs after all copies and before zipping, so out-of-range .xlog files
            // never reach the archive.
            if (!(startDate == null || endDate == null)) {
                filterDateFiles(dir, startDate, endDate);
            }
            ZipUtil zipHelper = new ZipUtil();
            File file = new PathFile(desPath);
            // Any earlier archive at desPath is removed so the zip holds only this pack.
            if (file.exists()) {
                FileUtil.removeFile(file);
            }
            zipHelper.zipDirectory(dir, desPath);
        }
    }
}
