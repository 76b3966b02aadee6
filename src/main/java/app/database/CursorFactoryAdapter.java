/*
 * Lets a framework wrapper CursorFactory be installed where the platform expects its own, turning
 * each platform newCursor call into a call on the wrapper with adapted driver and query objects.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.annotation.NonNull;

public class CursorFactoryAdapter implements SQLiteDatabase.CursorFactory {

    private final com.zaltatro.framework.database.wrapper.SQLiteDatabase.CursorFactory delegate;

    public CursorFactoryAdapter(@NonNull com.zaltatro.framework.database.wrapper.SQLiteDatabase.CursorFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String sql, SQLiteQuery query) {
        // A null query stays null instead of being wrapped.
        SQLiteQueryAdapter wrapQuery = query == null ? null : new SQLiteQueryAdapter(query);
        // The database argument is passed as null, so the wrapper factory gets no database on this
        // path.
        return delegate.newCursor(null, new CursorDriverAdapter(driver), sql, wrapQuery);
    }
}
