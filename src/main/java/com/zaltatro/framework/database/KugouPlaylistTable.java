/*
 * Exposes the kugou_playlists URIs and factories that each return a migration adding columns to
 * that table. The factories built on BaseMigration check each column with TableUtils.hasColumn and
 * run ALTER TABLE only when that column is absent. As a result, running one of them again, or
 * after only some of its columns exist, adds just the missing ones. The other factories pass the
 * table name, column name and ALTER statement to AddColumnMigration. Each migration pairs a fixed
 * string key with the id the caller supplies.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.IntRange;

import app.database.migration.AddColumnMigration;
import app.database.migration.BaseMigration;
import app.database.util.TableUtils;
import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class KugouPlaylistTable implements CommonProfile,
		KugouMedia.KugouPlayListColumns, KugouMedia.KugouMediaColumns {

	/**
	 * Fully qualified name of DatabaseProvider, appended below as a single path segment after the
	 * table URI or the raw-query URI.
	 */
	public static final String classPathSegment = DatabaseProvider.class
			.getName();

	public static final Uri kugouPlaylistsUri = Uri.parse("content://"
			+ authority + "/kugou_playlists");
	public static final Uri kugouPlaylistsItemUri = Uri.withAppendedPath(
			KugouPlaylistTable.kugouPlaylistsUri, classPathSegment);

	public static final Uri globalKugouPlaylistsUri = Uri.withAppendedPath(rawQueryUri, classPathSegment);

	/**
	 * Adds the three ai_magic_* TEXT columns. Each one is checked on its own, so if one already
	 * exists the other two are still added.
	 */
	public static IMigrateOperation addTelreNorColumnsMigration(@IntRange(from = Integer.MIN_VALUE) int id) {
		return new BaseMigration("1f3b5e22-0f6e-11ef-b227-7486e2327fed", id) {
			@Override
			public void migrate(Context context, SQLiteDatabase sqLiteDatabase) {
				if (!TableUtils.hasColumn(sqLiteDatabase, "kugou_playlists", "ai_magic_type")) {
					sqLiteDatabase.execSQL("ALTER TABLE kugou_playlists ADD COLUMN ai_magic_type Text ");
				}
				if (!TableUtils.hasColumn(sqLiteDatabase, "kugou_playlists", "ai_magic_arg")) {
					sqLiteDatabase.execSQL("ALTER TABLE kugou_playlists ADD COLUMN ai_magic_arg Text ");
				}
				if (!TableUtils.hasColumn(sqLiteDatabase, "kugou_playlists", "ai_magic_user_extra")) {
					sqLiteDatabase.execSQL("ALTER TABLE kugou_playlists ADD COLUMN ai_magic_user_extra Text ");
				}
			}
		};
	}

	/**
	 * A single guarded ALTER: when skin_theme_id is already present, this migration changes
	 * nothing.
	 */
	public static IMigrateOperation addSkinThemeColumnMigration(@IntRange(from = Integer.MIN_VALUE) int id) {
		return new BaseMigration("42ad8fc4-f0b9-11ee-9bfd-cc96e51f0ab5", id) {
			@Override
			public void migrate(Context context, SQLiteDatabase sqLiteDatabase) {
				if (!TableUtils.hasColumn(sqLiteDatabase, "kugou_playlists", "skin_theme_id")) {
					sqLiteDatabase.execSQL("ALTER TABLE kugou_playlists ADD COLUMN skin_theme_id Text ");
				}
			}
		};
	}

	/**
	 * sound_type is added with DEFAULT 0, so in SQLite the rows that existed before the ALTER read
	 * 0 for it. sound_id and sound_arg have no default, so those rows read NULL for them.
	 */
	public static IMigrateOperation addSoundColumnsMigration(@IntRange(from = Integer.MIN_VALUE) int id) {
		return new BaseMigration("52671019-e89d-11ec-8984-e454e8e08bb5", id) {
			@Override
			public void migrate(Context context, SQLiteDatabase sqLiteDatabase) {
				if (!TableUtils.hasColumn(sqLiteDatabase, "kugou_playlists", "sound_id")) {
					sqLiteDatabase.execSQL("ALTER TABLE kugou_playlists ADD COLUMN sound_id Text ");
				}
				if (!TableUtils.hasColumn(sqLiteDatabase, "kugou_playlists", "sound_type")) {
					sqLiteDatabase.execSQL("ALTER TABLE kugou_playlists ADD COLUMN sound_type INTEGER DEFAULT 0 ");
				}

				if (!TableUtils.hasColumn(sqLiteDatabase, "kugou_playlists", "sound_arg")) {
					sqLiteDatabase.execSQL("ALTER TABLE kugou_playlists ADD COLUMN sound_arg Text ");
				}
			}
		};
	}

	/**
	 * Rows that existed before this column was added read list_sub_type as 0, from the column
	 * default.
	 */
	public static IMigrateOperation addListSubTypeColumnMigration(@IntRange(from = Integer.MIN_VALUE) int id) {
		return new BaseMigration("83d66994-4288-11ef-8bd3-cc96e51f0c9b", id) {
			@Override
			public void migrate(Context context, SQLiteDatabase sqLiteDatabase) {
				if (!TableUtils.hasColumn(sqLiteDatabase, "kugou_playlists", "list_sub_type")) {
					sqLiteDatabase.execSQL("ALTER TABLE kugou_playlists ADD COLUMN list_sub_type INTEGER DEFAULT 0 ");
				}
			}
		};
	}

	/**
	 * Unlike the factories above, this one and the three below pass the table name, the column
	 * name and the full ALTER text to AddColumnMigration instead of checking the column here.
	 */
	public static IMigrateOperation addListSortColumnMigration(int id) {
		return new AddColumnMigration("5586afec-349c-11e7-a24f-f48e38a6dce6", id, "kugou_playlists", "list_sort", "ALTER TABLE kugou_playlists ADD COLUMN list_sort INTEGER default 0");
	}

    public static final IMigrateOperation addListMusicLibIdColumnMigration(int id) {
        return new AddColumnMigration("3b2716a0-349c-11e7-a24f-f48e38a6dce6",id,"kugou_playlists","list_musiclib_id","ALTER TABLE kugou_playlists ADD COLUMN list_musiclib_id INTEGER DEFAULT 0");
    }

    /**
     * list_new_sort defaults to -1 rather than 0, so rows present before the column is added read
     * -1.
     */
    public static final IMigrateOperation addListNewSortColumnMigration(int id) {
        return new AddColumnMigration("084c21b3-86af-11e9-bd26-186590cc1e93",id, "kugou_playlists", "list_new_sort", "ALTER TABLE kugou_playlists ADD COLUMN list_new_sort INTEGER DEFAULT -1");
    }


    public static IMigrateOperation addListSpecialIdColumnMigration(int id) {
        return new AddColumnMigration("d9cef830-f135-11e7-94b7-f8b156e11b80",id, "kugou_playlists", "list_special_id", "ALTER TABLE kugou_playlists ADD COLUMN list_special_id INTEGER default 0");
    }
}
