/*
 * Turns chapter download tasks into file-manager KGFile records. Chapter URLs are requested from
 * the server in batches of up to 30 ids. Each returned entry is paired with its task by chapter
 * id, its URL and size are copied into the task, and a KGFile is reused or built for each pair.
 * prepareFile sets the fields that stored and new novel files share, and fillFileInfo adds the
 * task's key and hash.
 */
package novel.download;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.audiobook.novelload.protocol.NovelDownloadCommonModel;
import com.zaltatro.android.common.utils.PerformanceMonitor;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.ListUtil;

import app.artist.CollectionUtils;
import app.download.manager.FileManagerFacade;
import app.download7.DownloadNovelTask;
import app.download7.LocalNovelEntity;
import app.novel.ApiResponse;
import app.novel.ResourceBinding;
import app.novel.download.NovelBookDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NovelFileHelper {
    /**
     * The size is always copied, but URLs only when the list is not empty. The first URL becomes
     * main and the second backup; a single URL clears the old backup, and with no URLs the old
     * ones stay.
     */
    public final static void applyNovelInfo(DownloadNovelTask content, ApiResponse.DownloadInfo2 info) {
        if (content == null || info == null) {
            return;
        }
        List<String> songUrlList = info.getUrlList();
        content.setFileSize(info.getFileSize());
        if (CollectionUtils.isNotEmpty(songUrlList)) {
            content.setUrl(songUrlList.get(0));
            if (songUrlList.size() > 1) {
                content.setBackupUrl(songUrlList.get(1));
            } else {
                content.setBackupUrl(null);
            }
        }
    }

    /**
     * The array follows binList's order, so index i matches the i-th binding.
     */
    public static KGFile[] buildFiles(String path, List<ResourceBinding> binList, @IntRange(from = 0) long taskId) {
        KGFile[] arr = new KGFile[binList.size()];
        KGFile file;
        for (int i = 0; i < binList.size(); i++) {
            file = buildFile(path, binList.get(i), taskId);
            arr[i] = file;
        }
        return arr;
    }

    /**
     * Returns an empty list, not null, when the request fails or has no valid data. Tasks are
     * keyed by chapter id, so with duplicate ids the last task wins. Entries without a URL or with
     * an unknown id are dropped, and matched tasks are updated in place.
     */
    public static List<ResourceBinding> matchNovelFiles(String bookId, List<DownloadNovelTask> tasks) {
        ApiResponse result = requestDownloadInfo(bookId, tasks);
        List<ResourceBinding> list = new ArrayList<>();
        if (result == null || !result.hasValidData()) {
            return list;
        }
        if (CollectionUtils.isNotEmpty(tasks)) {
            HashMap<Integer, DownloadNovelTask> hashMap = new HashMap<>();
            for (DownloadNovelTask task : tasks) {
                hashMap.put(task.bookCid, task);
            }

            DownloadNovelTask matchTask;
            for (ApiResponse.DownloadInfo2 info : result.data) {
                if (info.hasUrl() && hashMap.containsKey(info.bookCid)) {
                    matchTask = hashMap.get(info.bookCid);
                    list.add(new ResourceBinding(matchTask, info));
                    applyNovelInfo(matchTask, info);
                }
            }
        }
        return list;
    }

    /**
     * Reuses the given file or creates one, then sets class id 30, the novel extension, the queue
     * key from userId and bookId, and the book's folder. Other fields of a reused file are kept.
     */
    public static KGFile prepareFile(KGFile kgFile, String bookId,
                                     @IntRange(from = 0) long userId) {
        if (kgFile == null) {
            kgFile = new KGFile();
        }

        kgFile.setClassId(30);
        kgFile.setExtname(GlobalEnv.NOVEL_EXT_NAME);
        kgFile.setQueueType(NovelTaskHelper.getNovelPath(userId, bookId));
        //下载目标文件夹
        kgFile.setTargetDir(NovelTaskHelper.getNovelDirPath(bookId));
        return kgFile;
    }


    /**
     * Each batch call runs through execute() and blocks the calling thread. Any exception aborts
     * the whole request and returns null. A batch whose body is null or not status-OK is skipped,
     * so the result may cover only some batches. Status 1 is set only when some data arrived.
     */
    public static ApiResponse requestDownloadInfo(String bookId, List<DownloadNovelTask> list) {
        PerformanceMonitor monitor = NovelMonitor.startMonitor("Net请求Tracker信息");
        List<String> batches = splitIdBatches(list);
        ApiResponse result;
        List<ApiResponse.DownloadInfo2> data = new ArrayList<>();
        for (String batch : batches) {
            ApiResponse ret;
            Call<ApiResponse> call = NovelDownloadCommonModel.getChapterDownloadUrls(bookId, batch);
            try {
                Response<ApiResponse> kgResponse = call.execute();
                result = kgResponse.body();
                if (result != null && result.isStatusOk()) {
                    ret = result;
                    data.addAll(ret.data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        NovelMonitor.logMonitorMessage(monitor, "size:" + ListUtil.sizeOf(list));
        ApiResponse response = new ApiResponse();
        if (CollectionUtils.isNotEmpty(data)) {
            response.status = 1;
            response.data = data;
        }
        return response;
    }


    /**
     * Prefers the stored KGFile for the task's file id and only re-prepares it. A new file gets
     * its URLs from the server entry and its key and hash from the task.
     */
    private static KGFile buildFile(String bookId, ResourceBinding bin,
                                    @IntRange(from = 0) long userId) {
        DownloadNovelTask novelInfo = bin.resource;
        ApiResponse.DownloadInfo2 info = bin.info;
        KGFile kgFile = null;
        if (novelInfo != null) {
            kgFile = FileManagerFacade.getKGFile(novelInfo.getFileId());
            if (kgFile != null) {
                prepareFile(kgFile, bookId, userId);
            }
        }

        if (kgFile == null) {
            kgFile = prepareFile(kgFile, bookId, userId);
            kgFile.setUserDownloadUrls(info.getUrlArray());
            fillFileInfo(bookId, kgFile, novelInfo);
        }

        return kgFile;
    }

    public static List<LocalNovelEntity> getNovelTasks(@IntRange(from = 0) long userId) {
        return NovelBookDao.queryAllBooks(userId);
    }

    // 每批最多30个，逗号拼接
    private static List<String> splitIdBatches(List<DownloadNovelTask> list) {
        StringBuilder sb;
        int splitCount = 30;
        List<String> ret = new ArrayList<>();
        int start = 0;
        // Trace: 65 tasks give the index ranges 0–30, 30–60 and 60–65, so three strings of 30, 30
        // and 5 ids. An empty list gives end 0 and no batches.
        int end = Math.min(splitCount, list.size());
        while (start < end) {
            sb = new StringBuilder();
            while (start < end) {
                // The last id of a batch gets no trailing comma.
                if (start == end - 1) {
                    sb.append(list.get(start).bookCid);
                } else {
                    sb.append(list.get(start).bookCid + ",");
                }
                start++;
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                ret.add(sb.toString());
            }
            start = end;
            end = Math.min(end + splitCount, list.size());
        }
        return ret;
    }

    /**
     * Returns an empty array rather than null when both strings are empty.
     */
    public static String[] toStringArray(String main, String backup) {
        List<String> list = toStringList(main, backup);
        if (CollectionUtils.isNotEmpty(list)) {
            return list.toArray(new String[list.size()]);
        }
        return new String[]{};
    }

    /**
     * Main comes before backup, and null or empty values are left out; for example ("a", null)
     * gives ["a"].
     */
    public static List<String> toStringList(String main, String backup) {
        List<String> info = new ArrayList<>();

        if (!TextUtils.isEmpty(main)) {
            info.add(main);
        }

        if (!TextUtils.isEmpty(backup)) {
            info.add(backup);
        }
        return info;
    }


    /**
     * Does nothing if either argument is null; bookId is not used. The task's content hash is
     * stored as the file's music name.
     */
    public final static void fillFileInfo(String bookId, KGFile file, DownloadNovelTask novelInfo) {
        if (file == null || novelInfo == null)
            return;
        file.setFileUserKey(novelInfo.getDownloadKey());
        file.setMusicName(novelInfo.getContentHash());
    }
}
