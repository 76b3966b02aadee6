/*
 * Wraps a platform SQLiteQuery behind the framework interface, forwarding close and toString; the
 * query must be non-null, which CursorFactoryAdapter ensures.
 */
package app.database;

import com.zaltatro.framework.database.wrapper.SQLiteQuery;

public class SQLiteQueryAdapter implements SQLiteQuery {

    private final android.database.sqlite.SQLiteQuery query;

    public SQLiteQueryAdapter(android.database.sqlite.SQLiteQuery query) {
        this.query = query;
    }

    @Override
    public void close() {
        query.close();
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
