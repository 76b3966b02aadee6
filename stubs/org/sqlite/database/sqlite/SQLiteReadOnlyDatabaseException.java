// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a write to a read-only database.
package org.sqlite.database.sqlite;

public class SQLiteReadOnlyDatabaseException extends SQLiteException {
    public SQLiteReadOnlyDatabaseException() {
    }

    public SQLiteReadOnlyDatabaseException(String message) {
        super(message);
    }

    public SQLiteReadOnlyDatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
