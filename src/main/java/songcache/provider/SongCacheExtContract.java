/*
 * Declares content URIs for the song_cache_ext table and a migration that creates it. The URIs are
 * built from authority and rawQueryUri inherited from CommonProfile, with the DatabaseProvider
 * class name appended as a path segment.
 */
package songcache.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import app.database.migration.SqlListMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;

public class SongCacheExtContract implements CommonProfile, BaseColumns {
    public static final Uri songCacheExtUri = Uri.parse("content://" + authority + "/song_cache_ext");
    public static final String helperClassName = DatabaseProvider.class.getName();
    public static final Uri songCacheExtKeyUri = Uri.withAppendedPath(songCacheExtUri, helperClassName);
    public static final Uri songCacheExtAltUri = Uri.withAppendedPath(rawQueryUri, helperClassName);

    /**
     * The integer is handed to SqlListMigration together with a fixed id string and the single
     * create statement.
     */
    public static IMigrateOperation createMigration(@IntRange(from = Integer.MIN_VALUE) int integer) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(integer, null, 560214059921458L);
            if (result.isSupported) {
                return (IMigrateOperation) result.result;
            }
        }
        // IF NOT EXISTS lets the statement run again without error. UNIQUE(song_key,
        // listen_mode_id) allows one row per song per listen mode; since listen_mode_id is NOT
        // NULL with a default, rows that omit it still take part in that check, unlike NULLs,
        // which SQLite treats as distinct. hash compares case-insensitively.
        return new SqlListMigration("b4637cb8-542a-11f1-b954-1ed5bff55cee", integer,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS song_cache_ext (_id INTEGER PRIMARY KEY AUTOINCREMENT, song_key TEXT, mix_id INTEGER DEFAULT 0, hash TEXT COLLATE NOCASE, file_id INTEGER DEFAULT 0, alg_path TEXT, listen_mode_id TEXT NOT NULL DEFAULT '', listen_mode_name TEXT, listen_mode_icon_url TEXT, cover_url TEXT, author_avatar TEXT, author_name TEXT, music_bi_data TEXT, bi_biz TEXT, tracker_info TEXT, cache_source INTEGER NOT NULL DEFAULT 0, is_cache_consumed INTEGER NOT NULL DEFAULT 0, updated_time INTEGER DEFAULT 0, UNIQUE(song_key, listen_mode_id));")
        );
    }
}
