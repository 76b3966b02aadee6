// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a data type mismatch.
package org.sqlite.database.sqlite;

public class SQLiteDatatypeMismatchException extends SQLiteException {
    public SQLiteDatatypeMismatchException() {
    }

    public SQLiteDatatypeMismatchException(String message) {
        super(message);
    }

    public SQLiteDatatypeMismatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
