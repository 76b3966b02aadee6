/*
 * Declares the content URIs and the creation migration for the record_audio_draft table. Each row
 * holds a user's recorded-audio draft: its content and text, type, article and chapter ids, a
 * name-repeat value, and the path and file name of the recording.
 */
package program.database.schema;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

/**
 * 录音草稿表
 */
public class RecordAudioDraft implements CommonProfile, BaseColumns {
    public static final String path = DatabaseProvider.class.getName();
    public static final Uri profileUri = Uri.withAppendedPath(rawQueryUri, path);
    public static final Uri contentUri = Uri.parse("content://" + authority + "/record_audio_draft");
    /**
     * The provider class name is appended to contentUri as an extra path segment, the same pattern
     * the other table classes use.
     */
    public static final Uri uri = Uri.withAppendedPath(contentUri, path);

    public static final IMigrateOperation createTable(int endVersion) {
        // user_id is declared LONG. SQLite gives that type NUMERIC affinity, so whole-number ids
        // are still stored as integers. IF NOT EXISTS keeps a rerun from touching an existing
        // table.
        SqlListMigration sqlListMigration = new SqlListMigration("1f54b1a2-16e2-4b06-9154-9a93aa10afee", endVersion,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS record_audio_draft (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "user_id LONG," +
                        "record_audio_content TEXT," +
                        "record_audio_text TEXT," +
                        "record_audio_type INTEGER," +
                        "record_audio_article_id INTEGER," +
                        "record_audio_chapter_id INTEGER," +
                        "record_audio_name_repeat INTEGER," +
                        "record_audio_path TEXT, " +
                        "record_audio_file_name TEXT" +
                        ");"));
        return sqlListMigration;
    }

}
