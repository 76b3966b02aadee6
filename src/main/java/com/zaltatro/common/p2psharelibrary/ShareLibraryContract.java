/*
 * Builds the content URIs for the sharelibrary table and supplies factories for schema migrations
 * that each add one column to it. Each factory first offers the call to SwordProxy when
 * SwordSwitches.switches4 is set and returns the proxy's result if it reports support. Otherwise
 * it builds an AddColumnMigration from an identifier string, the given version, the table name,
 * the column and its ALTER TABLE statement.
 */
package com.zaltatro.common.p2psharelibrary;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.filemanager.FileDataProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.database.migration.AddColumnMigration;

public final class ShareLibraryContract implements CommonProfile, BaseColumns {

    /**
     * the base content uri
     */
    private static final Uri contentBaseUri = Uri.parse("content://" + CommonProfile.authority + "/sharelibrary");

    /**
     * the model class name
     */
    private static final String modelClassName = FileDataProvider.class.getName();

    /**
     * the uri of this content
     */
    public static final Uri sharelibraryUri = Uri.withAppendedPath(contentBaseUri, modelClassName);

    /**
     * the profile content uri
     */
    public static final Uri profileSharelibraryUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, modelClassName);

    /**
     * The lower bound on version equals Integer.MIN_VALUE, so no int is excluded, and version
     * passes straight into the migration. Existing rows receive count6 = 0 from the column
     * default.
     */
    public static final IMigrateOperation createCount6Migration(@IntRange(from = -2147483648L) int version) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(version, null, 403503588929059L);
            if (proxyResult.isSupported) {
                return (IMigrateOperation) proxyResult.result;
            }
        }
        return new AddColumnMigration("eacdeb3c-e17c-11ec-9fae-e454e89e67e0", version, "sharelibrary", "count6", "ALTER TABLE sharelibrary ADD COLUMN count6 integer DEFAULT 0 ");
    }

    /**
     * Here the new column is boolean with DEFAULT false, unlike the integer columns added by the
     * other two factories.
     */
    public static final IMigrateOperation createUpdateStateMigration(@IntRange(from = -2147483648L) int version) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(version, null, 403494998994465L);
            if (proxyResult.isSupported) {
                return (IMigrateOperation) proxyResult.result;
            }
        }
        return new AddColumnMigration("909d599c-e17a-11ec-9644-e454e89e67e0", version, "sharelibrary", "updatestate6", "ALTER TABLE sharelibrary ADD COLUMN updatestate6 boolean DEFAULT false ");
    }

    public static final IMigrateOperation createUpdateTimeMigration(@IntRange(from = -2147483648L) int version) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(version, null, 403499293961762L);
            if (proxyResult.isSupported) {
                return (IMigrateOperation) proxyResult.result;
            }
        }
        return new AddColumnMigration("d03c92be-e17c-11ec-914c-e454e89e67e0", version, "sharelibrary", "updatetime6", "ALTER TABLE sharelibrary ADD COLUMN updatetime6 integer DEFAULT 0 ");
    }
}
