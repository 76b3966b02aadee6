/*
 * Removes the per-user directory-info files of books, then the books' local info rows. Each file
 * sits in the shared directory folder and is named bookId_userId.dty. The single-book and list
 * paths both delete the files first and then call the DAO once for the whole id list, logging
 * total counts before and after when logging is on.
 */
package novel.download;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;

import app.lbook.LBookLogger;
import app.novel.download.NovelLocalInfoDao;

import java.util.ArrayList;
import java.util.List;

public class LocalNovelInfo {

    public static boolean deleteNovelInfo(String bookId, @IntRange(from = 0) long userId) {
        List<String> list = new ArrayList<String>();
        list.add(bookId);
        return deleteNovelInfoList(list, userId);
    }

    /**
     * The file-delete results are not checked, so the return is true in every case.
     */
    public static boolean deleteNovelInfoList(List<String> bookIdList, @IntRange(from = 0) long userId) {
        for (String bookId : bookIdList) {
            deleteDirectoryInfo(bookId, String.valueOf(userId));
        }
        if (DebugLog.anyLogEnabled) {
            NovelLocalInfoDao.logTotalCount("delete before：" + bookIdList);
        }
        NovelLocalInfoDao.deleteExistingBooks(bookIdList);
        if (DebugLog.anyLogEnabled) {
            NovelLocalInfoDao.logTotalCount("delete after：" + bookIdList);
        }
        return true;
    }

    public static boolean deleteDirectoryInfo(String bookId, String userId) {
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logNovelDownload("LocalSDNovelInfoUtils",
                    "deleteDirectoryInfo:" + getDirectoryInfoPath(bookId, userId));
        }
        // Holding the class lock means only one caller of this method deletes a directory-info
        // file at a time.
        synchronized (LocalNovelInfo.class) {
            String path = getDirectoryInfoPath(bookId, userId);
            return FileUtil.deleteFile(new PathFile(path));
        }
    }

    private static String buildDirectoryFileName(String bookId, String userId) {
        // For example, book "123" and user "45" give "123_45.dty".
        return bookId + "_" + userId + ".dty";
    }


    public static String getDirectoryInfoPath(String bookId, String userId) {
        return NovelPaths.getDirectoryDir()
                + buildDirectoryFileName(bookId, userId);
    }
}
