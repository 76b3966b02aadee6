// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a denied file access.
package org.sqlite.database.sqlite;

public class SQLiteAccessPermException extends SQLiteException {
    public SQLiteAccessPermException() {
    }

    public SQLiteAccessPermException(String message) {
        super(message);
    }

    public SQLiteAccessPermException(String message, Throwable cause) {
        super(message, cause);
    }
}
