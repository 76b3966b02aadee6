/*
 * Names the content URI and the table-creating migration for stored voice-change clips, one row
 * per mix id and quality with the clip JSON and an update time in seconds.
 */
package app.aivoice.clip;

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

public class ClipContract implements CommonProfile, BaseColumns {
    /**
     * The provider class name, used below as an extra path segment.
     */
    public final static String CLASS_NAME = DatabaseProvider.class.getName();
    /**
     * authority is inherited from CommonProfile, because BaseColumns declares only column names.
     */
    public final static Uri CONTENT_URI = Uri.parse("content://" + authority + "/ai_change_voice_clip");
    /**
     * ClipInfoDao queries, inserts, updates and deletes through this URI.
     */
    public final static Uri CLIP_URI = Uri.withAppendedPath(CONTENT_URI, CLASS_NAME);


    /**
     * The migration's identifier string is fixed and only the version varies. CREATE TABLE IF NOT
     * EXISTS makes running it on an existing table harmless.
     */
    public static IMigrateOperation createTableMigration(@IntRange(from = 0) int version) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(version, null, 255017978894879L);
            if (proxyResult.isSupported) {
                return (IMigrateOperation) proxyResult.result;
            }
        }
        return new SqlListMigration("673d091c-cbfb-11ef-a44d-aa312bd74b92", version, Collections.singletonList(
                "CREATE TABLE IF NOT EXISTS ai_change_voice_clip (" +
                        "mix_id LONG DEFAULT 0 ," +
                        "quality LONG DEFAULT 0 ," +
                        "clip_info Text ," +
                        "update_time LONG" +
                        ");"
        ));
    }
}
