/*
 * Defines the purchase-info table: its content URIs, the SQL that creates it, and a migration that
 * adds the albumId column. Both migration factories first pass the call to SwordProxy when
 * SwordSwitches.switches4 is set. If the proxy reports support they return its result, and
 * otherwise they build the migration here.
 */
package quamedex;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.IntRange;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;

import app.database.migration.AddColumnMigration;
import app.database.migration.SqlListMigration;

public class QuameDexBuyInfoTable implements CommonProfile, BaseColumns {

	public static final String entityClassName = DatabaseProvider.class.getName();
	public static final Uri contentUri = Uri.parse("content://" + CommonProfile.authority + "/fee_kubi_buy_info_tab");
	public static final Uri entityContentUri = Uri.withAppendedPath(contentUri, entityClassName);
	public static final Uri profileEntityUri = Uri.withAppendedPath(rawQueryUri, entityClassName);

	// migration
	private static final String uuid = "b968c322-43e1-11ef-a1d9-85777c91b245";
	public static IMigrateOperation createTable(@IntRange(from = 0) final int version) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(version, null, 366528214926882L);
			if (result.isSupported) {
				return (IMigrateOperation) result.result;
			}
		}
		// COLLATE NOCASE makes comparisons on file_hash ignore ASCII case. In SQLite a column
		// declared LONG gets NUMERIC affinity.
		String SQL_CREATE_QUAMEDEX_BUY_INFO_TABLE = "CREATE TABLE IF NOT EXISTS fee_kubi_buy_info_tab (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+
				"file_hash TEXT COLLATE NOCASE,"+
				"mixid LONG,"+
				"userid LONG,"+
				"version INTEGER,"+
				"update_time LONG,"+
				"create_time LONG,"+
				"albumId LONG"+
				" );";
		// The single CREATE statement is tagged with the class uuid and the version the caller
		// passes in.
		return new SqlListMigration(
				uuid, version, Collections.singletonList(SQL_CREATE_QUAMEDEX_BUY_INFO_TABLE)
		);
	}
	//  alter1
	public static final IMigrateOperation addAlbumIdColumn(@IntRange(from = 0) final int databaseVersion) {
		if (SwordSwitches.switches4 != null) {
			SwordProxyResult result = SwordProxy.proxy1Arg(databaseVersion, null, 366532509894179L);
			if (result.isSupported) {
				return (IMigrateOperation) result.result;
			}
		}
		// DEFAULT 0 gives rows that already exist an albumId of 0 instead of NULL.
		return new AddColumnMigration(
				"25f6efc0-61e5-11ef-b1e5-cc96e525e962", databaseVersion, "fee_kubi_buy_info_tab", "albumId",
				"ALTER TABLE fee_kubi_buy_info_tab ADD COLUMN albumId LONG DEFAULT 0 "
		);
	}

}
