/*
 * Brings several tables up to date in one migration. It adds download_error_code, downloadtype and
 * is_pause to downloadtask, remark to userinfo_relation, lyric_song_hash to lyriclist and
 * last_user_manual_operate_time to playlistsong, each only when missing, and runs two
 * table-creation statements. The steps do not depend on one another; migrate runs them in a fixed
 * sequence, and an exception from any ALTER stops the steps after it.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.LocalBelriVikStatusTable;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class MultiTableColumnUpgrade extends BaseMigration {
    public MultiTableColumnUpgrade(int version) {
        super("2ec09ee0-6c6e-11e7-9946-f48e38a6dce6", version);
    }

    private void addDownloadErrorCodeColumn(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "downloadtask", "download_error_code")) {
            db.execSQL("ALTER TABLE downloadtask ADD COLUMN download_error_code INTEGER DEFAULT 0");
        }
    }

    /**
     * 增加暂停状态字段
     */
    private void addIsPauseColumn(SQLiteDatabase db) {
        String ADD_PAUSESTATUS = "ALTER TABLE " + "downloadtask" + " ADD COLUMN " + "is_pause" + " INTEGER DEFAULT 0";
        if (!TableUtils.hasColumn(db, "downloadtask", "is_pause")) {
            db.execSQL(ADD_PAUSESTATUS);
        }
    }

    private void addDownloadTypeColumn(SQLiteDatabase db) {
        String DOWNLOADTYPE_SQL = "ALTER TABLE " + "downloadtask" + " ADD COLUMN " + "downloadtype" + " INTEGER DEFAULT 0";
        if (!TableUtils.hasColumn(db, "downloadtask", "downloadtype")) {
            db.execSQL(DOWNLOADTYPE_SQL);
        }
    }

    private void addLyricSongHashColumn(SQLiteDatabase db) {
        String columnName = "lyric_song_hash";
        if (!TableUtils.hasColumn(db, "lyriclist", columnName)) {
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN " + columnName + " TEXT");
        }
    }

    /**
     * 增加用户最后一次手动操作的时间字段，并初始化为0
     */
    private void addLastManualOperateTimeColumn(SQLiteDatabase db) {
        String columnName = "last_user_manual_operate_time";
        // The reset to 0 sits inside this check, so it happens only when the column is created and
        // never overwrites stored times on a rerun.
        if (!TableUtils.hasColumn(db, "playlistsong", columnName)) {
            // This column has no DEFAULT, so existing rows hold NULL until the update below sets
            // them all to 0.
            db.execSQL("ALTER TABLE " + "playlistsong" + " ADD COLUMN " + columnName + " INTEGER");
            try {
                ContentValues values = new ContentValues();
                values.put(columnName, 0);
                db.update("playlistsong", values, null, null);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }

    private void addRemarkColumn(SQLiteDatabase db) {
        String COLUMN_REMARK = "remark";
        String ADD_REMARK = "ALTER TABLE " + "userinfo_relation" + " ADD COLUMN " + COLUMN_REMARK + " TEXT";

        if (!TableUtils.hasColumn(db, "userinfo_relation", COLUMN_REMARK)) {
            db.execSQL(ADD_REMARK);
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        addDownloadErrorCodeColumn(db);
        // This statement comes from LocalBelriVikStatusTable and runs without any column check of
        // its own.
        db.execSQL(LocalBelriVikStatusTable.createTableSql);
        addDownloadTypeColumn(db);
        addIsPauseColumn(db);
        addRemarkColumn(db);
        addLyricSongHashColumn(db);
        addLastManualOperateTimeColumn(db);
        createRecentPlayStatisticsTable(db);
    }

    private void createRecentPlayStatisticsTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a rerun a no-op; NOCASE on play_duration, play_moment and
        // play_status makes comparisons on them ignore ASCII letter case.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "recent_play_statistics" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "song_hash" + " TEXT,"
                + "play_duration" + " TEXT COLLATE NOCASE,"
                + "play_moment" + " TEXT COLLATE NOCASE,"
                + "last_play_moment" + " INTEGER,"
                + "last_play_status_moment" + " INTEGER,"
                + "play_status" + " TEXT COLLATE NOCASE,"
                + "play_info" + " TEXT);");
    }
}
