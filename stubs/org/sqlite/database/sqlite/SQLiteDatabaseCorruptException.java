// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a corrupt database file.
package org.sqlite.database.sqlite;

public class SQLiteDatabaseCorruptException extends SQLiteException {
    public SQLiteDatabaseCorruptException() {
    }

    public SQLiteDatabaseCorruptException(String message) {
        super(message);
    }

    public SQLiteDatabaseCorruptException(String message, Throwable cause) {
        super(message, cause);
    }
}
