/*
 * Static helpers for skin files on disk and for a plain-text skin diagnostic log. writeSkinLog
 * builds a record, optionally with app and device details, and appends it to a per-month file
 * named SkinPaths.LOG_FILE_PREFIX plus the month number, after prepareLogFile deletes the file
 * from two months back; logSkinMessage, logSkinMap, recordSkinInfo and reportSkinError all end in
 * it. Other methods copy a downloaded skin package into the skin directory via temporary files,
 * install the bundled custom skin from a raw resource, migrate stored skin paths once, and convert
 * between a view position, an alpha and a progress value. Every method except alphaToProgress and
 * prepareSkinFiles first returns early with the SwordProxy hook's result when the hook reports
 * support.
 */
package app.skin2;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import app.context2.AppState;
import app.crash.ThrowableStackAdapter;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.preferences.CachedSharedPreferences;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import device.info.DeviceInfo2;

import nightmode.NightModeUtils;
import skinconfig.SkinPaths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于皮肤的附加操作类 
 */
public class SkinFileManager {

    /**
     * The two text arguments land crosswise: msg is written after the "action :" label and action
     * after "content :". Nothing is written when action is null or empty, and every IOException,
     * including one from close, is caught here and printed.
     */
    public static void writeSkinLog(String action, String msg, boolean isLogDeviceInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(action, msg, isLogDeviceInfo, null, 537893114551349L).isSupported) {
            return;
        }
        try {
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(action)) {
                return;
            }
            StringBuilder logBuilder = new StringBuilder();
            // The header is added only on request: the app version name,
            // DeviceInfo2.generateUuid() under the "gitVersion:" label, the SD card path, and the
            // getChannelOrDefault value under the path-in-use label.
            if (isLogDeviceInfo) {
                logBuilder.append("*******************操作分割线****************\n");
                logBuilder.append("客户端版本号：");
                logBuilder.append(SystemUtils.getVersionName(AppState.getContext()));
                logBuilder.append("\n");
                logBuilder.append("gitVersion:");
                logBuilder.append(DeviceInfo2.generateUuid());
                logBuilder.append("\n");
                String sdCardPath = SystemUtils.getSdCardPath();
                String channelOrDefault = DefaultPrefs.getInstance().getChannelOrDefault();
                logBuilder.append("系统SD卡路径：");
                logBuilder.append(sdCardPath);
                logBuilder.append("\n");
                logBuilder.append("当前使用路径：");
                logBuilder.append(channelOrDefault);
                logBuilder.append("\n");
            }
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            logBuilder.append("");
            logBuilder.append(simpleDateFormat.format(date));
            logBuilder.append("\n");
            logBuilder.append("process id -");
            logBuilder.append(String.valueOf(SystemUtils.getProcessId()));
            logBuilder.append("\n");
            logBuilder.append("action :");
            logBuilder.append(msg);
            logBuilder.append("\n");
            logBuilder.append("content :");
            logBuilder.append(action);
            logBuilder.append("\n");
            logBuilder.append("\n");
            String logText = logBuilder.toString();
            // Calendar.get(2) is Calendar.MONTH, which counts from 0, so adding 1 gives 1..12;
            // this number both names the file and drives prepareLogFile's cleanup.
            int month = Calendar.getInstance().get(2) + 1;
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("zyxSkinLog", logText);
            }
            if (prepareLogFile(month)) {
                BufferedWriter bufferedWriter = null;
                try {
                    // Opened in append mode with UTF-8, so every record from one calendar month
                    // accumulates in the same file.
                    bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(SkinPaths.LOG_FILE_PREFIX + month, true), "UTF-8"));
                    bufferedWriter.append(logText);
                    bufferedWriter.flush();
                } catch (Exception e) {
                    // Write failures are reported to ERM with the exception class name and
                    // printed, and are not rethrown to the caller.
                    if (AppState.isAppReady()) {
                        String reportMsg = e.getClass().getName() + "-权限：" + AppState.isAppReady();
                        ERM.getInstance().report(11314831, 1, reportMsg);
                    }
                    e.printStackTrace();
                } finally {
                    if (bufferedWriter != null) {
                        bufferedWriter.close();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when this month's file already exists or was just created, and false when the
     * file could not be made or anything threw. The month deleted wraps around the year: month 1
     * removes 11, month 2 removes 12, month 5 removes 3; only that one month is removed, so files
     * from earlier months are left alone.
     */
    private static boolean prepareLogFile(int month) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(month, null, 537897409518646L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // the log of two months ago is removed, one file per month is kept
        int staleMonth = month == 1 ? 11 : month == 2 ? 12 : month - 2;
        try {
            File staleFile = new PathFile(SkinPaths.LOG_FILE_PREFIX + staleMonth);
            if (staleFile.exists()) {
                DebugLog.logErrorPair("zyxSkin", "remove last file :" + staleFile.getPath());
                staleFile.delete();
            }
            File logFile = new PathFile(SkinPaths.LOG_FILE_PREFIX + month);
            if (logFile.exists()) {
                return true;
            }
            File parentFile = logFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // Checked again after mkdirs because it can fail; createNewFile also returns false if
            // the file appeared in between.
            if (parentFile.exists() && !logFile.exists()) {
                return logFile.createNewFile();
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * For packageId 7, copies DOWNLOAD_SKIN_DIR/7/<night-mode folder>/package/7.ks to
     * SKIN_DIR/7/package/7.ks, then the info file the same way. Each copy goes to a "temp" sibling
     * first and replaces the target only once that copy exists, so a failed copy leaves the old
     * file untouched. The result reflects only the package rename; info is copied only after that
     * succeeds, and its outcome does not affect the return value.
     */
    public static boolean updateSkinPackage(int packageId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(packageId, null, 537863049779766L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean renamed;
        String srcDir = SkinPaths.DOWNLOAD_SKIN_DIR + packageId + "/" + NightModeUtils.getModeFolder() + "/";
        String destDir = SkinPaths.SKIN_DIR + packageId + "/";
        String srcPackage = srcDir + "package/" + packageId + ".ks";
        String destPackage = destDir + "package/" + packageId + ".ks";
        String tempPackage = destPackage + "temp";
        String srcInfo = srcDir + "info";
        String destInfo = destDir + "info";
        String tempInfo = destInfo + "temp";
        FileUtil.copyFile(srcPackage, tempPackage);
        if (FileUtil.isFileExists(tempPackage)) {
            FileUtil.deleteFile(destPackage);
            // If this rename fails, destPackage has already been deleted, so no package is left at
            // the destination and false is returned.
            renamed = FileUtil.renameFile(tempPackage, destPackage);
            if (renamed) {
                FileUtil.copyFile(srcInfo, tempInfo);
                if (FileUtil.isFileExists(tempInfo)) {
                    FileUtil.deleteFile(destInfo);
                    FileUtil.renameFile(tempInfo, destInfo);
                }
            }
        } else {
            renamed = false;
        }
        return renamed;
    }

    /**
     * Replaces savePath with raw resource resId. A failed open is reported with code 102 and then,
     * since no stream exists, again with code 103, so one failure produces both reports and two
     * log records.
     */
    public static void copyCustomSkin(int resId, String savePath) {
        InputStream inputStream = null;
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(resId, savePath, null, 537875934682161L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("SkinEngine", "copyCustomSkin savePath@" + savePath);
        }
        // Deleted before the resource is opened, so if opening fails savePath is left absent.
        if (FileUtil.isFileExists(savePath)) {
            FileUtil.deleteFile(savePath);
        }
        try {
            inputStream = AppState.getContext().getResources().openRawResource(resId);
        } catch (Resources.NotFoundException | NullPointerException e) {
            reportSkinError(102, CommonEnvManager.getUserId() + "--" + e.getClass().getName());
            logSkinMessage("拷贝自定义皮肤异常：" + savePath + "-错误信息：" + e.getMessage(), "拷贝自定义皮肤资源文件异常", false);
            DebugLog.reportException(e);
        }
        if (inputStream != null) {
            FileUtil.writeStreamToFile(inputStream, savePath);
            FileUtil.closeQuietly(inputStream);
            logSkinMessage("拷贝自定义皮肤成功", "拷贝自定义皮肤资源文件异常", false);
            return;
        }
        reportSkinError(103, CommonEnvManager.getUserId() + "--is空");
        logSkinMessage("拷贝自定义皮肤异常：" + savePath + "-InputStream为空", "拷贝自定义皮肤资源文件异常", false);
    }

    /**
     * Creates an empty .nomedia marker in SkinPaths.NO_MEDIA_DIR; false means either that the file
     * already existed or that an IOException occurred, such as a missing directory.
     */
    public static boolean createNoMediaFile() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 537871639714864L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            return new File(SkinPaths.NO_MEDIA_DIR, ".nomedia").createNewFile();
        } catch (IOException e) {
            DebugLog.logThrowable(e);
            return false;
        }
    }

    /**
     * Maps progress 0..204 linearly to 204..51 and truncates: 0 gives 204, 204 gives 51, and 102
     * gives 204 - 102 + 25.5 = 127.5, which becomes 127.
     */
    public static int getScaledPosition(int scaleProgress) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(scaleProgress, null, 537931769257526L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return (int) (204 - scaleProgress + scaleProgress * 51 * 1.0f / 204.0f);
    }

    /** Inverse of getScaledPosition: an over-colour alpha 204..51 back to its progress 0..204. */
    public static int alphaToProgress(int alpha) {
        // Rounds instead of truncating: 51 gives 204 and 204 gives 0, but 127 gives 77 * 204 / 153
        // = 102.67, which becomes 103, one above the 102 that produced 127.
        return Math.round((204 - alpha) * 204.0f / 153.0f);
    }

    /**
     * readLine drops line ends, and then every tab and space is removed as well, including spaces
     * inside values; any failure returns an empty string.
     */
    public static String readAssetText(AssetManager assetManager, String fileName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(assetManager, fileName, null, 537936064224823L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            StringBuilder textBuilder = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    textBuilder.append(readLine);
                } else {
                    return textBuilder.toString().replace("\n", "").replace("\t", "").replace(" ", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static boolean isSkinNameTaken(String skinName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(skinName, null, 537914589388338L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return false;
    }

    /**
     * Checks run in order (empty, leading or trailing whitespace, then isSkinNameTaken), and the
     * first failure returns false with its own toast. For " abc", trim gives length 3 against 4,
     * so it fails the second check. delegateFragment is touched only when isShowToast is true.
     */
    public static boolean validateSkinName(DelegateFragment delegateFragment, String skinName, boolean isShowToast) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(delegateFragment, skinName, isShowToast, null, 537910294421041L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(skinName)) {
            if (isShowToast) {
                delegateFragment.showToast("皮肤名不允许为空");
            }
            return false;
        }
        if (skinName.trim().length() != skinName.length()) {
            if (isShowToast) {
                delegateFragment.showToast("皮肤名前后不允许有空格");
            }
            return false;
        }
        if (isSkinNameTaken(skinName)) {
            if (isShowToast) {
                delegateFragment.showToast("该皮肤名已存在");
            }
            return false;
        }
        return true;
    }

    public static void logSkinMessage(String content, String message, boolean isLogDeviceInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(content, message, isLogDeviceInfo, null, 537884524616755L).isSupported) {
            return;
        }
        writeSkinLog(content, message, isLogDeviceInfo);
    }

    /**
     * Writes one "key------value" line per entry in HashMap iteration order, which is unspecified;
     * a null or empty map writes nothing.
     */
    public static void logSkinMap(HashMap<String, String> map, String action, boolean isLogDeviceInfo) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(map, action, isLogDeviceInfo, null, 537888819584052L).isSupported) {
            return;
        }
        if (map != null && !map.isEmpty()) {
            StringBuilder mapBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null) {
                    mapBuilder.append(entry.getKey() + "------" + entry.getValue() + "\n");
                }
            }
            writeSkinLog(mapBuilder.toString(), action, isLogDeviceInfo);
        }
    }

    /**
     * Guarded by the hasMigratedSkinKsToInner preference. It copies the old skin directory to the
     * inner one if it exists, rewrites skin_path in each stored custom skin entry, and then sets
     * the flag. The flag is set even when the JSON fails to parse, so a failed rewrite is not
     * retried.
     */
    public static void migrateSkinPaths() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 537858754812469L).isSupported) {
            return;
        }
        CachedSharedPreferences settingPrefs = CommonSettingPrefs.getInstance();
        int index = 0;
        boolean hasMigrated = settingPrefs.getBoolean("hasMigratedSkinKsToInner", false);
        DebugLog.logDebugPair("皮肤日志", "SkinLoaderTask::hasMigratedSkinKsToInner=" + hasMigrated);
        if (!hasMigrated) {
            DebugLog.logDebugPair("皮肤日志", "SkinLoaderTask::checkSkinPathUpdate() 开始迁移数据");
            String oldSkinDir = GlobalEnv.SKIN_OLD_DIR;
            if (new File(oldSkinDir).exists()) {
                String innerSkinDir = GlobalEnv.SKIN_INNER_DIR;
                DebugLog.logDebugPair("皮肤日志", "SkinLoaderTask::checkSkinPathUpdate() 将" + oldSkinDir + "的文件拷贝到" + innerSkinDir);
                FileUtil.copy(oldSkinDir, innerSkinDir);
            }
            String customSkinJson = NightModeUtils.getCustomSkinJson();
            if (!TextUtils.isEmpty(customSkinJson)) {
                try {
                    JSONArray skinArray = new JSONArray(customSkinJson);
                    int length = skinArray.length();
                    if (length > 0) {
                        while (index < length) {
                            JSONObject skinObject = skinArray.getJSONObject(index);
                            // Every occurrence of the old directory string is swapped, e.g. OLD +
                            // "a.ks" becomes INNER + "a.ks"; an entry without skin_path gets an
                            // empty string, since optString returns "" for a missing key.
                            skinObject.put("skin_path", skinObject.optString("skin_path").replace(GlobalEnv.SKIN_OLD_DIR, GlobalEnv.SKIN_INNER_DIR));
                            index++;
                        }
                        DebugLog.logDebugPair("皮肤日志", "SkinLoaderTask::checkSkinPathUpdate() 迁移自定义皮肤数据结束");
                        // Saved only for a non-empty array; a parse failure skips the save and
                        // leaves the stored JSON as it was.
                        NightModeUtils.saveCustomSkinJson(skinArray.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            CommonSettingPrefs.getInstance().putBoolean("hasMigratedSkinKsToInner", true);
            return;
        }
        DebugLog.logErrorPair("皮肤日志", "SkinLoaderTask::checkSkinPathUpdate() 已经迁移过了，不处理");
    }

    /**
     * Depth-first: a directory adds a "dirName" line, then a "name" line per file, recursing into
     * subdirectories in listFiles order, which is not sorted. A plain file adds one "name" line
     * and a missing path adds nothing. When listFiles returns null, only the directory line
     * remains.
     */
    public static void appendFileTree(String path, StringBuilder builder) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(path, builder, null, 537905999453744L).isSupported) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                builder.append("dirName :----");
                builder.append(file.getPath());
                builder.append("\n");
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    for (File child : listFiles) {
                        String childPath = child.getPath();
                        if (!child.isDirectory()) {
                            builder.append("name:---");
                            builder.append(childPath);
                            builder.append("\n");
                        } else {
                            appendFileTree(childPath, builder);
                        }
                    }
                    return;
                }
                return;
            }
            builder.append("name:---");
            builder.append(file.getPath());
            builder.append("\n");
        }
    }

    /**
     * Builds one record from skinDir, the current skin and its stored name, and the whole file
     * tree under skinRootPath, then logs it without device info.
     */
    public static void recordSkinInfo(String skinDir, String skinRootPath) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(skinDir, skinRootPath, null, 537901704485943L).isSupported) {
            return;
        }
        StringBuilder infoBuilder = new StringBuilder();
        infoBuilder.append(skinDir);
        infoBuilder.append("\n");
        infoBuilder.append("**record skin file info**\n");
        infoBuilder.append("当前使用的皮肤：");
        infoBuilder.append(NightModeUtils.getCurrentSkin());
        infoBuilder.append("--皮肤名:");
        infoBuilder.append(CommonSettingPrefs.getInstance().getSkinName());
        infoBuilder.append("\n");
        appendFileTree(skinRootPath, infoBuilder);
        logSkinMessage(infoBuilder.toString(), "记录皮肤目录下的文件夹", false);
    }

    public static void installCustomSkin(String savePath) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(savePath, null, 537867344747063L).isSupported) {
            return;
        }
        // Copies the bundled R.raw.custom_skin to SkinPaths.CUSTOM_SKIN_PATH, then makes the
        // .nomedia marker, whose result is ignored so an existing marker is harmless.
        copyCustomSkin(R.raw.custom_skin, SkinPaths.CUSTOM_SKIN_PATH);
        createNoMediaFile();
    }

    /**
     * Makes sure the bundled custom skin package the custom color page builds on is on disk
     * (SkinPaths.CUSTOM_SKIN_PATH), installing it when it is missing. Blocks on file work, so it is
     * meant for a worker thread.
     */
    public static void prepareSkinFiles() {
        if (!FileUtil.isFileExists(SkinPaths.CUSTOM_SKIN_PATH)) {
            installCustomSkin(SkinPaths.CUSTOM_SKIN_PATH);
        }
    }

    /**
     * Maps a view Y in 51..204 to progress 204..0, truncating. A non-positive Y is first replaced
     * with 83, giving (204 - 83) * 204 / 153 = 161.33, which becomes 161; Y 51 gives 204 and Y 300
     * clamps to 0. A positive Y below 51 yields more than 204.
     */
    public static int computeSkinRatio(float viewY) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(viewY, null, 537927474290229L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (viewY <= 0.0f) {
            viewY = 83.0f;
        }
        return (int) ((((204.0f - (viewY >= 204.0f ? 204.0f : viewY)) * 1.0f) * 204.0f) / 153.0f);
    }

    public static void reportSkinError(int crcId, String errorSig) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(crcId, errorSig, null, 537880229649458L).isSupported) {
            return;
        }
        // A fresh Throwable captures the caller's stack. The same code, signature and stack go
        // both to ERM and, through logSkinMessage, into the local monthly skin log.
        String stackSummary = ThrowableStackAdapter.buildStackSummary(new Throwable(), 1, true);
        ERM.getInstance().report(11344101, crcId, errorSig + "~" + stackSummary);
        logSkinMessage("crcId:" + crcId + "---msg :" + errorSig + "~" + stackSummary, "本地记录异常埋点，防止抽样", false);
    }

    public static void refreshCloudSkin() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(null, 537918884355635L).isSupported) {
            return;
        }
        // Only schedules CloudUtil.uploadAbnormalAttachments on a worker thread and returns
        // without waiting for it.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                CloudUtil.uploadAbnormalAttachments();
            }
        });
    }
}
