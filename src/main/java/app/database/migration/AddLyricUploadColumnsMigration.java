/*
 * Adds five upload-related columns to lyriclist, each guarded by its own hasColumn check, and then
 * marks every row with lyric_upload_status 1. The checks are independent, so a table missing only
 * some of the columns gets just those.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;

import app.database.util.TableUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 给 lyriclist 表添加上传相关字段
 */
public class AddLyricUploadColumnsMigration extends BaseMigration {

    public AddLyricUploadColumnsMigration(int priority) {
        super("67236a17-c51e-11e7-9178-60030891d77e", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "lyriclist", "lyric_upload_status")) {
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_upload_status INTEGER");
        }

        if (!TableUtils.hasColumn(db, "lyriclist", "lyric_song_name")) {
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_song_name TEXT");
        }

        if (!TableUtils.hasColumn(db, "lyriclist", "lyric_artist_name")) {
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_artist_name TEXT");
        }

        if (!TableUtils.hasColumn(db, "lyriclist", "lyric_song_display_name")) {
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_song_display_name TEXT");
        }

        if (!TableUtils.hasColumn(db, "lyriclist", "lyric_song_duration")) {
            // LONG contains none of SQLite's affinity keywords, so this column takes NUMERIC
            // affinity rather than INTEGER.
            db.execSQL("ALTER TABLE lyriclist ADD COLUMN lyric_song_duration LONG");
        }

        // The backfill sits outside the ifs. Each run of migrate therefore sets
        // lyric_upload_status to 1 on all rows, not only on rows that predate the column. A
        // failure is reported and swallowed.
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("lyric_upload_status", 1);
            db.update("lyriclist", contentValues, null, null);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
