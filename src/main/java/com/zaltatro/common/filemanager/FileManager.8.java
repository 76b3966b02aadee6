package com.zaltatro.common.filemanager;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.IntRange;
import app.context2.AppState;
import degrade.ConfigCenter;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.job.DownloadJobManager;
import com.zaltatro.common.p2psharelibrary.ShareLibraryManager;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.ipc.iservice.filemanager.IFileManagerService;
import com.zaltatro.framework.service.util.AppLog;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import downloadstream.EngineInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import novel.download.NovelEventDispatcher;

/**
 * Binder-side implementation of IFileManagerService. Every method first offers the call to
 * SwordProxy; when the proxy reports isSupported, its result is returned and the body below is
 * skipped.
 */
public class FileManager extends IFileManagerService.Stub {

    private KGDirectoryManager directoryManager = new KGDirectoryManager();
    private ShareLibraryManager shareLibraryManager;
    private DownloadJobManager jobManager;

    @Override
    public int getTaskStatus(String subTaskName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(subTaskName, this, 515494859768886L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return getDownloadEngine().getStatus("", subTaskName);
    }

    @Override
    public String getLocalPath(String extra) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(extra, this, 514975170254381L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Goes through jobManager's engine rather than getDownloadEngine() like the neighbouring
        // methods.
        return jobManager.getDownloadEngine().getLocalPath(extra);
    }

    public EngineInputStream getFileInfo(String url) throws IOException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(url, this, 515134084046890L);
            if (result.isSupported) {
                return (EngineInputStream) result.result;
            }
        }
        return getDownloadEngine().openStream(url);
    }

    @Override
    public String resolvePath(String taskName, String address) throws RemoteException {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(taskName, address, this, 515546399377458L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return getDownloadEngine().resolve(taskName, address);
    }

    @Override
    public void cancelAll() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 515262933067816L).isSupported) {
            return;
        }
        jobManager.clearInteractiveListener();
    }

    @Override
    public void pauseDownload(String taskName, IDownloadListener callback) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(taskName, callback, this, 515228573328936L).isSupported) {
            return;
        }
        // Only removes the task from the pending list; the callback argument is not used here.
        jobManager.removePendingTask(taskName);
    }

    @Override
    public boolean checkFileExists(String extra, String hash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(extra, hash, this, 514919335679016L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The result is whatever stopJobsInQueue reports for this extra/hash pair.
        return jobManager.stopJobsInQueue(extra, hash);
    }

    @Override
    public boolean deleteFile(long hashCode, String newName) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(hashCode, newName, this, 515366012284456L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Renames the file identified by hashCode to newName and returns whether the rename
        // succeeded.
        return directoryManager.renameKgFile(hashCode, newName);
    }

    @Override
    public void shareFile(String taskName, String address, int listener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy3Arg(taskName, address, listener, this, 515580759116338L).isSupported) {
            return;
        }
        // shareLibraryManager may be null, in which case sharing calls are silently ignored.
        if (shareLibraryManager != null) {
            shareLibraryManager.queueShareSeed(taskName, address, listener);
        }
    }

    @Override
    public void resumeAll() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 515013824960558L).isSupported) {
            return;
        }
        jobManager.releaseBandwidth();
    }

    @Override
    public void updateFileSize2(String url, long length) throws RemoteException {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(url, length, this, 515537809442864L).isSupported) {
            return;
        }
        getDownloadEngine().updateFileSize(url, length);
    }

    @Override
    public void unshareFile(String taskName) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(taskName, this, 515585054083635L).isSupported) {
            return;
        }
        if (shareLibraryManager != null) {
            shareLibraryManager.deleteShareDir(taskName);
        }
    }

    public void refreshNetworkState(boolean recoveryStatus) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(recoveryStatus, this, 515447615128115L).isSupported) {
            return;
        }
        // A downloadType of 0 means no queue instruction is sent. The network tag notification and
        // scheduler reset below still run in every case.
        Context context = AppState.getContext();
        int downloadType;
        if (recoveryStatus) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                downloadType = 116;
            } else if (SystemUtils.isUnsupportedDevice(context)) {
                downloadType = 118;
            } else {
                downloadType = 0;
            }
        } else {
            downloadType = 109;
        }
        if (downloadType > 0) {
            jobManager.sendQueueInstruction(downloadType);
        }
        String networkIdentifier = NetworkUtils.getNetworkIdentifier(context);
        jobManager.notifyJobsWithTag(networkIdentifier);
        jobManager.resetScheduler();
    }

    @Override
    public boolean startNovelDownload(String url, @IntRange(from = 0) long id, IFileNovelEventListener listener) throws RemoteException {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(url, id, listener, this, 515331652545576L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return NovelEventDispatcher.postNovelTask(url, id, listener);
    }

    @Override
    public boolean markFile(String extra, boolean passive) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(extra, passive, this, 515005235025964L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return jobManager.setFilePassive(extra, passive);
    }

    @Override
    public void setTaskEnabled(String url, boolean enabled) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(url, enabled, this, 515095429340713L).isSupported) {
            return;
        }
        jobManager.setTaskEnabled(url, enabled);
    }

    @Override
    public void stopSharing(String dirId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(dirId, this, 515628003757109L).isSupported) {
            return;
        }
        if (shareLibraryManager != null) {
            shareLibraryManager.requestDirStats(dirId);
        }
    }

    /**
     * Collects download sizes and reports when a summary should be built. Sizes up to 5,000,000
     * are only counted; larger ones are kept individually in slowSizes.
     */
    class Helper {
        int count = 0;
        long totalSize = 0;
        ArrayList<Long> slowSizes = new ArrayList<>();
        boolean summarized = false;

        boolean recordSize(@IntRange(from = 0) long size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 515761147745332L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            if (size <= 5 * 1000 * 1000) {
                count++;
                totalSize += size;
            } else {
                slowSizes.add(size);
                // Asks for a summary when a single slow size exceeds 40,000,000 before the first
                // summary, or once 20 slow sizes have piled up. After the first summary only the
                // 20-entry limit applies.
                if ((!summarized && size > 5 * 1000 * 1000 * 8) || slowSizes.size() >= 20) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Returns {totals, slow list} and resets all counters, marking the helper as summarized.
         * For example, two fast sizes 1,000,000 and 3,000,000 plus one slow 6,000,000 give
         * "count:3,total:10000,avg:3333,max:6000" and "slow_list:6000". Values are in thousands,
         * and max only looks at slow sizes.
         */
        String[] buildSummary() {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 515765442712629L);
                if (result.isSupported) {
                    return (String[]) result.result;
                }
            }
            int n = count;
            long total = totalSize;

            StringBuilder sb = new StringBuilder();
            sb.append("slow_list:");
            long max = 0;

            for (int i = 0; i < slowSizes.size(); i++) {
                long size = slowSizes.get(i);
                n++;
                total += size;
                if (max < size) {
                    max = size;
                }
                sb.append(size / 1000).append(',');
            }
            // Drops the trailing comma left by the loop.
            if (sb.length() != 0) {
                sb.setLength(sb.length() - 1);
            }

            String[] infos = new String[2];
            infos[0] = "count:" + n + ",total:" + (total / 1000) + ",avg:" + (total / n / 1000) + ",max:" + (max / 1000);

            count = 0;
            totalSize = 0;
            slowSizes.clear();
            summarized = true;

            infos[1] = sb.toString();
            return infos;
        }
    }

    public interface IDownloadRecordErrorCallback {
        void onError(String uniqueName);

        void onFileError(int status, KGFile cacheFile, FileHolder fileHolder, String extra, boolean retry, KGFileDownloadInfo taskInfo);
    }

    /**
     * Picks one file out of several candidates.
     */
    public static class BestFileFilter implements KGFileDao.FileFilterOne {
        private boolean preferValid;
        private boolean skipAbsolute;
        private int quality;

        private BestFileFilter(boolean preferValid, boolean skipAbsolute, long lockTime, int quality) {
            this.preferValid = preferValid;
            this.skipAbsolute = skipAbsolute;
            this.quality = quality;
        }

        public static BestFileFilter create(boolean preferValid, long lockTime, int quality) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy3Arg(preferValid, lockTime, quality, null, 504650068721193L);
                if (result.isSupported) {
                    return (BestFileFilter) result.result;
                }
            }
            // skipAbsolute is always the inverse of preferValid, so absolute original paths are
            // filtered exactly when invalid-file preference is off.
            return new BestFileFilter(preferValid, !preferValid, lockTime, quality);
        }

        @Override
        public KGFile choose(Collection<KGFile> files) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(files, this, 504645773753896L);
                if (result.isSupported) {
                    return (KGFile) result.result;
                }
            }
            // best holds the last candidate whose file path does not exist; middle holds the last
            // existing file outside the app directory. An empty collection yields null.
            KGFile best = null;
            KGFile middle = null;
            for (KGFile file : files) {
                if (skipAbsolute && !TextUtils.isEmpty(file.getOriginalPath()) && file.getOriginalPath().startsWith("/")) {
                    continue;
                }
                // A quality of 0 disables the quality filter. Mismatches are dropped only while
                // the "filterQuality" config allows it.
                if (quality != 0 && file.getQualityType() != quality && ConfigCenter.instance.isSafeAllowed("filterQuality")) {
                    AppLog.logPlayerEvent(FileManager.getTag(), "KGFileFilterOne not the same quality: " + file.getQualityType() + "-" + quality + ";" + file.getTrackName());

                    if (DebugLog.getNetworkLogEnabled()) {
                        PlayTraceReporter.INSTANCE.tracePlayInfo("updateQuality", file.getQualityType() + "-" + quality, file.getOriginalPath(), file.getSource() + "," + file.getTrackName());
                    }

                    continue;
                }
                String currPath = file.getFilePath();
                if (FileUtil.isExistingFile(currPath)) {
                    boolean temporary = FileUtil.isTempFile(currPath);
                    // An existing file inside the app directory wins immediately, ending the scan.
                    // Temporary files are skipped here unless preferValid is set.
                    if (FileUtil.isInAppDir(currPath)) {
                        if (!preferValid && temporary) {
                            continue;
                        }
                        return file;
                    }
                    if (!preferValid && temporary) {
                        continue;
                    }
                    middle = file;
                    continue;
                }
                best = file;
            }
            // middle is only preferred when skipAbsolute is false, that is when preferValid was
            // passed to create. Otherwise the last non-existing candidate is returned.
            if (!skipAbsolute && middle != null) {
                return middle;
            }
            return best;
        }
    }

    public static class FileHolderFormatter {
        static String describe(FileHolder holder) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(holder, null, 514743242016815L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // A null holder is rendered as the literal text "null" rather than failing.
            if (holder == null) {
                return "null";
            }
            return "[" + holder.getStatus() + ", " + holder.getPath() + "]";
        }
    }
}
