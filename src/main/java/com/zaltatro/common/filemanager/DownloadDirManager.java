/*
 * Recovers downloads that fail on storage errors by choosing a new target directory and moving the
 * job there. processError is the entry point: it caps attempts per job id, and for error type 104
 * with certain codes runs chooseDirForTask, which tries recreating the original directory, then
 * the base directory, then the first writable standby directory, and finally a switch to another
 * storage volume; applySwitchResult then acts on the chosen code and writes a summary into the
 * error info. Error type 115 goes straight to the volume switch. The single instance keeps the
 * directory lists, which refreshDirs rebuilds at creation and on each card change, plus counters
 * shared across all jobs. Most methods first consult SwordProxy and, when the switch field is set
 * and the proxy reports support, return its result instead of running the body.
 */
package com.zaltatro.common.filemanager;

import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import app.context2.AppState;
import app.storage2.CachePaths;
import app.storage2.SdcardUtils;
import app.storage2.StorageCacheManager;
import app.storage2.StorageScanner;
import com.zaltatro.android.app.dialog.confirmdialog.DialogChangeDownloadDir;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.job.DownloadTask2;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.service.ipc.iservice.sdcard.ISDCardListener;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import toast.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件下载错误自动处理机制
 *
 */
public class DownloadDirManager {

    /**
     * Target for the base-directory attempt; tryBaseDir skips it when it equals the task's current
     * directory, which carries a trailing separator.
     */
    private String baseDir;// getSdcardPath(CachePaths.defaultDir)
    /**
     * App-specific external music directory plus a fixed subfolder ending in a slash; it stays
     * null until the platform returns that directory.
     */
    public String cacheDir;
    /**
     * Ordered candidates for tryStandbyDirs, which takes the first writable entry, so list order
     * sets priority.
     */
    public final List<String> standbyDirs = new Vector<>();
    /**
     * Root app-specific external directories, searched by getAvailableDownloadDir when no storage
     * volume is found; refreshDirs appends to it but does not clear it.
     */
    public final ArrayList<String> externalDirs = new java.util.ArrayList<String>();
    /**
     * Per-job-id attempt count kept by processError; entries are only read and written here, never
     * removed, so the cap lasts for the life of the instance.
     */
    private final HashMap<Long, Integer> tryCountMap = new HashMap<>();
    /**
     * Reported in the extra message; refreshDirs sets only the second flag.
     */
    public boolean addedFirstDir = false;
    public boolean addedSecondDir = false;
    /**
     * Volume-switch attempts across all jobs; trySwitchSdcard stops once the count passes 4, which
     * allows five attempts in total.
     */
    private int switchSdcardCount = 0;
    /**
     * Set by processError to the error time when statistics are enabled, otherwise -1; only a
     * positive value is written into the messages.
     */
    private long lastErrorTime = -1;
    /**
     * Start time of the last handled processCantCreateDir call; the initial 0 lets the first call
     * through.
     */
    private long lastProcessTime = 0;

