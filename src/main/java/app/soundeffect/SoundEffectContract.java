/*
 * Declares the content URIs and the schema migration for the sound_effect table. createMigration
 * returns a migration holding one CREATE TABLE statement, a fixed identifier and the target
 * version, unless the hook checked first supplies its own result; SoundEffectQuery reads this
 * table through CONTENT_URI.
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

public class SoundEffectContract implements CommonProfile, BaseColumns {

    private static final Uri BASE_URI = Uri.parse("content://" + CommonProfile.authority + "/sound_effect");

    public static final Uri SOUND_EFFECT_URI = Uri.withAppendedPath(BASE_URI, DatabaseProvider.class.getName());

    /**
     * SoundEffectQuery passes its full SELECT through this URI, which is rooted at rawQueryUri
     * rather than BASE_URI.
     */
    public static final Uri CONTENT_URI = Uri.withAppendedPath(rawQueryUri, DatabaseProvider.class.getName());

    public static final @NonNull IMigrateOperation createMigration(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int targetVersion) {

        if (SwordSwitches.switches3 != null) {

            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(targetVersion,
                    null, 248863290668062L);

            // A supported proxy result replaces the SQL migration below.
            if (proxyResult.isSupported) {

                return (IMigrateOperation) proxyResult.result;
            }
        }

        // eqid is the only NOT NULL column and no _id column is declared.
        // SoundEffectQuery.fromCursor reads these column names, so renaming one here breaks that
        // read.
        return new SqlListMigration(
                "8a3b9670-e70d-11ec-8b8b-00155de92872",
                targetVersion,
                Collections.singletonList("CREATE TABLE IF NOT EXISTS sound_effect (eqid TEXT NOT NULL, eqtype INTEGER, sound_id TEXT, name TEXT, icon TEXT, singerid INTEGER, sound TEXT, sound_bk TEXT, vpf TEXT, vpf_bk TEXT, playlist_on_icon_url TEXT, playlist_off_icon_url TEXT, extra TEXT ) "));
    }
}
