/*
 * Maintains the singer name list behind SingerNames.uri, together with the prefs flags that record
 * whether the list is ready and which version it holds. replaceAll clears the table and resets the
 * flags, then inserts every name in chunks of 2000. It sets ready and stores dbVersion only after
 * all chunks are inserted. If a chunk throws, ready stays false and the names from earlier chunks
 * remain in the table. checkNameExists does an exact-match lookup, and count3 supplies the row
 * counts used in replaceAll's logs.
 */
package app.db.singer;

import android.content.ContentValues;
import android.database.Cursor;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.framework.database.utils.MediaStoreQueryUtil;

import app.context2.AppState;
import app.logging.Logger2;

public class SingerNameDao {

  /**
   * The class-level lock keeps two replaceAll calls from interleaving their clear and insert
   * steps. The other methods here take no lock.
   */
  public synchronized static boolean replaceAll(String[] names, int dbVersion) {
    // Null or empty input returns false and leaves the table and the flags as they were.
    if (names == null || names.length == 0) {
      return false;
    }

    int beforeUpdateCount = count3();
    DebugLog.logErrorBoth("singer_name_tag", "SingerNameDao===bulkInsertSingerName size:" + beforeUpdateCount);
    // clearAll always returns true, even when its delete fails.
    boolean deleteResult = clearAll();

    int afterDeleteCount = count3();
    DebugLog.logErrorBoth("singer_name_tag", "SingerNameDao===clearData:" + deleteResult + "|size:" + afterDeleteCount);

    // 分批插入，每批 2000 条，最后一批为余数
    int length = names.length;
    // For 4500 names, insertCount is 3 and lastCount is 500, giving chunks of 2000, 2000 and 500.
    // For exactly 4000 names, the third chunk has lastCount 0 and is an empty array.
    int insertCount = length / 2000 + 1;
    int lastCount = length % 2000;

    DebugLog.logErrorBoth("singer_name_tag", "SingerNameDao===length:" + length + "|insertCount:" + insertCount + "|lastCount:" + lastCount);

    Logger2.info("singer_name_tag", "bulkInsertSingerName, count:%d,%d; readyToInsertSize:%d, insertCount:%d, lastCount:%d", beforeUpdateCount, afterDeleteCount, length, insertCount, lastCount);

    ContentValues[] values;
    try {
      for (int k = 0; k < insertCount; k++) {
        int spite = 2000;
        // Only the final chunk uses the remainder. Every earlier chunk is full.
        if (k == (insertCount - 1)) {
          spite = lastCount;
        }
        values = new ContentValues[spite];
        for (int i = 0; i < spite; i++) {
          ContentValues value = new ContentValues(1);
          // k*2000+i maps chunk k and slot i back to the source array. For example, k=1 and i=5
          // reads names[2005].
          value.put("name", names[k * 2000 + i]);
          values[i] = value;
        }
        // The number of rows inserted is not checked. Only an exception stops the loop and skips
        // the flag updates.
        AppState.getContext().getContentResolver().bulkInsert(SingerNames.uri, values);
      }
      // Setting ready after the loop means ready is true only when every chunk was inserted
      // without an exception.
      CommonSettingPrefs.getInstance().setSingerNameDbReady(true);
      CommonSettingPrefs.getInstance().setSingerNameDbVersion(dbVersion);
      int endCount = count3();
      DebugLog.logErrorBoth("singer_name_tag", "SingerNameDao===end bulkInsertSingerName true size:" + endCount);
      Logger2.info("singer_name_tag", "SingerNameDao===end bulkInsertSingerName true size:%d", endCount);
      return true;
    } catch (Exception e) {
      DebugLog.logErrorPair("singer_name_tag", "exception:" + e.getMessage());
      Logger2.warnWithThrowable("singer_name_tag",  e, "bulkInsertSingerName exception");
      DebugLog.reportException(e);
      int endCount = count3();
      DebugLog.logErrorBoth("singer_name_tag", "SingerNameDao===end bulkInsertSingerName false size:" + endCount);
      Logger2.info("singer_name_tag", "SingerNameDao===end bulkInsertSingerName false size:%d", endCount);
    }
    return false;
  }

  /**
   * Matches on the whole name through a bound argument, so the lookup is exact and case as SQLite
   * compares it.
   */
  public static boolean checkNameExists(String name) {
    if (DebugLog.anyLogEnabled)
      DebugLog.logInfoWithStack("singer_name_tag", "SingerNameDao.checkSingerNameIfExist" + name);
    boolean result = false;
    Cursor cursor = null;

    try {
      cursor = AppState.getContext().getContentResolver()
              .query(SingerNames.uri,
                      new String[]{"name"}, "name =?",
                      new String[]{name}, "_id");

      // A null cursor returns false here, and finally still runs to close it.
      if (cursor == null) {
        return false;
      }
      // Once moveToFirst succeeds, at least one row exists and isAfterLast is false, so result
      // becomes true.
      if (!cursor.moveToFirst()) {
        return result;
      }
      if (!cursor.isAfterLast()) {
        result = true;
      }

    } catch (Exception e) {
      DebugLog.reportException(e);
    } finally {
      IoCloseUtils.closeCursor(cursor);
    }

    return result;
  }

  /**
   * The flags are reset before the delete. Readers therefore see the list as not ready even if the
   * delete throws, and that exception is swallowed.
   */
  public static boolean clearAll() {
    CommonSettingPrefs.getInstance().setSingerNameDbReady(false);
    CommonSettingPrefs.getInstance().setSingerNameDbVersion(0);
    try {
      AppState.getContext().getContentResolver().delete(SingerNames.uri, null, null);
    } catch (Exception e) {

    }
    return true;
  }

  /**
   * Reads count(*) from column 0 of the first row through MediaStoreQueryUtil. A null cursor or an
   * exception returns 0.
   */
  public static int count3() {
    String[] columns = new String[]{"count(*)"};
    Cursor cursor = null;
    int result = 0;
    try {
      cursor = MediaStoreQueryUtil.query(AppState.getContext(), SingerNames.uri,
              columns, null, null, null);
      if (cursor == null) {
        return 0;
      }
      cursor.moveToFirst();
      int index = cursor.getInt(0);
      return index;
    } catch (Exception e) {
      DebugLog.reportException(e);
    } finally {
      IoCloseUtils.closeCursor(cursor);
    }
    return result;
  }
}
