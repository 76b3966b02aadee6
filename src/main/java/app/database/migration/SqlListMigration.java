/*
 * Wraps a list of SQL statements as a migration with a given id and priority, and executes them in
 * list order.
 */
package app.database.migration;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import java.util.List;

/**
 * 只执行 SQL 语句列表的迁移
 */
public class SqlListMigration implements IMigrateOperation {

    private final String migrationId;
    private final int priority;
    /**
     * The list is stored as given, not copied, so changes the caller makes to it before migrate
     * runs are seen.
     */
    private final List<String> statements;

    public SqlListMigration(String migrationId, int priority, List<String> statements) {
        this.migrationId = migrationId;
        this.priority = priority;
        this.statements = statements;
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // An empty list runs nothing. If a statement throws, the loop stops and the statements
        // already executed are not undone here.
        for (String statement : statements) {
            db.execSQL(statement);
        }
    }

    @NonNull
    @Override
    public String getId() {
        return migrationId;
    }

    @Override
    public int getPriority() {
        return priority;
    }
}
