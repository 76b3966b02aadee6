package com.zaltatro.framework.database.wrapper;

/**
 * A compiled query, handed to a CursorFactory; closing it releases the statement.
 */
public interface SQLiteQuery {

    void close();
}
