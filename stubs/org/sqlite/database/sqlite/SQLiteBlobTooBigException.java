// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a value too big for a cursor window.
package org.sqlite.database.sqlite;

public class SQLiteBlobTooBigException extends SQLiteException {
    public SQLiteBlobTooBigException() {
    }

    public SQLiteBlobTooBigException(String message) {
        super(message);
    }

    public SQLiteBlobTooBigException(String message, Throwable cause) {
        super(message, cause);
    }
}
