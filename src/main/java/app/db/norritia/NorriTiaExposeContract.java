package app.db.norritia;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class NorriTiaExposeContract implements CommonProfile, BaseColumns {
    public static final String dbClassName = DatabaseProvider.class.getName();

    public static final Uri baseUri = Uri.parse("content://" + CommonProfile.authority + "/hot_radio_expose_record");
    /**
     * The provider class name becomes the last path segment.
     */
    public static final Uri recordUri = Uri.withAppendedPath(baseUri, dbClassName);
    public static final Uri globalRecordUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, dbClassName);

    public static final IMigrateOperation createNorriTiaExposeTable(int toVersion) {
        // IF NOT EXISTS makes a repeated run a no-op once the table exists. Column names are
        // stored exactly as written, e.g. channle_id, and queries must match them.
        return new SqlListMigration("dec912b0-820c-11eb-8ed2-e0d55e1f52d0",
                toVersion, Collections.singletonList("CREATE TABLE IF NOT EXISTS hot_radio_expose_record ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "evlelio_id TEXT,"
                + "channle_id INTEGER,"
                + "expose_count INTEGER,"
                + "sort INTEGER,"
                + "song_name TEXT "
                + ");"));
    }
}
