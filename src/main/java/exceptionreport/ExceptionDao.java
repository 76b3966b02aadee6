/*
 * Reads and writes exception rows through the app's content resolver at
 * ExceptionContract.contentUri, not through SQLite directly. Every public method first offers the
 * call to SwordProxy and returns the proxy result when it reports support; otherwise it runs the
 * resolver call. Deletes, counts, full reads and inserts hold the instance lock so they do not
 * interleave within one object; getMinId runs without it. Caught failures are logged only when
 * debug logging is on and become 0, a possibly partial list, or nothing.
 */
package exceptionreport;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;

import app.context2.AppState;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class ExceptionDao {
   /**
    * Guards resolver calls made through this instance only; separate ExceptionDao objects each
    * have their own lock.
    */
   private Object lock = new Object();

   /**
    * Deletes rows whose _id lies in the closed range from minId to maxId and returns the
    * resolver's deleted-row count, e.g. 3 and 7 remove any of ids 3, 4, 5, 6 and 7 present.
    */
   public int deleteRange(long minId, long maxId) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy2Arg(Long.valueOf(minId), Long.valueOf(maxId), this, 427259051861038L);
         if (proxyResult.isSupported) {
            return (Integer)proxyResult.result;
         }
      }

      // An inverted range such as 7 and 3 returns 0 without calling the resolver.
      if (minId > maxId) {
         return 0;
      } else {
         try {
            synchronized(this.lock) {
               return AppState.getContext()
                  .getContentResolver()
                  .delete(
                     ExceptionContract.contentUri,
                     "_id >= ? and _id <= ?",
                     new String[]{String.valueOf(minId), String.valueOf(maxId)}
                  );
            }
         } catch (IllegalArgumentException e) {
            if (DebugLog.debugEnabled) {
               DebugLog.logException("ExceptionReport", e);
            }
         } catch (RuntimeException e) {
            if (DebugLog.debugEnabled) {
               DebugLog.logException("ExceptionReport", e);
            }
         }

         // Reached only after a caught exception, reporting nothing deleted.
         return 0;
      }
   }

   /**
    * Asks for a single count(*) column and reads it from the first row; 0 comes back both for a
    * null cursor and for a thrown exception.
    */
   public long getCount() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427276231730730L);
         if (proxyResult.isSupported) {
            return (Long)proxyResult.result;
         }
      }

      Cursor cursor = null;
      try {
         synchronized(this.lock) {
            cursor = AppState.getContext().getContentResolver().query(ExceptionContract.contentUri, new String[]{"count(*)"}, null, null, null);
            if (cursor != null) {
               cursor.moveToFirst();
               return cursor.getLong(0);
            }
         }
      } catch (Exception e) {
         if (DebugLog.debugEnabled) {
            DebugLog.logException("ExceptionReport", e);
         }
      } finally {
         // Runs on the early return too, so the cursor is closed in every path.
         if (cursor != null) {
            cursor.close();
         }
      }

      return 0L;
   }

   /**
    * Returns every row the resolver yields, ordered by _id ascending, as ExceptionRecord objects;
    * the list is never null, and ExceptionProvider caps the query at 500 rows.
    */
   @NonNull
   public List<ExceptionRecord> getAll() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427263346828335L);
         if (proxyResult.isSupported) {
            return (List<ExceptionRecord>)proxyResult.result;
         }
      }

      ArrayList<ExceptionRecord> result = new ArrayList<>();
      Cursor cursor = null;
      try {
         synchronized(this.lock) {
            cursor = AppState.getContext().getContentResolver().query(ExceptionContract.contentUri, null, null, null, "_id");
            if (cursor != null) {
               while(cursor.moveToNext()) {
                  long id = (long)cursor.getInt(cursor.getColumnIndex("_id"));
                  int eid = cursor.getInt(cursor.getColumnIndex("e_id"));
                  int crc = cursor.getInt(cursor.getColumnIndex("crc"));
                  String msg = cursor.getString(cursor.getColumnIndex("msg"));
                  long time = cursor.getLong(cursor.getColumnIndex("time"));
                  result.add(new ExceptionRecord(id, eid, crc, msg, time));
               }
            }
         }
      } catch (Exception e) {
         // The records added before an exception stay in the list, so a failure mid-iteration
         // returns a partial result.
         if (DebugLog.debugEnabled) {
            DebugLog.logException("ExceptionReport", e);
         }
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return result;
   }

   /**
    * Reads min(_id) from the first row of a one-column query; unlike the other reads it does not
    * take the lock.
    */
   public long getMinId() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427271936763433L);
         if (proxyResult.isSupported) {
            return (Long)proxyResult.result;
         }
      }

      Cursor cursor = null;
      try {
         cursor = AppState.getContext().getContentResolver().query(ExceptionContract.contentUri, new String[]{"min(_id)"}, null, null, null);
         if (cursor != null) {
            cursor.moveToFirst();
            return cursor.getLong(0);
         }
      } catch (Exception e) {
         if (DebugLog.debugEnabled) {
            DebugLog.logException("ExceptionReport", e);
         }
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return 0L;
   }

   /**
    * Stores one row with e_id, crc, msg and the current wall-clock time in milliseconds, leaving
    * _id to the database. The proxy result is not used here: a supported proxy call simply skips
    * the insert.
    */
   public void insert(int eid, int crc, String message) {
      if (SwordSwitches.switches5 == null || !SwordProxy.proxy3Arg(eid, crc, message, this, 427254756893741L).isSupported) {
         ContentValues value = new ContentValues();
         value.put("e_id", eid);
         value.put("crc", crc);
         value.put("msg", message);
         value.put("time", System.currentTimeMillis());

         // Only IllegalArgumentException and SecurityException are caught; any other runtime
         // exception from the resolver reaches the caller.
         try {
            synchronized(this.lock) {
               AppState.getContext().getContentResolver().insert(ExceptionContract.contentUri, value);
            }
         } catch (IllegalArgumentException e) {
            if (DebugLog.debugEnabled) {
               DebugLog.logException("ExceptionReport", e);
            }
         } catch (SecurityException e) {
            if (DebugLog.debugEnabled) {
               DebugLog.logThrowable(e);
            }
         }
      }
   }
}
