// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a bind or column index out of range.
package org.sqlite.database.sqlite;

public class SQLiteBindOrColumnIndexOutOfRangeException extends SQLiteException {
    public SQLiteBindOrColumnIndexOutOfRangeException() {
    }

    public SQLiteBindOrColumnIndexOutOfRangeException(String message) {
        super(message);
    }

    public SQLiteBindOrColumnIndexOutOfRangeException(String message, Throwable cause) {
        super(message, cause);
    }
}
