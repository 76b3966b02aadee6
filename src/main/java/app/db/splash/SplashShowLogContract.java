package app.db.splash;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.AddColumnMigration;
import app.database.migration.SqlListMigration;

public class SplashShowLogContract implements CommonProfile, BaseColumns {
    public static final String dbClassName = DatabaseProvider.class.getName();

    public static final Uri baseUri = Uri.parse("content://" + CommonProfile.authority + "/splash_show_log");
    /**
     * The provider class name becomes the last path segment.
     */
    public static final Uri recordUri = Uri.withAppendedPath(baseUri, dbClassName);
    public static final Uri globalRecordUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, dbClassName);

    public static final IMigrateOperation createSplashShowLogTable(int toVersion) {
        // redirect and unified_url already appear in this create statement, so a fresh table gets
        // them here as well as through the add-column migrations below. SQLite gives the LONG
        // columns NUMERIC affinity, which stores whole numbers as integers.
        return new SqlListMigration("ddb3dc6e-671f-11e9-8067-f48e38a50d0d",
                toVersion, Collections.singletonList("CREATE TABLE IF NOT EXISTS splash_show_log ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ad_id INTEGER,"
                + "start_time LONG,"
                + "end_time LONG,"
                + "display_time LONG,"
                + "start_time_format TEXT , "
                + "end_time_format TEXT , "
                + "display_time_format TEXT ,"
                + "splash_type TEXT ,"
                + "count INTEGER ,"
                + "ad_cate INTEGER ,"
                + "image TEXT ,"
                + "click INTEGER ,"
                + "display_duration LONG ,"
                + "redirect TEXT , "
                + "unified_url TEXT , "
                + "define_duration LONG  "
                + ");"));
    }

    public static IMigrateOperation addRedirectColumn(int toVersion) {
        // Table and column names are passed separately from the ALTER statement.
        return new AddColumnMigration("91a10380-9951-11e9-a107-f48e38a50d0d",
                toVersion, "splash_show_log", "redirect", "ALTER TABLE splash_show_log ADD COLUMN redirect TEXT");
    }

    public static IMigrateOperation addUnifiedUrlColumn(int toVersion) {
        return new AddColumnMigration("dde10370-9952-11e9-8898-f48e38a50d0d",
                toVersion, "splash_show_log", "unified_url", "ALTER TABLE splash_show_log ADD COLUMN unified_url TEXT");
    }
}
