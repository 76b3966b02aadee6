/*
 * Serves the exceptions table of ExceptionDbHelper's database to content resolver callers.
 * onCreate builds the helper that delete, insert and query then use. The matcher accepts the table
 * path and the table path followed by a numeric id, handles both the same way and never uses the
 * id. getType and update only consult SwordProxy and otherwise return null and 0.
 */
package exceptionreport;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseInterface;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import provider.BaseContentProvider;

public class ExceptionProvider extends BaseContentProvider {
   /**
    * Codes 0 and 1 are registered below; any other URI matches as UriMatcher.NO_MATCH, -1, and
    * reaches the default branches.
    */
   private static final UriMatcher uriMatcher = new UriMatcher(-1);
   private ExceptionDbHelper dbHelper;

   static {
      uriMatcher.addURI(CommonProfile.authority, "exceptions", 0);
      // The # wildcard matches a numeric segment only, e.g. exceptions/42.
      uriMatcher.addURI(CommonProfile.authority, "exceptions/#", 1);
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy3Arg(uri, selection, selectionArgs, this, 427228987089455L);
         if (result.isSupported) {
            return (Integer)result.result;
         }
      }

      // Fetched before matching, so a writable database is requested even for an unmatched URI.
      SQLiteDatabaseInterface db = this.dbHelper.getWritableDatabase();
      int code = uriMatcher.match(uri);
      String table = null;
      // Cases 0 and 1 fall through into default, which deletes only when both db and table are
      // non-null; an unmatched URI leaves table null and returns 0.
      switch (code) {
         case 0:
         case 1:
            table = "exceptions";
         default:
            return db != null && table != null ? db.delete(table, selection, selectionArgs) : 0;
      }
   }

   @Override
   public SQLiteHelperBase getDbHelper() {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy0Arg(this, 427250461926444L);
         if (result.isSupported) {
            return (SQLiteHelperBase)result.result;
         }
      }
      // Null until onCreate has run.
      return this.dbHelper;
   }

   @Override
   public String getType(Uri uri) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(uri, this, 427233282057256L);
         if (result.isSupported) {
            return (String)result.result;
         }
      }
      return null;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy2Arg(uri, values, this, 427237577024553L);
         if (result.isSupported) {
            return (Uri)result.result;
         }
      }

      int code = uriMatcher.match(uri);
      Uri contentUri = null;
      String tableName = null;
      // Same fall-through as delete: the result is ExceptionContract.contentUri with the row id
      // from db.insert appended, or null when db is null or the URI did not match.
      switch (code) {
         case 0:
         case 1:
            contentUri = ExceptionContract.contentUri;
            tableName = "exceptions";
         default:
            SQLiteDatabaseInterface db = this.dbHelper.getWritableDatabase();
            return db != null && tableName != null ? ContentUris.withAppendedId(contentUri, db.insert(tableName, null, values)) : null;
      }
   }

   @Override
   public boolean onCreate(Context context) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 427224692122158L);
         if (result.isSupported) {
            return (Boolean)result.result;
         }
      }

      // delete, insert and query dereference this helper, so calling them before onCreate throws
      // NullPointerException.
      this.dbHelper = new ExceptionDbHelper(context);
      return false;
   }

   @Override
   public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String orderBy) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy5Arg(uri, columns, selection, selectionArgs, orderBy, this, 427241871991850L);
         if (result.isSupported) {
            return (Cursor)result.result;
         }
      }

      SQLiteDatabaseInterface db = this.dbHelper.getReadableDatabase();
      int code = uriMatcher.match(uri);
      switch (code) {
         case 0:
         case 1:
            // Both matches query the whole table with the caller's projection, selection and
            // order, no grouping, limited to 500 rows.
            return db.query("exceptions", columns, selection, selectionArgs, null, null, orderBy, String.valueOf(500));
         default:
            return null;
      }
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      if (SwordSwitches.switches5 != null) {
         SwordProxyResult result = SwordProxy.proxy4Arg(uri, values, selection, selectionArgs, this, 427246166959147L);
         if (result.isSupported) {
            return (Integer)result.result;
         }
      }
      // No update path exists: 0 is returned unless the proxy handles the call.
      return 0;
   }
}
