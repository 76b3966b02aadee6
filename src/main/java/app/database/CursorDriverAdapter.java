/*
 * Wraps a platform SQLiteCursorDriver so it can be passed where the framework's wrapper driver
 * type is expected, storing only the delegate.
 */
package app.database;

import androidx.annotation.NonNull;

import com.zaltatro.framework.database.wrapper.SQLiteCursorDriver;

public class CursorDriverAdapter implements SQLiteCursorDriver {

    @NonNull
    private final android.database.sqlite.SQLiteCursorDriver delegate;

    public CursorDriverAdapter(@NonNull android.database.sqlite.SQLiteCursorDriver delegate) {
        this.delegate = delegate;
    }
}
