// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a disk read or write error.
package org.sqlite.database.sqlite;

public class SQLiteDiskIOException extends SQLiteException {
    public SQLiteDiskIOException() {
    }

    public SQLiteDiskIOException(String message) {
        super(message);
    }

    public SQLiteDiskIOException(String message, Throwable cause) {
        super(message, cause);
    }
}
