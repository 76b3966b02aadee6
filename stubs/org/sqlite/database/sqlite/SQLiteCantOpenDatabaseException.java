// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a database file that cannot be opened.
package org.sqlite.database.sqlite;

public class SQLiteCantOpenDatabaseException extends SQLiteException {
    public SQLiteCantOpenDatabaseException() {
    }

    public SQLiteCantOpenDatabaseException(String message) {
        super(message);
    }

    public SQLiteCantOpenDatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
