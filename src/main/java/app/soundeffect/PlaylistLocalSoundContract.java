/*
 * Declares the content URIs and the schema migration for the playlist_local_sound table.
 * createMigration returns a migration holding one CREATE TABLE statement, a fixed identifier
 * string and the caller's target version, unless the hook checked first supplies its own result.
 */
package app.soundeffect;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import app.database.migration.SqlListMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;

public class PlaylistLocalSoundContract implements CommonProfile, BaseColumns {

    /**
     * Table root on the shared authority; it is private and reaches callers only through
     * LOCAL_CONTENT_URI.
     */
    private static final Uri BASE_URI = Uri.parse("content://" + CommonProfile.authority + "/playlist_local_sound");

    public static final Uri LOCAL_CONTENT_URI = Uri.withAppendedPath(BASE_URI, DatabaseProvider.class.getName());

    /**
     * Unlike LOCAL_CONTENT_URI, this is rooted at rawQueryUri from CommonProfile rather than at
     * BASE_URI.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(rawQueryUri, DatabaseProvider.class.getName());

    public static final @NonNull IMigrateOperation createMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int targetVersion) {

        if (SwordSwitches.switches3 != null) {

            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(targetVersion,
                    null, 248730146679839L);

            // A supported proxy result replaces the SQL migration below entirely.
            if (proxyResult.isSupported) {

                return (IMigrateOperation) proxyResult.result;
            }
        }

        // IF NOT EXISTS lets the statement run against an existing table without error or data
        // loss; _id autoincrements as the BaseColumns key.
        return new SqlListMigration(
                "44a5364b-96a6-11ef-ba00-7413eafe56fe",
                targetVersion,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS playlist_local_sound (_id INTEGER PRIMARY KEY AUTOINCREMENT, global_collection_id TEXT, eq_id TEXT, eq_type INTEGER, eq_extra TEXT, rec_eq_id TEXT, rec_eq_type INTEGER, rec_eq_extra TEXT, user_id TEXT ) "));
    }
}
