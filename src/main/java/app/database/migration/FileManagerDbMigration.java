/*
 * Copies file-manager data from the separate filemgrdatabase.db into the main database. migrate
 * first creates the target tables through FileSchema. If the old database file exists, it reads
 * whichever of the file, file_downloading and file_holder tables that database has, turns every
 * row into ContentValues, and inserts the rows one by one into the same-named table in db. Any
 * exception is reported and ends the copy, and the old database is closed in all cases.
 */
package app.database.migration;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.context2.AppState;
import app.database.util.TableUtils;
import com.zaltatro.common.filemanager.FileSchema;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.IoCloseUtils;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.framework.database.DatabaseConfig;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class FileManagerDbMigration extends BaseMigration {

    public FileManagerDbMigration(int newVersion) {
        super("0ef1d798-349a-11e7-a24f-f48e38a6dce6", newVersion);
    }

    /**
     * Does nothing on a null database, an empty table name or a null or empty array. Each row is
     * inserted on its own, and the insert result is not checked.
     */
    private static void insertRows(SQLiteDatabase db, String tablename,
            ContentValues[] contentValuesToBulkInsert) {
        if (db != null && !TextUtils.isEmpty(tablename)
                && contentValuesToBulkInsert != null && contentValuesToBulkInsert.length != 0) {
            for (int i = 0; i < contentValuesToBulkInsert.length; i++) {
                db.insert(tablename, null, contentValuesToBulkInsert[i]);
            }
        }
    }

    /**
     * Returns null for a null or empty cursor so that insertRows skips the table. Only integer and
     * string fields are copied; null, float and blob fields get no entry, so those columns take
     * their default or NULL on insert. Cursor.getType needs API 11, hence the annotation.
     */
    @TargetApi(11)
    private static ContentValues[] cursorToContentValues(Cursor cursor) {
        if (cursor == null || cursor.getCount() == 0) {
            return null;
        }
        // The array is sized from getCount, and rows are walked from moveToFirst until
        // isAfterLast, so index stays inside the array.
        ContentValues[] rows = new ContentValues[cursor.getCount()];
        int column_count = cursor.getColumnCount();
        cursor.moveToFirst();
        int index = 0;
        while (!cursor.isAfterLast()) {
            rows[index] = new ContentValues();
            for (int j = 0; j < column_count; j++) {
                int type = cursor.getType(j);
                switch (type) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        rows[index]
                                .put(cursor.getColumnName(j), cursor.getLong(j));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        rows[index].put(cursor.getColumnName(j),
                                cursor.getString(j));
                        break;
                }
            }
            cursor.moveToNext();
            index++;
        }
        return rows;
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        String path_db = "/data/data/"
                + AppState.getContext().getPackageName() + "/databases/" + "filemgrdatabase.db";
        SQLiteDatabase mDatabase = SQLiteDatabase.openOrCreateDatabase(AppState.getContext().getDatabasePath("filemgrdatabase.db"), null, DatabaseConfig.create());
        try {
            // The target tables are created before any copy, so they exist even when the old
            // database file is absent.
            FileSchema.createTables(db);
            PathFile file = new PathFile(path_db);
            // Rows are copied only when a file exists at path_db; otherwise this step only creates
            // the tables.
            if (file.exists()) {
                mDatabase = SQLiteDatabase.openOrCreateDatabase(AppState.getContext().getDatabasePath("filemgrdatabase.db"), null, DatabaseConfig.create());
                Cursor cursor;
                ContentValues[] values;

                if (TableUtils.hasTable(mDatabase, "file")) {
                    cursor = mDatabase.query("file", null, null, null, null, null, null);
                    values = cursorToContentValues(cursor);
                    // The cursor can be closed before inserting because cursorToContentValues has
                    // already read every row into memory.
                    IoCloseUtils.closeCursor(cursor);
                    insertRows(db, "file", values);
                }

                if (TableUtils.hasTable(mDatabase, "file_downloading")) {
                    cursor = mDatabase.query("file_downloading", null, null, null, null, null, null);
                    values = cursorToContentValues(cursor);
                    IoCloseUtils.closeCursor(cursor);
                    insertRows(db, "file_downloading", values);
                }

                if (TableUtils.hasTable(mDatabase, "file_holder")) {
                    cursor = mDatabase.query("file_holder", null, null, null, null, null, null);
                    values = cursorToContentValues(cursor);
                    IoCloseUtils.closeCursor(cursor);
                    insertRows(db, "file_holder", values);
                }
            }
        } catch (Exception e) {
            DebugLog.reportReleaseException(e);
        } finally {
            // Close errors are caught and reported on their own, so a failed close does not throw
            // out of migrate.
            if(mDatabase != null) {
                try{
                    mDatabase.close();
                } catch (Exception e){
                    DebugLog.reportException(e);
                }
            }
        }
    }
}
