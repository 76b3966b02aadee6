/*
 * Reads and writes rows of the novel_book_download table, each call going through the content
 * resolver or MediaStoreQueryUtil with NovelBookDownloadTable.contentUriWithName. Selections come
 * from small builders that escape book ids with DatabaseUtils.sqlEscapeString and append user ids
 * as plain numbers, while queryBook and queryAllBooks bind their values as arguments instead.
 * readBook turns one cursor row into a LocalNovelEntity, and buildValues goes the other way for
 * updates. Most methods catch exceptions, report them through DebugLog and fall back to -1, false
 * or null; deleteBook does not catch.
 */
package app.novel.download;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import app.download7.LocalNovelEntity;
import app.lbook.DateUtils2;

public class NovelBookDao {


    /**
     * 删除一本指定书籍
     *
     * @param userId 用户ID
     * @param bookId 书籍ID
     * @return 删除的行数
     */
    public static int deleteBook(@IntRange(from = 0) long userId, String bookId) {
        // Starts at -1 but is replaced by the delete result. There is no try block here, so a
        // failing delete throws to the caller rather than returning -1.
        int delCount = -1;
        String whereClause = buildUserBookSelection(bookId, userId);
        ContentResolver cr = AppState.getContext().getContentResolver();
        // Deletes the rows that match both ids. For example, userId 7 and bookId ab give user_id
        // =7 AND book_id ='ab'. The selection args are null because the values are already
        // inlined.
        delCount = cr.delete(NovelBookDownloadTable.contentUriWithName, whereClause, null);
        return delCount;
    }

    /**
     * 构建数据库保存对象
     *
     * @param book 书籍对象
     * @return 数据库保存对象
     */
    private static ContentValues buildValues(LocalNovelEntity book) {
        // Name, cover and state are written every time; book_id and user_id are not, which suits
        // an update keyed by those two columns.
        ContentValues cv = new ContentValues();
        cv.put(NovelBookDownloadTable.Columns.BOOK_NAME, book.getBookName());
        cv.put(NovelBookDownloadTable.Columns.BOOK_COVER, book.getBookCover());
        cv.put(NovelBookDownloadTable.Columns.BOOK_STATE, book.getState());

        // Counts and sizes are put only when positive. On update, a zero or negative value
        // therefore leaves the stored column as it was: total 0 keeps the previous book_total.
        if (book.getTotal() > 0) {
            cv.put(NovelBookDownloadTable.Columns.BOOK_TOTAL, book.getTotal());
        }

        if (book.getTotalFileSize() > 0) {
            cv.put(NovelBookDownloadTable.Columns.BOOK_FILESIZE, book.getTotalFileSize());
        }

        if (book.getLastTotal() > 0) {
            cv.put(NovelBookDownloadTable.Columns.BOOK_LAST_TOTAL, book.getLastTotal());
        }
        if (book.getLastTotalFileSize() > 0) {
            cv.put(NovelBookDownloadTable.Columns.BOOK_LAST_FILESIZE, book.getLastTotalFileSize());
        }
        // The modify time is stamped on every build, so every update refreshes it.
        cv.put(NovelBookDownloadTable.Columns.MODIFYTIME, DateUtils2.currentTimeMillis());
        return cv;
    }

    /**
     * 查询条件：书籍状态为0或2
     *
     * @return 查询条件
     */
    private static StringBuilder buildStateSelection() {
        // Yields book_state in ( 0 , 2), which queryAllBooks appends after its user filter; rows
        // in any other state are left out.
        return new StringBuilder()
                .append(NovelBookDownloadTable.Columns.BOOK_STATE)
                .append(" in ( ")
                .append(0).append(" , ")
                .append(2).append(")");
    }

    /**
     * 转义书籍ID，拼接进查询条件时避免注入；null保持为SQL的null
     */
    private static String escapeBookId(String bookId) {
        // sqlEscapeString wraps the id in single quotes and doubles any inner quote, so it's
        // becomes 'it''s'. A null id becomes the bare word null, and book_id =null is never true
        // in SQL, so it matches no row.
        return bookId == null ? "null" : DatabaseUtils.sqlEscapeString(bookId);
    }

