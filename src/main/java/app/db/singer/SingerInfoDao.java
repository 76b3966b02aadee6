/*
 * Keeps one singer_info row per singer id, writing the name and avatar through the content
 * resolver at SingerInfo2.uri. saveAvatars hands a batch of avatar entities to a TaskExecutor
 * thread, which calls saveSinger for each one. saveSinger asks hasSinger and then either updates
 * the matching row or inserts a new one. Resolver failures are caught and logged, and callers see
 * them as false, 0 or -1 instead of an exception.
 */
package app.db.singer;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.util.List;

import app.context2.AppState;
public class SingerInfoDao {

  public static void saveAvatars(final List<AvatarPathEntity> avatars) {
    // A null or empty list returns before anything is queued. The runnable reads the caller's list
    // later, on the executor thread.
    if (CollectionUtil.isEmpty(avatars)) {
      return;
    }
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        for (AvatarPathEntity e : avatars) {
          // Null entries are skipped. Each remaining entry is saved under its author id and name
          // with the small avatar URL.
          if (e != null) {
            saveSinger(e.authorId, e.authorName, e.getSmallAvatarUrl());
          }
        }
      }
    });
  }

  /**
   * Deletes every row because the selection is null. It returns the deleted count, or 0 if the
   * resolver throws.
   */
  public static int deleteAll() {
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("w_follow_tag", "前总数+" + count());
    }
    try {
      Uri uri = SingerInfo2.uri;
      int i = (AppState.getContext()).getContentResolver().delete(uri, null, null);
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("w_follow_tag", "后总数+" + count());
      }
      return i;
    } catch (Exception e) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logException("w_follow_tag", e);
      }
      return 0;
    }
  }

  /**
   * Reads count(*) from the first row. A null cursor, an empty result or an exception returns 0,
   * and finally closes the cursor.
   */
  public static long count() {
    Cursor cursor = null;
    try {
      cursor =
          (AppState.getContext())
              .getContentResolver()
              .query(
                  SingerInfo2.uri,
                  new String[] {"count (*) as count "},
                  null,
                  null,
                  null);

      if (cursor != null && cursor.moveToNext()) {
        return cursor.getInt(cursor.getColumnIndex("count"));
      }
    } catch (Exception e) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logException("w_follow_tag", e);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return 0L;
  }

  /**
   * Returns true as soon as one matching row exists. A null cursor or an exception counts as
   * absent, which sends saveSinger down the insert path.
   */
  public static boolean hasSinger(int singerId) {
    Cursor cursor = null;
    try {
      cursor =
          (AppState.getContext())
              .getContentResolver()
              .query(
                  SingerInfo2.uri,
                  new String[] {"singer_id"},
                  "singer_id = ? ",
                  new String[] {String.valueOf(singerId)},
                  null);
      if (cursor != null && cursor.moveToNext()) {
        return true;
      }
    } catch (Exception e) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logException("w_follow_tag", e);
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return false;
  }

  /**
   * Empty names and avatars are left out of the ContentValues, so those columns stay NULL on a new
   * row.
   */
  public static long insertSinger(int singerId, String singerName, String avatar) {
    Uri insert = null;
    ContentValues contentValues = new ContentValues();
    contentValues.put("singer_id", Integer.valueOf(singerId));
    if (!StringUtils2.isEmpty(singerName)) {
      contentValues.put("singer_name", singerName);
    }
    if (!StringUtils2.isEmpty(avatar)) {
      contentValues.put("Avatar", avatar);
    }
    try {
      insert =
          (AppState.getContext())
              .getContentResolver()
              .insert(SingerInfo2.uri, contentValues);
    } catch (Exception e) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logException("w_follow_tag", e);
      }
    }
    // The row id is parsed from the URI the provider returns. -1 means the insert threw or
    // returned null.
    return (insert != null) ? ContentUris.parseId(insert) : -1L;
  }

  public static boolean saveSinger(int singerId, String singerName, String avatar) {
    // An existing row is updated and success means at least one row changed. Otherwise a new row
    // is inserted and success means a positive row id.
    if (hasSinger(singerId)) {
      boolean b = updateSinger(singerId, singerName, avatar);
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("w_follow_tag", "SingerInfoDao update singerId" + singerId + " " + b);
      }
      return b;
    }
    long id = insertSinger(singerId, singerName, avatar);
    if (DebugLog.anyLogEnabled) {
      DebugLog.logDebugPair("w_follow_tag", "SingerInfoDao update singerId" + singerId + " " + id);
    }
    return (id > 0L);
  }

  /**
   * Only non-empty arguments are put into contentValues, so an empty name or avatar never
   * overwrites a stored value.
   */
  public static boolean updateSinger(int singerId, String singerName, String avatar) {
    int count = 0;
    ContentValues contentValues = new ContentValues();
    if (!StringUtils2.isEmpty(singerName)) {
      contentValues.put("singer_name", singerName);
    }
    if (!StringUtils2.isEmpty(avatar)) {
      contentValues.put("Avatar", avatar);
    }
    try {
      count =
          (AppState.getContext())
              .getContentResolver()
              .update(
                  SingerInfo2.uri,
                  contentValues,
                  "singer_id = ? ",
                  new String[] {String.valueOf(singerId)});
    } catch (Exception e) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logException("w_follow_tag", e);
      }
    }
    // True when at least one row matched singer_id. A caught exception leaves count at 0, which
    // gives false.
    return (count >= 1);
  }
}
