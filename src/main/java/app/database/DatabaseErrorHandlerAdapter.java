/*
 * Forwards platform corruption callbacks to a framework wrapper handler, wrapping the corrupted
 * database in SQLiteDatabaseAdapter so the handler deals only with the wrapper type.
 */
package app.database;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

public class DatabaseErrorHandlerAdapter implements DatabaseErrorHandler {

    @NonNull
    private final com.zaltatro.framework.database.wrapper.DatabaseErrorHandler delegate;

    public DatabaseErrorHandlerAdapter(@NonNull com.zaltatro.framework.database.wrapper.DatabaseErrorHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        // A fresh adapter is created for every callback.
        delegate.onCorruption(new SQLiteDatabaseAdapter(dbObj));
    }
}
