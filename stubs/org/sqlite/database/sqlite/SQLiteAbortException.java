// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// an aborted statement.
package org.sqlite.database.sqlite;

public class SQLiteAbortException extends SQLiteException {
    public SQLiteAbortException() {
    }

    public SQLiteAbortException(String message) {
        super(message);
    }

    public SQLiteAbortException(String message, Throwable cause) {
        super(message, cause);
    }
}
