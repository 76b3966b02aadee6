package novel.download;

import com.zaltatro.common.filemanager.IFileNovelEventListener;
import com.zaltatro.common.filemanager.KGNovelEventEntity;
import app.novel.download.NovelBookDao;
import app.novel.download.NovelDownloadTaskDao;
import galnofen.NovelTaskSupplementManager;
import androidx.annotation.IntRange;

import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;

import app.artist.CollectionUtils;
import app.download.manager.FileManagerFacade;
import app.user.CommonEnvManager;

import java.util.HashMap;
import java.util.List;

/**
 * The downloading-info map is keyed by file id, and queue keys are built from a user id and a book
 * path.
 */
public class NovelTaskHelper {

    public static List<KGDownloadingInfo> getDownloadingInfos(String path) {
        return FileManagerFacade.getDownloadingInfosByUrlInternal(path);
    }

    public static void clearPendingTasks() {
    }

    /**
     * Always false.
     */
    public static final boolean isEnabled() {
        return false;
    }

    public static void clearTaskState(String path) {
    }

    /**
     * If two entries share a file id, the later one replaces the earlier. An empty or null list
     * gives an empty map.
     */
    public static HashMap<Long, KGDownloadingInfo> getDownloadingInfoMap(String path) {
        List<KGDownloadingInfo> downloadingInfos = getDownloadingInfos(path);
        HashMap<Long, KGDownloadingInfo> infoMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(downloadingInfos)) {
            for (KGFileDownloadInfo kgDownloadingInfo : downloadingInfos) {
                infoMap.put(kgDownloadingInfo.getFileId(), (KGDownloadingInfo) kgDownloadingInfo);
            }
        }
        return infoMap;
    }

    public static String getNovelPath(@IntRange(from = 0) long userId, String path) {
        return LBookUtils.buildNovelTxtKey(userId, path);
    }

    public static String getDefaultNovelPath(String path) {
        // Uses the current session's user id rather than one passed by the caller.
        return LBookUtils.buildNovelTxtKey(CommonEnvManager.getUserId(), path);
    }


    public static String getNovelDirPath(String path) {
        return NovelPaths.getNovelDir(path);
    }



    /**
     * Removes one book of this user (the novel tasks' delete step): no next batch is appended for
     * it, its download jobs are cancelled, and its task rows, book row, directory info and chapter
     * directory are deleted.
     */
    public static void deleteBook(long userId, String bookId) {
        NovelTaskSupplementManager.getInstance().removeId(bookId);
        FileManagerFacade.deleteFile(getNovelPath(userId, bookId));
        NovelDownloadTaskDao.deleteByBook(bookId, userId);
        NovelBookDao.deleteBook(userId, bookId);
        LocalNovelInfo.deleteNovelInfo(bookId, userId);
        NewNovelTaskUtils.deleteNovelTargetDir(bookId);
    }

    /**
     * Hands a novel task's outcome to the listener (may be null); a remote failure is only printed,
     * so it never breaks the task.
     */
    public static void notifyListener(IFileNovelEventListener listener, int type, KGNovelEventEntity entity) {
        if (listener == null) {
            return;
        }
        try {
            listener.onNovelEvent(type, entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
