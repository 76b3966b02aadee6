/*
 * Supplies the content URIs for the file entity and factory methods that each return a migration
 * adding one column to the SQLite table file. Each factory first lets the SwordProxy hook supply
 * the operation. When SwordSwitches.switches5 is non-null and proxy1Arg reports isSupported, the
 * hook's result is returned. Otherwise an AddColumnMigration is built from a fixed identifier
 * string, the caller's eventId, the table name, the column name and an ALTER TABLE statement.
 * Every column these factories add is also declared in FileSchema.createTables, so new tables get
 * it at creation and older tables get it from the migration.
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

/**
 * authority and rawQueryUri are not declared here, and BaseColumns contributes only _ID and
 * _COUNT, so both are inherited through CommonProfile.
 */
public class FileContract implements CommonProfile, BaseColumns
{

	/**
	 * The fully qualified class name of FileDataProvider, used as the final path segment of the
	 * entity URIs below.
	 */
	public static final String entityName = FileDataProvider.class.getName();
	public static final Uri fileUri = Uri.parse("content://" + authority + "/file");
	public static final Uri entityUri = Uri.withAppendedPath(fileUri, entityName);
	/**
	 * Uses the same entity segment, but under rawQueryUri instead of fileUri.
	 */
	public static final Uri remoteEntityUri = Uri.withAppendedPath(rawQueryUri, entityName);


