/*
 * Reads and writes singer album photo rows through the content resolver at RalraRioAlbum.uri. The
 * main write path is saveInBackground. It drops entries that lack a positive singerId, a path or a
 * url. Then, on a TaskExecutor thread, it deletes the rows whose path matches a kept entry and
 * bulk-inserts the kept entries, so a stored row with the same path is replaced. Every resolver
 * call is wrapped in a catch that logs the exception and falls back to 0 or -1 instead of
 * throwing.
 */
package app.db.singer;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import app.artist.CollectionUtils;
import app.context2.AppState;
/**
 * 歌手相册管理类
 */
public class PhotoDao {

  /**
   * 根据多个地址删除图片。
   */
  public static int deleteByPhotos(List<PhotoInfo> list) {
    // Builds the IN list from escaped literals. For paths a and b'c this gives 'a','b''c', because
    // sqlEscapeString quotes each value and doubles inner quotes. A null path becomes the literal
    // text 'null' through String.valueOf.
    StringBuilder builder = new StringBuilder();
    for (PhotoInfo photoInfo : list) {
      builder.append(DatabaseUtils.sqlEscapeString(String.valueOf(photoInfo.path)));
      builder.append(",");
    }
    // Cuts the trailing comma from the last append. The else branch is taken only when no path was
    // appended.
    String pathWhere = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : builder.toString();
    String selection = "path in ( " + pathWhere + " )";
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("singer_photo_tag", "deleteByPath: " + selection);
    }
    int deleteCount = 0;
    try {
      // The values are already inlined in the selection, so selectionArgs is null. If the delete
      // throws, deleteCount stays 0.
      deleteCount = AppState.getContext().getContentResolver().delete(RalraRioAlbum.uri, selection, null);
    } catch (Exception e) {
      DebugLog.logException("singer_photo_tag", e);
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("singer_photo_tag", "deleteByPath count: " + deleteCount);
    }
    return deleteCount;
  }

  /**
   * 根据多个地址删除图片。
   */
  public static int deleteByPaths(List<String> list) {
    int deleteCount = 0;
    // Null or empty input returns 0 before any SQL is built, so the IN clause here always has at
    // least one value.
    if (list == null || list.isEmpty()) {
      return deleteCount;
    }
    StringBuilder builder = new StringBuilder();
    for (String path : list) {
      builder.append(DatabaseUtils.sqlEscapeString(String.valueOf(path)));
      builder.append(",");
    }
    String pathWhere = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : builder.toString();
    String selection = "path in ( " + pathWhere + " )";
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("singer_photo_tag", "deleteByPath: " + selection);
    }
    try {
      // Same delete as deleteByPhotos. The result stays 0 if the resolver throws.
      deleteCount = AppState.getContext().getContentResolver().delete(RalraRioAlbum.uri, selection, null);
    } catch (Exception e) {
      DebugLog.logException("singer_photo_tag", e);
    }
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("singer_photo_tag", "deleteByPath count: " + deleteCount);
    }
    return deleteCount;
  }


  /**
   * Passing a null selection deletes every row. With logging on, count() runs once before and once
   * after, which adds two queries.
   */
  public static int deleteAll() {
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("singer_photo_tag", "前总数+" + count());
    }
    int i = 0;
    try {
      Uri uri = RalraRioAlbum.uri;
      // Returns the resolver's deleted-row count. On an exception, i keeps its initial 0.
      i = (AppState.getContext()).getContentResolver().delete(uri, null, null);
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("singer_photo_tag", "后总数+" + count());
      }
    } catch (Exception e) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logException("singer_photo_tag", e);
      }
    }
    return i;
  }


  /**
   * Selects count(*) under the alias count and reads it from the first row. The cursor is closed
   * in finally on every path, including the early return.
   */
  public static long count() {
    Cursor cursor = null;
    try {
      cursor =
              (AppState.getContext())
                      .getContentResolver()
                      .query(
                              RalraRioAlbum.uri,
                              new String[]{"count (*) as count "},
                              null,
                              null,
                              null);

      if (cursor != null && cursor.moveToNext()) {
        // getInt narrows the count to int before it is widened to the long return type. A null
        // cursor, an empty result or an exception falls through to 0.
        return cursor.getInt(cursor.getColumnIndex("count"));
      }
    } catch (Exception e) {
      DebugLog.logException("singer_photo_tag", e);
    } finally {
      IoCloseUtils.closeCursor(cursor);
    }
    return 0L;
  }

  /**
   * 批量插入
   */
  public static int insertPhotos(List<PhotoInfo> list) {
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("singer_photo_tag", "insert: ");
    }
    // list must not be null. values keeps the list order, one ContentValues per entry.
    int count = list.size();
    ContentValues[] values = new ContentValues[count];
    for (int i = 0; i < count; i++) {
      PhotoInfo entity = list.get(i);
      ContentValues contentValues = new ContentValues();
      // These keys match the singer_photo_album columns created in RalraRioAlbum.createTable.
      contentValues.put("singer_id", Long.valueOf(entity.singerId));
      contentValues.put("id", Integer.valueOf(entity.id));
      contentValues.put("url", entity.url);
      contentValues.put("hash", entity.hash);
      contentValues.put("path", entity.path);
      values[i] = contentValues;
    }
    // -1 remains only when bulkInsert throws. Otherwise the resolver's inserted count is returned.
    int insertCount = -1;
    try {
      insertCount = (AppState.getContext()).getContentResolver().bulkInsert(RalraRioAlbum.uri, values);
    } catch (Exception e) {
      DebugLog.logException("singer_photo_tag", e);
    }
    return insertCount;
  }

  public static void saveInBackground(List<PhotoInfo> list) {
    // A null or empty list returns at once, without queuing any work.
    if (!CollectionUtils.isNotEmpty(list)) {
      return;
    }
    // The filtering runs on the caller's thread. filtered holds references to the caller's
    // PhotoInfo objects, not copies of them.
    final List<PhotoInfo> filtered = new ArrayList<>();
    for (PhotoInfo data : list) {
      // An entry with singerId 5, path "p" and url "" is dropped because url is empty, and so is
      // any entry with singerId 0.
      if (data != null && data.singerId > 0 && !StringUtils2.isEmpty(data.path) && !StringUtils2.isEmpty(data.url)) {
        filtered.add(data);
      }
    }

    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        // Every entry may have been filtered out, in which case there is nothing to delete or
        // insert.
        if (CollectionUtils.isNotEmpty(filtered)) {
          try {
            // The delete has to come first. Inserting first would let the path match remove the
            // rows just inserted.
            deleteByPhotos(filtered);
            insertPhotos(filtered);
          } catch (Throwable e) {
            DebugLog.logException("singer_photo_tag", e);
          }
        }
      }
    });
  }


  /**
   * Mutable holder for one singer_photo_album row. insertPhotos writes singerId, id, hash, url and
   * path to the columns of the same names.
   */
  public static class PhotoInfo {
    public long singerId;
    public int id;
    public String hash;
    public String url;
    public String path;

    public PhotoInfo(long singerId, int id, String hash, String url, String path) {
      this.singerId = singerId;
      this.id = id;
      this.hash = hash;
      this.url = url;
      this.path = path;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("PhotoInfo{");
      builder.append("singerId=");
      builder.append(singerId);
      builder.append(", id=");
      builder.append(id);
      builder.append(", hash='");
      builder.append(hash);
      builder.append('\'');
      builder.append(", url='");
      builder.append(url);
      builder.append('\'');
      builder.append(", path='");
      builder.append(path);
      builder.append('\'');
      builder.append('}');
      return builder.toString();
    }
  }
}
