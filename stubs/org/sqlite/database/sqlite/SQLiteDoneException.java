// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a statement that returned no row.
package org.sqlite.database.sqlite;

public class SQLiteDoneException extends SQLiteException {
    public SQLiteDoneException() {
    }

    public SQLiteDoneException(String message) {
        super(message);
    }

    public SQLiteDoneException(String message, Throwable cause) {
        super(message, cause);
    }
}
