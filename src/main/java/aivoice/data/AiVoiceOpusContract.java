/*
 * Declares the ai_voice_opus table: its content URIs and the migration that creates it. The URIs
 * build on the authority and raw-query URI inherited from CommonProfile, and each has the
 * DatabaseProvider class name appended to route it through that provider. VoiceMixRepository
 * queries the table through QUERY_URI.
 */
package aivoice.data;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

import java.util.Collections;

import app.database.migration.SqlListMigration;

public class AiVoiceOpusContract implements CommonProfile, BaseColumns {
    /**
     * Fully qualified class name of DatabaseProvider, appended as the last path segment of the two
     * URIs below.
     */
    public final static String providerName = DatabaseProvider.class.getName();

    /**
     * ai_voice_opus 表的Uri
     */
    public final static Uri CONTENT_URI = Uri.parse("content://" + authority + "/ai_voice_opus");

    /**
     * 代理Uri，在表的Uri后追加 provider 类名
     *
     * @see DatabaseProvider
     */
    public final static Uri PROVIDER_TABLE_URI = Uri.withAppendedPath(CONTENT_URI, providerName);

    /**
     * 原始查询用的Uri
     */
    public final static Uri QUERY_URI = Uri.withAppendedPath(rawQueryUri, providerName);

    /**
     * Wraps a single CREATE TABLE statement in a SqlListMigration under a fixed identifier, placed
     * at the given non-negative order. IF NOT EXISTS means running it against an existing table
     * does not fail.
     */
    public static IMigrateOperation createTableMigration(@IntRange(from = 0) int order) {
        return new SqlListMigration("d8f06f08-cf03-11ef-9692-9a4f66b86ceb", order,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS ai_voice_opus (_id INTEGER PRIMARY KEY AUTOINCREMENT, opus_mix_id LONG DEFAULT 0 ,aik_song_id LONG DEFAULT 0 ,user_id LONG DEFAULT 0 ,mix_id LONG DEFAULT 0 ,voice_id LONG DEFAULT 0 ,duration LONG DEFAULT 0 ,synthesis_status INTEGER DEFAULT 0 ,hash TEXT);"));
    }
}
