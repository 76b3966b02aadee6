/*
 * Gives callers one Java interface for the file manager, whether the service object lives in the
 * same process or another one. Stub.asInterface decides which path a call takes. In the same
 * process the caller holds the implementing object itself and calls it directly, so nothing is
 * parcelled. Otherwise each Proxy method writes the interface token and its arguments into a
 * Parcel and blocks in transact until the other side replies. The Stub's onTransact checks the
 * token, reads the fields back in the same order, calls the concrete method of the subclass, and
 * writes an exception header followed by the result.
 */
package com.zaltatro.framework.service.ipc.iservice.filemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.zaltatro.common.filemanager.IDownloadListener;
import com.zaltatro.common.filemanager.IFileEventListener;
import com.zaltatro.common.filemanager.IFileInteractiveEventListener;
import com.zaltatro.common.filemanager.IFileNovelEventListener;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.downloadengine.entity.ResInfo;
import com.zaltatro.common.filemanager.entity.AppStateChange;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.entity.ResourceTrackerInfo;
import com.zaltatro.common.filemanager.entity.SimpleKGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.TrackerResult;

import java.util.List;
import java.util.Map;

/**
 * Binder contract of the file manager service (FileManager implements it, FileManagerFacade calls
 * it through "@2:@manual:FileManager"). Transaction codes follow declaration order from
 * FIRST_CALL_TRANSACTION; the Stub and the Proxy write and read each call's fields in the same
 * order. Parcelables cross with a 0/1 presence flag, listeners as binders. KGDownloadJob,
 * ResourceTrackerInfo and TrackerResult are not Parcelable: they reach the service, or come back,
 * only inside its own process; across processes they are null. readFileData's buffer is filled
 * in place (it travels back in the reply).
 */
public interface IFileManagerService extends IInterface {

    /**
     * Codes come from declaration position, so inserting, removing or reordering a declaration
     * shifts the code of every later method. The Stub switch and the Proxy must be changed
     * together, or a caller and a service built from different orders call the wrong methods.
     */
    void refreshDownloadEngine() throws RemoteException;

    boolean registerNovelEventListener(long id, IFileNovelEventListener listener) throws RemoteException;

    boolean isShareLibraryReady() throws RemoteException;

    boolean hasDownloadJob(String hash, String key) throws RemoteException;

    boolean deleteFileById(long fileId, int reason, boolean deleteLocal, String message, String filePath) throws RemoteException;

    KGDownloadJob addDownloadFile(KGFile file, FileHolder holder, boolean check, int extraFlag) throws RemoteException;

    boolean checkLocalRes(String key, ResInfo info) throws RemoteException;

    /**
     * Four-argument overload, sent as FIRST_CALL_TRANSACTION + 7. The three-argument overload
     * further down has its own code (+ 99), so the two never share a switch case.
     */
    boolean registerDownloadListener(int type, IDownloadListener listener, boolean p2pEnabled, String name) throws RemoteException;

    void removeDownloadListenerByType(int type) throws RemoteException;

    List<KGFile> getFilesByType(int eCtx) throws RemoteException;

    List<KGFileDownloadInfo> getDownloadInfosByType(int type) throws RemoteException;

    List<KGFileDownloadInfo> getDownloadInfosByHolder(FileHolder holder) throws RemoteException;

    int countFilesByNames(FileHolder holder, String[] files) throws RemoteException;

    boolean deleteFileByHolder(FileHolder holder, int reason) throws RemoteException;

    boolean setFileFlag(long id, FileHolder holder, boolean state) throws RemoteException;

    boolean deleteFilesByIds(long[] ids, FileHolder holder) throws RemoteException;

    boolean isHolderValid(FileHolder holder) throws RemoteException;

    boolean isFileValid(KGFile kgFile) throws RemoteException;

    void updateFile(KGFile kgFile) throws RemoteException;

    boolean checkFileWithType(String absPath, int expectFileType, String cacheName) throws RemoteException;

    void setFileTag(int type, String content) throws RemoteException;

    String getServiceVersion() throws RemoteException;

    void unregisterFileListener(IFileEventListener callback) throws RemoteException;

    Map getAllStatusMap() throws RemoteException;

    /**
     * int overload, at + 24. The String overload near the end is a different transaction (+ 127),
     * and the two are only told apart by their code.
     */
    int getTaskStatus(int type) throws RemoteException;

    void setPriority(String url, int priority) throws RemoteException;

    void setAutoResume(String url, boolean enabled) throws RemoteException;

    KGDownloadingInfo getDownloadingInfo(long id) throws RemoteException;

    void reportTrackerInfo(ResourceTrackerInfo trackerInfo) throws RemoteException;

    boolean isBusy() throws RemoteException;

    /**
     * Only the buffer's length crosses to the service, not its contents. The service fills a fresh
     * array of that length, and the caller's array is overwritten from the reply.
     */
    int readFileData(String absPath, byte[] buffer) throws RemoteException;

    void clearCache() throws RemoteException;

    void stop(int queueId, FileHolder holder) throws RemoteException;

    String getDownloadUrl(String urls, String hash, long fileId, String extra) throws RemoteException;

    String getFilePathById(long taskId) throws RemoteException;

    boolean isInitialized() throws RemoteException;

    List<FileHolder> getHoldersByFileId(long fileId) throws RemoteException;

    int addFilesBatch(KGFile[] kgFiles, FileHolder holder, boolean skipExists) throws RemoteException;

    KGDownloadJob downloadFile(KGFile kgFile, FileHolder holder, boolean skipExists, boolean extraFlag) throws RemoteException;

    boolean updateFileHolder(KGFile kgFile, FileHolder holder) throws RemoteException;

    void cancelTask(String key) throws RemoteException;

    boolean startNovelBatch(String[] urls, long position, IFileNovelEventListener listener) throws RemoteException;

    boolean addNovelListenerForUrl(String url, long position, IFileNovelEventListener listener) throws RemoteException;

    boolean isFileCompleted(String url, long position) throws RemoteException;

    boolean addFileTask(String absPath, FileHolder handle, boolean cancel) throws RemoteException;

    boolean isTaskFinished(long taskId) throws RemoteException;

    void removeTask(long jobId) throws RemoteException;

    boolean addFileHolder(String dest, FileHolder holder) throws RemoteException;

    void registerFileListener(IFileEventListener listener) throws RemoteException;

    boolean addFileInHolder(long dest, FileHolder state) throws RemoteException;

    boolean checkHolderExists(String holder, FileHolder type) throws RemoteException;

    List<KGDownloadingInfo> getAllDownloadingInfos() throws RemoteException;

    KGFileDownloadInfo[] getDownloadInfosByPath(String path) throws RemoteException;

    void updateHolderForFile(long fileId, FileHolder fileHolder) throws RemoteException;

    void setTaskState(long id, int kind) throws RemoteException;

    long getFileSizeByPath(String path) throws RemoteException;

    boolean requestClearHolders(int type, int playMode) throws RemoteException;

    TrackerResult getTrackerResult(String shortHash) throws RemoteException;

    int deleteFiles(long[] fileIds, int deleteFromType, boolean deleteFile, String reason) throws RemoteException;

    boolean setNovelListener(long userId, IFileNovelEventListener listener) throws RemoteException;

    List<KGDownloadingInfo> getDownloadingByHolder(FileHolder holder) throws RemoteException;

    String resolveFilePath(String shortHash, String path) throws RemoteException;

    List<KGFile> getFilesByIds(long[] ids) throws RemoteException;

    KGFileDownloadInfo getDownloadInfoById(long id) throws RemoteException;

    KGFileDownloadInfo getDownloadInfoByUrl(String url) throws RemoteException;

    boolean isFileInCache(String path) throws RemoteException;

    int compareFileVersion(String shortHash, String filePath) throws RemoteException;

    List<KGDownloadingInfo> getDownloadingByName(String keyword) throws RemoteException;

    String getFileNameByType(int fileHolderType) throws RemoteException;

    boolean checkFileLimit(String fileHash, int fileLimit) throws RemoteException;

    void updateFileInfo(long id, int fileSize, String filePath) throws RemoteException;

    void setDownloadOptions(String url, int resourceType, boolean supportP2P, int priority, int speedLimit) throws RemoteException;

    KGFile createKGFile(String filePath, long id, int resType) throws RemoteException;

    List<SimpleKGDownloadingInfo> getSimpleDownloadingInfos(long[] ids) throws RemoteException;

    void removeFileByPath(String filePath) throws RemoteException;

    void cancelByUrl(String url) throws RemoteException;

    /**
     * Fifteen positional fields of mixed types. Any change to this list must keep the Proxy's
     * writes and the Stub's reads in the same order.
     */
    long addDownloadTask(String url, String saveDir, int fileSize, int fileHashType, long audioId, String shortHash, String playUrl, String refrerUrl, String tryFilePath, long tryFileSize, String displayName, String songName, String artist, String fileHash, int trackList) throws RemoteException;

    long[] getFileIds(String likeExp, String shortHash) throws RemoteException;

    long[] addFilesWithIds(KGFile[] files, FileHolder holder, boolean retry, boolean memory) throws RemoteException;

    List<KGFile> getFilesByName(String fileName, long fileSize) throws RemoteException;

    KGFile getFileById(long id) throws RemoteException;

    KGFile getFileByUrl(String url) throws RemoteException;

    KGFile[] getFilesByIdArray(long[] ids) throws RemoteException;

    int getFileIdsWithCount(String sql, long[] args) throws RemoteException;

    KGFile getFileByPath(String path) throws RemoteException;

    boolean isHolderDownloaded(FileHolder fileHolder) throws RemoteException;

    boolean isFileInHolder(long fileId, FileHolder fileHolder) throws RemoteException;

    boolean startNovelTasks(String[] objHashes, long sid, IFileNovelEventListener listener, int flag) throws RemoteException;

    boolean attachNovelListener(long sid, IFileNovelEventListener listener) throws RemoteException;

    List<KGDownloadingInfo> getDownloadingByIds(long[] ids) throws RemoteException;

    List<KGDownloadingInfo> getDownloadingByType(int type) throws RemoteException;

    List<KGDownloadingInfo> getDownloadingByUrl(String playUrl) throws RemoteException;

    int getTaskCount(int type) throws RemoteException;

    int getActiveCount() throws RemoteException;

    boolean isFileLocked(long taskId) throws RemoteException;

    boolean isFileReady(long fileId) throws RemoteException;

    boolean isAllFilesDownloaded(long[] fileIds) throws RemoteException;

    void stopProxy(String streamKey) throws RemoteException;

    String getProxyUrl(String key, long fileId, String first, String second) throws RemoteException;

    boolean registerDownloadListener(int type, IDownloadListener listener, boolean isExclusive) throws RemoteException;

    boolean registerListenerByName(String queueName, IDownloadListener listener, boolean isExclusive) throws RemoteException;