	public static final IMigrateOperation audioTypeMigration(final int eventId) {
		// The hook is consulted only while switches5 is set; when it is null, the method goes
		// straight to the default migration.
		if (SwordSwitches.switches5 != null) {
			// Each factory passes its eventId and a different long constant to proxy1Arg.
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509658000662575L);
			// The hook's result is used only when isSupported is true; otherwise it is ignored and
			// the migration below is built.
			if (proxyOneArg.isSupported) {
				// The cast expects the hook to return an IMigrateOperation; any other object
				// throws ClassCastException here.
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		// The statement concatenates to ALTER TABLE file ADD COLUMN audio_type integer. It has no
		// DEFAULT, so rows that existed before the migration read NULL in the new column.
		return new AddColumnMigration("b80f7230-7ada-11e9-b52a-e0d55e1fd70f", eventId, "file", "audio_type",
				"ALTER TABLE file ADD COLUMN " + ("audio_type" + " integer"));
	}


	public static final IMigrateOperation contentExpMigration(final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509675180532267L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		return new AddColumnMigration("547a2080-c255-11ea-8555-001a7dda7113", eventId, "file", "contentExp", "ALTER TABLE file ADD COLUMN "
				+ ("contentExp" + " TEXT "));
	}


	public static final IMigrateOperation searchKwMigration(final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509679475499564L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		// search_kw, like the other columns below that are added as TEXT or text without a
		// DEFAULT, reads NULL on rows that predate it.
		return new AddColumnMigration("dc6c3307-cf52-11eb-9b6b-18c04de3b0c1", eventId, "file", "search_kw",
				"ALTER TABLE file ADD COLUMN " + ("search_kw" + " TEXT "));
	}


	public static final IMigrateOperation freeForAdMigration(final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509662295630376L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		// SQLite fills a newly added column with its DEFAULT for existing rows, so every row
		// present before this migration reads free_for_ad = -1 rather than NULL.
		return new AddColumnMigration("bc27319e-571f-11eb-8516-e0d55e1f52d0", eventId, "file", "free_for_ad",
				"ALTER TABLE file ADD COLUMN " + ("free_for_ad" + " INTEGER DEFAULT -1"));
	}


	public static final IMigrateOperation localPlayListInfoMigration(final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509666590597673L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		return new AddColumnMigration("aedec58f-01f2-11ea-a435-e0d55e1fcc3b", eventId, "file", "local_play_list_info", "ALTER TABLE file ADD COLUMN "
				+ ("local_play_list_info" + " TEXT "));
	}


	public static final IMigrateOperation dradeRexBiStringMigration(final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509653705695278L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		return new AddColumnMigration("c4c4130f-6fb8-11e8-a44c-001a7dda7113", eventId, "file", "guess_you_like_bi_string",
				"ALTER TABLE file ADD COLUMN " + ("guess_you_like_bi_string" + " text"));
	}


	public static final IMigrateOperation dradeRexMarkMigration(final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509649410727981L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		// As with free_for_ad, rows that predate this migration get -1 in guess_you_like_mark.
		return new AddColumnMigration("17f336f0-41ed-11e8-ac79-64006a5d2ed5", eventId, "file", "guess_you_like_mark",
				"ALTER TABLE file ADD COLUMN " + ("guess_you_like_mark" + " INTEGER DEFAULT -1"));
	}


	public static final IMigrateOperation songNameMigration(@IntRange(from = -2147483648L) final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509640820793387L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		// The doubled space before DEFAULT in the built statement is harmless to SQLite.
		return new AddColumnMigration("84072db8-3499-11e7-a24f-f48e38a6dce6", eventId, "file", "songname",
				"ALTER TABLE file ADD COLUMN " + ("songname" + " text" + "  DEFAULT ''"));
	}


	public static final IMigrateOperation thumbnailMigration(final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509645115760684L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		return new AddColumnMigration("338b3cd2-349c-11e7-a24f-f48e38a6dce6", eventId, "file", "thumbnail", "ALTER TABLE file ADD COLUMN "
				+ ("thumbnail" + " text"));
	}


	public static final IMigrateOperation volumeGainMigration(@IntRange(from = -2147483648L) final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509683770466861L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		return new AddColumnMigration("b24abe61-5b48-11ed-9f81-b07b25105069", eventId, "file", "volume_gain",
				"ALTER TABLE file ADD COLUMN " + ("volume_gain" + " TEXT "));
	}


	public static final IMigrateOperation mggHashMigration(@IntRange(from = -2147483648L) final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509688065434158L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		return new AddColumnMigration("6c8a2302-3856-11ef-b17f-7a8c569ed6a5", eventId, "file", "mgg_hash",
				"ALTER TABLE file ADD COLUMN " + ("mgg_hash" + " TEXT "));
	}


	public static final IMigrateOperation extraIdMigration(@IntRange(from = -2147483648L) final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509700950336553L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		return new AddColumnMigration("fd976255-4666-11ee-a15e-00a619286c32", eventId, "file", "extra_id",
				"ALTER TABLE file ADD COLUMN " + ("extra_id" + " TEXT "));
	}


	public static final IMigrateOperation ztcmarkMigration(final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509670885564970L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		return new AddColumnMigration("5ef49480-8797-11ea-abbc-e454e89e693c", eventId, "file", "ztcmark", "ALTER TABLE file ADD COLUMN "
				+ ("ztcmark" + " TEXT "));
	}


	public static final IMigrateOperation classMapAttr0Migration(@IntRange(from = -2147483648L) final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509705245303850L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		// SQLite has no long type. A declared type containing INT would get INTEGER affinity, but
		// long does not, so this column gets NUMERIC affinity, and rows that predate the migration
		// hold 0.
		return new AddColumnMigration("483ff6c5-9b17-11ee-a453-7486e229854e", eventId, "file", "class_map_attr0",
				"ALTER TABLE file ADD COLUMN " + ("class_map_attr0" + " long" + "  DEFAULT 0"));
	}


	public static final IMigrateOperation ipMapAttr0Migration(@IntRange(from = -2147483648L) final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509709540271147L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		// This follows the same long DEFAULT 0 pattern as class_map_attr0, so existing rows read
		// 0.
		return new AddColumnMigration("193808a4-0117-11ef-8cad-001a7dda7113", eventId, "file", "ip_map_attr0",
				"ALTER TABLE file ADD COLUMN " + ("ip_map_attr0" + " long" + "  DEFAULT 0"));
	}


	public static IMigrateOperation cryptTypeMigration(@IntRange(from = -2147483648L) final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509696655369256L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		// Rows that predate this migration get crypt_type 0 from the DEFAULT.
		return new AddColumnMigration("a77eb89c-eaa8-11ef-b8cc-44fa6659c09c", eventId, "file", "crypt_type",
				"ALTER TABLE file ADD COLUMN " + ("crypt_type" + " integer" + " DEFAULT 0 "));
	}


	public static final IMigrateOperation stdHashTimeMigration(@IntRange(from = -2147483648L) final int eventId) {
		if (SwordSwitches.switches5 != null) {
			SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(eventId, null, 509692360401455L);
			if (proxyOneArg.isSupported) {
				return (IMigrateOperation) proxyOneArg.result;
			}
		}

		// Rows that predate this migration read std_hash_time 0 from the DEFAULT.
		return new AddColumnMigration("f0872600-ba6b-11ee-b79c-b07b25105069", eventId, "file", "std_hash_time",
				"ALTER TABLE file ADD COLUMN " + ("std_hash_time" + " integer" + " DEFAULT 0 "));
	}
}