    /**
     * 获取当前小说ID在download表中的个数
     *
     * @param book_id 书籍ID
     * @return 下载表中对于书籍ID的数量
     */
    public static int countByBookId(String book_id) {
        // -1 marks a failed query, as opposed to 0 for no matching rows. The filter is on book_id
        // alone, so rows from all users are counted.
        int count = -1;
        String where = new StringBuilder().append(NovelBookDownloadTable.Columns.BOOK_ID).append(" =")
                .append(escapeBookId(book_id)).toString();

        Cursor c = null;
        try {
            // If the query throws or yields no cursor, getCount throws; the catch reports it and
            // count stays -1.
            c = MediaStoreQueryUtil.query(AppState.getContext(), NovelBookDownloadTable.contentUriWithName, null, where, null, null);
            count = c.getCount();
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(c);
        }

        return count;
    }

    /**
     * 构建用户的条件查询条件
     *
     * @param bookId 书籍ID
     * @param userId 用户ID
     * @return 查询语句
     */
    private static String buildUserBookSelection(String bookId, @IntRange(from = 0) long userId) {
        // Inlines both values. For example, userId 42 and bookId b1 give user_id =42 AND book_id
        // ='b1'. deleteBook, existsForUser and updateBook share this clause.
        return new StringBuilder().append(NovelBookDownloadTable.Columns.USER_ID).append(" =")
                .append(userId).append(" AND ").append(NovelBookDownloadTable.Columns.BOOK_ID)
                .append(" =").append(escapeBookId(bookId)).toString();
    }

    /**
     * 判断当前ID是否在下载表中已存在
     *
     * @param bookId 书籍ID
     * @param userId 用户ID
     * @return true:存在 ; false:不存在
     */
    public static boolean existsForUser(String bookId, @IntRange(from = 0) long userId) {
        // A null or empty id returns false without touching the database.
        if (TextUtils.isEmpty(bookId)) {
            return false;
        }

        Cursor c = null;
        try {
            String where = buildUserBookSelection(bookId, userId);
            c = MediaStoreQueryUtil.query(AppState.getContext(), NovelBookDownloadTable.contentUriWithName, null, where, null, null);
            // Returning inside try still runs finally, so the cursor is closed in every case; an
            // exception falls through to the false below.
            return c.getCount() > 0;
        } catch (Exception e) {
            DebugLog.reportException(e);
        } finally {
            IoCloseUtils.closeCursor(c);
        }
        return false;
    }

    /**
     * 判断下载表中该书籍是否有多条记录
     *
     * @param bookId 书籍ID
     * @return true:多于一条 ; false:不多于一条
     */
    public static boolean isDuplicated(String bookId) {
        // A failed count is -1, so an error reads as not duplicated; exactly one row also gives
        // false.
        int count = countByBookId(bookId);
        return count > 1;
    }

    /**
     * 判断下载表中是否存在该书籍
     *
     * @return true:存在 ; false:不存在
     */
    public static boolean existsByBookId(String bookId) {
        Cursor c = null;
        boolean exits = false;
        try {
            // Filters on book_id alone, so a row belonging to any user counts.
            String where = buildConditionBookId(bookId);

            c = MediaStoreQueryUtil.query(AppState.getContext(), NovelBookDownloadTable.contentUriWithName, null, where, null, null);
            exits = c.getCount() > 0;
        } catch (Exception e) {
            DebugLog.reportException(e);
            // A failure reads as absent, so NovelLocalInfoDao.isNotStored treats a failed lookup
            // as a missing book.
            exits = false;
        } finally {
            IoCloseUtils.closeCursor(c);
        }
        return exits;
    }

    /**
     * 从cursor中取出一行，构建成novel对象
     *
     * @param c 书籍游标
     * @return 构建的novel对象
     */
    private static LocalNovelEntity readBook(Cursor c) {
        // Reads the cursor's current row without moving it. getColumnIndexOrThrow throws if a
        // column is missing, and the callers' catch blocks turn that into a null result.
        LocalNovelEntity novel = new LocalNovelEntity();
        novel.setUserId(c.getLong(c.getColumnIndexOrThrow(NovelBookDownloadTable.Columns.USER_ID)));
        novel.setBookId(c.getString(c.getColumnIndexOrThrow(NovelBookDownloadTable.Columns.BOOK_ID)));
        novel.setBookName(c.getString(c.getColumnIndexOrThrow(NovelBookDownloadTable.Columns.BOOK_NAME)));
        novel.setBookCover(c.getString(c.getColumnIndexOrThrow(NovelBookDownloadTable.Columns.BOOK_COVER)));
        novel.setState(c.getInt(c.getColumnIndexOrThrow(NovelBookDownloadTable.Columns.BOOK_STATE)));
        novel.setTotal(c.getInt(c.getColumnIndexOrThrow(NovelBookDownloadTable.Columns.BOOK_TOTAL)));
        novel.setTotalFileSize(c.getLong(c.getColumnIndexOrThrow(NovelBookDownloadTable.Columns.BOOK_FILESIZE)));
        novel.setLastTotal(c.getInt(c.getColumnIndexOrThrow(NovelBookDownloadTable.Columns.BOOK_LAST_TOTAL)));
        novel.setLastTotalFileSize(c.getLong(c.getColumnIndexOrThrow(NovelBookDownloadTable.Columns.BOOK_LAST_FILESIZE)));
        novel.setModifyTimeMs(c.getLong(c.getColumnIndexOrThrow(NovelBookDownloadTable.Columns.MODIFYTIME)));
        return novel;
    }


