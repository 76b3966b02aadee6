package com.zaltatro.common.filemanager;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.downloadengine.TsdkHelper;
import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.zaltatro.common.filemanager.downloadengine.entity.StreamExtraInfo;
import com.zaltatro.common.filemanager.entity.AppStateChange;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.job.DownloadJob;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
import com.zaltatro.common.filemanager.job.RuntimeJobAuthError;
import com.zaltatro.common.filemanager.p2pstat.P2PStatManager;
import com.zaltatro.common.filemanager.service.receiver.FileServiceReceiver;
import com.zaltatro.common.p2psharelibrary.ShareLibraryManager;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.service.util.MggKeyManager;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import app.download6.FileHolderType;
import app.download6.StreamUrlInfo;
import app.download.db.DownloadInfoDao;
import app.download.db.FileHolderDao;
import app.user.CommonEnvManager;
import app.model12.ThirdAuthInfo;
import novel.download.NovelEventDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.sqlite.database.SQLException;

public class FileManager extends IFileManagerService.Stub {

    private static final String TAG;

    private static volatile FileManager instance;

    private ShareLibraryManager shareLibraryManager;

    private DownloadJobManager jobManager;

    private FileServiceReceiver fileServiceReceiver;

    public static class FileHolderFormatter {
        static String describe(FileHolder holder) {
            // If the switch is set and the proxy handles the call, its result is returned in place
            // of the body below. Every method in this class opens with the same guard.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult protect = SwordProxy.proxy1Arg(holder, null, 514743242016815L);
                if (protect.isSupported) {
                    return (String) protect.result;
                }
            }
            if (holder == null) {
                return "null";
            } else {
                // The output has the form "[status, path]". A null holder prints as "null", so log
                // lines never throw here.
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                builder.append(holder.getStatus());
                builder.append(", ");
                builder.append(holder.getPath());
                builder.append("]");
                return builder.toString();
            }
        }
    }

    private KGFile findFileByPath(String path, KGFileDao.FileFilterOne filter) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(path, filter, this, 515159853851176L);
            if (protect.isSupported) {
                return (KGFile) protect.result;
            }
        }
        // An empty or null path returns null without querying.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return FileManager2.queryByPath(path, filter);
    }

    private void notifyPathChanged(FileHolder holder, KGFile kgFile, String path, boolean b) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy4Arg(holder, kgFile, path, b, this, 515181328687661L);
            if (protect.isSupported) {
                return;
            }
        }
        // One-element arrays act as out-parameters that deleteFileAndInfo fills in. An empty
        // paths[0] after the call means there is nothing to retag.
        String[] paths = {""};
        boolean[] composite = {false};
        deleteFileAndInfo(kgFile.getFileId(), holder.getStatus(), paths, composite, path, b);
        if (!TextUtils.isEmpty(paths[0])) {
            // The composite flag decides which side of requestUpdateTags the path goes to. True
            // sends it as an added tag, false as a removed tag; the other side gets an empty
            // array.
            if (composite[0]) {
                jobManager.requestUpdateTags(holder.getStatus(), paths, new String[0]);
            } else {
                jobManager.requestUpdateTags(holder.getStatus(), new String[0], paths);
            }
        }

    }

    private static String simplifyClassName(String name) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(name, null, 515713903104561L);
            if (protect.isSupported) {
                return (String) protect.result;
            }
        }
        String[] packages = name.split("\\.");
        if (packages == null || packages.length == 0) {
            return "";
        }
        String lastPackage = packages[packages.length - 1];
        // An empty name splits to a single empty segment and lands here, so it yields "" rather
        // than throwing on codePointAt(0).
        if (TextUtils.isEmpty(lastPackage)) {
            return "";
        }

        if (Character.isUpperCase(lastPackage.codePointAt(0))) {
            return lastPackage;
        }
        // 末段不是大写开头的类名时，向前拼接至多两段包名，遇到非单字母的包名即停止
        int pkgIndex = packages.length - 1;
        int simpledPackage = 0;
        while (pkgIndex > 0 && simpledPackage < 2) {
            lastPackage = packages[--pkgIndex] + "." + lastPackage;
            simpledPackage++;
            if (packages[pkgIndex].length() == 1) {
                continue;
            }
            break;
        }
        return lastPackage;
    }

    public static void logBufferState(String tag, String event, @IntRange(from = 1) int bufCount, String from) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy4Arg(tag, event, bufCount, from, null, 515701018202166L);
            if (protect.isSupported) {
                return;
            }
        }
        StringBuilder builder = new StringBuilder();
        // Example: event "start", bufCount 2 gives "state2:start,bufCount:2".
        builder.append("state2:");
        builder.append(event);
        builder.append(",bufCount:");
        builder.append(bufCount);
        P2PStatManager.report(tag, builder.toString(), from);
    }

    public static FileManager getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy0Arg(null, 514747536984616L);
            if (protect.isSupported) {
                return (FileManager) protect.result;
            }
        }
        // Double-checked locking. The field is volatile, so a thread that skips the lock never
        // sees a half-built instance.
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager();
                }
            }
        }
        return instance;
    }

    public static void reportFirstBuffer(String state, @IntRange(from = 1) long firstBuf, @IntRange(from = 0) long pTime, @IntRange(from = 0) long trackerTime, String from) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(state, firstBuf, pTime, trackerTime, from, null, 515705313169463L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        String message;
        // Only states "1", "4" and "5" are reported, each with its own minimum pTime (200, 300,
        // 800). Any other state, or a pTime under its threshold, is dropped silently.
        switch (state) {
            case "1":
                if (pTime < 200L) {
                    return;
                }
                break;
            case "4":
                if (pTime < 300L) {
                    return;
                }
                break;
            case "5":
                if (pTime < 800L) {
                    return;
                }
                break;
            default:
                return;
        }

        // Example: state "4", firstBuf 3, pTime 450, trackerTime 0 gives
        // "state2:4,firstBuf:3,pTime:450". A trackerTime of 0 or less is never appended.
        message = "state2:" + state + ",firstBuf:" + firstBuf + ",pTime:" + pTime;
        if (trackerTime > 0L) {
            message = message + ",trackerTime:" + trackerTime;
        }
        P2PStatManager.report("first_buffer", message, from);
    }

    private static boolean isLocalPath(String playUrl, String path) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(playUrl, path, null, 515683838332978L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(playUrl)) {
            return false;
        }
        // Only playUrl is examined. A leading "/" counts as a local file path, and null or empty
        // is never local.
        return playUrl.startsWith("/");
    }

    private void handleProcessedJobs(List<DownloadJob> batchAuthJobs, List<DownloadJob> noneMatchJobs, List<RuntimeJobAuthError> cancelJobs, boolean check, boolean share, boolean root, KGFile kgFile) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy7Arg(batchAuthJobs, noneMatchJobs, cancelJobs, check, share, root, kgFile, this, 514884975940136L);
            if (protect.isSupported) {
                return;
            }
        }
        batchAuthJobs.forEach(job -> handleBatchAuthJob(check, share, root, kgFile, job));
        noneMatchJobs.forEach(job -> handleNoneMatchJob(check, share, root, kgFile, job));
        // The error report is scheduled only when at least one job was cancelled. It runs on the
        // IO thread 200 ms after the cancel calls are issued, using the same list.
        if (!cancelJobs.isEmpty()) {
            cancelJobs.forEach(job -> cancelJob(job));
            ThreadUtils2.runOnIoAfterDelay(new Runnable() {
                @Override
                public void run() {
                    DownloadJobManager.getInstance().reportErrors(cancelJobs);
                }
            }, 200L);
        }
    }

    private void refreshAppState() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy0Arg(this, 514756126919210L);
            if (protect.isSupported) {
                return;
            }
        }
        // The login timestamp and title are pushed first, then a type-1 state change. The app
        // counts as in background whenever the music pack is not open.
        ThirdAuthInfo info = CommonEnvManager.getLoginInfo();
        updateFileInfo(info.timestamp, CommonEnvManager.getUnicomCardType(), info.title);

        AppStateChange appState = new AppStateChange();
        appState.setType(1);
        appState.setInBackground(!CommonEnvManager.isMusicPackOpen());
        onAppStateChanged(appState);
    }

    private boolean isDownloadType(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(type, this, 515469089965104L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        return type == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType();
    }

    private boolean isHashString(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(key, this, 515164148818473L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        // Only length is checked: any non-empty 32-character string passes, whatever its
        // characters.
        return !TextUtils.isEmpty(key) && key.length() == 32;
    }

    private boolean isDownloadHolder(FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(holder, this, 514850616201256L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        // A null holder is never a download holder.
        return holder != null && holder.getStatus() == FileHolderType.FILE_HOLDER_TYPE_DOWNLOAD.getType();
    }

    private boolean isViperQuality(int quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(quality, this, 514859206135850L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        // Two quality types count here: mastertape and hifi.
        return quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() || quality == AudioQuality.QUALITY_VIPER_HIFI.getType();
    }

    private void handleBatchAuthJob(boolean check, boolean share, boolean root, KGFile kgFile, DownloadJob job) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy5Arg(check, share, root, kgFile, job, this, 515739672908343L);
            if (protect.isSupported) {
                return;
            }
        }
        if (DebugLog.isDebug) {
            LMFileLog.logMessage("DownloadMusic", "handleProcessedJobs batchAuthJobs add job:" + job.getFileId());
        }
        // Only batch-auth jobs are marked started before the download begins. Apart from that,
        // this method matches handleNoneMatchJob.
        job.setStarted(true);
        startFileDownload(check, share, root, kgFile, job.getJobId());
    }

    private void handleNoneMatchJob(boolean check, boolean share, boolean root, KGFile kgFile, DownloadJob job) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy5Arg(check, share, root, kgFile, job, this, 515735377941046L);
            if (protect.isSupported) {
                return;
            }
        }
        if (DebugLog.isDebug) {
            LMFileLog.logMessage("DownloadMusic", "handleProcessedJobs noneMatchJobs add job:" + job.getFileId());
        }
        startFileDownload(check, share, root, kgFile, job.getJobId());
    }

    private void cancelJob(RuntimeJobAuthError job) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(job, this, 515731082973749L);
            if (protect.isSupported) {
                return;
            }
        }
        jobManager.hasTask(job.getJobId());
    }


    /**
     * 写入错误日志
     *
     * @param message     日志内容
     * @param errorNumber 错误码
     */
    private void logError(String message, @IntRange(from = 0, to = 9999999) int errorNumber) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(message, errorNumber, this, 515662363495989L);
            if (protect.isSupported) {
                return;
            }
        }
        // Each line is prefixed with "eid:<code>, ", e.g. "eid:1201002, addDownloadFile ...".
        DebugLog.writeNetworkLine("eid:" + errorNumber + ", " + message);
    }

    private void logCreateFileFail(KGFile kgFile, FileHolder fileHolder, SQLException e) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy3Arg(kgFile, fileHolder, e, this, 515670953430583L);
            if (protect.isSupported) {
                return;
            }
        }
        try {
            String message = "addDownloadFile create fileID fail, fileInfo:" + kgFile +
                    ", holder:" + FileHolderFormatter.describe(fileHolder);
            if (e != null) {
                String exceptionMsg = e.getMessage();
                String newMessage = message + ", exception:" + exceptionMsg;
                // The same code, 1201002, is used with or without an exception. The exception text
                // is appended only when one is given.
                logError(newMessage, 1201002);
            } else {
                logError(message, 1201002);
            }
        } catch (Exception ignored) {
        }
    }

    private void logFileDebugInfo(int eid, KGFile file, FileHolder holder, String path, boolean newHolder, KGFileDownloadInfo oldDownloadInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy6Arg(eid, file, holder, path, newHolder, oldDownloadInfo, this, 515675248398384L);
            if (protect.isSupported) {
                return;
            }
        }
        // Any exception while building the record, such as from a null file or path, is swallowed
        // and no line is written. Diagnostics never fail the caller.
        try {
            JSONObject jsonObject = new JSONObject();
            StringBuilder stack = new StringBuilder();
            // The current call stack is flattened into one string, with each frame followed by
            // ';'.
            StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
            for (StackTraceElement element : stackTraceElements) {
                stack.append(element.toString());
                stack.append(';');
            }
            jsonObject.put("stack", stack.toString());
            jsonObject.put("fileKey", file.getFileKey());
            if (holder != null) {
                jsonObject.put("holderType", holder.getStatus());
            }
            jsonObject.put("fileSizeInput", file.getFileSize());
            jsonObject.put("path", path);
            // pathInput is recorded only when the file's own path differs from the path being
            // checked.
            if (!path.equals(file.getFilePath())) {
                jsonObject.put("pathInput", file.getFilePath());
            }
            jsonObject.put("tmpFileSize", FileUtil.getFileSize(path));

            KGFileDownloadInfo downInfo = DownloadInfoDao.queryById(file.getFileId());
            if (downInfo != null) {
                jsonObject.put("downState", downInfo.getDownloadState());
                jsonObject.put("downFileSize", downInfo.getFileSize());
                jsonObject.put("downSize", downInfo.getDownloadSize());
                jsonObject.put("downCachePath", downInfo.getAvailablePath());
                jsonObject.put("downFileKey", downInfo.getFileKey());
            } else {
                jsonObject.put("hasDownloadInfo", false);
            }
            if (oldDownloadInfo != null) {
                jsonObject.put("oldDownState", oldDownloadInfo.getDownloadState());
                jsonObject.put("oldDownFileSize", oldDownloadInfo.getFileSize());
                jsonObject.put("oldDownSize", oldDownloadInfo.getDownloadSize());
                jsonObject.put("oldDownCachePath", oldDownloadInfo.getAvailablePath());
                jsonObject.put("oldDownFileKey", oldDownloadInfo.getFileKey());
            }
            List<FileHolder> holders = FileHolderDao.getHoldersByFileId(file.getFileId());
            // The holders array is added only when at least one holder shares this file id.
            if (holders != null && !holders.isEmpty()) {
                JSONArray holdersJsonArray = new JSONArray();
                for (FileHolder heiter : holders) {
                    holdersJsonArray.put(heiter.getStatus());
                }
                jsonObject.put("holders", holdersJsonArray);
            }

            // isNewHolder is only meaningful with a holder, so it is left out when holder is null.
            if (holder != null) {
                jsonObject.put("isNewHolder", newHolder);
            }
            logError(jsonObject.toString(), eid);
        } catch (Exception ignore) {
        }
    }

    private void logInvalidParams(KGFile file, FileHolder holder) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(file, holder, this, 515666658463286L);
            if (protect.isSupported) {
                return;
            }
        }
        try {
            String message = "addDownloadFile invalid params: (" +
                    file +
                    ", " +
                    FileHolderFormatter.describe(holder) +
                    ")";
            StringBuilder stack = new StringBuilder();
            StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
            for (StackTraceElement element : stackTraceElements) {
                stack.append(element.toString());
                stack.append(';');
            }
            String newMessage = message + ",stack:" + stack.toString();
            // Invalid-parameter reports use code 1201001 and carry the caller's stack after
            // ",stack:".
            logError(newMessage, 1201001);
        } catch (Exception ignored) {
        }
    }

    private void logBatchDeduct(List<DownloadJob> batchDeductJobs) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(batchDeductJobs, this, 514867796070444L);
            if (protect.isSupported) {
                return;
            }
        }
        if (DebugLog.isLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "存在批量扣点接口要处理 size=" + batchDeductJobs.size());
        }
    }

    private StreamUrlInfo makeLocalStream(KGFile mFile) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(mFile, this, 515112609209901L);
            if (protect.isSupported) {
                return (StreamUrlInfo) protect.result;
            }
        }
        StreamExtraInfo streamExtraInfo = new StreamExtraInfo();
        String mggKeyStr = null;
        // The key lookup runs only when the file exists on disk. For a missing file the stream is
        // still built with a null key.
        if (FileUtil.isFileExist(mFile.getFilePath())) {
            mggKeyStr = MggKeyManager.INSTANCE.getMggKey(mFile.getMggHash());
            //mgg_key为空 且mgg_加密值不为空 尝试读取数据库mgg_key
            if (!TextUtils.isEmpty(mFile.getMggHash()) && TextUtils.isEmpty(mggKeyStr)) {
                PlayerLogger.logPlayerEvent("KGPlayerManager", "makeLocalStream queryMggKeyBlocked: " + mFile.getMggHash());
                mggKeyStr = MggKeyManager.INSTANCE.queryMggKeyBlocked(mFile.getMixId(), mFile.getMggHash(), "" + mFile.getQualityType());
                // This is reported every time the database fallback runs. The last argument
                // records whether the fallback found a key.
                PlayTraceReporter.INSTANCE.reportMggFail("makeLocalStreamWithCheckMggKey",
                        mFile.getMixId() + "," + mFile.getQualityType(), mFile.getMggHash(), !TextUtils.isEmpty(mggKeyStr));
            }
            if (TextUtils.isEmpty(mggKeyStr)) {
                PlayerLogger.logPlayerEvent(TAG, "makeLocalStreamWithCheckMggKey not exist mggHash: " + mFile.getMggHash() + ", path:" + mFile.getFilePath());
            }
        }
        return createStreamWithNameAndExtra(mFile.getFilePath(), mggKeyStr, streamExtraInfo);
    }

    public static BestFileFilter newDownloadFileFilter(boolean isOnline, boolean isLarge, long size, int level) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy4Arg(isOnline, isLarge, size, level, null, 515688133300275L);
            if (protect.isSupported) {
                return (BestFileFilter) protect.result;
            }
        }
        return new BestFileFilter(isOnline, isLarge, size, level);
    }

    public static String formatStackElement(StackTraceElement element) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy1Arg(element, null, 515718198071858L);
            if (protect.isSupported) {
                return (String) protect.result;
            }
        }
        // When the frame's file name is the literal "SourceFile", it carries no useful name, so
        // class and method are printed instead. Example: class "a.b.Foo", method "run", line 12
        // gives "Foo.run:12". Otherwise the result is "FileManager.java:12".
        if ("SourceFile".equals(element.getFileName())) {
            return simplifyClassName(element.getClassName()) + "." + element.getMethodName() + ":" + element.getLineNumber();
        } else {
            return element.getFileName() + ":" + element.getLineNumber();
        }
    }

    private void clearHolders(int holderType, int mode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(holderType, mode, this, 515189918622255L);
            if (protect.isSupported) {
                return;
            }
        }
        // Jobs of this holder type go first. The holders are read before they are deleted, because
        // their tags can only be computed from the removed rows.
        jobManager.removeJobsByHolderType(holderType);
        List<FileHolder> holders = FileManager2.queryHoldersByType(holderType);
        FileManager2.deleteHoldersByType(holderType);
        updateHolderTags(holderType, holders, mode);
    }

    private KGDownloadJob addDefaultDownloadJob(KGFile file, FileHolder holder, boolean check, boolean share, boolean root) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy5Arg(file, holder, check, share, root, this, 515207098491947L);
            if (protect.isSupported) {
                return (KGDownloadJob) protect.result;
            }
        }
        // The default path uses extraFlag 0.
        return addDownloadJob(file, holder, check, share, root, 0);
    }

    private void updateHolderTags(int holderType, List<FileHolder> holders, int mode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy3Arg(holderType, holders, mode, this, 515194213590056L);
            if (protect.isSupported) {
                return;
            }
        }
        ArrayList<String> addTags = new ArrayList<>();
        ArrayList<String> removeTags = new ArrayList<>();
        splitHolderTags(holders, addTags, removeTags, mode);
        // The engine is asked to update tags only when at least one tag is added or removed.
        if (!addTags.isEmpty() || !removeTags.isEmpty()) {
            jobManager.requestUpdateTags(holderType, addTags.toArray(new String[0]), removeTags.toArray(new String[0]));
        }
    }

    @Override
    public void refreshDownloadEngine() throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy0Arg(this, 515512039638578L);
            if (protect.isSupported) {
                return;
            }
        }
        getDownloadEngine().refresh();
    }

    @Override
    public boolean registerNovelEventListener(@IntRange(from = 0) long id, IFileNovelEventListener listener) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(id, listener, this, 515348832414764L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        return NovelEventDispatcher.register(id, listener);
    }

    @Override
    public boolean isShareLibraryReady() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy0Arg(this, 515636593691703L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        // The field is read once into a local, so the null check and the call see the same
        // manager. The result is false until a manager is set.
        ShareLibraryManager manager = this.shareLibraryManager;
        if (manager != null) {
            return manager.isReady();
        }
        return false;
    }

    @Override
    public boolean hasDownloadJob(String hash, String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(hash, key, this, 514983760188975L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        return jobManager.hasDownloadJob(hash, key);
    }

    @Override
    public boolean deleteFileById(long fileId, int reason, boolean deleteLocal, String message, String filePath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy5Arg(fileId, reason, deleteLocal, message, filePath, this, 515065364569130L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        KGFile kgFile = queryFileById(fileId);
        if (kgFile != null) {
            // 传入路径与记录路径不一致，或本地文件删除前仍存在时，记录异常
            boolean mismatch = !TextUtils.isEmpty(filePath) && !filePath.equals(kgFile.getFilePath());
            if (mismatch) {
                message = "deleteFileById_error1: filePath, mFile.filepath[" + filePath + "," + kgFile.getFilePath() + "]\n" + message;
                reason = 7;
            }
            if (deleteLocal && !TextUtils.isEmpty(kgFile.getFilePath())) {
                File localFile = new PathFile(kgFile.getFilePath());
                if (localFile.exists()) {
                    message = "deleteFileById_error2: " + localFile.getAbsolutePath() + ";\n" + message;
                    mismatch = true;
                    reason = 7;
                }
            }
            if (message != null) {
                KGLogger.getInstance().logDeleteInfo(kgFile.getFilePath(), message, false, false);
            }
            // The deleted-file report is sent only for a flagged record that is also deleting
            // local data.
            if (mismatch && deleteLocal) {
                KGLogger.getInstance().reportDeletedFile(new File(kgFile.getFilePath()), reason, true);
            }
        }
        // deleteFile is reached even when no record matches fileId, with a null file.
        return deleteFile(kgFile, reason, deleteLocal);
    }

    @Override
    public KGDownloadJob addDownloadFile(KGFile file, FileHolder holder, boolean check, int extraFlag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult protect = SwordProxy.proxy4Arg(file, holder, check, extraFlag, this, 514829141364267L);
            if (protect.isSupported) {
                return (KGDownloadJob) protect.result;
            }
        }
        // Calls through this entry always pass share and root as false.
        return addDownloadJob(file, holder, check, false, false, extraFlag);
    }

    @Override
    public boolean checkLocalRes(String key, ResInfo info) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult protect = SwordProxy.proxy2Arg(key, info, this, 515615118855218L);
            if (protect.isSupported) {
                return ((Boolean) protect.result).booleanValue();
            }
        }
        // With the download engine disabled or an empty key, the checker is not consulted and the
        // answer is false.
        if (TsdkHelper.isEnabled() && !TextUtils.isEmpty(key)) {
            long nanoTime = System.nanoTime();
            boolean result = jobManager.getLocalResChecker().check(key, info);
            // The check's duration is reported in nanoseconds.
            reportLocalResCheck(System.nanoTime() - nanoTime);
            return result;
        }
        return false;
    }

}
