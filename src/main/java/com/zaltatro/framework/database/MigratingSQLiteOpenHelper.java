/*
 * Base SQLite helper whose create, upgrade, downgrade and open callbacks drive a MigrationManager
 * over the migrations a subclass supplies. On create it makes the migrate bookkeeping table and
 * the base tables, then enqueues and flushes every migration. On upgrade or downgrade it runs the
 * pending migrations for the old version and records success or failure in migrationState. On open
 * it runs them when migrations are disabled, and after a failed run it writes the saved version
 * back.
 */
package com.zaltatro.framework.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;
import com.zaltatro.framework.database.wrapper.SQLiteDatabaseCallback;
import com.zaltatro.framework.database.wrapper.SQLiteHelperBase;

import app.database.util.MigrationManager;

import java.util.List;

public abstract class MigratingSQLiteOpenHelper extends SQLiteHelperBase {
    private Context appContext;
    /** 0: 未升级, 1: 升级成功, 2: 升级失败 */
    private int migrationState;
    private boolean migrationsDisabled;
    /**
     * Starts as the constructor's version and becomes the old version after an upgrade or
     * downgrade. onOpen writes it back only after a failed run.
     */
    private int version;

    public MigratingSQLiteOpenHelper(@NonNull Context context, @NonNull String name, SQLiteDatabase.CursorFactory factory, int version, SQLiteDatabaseCallback callback) {
        super(context, name, factory, version, callback);
        this.migrationState = 0;
        this.migrationsDisabled = false;
        this.appContext = context.getApplicationContext();
        this.migrationsDisabled = false;
        this.version = version;
    }

    private boolean runMigrations(SQLiteDatabase db, int version) {
        // IF NOT EXISTS lets this statement run on every upgrade, downgrade and disabled-mode open
        // without error once the table exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS migrate(id VARCHAR(128) PRIMARY KEY, type INTEGER, time INTEGER);");
        MigrationManager migrations = new MigrationManager();
        // When the stored flag disables upgrades, nothing is registered or enqueued. runPending
        // still runs on the empty manager, and its result becomes the state.
        if (SharedPreferencesForeProcess.isDbUpgradeDisabled()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("KGSQLiteOpenHelper", "禁止数据库升级");
            }
        } else {
            // Registers every migration, then removes the subclass's picks for the given version
            // from the registry and enqueues that same list instead.
            migrations.registerAll(this.getMigrations());
            List<IMigrateOperation> unregistered = this.getMigrationsForVersion(version);
            migrations.unregister(unregistered);
            migrations.enqueue(unregistered);
        }
        return migrations.runPending(this.appContext, db);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS migrate(id VARCHAR(128) PRIMARY KEY, type INTEGER, time INTEGER);");
        this.createBaseTables(db);
        MigrationManager migrationManager = new MigrationManager();
        migrationManager.enqueue(this.getMigrations());
        migrationManager.flushQueue();
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(!migrationsDisabled) {
            // A true result gives state 1 and false gives 2. With migrations disabled, the state
            // stays 0 and the version is not saved.
            this.migrationState = runMigrations(db, oldVersion) ? 1 : 2;
            this.version = oldVersion;
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(!migrationsDisabled) {
            // Downgrades follow the same path as upgrades. The migrations are chosen by the old
            // version, never the new one.
            this.migrationState = this.runMigrations(db, oldVersion) ? 1 : 2;
            this.version = oldVersion;
        }
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        if(this.migrationsDisabled) {
            // 1024 is passed as the version, so getMigrationsForVersion decides what to enqueue
            // for that value. The result is not stored in migrationState.
            runMigrations(db, 1024);
        }

        if(this.migrationState == 2) {
            // Only a failed upgrade or downgrade resets the version, and it resets to the old one.
            // For example, a failed run from 5 to 6 sets the database back to 5.
            db.setVersion(this.version);
        }

    }

    /**
     * When set, upgrades and downgrades leave the migrations alone and onOpen runs the pending ones
     * instead.
     */
    public void setMigrationsDisabled(boolean disabled) {
        this.migrationsDisabled = disabled;
    }

    /**
     * Given a version, returns the migrations to enqueue. The same list is passed to unregister
     * and then to enqueue.
     */
    protected abstract List<IMigrateOperation> getMigrationsForVersion(int oldVersion);

    protected abstract void createBaseTables(SQLiteDatabase db);

    protected abstract List<IMigrateOperation> getMigrations();
}
