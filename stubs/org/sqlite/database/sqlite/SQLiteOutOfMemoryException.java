// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// an SQLite out-of-memory.
package org.sqlite.database.sqlite;

public class SQLiteOutOfMemoryException extends SQLiteException {
    public SQLiteOutOfMemoryException() {
    }

    public SQLiteOutOfMemoryException(String message) {
        super(message);
    }

    public SQLiteOutOfMemoryException(String message, Throwable cause) {
        super(message, cause);
    }
}
