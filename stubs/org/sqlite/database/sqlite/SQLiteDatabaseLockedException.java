// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a database locked by another connection.
package org.sqlite.database.sqlite;

public class SQLiteDatabaseLockedException extends SQLiteException {
    public SQLiteDatabaseLockedException() {
    }

    public SQLiteDatabaseLockedException(String message) {
        super(message);
    }

    public SQLiteDatabaseLockedException(String message, Throwable cause) {
        super(message, cause);
    }
}
