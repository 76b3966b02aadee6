/*
 * Writes one play-history row through PlayRecordDao. The play values go into a DownloadTaskInfo,
 * and the source page path decides what is stored as the file path and file name.
 */
package app.playback2;

import android.content.Context;

import com.zaltatro.android.common.entity.DownloadTaskInfo;
import com.zaltatro.common.base.PagePathMatcher;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.PlayRecordDao;

public class PlayHistoryWriter {

    /**
     * fileSize goes into downloaded bytes, type into retry count and playTime into end time;
     * create and update time are both now. Returns the value from PlayRecordDao.insertRecord.
     */
    public static long insertPlayHistory(Context context, long fileSize, long playTime, int type, String dataPath, String sourcePath) {
        DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
        downloadTaskInfo.setDownloadedBytes(fileSize);
        downloadTaskInfo.setRetryCount(type);
        downloadTaskInfo.setEndTime(playTime);
        downloadTaskInfo.setCreateTime(System.currentTimeMillis());
        downloadTaskInfo.setUpdateTime(System.currentTimeMillis());
        int specialPageType = PagePathMatcher.getSpecialPageType(sourcePath);
        // A positive special page type replaces dataPath with that number as text, so the incoming
        // dataPath is discarded.
        boolean valid = specialPageType > 0;
        if (valid) {
            dataPath = String.valueOf(specialPageType);
        }
        downloadTaskInfo.setFilePath(dataPath);
        // The file name is "-1" for a special page; otherwise it is the page type of sourcePath as
        // text.
        if (PagePathMatcher.isSpecialPage(dataPath)) {
            downloadTaskInfo.setFileName("-1");
        } else {
            downloadTaskInfo.setFileName(String.valueOf(PagePathMatcher.getPageType(sourcePath)));
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("play pagePath","sourceType is " + dataPath + ", playPath is " + downloadTaskInfo.getFileName() + ", pagePath is " + sourcePath);
        }
        return PlayRecordDao.insertRecord(downloadTaskInfo);
    }
}
