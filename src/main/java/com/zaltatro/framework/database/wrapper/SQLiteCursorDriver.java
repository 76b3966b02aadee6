package com.zaltatro.framework.database.wrapper;

/**
 * The driver of a query, handed to a CursorFactory along with the statement.
 */
public interface SQLiteCursorDriver {
}
