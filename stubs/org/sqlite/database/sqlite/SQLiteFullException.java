// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a full disk or database.
package org.sqlite.database.sqlite;

public class SQLiteFullException extends SQLiteException {
    public SQLiteFullException() {
    }

    public SQLiteFullException(String message) {
        super(message);
    }

    public SQLiteFullException(String message, Throwable cause) {
        super(message, cause);
    }
}
