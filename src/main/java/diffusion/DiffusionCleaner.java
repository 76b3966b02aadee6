/*
 * Keeps the shared-file store in check, working on the records KGFileDao holds for the holder from
 * DiffusionQueue.getFileHolder. Each method first lets SwordProxy take the call when
 * SwordSwitches.switches5 is set; if the proxy reports support, its result is returned or the
 * method returns early. loadFileRecords turns the holder's records into DiffusionTask objects,
 * which clearMissingFiles and freeSpace walk. Both hand the chosen file IDs in one batch to
 * FileManagerFacade.countJobsByIds with code 92. clearAllFiles does the same for every ID of the
 * holder and then deletes the diffusion directory, while getTotalSize and getFileIds only query.
 */
package diffusion;

import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.p2psharelibrary.ShareLibraryDao;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download.manager.FileManagerFacade;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 共享文件队列清理器
 *
 */

public class DiffusionCleaner {

    private static final String logTag = "a";

    /**
     * 清除丢失的文件记录和任务
     */
    public static void clearMissingFiles() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 428607671612456L).isSupported) {
            return;
        }
        List<DiffusionTask> list = loadFileRecords();
        if (list == null || list.isEmpty()) {
            return;
        }
        // Only records whose path no longer exists on disk are gathered; records for files still
        // present are left untouched.
        List<Long> removeIdList = new ArrayList<Long>();
        for (int i = 0; i < list.size(); i++) {
            DiffusionTask task = list.get(i);
            if (!FileUtil.isFileExist(task.getFilePath())) {
                removeIdList.add(task.getFileId());
            }
        }
        // The boxed IDs are copied into a long[] because the facade takes a primitive array;
        // nothing is sent when every file still exists.
        if (!removeIdList.isEmpty()) {
            long[] removedIds = new long[removeIdList.size()];
            for (int i = 0; i < removeIdList.size(); i++) {
                removedIds[i] = removeIdList.get(i);
            }
            FileManagerFacade.countJobsByIds(removedIds, 92);
        }
    }

    /**
     * 删除所有文件记录和文件
     */
    public static void clearAllFiles() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(null, 428620556514347L).isSupported) {
            return;
        }
        FileHolder fileHolder = DiffusionQueue.getFileHolder();
        long[] removedIdList =
                KGFileDao.findIdsByHolder(fileHolder.getHolderType(), fileHolder.getHolderName(), null);
        if (removedIdList != null && removedIdList.length > 0) {
            FileManagerFacade.countJobsByIds(removedIdList, 92);
        }
        // The whole diffusion directory is deleted even when the holder had no record IDs to pass
        // on.
        FileUtil.deleteDir(GlobalEnv.DIFFUSION_DIR);
    }

    /**
     * 获取Hash对应的共享文件记录
     *
     * @param hash 文件hash
     * @return 文件ID
     */
    public static long[] getFileIds(String hash) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(hash, null, 428616261547050L);
            if (result.isSupported) {
                return (long[]) result.result;
            }
        }
        // The lookup goes to KGFileDao by hash alone, without filtering by the diffusion holder,
        // and the array form allows several IDs for one hash.
        long[] ids = KGFileDao.findIdsByHash(hash);
        return ids;
    }

    /**
     * 获取共享文件记录
     *
     * @return 共享文件记录
     */
    private static List<DiffusionTask> loadFileRecords() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428611966579753L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // An empty list, never null, is returned when the holder has no records, so callers only
        // see null if the proxy returns it.
        List<DiffusionTask> records = new ArrayList<DiffusionTask>();
        FileHolder fileHolder = DiffusionQueue.getFileHolder();
        List<KGFile> list = KGFileDao.listByHolder(fileHolder.getHolderType(), fileHolder.getHolderName());
        if (list != null && list.size() > 0) {
            for (KGFile kgfile : list) {
                DiffusionTask task = new DiffusionTask();
                task.setFileId(kgfile.getFileId());
                task.setFilePath(kgfile.getFilePath());
                task.setFileHash(kgfile.getFileHash());
                task.setFileSize(kgfile.getFileSize());
                task.setFileName(kgfile.getFileName());
                task.setExtName(kgfile.getExtName());
                records.add(task);
            }
        }
        return records;
    }

    /**
     * 获取共享文件占用的存储空间
     */
    public static long getTotalSize() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 428629146448941L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        FileHolder fileHolder = DiffusionQueue.getFileHolder();
        // The total is summed from the stored record sizes for the holder, not measured from the
        // files on disk.
        return KGFileDao.sumFileSize(fileHolder.getHolderType(), fileHolder.getHolderName());
    }

    /**
     * 释放指定大小的存储空间
     *
     * @param releaseSize 释放的字节数
     */
    public static void freeSpace(long releaseSize) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(releaseSize, null, 428624851481644L).isSupported) {
            return;
        }
        List<DiffusionTask> list = loadFileRecords();
        if (list == null || list.isEmpty()) {
            return;
        }
        // fileKeys is filled in the list's current, unsorted order, so index i still matches
        // list.get(i) in the fallback loop below, which runs before the sort.
        long[] fileKeys = new long[list.size()];
        for (int i = 0; i < list.size(); i++) {
            fileKeys[i] = list.get(i).getFileId();
        }
        //查询文件最后一次播放时间
        HashMap<Long, Long> timesByKey = new HashMap<Long, Long>();
        // loadVisitTimes fills timesByKey with last play times only for the keys it knows; the
        // others stay absent.
        ShareLibraryDao.getInstance().loadVisitTimes(fileKeys, timesByKey);
        //没有的需要查询文件的修改时间
        for (int i = 0; i < fileKeys.length; i++) {
            if (!timesByKey.containsKey(fileKeys[i])) {
                // A failure leaves the time at 0, and File.lastModified also gives 0 for a missing
                // file, so such entries sort first and fall below the two-week cutoff.
                long lastTimeMills = 0;
                try {
                    File f = new File(list.get(i).getFilePath());
                    lastTimeMills = f.lastModified();
                } catch (Exception e) {
                    if (DebugLog.isDebug) {
                        e.printStackTrace();
                    }
                }
                // After this loop every key has a time, so the unboxing in the comparator and in
                // the eviction loop never meets a missing entry.
                timesByKey.put(fileKeys[i], lastTimeMills);
            }
        }
        //按时间排序
        Collections.sort(list, new Comparator<DiffusionTask>() {
            @Override
            public int compare(final DiffusionTask object1, final DiffusionTask object2) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(object1, object2, this, 428646326318633L);
                    if (result.isSupported) {
                        return (Integer) result.result;
                    }
                }
                // Ascending order puts the least recently played or modified files first, which is
                // the order in which they are evicted.
                long time1 = timesByKey.get(object1.getFileId());
                return Long.valueOf(time1).compareTo(timesByKey.get(object2.getFileId()));
            }
        });
        //淘汰两周前的文件
        long validTime = System.currentTimeMillis() - 14* 24 * 3600 * 1000L;
        int deleteCount = 0;
        for (int i = 0; i < list.size(); i++) {
            DiffusionTask task = list.get(i);
            long fileKey = task.getFileId();
            long time = timesByKey.get(fileKey);
            // A file is evicted while bytes are still owed or while it is older than two weeks.
            // The loop stops at the first file that is neither, and because the list is sorted,
            // every later file is newer too. Example: with releaseSize at 5 MB and sorted sizes of
            // 3 MB and 4 MB, both are evicted (5 → 2 → -2), and later files go only if they are
            // past the cutoff.
            if (releaseSize > 0 || time < validTime) {
                if (DebugLog.isDebug) {
                    DebugLog.logDebugPair(logTag, "clean task hash " + task.getFileHash() + " file id " + task.getFileId() + " file size " + task.getFileSize()
                            + " time " + time);
                }
                releaseSize -= task.getFileSize();
                // fileKeys is reused as the output: writing the sorted list's ID at index i makes
                // its first deleteCount entries the evicted files, in eviction order.
                fileKeys[i] = fileKey;
                deleteCount++;
            } else {
                break;
            }
        }
        if (deleteCount > 0) {
            // copyOf trims the array to the evicted prefix, so the IDs of kept files are not
            // passed on.
            FileManagerFacade.countJobsByIds(Arrays.copyOf(fileKeys, deleteCount), 92);
        }
    }
}
