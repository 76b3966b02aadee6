/*
 * Wraps another migration so that, after its migrate returns, the wrapper adds itself to a
 * MigrationQueue. Id and priority are forwarded from the wrapped migration, so the wrapper is
 * identified exactly like it.
 */
package app.database.migration;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.MigrationQueue;

// 迁移操作的包装器，执行完成后通知回调。
public final class NotifyingMigration implements IMigrateOperation {

    // 执行完成后通知的回调。
    private MigrationQueue callback;

    // 被包装的迁移操作。
    private IMigrateOperation delegate;

    // 创建包装器，保存回调和委托引用。
    public NotifyingMigration(MigrationQueue callback, IMigrateOperation delegate) {
        this.callback = callback;
        this.delegate = delegate;
    }

    @Override
    public final void migrate(Context context, SQLiteDatabase sqLiteDatabase) {
        delegate.migrate(context, sqLiteDatabase);
        // Runs only after delegate.migrate returns normally; if it throws, nothing is added to the
        // queue.
        callback.add(this);
    }

    @NonNull
    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    public int getPriority() {
        return delegate.getPriority();
    }
}
