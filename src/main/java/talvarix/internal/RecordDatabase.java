/*
 * Provides one shared SQLite database file holding a single table, with insert, update, delete and
 * raw-query helpers that all run under one static lock. The database opens on the first operation
 * and reopens whenever it is closed. The helper creates the table when the file is first created
 * and drops and recreates it on any version change, so stored rows are lost when
 * current_db_version changes. Failures are logged and reported as -1 or a null cursor.
 */
package talvarix.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Database for record data
 */
@SdkMark(code = 58)
public class RecordDatabase {
	static {
		SdkLoadIndicator_58.trigger();
	}

	SQLiteOpenHelper openHelper = null;
	SQLiteDatabase database = null;
	boolean reset = false;

	private static volatile RecordDatabase instance = null;

	private RecordDatabase() {
	}

	/**
	 * Double-checked locking on a volatile field makes sure only one instance is created, even
	 * when first calls happen at the same time.
	 */
	public static RecordDatabase getInstance() {
		if (instance == null) {
			synchronized (RecordDatabase.class) {
				if (instance == null) {
					instance = new RecordDatabase();
				}
			}
		}

		return instance;
	}

	/*
	 * dbhelper of RecordDatabase
	 */
	class DbHelper extends SQLiteOpenHelper {
		public DbHelper(Context context, String name, CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// When this file is first created, the older database file is only marked for deletion
			// through File.deleteOnExit, which removes it when the VM exits.
			deleteLegacyDatabase();
			createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			dropTable(db);
			createTable(db);
		}

		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			dropTable(db);
			createTable(db);
		}
	}

	static final String record_database = "r3.db";
	static final String record_tb = "r_tb";
	static final int current_db_version = 3;

	static void createTable(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + record_tb
					+ " (a INTEGER PRIMARY KEY,f INTEGER,b INTEGER,c INTEGER,d INTEGER,e LONG,"
					+ "et TEXT,p INTEGER,i TEXT,j TEXT,pi TEXT,k INTEGER,l INTEGER,m INTEGER)");
		} catch (Throwable t) {
			Logger2.flush();
		}
	}

	static void dropTable(SQLiteDatabase db) {
		try {
			db.execSQL("DROP TABLE IF EXISTS " + record_tb);
		} catch (Throwable t) {
			Logger2.flush();
		}
	}
	static final String r_database = "r2.db";
	static void deleteLegacyDatabase() {
		try {
			AppContext.getContext().getDatabasePath(r_database).deleteOnExit();
		} catch (Throwable t) {
			Logger2.flush();
		}
	}

	static Object dbLock = new Object();

	private SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen()) {
			SQLiteOpenHelper h = new DbHelper(AppContext.getContext(), record_database, null, current_db_version);
			openHelper = h;
			database = h.getWritableDatabase();
			// SQLite's own locking is turned off; each helper below instead serializes access
			// through dbLock.
			database.setLockingEnabled(false);
		}

		reset = false;
		return database;
	}

	public final int update6(String table, ContentValues values, String whereClause) {
		int result = -1;
		synchronized (dbLock) {
			try {
				// whereClause is used as given with no bind arguments, so values must already be
				// in its text; the result stays -1 if opening or updating throws.
				result = openDatabase().update(table, values, whereClause, null);
			} catch (Throwable t) {
				Logger2.flush();
			}
		}

		return result;
	}

	public final int delete3(String table, String whereClause) {
		int result = -1;
		synchronized (dbLock) {
			try {
				result = openDatabase().delete(table, whereClause, null);
			} catch (Throwable t) {
				Logger2.flush();
			}
		}

		return result;
	}

	public final long insert10(String table, ContentValues values) {
		long result = -1;
		synchronized (dbLock) {
			try {
				result = openDatabase().insert(table, null, values);
			} catch (Throwable t) {
				Logger2.flush();
			}
		}

		return result;
	}

	public final Cursor query(String sql) {
		Cursor result = null;
		synchronized (dbLock) {
			try {
				// The cursor is returned after the lock is released, so the caller owns it and
				// must close it.
				result = openDatabase().rawQuery(sql, null);
			} catch (Throwable t) {
				Logger2.flush();
			}
		}

		return result;
	}

}
