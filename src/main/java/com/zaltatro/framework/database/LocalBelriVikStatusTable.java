/*
 * Describes the localmusic_fee_status table: content URIs that address it through the provider,
 * the full CREATE TABLE statement used for a fresh database, and factory methods that each wrap
 * one ALTER TABLE ADD COLUMN in an AddColumnMigration for the schema version passed in. The create
 * statement already lists every column the migrations add. A new database gets those columns at
 * creation, while an older one receives them through the migrations.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import app.database.migration.AddColumnMigration;
import app.provider.FeeStatusDao;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;

public class LocalBelriVikStatusTable implements CommonProfile, BaseColumns
{
    public static final String feeStatusOwnerName = DatabaseProvider.class.getName();

    /**
     * Plain table URI without the provider suffix; feeStatusIdUri is derived from it.
     */
    public static final Uri feeStatusUri = Uri.parse("content://" + CommonProfile.authority + "/localmusic_fee_status");
    public static final Uri feeStatusIdUri = Uri.withAppendedPath(feeStatusUri, feeStatusOwnerName);
    /**
     * The same provider suffix is added to the shared raw-query and attach URIs from
     * CommonProfile, giving this table its own variant of each.
     */
    public static final Uri altAuthorityUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, feeStatusOwnerName);
    public static final Uri thirdAuthorityUri = Uri.withAppendedPath(CommonProfile.rawQueryAttachUri, feeStatusOwnerName);

    /**
     * IF NOT EXISTS turns this into a no-op on a database that already has the table, so columns
     * added later only reach such databases through the migration factories below. The privilege
     * and area_code defaults are read from FeeStatusDao when this class initialises. The area_code
     * default is appended without quotes, so its value enters the SQL as written. LONG columns
     * such as update_time get NUMERIC affinity under SQLite's type-name rules.
     */
    public static final String createTableSql = new StringBuilder()
                            .append("CREATE TABLE IF NOT EXISTS ")
                            .append("localmusic_fee_status")
                            .append(" (")
                            .append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT").append(",")
                            .append("hash_albumid").append(" TEXT").append(",")
                            .append("update_time").append(" LONG").append(",")
                            .append("type").append(" TEXT").append(",")
                            .append("pay_type").append(" INTEGER").append(",")
                            .append("musicpack_advance").append(" INTEGER").append(",")
                            .append("have_listen_part").append(" INTEGER").append(",")
                            .append("fail_process").append(" INTEGER").append(",")
                            .append("mix_id").append(" INTEGER DEFAULT 0").append(",")
                            .append("voice_start_time").append(" INTEGER DEFAULT 0").append(",")
                            .append("voice_start_hash").append(" TEXT").append(",")
                            .append("privilege").append(" INTEGER DEFAULT ").append(FeeStatusDao.lastCount).append(",")
                            .append("all_quality_free").append(" INTEGER DEFAULT 0").append(",")
                            .append("limited_free").append(" INTEGER DEFAULT 0").append(",")
                            .append("cpy_attr0").append(" INTEGER DEFAULT 0").append(",")
                            .append("updata_flag").append(" INTEGER DEFAULT -1").append(",")
                            .append("free_for_ad").append(" INTEGER DEFAULT 0").append(",")
                            .append("display").append(" INTEGER DEFAULT 0").append(",")
                            .append("display_rate").append(" INTEGER DEFAULT 0").append(",")
                            .append("old_cpy").append(" INTEGER DEFAULT -1").append(",")
                            .append("area_code").append(" TEXT DEFAULT ").append(FeeStatusDao.lastIndex)
                            .append(" );")
                            .toString();

    /**
     * Adds all_quality_free with default 0, the same default createTableSql gives, so rows from
     * before the migration and newly created tables agree.
     */
    public static IMigrateOperation allQualityFreeMigration(int version)
    {
        return new AddColumnMigration("67f70ad1-fd29-11e8-9d4b-e0d55e1f5c83", version, "localmusic_fee_status", "all_quality_free",
                            "ALTER TABLE localmusic_fee_status ADD COLUMN all_quality_free INTEGER default 0");
    }

    /**
     * Adds cpy_attr0 as INTEGER default 0, matching its declaration in createTableSql.
     */
    public static IMigrateOperation cpyAttr0Migration(@IntRange(from = -9223372036854775808L) int version)
    {
        return new AddColumnMigration("4b556e56-f750-11ec-a47b-dbd334aa9bd3", version, "localmusic_fee_status", "cpy_attr0",
                            "ALTER TABLE localmusic_fee_status ADD COLUMN cpy_attr0 INTEGER default 0");
    }

    /**
     * Adds updata_flag with default -1, so rows that existed before the migration read -1, as new
     * rows inserted without this column do.
     */
    public static IMigrateOperation updataFlagMigration(int version)
    {
        return new AddColumnMigration("e248d2b0-fdc8-11e8-8180-e0d55e1f5c83", version, "localmusic_fee_status", "updata_flag",
                            "ALTER TABLE localmusic_fee_status ADD COLUMN updata_flag INTEGER default -1");
    }

    /**
     * Adds free_for_ad as INTEGER default 0 for databases created before that column was in
     * createTableSql.
     */
    public static IMigrateOperation freeForAdMigration(int version)
    {
        return new AddColumnMigration("49b9a888-6dfc-11ec-ba4a-dd077b98d525", version, "localmusic_fee_status", "free_for_ad",
                            "ALTER TABLE localmusic_fee_status ADD COLUMN free_for_ad INTEGER default 0");
    }

    /**
     * Adds have_listen_part with default 0; createTableSql declares this column without a default.
     */
    public static IMigrateOperation haveListenPartMigration(int version)
    {
        return new AddColumnMigration("ee31a5ca-b732-11e8-b335-f45c89aeffe3", version, "localmusic_fee_status", "have_listen_part",
                            "ALTER TABLE localmusic_fee_status ADD COLUMN have_listen_part INTEGER default 0");
    }

    /**
     * Adds limited_free to an existing table; its existing rows take the default written in the
     * ALTER statement here.
     */
    public static IMigrateOperation limitedFreeMigration(int version)
    {
        return new AddColumnMigration("3e1dbe1e-55bc-11e9-a220-e0d55e1f5c83", version, "localmusic_fee_status", "limited_free",
                            "ALTER TABLE localmusic_fee_status ADD COLUMN limited_free INTEGER default -1");
    }

    /**
     * Adds musicpack_advance with default 0 to tables that predate it.
     */
    public static IMigrateOperation musicpackAdvanceMigration(int version)
    {
        return new AddColumnMigration("0993b0bd-51a9-11e8-abb3-f45c89aeffe3", version, "localmusic_fee_status", "musicpack_advance",
                            "ALTER TABLE localmusic_fee_status ADD COLUMN musicpack_advance INTEGER default 0");
    }

    /**
     * Adds voice_start_hash as TEXT with no default, so rows already present read NULL in it.
     */
    public static IMigrateOperation voiceStartHashMigration(int version)
    {
        return new AddColumnMigration("60ea039a-92fa-11ec-8b7e-a3c6639d9007", version, "localmusic_fee_status", "voice_start_hash",
                            "ALTER TABLE localmusic_fee_status ADD COLUMN voice_start_hash TEXT");
    }

    /**
     * Adds voice_start_time as INTEGER; existing rows take the default given in this ALTER
     * statement.
     */
    public static IMigrateOperation voiceStartTimeMigration(int version)
    {
        return new AddColumnMigration("ae654ed6-92fa-11ec-8b7e-a3c6639d9007", version, "localmusic_fee_status", "voice_start_time",
                            "ALTER TABLE localmusic_fee_status ADD COLUMN voice_start_time INTEGER default -1");
    }


}
