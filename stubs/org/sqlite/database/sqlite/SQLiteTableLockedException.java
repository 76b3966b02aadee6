// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a locked table.
package org.sqlite.database.sqlite;

public class SQLiteTableLockedException extends SQLiteException {
    public SQLiteTableLockedException() {
    }

    public SQLiteTableLockedException(String message) {
        super(message);
    }

    public SQLiteTableLockedException(String message, Throwable cause) {
        super(message, cause);
    }
}
