/*
 * Holds the content URIs of the file_downloading table, built from the authority and rawQueryUri
 * inherited from CommonProfile and FileDataProvider's class name, plus a migration that adds the
 * cachekey column.
 */
package com.zaltatro.common.filemanager;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import app.database.migration.AddColumnMigration;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FileDownloadingTable implements CommonProfile, BaseColumns {
    public static final String ENTRY_CLASS_NAME = FileDataProvider.class.getName();
    public static final Uri CONTENT_URI = Uri.parse("content://" + authority+ "/" + "file_downloading");
    /**
     * The same URI with FileDataProvider's class name appended as one more path segment.
     */
    public static final Uri CONTENT_URI_WITH_CLASS = Uri.withAppendedPath(CONTENT_URI, ENTRY_CLASS_NAME);
    public static final Uri PROFILE_CONTENT_URI = Uri.withAppendedPath(rawQueryUri, ENTRY_CLASS_NAME);
    /**
     * Returns an AddColumnMigration for the given schema version, 1 or more, that adds cachekey as
     * a TEXT column; its id is constant, so every call describes the same migration.
     */
    public static IMigrateOperation createCacheKeyMigration(@IntRange(from = 1) int version) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult r = SwordProxy.proxy1Arg(version, null, 500969281693736L);
            if (r.isSupported) return (IMigrateOperation) r.result;
        }
        return new AddColumnMigration("bc814dda-bb88-11ef-ad97-e454e89e67e0", version, "file_downloading", "cachekey",
                "ALTER TABLE file_downloading ADD COLUMN cachekey TEXT");
    }
}
