package apm;

import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

/**
 * The apm_info table of the main database (identify, business, time, type of an APM record).
 */
public class ApmContract {

    /**
     * Creates apm_info as a new database gets it in DatabaseHelperV7; IF NOT EXISTS makes a rerun
     * harmless.
     */
    public static IMigrateOperation createMigration(int version) {
        return new SqlListMigration("5dc9de74-8ee8-4259-ad0f-39f65bd719dc", version, Collections.singletonList(
                "CREATE TABLE IF NOT EXISTS apm_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,identify TEXT ,bussiness TEXT ,time BIGINT ,type TEXT ,UNIQUE (_id) ON CONFLICT REPLACE );"));
    }
}