    void unregisterListenerByType(int type, IDownloadListener listener) throws RemoteException;

    void registerInteractiveListener(IFileInteractiveEventListener listener) throws RemoteException;

    void resumeAllTasks() throws RemoteException;

    boolean isRunning() throws RemoteException;

    boolean isConnected() throws RemoteException;

    /**
     * Unlike readFileData, the whole array is copied into the request. The service gets its own
     * copy, and nothing is written back into the caller's array.
     */
    int writeFileData(String key, byte[] dataArg) throws RemoteException;

    String queryEngineInfo(String first, String second, String third) throws RemoteException;

    void setFileLimit(String key, int priority) throws RemoteException;

    void setFileCategory(int type, String md5) throws RemoteException;

    void setFileSize(String key, long size) throws RemoteException;

    String getFileMd5(String key) throws RemoteException;

    KGFileDownloadInfo[] getFileDownloadInfos(long fileId, String key, FileHolder holder) throws RemoteException;

    boolean moveFileToHolder(String filePath, FileHolder fileHolder, String objectHash) throws RemoteException;

    boolean updateFileRecord(long fileId, FileHolder holder, boolean isRemoved) throws RemoteException;

    boolean setFileStatus(long taskId, int status) throws RemoteException;

    void onAppStateChanged(AppStateChange appStateChange) throws RemoteException;

    boolean setHolderName(FileHolder fileHolder, long fileId, String md5) throws RemoteException;

    void setHolderFlag(FileHolder fileHolder, boolean flag) throws RemoteException;

    void clearFileCache(String category) throws RemoteException;

    void clearFileHistory(String category) throws RemoteException;

    void clearShareSeedFile(String key, String objectHash) throws RemoteException;

    void refreshDownloadConfig() throws RemoteException;

    void setFileSource(int flag, String path) throws RemoteException;

    void setFileExtra(int fileSize, String musicId) throws RemoteException;

    void pauseTask(String key) throws RemoteException;

    void removeFileTask(String key) throws RemoteException;

    int getTaskStatus(String subTaskName) throws RemoteException;

    String getLocalPath(String extra) throws RemoteException;

    String resolvePath(String taskName, String address) throws RemoteException;

    void cancelAll() throws RemoteException;

    void pauseDownload(String taskName, IDownloadListener callback) throws RemoteException;

    boolean checkFileExists(String extra, String hash) throws RemoteException;

    boolean deleteFile(long hashCode, String newName) throws RemoteException;

    void shareFile(String taskName, String address, int listener) throws RemoteException;

    void resumeAll() throws RemoteException;

    void updateFileSize2(String url, long length) throws RemoteException;

    void unshareFile(String taskName) throws RemoteException;

    boolean startNovelDownload(String url, long id, IFileNovelEventListener listener) throws RemoteException;

    boolean markFile(String extra, boolean passive) throws RemoteException;

    void setTaskEnabled(String url, boolean enabled) throws RemoteException;

    void stopSharing(String dirId) throws RemoteException;

    /** Starts the added (not yet started) download job now. */
    void resumeFile(long jobId) throws RemoteException;

