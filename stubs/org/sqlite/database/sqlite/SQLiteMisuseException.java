// Stand-in for the SQLite Android bindings (org.sqlite.database, not served by any registry here):
// a misused API.
package org.sqlite.database.sqlite;

public class SQLiteMisuseException extends SQLiteException {
    public SQLiteMisuseException() {
    }

    public SQLiteMisuseException(String message) {
        super(message);
    }

    public SQLiteMisuseException(String message, Throwable cause) {
        super(message, cause);
    }
}