    /**
     * 查询书籍
     *
     * @param bookId 书籍ID
     * @param userId 用户ID
     * @return Novel对象
     */
    public static LocalNovelEntity queryBook(String bookId, @IntRange(from = 0) long userId) {
        Cursor c = null;
        try {
            // Unlike the builders, this selection binds userId and bookId as arguments, so the id
            // needs no escaping.
            String selection = NovelBookDownloadTable.Columns.USER_ID + " =? AND "
                    + NovelBookDownloadTable.Columns.BOOK_ID + " =? ";
            c = AppState.getContext().getContentResolver().query(NovelBookDownloadTable.contentUriWithName, null, selection,
                    new String[]{String.valueOf(userId), bookId}, null);
            if (c != null && !c.isClosed()) {
                // On an empty cursor, moveToFirst leaves isAfterLast true, so no row is read and
                // the method returns null.
                c.moveToFirst();
                if (!c.isAfterLast()) {
                    // Only the first matching row is read; any further rows for the same user and
                    // book are ignored.
                    return readBook(c);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            e.printStackTrace();
        } finally {
            IoCloseUtils.closeCursor(c);
        }
        return null;
    }

    /**
     * 构建bookid的查询条件
     *
     * @param bookId 书籍ID
     * @return 查询语句
     */
    private static String buildConditionBookId(String bookId) {
        // NovelBookInfoLocalTable.Columns.BOOK_ID is the string book_id, the same name the
        // download table uses, so the clause works on the download table that existsByBookId
        // queries.
        return new StringBuilder().append(NovelBookInfoLocalTable.Columns.BOOK_ID).append(" =")
                .append(escapeBookId(bookId)).toString();
    }

    /**
     * 查询用户的缓存数据情况
     *
     * @param userId 用户id
     * @return 对应的novel对象列表
     */
    public static List<LocalNovelEntity> queryAllBooks(@IntRange(from = 0) long userId) {
        Cursor c = null;
        try {
            // Gives user_id =? AND book_state in ( 0 , 2), with only the user id bound.
            String selection = new StringBuilder()
                    .append(NovelBookDownloadTable.Columns.USER_ID).append(" =? AND ")
                    .append(buildStateSelection())
                    .toString();

            c = AppState.getContext().getContentResolver().query(NovelBookDownloadTable.contentUriWithName, null, selection,
                    new String[]{String.valueOf(userId)}, null);
            if (c != null && !c.isClosed()) {
                // A query with no rows yields an empty list; null is kept for a missing cursor or
                // an exception.
                List<LocalNovelEntity> novelList = new ArrayList<>();
                LocalNovelEntity book;
                c.moveToFirst();
                // If readBook throws on any row, the loop stops and the list built so far is
                // dropped, because the method then returns null.
                while (!c.isAfterLast()) {
                    book = readBook(c);
                    novelList.add(book);
                    c.moveToNext();
                }
                return novelList;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            e.printStackTrace();
        } finally {
            IoCloseUtils.closeCursor(c);
        }
        return null;
    }

    /**
     * 更新当前个数
     *
     * @param book 书籍对象
     * @return 更新的行数 ; -1:更新失败
     */
    public static int updateBook(LocalNovelEntity book) {
        // Stays -1 when building the values or the update throws. Otherwise it holds the updated
        // row count, which is 0 if no row has this user and book.
        int updateVlaue = -1;
        // Read before the try, so a null book throws to the caller rather than returning -1.
        String bookId = book.getBookId();
        try {
            ContentValues cv = buildValues(book);
            String whereClause = buildUserBookSelection(bookId, book.getUserId());

            ContentResolver cr = AppState.getContext().getContentResolver();
            updateVlaue = cr.update(NovelBookDownloadTable.contentUriWithName, cv, whereClause, null);

        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return updateVlaue;
    }
}
