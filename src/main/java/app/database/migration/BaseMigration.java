/*
 * Stores the id and priority that each subclass passes in and returns them through
 * IMigrateOperation; migrate is left to subclasses.
 */
package app.database.migration;

import androidx.annotation.NonNull;

import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

public abstract class BaseMigration implements IMigrateOperation {

    final String migrationId;
    final int priority;

    public BaseMigration(String migrationId, int priority) {
        this.migrationId = migrationId;
        this.priority = priority;
    }

    /**
     * Both getters are final, so only the constructor arguments decide these values.
     */
    @NonNull
    @Override
    public final String getId() {
        return migrationId;
    }

    @Override
    public final int getPriority() {
        return priority;
    }
}
