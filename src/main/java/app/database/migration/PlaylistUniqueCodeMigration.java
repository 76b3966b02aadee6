/*
 * Brings the playlist tables to the unique-code schema in three ordered steps. First it adds
 * sqHashValue and h320HashValue TEXT columns to kugou_playlist_operate and sets them to an empty
 * string. Then it rebuilds kugou_playlists with a unique_code column when that column is missing,
 * and finally it recomputes unique_code for every row. The fill must come after the rebuild
 * because it writes that column.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.util.TableUtils;

/** 歌单表添加唯一编码字段 */
public class PlaylistUniqueCodeMigration extends BaseMigration {

    public PlaylistUniqueCodeMigration(int priority) {
        super("4b25c43e-349c-11e7-a24f-f48e38a6dce6", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        addHashValueColumns(db);
        ensureUniqueCodeColumn(db);
        // Runs on every call, not only after a rebuild, so codes are recomputed from the current
        // column values each time.
        fillUniqueCodes(db);
    }

    /** 新增歌曲hash值字段 */
    private void addHashValueColumns(SQLiteDatabase db) {
        // sq歌曲hash值字段
        if (!TableUtils.hasColumn(db, "kugou_playlist_operate", "sqHashValue")) {
            db.execSQL("ALTER TABLE kugou_playlist_operate ADD COLUMN sqHashValue TEXT");
            // A failed fill is only reported through DebugLog. The column already exists by then,
            // so later runs skip this block and those rows stay NULL.
            try {
                ContentValues v = new ContentValues();
                v.put("sqHashValue", "");
                db.update("kugou_playlist_operate", v, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        // 320歌曲hash值字段
        if (!TableUtils.hasColumn(db, "kugou_playlist_operate", "h320HashValue")) {
            db.execSQL("ALTER TABLE kugou_playlist_operate ADD COLUMN h320HashValue TEXT");
            // Same pattern as sqHashValue: existing rows are set to an empty string so they read
            // '' rather than NULL.
            try {
                ContentValues v = new ContentValues();
                v.put("h320HashValue", "");
                db.update("kugou_playlist_operate", v, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    /** 歌单表重建 新增唯一键约束 */
    private void ensureUniqueCodeColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "kugou_playlists", "unique_code")) {
            // SQLite's ALTER TABLE ADD COLUMN cannot add a UNIQUE column, hence the rebuild:
            // create kugou_playlists_temp37, copy with SELECT *, _id, drop the old table and
            // rename the new one. The copy needs the old table to have exactly the 43 columns that
            // precede unique_code, in the same order. The extra _id gives each row a distinct
            // temporary code, so ON CONFLICT IGNORE drops no row during the copy.
            rebuildPlaylistTable(db);
        }
    }

    /** 重建歌单表 */
    private void rebuildPlaylistTable(SQLiteDatabase db) {
        // 生成歌单新表
        db.execSQL("CREATE TABLE IF NOT EXISTS kugou_playlists_temp37"
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"// 0
                + "global_id TEXT,"// 1
                + "owner_global_id TEXT,"// 2
                + "multi_periods INTEGER,"// 3
                + "name TEXT CHECK( name != '' ),"// 4
                + "type INTEGER,"// 5
                + "create_type INTEGER,"// 6
                + "list_id INTEGER DEFAULT 0,"// 7
                + "weight INTEGER,"// 8
                + "version INTEGER,"// 9
                + "add_date INTEGER,"// 10
                + "modified_date INTEGER,"// 11
                + "status INTEGER DEFAULT 0, userAccount TEXT,"// 12-13
                + "list_type INTEGER DEFAULT 0,"// 14
                + "list_create_userid TEXT,"// 15
                + "list_create_listid TEXT,"// 16
                + "list_create_username TEXT,"// 17
                + "list_ico TEXT,"// 18
                + "list_tags TEXT,"// 19
                + "list_intro TEXT,"// 20
                + "list_create_version INTEGER,"// 21
                + "list_create_source INTEGER DEFAULT 1,"// 22
                + "list_special_id INTEGER DEFAULT 0,"// 23
                + "list_album_id INTEGER DEFAULT 0,"// 24
                + "list_create_time INTEGER,"// 25
                + "list_fav_version INTEGER DEFAULT 0,"// 26
                + "download_song_num INTEGER DEFAULT 0,"// 27
                + "list_sort INTEGER DEFAULT 0,"// 28
                + "is_update_music_lib INTEGER DEFAULT 1,"// 29
                + "num_of_songs INTEGER DEFAULT -1,"// 30
                + "list_new_sort  INTEGER DEFAULT -1," // 31
                + "post_state  INTEGER DEFAULT 1," // 32
                + "pub_type INTEGER DEFAULT 0," // 33
                + "is_custom_pic INTEGER DEFAULT 0," // 34
                + "is_featured INTEGER DEFAULT 0," // 35
                + "is_private INTEGER DEFAULT 0," // 36
                + "iot_devices TEXT," // 37
                + "is_edit INTEGER DEFAULT 0," // 38
                + "is_drop INTEGER DEFAULT 0," // 39
                + "is_delete INTEGER DEFAULT 0," // 40
                + "origin_red_dot TEXT," // 41
                + "local_red_dot TEXT," // 42
                + " unique_code TEXT," // 43 | 唯一编码
                + " CONSTRAINT unique_code UNIQUE (unique_code COLLATE NOCASE ASC) ON CONFLICT IGNORE);");

        // 转移旧表歌单数据
        db.execSQL("INSERT INTO kugou_playlists_temp37 SELECT *, _id FROM kugou_playlists");

        // 丢弃旧表
        db.execSQL("DROP TABLE IF EXISTS kugou_playlists");

        // 将新表重命名为旧表
        db.execSQL("ALTER TABLE kugou_playlists_temp37 RENAME TO kugou_playlists");
    }

    /** 填充歌单唯一编码数据 */
    private void fillUniqueCodes(SQLiteDatabase db) {
        // Example: name "Fav", userAccount "u1", list_create_userid "7" and list_create_listid "3"
        // give "Fav_u1_7_3". If any part is NULL the || result is NULL, and NULL codes never
        // conflict. A code that equals an earlier row's code, ignoring case, breaks the UNIQUE
        // constraint, so ON CONFLICT IGNORE skips that row's update and the row keeps its previous
        // value.
        db.execSQL("UPDATE kugou_playlists SET unique_code=name||'_'||userAccount||'_'||list_create_userid||'_'||list_create_listid");
    }
}
