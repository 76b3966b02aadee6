/*
 * Plans tasks that fetch a whole resource. Files larger than 5,242,880 bytes (5 MiB) are split
 * across several FullDownloadTask ranges when AdSdkCore.useDivideDownload is set. Those ranges are
 * the ones saved in the download database for this tag or, if none are saved, even slices of the
 * bytes left after the offset. Other files get one SingleDownloadTask from the offset to the last
 * byte. The database read holds DownloadDbHolder.lock, so it does not interleave with other code
 * that takes that lock.
 */
package com.norratra.ad.download2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norratra.ad.core.AdSdkCore;
import com.norratra.ad.download.DownloadDbHolder;
import com.norratra.ad.download.DownloadThreadInfo;
import com.norratra.ad.download.DownloadThreadInfoDao;
import com.norratra.ad.download3.FullDownloadTask;
import com.norratra.ad.download3.SingleDownloadTask;
import com.norratra.ad.download4.DownloadConfig;
import com.norratra.ad.download4.DownloadInfo2;
import com.norratra.ad.download4.DownloadInfo3;
import com.norratra.ad.downloader.Downloadable.DownloadCallback;
import com.norratra.ad.env.SdkEnv;
import com.norratra.ad.log3.CoreLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class WholeDownloadStrategy extends DownloadStrategy {
    public WholeDownloadStrategy(DownloadInfo2 downloadInfo2, DownloadThreadInfoDao downloadThreadInfoDao, DownloadCallback downloadCallback, DownloadInfo3 downloadInfo3, DownloadConfig downloadConfig) {
        super(downloadInfo2, downloadThreadInfoDao, downloadCallback, downloadInfo3, downloadConfig);
    }

    /**
     * The returned list is empty in three cases: when contentLength is not positive; when
     * splitting is on for a large file but no ranges are found; and when info, the DAO or the
     * config is null. With splitting on, there is no fallback to a single task.
     */
    public final ArrayList createWholeTasks() {
        String str2;
        ArrayList arrayList = new ArrayList();
        if (this.contentLength > 5242880) {
            AdSdkCore adSdkCore = AdSdkCore.INSTANCE;
            if (AdSdkCore.useDivideDownload) {
                DownloadInfo3 downloadInfo3 = this.info;
                List<DownloadThreadInfo> multiThreadInfos = (downloadInfo3 == null || this.threadInfoDao == null || this.downloadConfig == null) ? null : getMultiThreadInfos(downloadInfo3);
                if (multiThreadInfos != null && !multiThreadInfos.isEmpty()) {
                    CoreLog.d("WholeDownloadStrategy", "generateTask, mLength = " + this.contentLength + ", Multi threadInfo : " + Arrays.toString(multiThreadInfos.toArray()));
                    this.resource.status = 0;
                    DownloadThreadInfo downloadThreadInfo = multiThreadInfos.get(multiThreadInfos.size() - 1);
                    // Whatever the last range's end was, it is set to contentLength - 1 so the
                    // ranges together reach the end of the file.
                    if (downloadThreadInfo != null && downloadThreadInfo.end != this.contentLength - 1) {
                        CoreLog.w("WholeDownloadStrategy", "generateTask, the last task's end is not equals to length!");
                        downloadThreadInfo.end = this.contentLength - 1;
                    }
                    // One FullDownloadTask per range, in the order the ranges were loaded or
                    // computed.
                    Iterator<DownloadThreadInfo> it = multiThreadInfos.iterator();
                    while (it.hasNext()) {
                        DownloadThreadInfo next = it.next();
                        DownloadInfo2 downloadInfo2 = this.resource;
                        DownloadThreadInfoDao downloadThreadInfoDao = this.threadInfoDao;
                        DownloadCallback downloadCallback = this.taskCallback;
                        FullDownloadTask fullDownloadTask = new FullDownloadTask(downloadInfo2, downloadThreadInfoDao, next, downloadCallback);
                        arrayList.add(fullDownloadTask);
                    }
                    return arrayList;
                }
                return arrayList;
            }
        }
        long j3 = this.contentLength;
        if (j3 > 0) {
            // Without splitting, the download resumes at the request's offset and runs to the last
            // byte.
            long j4 = this.info.offset;
            DownloadThreadInfo createThreadInfo = createThreadInfo(j4, j3 - 1);
            arrayList.add(new SingleDownloadTask(this.resource, this.threadInfoDao, createThreadInfo, this.taskCallback));
            // The url is read only for logging, and an empty string stands in when no range record
            // was built.
            if (createThreadInfo == null) {
                str2 = "";
            } else {
                str2 = createThreadInfo.uri;
            }
            CoreLog.d("WholeDownloadStrategy", " SingleDownloadTask info url: " + str2);
            CoreLog.d("WholeDownloadStrategy", " SingleDownloadTask info start = " + j4 + ", length: " + this.contentLength);
        }
        return arrayList;
    }

    /**
     * Loads the ranges saved for this request's tag. If none are found, it cuts the bytes from
     * info.offset to the end into at most threadCount slices.
     */
    private List<DownloadThreadInfo> getMultiThreadInfos(DownloadInfo3 downloadInfo3) {
        List<DownloadThreadInfo> cachedDownloadThreadInfos;
        SQLiteDatabase database = null;
        String tag = this.tag;
        DownloadDbHolder dbHolder = this.threadInfoDao.dbHolder;
        // Both the database open and the query run under the shared lock, so a concurrent writer
        // holding it cannot change the rows during the read.
        synchronized (DownloadDbHolder.lock) {
            cachedDownloadThreadInfos = new ArrayList<>();
            try {
                // A failed open is only logged and leaves database null. The query below then
                // throws, the second catch logs that, and the list stays empty, so fresh slices
                // are computed.
                database = dbHolder.helper.getReadableDatabase();
            } catch (Throwable e) {
                CoreLog.e("DownloadThreadInfoDao", "getReadableDatabase error: " + e);
            }
            try {
                // Rows are matched by tag only, and each row is mapped column by column into a new
                // DownloadThreadInfo.
                Cursor cursor = database.rawQuery("select * from downloadThreadInfoDao where tag = ?", new String[]{tag});
                while (cursor.moveToNext()) {
                    DownloadThreadInfo threadInfo = new DownloadThreadInfo();
                    threadInfo.threadId = cursor.getInt(cursor.getColumnIndex("id"));
                    threadInfo.tag = cursor.getString(cursor.getColumnIndex("tag"));
                    threadInfo.uri = cursor.getString(cursor.getColumnIndex("uri"));
                    threadInfo.end = cursor.getLong(cursor.getColumnIndex("d_end"));
                    threadInfo.start = cursor.getLong(cursor.getColumnIndex("start"));
                    threadInfo.finished = cursor.getLong(cursor.getColumnIndex("finished"));
                    cachedDownloadThreadInfos.add(threadInfo);
                }
                cursor.close();
            } catch (Throwable e) {
                CoreLog.d("DownloadThreadInfoDao", "get download thread info error", e);
            }
        }
        long j2 = this.info.offset;
        if (cachedDownloadThreadInfos.isEmpty()) {
            CoreLog.d("DownloadStrategy", "getMultiThreadInfos local infos is empty");
            // Split the remaining bytes evenly across the configured threads
            long j3 = this.contentLength - j2;
            // The thread count is capped by the bytes remaining. The slice size needs min to be at
            // least 1, so both the thread count and the remaining bytes must be positive.
            int min = Math.min(this.downloadConfig.getThreadCount(), (int) j3);
            long j4 = (long) min;
            long j5 = (j3 + j4) - 1;
            // This is a ceiling division. Example: 10,000,000 bytes left from offset 0 with 3
            // threads gives 10,000,002 / 3 = 3,333,334 bytes per slice.
            long j6 = j5 / j4;
            for (int i2 = 0; i2 < min; i2++) {
                long j7 = ((long) i2) * j6 + j2;
                // Because the slice size is rounded up, a later slice can start past the end. The
                // loop stops there instead of adding an empty range.
                if (j7 >= this.contentLength) {
                    break;
                }
                // The slice index becomes the thread id. In the example the ranges are
                // 0..3,333,333, then 3,333,334..6,666,667, then 6,666,668..9,999,999, with the
                // last end clamped to the final byte.
                cachedDownloadThreadInfos.add(new DownloadThreadInfo(i2, this.tag, this.info.url, j7, Math.min((j7 + j6) - 1, this.contentLength - 1)));
            }
        } else if (SdkEnv.isTestEnv()) {
            Iterator<DownloadThreadInfo> it = cachedDownloadThreadInfos.iterator();
            while (it.hasNext()) {
                DownloadThreadInfo next = it.next();
                CoreLog.d("DownloadStrategy", "cached downloadThreadInfo: " + next);
            }
        }
        CoreLog.i("DownloadStrategy", "getMultiThreadInfos, 分片任务个数：" + cachedDownloadThreadInfos.size());
        return cachedDownloadThreadInfos;
    }
}
