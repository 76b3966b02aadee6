/*
 * Defines the audio_book_count_album table, which counts programs per user and album. It holds the
 * column names, the content and raw-query URIs built at class load, and a factory for the
 * migration that creates the table with one CREATE TABLE IF NOT EXISTS statement.
 */
package program.database.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.SqlListMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;
import java.util.List;

public class AudioBookCountAlbumTable implements CommonProfile, BaseColumns {

    public static final String ownerClassName = DatabaseProvider.class.getName();
    public static final Uri contentUri = Uri.parse("content://" + CommonProfile.authority + "/audio_book_count_album");
    public static final Uri itemUri;
    public static final Uri authorityItemUri;
    static {
        // Both item URIs end in the DatabaseProvider class name held in ownerClassName.
        itemUri = Uri.withAppendedPath(contentUri, ownerClassName);
        authorityItemUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, ownerClassName);
    }
    public static final String USER_ID = "user_id";
    /**
     * 专辑id
     * <P>Type: INTEGER</P>
     */
    public static final String ALBUM_ID = "album_id";
    public static final String PROGRAM_TOTAL = "program_total";
    public static final String PROGRAM_ICON_STATUS = "program_icon_status";
    public static final String PROGRAM_SUBSCRIBLE_STATUS = "program_subscrible_status";
    /**
     * 记录更新的时间
     * <P>Type: LONG</P>
     */
    public static final String DATE_TIME = "date_time";

    public static final IMigrateOperation createTableMigration(final int dbVersion) {
        // user_id and date_time are declared LONG (NUMERIC affinity in SQLite), and the other data
        // columns INTEGER. No column has a default, so an insert that leaves one out stores NULL
        // there.
        List<String> sqlList = Collections.singletonList(
                "CREATE TABLE IF NOT EXISTS audio_book_count_album" +
                        " (" +
                        AudioBookCountAlbumTable._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                        AudioBookCountAlbumTable.USER_ID + " LONG," +
                        AudioBookCountAlbumTable.ALBUM_ID + " INTEGER," +
                        AudioBookCountAlbumTable.PROGRAM_TOTAL + " INTEGER," +
                        AudioBookCountAlbumTable.PROGRAM_ICON_STATUS + " INTEGER," +
                        AudioBookCountAlbumTable.PROGRAM_SUBSCRIBLE_STATUS + " INTEGER," +
                        AudioBookCountAlbumTable.DATE_TIME + " LONG);"
        );
        // The statement is built by plain concatenation and handed over as a one-element list with
        // the caller's dbVersion. IF NOT EXISTS makes running it again harmless.
        return new SqlListMigration("a2db7df7-7560-4a04-8064-d679b89c97f4", dbVersion, sqlList);
    }
}
