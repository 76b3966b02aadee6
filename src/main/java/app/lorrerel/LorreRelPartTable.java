/*
 * Names the content URIs for the fee_listen_part table and supplies the migration that adds its
 * mixid column. contentUri, which LorreRelPartDao queries and bulk-inserts through, is baseUri
 * with the DatabaseProvider class name appended as a last path segment.
 */
package app.lorrerel;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import app.database.migration.AddColumnMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LorreRelPartTable implements CommonProfile, BaseColumns {
    public static final String dbClassName = DatabaseProvider.class.getName();
    public static final Uri baseUri = Uri.parse("content://" + CommonProfile.authority + "/fee_listen_part");
    public static final Uri contentUri = Uri.withAppendedPath(baseUri, dbClassName);
    public static final Uri altContentUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, dbClassName);

    /**
     * Builds an AddColumnMigration, for the given int, that adds mixid with default -1 to
     * fee_listen_part, unless the proxy supplies the operation. Existing rows then hold -1, which
     * LorreRelPartDao treats as no mix id.
     */
    public static IMigrateOperation addMixIdColumnMigration(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(i, null, 369633476327973L);
            if (proxyOneArg.isSupported) {
                return (IMigrateOperation) proxyOneArg.result;
            }
        }
        return new AddColumnMigration("55fade82-217d-11ef-9b2d-ad03dd52afc2", i, "fee_listen_part", "mixid", "ALTER TABLE fee_listen_part ADD COLUMN mixid LONG DEFAULT -1 ");
    }
}
