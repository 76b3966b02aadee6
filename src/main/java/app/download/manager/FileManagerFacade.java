/*
 * Static facade over the file manager service, reached through one ServiceConnector. Most public
 * methods get the IFileManagerService from getService, forward their arguments to a single remote
 * call, and turn a MissingCurrentException or RemoteException into an optional stack trace plus a
 * neutral result: false, -1, 0, null, or nothing for void methods. Before that, most methods let
 * SwordProxy answer in their place and return its result when it reports isSupported. Several
 * methods only fill in defaults and call a fuller overload, so one call can pass several proxy
 * checks. A few methods work on the caller side: getSimpleInfos and addDownloadFilesInBatches
 * split large arrays into chunks, the latter through the process-wide batchSize, while
 * getBufferSize, isLocalStreamUrl and the preference writers never call the service.
 */
package app.download.manager;

import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.context2.AppState;
import app.ipc.ServiceConnector;
import app.user.CommonEnvManager;
import remoteconnect.MissingCurrentException;

import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager;
import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.IFileNovelEventListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.downloadengine.DownloadSpeedPriority;
import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.zaltatro.common.filemanager.entity.DownloadTaskFile;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.entity.SimpleKGDownloadingInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.KGLogger;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.framework.valrenix.ValreNixState;
import com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileManagerFacade {
    /**
     * Number of files that addDownloadFilesInBatches sends in one addFilesWithIds call. It is
     * static and volatile, so every call in the process shares it. A failed batch call lowers it
     * to 100, and nothing in this class raises it again, so later batching uses the smaller size
     * for the rest of the process.
     */
    private static volatile int batchSize = 300;
    /**
     * Connector for the remote IFileManagerService, created once per process and read only through
     * getService. Its createInterface turns the bound IBinder into the service interface with the
     * AIDL-generated Stub.asInterface, unless SwordProxy answers first and supplies the object
     * itself. The connector's getService declares MissingCurrentException, which the forwarding
     * methods below catch.
     */
    private static final ServiceConnector<IFileManagerService> serviceHolder = new ServiceConnector<IFileManagerService>("@2:@manual:FileManager") {
        @Override
        public IFileManagerService createInterface(IBinder binder) {
            // Pattern used throughout the class: when SwordSwitches.switches5 is non-null,
            // SwordProxy gets the arguments and a per-method constant. A result with isSupported
            // set is returned in place of the normal body, cast to the method's return type. In
            // every other case execution falls through to the code below.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(binder, this, 508747467582507L);
                if (result.isSupported) {
                    return (IFileManagerService) result.result;
                }
            }
            return IFileManagerService.Stub.asInterface(binder);
        }
    };

    /**
     * Adds no logic of its own: it calls addJob with userAdd false, so the answer comes from the
     * service's updateFileRecord, and false when the service can't be reached. This method and
     * addJob each check the proxy, so an answer at either level ends the call.
     */
    public static boolean hasJob(long jobId, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Long.valueOf(jobId), holder, null, 509052410265130L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return addJob(jobId, holder, false);
    }

    public static void setJobInfo(long jobId, int type, String url) {
        byte[] bArr = SwordSwitches.switches5;
        // Void methods write the proxy test as a negated OR. The early return happens only when
        // switches5 is non-null and the proxy reports isSupported; in every other case the service
        // is called.
        if (!(bArr == null || !SwordProxy.proxy3Arg(Long.valueOf(jobId), Integer.valueOf(type), url, null, 509438957327404L).isSupported)) {
            return;
        }
        try {
            // Sends the job id, type and url to the service's updateFileInfo. The caller gets no
            // outcome, so a failed call can't be told apart from a successful one.
            getService().updateFileInfo(jobId, type, url);
        } catch (MissingCurrentException | RemoteException e) {
            // In every catch block of this shape the stack trace is printed only when
            // DebugLog.anyLogEnabled is set; otherwise the failure passes without a trace.
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes userAdd unchanged to the service's updateFileRecord; hasJob calls this with false.
     * The method returns false both when the service says false and when it can't be reached, so
     * callers can't tell a refusal from a lost connection.
     */
    public static boolean addJob(long jobId, FileHolder holder, boolean userAdd) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Long.valueOf(jobId), holder, Boolean.valueOf(userAdd), null, 509056705232427L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().updateFileRecord(jobId, holder, userAdd);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the service's getFileIdsWithCount result for the holder name and ids. -1 stands for
     * a failed or unreachable service call.
     */
    public static int countJobs(String holderName, long[] jobIds) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holderName, jobIds, null, 509189849220650L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            return getService().getFileIdsWithCount(holderName, jobIds);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Forwards taskType and taskId to the service's requestClearHolders and returns its boolean.
     * clearByType makes the same remote call without the proxy check.
     */
    public static boolean checkTaskState(int taskType, int taskId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(taskType, taskId, null, 509073885101615L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().requestClearHolders(taskType, taskId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Hands the path and byte buffer to the service's readFileData and returns its int, or -1 on
     * failure. writeBytes has the same shape but calls writeFileData.
     */
    public static int saveBytes(String filePath, byte[] data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(filePath, data, null, 509284338502696L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            return getService().readFileData(filePath, data);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Stops the file service's local proxy for the given stream key (the url or path the proxy
     * serves). A failure is only logged.
     */
    public static void stopProxy(String streamKey) {
        // This is the same remote stopProxy call that stopProxyByUrl makes, without a proxy check
        // before it.
        try {
            getService().stopProxy(streamKey);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the holder name to the service's cancelTask. Nothing comes back to the caller, so a
     * failed call shows up at most as a debug stack trace.
     */
    public static void deleteFile(String holderName) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy1Arg(holderName, null, 509112539808296L).isSupported)) {
            return;
        }
        try {
            getService().cancelTask(holderName);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers downloadListener with the service for taskType and passes along isTemp and a
     * caller tag. The tag is read inside the try, so it is computed only when the proxy didn't
     * answer.
     */
    public static boolean startDownload(int taskType, IDownloadListener downloadListener, boolean isTemp) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Integer.valueOf(taskType), downloadListener, Boolean.valueOf(isTemp), null, 508919266276907L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            // The tag from FileManager.getCallerTag goes to the service as the last argument of
            // registerDownloadListener.
            String callMethod = FileManager.getCallerTag();
            return getService().registerDownloadListener(taskType, downloadListener, isTemp, callMethod);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Sends the holder and state to the service's deleteFileByHolder and returns its boolean;
     * false when the service can't be reached.
     */
    public static boolean updateHolderState(FileHolder holder, int state) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holder, Integer.valueOf(state), null, 509069590134318L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().deleteFileByHolder(holder, state);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Registers the listener for one holder name through the service's registerListenerByName,
     * with isTemp passed on. Returns false when the service rejects the registration or the call
     * fails.
     */
    public static boolean startDownloadByPath(String holderName, IDownloadListener downloadListener, boolean isTemp) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(holderName, downloadListener, Boolean.valueOf(isTemp), null, 508927856211501L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            FileManager.getCallerTag();
            return getService().registerListenerByName(holderName, downloadListener, isTemp);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the service's countFilesByNames result for the holder and mime type array, or -1 on
     * failure.
     */
    public static int countFilesInHolder(FileHolder holder, String[] mimeTypes) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holder, mimeTypes, null, 509078180069416L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            return getService().countFilesByNames(holder, mimeTypes);
        } catch (MissingCurrentException | RemoteException | OutOfMemoryError e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Asks the service to clearCache. No result is returned.
     */
    public static void clearAllJobs() {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy0Arg(null, 509168374383661L).isSupported)) {
            return;
        }
        try {
            getService().clearCache();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's getDownloadUrl for key, type, size and extra. On failure the result is
     * null, so callers must handle null.
     */
    public static String getFilePath(String key, String type, long size, String extra) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(key, type, Long.valueOf(size), extra, null, 509224208959530L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return FileManagerFacade.getService().getDownloadUrl(key, type, size, extra);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * This check is the mirror form of the early-return test: the body runs when switches5 is null
     * or the proxy doesn't support the call. It then forwards taskType and taskSource to
     * setFileSource.
     */
    public static void setTaskField(int taskType, String taskSource) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(taskType), taskSource, null, 508983690787370L).isSupported) {
            try {
                getService().setFileSource(taskType, taskSource);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forwards holder name, url and quality to the service's shareFile. No result comes back.
     */
    public static void updateFileInfo(String holderName, String url, int quality) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy3Arg(holderName, url, Integer.valueOf(quality), null, 509357352947753L).isSupported)) {
            return;
        }
        try {
            getService().shareFile(holderName, url, quality);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards type and value to the service's setFileExtra. The proxy test here is the plain AND
     * form, equivalent to the negated OR used elsewhere.
     */
    public static void setTaskName(int type, String value) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && SwordProxy.proxy2Arg(Integer.valueOf(type), value, null, 508966510917678L).isSupported) {
            return;
        }
        try {
            FileManagerFacade.getService().setFileExtra(type, value);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's getAllDownloadingInfos list. Null means the call failed, which callers
     * should keep apart from an empty list the service may return.
     */
    public static List<KGDownloadingInfo> getDownloadingInfos() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 508846251831850L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            return getService().getAllDownloadingInfos();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Forwards the url to the service's cancelByUrl. No outcome is reported.
     */
    public static void removeFile(String url) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && SwordProxy.proxy1Arg(url, null, 509353057980456L).isSupported) {
            return;
        }
        try {
            FileManagerFacade.getService().cancelByUrl(url);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the String from the service's getServiceVersion, or null when the service can't be
     * reached.
     */
    public static String getDownloadDir() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 508979395820073L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return FileManagerFacade.getService().getServiceVersion();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Forwards type and holder to the service's stop.
     */
    public static void reportHolder(int type, FileHolder fileHolder) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(type), fileHolder, null, 509151194514473L).isSupported) {
            try {
                FileManagerFacade.getService().stop(type, fileHolder);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Single point where the remote interface is obtained. Every forwarding method calls it inside
     * its try block, because serviceHolder.getService declares MissingCurrentException. A proxy
     * answer here replaces the service object for every caller that reaches this method.
     */
    private static IFileManagerService getService() throws MissingCurrentException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 508764647451695L);
            if (result.isSupported) {
                return (IFileManagerService) result.result;
            }
        }
        return serviceHolder.getService();
    }

    /**
     * Forwards type and path to the service's setFileCategory.
     */
    public static void updateTaskPath(int type, String path) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(type), path, null, 509155489481770L).isSupported) {
            try {
                FileManagerFacade.getService().setFileCategory(type, path);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Never returns null on its own path: null or empty jobIds give an empty list, and the service
     * is not contacted.
     */
    public static List<SimpleKGDownloadingInfo> getSimpleInfos(long[] jobIds) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jobIds, null, 509292928437290L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<SimpleKGDownloadingInfo> infoList = new ArrayList<>();
        if (jobIds != null && jobIds.length > 0) {
            // Query the service in chunks of at most 1000 ids.
            for (int i = 0; i < jobIds.length; i += 1000) {
                // len is the rest of the array capped at 1000. For example, 2500 ids give chunks
                // starting at 0, 1000 and 2000 with lengths 1000, 1000 and 500, each copied into
                // its own array.
                int len = jobIds.length - i;
                if (len > 1000) {
                    len = 1000;
                }
                long[] subJobIds = new long[len];
                System.arraycopy(jobIds, i, subJobIds, 0, len);
                List<SimpleKGDownloadingInfo> list = queryDownloadingInfos(subJobIds);
                // A chunk that fails or comes back empty is skipped. The result can then hold
                // fewer entries than jobIds with no sign of which chunk was lost; entries keep
                // chunk order.
                if (list != null && !list.isEmpty()) {
                    infoList.addAll(list);
                }
            }
        }
        return infoList;
    }

    public static void setSpeedPriority(String holderName, @DownloadSpeedPriority int priority) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || !SwordProxy.proxy2Arg(holderName, Integer.valueOf(priority), null, 509172669350958L).isSupported) {
            try {
                FileManagerFacade.getService().setFileLimit(holderName, priority);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the service's getLocalPath for the key. On failure it returns fallback, which is
     * null, so callers see null either way.
     */
    public static String getFileKey(String key) {
        byte[] switches5 = SwordSwitches.switches5;
        String fallback = null;
        if (switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 508962215950381L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return getService().getLocalPath(key);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return fallback;
        }
    }

    /**
     * Forwards taskType and status to the service's setFileTag.
     */
    public static void updateTaskStatus(int taskType, String status) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || !SwordProxy.proxy2Arg(Integer.valueOf(taskType), status, null, 508987985754667L).isSupported) {
            try {
                getService().setFileTag(taskType, status);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches one job's downloading info from the service, or null on failure. isJobUnique makes
     * the same remote call to see whether a job id is still active.
     */
    public static KGDownloadingInfo getDownloadingInfo(long jobId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(jobId), null, 508811892092970L);
            if (result.isSupported) {
                return (KGDownloadingInfo) result.result;
            }
        }
        try {
            return getService().getDownloadingInfo(jobId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Asks the service to resumeAllTasks.
     */
    public static void resumeAll() {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy0Arg(null, 509198439155244L).isSupported)) {
            return;
        }
        try {
            getService().resumeAllTasks();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's getDownloadingByHolder list for the holder, or null on failure.
     */
    public static List<KGDownloadingInfo> getDownloadingInfosByHolder(FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holder, null, 508837661897256L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            return getService().getDownloadingByHolder(holder);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Calls checkJobState with status fixed at 0, which ends in the service's setFileStatus(jobId,
     * 0). Both methods consult the proxy.
     */
    public static boolean hasRunningJob(long jobId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(jobId), null, 508773237386793L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return checkJobState(jobId, 0);
    }

    /**
     * Called by getSimpleInfos once per chunk. The null-or-empty test sits after the proxy check,
     * so an empty array can still reach SwordProxy but never the service.
     */
    private static List<SimpleKGDownloadingInfo> queryDownloadingInfos(long[] jobIds) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jobIds, null, 508820482027564L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            if (jobIds == null || jobIds.length == 0) {
                return null;
            }
            return getService().getSimpleDownloadingInfos(jobIds);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the service's setFileStatus result for the job and status. hasRunningJob calls this
     * with status 0.
     */
    public static boolean checkJobState(long jobId, int status) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Long.valueOf(jobId), Integer.valueOf(status), null, 508777532354090L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().setFileStatus(jobId, status);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the service's getDownloadingByName list for the given string, or null on failure.
     */
    public static List<KGDownloadingInfo> getDownloadingInfosByPath(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 508816187060267L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            return getService().getDownloadingByName(url);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static boolean stopDownload(long jobId) {
        // The exception is held in a local declared before the try, so the logging runs after the
        // try block ends; the method returns false on that path.
        Throwable e;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(jobId), null, 508781827321387L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            // With debug logging on, every call writes a log line with the job id and a stack
            // trace before the remote call. The service's isFileReady result is then returned.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logWithStackTrace("buildBetterHolderPath_stopDownload jobId:" + jobId, 1);
            }
            return getService().isFileReady(jobId);
        } catch (MissingCurrentException | RemoteException e2) {
            e = e2;
        }
        if (DebugLog.anyLogEnabled) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the service's getDownloadingByUrl list. isNotInDownloadList and isJobUnique use the
     * same remote call.
     */
    public static List<KGDownloadingInfo> getDownloadingInfosByUrlInternal(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 509335878110764L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            return getService().getDownloadingByUrl(url);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the service's addFileHolder result for the holder name and holder.
     */
    public static boolean renameFile(String holderName, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holderName, holder, null, 508786122288684L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().addFileHolder(holderName, holder);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the service's getTaskCount for taskType. On failure it gives 0, unlike the -1 most
     * int methods here use, so a failure reads as a count of zero.
     */
    public static int getTaskState(int taskType) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskType, null, 509331583143467L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            return getService().getTaskCount(taskType);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Returns the service's hasDownloadJob result for the holder name and record key.
     */
    public static boolean copyFile(String holderName, String recordKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holderName, recordKey, null, 508790417255981L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().hasDownloadJob(holderName, recordKey);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Looks up a KGFile through the service's getFileById, or null on failure.
     */
    public static KGFile getKGFile(long fileId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(fileId), null, 509138309612078L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        try {
            return getService().getFileById(fileId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Takes file fileId out of the holder (isRemoved true) through the service's updateFileRecord,
     * which with false files it into the holder instead. A failure is only logged and gives false.
     */
    public static boolean removeHolder(long fileId, FileHolder holder, boolean isRemoved) {
        // This path has no proxy check. It makes the same updateFileRecord call as addJob, with
        // the boolean passed unchanged.
        try {
            return getService().updateFileRecord(fileId, holder, isRemoved);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Calls updateHolder with isMainTask true, which sends setHolderFlag(holder, true) to the
     * service. Each of the two methods checks the proxy.
     */
    public static void removeHolder(FileHolder holder) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || !SwordProxy.proxy1Arg(holder, null, 508799007190575L).isSupported) {
            updateHolder(holder, true);
        }
    }

    /**
     * Looks up a KGFile through the service's getFileByPath, or null on failure.
     */
    public static KGFile getKGFileByPath(String key) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(key, null, 508957920983084L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        try {
            return getService().getFileByPath(key);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Forwards holder and flag to the service's setHolderFlag.
     */
    public static void updateHolder(FileHolder holder, boolean isMainTask) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy2Arg(holder, Boolean.valueOf(isMainTask), null, 508803302158376L).isSupported)) {
            return;
        }
        try {
            getService().setHolderFlag(holder, isMainTask);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's getDownloadInfosByType list for taskId, or null on failure.
     */
    public static List<KGFileDownloadInfo> getDownloadInfos(int taskId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(taskId, null, 508889201505324L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            return getService().getDownloadInfosByType(taskId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Forwards the string to the service's pauseTask.
     */
    public static void deleteDownloadTask(String urlTask) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy1Arg(urlTask, null, 508807597125673L).isSupported)) {
            return;
        }
        try {
            getService().pauseTask(urlTask);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static KGFileDownloadInfo getFileDownloadInfo(@IntRange(from = 0) long downloadId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(downloadId), null, 508897791439918L);
            if (result.isSupported) {
                return (KGFileDownloadInfo) result.result;
            }
        }
        try {
            return getService().getDownloadInfoById(downloadId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Fills in the current user id from CommonEnvManager.getUserId and a null listener, then calls
     * addFiles.
     */
    public static boolean addFilesToDownload(String[] holderList) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holderList, null, 509026640460844L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return addFiles(holderList, CommonEnvManager.getUserId(), null);
    }

    /**
     * Returns the service's getDownloadInfoByUrl result or null.
     */
    public static KGFileDownloadInfo getFileDownloadInfoByPath(String downloadUrl) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(downloadUrl, null, 508902086407215L);
            if (result.isSupported) {
                return (KGFileDownloadInfo) result.result;
            }
        }
        try {
            return getService().getDownloadInfoByUrl(downloadUrl);
        } catch (MissingCurrentException | RemoteException e) {
            // Unlike most methods here, this failure goes to DebugLog.logException whatever
            // anyLogEnabled is set to.
            DebugLog.logException(e);
            return null;
        }
    }

    /**
     * Sends the paths, user id and optional listener to the service's startNovelBatch; false on
     * failure.
     */
    public static boolean addFiles(String[] paths, @IntRange(from = 0) long userId, IFileNovelEventListener listener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(paths, Long.valueOf(userId), listener, null, 509030935428141L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().startNovelBatch(paths, userId, listener);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the service's array of download infos matching the file id, url and holder, or null
     * on failure.
     */
    public static KGFileDownloadInfo[] getFileDownloadInfos(long fileId, String downloadUrl, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Long.valueOf(fileId), downloadUrl, holder, null, 508914971309610L);
            if (result.isSupported) {
                return (KGFileDownloadInfo[]) result.result;
            }
        }
        try {
            return getService().getFileDownloadInfos(fileId, downloadUrl, holder);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Forwards the url to the service's stopProxy, after the proxy check that stopProxy itself
     * lacks.
     */
    public static void stopProxyByUrl(String url) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy1Arg(url, null, 509267158633004L).isSupported)) {
            return;
        }
        try {
            getService().stopProxy(url);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Has two routes, chosen by FileUtil.needsServiceLookup(path): a remote getFileMd5, or a hash
     * computed locally.
     */
    public static String getFileHash(String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(path, null, 509215619024936L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (FileUtil.needsServiceLookup(path)) {
            try {
                // On a remote failure this route prints the stack trace always, not only with
                // debug logging, and returns an empty string instead of null.
                return getService().getFileMd5(path);
            } catch (MissingCurrentException | RemoteException e) {
                e.printStackTrace();
                return "";
            }
        }
        // The local route hashes the file in this process through PreferenceHelper.computeHash, so
        // it does not depend on the service at all.
        return PreferenceHelper.getInstance().computeHash(new File(path));
    }

    /**
     * Sends the type and listener to the service's unregisterListenerByType. When the proxy
     * answers, the method simply returns.
     */
    public static void registerListener(int taskType, IDownloadListener listener) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Integer.valueOf(taskType), listener, null, 508923561244204L);
            if (result.isSupported) {
                return;
            }
        }
        try {
            getService().unregisterListenerByType(taskType, listener);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls createJob with callFlag 0, so the service's addDownloadFile gets excludeCloud as
     * passed and a zero flag.
     */
    public static KGDownloadJob createDownloadJob(KGFile infoFile, FileHolder holder, boolean excludeCloud) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(infoFile, holder, Boolean.valueOf(excludeCloud), null, 508850546799147L);
            if (result.isSupported) {
                return (KGDownloadJob) result.result;
            }
        }
        return createJob(infoFile, holder, excludeCloud, 0);
    }

    /**
     * A null or empty array returns null without a remote call. getSimpleInfos returns an empty
     * list in that case, and unlike it this method sends the whole array in one call with no
     * chunking.
     */
    public static List<KGFile> getKGFilesByIds(long[] fileIds) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileIds, null, 509142604579375L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (fileIds == null || fileIds.length == 0) {
            return null;
        }
        try {
            return getService().getFilesByIds(fileIds);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Forwards path and listener to the service's pauseDownload.
     */
    public static void registerListenerByPath(String path, IDownloadListener listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || !SwordProxy.proxy2Arg(path, listener, null, 508932151178798L).isSupported) {
            try {
                getService().pauseDownload(path, listener);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the service's addDownloadFile job for file, holder, excludeCloud and callFlag, or
     * null on failure.
     */
    public static KGDownloadJob createJob(KGFile file, FileHolder holder, boolean excludeCloud, int callFlag) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(file, holder, Boolean.valueOf(excludeCloud), Integer.valueOf(callFlag), null, 508854841766444L);
            if (result.isSupported) {
                return (KGDownloadJob) result.result;
            }
        }
        try {
            return getService().addDownloadFile(file, holder, excludeCloud, callFlag);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Looks up a KGFile through the service's getFileByUrl, or null on failure.
     */
    public static KGFile getKGFileByKey(String fileKey) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileKey, null, 509318698241576L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        try {
            return getService().getFileByUrl(fileKey);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Sends the KGFile to the service's updateFile.
     */
    public static void saveKGFile(KGFile kgFile) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || !SwordProxy.proxy1Arg(kgFile, null, 509181259286056L).isSupported) {
            try {
                getService().updateFile(kgFile);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls addDownloadFilesInBatches with isRetry and singleDownloadNetError both false, so the
     * network-error early stop there can't trigger from this path.
     */
    public static long[] addDownloadFiles(KGFile[] files, FileHolder holder, boolean isPlaying) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(files, holder, Boolean.valueOf(isPlaying), null, 508867726668335L);
            if (result.isSupported) {
                return (long[]) result.result;
            }
        }
        return addDownloadFilesInBatches(files, holder, isPlaying, false, false);
    }

    /**
     * Returns the service's getFilesByName list for the holder id and timestamp, or null on
     * failure.
     */
    public static List<KGFile> getKGFilesByHolder(String holderId, long timestamp) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holderId, Long.valueOf(timestamp), null, 508884906538027L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            return getService().getFilesByName(holderId, timestamp);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Forwards the url and flag to the service's setAutoResume.
     */
    public static void setPaused(String url, boolean isPaused) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy2Arg(url, Boolean.valueOf(isPaused), null, 509207029089838L).isSupported)) {
            return;
        }
        try {
            getService().setAutoResume(url, isPaused);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends files to the service in slices of batchSize and returns one id per file, in input
     * order. It also overwrites the caller's files array with the entries read back after each
     * call. An empty array means empty input, a failed or mismatched batch, or an intercepted
     * call.
     */
    public static long[] addDownloadFilesInBatches(KGFile[] files, FileHolder holder, boolean isPlaying, boolean isRetry, boolean singleDownloadNetError) {
        long[] outIds;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(files, holder, Boolean.valueOf(isPlaying), Boolean.valueOf(isRetry), Boolean.valueOf(singleDownloadNetError), null, 508872021636136L);
            if (result.isSupported) {
                return (long[]) result.result;
            }
        }
        PerformanceMonitor monitor = new PerformanceMonitor("zedl.downloading.addDownloadFilesReturnIds");
        monitor.start();
        // Null or empty input returns an empty array at once. A failed batch returns the same
        // thing, so callers can't tell the two apart.
        if (files == null || files.length <= 0) {
            return new long[0];
        }
        // allIds matches files index for index. Slots for batches not yet sent stay 0.
        long[] allIds = new long[files.length];
        int beginIndex = 0;
        while (beginIndex < files.length) {
            // Checked before each batch. When ValreNixState.abortOnNetError and
            // singleDownloadNetError are both set, the method returns allIds as filled so far,
            // possibly before the first batch: for 5 files that gives {0,0,0,0,0}.
            if (ValreNixState.abortOnNetError && singleDownloadNetError) {
                return allIds;
            }
            // Worked example with batchSize 300 and 650 files: batches start at 0, 300 and 600
            // with len 300, 300 and 50.
            int len = files.length - beginIndex;
            if (len > batchSize) {
                len = batchSize;
            }
            KGFile[] subFiles = new KGFile[len];
            // subFiles holds only this batch. After the call its entries are copied back into
            // files.
            System.arraycopy(files, beginIndex, subFiles, 0, len);
            try {
                monitor.markPoint("sub_len:" + batchSize);
                // isPlaying reaches the service as true only when singleDownloadNetError and
                // ValreNixState.ignorePlayingOnNetError are not both set.
                outIds = getService().addFilesWithIds(subFiles, holder, isPlaying && (!singleDownloadNetError || !ValreNixState.ignorePlayingOnNetError), isRetry);
                monitor.markPoint("addDownloadFilesReturnIds");
            } catch (MissingCurrentException | RemoteException e) {
                // A failed call becomes an empty id array, which fails the length check below and
                // makes the whole method return empty. The lowered batchSize therefore affects
                // only later calls.
                outIds = new long[0];
                // Later batches use a smaller size after a failed remote call.
                batchSize = 100;
                e.printStackTrace();
            }
            // A null id array, or one whose length differs from this batch's, drops every id
            // gathered so far. Entries in files already replaced by earlier batches stay replaced.
            if (outIds == null || outIds.length != len) {
                return new long[0];
            }
            for (int i = 0; i < len; i++) {
                // A DownloadTaskFile in the caller's array is replaced by
                // DownloadTaskFile.copyTaskInfo(original, returned entry), while any other entry
                // is replaced by the returned KGFile itself. The caller's array is modified in
                // place.
                files[beginIndex + i] = files[beginIndex + i] instanceof DownloadTaskFile ? DownloadTaskFile.copyTaskInfo((DownloadTaskFile) files[beginIndex + i], subFiles[i]) : subFiles[i];
                allIds[beginIndex + i] = outIds[i];
            }
            monitor.markPoint("fileInfos");
            // For full batches this step equals len. On the last batch it moves past files.length
            // and ends the loop.
            beginIndex += batchSize;
        }
        // The monitor is ended only on the path that completes every batch.
        monitor.endCurrent();
        return allIds;
    }

    /**
     * Returns the service's createKGFile for key, size and index, or null on failure.
     */
    public static KGFile getKGFileByIndex(String key, long size, int index) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(key, Long.valueOf(size), Integer.valueOf(index), null, 508880611570730L);
            if (result.isSupported) {
                return (KGFile) result.result;
            }
        }
        try {
            return getService().createKGFile(key, size, index);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Forwards path and type to the service's setPriority.
     */
    public static void setFileType(String path, int type) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || !SwordProxy.proxy2Arg(path, Integer.valueOf(type), null, 509202734122541L).isSupported) {
            try {
                FileManagerFacade.getService().setPriority(path, type);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * All fifteen arguments go to the service's addDownloadTask in declaration order. The proxy
     * receives them boxed in an Object array in the same order. -1 stands for failure.
     */
    public static long addDownloadTask(String holderPath, String url, int quality, int bizType, long threadCount, String fileType, String headers, String venderFlag, String venderPayload, long cacheSize, String extraJson, String taskTag, String keywords, String dataOrEncoding, int extra) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{holderPath, url, Integer.valueOf(quality), Integer.valueOf(bizType), Long.valueOf(threadCount), fileType, headers, venderFlag, venderPayload, Long.valueOf(cacheSize), extraJson, taskTag, keywords, dataOrEncoding, Integer.valueOf(extra)}, null, 509176964318255L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        try {
            return FileManagerFacade.getService().addDownloadTask(holderPath, url, quality, bizType, threadCount, fileType, headers, venderFlag, venderPayload, cacheSize, extraJson, taskTag, keywords, dataOrEncoding, extra);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Returns the service's resolvePath for the key and attribute name, or null on failure.
     */
    public static String getFileAttribute(String fileKey, String attributeName) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileKey, attributeName, null, 509249978763816L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return getService().resolvePath(fileKey, attributeName);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the service's markFile result for the path and flag; false on failure.
     */
    public static boolean setFileShareFlag(String filePath, boolean isShared) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(filePath, Boolean.valueOf(isShared), null, 509134014644781L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return FileManagerFacade.getService().markFile(filePath, isShared);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Forwards job id and holder to the service's updateHolderForFile.
     */
    public static void setJobHolder(long jobId, FileHolder holder) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy2Arg(Long.valueOf(jobId), holder, null, 508876316603433L).isSupported)) {
            return;
        }
        try {
            getService().updateHolderForFile(jobId, holder);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's getTaskStatus for the url; -1 on failure.
     */
    public static int getFileStatus(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 509254273731113L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            return getService().getTaskStatus(url);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Returns the service's writeFileData result for the path and bytes; -1 on failure.
     */
    public static int writeBytes(String path, byte[] data) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(path, data, null, 509280043534895L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            return getService().writeFileData(path, data);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Returns the service's getHoldersByFileId list for the job id, or null on failure.
     */
    public static List<FileHolder> getHoldersByJob(long jobId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(jobId), null, 509185554253353L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        try {
            return getService().getHoldersByFileId(jobId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Estimates a buffer size on the caller side, with no remote call. file must be non-null
     * because it is read without a check. The first rule that applies decides the result.
     */
    public static int getBufferSize(KGFile file, int defaultValue) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(file, Integer.valueOf(defaultValue), null, 509159784449067L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // A bitrate above 30000 gives bitrate / 6 in integer division: 320000 gives 53333. A
        // bitrate of 30000 or less falls through to the next rule.
        if (file.getBitrate() > 30000) {
            return file.getBitrate() / 6;
        }
        // With a non-empty file hash, four AudioQuality levels map to fixed sizes. Any other level
        // takes the default branch and falls through, and without a hash the quality level is not
        // consulted at all.
        if (!TextUtils.isEmpty(file.getFileHash())) {
            switch (AudioQuality.fromType(file.getQualityLevel())) {
                case QUALITY_LOW:
                    return 5461;
                case QUALITY_STANDARD:
                    return 21845;
                case QUALITY_HIGHEST:
                    return 54613;
                case QUALITY_SUPER:
                    return 174762;
                default:
                    break;
            }
        }
        // Estimate from file size and duration when no bitrate is known.
        if (file.getFileSize() > 0 && file.getDuration() > 1000) {
            // Estimate from size and duration. With a size of 4,000,000 and a duration of 200,000,
            // size times 1000 divided by duration gives 20000, times 8 gives 160000, and integer
            // division by 6 gives 26666.
            return (int) ((file.getFileSize() * 1000) / file.getDuration()) * 8 / 6;
        }
        // A non-negative default is returned as is, so 0 gives 0. A negative default such as -1
        // gives 102400.
        return defaultValue >= 0 ? defaultValue : 102400;
    }

    /**
     * Returns the service's getAllStatusMap as a raw Map, or null on failure.
     */
    public static Map getStatisticsMap() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 509322993208873L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        try {
            return getService().getAllStatusMap();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the service's checkLocalRes result for the holder name and resource info; false on
     * failure.
     */
    public static boolean setResInfo(String holderName, ResInfo resInfo) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(holderName, resInfo, null, 509387417719336L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().checkLocalRes(holderName, resInfo);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the service's getActiveCount. Like getTaskState it gives 0 on failure, so a lost
     * connection reads as no active downloads.
     */
    public static int getDownloadCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 509370237849644L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            return getService().getActiveCount();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Forwards url and size to the service's setFileSize.
     */
    public static void setFileSize(String url, long fileSize) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || !SwordProxy.proxy2Arg(url, Long.valueOf(fileSize), null, 509237093861421L).isSupported) {
            try {
                FileManagerFacade.getService().setFileSize(url, fileSize);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the service's getFileSizeByPath result for the url, or 0 on failure.
     */
    public static long getFileId(String fileUrl) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fileUrl, null, 509378827784238L);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        try {
            return getService().getFileSizeByPath(fileUrl);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Forwards the job id to the service's removeTask.
     */
    public static void cancelJob(long jobId) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy1Arg(Long.valueOf(jobId), null, 509232798894124L).isSupported)) {
            return;
        }
        try {
            getService().removeTask(jobId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards job id and status to the service's setTaskState and returns nothing. checkJobState
     * instead calls setFileStatus and returns its boolean.
     */
    public static void setJobStatus(long jobId, int status) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy2Arg(Long.valueOf(jobId), Integer.valueOf(status), null, 509164079416364L).isSupported)) {
            return;
        }
        try {
            getService().setTaskState(jobId, status);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the service to cancelAll.
     */
    public static void cleanUpJobs() {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy0Arg(null, 509374532816941L).isSupported)) {
            return;
        }
        try {
            getService().cancelAll();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the service's downloadFile job for file, holder and the two flags, or null on
     * failure.
     */
    public static KGDownloadJob createOrGetJob(KGFile file, FileHolder holder, boolean allowRetry, boolean allowRedirect) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(file, holder, Boolean.valueOf(allowRetry), Boolean.valueOf(allowRedirect), null, 508859136733741L);
            if (result.isSupported) {
                return (KGDownloadJob) result.result;
            }
        }
        try {
            return getService().downloadFile(file, holder, allowRetry, allowRedirect);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        } catch (IllegalArgumentException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards the url to the service's removeFileByPath.
     */
    public static void deleteFileByUrl(String url) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy1Arg(url, null, 509361647915050L).isSupported)) {
            return;
        }
        try {
            getService().removeFileByPath(url);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when the service answers with a null or empty list for the url. An empty
     * url and a failed call both give false, so false does not prove the url is being downloaded.
     */
    public static boolean isNotInDownloadList(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 509340173078061L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            List<KGDownloadingInfo> infoList = getService().getDownloadingByUrl(url);
            return infoList == null || infoList.isEmpty();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Forwards the seed path and extra string to the service's clearShareSeedFile.
     */
    public static void clearShareSeed(String seedPath, String extra) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy2Arg(seedPath, extra, null, 509365942882347L).isSupported)) {
            return;
        }
        try {
            getService().clearShareSeedFile(seedPath, extra);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false for a job id of 0 or less or an empty path, without a remote call. Otherwise
     * it uses two service calls on one service reference: a job that still has downloading info
     * gives false, and then true only if nothing is downloading under path. A failure gives false.
     */
    public static boolean isJobUnique(long jobId, String path) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Long.valueOf(jobId), path, null, 509344468045358L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (jobId <= 0 || TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            IFileManagerService service = getService();
            if (service.getDownloadingInfo(jobId) != null) {
                return false;
            }
            List<KGDownloadingInfo> infoList = service.getDownloadingByUrl(path);
            return infoList == null || infoList.isEmpty();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Forwards filePath to the service's isFileInCache.
     */
    public static void deleteFileRecord(String filePath) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || !SwordProxy.proxy1Arg(filePath, null, 509383122751535L).isSupported) {
            try {
                getService().isFileInCache(filePath);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null holder gives false without a remote call. A failed call drops out of the try to the
     * final false, so false also covers an unreachable service.
     */
    public static boolean isHolderValid(FileHolder holderId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(holderId, null, 508824776994861L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (holderId != null) {
            try {
                return getService().isHolderDownloaded(holderId);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean isFileAvailable(long jobId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(jobId), null, 509121129742890L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().isFileLocked(jobId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Same shape as isHolderValid: a null holder gives false, and otherwise the service's
     * setHolderName decides, with failures ending at the final false.
     */
    public static boolean setHolderJob(FileHolder holderId, long jobId, String param) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(holderId, Long.valueOf(jobId), param, null, 508829071962158L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (holderId != null) {
            try {
                return getService().setHolderName(holderId, jobId, param);
            } catch (MissingCurrentException | RemoteException e) {
                if (DebugLog.anyLogEnabled) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns the service's checkFileExists result for the two paths; false on failure.
     */
    public static boolean isPathMatched(String targetPath, String savePath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(targetPath, savePath, null, 509129719677484L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().checkFileExists(targetPath, savePath);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the service's addFileInHolder result for the job and holder; false on failure.
     */
    public static boolean restoreJob(long jobId, FileHolder holder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Long.valueOf(jobId), holder, null, 508996575689261L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().addFileInHolder(jobId, holder);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Calls countJobsInDir with clearTmp false.
     */
    public static int countJobsByIds(long[] jobIds, int taskId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(jobIds, Integer.valueOf(taskId), null, 509095359938604L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return countJobsInDir(jobIds, taskId, false);
    }

    /**
     * Returns the service's isAllFilesDownloaded result for the ids; false on failure.
     */
    public static boolean removeJobs(long[] jobIds) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(jobIds, null, 508841956864553L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().isAllFilesDownloaded(jobIds);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the service's deleteFiles result, or -1. The catch takes any Exception, so runtime
     * errors from the call also become -1 instead of propagating.
     */
    public static int countJobsInDir(long[] jobIds, int taskId, boolean clearTmp) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(jobIds, Integer.valueOf(taskId), Boolean.valueOf(clearTmp), null, 509103949873198L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        try {
            // In the foreground process the current KGLogger trace tag is passed on; in any other
            // process null is passed. checkJobWithPath, checkFileSupported and tryUpdateHolder
            // choose their tag the same way.
            String dirPath = AppState.isForeProcess() ? KGLogger.getInstance().getTraceTag() : null;
            return getService().deleteFiles(jobIds, taskId, clearTmp, dirPath);
        } catch (Exception e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return -1;
        }
    }

    /**
     * Returns the service's isRunning result; false on failure.
     */
    public static boolean isDownloadRunning() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 509219913992233L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().isRunning();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Start of a chain: this calls checkJobWithFlag with isForce false, which calls
     * checkJobWithPath with a null target path, ending in the service's deleteFileById. Each of
     * the three methods checks the proxy.
     */
    public static boolean checkJobFlag(long jobId, int flagBits) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Long.valueOf(jobId), Integer.valueOf(flagBits), null, 509091064971307L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return checkJobWithFlag(jobId, flagBits, false);
    }

    /**
     * Returns the service's checkHolderExists result for the url and holder; false on failure.
     */
    public static boolean isDownloadedFile(String fileUrl, FileHolder holderId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(fileUrl, holderId, null, 509039525362735L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().checkHolderExists(fileUrl, holderId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static boolean checkJobWithFlag(long jobId, int operationFlag, boolean isForce) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Long.valueOf(jobId), Integer.valueOf(operationFlag), Boolean.valueOf(isForce), null, 509099654905901L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return checkJobWithPath(jobId, operationFlag, isForce, null);
    }

    /**
     * Returns the service's isInitialized result; false on failure.
     */
    public static boolean isAllDownloaded() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 509430367392810L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().isInitialized();
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * End of the checkJobFlag chain. The trace tag, chosen by process as in countJobsInDir, goes
     * to deleteFileById together with the target path.
     */
    public static boolean checkJobWithPath(long jobId, int callFlags, boolean isReadOnly, String targetPath) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(Long.valueOf(jobId), Integer.valueOf(callFlags), Boolean.valueOf(isReadOnly), targetPath, null, 509108244840495L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            String callMethod = AppState.isForeProcess() ? KGLogger.getInstance().getTraceTag() : null;
            return getService().deleteFileById(jobId, callFlags, isReadOnly, callMethod, targetPath);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Decided locally with no remote call. A null or empty url gives false.
     */
    public static boolean isLocalStreamUrl(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 508760352484398L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Loopback URLs with a "/k/" segment.
        String lower = url.toLowerCase();
        return (lower.startsWith("http://127.0.0.") || lower.startsWith("http://[::1]")) && lower.contains("/k/");
    }

    public static boolean isCachedFile(String url) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, null, 509082475036713L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return checkFileSupported(url, 0);
    }

    /**
     * Returns the service's queryEngineInfo for the three strings. On failure it falls back to the
     * first argument.
     */
    public static String resolveFilePath(String outerMime, String cachePolicy, String traceId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(outerMime, cachePolicy, traceId, null, 509271453600301L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return getService().queryEngineInfo(outerMime, cachePolicy, traceId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            // The fallback is null for an empty outerMime or one that FileUtil.isUnusablePath
            // rejects; otherwise outerMime comes back unchanged.
            if (TextUtils.isEmpty(outerMime) || FileUtil.isUnusablePath(outerMime)) {
                return null;
            }
            return outerMime;
        }
    }

    /**
     * Returns the service's checkFileWithType result with the process-dependent trace tag.
     * isCachedFile calls this with status 0.
     */
    public static boolean checkFileSupported(String path, int status) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(path, Integer.valueOf(status), null, 509086770004010L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().checkFileWithType(path, status, AppState.isForeProcess() ? KGLogger.getInstance().getTraceTag() : null);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Returns the service's getFilePathById for the job, or null on failure.
     */
    public static String getJobFilePath(long jobId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Long.valueOf(jobId), null, 509258568698410L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return getService().getFilePathById(jobId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the service's moveFileToHolder result with the process-dependent trace tag. Remote
     * failures print only under debug logging; any other Exception prints always. Both give false.
     */
    public static boolean tryUpdateHolder(String srcPath, FileHolder targetHolder) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(srcPath, targetHolder, null, 509048115297833L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().moveFileToHolder(srcPath, targetHolder, AppState.isForeProcess() ? KGLogger.getInstance().getTraceTag() : null);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the service's resolveFilePath for url and quality, a different remote call from the
     * queryEngineInfo behind this class's own resolveFilePath.
     */
    public static String getDownloadPath(String url, String quality) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(url, quality, null, 509228503926827L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            return FileManagerFacade.getService().resolveFilePath(url, quality);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Returns the service's setFileFlag result for the job, holder and flag; false on failure.
     */
    public static boolean setJobFinished(long jobId, FileHolder targetHolder, boolean copyOnFailure) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Long.valueOf(jobId), targetHolder, Boolean.valueOf(copyOnFailure), null, 509061000199724L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            return getService().setFileFlag(jobId, targetHolder, copyOnFailure);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Forwards all five values to the service's setDownloadOptions in the same order.
     */
    public static void updateTaskFlags(String url, int quality, boolean cdnFallback, int cdnWorkerCount, int reserved) {
        byte[] bArr = SwordSwitches.switches5;
        if (!(bArr == null || !SwordProxy.proxy5Arg(url, Integer.valueOf(quality), Boolean.valueOf(cdnFallback), Integer.valueOf(cdnWorkerCount), Integer.valueOf(reserved), null, 509194144187947L).isSupported)) {
            return;
        }
        try {
            getService().setDownloadOptions(url, quality, cdnFallback, cdnWorkerCount, reserved);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /** Clears the holders of the type (e.g. the cache holder) for the play mode. */
    public static boolean clearByType(int type, int playMode) {
        // No proxy check on this path; checkTaskState makes the same requestClearHolders call
        // after one.
        try {
            return getService().requestClearHolders(type, playMode);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Removes the file task of the key. The service takes no reason for a key, so the reason
     * (e.g. 93, as checkJobWithFlag passes for a file id) is not handed on.
     */
    public static void deleteFileByKey(String key, int reason) {
        try {
            // No proxy check on this path. The key alone goes to the service's removeFileTask.
            getService().removeFileTask(key);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /** Starts the added download job now (it was added without starting). A failure is only logged. */
    public static void resumeFile(long jobId) {
        try {
            // No proxy check here either; a failure prints a stack trace only under debug logging.
            getService().resumeFile(jobId);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /** The proxy url to play the download job through (no key or extras: the job id alone). */
    public static String getProxyUrl(long jobId) {
        try {
            // The job id goes as the second argument, with null for the key, path and last
            // argument; null comes back on failure.
            return getService().getProxyUrl(null, jobId, null, null);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /** The proxy url of a local file under the key (hash plus suffix); the path itself when none. */
    public static String getLocalProxyUrl(String filePath, String key) {
        try {
            // The key goes first, 0 as the job id and the path third. A null or empty answer, like
            // a failed call, yields filePath, so callers always get either a proxy url or the
            // original path.
            String url = getService().getProxyUrl(key, 0L, filePath, null);
            return TextUtils.isEmpty(url) ? filePath : url;
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
            return filePath;
        }
    }

    /** Drops what the file manager keeps for the directory (its file cache category). */
    public static void removeDirectory(String dir) {
        try {
            // Forwards the directory to the service's clearFileCache.
            getService().clearFileCache(dir);
        } catch (MissingCurrentException | RemoteException e) {
            if (DebugLog.anyLogEnabled) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Key under which resetTaskCount stores the running download task count, in the same default
     * preferences as GlobalEnv's cache setting/state keys.
     */
    private static final String DOWNLOAD_TASK_COUNT_KEY = "download_task_count";

    /**
     * Stores the running download task count (PlaybackResetHelper zeroes it when playback data is
     * cleared).
     */
    public static void resetTaskCount(long count) {
        // Stores count as given; a reset to zero means passing 0.
        resetKeyValue(DOWNLOAD_TASK_COUNT_KEY, count);
    }

    /**
     * Stores a download counter (GlobalEnv.TASK_COUNT_KEY, TASK_TOTAL_KEY) as a long in the default
     * preferences, where FileCacheOps.putInt keeps the cache setting and state.
     */
    public static void resetKeyValue(String key, long value) {
        // The value is stored with putLong, so reading it back with getInt throws
        // ClassCastException. apply updates the in-memory preferences at once and writes to disk
        // in the background, reporting no error. AppState.getContext must return a usable context
        // here.
        PreferenceManager.getDefaultSharedPreferences(AppState.getContext()).edit().putLong(key, value).apply();
    }
}