    /**
     * 查看是否有写文件的权限
     * @param path the path
     * @return true, if is dir writable
     */
    public static boolean isDirWritable(String path) {
        // When the proxy switch is on and the proxy supports the call, its result replaces the
        // probe below.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(path, null, 514605803061295L);
            if (r.isSupported) return (Boolean) r.result;
        }
        // An empty or null path counts as not writable without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        PathFile dir = new PathFile(path);
        // Creating the directory first means that probing a missing directory also creates it.
        dir.mkdirs();
        boolean result = false;
        if (dir.exists()) {
            // Writability is proven by creating a real file named after the current millisecond
            // time; if that name already exists, createNewFile returns false and so does the
            // probe.
            File f = new PathFile(dir.getAbsoluteFile() + "/" + System.currentTimeMillis());
            try {
                result = f.createNewFile();
            } catch (IOException e) {
                DebugLog.reportException(e);
                result = false;
            }
            // The probe file is removed whether or not creation succeeded.
            FileUtil.deleteFile(f);
        }
        return result;
    }

    private DownloadDirManager() {
        // The lists are built before the listener is registered, so they are filled even if no
        // card event ever arrives.
        refreshDirs();
        SdcardUtils.registerListener(new ISDCardListener.ListenerStub() {

            // sdcard 状态发生改变
            @Override
            public void notifyCardChanged(String rootPath, String cardState) throws RemoteException {
                if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(rootPath, cardState, this, 509713835238444L).isSupported)
                    return;
                boolean debug = DebugLog.anyLogEnabled;
                if (debug) {
                    DebugLog.logInfoAndFile("FileErrorMgronSwitchSDcard", "rootPath " + rootPath);
                }
                // Any card change rebuilds the candidate lists, so later choices reflect the
                // storage that is mounted now.
                refreshDirs();
            }
        });
    }

    private void refreshDirs() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 514584328224810L).isSupported)
            return;
        // Only standbyDirs is cleared; baseDir and cacheDir are overwritten below, and a failure
        // part way through leaves the list partly filled.
        standbyDirs.clear();
        try {
            String base = SdcardUtils.getDefaultSdcardPath();
            // The two default-card download directories go first, so they win over the
            // app-specific cache directory in tryStandbyDirs.
            standbyDirs.add(base + CachePaths.kugouDownDirs[0]);
            standbyDirs.add(base + CachePaths.kugouDownDirs[1]);

            baseDir = SdcardUtils.getSdcardPath(CachePaths.defaultDir);

            // getExternalFilesDir can return null when shared storage is unavailable; then no
            // cache directory is added and cacheDir keeps its previous value.
            File extPlatformCacheDir = AppState.getContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
            if (extPlatformCacheDir != null) {
                cacheDir = extPlatformCacheDir.toString() + "/kugou_down_c/";
                standbyDirs.add(cacheDir);
                externalDirs.add(extPlatformCacheDir.toString());
                addedSecondDir = true;
            }
        } catch (Throwable t) {
            // Any Throwable is swallowed, so neither construction nor a card event fails because
            // of a directory lookup.
            t.printStackTrace();
        }
    }

    /**
     * 把文件路径拆分为父目录和文件名
     */
    class PathSplitter {
        /**
         * Null when the path was empty; the getters then return null.
         */
        private File file;

        PathSplitter(String path) {
            if (!TextUtils.isEmpty(path)) {
                file = new PathFile(path);
            }
        }

        String getParentPath() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult r = SwordProxy.proxy0Arg(this, 515743967876144L);
                if (r.isSupported) return (String) r.result;
            }
            try {
                // Throws for a null file or a path with no parent; both cases are caught and turn
                // into null.
                return file.getParentFile().getAbsolutePath();
            } catch (Exception e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorBoth("FileErrorMgr", e.getMessage());
                }
            }
            return null;
        }

        String getFileName() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult r = SwordProxy.proxy0Arg(this, 515748262843441L);
                if (r.isSupported) return (String) r.result;
            }
            return file != null ? file.getName() : null;
        }
    }

    private static String getInfoFilePath(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(path, null, 514635867832878L);
            if (r.isSupported) return (String) r.result;
        }
        // Example: /a/b/song.mp3 gives index 5 and /a/b/info_song.mp3.info; a path with no slash
        // gives index 0, so info_ is put before the whole path. The path must be non-null.
        int index = path.lastIndexOf('/') + 1;
        return path.substring(0, index) + "info_" + path.substring(index) + ".info";
    }

    /**
     * 目录不存在时尝试重新创建它及缺失的上级目录（上级路径需含 "kugou"），并检查是否可写;
     * 目录已存在或创建失败时返回 null
     * @param download 目录
     * @param fileName 文件名
     * @return the switch result
     */
    private TryDirResult tryCreateDir(String download, String fileName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(download, fileName, this, 514610098029096L);
            if (r.isSupported) return (TryDirResult) r.result;
        }
        if (TextUtils.isEmpty(download)) {
            return null;
        }
        // Stays false when the directory already exists, so an existing directory that still fails
        // falls through to the later attempts.
        boolean exists = false;
        File file = new PathFile(download);
        if (!file.exists()) {
            // The mkdirs result is not used; the ancestor walk below decides the outcome.
            file.mkdirs();
            File parent = file.getParentFile();
            File pp = file;
            // Walks up from the target to the nearest existing ancestor, stopping at the root; pp
            // ends as the highest missing directory, or as the target itself when mkdirs above
            // succeeded, because its parent then exists.
            while (parent != null && !"/".equals(parent.getPath()) && !parent.exists()) {
                pp = parent;
                parent = parent.getParentFile();
            }
            // Recreation counts only under an existing ancestor whose absolute path contains the
            // fixed substring checked here; any other location leaves exists false.
            if ((parent != null) && (parent.getAbsolutePath() != null) && parent.getAbsolutePath().contains("kugou")) {
                if (!pp.exists()) {
                    // FileUtil.prepareDirs is called with the argument 3 before the mkdirs whose
                    // result decides success.
                    FileUtil.prepareDirs(pp, 3);
                    exists = pp.mkdirs();
                } else {
                    exists = true;
                }
                if (exists) { // 只要创建成功 再判断一下写是否有权限
                    exists = isDirWritable(pp.getAbsolutePath());
                }
            }
        }
        // Code 1 carries only the file name; dir stays null because the task keeps its current
        // path.
        TryDirResult result = null;
        if (exists) {
            result = new TryDirResult();
            result.code = 1;
            result.name = fileName;
        }
        return result;
    }

    public static class TryDirResult {
        public String name;
        public String dir;
        // 1 原目录已创建, 2 基本目录, 3 备用目录, 4 已切换SD卡, -1 无可用目录, -2 切换SD卡失败
        public int code;
        /**
         * Attempt number copied from processError's counter, used only in the extra message.
         */
        public int tryNum;
    }

    private static volatile DownloadDirManager instance = null;

    public static DownloadDirManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(null, 514580033257513L);
            if (r.isSupported) return (DownloadDirManager) r.result;
        }
        // Created lazily on the first call; the constructor builds the directory lists and
        // registers the card listener.
        if (instance == null) {
            instance = new DownloadDirManager();
        }
        return instance;
    }

    /**
     * 返回第一个可写的目录
     *
     * @param fileName the file name
     * @param dirs     the dirs
     * @return the try dir
     */
    private TryDirResult tryStandbyDirs(String fileName, List<String> dirs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(fileName, dirs, this, 514627277898284L);
            if (r.isSupported) return (TryDirResult) r.result;
        }
        // A null or empty list, or no writable entry, yields code -1; each candidate is probed
        // with isDirWritable, which may create it.
        String result = null;
        if (dirs != null) {
            for (String dir : dirs) {
                if (isDirWritable(dir)) {
                    result = dir;
                    break;
                }
            }
        }
        // A result object is returned in every case, which lets chooseDirForTask read its code
        // without a null check.
        TryDirResult r = new TryDirResult();
        r.name = fileName;
        if (result != null) {
            r.dir = result;
            r.code = 3;
        } else {
            r.dir = null;
            r.code = -1;
        }
        return r;
    }

    /**
     * 为任务选择下载目录：先尝试重建原目录，再尝试基本目录，再尝试备用目录，都不行时尝试切换SD卡
     *
     * @param engine  下载引擎
     * @param jdoe    下载任务
     * @param dserror 下载出错状态信息
     * @return 选择结果
     */
    private TryDirResult chooseDirForTask(DownloadEngine engine, DownloadTask2 jdoe, DownloadStateInfo dserror) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy3Arg(engine, jdoe, dserror, this, 514597213126701L);
            if (r.isSupported) return (TryDirResult) r.result;
        }

        TryDirResult result;
        String filePath = jdoe.getFilePath();

        // Example: /x/y/a.mp3 splits into parent /x/y and name a.mp3.
        PathSplitter s = new PathSplitter(filePath);
        String parentPath = s.getParentPath();
        String fileName = s.getFileName();

        // The trailing separator makes the parent path comparable with baseDir in tryBaseDir.
        if (!TextUtils.isEmpty(parentPath)) {
            parentPath += File.separator;
        }
        // tryCreateDir returns non-null only with code 1 and tryBaseDir only with code 2, so code
        // -1 can come only from tryStandbyDirs.
        result = tryCreateDir(parentPath, fileName);
        if (result == null) {
            result = tryBaseDir(parentPath, fileName);
        }
        if (result == null) {
            result = tryStandbyDirs(fileName, standbyDirs);
        }
        // The volume switch is the last resort; a null from the switch cap leaves code -1, and
        // after a switch only code and dir are copied, so the standby result's name is kept.
        if (result.code == -1) {
            TryDirResult r = trySwitchSdcard(engine, jdoe, dserror);
            if (r != null) {
                result.code = r.code;
                result.dir = r.dir;
            }
        }

        return result;
    }

    private boolean switchJobDir(DownloadEngine engine, DownloadTask2 jdoe, String dir, String name) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy4Arg(engine, jdoe, dir, name, this, 514622982930987L);
            if (r.isSupported) return (Boolean) r.result;
        }
        String filePath = jdoe.getFilePath();
        PathSplitter s = new PathSplitter(filePath);
        String parentPath = s.getParentPath();
        if (!TextUtils.isEmpty(parentPath)) {
            // 目录变化前要停止引擎
            engine.stopJob(jdoe.getJobId());
            // Asks FileManager to rename the old parent directory to dir; no result is read from
            // that call, and true is returned whenever a parent path exists.
            FileManager.getInstance().renameFile(parentPath, dir);
            // dir is joined directly with name, so it needs its trailing separator, as cacheDir
            // has.
            jdoe.setFilePath(dir + name);
            // The engine params are read after the new path is set, so the restarted job uses the
            // new location.
            engine.startJob(jdoe.getEngineParams());
            return true;
        }
        return false;
    }

    private TryDirResult tryBaseDir(String curDir, String fileName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(curDir, fileName, this, 514614392996393L);
            if (r.isSupported) return (TryDirResult) r.result;
        }
        // Skipped when baseDir is already the task's directory, since moving there changes
        // nothing, or when the probe cannot write there; null sends chooseDirForTask on to the
        // standby list.
        if (!TextUtils.equals(baseDir, curDir) && isDirWritable(baseDir)) {
            TryDirResult r = new TryDirResult();
            r.name = fileName;
            r.dir = baseDir;
            r.code = 2;
            return r;
        }
        return null;
    }

    /**
     * Show switch download dir.
     *
     * @param curDir the cur dir
     */
    private void showInvalidDirDialog(String curDir) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(curDir, this, 514648752735273L).isSupported)
            return;
        boolean debug = DebugLog.anyLogEnabled;
        if (debug) {
            DebugLog.logInfoAndFile("FileErrorMgrshowSwitchDownloadDirDlg", "=======begin========");
        }
        PlayerLogger.logPlayerEvent("RuntimeFile", "showSwitchDownloadDirDlg 下载目录无效弹框：" + curDir);
        try {
            // showDlg is looked up reflectively as a public method taking a String; the class
            // object is passed as receiver, which Method.invoke ignores if the method is static.
            // Any failure is only reported.
            Method m = DialogChangeDownloadDir.class.getMethod("showDlg", String.class);
            m.invoke(DialogChangeDownloadDir.class, curDir);
        } catch (Exception ex) {
            DebugLog.reportException(ex);
        }
    }

    private boolean applySwitchResult(DownloadEngine engine, TryDirResult dir, DownloadTask2 jdoe,
                                      DownloadStateInfo dserror) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy4Arg(engine, dir, jdoe, dserror, this, 514618687963690L);
            if (r.isSupported) return (Boolean) r.result;
        }
        // A null argument means nothing is applied and no message is written.
        if (engine == null || dir == null || jdoe == null || dserror == null)
            return false;

        boolean result = false;

        String oldDir = null;

        boolean debug = DebugLog.anyLogEnabled;
        // Codes -1 and -2 fail; code 1 needs no move because the original directory was recreated;
        // codes 2 and 3 move the job; code 4 succeeds because trySwitchSdcard has already moved
        // it.
        switch (dir.code) {
            case -2:
                if (debug) {
                    DebugLog.logErrorBoth("FileErrorMgr::switchCacheDir", jdoe.getDisplayName() + " TryDirBean.CODE_TRY_SWITCH_SDCARD_FAILD ");
                }
                break;
            case -1:
                if (debug) {
                    DebugLog.logErrorBoth("FileErrorMgr::switchCacheDir", jdoe.getDisplayName() + " TryDirBean.CODE_TRY_DIRS_CREATE_FAILED ");
                }
                break;
            case 1:
                oldDir = jdoe.getFilePath();
                result = true;
                break;
            case 2:
            case 3:
                oldDir = jdoe.getFilePath();
                result = switchJobDir(engine, jdoe, dir.dir, dir.name);
                break;
            case 4:
                result = true;
                break;
            default:
                break;
        }

        // The summary replaces the error's extra message, e.g.
        // code:3;tryDir:/d/;tryNum:0;standbyDirNum:3;addedDir1:false;addedDir2:true; with oldDir,
        // time and switch count appended when present.
        String curMsg = "";
        curMsg += "code:" + dir.code + ";";
        curMsg += "tryDir:" + dir.dir + ";";
        curMsg += "tryNum:" + dir.tryNum + ";";
        curMsg += "standbyDirNum:" + standbyDirs.size() + ";";
        curMsg += "addedDir1:" + addedFirstDir + ";";
        curMsg += "addedDir2:" + addedSecondDir + ";";
        if (oldDir != null) {
            curMsg += "oldDir:" + oldDir + ";";
        }
        if (lastErrorTime > 0) {
            curMsg += "currentTime:" + lastErrorTime + ";";
        }
        if (switchSdcardCount > 0) {
            curMsg += "mNumSwitchSDcard:" + switchSdcardCount + ";";
        }
        dserror.setExtraMessage(curMsg);

        return result;
    }

    private TryDirResult trySwitchSdcard(DownloadEngine engine, DownloadTask2 jdoe, DownloadStateInfo dse) {
        TryDirResult r;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult pr = SwordProxy.proxy3Arg(engine, jdoe, dse, this, 514601508093998L);
            if (pr.isSupported) return (TryDirResult) pr.result;
        }
        // Example: counts 0 to 4 pass and become 1 to 5; at 5, every later call returns null for
        // all jobs.
        if (switchSdcardCount <= 4) {
            switchSdcardCount++;
        } else {
            return null;
        }
        String path = jdoe.getFilePath();
        PathSplitter splitter = new PathSplitter(path);
        r = new TryDirResult();
        r.name = splitter.getFileName();
        // Starts as failure -2 and becomes 4 only when moving the job and activating the new
        // volume both succeed.
        r.code = -2;
        StorageCacheManager cm = StorageCacheManager.getInstance();
        // The lookup gets the current path and a fresh scan of volumes; null means there is no
        // volume to switch to.
        StorageScanner.StorageInfo newDisk = StorageScanner.findVolume(path, cm.scanVolumes());
        if (newDisk != null) {
            String newDir = StorageCacheManager.getDefaultCacheDir(newDisk);
            if (!TextUtils.isEmpty(newDir) && !TextUtils.isEmpty(r.name)) {
                // The job is moved before activation is tried, so a false activation leaves code
                // -2 with the job already moved.
                if (switchJobDir(engine, jdoe, newDir, r.name) && SdcardUtils.activatePath(newDisk.rootPath, false)) {
                    // After success the lists are rebuilt for the new volume, and the old file and
                    // both info-file name forms are deleted.
                    refreshDirs();
                    FileUtil.deletePath(path);
                    FileUtil.deletePath(path + ".info");
                    FileUtil.deletePath(getInfoFilePath(path));
                    r.code = 4;
                    r.dir = newDir;
                }
            }
        }
        return r;
    }

    /**
     * 这是个全局信息
     * 
     * @return 无可用 DownloadDir 返回 null
     */
    public String getAvailableDownloadDir() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 514640162800175L);
            if (r.isSupported) return (String) r.result;
        }
        String availableDownloadDir = null;
        StorageCacheManager cm = StorageCacheManager.getInstance();
        // Passing null asks for a volume without reference to any current file path.
        StorageScanner.StorageInfo newDisk = StorageScanner.findVolume(null, cm.scanVolumes());
        if (newDisk != null) {
            availableDownloadDir = StorageCacheManager.getDownloadDir(newDisk);
        } else {// 没有可用存储卷时尝试应用的外部目录
            List<String> externalDirs;
            TryDirResult dir;
            externalDirs = this.externalDirs;
            // An empty name is enough here because only dir and code are read from the result.
            dir = tryStandbyDirs("", externalDirs);
            if (dir.code == 3) {
                availableDownloadDir = dir.dir;
            }
        }
        return availableDownloadDir;
    }

    /**
     * 无法创建下载目录时提示用户下载路径不对，要去指定路径，60秒内只处理一次
     *
     * @return true, if successful
     */
    public boolean processCantCreateDir() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy0Arg(this, 514644457767976L);
            if (r.isSupported) return (Boolean) r.result;
        }
        if(DebugLog.anyLogEnabled)
        	DebugLog.logInfoAndFile("FileErrorMgr", "processCantCreateDownloadTargetFile begin");
        // Example: after a handled call at t, a call at t+30 s returns false without moving
        // lastProcessTime, and a call at t+61 s runs again.
        long cur = System.currentTimeMillis();
        if (cur - lastProcessTime < 60 * 1000) {
            return false;
        }
        // The window restarts even if no directory is found below.
        lastProcessTime = cur;
        String availableDownloadDir = getAvailableDownloadDir();
        if (!TextUtils.isEmpty(availableDownloadDir)) {
            showInvalidDirDialog(availableDownloadDir);
            // The report records the configured download folder and whether write-storage
            // permission is held.
            boolean abcTab = KGPermission.hasPermissions(AppState.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
            ERM.getInstance().reportMessage(11821747, "Download path incorrect : "
                            + DefaultPrefs.getInstance().getDownloadFolder() + " hasPermission " + abcTab);
            return true;
        } else {
            ToastHelper.makeText(AppState.getContext(), "下载路径为空", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * 处理下载引擎错误，需要重置引擎
     *
     * @param engine  引擎
     * @param jdoe    任务
     * @param dserror 下载状态信息
     * @return true 处理了，false 无法处理
     */
    public boolean processError(DownloadEngine engine, DownloadTask2 jdoe, DownloadStateInfo dserror) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy3Arg(engine, jdoe, dserror, this, 514592918159404L);
            if (r.isSupported) return (Boolean) r.result;
        }
        if (engine == null || jdoe == null || dserror == null) {
            return false;
        }

        // 没有文件路径时无法处理
        String temp = jdoe.getFilePath();
        if (TextUtils.isEmpty(temp)) {
            return false;
        }

        boolean debug = DebugLog.anyLogEnabled;
        Long mid = jdoe.getJobId();
        // Example: the first error for a job finds null, sets -1 and stores 0; later calls store
        // 1, 2 and 3; the fifth finds 3 and gives up, so four attempts pass.
        Integer tryNum = tryCountMap.get(mid);
        if (tryNum != null) { //有读取过
            if (tryNum >= 3) { //不用再继续了
                dserror.setExtraMessage("tryNum:" + tryNum + "; no need try");
                if (debug)
                    DebugLog.logErrorBoth("FileErrorMgrprocessError", jdoe.getDisplayName() + " " + jdoe.getJobId() + "尝试次数 " + tryNum + "不再尝试");
                return false;
            }
        } else {
            tryNum = -1;
        }
        // The counter rises before the error type is checked, so unhandled errors also use up
        // attempts.
        tryNum++;
        tryCountMap.put(mid, tryNum);

        if (DynamicListAdapter.statEnabled) {
            lastErrorTime = System.currentTimeMillis();
        } else {
            lastErrorTime = -1;
        }

        TryDirResult result = null;
        // Only error type 104 with one of the listed codes, or type 115, is handled; every other
        // combination returns false after counting.
        switch (dserror.getErrorType()) {
            case 104:
                switch (dserror.getErrorCode()) {
                    case 2:
                    case 16:
                    case 13:
                    case 20:
                    case 122:
                    case 30:
                        // chooseDirForTask never returns null, because its standby step always
                        // yields an object.
                        result = chooseDirForTask(engine, jdoe, dserror);
                        // 尝试次数
                        result.tryNum = tryNum;
                        boolean r = applySwitchResult(engine, result, jdoe, dserror);
                        // Statistics are appended after applySwitchResult, so they follow its
                        // summary instead of being overwritten by it.
                        appendSdcardMsg(dserror, r);
                        return r;
                    default:
                        break;
                }
                break;
            case 115:
                // Type 115 skips the directory attempts; a null from the cap returns false, and
                // this path adds no statistics and leaves tryNum at 0.
                result = trySwitchSdcard(engine, jdoe, dserror);
                if (result != null) {
                    return applySwitchResult(engine, result, jdoe, dserror);
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void appendSdcardMsg(DownloadStateInfo dse, boolean switchResult) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy2Arg(dse, switchResult, this, 514631572865581L);
            if (r.isSupported) return;
        }
        // Nothing is appended unless statistics are enabled.
        if (!DynamicListAdapter.statEnabled) {
            return;
        }
        // Example: statistContent:<content>,<lastErrorTime>,true; is passed to buildSdcardInfo.
        String curMsg = "statistContent:" + dse.getStatisticContent() + "," + lastErrorTime + "," + switchResult + ";";
        try {
            JSONObject json = DynamicListAdapter.getInstance().buildSdcardInfo(curMsg);
            if (json != null) {
                // Appended to the existing extra message instead of replacing it.
                dse.setExtraMessage(dse.getExtraMessage() + " sdcardMsg:" + json.toString() + "; ");
            }
        } catch (JSONException e) {
            // A JSON failure is only reported and leaves the message unchanged.
            DebugLog.reportException(e);
        }
    }

}