    /**
     * Concrete file manager services extend this class. The constructor's attachInterface is what
     * lets asInterface return the object itself to callers in this process. It is also why
     * non-Parcelable results reach those callers intact, since they never pass through a Parcel.
     */
    abstract class Stub extends Binder implements IFileManagerService {
        /**
         * Must equal the token every Proxy writes. enforceInterface throws a SecurityException on
         * a mismatch before any argument is read.
         */
        private static final String DESCRIPTOR = "com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the local object in this process, else a proxy. */
        public static IFileManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds this object when the binder belongs to a Stub in this process. Any other
            // binder gets a new Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IFileManagerService) {
                return (IFileManagerService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int txCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token, reads the arguments in the Proxy's write order, calls
            // the implementation, writes the no-exception header, then writes the result. If a
            // RuntimeException escapes the implementation, writeNoException is skipped, and the
            // Binder framework reports the exception to the caller instead.
            switch (txCode) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // No arguments. The reply is only the header, but it is sent only after the engine
                // call returns, so the caller still waits for it.
                case FIRST_CALL_TRANSACTION + 0: {
                    data.enforceInterface(DESCRIPTOR);
                    refreshDownloadEngine();
                    reply.writeNoException();
                    return true;
                }
                // The long id is read before the listener binder, which is wrapped by the
                // listener's own Stub. The boolean result goes back as 1 or 0.
                case FIRST_CALL_TRANSACTION + 1: {
                    data.enforceInterface(DESCRIPTOR);
                    long id = data.readLong();
                    IFileNovelEventListener listener = IFileNovelEventListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = registerNovelEventListener(id, listener);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Nothing follows the token. The result travels as an int that the Proxy tests
                // against 0.
                case FIRST_CALL_TRANSACTION + 2: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isShareLibraryReady();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // hash is read before key. A null string written by the Proxy comes back as null,
                // not as an empty string.
                case FIRST_CALL_TRANSACTION + 3: {
                    data.enforceInterface(DESCRIPTOR);
                    String hash = data.readString();
                    String key = data.readString();
                    boolean result = hasDownloadJob(hash, key);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Five fields in a fixed order: long, int, boolean as int, then message and
                // filePath. Both strings have the same type, so swapping them on one side would
                // not fail; it would pass each value in the other's place.
                case FIRST_CALL_TRANSACTION + 4: {
                    data.enforceInterface(DESCRIPTOR);
                    long fileId = data.readLong();
                    int reason = data.readInt();
                    boolean deleteLocal = data.readInt() != 0;
                    String message = data.readString();
                    String filePath = data.readString();
                    boolean result = deleteFileById(fileId, reason, deleteLocal, message, filePath);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Each parcelable is preceded by a presence int, and a 0 gives null without
                // reading further. The job the implementation returns is not written to the reply,
                // which holds only the header.
                case FIRST_CALL_TRANSACTION + 5: {
                    data.enforceInterface(DESCRIPTOR);
                    KGFile file = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean check = data.readInt() != 0;
                    int extraFlag = data.readInt();
                    KGDownloadJob result = addDownloadFile(file, holder, check, extraFlag);
                    reply.writeNoException();
                    return true;
                }
                // The ResInfo is rebuilt through its CREATOR only when its presence int is
                // nonzero.
                case FIRST_CALL_TRANSACTION + 6: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    ResInfo info = data.readInt() != 0 ? ResInfo.CREATOR.createFromParcel(data) : null;
                    boolean result = checkLocalRes(key, info);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // The four-argument registerDownloadListener. Fields are read as type, listener
                // binder, p2pEnabled, then name, matching the Proxy's order.
                case FIRST_CALL_TRANSACTION + 7: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    IDownloadListener listener = IDownloadListener.Stub.asInterface(data.readStrongBinder());
                    boolean p2pEnabled = data.readInt() != 0;
                    String name = data.readString();
                    boolean result = registerDownloadListener(type, listener, p2pEnabled, name);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // One int in and a header-only reply, so the caller hears of a failure only
                // through a reported exception.
                case FIRST_CALL_TRANSACTION + 8: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    removeDownloadListenerByType(type);
                    reply.writeNoException();
                    return true;
                }
                // writeTypedList sends a null list as length -1, which the Proxy reads back as
                // null. A null result and an empty list therefore stay distinct for the caller.
                case FIRST_CALL_TRANSACTION + 9: {
                    data.enforceInterface(DESCRIPTOR);
                    int eCtx = data.readInt();
                    List<KGFile> result = getFilesByType(eCtx);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // Same list encoding as the previous case, with KGFileDownloadInfo elements.
                case FIRST_CALL_TRANSACTION + 10: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    List<KGFileDownloadInfo> result = getDownloadInfosByType(type);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // A holder sent with presence 0 reaches the implementation as null.
                case FIRST_CALL_TRANSACTION + 11: {
                    data.enforceInterface(DESCRIPTOR);
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    List<KGFileDownloadInfo> result = getDownloadInfosByHolder(holder);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // The holder comes first, then the names. A null array arrives as null rather than
                // empty, and the count goes back as a plain int.
                case FIRST_CALL_TRANSACTION + 12: {
                    data.enforceInterface(DESCRIPTOR);
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    String[] files = data.createStringArray();
                    int result = countFilesByNames(holder, files);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The optional holder is read before the int reason, as the Proxy writes them.
                case FIRST_CALL_TRANSACTION + 13: {
                    data.enforceInterface(DESCRIPTOR);
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    int reason = data.readInt();
                    boolean result = deleteFileByHolder(holder, reason);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Fields arrive as long id, optional holder, then the state flag.
                case FIRST_CALL_TRANSACTION + 14: {
                    data.enforceInterface(DESCRIPTOR);
                    long id = data.readLong();
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean state = data.readInt() != 0;
                    boolean result = setFileFlag(id, holder, state);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // The id array comes before the holder. createLongArray returns null when the
                // Proxy wrote a null array.
                case FIRST_CALL_TRANSACTION + 15: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] ids = data.createLongArray();
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean result = deleteFilesByIds(ids, holder);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Only an optional holder travels in; the answer is 1 or 0.
                case FIRST_CALL_TRANSACTION + 16: {
                    data.enforceInterface(DESCRIPTOR);
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean result = isHolderValid(holder);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // The KGFile is rebuilt from the parcel, so the implementation checks a copy, not
                // the caller's object.
                case FIRST_CALL_TRANSACTION + 17: {
                    data.enforceInterface(DESCRIPTOR);
                    KGFile kgFile = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    boolean result = isFileValid(kgFile);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // The implementation works on a copy; nothing is written back, so a remote
                // caller's KGFile stays as it was.
                case FIRST_CALL_TRANSACTION + 18: {
                    data.enforceInterface(DESCRIPTOR);
                    KGFile kgFile = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    updateFile(kgFile);
                    reply.writeNoException();
                    return true;
                }
                // Fields arrive as string, int, string.
                case FIRST_CALL_TRANSACTION + 19: {
                    data.enforceInterface(DESCRIPTOR);
                    String absPath = data.readString();
                    int expectFileType = data.readInt();
                    String cacheName = data.readString();
                    boolean result = checkFileWithType(absPath, expectFileType, cacheName);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // int then string, with a header-only reply.
                case FIRST_CALL_TRANSACTION + 20: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    String content = data.readString();
                    setFileTag(type, content);
                    reply.writeNoException();
                    return true;
                }
                // The reply's only payload is the version string, which may be null.
                case FIRST_CALL_TRANSACTION + 21: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getServiceVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // Only the listener's binder travels. Matching it against a registered listener is
                // left to the implementation.
                case FIRST_CALL_TRANSACTION + 22: {
                    data.enforceInterface(DESCRIPTOR);
                    IFileEventListener callback = IFileEventListener.Stub.asInterface(data.readStrongBinder());
                    unregisterFileListener(callback);
                    reply.writeNoException();
                    return true;
                }
                // writeMap writes each key and value through writeValue, so only types Parcel can
                // marshal survive. A null map is sent as -1 and read back as null.
                case FIRST_CALL_TRANSACTION + 23: {
                    data.enforceInterface(DESCRIPTOR);
                    Map result = getAllStatusMap();
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                }
                // The int overload of getTaskStatus; its String overload has its own case further
                // down.
                case FIRST_CALL_TRANSACTION + 24: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int result = getTaskStatus(type);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // url then priority; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 25: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    int priority = data.readInt();
                    setPriority(url, priority);
                    reply.writeNoException();
                    return true;
                }
                // url, then the flag as 1 or 0.
                case FIRST_CALL_TRANSACTION + 26: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    boolean enabled = data.readInt() != 0;
                    setAutoResume(url, enabled);
                    reply.writeNoException();
                    return true;
                }
                // A non-null info is written after a 1, and a null one as a lone 0. The Proxy uses
                // that int to decide whether to call KGDownloadingInfo.CREATOR.
                case FIRST_CALL_TRANSACTION + 27: {
                    data.enforceInterface(DESCRIPTOR);
                    long id = data.readLong();
                    KGDownloadingInfo result = getDownloadingInfo(id);
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                // Nothing past the token is read, and the implementation is handed null in every
                // call of this case.
                case FIRST_CALL_TRANSACTION + 28: {
                    data.enforceInterface(DESCRIPTOR);
                    ResourceTrackerInfo trackerInfo = null;
                    reportTrackerInfo(trackerInfo);
                    reply.writeNoException();
                    return true;
                }
                // Token in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 29: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isBusy();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // readFileData: the request carries the path and a length, never the bytes. For
                // example, a caller's 4096-byte buffer arrives as 4096. A zeroed byte[4096] is
                // handed to the implementation, and the reply carries the int result followed by
                // those 4096 bytes.
                case FIRST_CALL_TRANSACTION + 30: {
                    data.enforceInterface(DESCRIPTOR);
                    String absPath = data.readString();
                    int bufferLength = data.readInt();
                    // Any negative length means the caller passed null, and the implementation
                    // then receives a null buffer.
                    byte[] buffer = bufferLength < 0 ? null : new byte[bufferLength];
                    int result = readFileData(absPath, buffer);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // The result is written before the array, the order the Proxy reads them in. A
                    // null buffer is written as -1, which the Proxy never reads because it skips
                    // the array when its own buffer is null.
                    reply.writeByteArray(buffer);
                    return true;
                }
                // No arguments and a header-only reply.
                case FIRST_CALL_TRANSACTION + 31: {
                    data.enforceInterface(DESCRIPTOR);
                    clearCache();
                    reply.writeNoException();
                    return true;
                }
                // The int queue id comes before the optional holder.
                case FIRST_CALL_TRANSACTION + 32: {
                    data.enforceInterface(DESCRIPTOR);
                    int queueId = data.readInt();
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    stop(queueId, holder);
                    reply.writeNoException();
                    return true;
                }
                // Fields arrive as urls, hash, the long fileId, then extra.
                case FIRST_CALL_TRANSACTION + 33: {
                    data.enforceInterface(DESCRIPTOR);
                    String urls = data.readString();
                    String hash = data.readString();
                    long fileId = data.readLong();
                    String extra = data.readString();
                    String result = getDownloadUrl(urls, hash, fileId, extra);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // One long in; the path back may be null.
                case FIRST_CALL_TRANSACTION + 34: {
                    data.enforceInterface(DESCRIPTOR);
                    long taskId = data.readLong();
                    String result = getFilePathById(taskId);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // Token in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 35: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isInitialized();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // The holders go back as a typed list, and a null list is sent as length -1.
                case FIRST_CALL_TRANSACTION + 36: {
                    data.enforceInterface(DESCRIPTOR);
                    long fileId = data.readLong();
                    List<FileHolder> result = getHoldersByFileId(fileId);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // createTypedArray keeps null elements as null, and a null array as null. The
                // count goes back as an int.
                case FIRST_CALL_TRANSACTION + 37: {
                    data.enforceInterface(DESCRIPTOR);
                    KGFile[] kgFiles = data.createTypedArray(KGFile.CREATOR);
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean skipExists = data.readInt() != 0;
                    int result = addFilesBatch(kgFiles, holder, skipExists);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Same layout as the earlier add case, except the last field is a boolean. The
                // returned job is again not written, so the reply is only the header.
                case FIRST_CALL_TRANSACTION + 38: {
                    data.enforceInterface(DESCRIPTOR);
                    KGFile kgFile = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean skipExists = data.readInt() != 0;
                    boolean extraFlag = data.readInt() != 0;
                    KGDownloadJob result = downloadFile(kgFile, holder, skipExists, extraFlag);
                    reply.writeNoException();
                    return true;
                }
                // Two optional parcelables, each behind its own presence int.
                case FIRST_CALL_TRANSACTION + 39: {
                    data.enforceInterface(DESCRIPTOR);
                    KGFile kgFile = data.readInt() != 0 ? KGFile.CREATOR.createFromParcel(data) : null;
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean result = updateFileHolder(kgFile, holder);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // One key in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 40: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    cancelTask(key);
                    reply.writeNoException();
                    return true;
                }
                // Fields arrive as the url array, position, then the listener binder. A null array
                // reaches the implementation as null.
                case FIRST_CALL_TRANSACTION + 41: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] urls = data.createStringArray();
                    long position = data.readLong();
                    IFileNovelEventListener listener = IFileNovelEventListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = startNovelBatch(urls, position, listener);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // url, position, then the listener binder.
                case FIRST_CALL_TRANSACTION + 42: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    long position = data.readLong();
                    IFileNovelEventListener listener = IFileNovelEventListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = addNovelListenerForUrl(url, position, listener);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // url and position in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 43: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    long position = data.readLong();
                    boolean result = isFileCompleted(url, position);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Fields arrive as path, optional holder, then the cancel flag.
                case FIRST_CALL_TRANSACTION + 44: {
                    data.enforceInterface(DESCRIPTOR);
                    String absPath = data.readString();
                    FileHolder handle = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean cancel = data.readInt() != 0;
                    boolean result = addFileTask(absPath, handle, cancel);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // One long in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 45: {
                    data.enforceInterface(DESCRIPTOR);
                    long taskId = data.readLong();
                    boolean result = isTaskFinished(taskId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // One long in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 46: {
                    data.enforceInterface(DESCRIPTOR);
                    long jobId = data.readLong();
                    removeTask(jobId);
                    reply.writeNoException();
                    return true;
                }
                // The string is read first, then the optional holder.
                case FIRST_CALL_TRANSACTION + 47: {
                    data.enforceInterface(DESCRIPTOR);
                    String dest = data.readString();
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean result = addFileHolder(dest, holder);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Only the listener binder is read.
                case FIRST_CALL_TRANSACTION + 48: {
                    data.enforceInterface(DESCRIPTOR);
                    IFileEventListener listener = IFileEventListener.Stub.asInterface(data.readStrongBinder());
                    registerFileListener(listener);
                    reply.writeNoException();
                    return true;
                }
                // The long comes first, then the optional FileHolder named state.
                case FIRST_CALL_TRANSACTION + 49: {
                    data.enforceInterface(DESCRIPTOR);
                    long dest = data.readLong();
                    FileHolder state = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean result = addFileInHolder(dest, state);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // A plain string named holder comes first, then a FileHolder named type behind its
                // presence int.
                case FIRST_CALL_TRANSACTION + 50: {
                    data.enforceInterface(DESCRIPTOR);
                    String holder = data.readString();
                    FileHolder type = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean result = checkHolderExists(holder, type);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // No arguments; the list goes back in the typed-list encoding.
                case FIRST_CALL_TRANSACTION + 51: {
                    data.enforceInterface(DESCRIPTOR);
                    List<KGDownloadingInfo> result = getAllDownloadingInfos();
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // writeTypedArray puts a marker before each element, so null elements in the
                // returned array survive the trip.
                case FIRST_CALL_TRANSACTION + 52: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    KGFileDownloadInfo[] result = getDownloadInfosByPath(path);
                    reply.writeNoException();
                    reply.writeTypedArray(result, 0);
                    return true;
                }
                // long, then optional holder; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 53: {
                    data.enforceInterface(DESCRIPTOR);
                    long fileId = data.readLong();
                    FileHolder fileHolder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    updateHolderForFile(fileId, fileHolder);
                    reply.writeNoException();
                    return true;
                }
                // long then int; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 54: {
                    data.enforceInterface(DESCRIPTOR);
                    long id = data.readLong();
                    int kind = data.readInt();
                    setTaskState(id, kind);
                    reply.writeNoException();
                    return true;
                }
                // The size goes back as a full 64-bit long.
                case FIRST_CALL_TRANSACTION + 55: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    long result = getFileSizeByPath(path);
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                // Two ints in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 56: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int playMode = data.readInt();
                    boolean result = requestClearHolders(type, playMode);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // shortHash is read, but the TrackerResult is not written; the reply carries only
                // the header.
                case FIRST_CALL_TRANSACTION + 57: {
                    data.enforceInterface(DESCRIPTOR);
                    String shortHash = data.readString();
                    TrackerResult result = getTrackerResult(shortHash);
                    reply.writeNoException();
                    return true;
                }
                // Fields arrive as the id array, the int type, the boolean, then the string. An
                // int count goes back.
                case FIRST_CALL_TRANSACTION + 58: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] fileIds = data.createLongArray();
                    int deleteFromType = data.readInt();
                    boolean deleteFile = data.readInt() != 0;
                    String reason = data.readString();
                    int result = deleteFiles(fileIds, deleteFromType, deleteFile, reason);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // The long comes first, then the listener binder.
                case FIRST_CALL_TRANSACTION + 59: {
                    data.enforceInterface(DESCRIPTOR);
                    long userId = data.readLong();
                    IFileNovelEventListener listener = IFileNovelEventListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = setNovelListener(userId, listener);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Optional holder in, typed list out.
                case FIRST_CALL_TRANSACTION + 60: {
                    data.enforceInterface(DESCRIPTOR);
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    List<KGDownloadingInfo> result = getDownloadingByHolder(holder);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // Two strings in, one possibly null string out.
                case FIRST_CALL_TRANSACTION + 61: {
                    data.enforceInterface(DESCRIPTOR);
                    String shortHash = data.readString();
                    String path = data.readString();
                    String result = resolveFilePath(shortHash, path);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // A null id array reaches the implementation as null.
                case FIRST_CALL_TRANSACTION + 62: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] ids = data.createLongArray();
                    List<KGFile> result = getFilesByIds(ids);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // A missing info is sent as a lone 0, which the Proxy turns into null.
                case FIRST_CALL_TRANSACTION + 63: {
                    data.enforceInterface(DESCRIPTOR);
                    long id = data.readLong();
                    KGFileDownloadInfo result = getDownloadInfoById(id);
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                // Same optional reply shape as the previous case, looked up by url.
                case FIRST_CALL_TRANSACTION + 64: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    KGFileDownloadInfo result = getDownloadInfoByUrl(url);
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                // Path in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 65: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    boolean result = isFileInCache(path);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // The comparison result travels as a plain int, sign included.
                case FIRST_CALL_TRANSACTION + 66: {
                    data.enforceInterface(DESCRIPTOR);
                    String shortHash = data.readString();
                    String filePath = data.readString();
                    int result = compareFileVersion(shortHash, filePath);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Keyword in, typed list out.
                case FIRST_CALL_TRANSACTION + 67: {
                    data.enforceInterface(DESCRIPTOR);
                    String keyword = data.readString();
                    List<KGDownloadingInfo> result = getDownloadingByName(keyword);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // int in, possibly null string out.
                case FIRST_CALL_TRANSACTION + 68: {
                    data.enforceInterface(DESCRIPTOR);
                    int fileHolderType = data.readInt();
                    String result = getFileNameByType(fileHolderType);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // string and int in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 69: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileHash = data.readString();
                    int fileLimit = data.readInt();
                    boolean result = checkFileLimit(fileHash, fileLimit);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Fields arrive as long id, int fileSize, then the path string; the reply is only
                // the header.
                case FIRST_CALL_TRANSACTION + 70: {
                    data.enforceInterface(DESCRIPTOR);
                    long id = data.readLong();
                    int fileSize = data.readInt();
                    String filePath = data.readString();
                    updateFileInfo(id, fileSize, filePath);
                    reply.writeNoException();
                    return true;
                }
                // The url comes first, then resourceType, the P2P flag, priority and speedLimit,
                // in that order.
                case FIRST_CALL_TRANSACTION + 71: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    int resourceType = data.readInt();
                    boolean supportP2P = data.readInt() != 0;
                    int priority = data.readInt();
                    int speedLimit = data.readInt();
                    setDownloadOptions(url, resourceType, supportP2P, priority, speedLimit);
                    reply.writeNoException();
                    return true;
                }
                // Path, long id, then int type. The built KGFile goes back behind a presence int,
                // so a null result reaches the Proxy as null.
                case FIRST_CALL_TRANSACTION + 72: {
                    data.enforceInterface(DESCRIPTOR);
                    String filePath = data.readString();
                    long id = data.readLong();
                    int resType = data.readInt();
                    KGFile result = createKGFile(filePath, id, resType);
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                // The id array goes in; a typed list of SimpleKGDownloadingInfo comes out.
                case FIRST_CALL_TRANSACTION + 73: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] ids = data.createLongArray();
                    List<SimpleKGDownloadingInfo> result = getSimpleDownloadingInfos(ids);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // Path in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 74: {
                    data.enforceInterface(DESCRIPTOR);
                    String filePath = data.readString();
                    removeFileByPath(filePath);
                    reply.writeNoException();
                    return true;
                }
                // url in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 75: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    cancelByUrl(url);
                    reply.writeNoException();
                    return true;
                }
                // Fifteen fields read strictly in declaration order. Strings, ints and longs
                // alternate, so moving a single field on either side misaligns every field after
                // it. The new id goes back as a long.
                case FIRST_CALL_TRANSACTION + 76: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    String saveDir = data.readString();
                    int fileSize = data.readInt();
                    int fileHashType = data.readInt();
                    long audioId = data.readLong();
                    String shortHash = data.readString();
                    String playUrl = data.readString();
                    String refrerUrl = data.readString();
                    String tryFilePath = data.readString();
                    long tryFileSize = data.readLong();
                    String displayName = data.readString();
                    String songName = data.readString();
                    String artist = data.readString();
                    String fileHash = data.readString();
                    int trackList = data.readInt();
                    long result = addDownloadTask(url, saveDir, fileSize, fileHashType, audioId, shortHash, playUrl, refrerUrl, tryFilePath, tryFileSize, displayName, songName, artist, fileHash, trackList);
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                // Two strings in. The ids go back through writeLongArray, and a null array is sent
                // as -1.
                case FIRST_CALL_TRANSACTION + 77: {
                    data.enforceInterface(DESCRIPTOR);
                    String likeExp = data.readString();
                    String shortHash = data.readString();
                    long[] result = getFileIds(likeExp, shortHash);
                    reply.writeNoException();
                    reply.writeLongArray(result);
                    return true;
                }
                // Typed array, optional holder, then two flags. The ids go back as a long array.
                case FIRST_CALL_TRANSACTION + 78: {
                    data.enforceInterface(DESCRIPTOR);
                    KGFile[] files = data.createTypedArray(KGFile.CREATOR);
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean retry = data.readInt() != 0;
                    boolean memory = data.readInt() != 0;
                    long[] result = addFilesWithIds(files, holder, retry, memory);
                    reply.writeNoException();
                    reply.writeLongArray(result);
                    return true;
                }
                // Name, then the size as a long.
                case FIRST_CALL_TRANSACTION + 79: {
                    data.enforceInterface(DESCRIPTOR);
                    String fileName = data.readString();
                    long fileSize = data.readLong();
                    List<KGFile> result = getFilesByName(fileName, fileSize);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // A missing file is sent as a lone 0.
                case FIRST_CALL_TRANSACTION + 80: {
                    data.enforceInterface(DESCRIPTOR);
                    long id = data.readLong();
                    KGFile result = getFileById(id);
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                // Same optional KGFile reply, looked up by url.
                case FIRST_CALL_TRANSACTION + 81: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    KGFile result = getFileByUrl(url);
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                // Ids in; the KGFile array goes back with a marker before each element.
                case FIRST_CALL_TRANSACTION + 82: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] ids = data.createLongArray();
                    KGFile[] result = getFilesByIdArray(ids);
                    reply.writeNoException();
                    reply.writeTypedArray(result, 0);
                    return true;
                }
                // A string and a long array in, an int out.
                case FIRST_CALL_TRANSACTION + 83: {
                    data.enforceInterface(DESCRIPTOR);
                    String sql = data.readString();
                    long[] args = data.createLongArray();
                    int result = getFileIdsWithCount(sql, args);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Path in; an optional KGFile goes back behind its presence int.
                case FIRST_CALL_TRANSACTION + 84: {
                    data.enforceInterface(DESCRIPTOR);
                    String path = data.readString();
                    KGFile result = getFileByPath(path);
                    reply.writeNoException();
                    if (result != null) { reply.writeInt(1); result.writeToParcel(reply, 0); } else { reply.writeInt(0); }
                    return true;
                }
                // Optional holder in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 85: {
                    data.enforceInterface(DESCRIPTOR);
                    FileHolder fileHolder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean result = isHolderDownloaded(fileHolder);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // long, then optional holder.
                case FIRST_CALL_TRANSACTION + 86: {
                    data.enforceInterface(DESCRIPTOR);
                    long fileId = data.readLong();
                    FileHolder fileHolder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean result = isFileInHolder(fileId, fileHolder);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Fields arrive as array, long, listener binder, then the int flag. The int
                // follows the binder on both sides.
                case FIRST_CALL_TRANSACTION + 87: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] objHashes = data.createStringArray();
                    long sid = data.readLong();
                    IFileNovelEventListener listener = IFileNovelEventListener.Stub.asInterface(data.readStrongBinder());
                    int flag = data.readInt();
                    boolean result = startNovelTasks(objHashes, sid, listener, flag);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // The long comes first, then the listener binder.
                case FIRST_CALL_TRANSACTION + 88: {
                    data.enforceInterface(DESCRIPTOR);
                    long sid = data.readLong();
                    IFileNovelEventListener listener = IFileNovelEventListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = attachNovelListener(sid, listener);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Ids in, typed list out.
                case FIRST_CALL_TRANSACTION + 89: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] ids = data.createLongArray();
                    List<KGDownloadingInfo> result = getDownloadingByIds(ids);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // int in, typed list out.
                case FIRST_CALL_TRANSACTION + 90: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    List<KGDownloadingInfo> result = getDownloadingByType(type);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // url in, typed list out.
                case FIRST_CALL_TRANSACTION + 91: {
                    data.enforceInterface(DESCRIPTOR);
                    String playUrl = data.readString();
                    List<KGDownloadingInfo> result = getDownloadingByUrl(playUrl);
                    reply.writeNoException();
                    reply.writeTypedList(result);
                    return true;
                }
                // int in, int out.
                case FIRST_CALL_TRANSACTION + 92: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int result = getTaskCount(type);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Token in, int out.
                case FIRST_CALL_TRANSACTION + 93: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getActiveCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // long in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 94: {
                    data.enforceInterface(DESCRIPTOR);
                    long taskId = data.readLong();
                    boolean result = isFileLocked(taskId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // long in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 95: {
                    data.enforceInterface(DESCRIPTOR);
                    long fileId = data.readLong();
                    boolean result = isFileReady(fileId);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // A null array arrives as null, and the implementation decides what that answers.
                case FIRST_CALL_TRANSACTION + 96: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] fileIds = data.createLongArray();
                    boolean result = isAllFilesDownloaded(fileIds);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // One string in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 97: {
                    data.enforceInterface(DESCRIPTOR);
                    String streamKey = data.readString();
                    stopProxy(streamKey);
                    reply.writeNoException();
                    return true;
                }
                // Fields arrive as key, the long fileId, then two strings. A possibly null string
                // goes back.
                case FIRST_CALL_TRANSACTION + 98: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    long fileId = data.readLong();
                    String first = data.readString();
                    String second = data.readString();
                    String result = getProxyUrl(key, fileId, first, second);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // The three-argument registerDownloadListener, dispatched apart from the
                // four-argument overload.
                case FIRST_CALL_TRANSACTION + 99: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    IDownloadListener listener = IDownloadListener.Stub.asInterface(data.readStrongBinder());
                    boolean isExclusive = data.readInt() != 0;
                    boolean result = registerDownloadListener(type, listener, isExclusive);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Queue name, listener binder, then the exclusive flag.
                case FIRST_CALL_TRANSACTION + 100: {
                    data.enforceInterface(DESCRIPTOR);
                    String queueName = data.readString();
                    IDownloadListener listener = IDownloadListener.Stub.asInterface(data.readStrongBinder());
                    boolean isExclusive = data.readInt() != 0;
                    boolean result = registerListenerByName(queueName, listener, isExclusive);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // int then listener binder; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 101: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    IDownloadListener listener = IDownloadListener.Stub.asInterface(data.readStrongBinder());
                    unregisterListenerByType(type, listener);
                    reply.writeNoException();
                    return true;
                }
                // The binder is wrapped by the interactive listener's own Stub.
                case FIRST_CALL_TRANSACTION + 102: {
                    data.enforceInterface(DESCRIPTOR);
                    IFileInteractiveEventListener listener = IFileInteractiveEventListener.Stub.asInterface(data.readStrongBinder());
                    registerInteractiveListener(listener);
                    reply.writeNoException();
                    return true;
                }
                // No arguments; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 103: {
                    data.enforceInterface(DESCRIPTOR);
                    resumeAllTasks();
                    reply.writeNoException();
                    return true;
                }
                // Token in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 104: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isRunning();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Token in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 105: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isConnected();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Unlike the read case, the bytes themselves travel in, copied by createByteArray.
                // A null array arrives as null.
                case FIRST_CALL_TRANSACTION + 106: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    byte[] dataArg = data.createByteArray();
                    int result = writeFileData(key, dataArg);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // Three strings in, one out.
                case FIRST_CALL_TRANSACTION + 107: {
                    data.enforceInterface(DESCRIPTOR);
                    String first = data.readString();
                    String second = data.readString();
                    String third = data.readString();
                    String result = queryEngineInfo(first, second, third);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // string then int; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 108: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    int priority = data.readInt();
                    setFileLimit(key, priority);
                    reply.writeNoException();
                    return true;
                }
                // int then string.
                case FIRST_CALL_TRANSACTION + 109: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    String md5 = data.readString();
                    setFileCategory(type, md5);
                    reply.writeNoException();
                    return true;
                }
                // string then long.
                case FIRST_CALL_TRANSACTION + 110: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    long size = data.readLong();
                    setFileSize(key, size);
                    reply.writeNoException();
                    return true;
                }
                // string in, possibly null string out.
                case FIRST_CALL_TRANSACTION + 111: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    String result = getFileMd5(key);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // Fields arrive as long, string, then optional holder. The returned array keeps
                // null elements.
                case FIRST_CALL_TRANSACTION + 112: {
                    data.enforceInterface(DESCRIPTOR);
                    long fileId = data.readLong();
                    String key = data.readString();
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    KGFileDownloadInfo[] result = getFileDownloadInfos(fileId, key, holder);
                    reply.writeNoException();
                    reply.writeTypedArray(result, 0);
                    return true;
                }
                // The holder sits between the two strings, so its presence int is read right after
                // filePath.
                case FIRST_CALL_TRANSACTION + 113: {
                    data.enforceInterface(DESCRIPTOR);
                    String filePath = data.readString();
                    FileHolder fileHolder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    String objectHash = data.readString();
                    boolean result = moveFileToHolder(filePath, fileHolder, objectHash);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Fields arrive as long, optional holder, then the flag.
                case FIRST_CALL_TRANSACTION + 114: {
                    data.enforceInterface(DESCRIPTOR);
                    long fileId = data.readLong();
                    FileHolder holder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean isRemoved = data.readInt() != 0;
                    boolean result = updateFileRecord(fileId, holder, isRemoved);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // long and int in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 115: {
                    data.enforceInterface(DESCRIPTOR);
                    long taskId = data.readLong();
                    int status = data.readInt();
                    boolean result = setFileStatus(taskId, status);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // The AppStateChange is rebuilt only when its presence int is nonzero; the reply
                // is only the header.
                case FIRST_CALL_TRANSACTION + 116: {
                    data.enforceInterface(DESCRIPTOR);
                    AppStateChange appStateChange = data.readInt() != 0 ? AppStateChange.CREATOR.createFromParcel(data) : null;
                    onAppStateChanged(appStateChange);
                    reply.writeNoException();
                    return true;
                }
                // The holder comes first here, before the long and the string.
                case FIRST_CALL_TRANSACTION + 117: {
                    data.enforceInterface(DESCRIPTOR);
                    FileHolder fileHolder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    long fileId = data.readLong();
                    String md5 = data.readString();
                    boolean result = setHolderName(fileHolder, fileId, md5);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Holder first, then the flag.
                case FIRST_CALL_TRANSACTION + 118: {
                    data.enforceInterface(DESCRIPTOR);
                    FileHolder fileHolder = data.readInt() != 0 ? FileHolder.CREATOR.createFromParcel(data) : null;
                    boolean flag = data.readInt() != 0;
                    setHolderFlag(fileHolder, flag);
                    reply.writeNoException();
                    return true;
                }
                // One string in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 119: {
                    data.enforceInterface(DESCRIPTOR);
                    String category = data.readString();
                    clearFileCache(category);
                    reply.writeNoException();
                    return true;
                }
                // One string in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 120: {
                    data.enforceInterface(DESCRIPTOR);
                    String category = data.readString();
                    clearFileHistory(category);
                    reply.writeNoException();
                    return true;
                }
                // Two strings in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 121: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    String objectHash = data.readString();
                    clearShareSeedFile(key, objectHash);
                    reply.writeNoException();
                    return true;
                }
                // No arguments; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 122: {
                    data.enforceInterface(DESCRIPTOR);
                    refreshDownloadConfig();
                    reply.writeNoException();
                    return true;
                }
                // int then string.
                case FIRST_CALL_TRANSACTION + 123: {
                    data.enforceInterface(DESCRIPTOR);
                    int flag = data.readInt();
                    String path = data.readString();
                    setFileSource(flag, path);
                    reply.writeNoException();
                    return true;
                }
                // int then string.
                case FIRST_CALL_TRANSACTION + 124: {
                    data.enforceInterface(DESCRIPTOR);
                    int fileSize = data.readInt();
                    String musicId = data.readString();
                    setFileExtra(fileSize, musicId);
                    reply.writeNoException();
                    return true;
                }
                // One key in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 125: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    pauseTask(key);
                    reply.writeNoException();
                    return true;
                }
                // One key in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 126: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    removeFileTask(key);
                    reply.writeNoException();
                    return true;
                }
                // The String overload of getTaskStatus; its int overload is handled in an earlier
                // case.
                case FIRST_CALL_TRANSACTION + 127: {
                    data.enforceInterface(DESCRIPTOR);
                    String subTaskName = data.readString();
                    int result = getTaskStatus(subTaskName);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                // One string in, possibly null string out.
                case FIRST_CALL_TRANSACTION + 128: {
                    data.enforceInterface(DESCRIPTOR);
                    String extra = data.readString();
                    String result = getLocalPath(extra);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // Two strings in, one out.
                case FIRST_CALL_TRANSACTION + 129: {
                    data.enforceInterface(DESCRIPTOR);
                    String taskName = data.readString();
                    String address = data.readString();
                    String result = resolvePath(taskName, address);
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                // No arguments; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 130: {
                    data.enforceInterface(DESCRIPTOR);
                    cancelAll();
                    reply.writeNoException();
                    return true;
                }
                // Task name, then the listener binder named callback.
                case FIRST_CALL_TRANSACTION + 131: {
                    data.enforceInterface(DESCRIPTOR);
                    String taskName = data.readString();
                    IDownloadListener callback = IDownloadListener.Stub.asInterface(data.readStrongBinder());
                    pauseDownload(taskName, callback);
                    reply.writeNoException();
                    return true;
                }
                // Two strings in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 132: {
                    data.enforceInterface(DESCRIPTOR);
                    String extra = data.readString();
                    String hash = data.readString();
                    boolean result = checkFileExists(extra, hash);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // long then string in, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 133: {
                    data.enforceInterface(DESCRIPTOR);
                    long hashCode = data.readLong();
                    String newName = data.readString();
                    boolean result = deleteFile(hashCode, newName);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // Two strings then an int; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 134: {
                    data.enforceInterface(DESCRIPTOR);
                    String taskName = data.readString();
                    String address = data.readString();
                    int listener = data.readInt();
                    shareFile(taskName, address, listener);
                    reply.writeNoException();
                    return true;
                }
                // No arguments; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 135: {
                    data.enforceInterface(DESCRIPTOR);
                    resumeAll();
                    reply.writeNoException();
                    return true;
                }
                // url then the long length.
                case FIRST_CALL_TRANSACTION + 136: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    long length = data.readLong();
                    updateFileSize2(url, length);
                    reply.writeNoException();
                    return true;
                }
                // One string in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 137: {
                    data.enforceInterface(DESCRIPTOR);
                    String taskName = data.readString();
                    unshareFile(taskName);
                    reply.writeNoException();
                    return true;
                }
                // url, long id, then the listener binder.
                case FIRST_CALL_TRANSACTION + 138: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    long id = data.readLong();
                    IFileNovelEventListener listener = IFileNovelEventListener.Stub.asInterface(data.readStrongBinder());
                    boolean result = startNovelDownload(url, id, listener);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // string then flag, 1 or 0 out.
                case FIRST_CALL_TRANSACTION + 139: {
                    data.enforceInterface(DESCRIPTOR);
                    String extra = data.readString();
                    boolean passive = data.readInt() != 0;
                    boolean result = markFile(extra, passive);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                // url then flag; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 140: {
                    data.enforceInterface(DESCRIPTOR);
                    String url = data.readString();
                    boolean enabled = data.readInt() != 0;
                    setTaskEnabled(url, enabled);
                    reply.writeNoException();
                    return true;
                }
                // One string in; the reply is only the header.
                case FIRST_CALL_TRANSACTION + 141: {
                    data.enforceInterface(DESCRIPTOR);
                    String dirId = data.readString();
                    stopSharing(dirId);
                    reply.writeNoException();
                    return true;
                }
                // Highest offset in use. A method declared after resumeFile would take + 143 and
                // needs both a case here and a Proxy method sending that same offset.
                case FIRST_CALL_TRANSACTION + 142: {
                    data.enforceInterface(DESCRIPTOR);
                    long jobId = data.readLong();
                    resumeFile(jobId);
                    reply.writeNoException();
                    return true;
                }
                // Binder.onTransact answers the framework's own codes and returns false for any
                // code it does not know.
                default:
                    return super.onTransact(txCode, data, reply, flags);
            }
        }

        /**
         * Used when asInterface gets a binder from another process. Every method takes two pooled
         * parcels, writes the token and its arguments in declaration order, and blocks in transact
         * with flags 0 until the service replies. readException then rethrows an exception the
         * service reported, the result is read, and both parcels are recycled in finally, even
         * when transact throws.
         */
        private static class Proxy implements IFileManagerService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the service's binder. Handing this proxy to another call therefore passes
             * the original binder, not a wrapper.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Only the token goes out. readException still runs, so an exception the service
             * reported is rethrown here.
             */
            @Override
            public void refreshDownloadEngine() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 0, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A null listener is written as a null binder; otherwise its asBinder() is sent, so
             * the service can call back into this process.
             */
            @Override
            public boolean registerNovelEventListener(long id, IFileNovelEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 1, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The 1 or 0 the Stub writes becomes true or false by comparing it with 0.
             */
            @Override
            public boolean isShareLibraryReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 2, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes hash then key, the order the Stub reads them.
             */
            @Override
            public boolean hasDownloadJob(String hash, String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(hash);
                    data.writeString(key);
                    remote.transact(FIRST_CALL_TRANSACTION + 3, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The boolean goes out as 1 or 0 between the int reason and the two strings.
             */
            @Override
            public boolean deleteFileById(long fileId, int reason, boolean deleteLocal, String message, String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(fileId);
                    data.writeInt(reason);
                    data.writeInt(deleteLocal ? 1 : 0);
                    data.writeString(message);
                    data.writeString(filePath);
                    remote.transact(FIRST_CALL_TRANSACTION + 4, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * File and holder go out behind presence ints. After the call the method returns null,
             * because the reply carries no job.
             */
            @Override
            public KGDownloadJob addDownloadFile(KGFile file, FileHolder holder, boolean check, int extraFlag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (file != null) { data.writeInt(1); file.writeToParcel(data, 0); } else { data.writeInt(0); }
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeInt(check ? 1 : 0);
                    data.writeInt(extraFlag);
                    remote.transact(FIRST_CALL_TRANSACTION + 5, data, reply, 0);
                    reply.readException();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The ResInfo is written through writeToParcel behind a presence int, so the service
             * gets a copy.
             */
            @Override
            public boolean checkLocalRes(String key, ResInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    if (info != null) { data.writeInt(1); info.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 6, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Field order must match the Stub's four-argument case: type, binder, flag, name.
             */
            @Override
            public boolean registerDownloadListener(int type, IDownloadListener listener, boolean p2pEnabled, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeInt(p2pEnabled ? 1 : 0);
                    data.writeString(name);
                    remote.transact(FIRST_CALL_TRANSACTION + 7, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the type and waits; no result is read.
             */
            @Override
            public void removeDownloadListenerByType(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(FIRST_CALL_TRANSACTION + 8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * createTypedArrayList returns null when the Stub wrote -1 for a null list, and an
             * empty list when the service returned one.
             */
            @Override
            public List<KGFile> getFilesByType(int eCtx) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eCtx);
                    remote.transact(FIRST_CALL_TRANSACTION + 9, data, reply, 0);
                    reply.readException();
                    List<KGFile> result = reply.createTypedArrayList(KGFile.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same list decoding as the previous method, with KGFileDownloadInfo elements.
             */
            @Override
            public List<KGFileDownloadInfo> getDownloadInfosByType(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(FIRST_CALL_TRANSACTION + 10, data, reply, 0);
                    reply.readException();
                    List<KGFileDownloadInfo> result = reply.createTypedArrayList(KGFileDownloadInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A null holder is sent as a lone 0 presence int.
             */
            @Override
            public List<KGFileDownloadInfo> getDownloadInfosByHolder(FileHolder holder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 11, data, reply, 0);
                    reply.readException();
                    List<KGFileDownloadInfo> result = reply.createTypedArrayList(KGFileDownloadInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Holder before names, matching the Stub. writeStringArray sends null as -1.
             */
            @Override
            public int countFilesByNames(FileHolder holder, String[] files) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeStringArray(files);
                    remote.transact(FIRST_CALL_TRANSACTION + 12, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The optional holder precedes the int reason.
             */
            @Override
            public boolean deleteFileByHolder(FileHolder holder, int reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeInt(reason);
                    remote.transact(FIRST_CALL_TRANSACTION + 13, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes id, optional holder, then the state flag as 1 or 0.
             */
            @Override
            public boolean setFileFlag(long id, FileHolder holder, boolean state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeInt(state ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 14, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * writeLongArray sends a null array as -1; the holder follows it.
             */
            @Override
            public boolean deleteFilesByIds(long[] ids, FileHolder holder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLongArray(ids);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 15, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only the optional holder goes out.
             */
            @Override
            public boolean isHolderValid(FileHolder holder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 16, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The KGFile is parcelled, so the service judges a snapshot of it taken at call time.
             */
            @Override
            public boolean isFileValid(KGFile kgFile) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (kgFile != null) { data.writeInt(1); kgFile.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 17, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The service updates its copy; this caller's KGFile is not changed by the call.
             */
            @Override
            public void updateFile(KGFile kgFile) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (kgFile != null) { data.writeInt(1); kgFile.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 18, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes absPath, the int type, then cacheName.
             */
            @Override
            public boolean checkFileWithType(String absPath, int expectFileType, String cacheName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(absPath);
                    data.writeInt(expectFileType);
                    data.writeString(cacheName);
                    remote.transact(FIRST_CALL_TRANSACTION + 19, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * int then string; no result is read.
             */
            @Override
            public void setFileTag(int type, String content) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeString(content);
                    remote.transact(FIRST_CALL_TRANSACTION + 20, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the string exactly as sent, null included.
             */
            @Override
            public String getServiceVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 21, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the listener's binder, or null for a null listener.
             */
            @Override
            public void unregisterFileListener(IFileEventListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 22, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * readHashMap uses this class's loader to rebuild any Parcelable values. A map sent as
             * -1 comes back as null.
             */
            @Override
            public Map getAllStatusMap() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 23, data, reply, 0);
                    reply.readException();
                    Map result = reply.readHashMap(Proxy.class.getClassLoader());
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The int overload; it sends + 24, while the String overload sends + 127.
             */
            @Override
            public int getTaskStatus(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(FIRST_CALL_TRANSACTION + 24, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * url then priority.
             */
            @Override
            public void setPriority(String url, int priority) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeInt(priority);
                    remote.transact(FIRST_CALL_TRANSACTION + 25, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * url then the flag as 1 or 0.
             */
            @Override
            public void setAutoResume(String url, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 26, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The leading int says whether an info follows; 0 yields null without calling the
             * CREATOR.
             */
            @Override
            public KGDownloadingInfo getDownloadingInfo(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    remote.transact(FIRST_CALL_TRANSACTION + 27, data, reply, 0);
                    reply.readException();
                    KGDownloadingInfo result = reply.readInt() != 0 ? KGDownloadingInfo.CREATOR.createFromParcel(reply) : null;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The trackerInfo argument is not written; only the token goes out.
             */
            @Override
            public void reportTrackerInfo(ResourceTrackerInfo trackerInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 28, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token out, boolean back.
             */
            @Override
            public boolean isBusy() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 29, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Worked case: with an 8192-byte buffer, 8192 is sent and the service fills its own
             * byte[8192]. The result int is read first, then readByteArray copies the bytes into
             * this same buffer. readByteArray requires the incoming length to equal buffer.length.
             * A null buffer is sent as -1, and the reply's array is then not read.
             */
            @Override
            public int readFileData(String absPath, byte[] buffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(absPath);
                    // -1 tells the Stub to pass a null buffer to the service.
                    data.writeInt(buffer == null ? -1 : buffer.length);
                    remote.transact(FIRST_CALL_TRANSACTION + 30, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    if (buffer != null) {
                        // Copies into the caller's array instead of allocating a new one; this is
                        // how the data reaches the caller.
                        reply.readByteArray(buffer);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token only; waits for the header.
             */
            @Override
            public void clearCache() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 31, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * queueId before the optional holder.
             */
            @Override
            public void stop(int queueId, FileHolder holder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(queueId);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 32, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes urls, hash, the long fileId, then extra.
             */
            @Override
            public String getDownloadUrl(String urls, String hash, long fileId, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(urls);
                    data.writeString(hash);
                    data.writeLong(fileId);
                    data.writeString(extra);
                    remote.transact(FIRST_CALL_TRANSACTION + 33, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One long out, possibly null string back.
             */
            @Override
            public String getFilePathById(long taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(taskId);
                    remote.transact(FIRST_CALL_TRANSACTION + 34, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token out, boolean back.
             */
            @Override
            public boolean isInitialized() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 35, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The holders come back through createTypedArrayList, null for a -1 length.
             */
            @Override
            public List<FileHolder> getHoldersByFileId(long fileId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(fileId);
                    remote.transact(FIRST_CALL_TRANSACTION + 36, data, reply, 0);
                    reply.readException();
                    List<FileHolder> result = reply.createTypedArrayList(FileHolder.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * writeTypedArray writes a marker before each element, so null KGFile entries arrive
             * as null.
             */
            @Override
            public int addFilesBatch(KGFile[] kgFiles, FileHolder holder, boolean skipExists) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedArray(kgFiles, 0);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeInt(skipExists ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 37, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same writes as addDownloadFile except the last field is a boolean. Null is returned
             * because the reply carries no job.
             */
            @Override
            public KGDownloadJob downloadFile(KGFile kgFile, FileHolder holder, boolean skipExists, boolean extraFlag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (kgFile != null) { data.writeInt(1); kgFile.writeToParcel(data, 0); } else { data.writeInt(0); }
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeInt(skipExists ? 1 : 0);
                    data.writeInt(extraFlag ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 38, data, reply, 0);
                    reply.readException();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Both parcelables go out behind their own presence ints.
             */
            @Override
            public boolean updateFileHolder(KGFile kgFile, FileHolder holder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (kgFile != null) { data.writeInt(1); kgFile.writeToParcel(data, 0); } else { data.writeInt(0); }
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 39, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One key out; no result is read.
             */
            @Override
            public void cancelTask(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(FIRST_CALL_TRANSACTION + 40, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the url array, the position, then the listener binder or null.
             */
            @Override
            public boolean startNovelBatch(String[] urls, long position, IFileNovelEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(urls);
                    data.writeLong(position);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 41, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * url, position, then the listener binder.
             */
            @Override
            public boolean addNovelListenerForUrl(String url, long position, IFileNovelEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeLong(position);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 42, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * url and position out, boolean back.
             */
            @Override
            public boolean isFileCompleted(String url, long position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeLong(position);
                    remote.transact(FIRST_CALL_TRANSACTION + 43, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * path, optional holder, then the cancel flag.
             */
            @Override
            public boolean addFileTask(String absPath, FileHolder handle, boolean cancel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(absPath);
                    if (handle != null) { data.writeInt(1); handle.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeInt(cancel ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 44, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One long out, boolean back.
             */
            @Override
            public boolean isTaskFinished(long taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(taskId);
                    remote.transact(FIRST_CALL_TRANSACTION + 45, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One long out; no result is read.
             */
            @Override
            public void removeTask(long jobId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(jobId);
                    remote.transact(FIRST_CALL_TRANSACTION + 46, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Destination string, then the optional holder.
             */
            @Override
            public boolean addFileHolder(String dest, FileHolder holder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dest);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 47, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the listener's binder, or null for a null listener.
             */
            @Override
            public void registerFileListener(IFileEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 48, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The long is written before the optional holder, as the Stub reads them.
             */
            @Override
            public boolean addFileInHolder(long dest, FileHolder state) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(dest);
                    if (state != null) { data.writeInt(1); state.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 49, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * String first, then the FileHolder behind its presence int.
             */
            @Override
            public boolean checkHolderExists(String holder, FileHolder type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(holder);
                    if (type != null) { data.writeInt(1); type.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 50, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token out, typed list back.
             */
            @Override
            public List<KGDownloadingInfo> getAllDownloadingInfos() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 51, data, reply, 0);
                    reply.readException();
                    List<KGDownloadingInfo> result = reply.createTypedArrayList(KGDownloadingInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * createTypedArray returns null for an array sent as -1 and keeps null elements.
             */
            @Override
            public KGFileDownloadInfo[] getDownloadInfosByPath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    remote.transact(FIRST_CALL_TRANSACTION + 52, data, reply, 0);
                    reply.readException();
                    KGFileDownloadInfo[] result = reply.createTypedArray(KGFileDownloadInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long, then optional holder.
             */
            @Override
            public void updateHolderForFile(long fileId, FileHolder fileHolder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(fileId);
                    if (fileHolder != null) { data.writeInt(1); fileHolder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 53, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long then int.
             */
            @Override
            public void setTaskState(long id, int kind) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    data.writeInt(kind);
                    remote.transact(FIRST_CALL_TRANSACTION + 54, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The size is read as a full long.
             */
            @Override
            public long getFileSizeByPath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    remote.transact(FIRST_CALL_TRANSACTION + 55, data, reply, 0);
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two ints out, boolean back.
             */
            @Override
            public boolean requestClearHolders(int type, int playMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(playMode);
                    remote.transact(FIRST_CALL_TRANSACTION + 56, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends shortHash and returns null after the call, since the reply has no result.
             */
            @Override
            public TrackerResult getTrackerResult(String shortHash) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(shortHash);
                    remote.transact(FIRST_CALL_TRANSACTION + 57, data, reply, 0);
                    reply.readException();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes array, int, flag, then string; the int count is read back.
             */
            @Override
            public int deleteFiles(long[] fileIds, int deleteFromType, boolean deleteFile, String reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLongArray(fileIds);
                    data.writeInt(deleteFromType);
                    data.writeInt(deleteFile ? 1 : 0);
                    data.writeString(reason);
                    remote.transact(FIRST_CALL_TRANSACTION + 58, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long, then the listener binder or null.
             */
            @Override
            public boolean setNovelListener(long userId, IFileNovelEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(userId);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 59, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Optional holder out, typed list back.
             */
            @Override
            public List<KGDownloadingInfo> getDownloadingByHolder(FileHolder holder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 60, data, reply, 0);
                    reply.readException();
                    List<KGDownloadingInfo> result = reply.createTypedArrayList(KGDownloadingInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two strings out, one string back.
             */
            @Override
            public String resolveFilePath(String shortHash, String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(shortHash);
                    data.writeString(path);
                    remote.transact(FIRST_CALL_TRANSACTION + 61, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A null id array is sent as -1.
             */
            @Override
            public List<KGFile> getFilesByIds(long[] ids) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLongArray(ids);
                    remote.transact(FIRST_CALL_TRANSACTION + 62, data, reply, 0);
                    reply.readException();
                    List<KGFile> result = reply.createTypedArrayList(KGFile.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Decodes the optional info by its leading presence int.
             */
            @Override
            public KGFileDownloadInfo getDownloadInfoById(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    remote.transact(FIRST_CALL_TRANSACTION + 63, data, reply, 0);
                    reply.readException();
                    KGFileDownloadInfo result = reply.readInt() != 0 ? KGFileDownloadInfo.CREATOR.createFromParcel(reply) : null;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same optional decoding, looked up by url.
             */
            @Override
            public KGFileDownloadInfo getDownloadInfoByUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(FIRST_CALL_TRANSACTION + 64, data, reply, 0);
                    reply.readException();
                    KGFileDownloadInfo result = reply.readInt() != 0 ? KGFileDownloadInfo.CREATOR.createFromParcel(reply) : null;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Path out, boolean back.
             */
            @Override
            public boolean isFileInCache(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    remote.transact(FIRST_CALL_TRANSACTION + 65, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the int as sent, sign included.
             */
            @Override
            public int compareFileVersion(String shortHash, String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(shortHash);
                    data.writeString(filePath);
                    remote.transact(FIRST_CALL_TRANSACTION + 66, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Keyword out, typed list back.
             */
            @Override
            public List<KGDownloadingInfo> getDownloadingByName(String keyword) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(keyword);
                    remote.transact(FIRST_CALL_TRANSACTION + 67, data, reply, 0);
                    reply.readException();
                    List<KGDownloadingInfo> result = reply.createTypedArrayList(KGDownloadingInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * int out, string back.
             */
            @Override
            public String getFileNameByType(int fileHolderType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(fileHolderType);
                    remote.transact(FIRST_CALL_TRANSACTION + 68, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * string and int out, boolean back.
             */
            @Override
            public boolean checkFileLimit(String fileHash, int fileLimit) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileHash);
                    data.writeInt(fileLimit);
                    remote.transact(FIRST_CALL_TRANSACTION + 69, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long, int, then string.
             */
            @Override
            public void updateFileInfo(long id, int fileSize, String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    data.writeInt(fileSize);
                    data.writeString(filePath);
                    remote.transact(FIRST_CALL_TRANSACTION + 70, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes url, resourceType, the P2P flag as 1 or 0, priority, then speedLimit.
             */
            @Override
            public void setDownloadOptions(String url, int resourceType, boolean supportP2P, int priority, int speedLimit) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeInt(resourceType);
                    data.writeInt(supportP2P ? 1 : 0);
                    data.writeInt(priority);
                    data.writeInt(speedLimit);
                    remote.transact(FIRST_CALL_TRANSACTION + 71, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A 0 presence int in the reply yields null.
             */
            @Override
            public KGFile createKGFile(String filePath, long id, int resType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filePath);
                    data.writeLong(id);
                    data.writeInt(resType);
                    remote.transact(FIRST_CALL_TRANSACTION + 72, data, reply, 0);
                    reply.readException();
                    KGFile result = reply.readInt() != 0 ? KGFile.CREATOR.createFromParcel(reply) : null;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The id array goes out; a typed list of SimpleKGDownloadingInfo comes back.
             */
            @Override
            public List<SimpleKGDownloadingInfo> getSimpleDownloadingInfos(long[] ids) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLongArray(ids);
                    remote.transact(FIRST_CALL_TRANSACTION + 73, data, reply, 0);
                    reply.readException();
                    List<SimpleKGDownloadingInfo> result = reply.createTypedArrayList(SimpleKGDownloadingInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Path out; no result is read.
             */
            @Override
            public void removeFileByPath(String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filePath);
                    remote.transact(FIRST_CALL_TRANSACTION + 74, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * url out; no result is read.
             */
            @Override
            public void cancelByUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(FIRST_CALL_TRANSACTION + 75, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the fifteen fields in the order the Stub reads them. Any change has to be
             * made to both lists at once, field for field.
             */
            @Override
            public long addDownloadTask(String url, String saveDir, int fileSize, int fileHashType, long audioId, String shortHash, String playUrl, String refrerUrl, String tryFilePath, long tryFileSize, String displayName, String songName, String artist, String fileHash, int trackList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeString(saveDir);
                    data.writeInt(fileSize);
                    data.writeInt(fileHashType);
                    data.writeLong(audioId);
                    data.writeString(shortHash);
                    data.writeString(playUrl);
                    data.writeString(refrerUrl);
                    data.writeString(tryFilePath);
                    data.writeLong(tryFileSize);
                    data.writeString(displayName);
                    data.writeString(songName);
                    data.writeString(artist);
                    data.writeString(fileHash);
                    data.writeInt(trackList);
                    remote.transact(FIRST_CALL_TRANSACTION + 76, data, reply, 0);
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The ids come back through createLongArray, null when the Stub wrote -1.
             */
            @Override
            public long[] getFileIds(String likeExp, String shortHash) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(likeExp);
                    data.writeString(shortHash);
                    remote.transact(FIRST_CALL_TRANSACTION + 77, data, reply, 0);
                    reply.readException();
                    long[] result = reply.createLongArray();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Typed array, optional holder, retry, then memory. The ids come back as a long array.
             */
            @Override
            public long[] addFilesWithIds(KGFile[] files, FileHolder holder, boolean retry, boolean memory) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedArray(files, 0);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeInt(retry ? 1 : 0);
                    data.writeInt(memory ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 78, data, reply, 0);
                    reply.readException();
                    long[] result = reply.createLongArray();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Name, then size as a long.
             */
            @Override
            public List<KGFile> getFilesByName(String fileName, long fileSize) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(fileName);
                    data.writeLong(fileSize);
                    remote.transact(FIRST_CALL_TRANSACTION + 79, data, reply, 0);
                    reply.readException();
                    List<KGFile> result = reply.createTypedArrayList(KGFile.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A 0 presence int in the reply yields null.
             */
            @Override
            public KGFile getFileById(long id) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(id);
                    remote.transact(FIRST_CALL_TRANSACTION + 80, data, reply, 0);
                    reply.readException();
                    KGFile result = reply.readInt() != 0 ? KGFile.CREATOR.createFromParcel(reply) : null;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same optional decoding, looked up by url.
             */
            @Override
            public KGFile getFileByUrl(String url) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    remote.transact(FIRST_CALL_TRANSACTION + 81, data, reply, 0);
                    reply.readException();
                    KGFile result = reply.readInt() != 0 ? KGFile.CREATOR.createFromParcel(reply) : null;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Ids out; a KGFile array comes back with null elements preserved.
             */
            @Override
            public KGFile[] getFilesByIdArray(long[] ids) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLongArray(ids);
                    remote.transact(FIRST_CALL_TRANSACTION + 82, data, reply, 0);
                    reply.readException();
                    KGFile[] result = reply.createTypedArray(KGFile.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A string and a long array out, an int back.
             */
            @Override
            public int getFileIdsWithCount(String sql, long[] args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(sql);
                    data.writeLongArray(args);
                    remote.transact(FIRST_CALL_TRANSACTION + 83, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Path out, optional KGFile back.
             */
            @Override
            public KGFile getFileByPath(String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    remote.transact(FIRST_CALL_TRANSACTION + 84, data, reply, 0);
                    reply.readException();
                    KGFile result = reply.readInt() != 0 ? KGFile.CREATOR.createFromParcel(reply) : null;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Optional holder out, boolean back.
             */
            @Override
            public boolean isHolderDownloaded(FileHolder fileHolder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (fileHolder != null) { data.writeInt(1); fileHolder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 85, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long, then optional holder.
             */
            @Override
            public boolean isFileInHolder(long fileId, FileHolder fileHolder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(fileId);
                    if (fileHolder != null) { data.writeInt(1); fileHolder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 86, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The int flag is written after the listener binder, matching the Stub's read order.
             */
            @Override
            public boolean startNovelTasks(String[] objHashes, long sid, IFileNovelEventListener listener, int flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringArray(objHashes);
                    data.writeLong(sid);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeInt(flag);
                    remote.transact(FIRST_CALL_TRANSACTION + 87, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long, then the listener binder or null.
             */
            @Override
            public boolean attachNovelListener(long sid, IFileNovelEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(sid);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 88, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Ids out, typed list back.
             */
            @Override
            public List<KGDownloadingInfo> getDownloadingByIds(long[] ids) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLongArray(ids);
                    remote.transact(FIRST_CALL_TRANSACTION + 89, data, reply, 0);
                    reply.readException();
                    List<KGDownloadingInfo> result = reply.createTypedArrayList(KGDownloadingInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * int out, typed list back.
             */
            @Override
            public List<KGDownloadingInfo> getDownloadingByType(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(FIRST_CALL_TRANSACTION + 90, data, reply, 0);
                    reply.readException();
                    List<KGDownloadingInfo> result = reply.createTypedArrayList(KGDownloadingInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * url out, typed list back.
             */
            @Override
            public List<KGDownloadingInfo> getDownloadingByUrl(String playUrl) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(playUrl);
                    remote.transact(FIRST_CALL_TRANSACTION + 91, data, reply, 0);
                    reply.readException();
                    List<KGDownloadingInfo> result = reply.createTypedArrayList(KGDownloadingInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * int out, int back.
             */
            @Override
            public int getTaskCount(int type) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    remote.transact(FIRST_CALL_TRANSACTION + 92, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token out, int back.
             */
            @Override
            public int getActiveCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 93, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long out, boolean back.
             */
            @Override
            public boolean isFileLocked(long taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(taskId);
                    remote.transact(FIRST_CALL_TRANSACTION + 94, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long out, boolean back.
             */
            @Override
            public boolean isFileReady(long fileId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(fileId);
                    remote.transact(FIRST_CALL_TRANSACTION + 95, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A null array is sent as -1, and the service decides the answer for it.
             */
            @Override
            public boolean isAllFilesDownloaded(long[] fileIds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLongArray(fileIds);
                    remote.transact(FIRST_CALL_TRANSACTION + 96, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One string out; no result is read.
             */
            @Override
            public void stopProxy(String streamKey) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(streamKey);
                    remote.transact(FIRST_CALL_TRANSACTION + 97, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes key, the long fileId, then two strings.
             */
            @Override
            public String getProxyUrl(String key, long fileId, String first, String second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeLong(fileId);
                    data.writeString(first);
                    data.writeString(second);
                    remote.transact(FIRST_CALL_TRANSACTION + 98, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The three-argument overload sends + 99, so the service runs its three-argument
             * method, not the four-argument one.
             */
            @Override
            public boolean registerDownloadListener(int type, IDownloadListener listener, boolean isExclusive) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeInt(isExclusive ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 99, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Queue name, listener binder, then the exclusive flag.
             */
            @Override
            public boolean registerListenerByName(String queueName, IDownloadListener listener, boolean isExclusive) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(queueName);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    data.writeInt(isExclusive ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 100, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * int, then the listener binder or null.
             */
            @Override
            public void unregisterListenerByType(int type, IDownloadListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 101, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the interactive listener's binder, or null.
             */
            @Override
            public void registerInteractiveListener(IFileInteractiveEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 102, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token only; waits for the header.
             */
            @Override
            public void resumeAllTasks() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 103, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token out, boolean back.
             */
            @Override
            public boolean isRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 104, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token out, boolean back.
             */
            @Override
            public boolean isConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 105, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * writeByteArray copies every byte into the request, and a null array is sent as -1.
             */
            @Override
            public int writeFileData(String key, byte[] dataArg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeByteArray(dataArg);
                    remote.transact(FIRST_CALL_TRANSACTION + 106, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Three strings out, one back.
             */
            @Override
            public String queryEngineInfo(String first, String second, String third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    remote.transact(FIRST_CALL_TRANSACTION + 107, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * string then int.
             */
            @Override
            public void setFileLimit(String key, int priority) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeInt(priority);
                    remote.transact(FIRST_CALL_TRANSACTION + 108, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * int then string.
             */
            @Override
            public void setFileCategory(int type, String md5) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeString(md5);
                    remote.transact(FIRST_CALL_TRANSACTION + 109, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * string then long.
             */
            @Override
            public void setFileSize(String key, long size) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeLong(size);
                    remote.transact(FIRST_CALL_TRANSACTION + 110, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * string out, string back.
             */
            @Override
            public String getFileMd5(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(FIRST_CALL_TRANSACTION + 111, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long, string, then optional holder; the array comes back with null elements
             * preserved.
             */
            @Override
            public KGFileDownloadInfo[] getFileDownloadInfos(long fileId, String key, FileHolder holder) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(fileId);
                    data.writeString(key);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 112, data, reply, 0);
                    reply.readException();
                    KGFileDownloadInfo[] result = reply.createTypedArray(KGFileDownloadInfo.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The holder is written between filePath and objectHash.
             */
            @Override
            public boolean moveFileToHolder(String filePath, FileHolder fileHolder, String objectHash) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(filePath);
                    if (fileHolder != null) { data.writeInt(1); fileHolder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeString(objectHash);
                    remote.transact(FIRST_CALL_TRANSACTION + 113, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long, optional holder, then the flag.
             */
            @Override
            public boolean updateFileRecord(long fileId, FileHolder holder, boolean isRemoved) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(fileId);
                    if (holder != null) { data.writeInt(1); holder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeInt(isRemoved ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 114, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long and int out, boolean back.
             */
            @Override
            public boolean setFileStatus(long taskId, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(taskId);
                    data.writeInt(status);
                    remote.transact(FIRST_CALL_TRANSACTION + 115, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The AppStateChange goes out behind a presence int.
             */
            @Override
            public void onAppStateChanged(AppStateChange appStateChange) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (appStateChange != null) { data.writeInt(1); appStateChange.writeToParcel(data, 0); } else { data.writeInt(0); }
                    remote.transact(FIRST_CALL_TRANSACTION + 116, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The holder is written first, then the long and the string.
             */
            @Override
            public boolean setHolderName(FileHolder fileHolder, long fileId, String md5) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (fileHolder != null) { data.writeInt(1); fileHolder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeLong(fileId);
                    data.writeString(md5);
                    remote.transact(FIRST_CALL_TRANSACTION + 117, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Holder first, then the flag as 1 or 0.
             */
            @Override
            public void setHolderFlag(FileHolder fileHolder, boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (fileHolder != null) { data.writeInt(1); fileHolder.writeToParcel(data, 0); } else { data.writeInt(0); }
                    data.writeInt(flag ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 118, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One string out; no result is read.
             */
            @Override
            public void clearFileCache(String category) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(category);
                    remote.transact(FIRST_CALL_TRANSACTION + 119, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One string out; no result is read.
             */
            @Override
            public void clearFileHistory(String category) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(category);
                    remote.transact(FIRST_CALL_TRANSACTION + 120, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two strings out; no result is read.
             */
            @Override
            public void clearShareSeedFile(String key, String objectHash) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(objectHash);
                    remote.transact(FIRST_CALL_TRANSACTION + 121, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token only; waits for the header.
             */
            @Override
            public void refreshDownloadConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 122, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * int then string.
             */
            @Override
            public void setFileSource(int flag, String path) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(flag);
                    data.writeString(path);
                    remote.transact(FIRST_CALL_TRANSACTION + 123, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * int then string.
             */
            @Override
            public void setFileExtra(int fileSize, String musicId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(fileSize);
                    data.writeString(musicId);
                    remote.transact(FIRST_CALL_TRANSACTION + 124, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One key out; no result is read.
             */
            @Override
            public void pauseTask(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(FIRST_CALL_TRANSACTION + 125, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One key out; no result is read.
             */
            @Override
            public void removeFileTask(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    remote.transact(FIRST_CALL_TRANSACTION + 126, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The String overload sends + 127, unlike the int overload at + 24.
             */
            @Override
            public int getTaskStatus(String subTaskName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(subTaskName);
                    remote.transact(FIRST_CALL_TRANSACTION + 127, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One string out, string back.
             */
            @Override
            public String getLocalPath(String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(extra);
                    remote.transact(FIRST_CALL_TRANSACTION + 128, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two strings out, string back.
             */
            @Override
            public String resolvePath(String taskName, String address) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(taskName);
                    data.writeString(address);
                    remote.transact(FIRST_CALL_TRANSACTION + 129, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token only; waits for the header.
             */
            @Override
            public void cancelAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 130, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Task name, then the listener binder named callback.
             */
            @Override
            public void pauseDownload(String taskName, IDownloadListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(taskName);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 131, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two strings out, boolean back.
             */
            @Override
            public boolean checkFileExists(String extra, String hash) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(extra);
                    data.writeString(hash);
                    remote.transact(FIRST_CALL_TRANSACTION + 132, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * long then string, boolean back.
             */
            @Override
            public boolean deleteFile(long hashCode, String newName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(hashCode);
                    data.writeString(newName);
                    remote.transact(FIRST_CALL_TRANSACTION + 133, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Two strings then an int; no result is read.
             */
            @Override
            public void shareFile(String taskName, String address, int listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(taskName);
                    data.writeString(address);
                    data.writeInt(listener);
                    remote.transact(FIRST_CALL_TRANSACTION + 134, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token only; waits for the header.
             */
            @Override
            public void resumeAll() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(FIRST_CALL_TRANSACTION + 135, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * url then the long length.
             */
            @Override
            public void updateFileSize2(String url, long length) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeLong(length);
                    remote.transact(FIRST_CALL_TRANSACTION + 136, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One string out; no result is read.
             */
            @Override
            public void unshareFile(String taskName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(taskName);
                    remote.transact(FIRST_CALL_TRANSACTION + 137, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * url, long id, then the listener binder.
             */
            @Override
            public boolean startNovelDownload(String url, long id, IFileNovelEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeLong(id);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(FIRST_CALL_TRANSACTION + 138, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * string then flag, boolean back.
             */
            @Override
            public boolean markFile(String extra, boolean passive) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(extra);
                    data.writeInt(passive ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 139, data, reply, 0);
                    reply.readException();
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * url then flag; no result is read.
             */
            @Override
            public void setTaskEnabled(String url, boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(url);
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(FIRST_CALL_TRANSACTION + 140, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One string out; no result is read.
             */
            @Override
            public void stopSharing(String dirId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(dirId);
                    remote.transact(FIRST_CALL_TRANSACTION + 141, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the job id at + 142, the highest code in use.
             */
            @Override
            public void resumeFile(long jobId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(jobId);
                    remote.transact(FIRST_CALL_TRANSACTION + 142, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
