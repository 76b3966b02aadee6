/*
 * Owns the SQLite file exception_report.db, schema version 1, that backs the exceptions table.
 * onCreate lays out the table, while onUpgrade only offers the call to SwordProxy, so a version
 * change leaves the schema as it is. getWritableDatabase falls back to opening the file directly
 * when the base helper throws SQLiteException, and returns null if that also fails, so callers
 * must check for null.
 */
package exceptionreport;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.DatabaseConfig;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.sqlite.database.sqlite.SQLiteException;

public class ExceptionDbHelper extends SQLiteHelperBase {
   /**
    * Kept only for the fallback in getWritableDatabase, which needs getDatabasePath.
    */
   private Context context;

   public ExceptionDbHelper(Context context) {
      super(context, "exception_report.db", null, 1, DatabaseConfig.create(false));
      this.context = context;
   }

   @Override
   public void onCreate(SQLiteDatabase db) {
      if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(db, this, 427302001535016L).isSupported) {
         return;
      }

      StringBuilder sb = new StringBuilder();
      sb.append("CREATE TABLE IF NOT EXISTS ");
      sb.append("exceptions");
      sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
      sb.append(", e_id INTEGER, crc INTEGER, msg VARCHAR(100), time INTEGER");
      // Since _id is the primary key, this clause makes an insert carrying an existing _id replace
      // that row instead of failing.
      sb.append(",  UNIQUE (_id) ON CONFLICT REPLACE");
      sb.append(" );");
      db.execSQL(sb.toString());
   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy3Arg(db, oldVersion, newVersion, this, 427306296502313L);
         if (proxyResult.isSupported) {
            return;
         }
      }
   }

   @Override
   @Nullable
   public SQLiteDatabase getWritableDatabase() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427310591469610L);
         if (proxyResult.isSupported) {
            return (SQLiteDatabase)proxyResult.result;
         }
      }

      try {
         return super.getWritableDatabase();
      } catch (SQLiteException e) {
         // fall back to opening the database file directly
         try {
            // The path is built from the same file name given to the base helper, so the fallback
            // opens the same database file.
            return SQLiteDatabase.openDatabase(this.context.getDatabasePath("exception_report.db").getPath(), null, 16, null);
         } catch (Exception e1) {
            if (DebugLog.debugEnabled) {
               DebugLog.logThrowable(e1);
            }

            return null;
         }
      }
   }
}
