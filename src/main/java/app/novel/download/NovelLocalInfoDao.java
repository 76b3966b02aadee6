/*
 * Trims the novel_book_info_local table against the download table. deleteExistingBooks keeps only
 * the ids that NovelBookDao.existsByBookId cannot find in novel_book_download and passes them to
 * deleteBooksByIds, which removes them in one batch. queryAllBookIds lists every stored book id,
 * and logTotalCount logs how many there are. Every access goes through
 * NovelBookInfoLocalTable.contentUriWithName.
 */
package app.novel.download;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.utils.DBBatchUtil;

import java.util.ArrayList;
import java.util.List;

import app.artist.CollectionUtils;
import app.context2.AppState;
import app.lbook.LBookLogger;

public class NovelLocalInfoDao {

    /**
     * 删除下载表中已不存在的书籍的本地信息
     *
     * @param bookIds 书籍ID列表
     */
    public static void deleteExistingBooks(List<String> bookIds) {
        // Ids found in the download table are kept; only those isNotStored reports as absent are
        // collected, at the cost of one download-table query per id.
        if (CollectionUtils.isNotEmpty(bookIds)) {
            List<String> needDeleteIds = new ArrayList<>();
            for (String id : bookIds) {
                if (isNotStored(id)) {
                    needDeleteIds.add(id);
                }
            }

            if (CollectionUtils.isNotEmpty(needDeleteIds)) {
                deleteBooksByIds(needDeleteIds);
            }
        }
    }

    /**
     * 按书籍ID删除本地书籍信息
     *
     * @param bookIds 书籍ID列表
     * @return 执行的操作数，失败返回-1
     */
    public static int deleteBooksByIds(List<String> bookIds) {
        int i = -1;
        // A null or empty list returns -1 without touching the database.
        if (!CollectionUtils.isNotEmpty(bookIds)) {
            return i;
        }

        ArrayList<ContentProviderOperation> batchOpts = new ArrayList<>();
        try {
            for (int n = 0; n < bookIds.size(); n++) {
                String bookid = bookIds.get(n);
                // Null or empty ids are skipped, so the batch can be shorter than the list, or
                // even empty.
                if (!TextUtils.isEmpty(bookid)) {
                    // The selection has no user filter, so each operation removes every row with
                    // that book_id, for all user ids.
                    ContentProviderOperation op = ContentProviderOperation.newDelete(NovelBookInfoLocalTable.contentUriWithName).
                            withSelection(NovelBookInfoLocalTable.Columns.BOOK_ID + " =? ", new String[]{bookid})
                            .build();
                    batchOpts.add(op);
                }
            }
            Context context = AppState.getContext();
            // Returns the length of the result list that applyBatch2 gives back; any exception
            // leaves -1.
            i = DBBatchUtil.applyBatch2(context, batchOpts).size();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return i;
    }

    /**
     * 下载表中是否不存在该书籍
     *
     * @param bookId 书籍ID
     * @return true:不存在 ; false:存在
     */
    private static boolean isNotStored(String bookId) {
        // existsByBookId returns false on a query error, so a failed lookup makes the book count
        // as not stored and queues it for deletion.
        return !NovelBookDao.existsByBookId(bookId);
    }

    /**
     * 本地已入库总数
     */
    public static void logTotalCount(String source) {
        // queryAllBookIds never returns null, so the check only turns an empty list into 0. The
        // message reads source:total:N, for example x:total:3.
        List<String> total = queryAllBookIds();
        LBookLogger.logNovelDownload("NovelLocalInfoDao", new StringBuilder().append(source).append(":total:").append(CollectionUtils.isNotEmpty(total) ? total.size() : 0).toString());
    }

    /**
     * 获取全部本地入库的书籍ID
     *
     * @return 本地已入库的书籍ID
     */
    public static List<String> queryAllBookIds() {
        List<String> bookIds = new ArrayList<>();
        Cursor c = null;
        try {
            String[] projection = new String[]{NovelBookInfoLocalTable.Columns.BOOK_ID};
            c = AppState.getContext().getContentResolver().query(NovelBookInfoLocalTable.contentUriWithName, projection, null, null, null);
            // The list exists before the query, so a missing cursor or a failure still returns an
            // empty list, and an error mid-loop returns the ids read so far.
            if (c != null && !c.isClosed()) {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // A null book_id is added as a null entry, and duplicate ids are all kept.
                    String bookId = c.getString(c.getColumnIndexOrThrow(NovelBookInfoLocalTable.Columns.BOOK_ID));
                    bookIds.add(bookId);
                    c.moveToNext();
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(c);
        }
        return bookIds;
    }
}
