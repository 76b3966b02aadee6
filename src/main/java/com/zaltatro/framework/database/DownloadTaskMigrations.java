/*
 * Builds Android content URIs for the download task table and supplies factory methods that return
 * one column-adding migration each. Every factory hands AddColumnMigration a fixed migration
 * string, the caller's upgrade version, the table name "downloadtask", the new column name and the
 * matching ALTER TABLE statement. The authority and rawQueryUri values come from the CommonProfile
 * interface.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import app.database.migration.AddColumnMigration;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

public class DownloadTaskMigrations  implements BaseColumns, CommonProfile {
    /**
     * The fully qualified DatabaseProvider class name is used as a path segment on the URIs below.
     */
    public final static String uriPath = DatabaseProvider.class.getName();
    public final static Uri downloadTaskUri = Uri.parse("content://" + authority + "/downloadtask");
    public final static Uri downloadTaskItemUri = Uri.withAppendedPath(downloadTaskUri, uriPath);
    /**
     * This URI goes under rawQueryUri from CommonProfile, not under downloadTaskUri.
     */
    public static final Uri downloadTaskHUri = Uri.withAppendedPath(rawQueryUri, uriPath);

    /**
     * 添加来源Hash字段
     */
    public static final IMigrateOperation addSourceHashColumn(int upgradeVersion){
        // The column gets DEFAULT '', so rows that already exist read an empty string instead of
        // NULL after the upgrade.
        return new AddColumnMigration("f6c6acc4-349a-11e7-a24f-f48e38a6dce6", upgradeVersion, "downloadtask", "source_hash", "ALTER TABLE downloadtask ADD COLUMN source_hash TEXT DEFAULT ''");
    }

    /**
     * 添加发起下载的渠道字段
     */
    public static final IMigrateOperation addInitiatorColumn(int upgradeVersion){
        // This works the same way as the source_hash migration: a TEXT column whose existing rows
        // default to the empty string.
        return new AddColumnMigration("3caab25e-6a39-11e8-8d38-509a4c2c60ff", upgradeVersion, "downloadtask", "initiator", "ALTER TABLE downloadtask ADD COLUMN initiator TEXT DEFAULT ''");
    }

    /**
     *  添加下载券字段
     */
    public static final IMigrateOperation addDownloadCouponColumn(int upgradeVersion){
        // The upgrade version is supplied by the caller, so the order of this migration relative
        // to the others is set where the factories are called.
        return new AddColumnMigration("9189269e-0208-11ea-8d83-e0d55e1fde83", upgradeVersion, "downloadtask",
                "download_coupon", "ALTER TABLE downloadtask ADD COLUMN download_coupon TEXT DEFAULT ''");
    }

    /**
     * 添加购买中心返回下载错误码
     */
    public static final IMigrateOperation addDownloadBuyErrcodeColumn(int upgradeVersion){
        // This adds one more TEXT column with an empty-string default. The column name passed as
        // the fourth argument must match the name in the SQL.
        return new AddColumnMigration("fbac5fe3-7d77-11ef-95a3-44fa6659c09c", upgradeVersion, "downloadtask", "download_buy_errcode", "ALTER TABLE downloadtask ADD COLUMN download_buy_errcode TEXT DEFAULT ''");
    }

}
