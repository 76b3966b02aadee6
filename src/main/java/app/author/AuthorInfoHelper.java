/*
 * Reads and writes rows of the author_info table through the app's content resolver, mapping
 * author ids to names and back. Each lookup queries the author table URI, sorts by _id, reads only
 * the first row and closes the cursor in finally. insertAuthor calls getAuthorName first and
 * refuses any id that already has a name.
 */
package app.author;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;

import app.context2.AppState;
/**
 * 作者信息表的辅助类
 */
public final class AuthorInfoHelper {

  /**
   * 按authorId查找author_name
   * @param authorId 作者id
   * @return 作者名
   */
  public static String getAuthorName(int authorId) {
    // Ids of zero or below count as absent and never reach the resolver.
    if (authorId <= 0)
      return null;
    Cursor c=null;
    try {
      c = AppState.getContext().getContentResolver().query(AuthorInfoContract.authorTableUri, new String[]{"author_name"}, "authorId =?",
          new String[]{String.valueOf(authorId)}, "_id");
      // Only the first matching row in _id order is read. Any exception from the query is reported
      // and the method falls through to null.
      if (c != null && c.moveToFirst() && !c.isAfterLast()) {
        return c.getString(c.getColumnIndexOrThrow("author_name"));
      }
    } catch (Exception e) {
      DebugLog.reportException(e);
    } finally {
      IoCloseUtils.closeCursor(c);
    }
    return null;
  }

  /**
   * 按authorName查找authorId
   * @param authorName 作者名
   * @return authorId
   */
  public static int getAuthorId(String authorName) {
    // 0 is the not-found result for an empty name, for no matching row, and for a failed query.
    if (TextUtils.isEmpty(authorName)) return 0;
    Cursor c = null;
    try {
      c = AppState.getContext().getContentResolver().query(AuthorInfoContract.authorTableUri, new String[]{"authorId"}, "author_name =?",
          new String[]{authorName}, "_id");
      if (c != null && c.moveToFirst() && !c.isAfterLast()) {
        return c.getInt(c.getColumnIndexOrThrow("authorId"));
      }
    } catch (Exception e) {
      DebugLog.reportException(e);
    } finally {
      IoCloseUtils.closeCursor(c);
    }
    return 0;
  }

  /**
   * 插入一条作者信息数据
   * @param authorName 作者名
   * @param authorId 作者id
   * @param authorIpId 作者ip id
   * @return true 表示有插入，false插入失败
   */
  public static boolean insertAuthor(String authorName, @IntRange(from = 0) int authorId, @IntRange(from = 0) int authorIpId) {
    if (TextUtils.isEmpty(authorName) || authorId <= 0)
      return false;
    // An id whose stored name is non-empty counts as a duplicate, so no second row is written for
    // it.
    if (!TextUtils.isEmpty(getAuthorName(authorId)))
      return false;
    try {
      ContentValues values = new ContentValues();
      values.put("authorId", authorId);
      values.put("author_name", authorName);
      values.put("author_ip_id", authorIpId);
      AppState.getContext().getContentResolver().insert(AuthorInfoContract.authorTableUri, values);
      // True means the insert call finished without throwing.
      return true;
    } catch (Exception e) {
      DebugLog.reportException(e);
    }
    return false;
  }

}
