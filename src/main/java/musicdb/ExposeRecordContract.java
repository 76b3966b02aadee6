/*
 * Holds the content URIs and the schema migration for the ate_expose_record table. The base URI is
 * built from CommonProfile.authority. Two more URIs append the DatabaseProvider class name: one to
 * that base and one to CommonProfile.rawQueryUri.
 */
package musicdb;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class ExposeRecordContract implements CommonProfile, BaseColumns {
    public static final Uri exposeRecordUri = Uri.parse("content://" + CommonProfile.authority + "/ate_expose_record");
    public static final String databaseClassName = DatabaseProvider.class.getName();
    public static final Uri exposeRecordItemUri = Uri.withAppendedPath(exposeRecordUri, databaseClassName);
    /**
     * The item URI and the raw-query URI both end with the DatabaseProvider class name.
     */
    public static final Uri exposeRecordTableUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, databaseClassName);
    
    /**
     * Returns a SqlListMigration under a fixed id string and the given version. It runs a single
     * CREATE TABLE IF NOT EXISTS statement, so applying it where the table already exists leaves
     * the table unchanged. Inserted rows must carry fragment_page_hash and ate_id, which are NOT
     * NULL.
     */
    public static final IMigrateOperation createExposeRecordMigration(@IntRange(from = 0) int version) {
        return new SqlListMigration("044a7130-2546-11ee-9812-fc3dced28254", version, 
            Collections.singletonList("CREATE TABLE IF NOT EXISTS ate_expose_record (_id INTEGER PRIMARY KEY AUTOINCREMENT,fragment_page_hash INTEGER NOT NULL ,fragment_page_id INTEGER  ,ate_id TEXT NOT NULL ,ate_ui_type INTEGER ,ate_dialog_type INTEGER ,expose_ts LONG,dismiss_ts LONG,ate_id_desc TEXT, extend_info TEXT );"
        ));
    }
}
