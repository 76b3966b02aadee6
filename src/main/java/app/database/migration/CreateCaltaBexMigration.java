/*
 * Creates the music_cloud table for songs uploaded to cloud storage, if it does not already exist.
 * Its columns hold the owner and song ids, file identity and metadata, and digit and pinyin forms
 * of the song and singer names. They also hold upload progress such as upload_status,
 * uploaded_length, is_pause and the error codes, with most numeric state defaulting to 0.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 创建云盘上传歌曲表
 */
public class CreateCaltaBexMigration extends BaseMigration {

    public CreateCaltaBexMigration(int priority) {
        super("b70ce828-d373-11e7-b1bb-784f43a2fb88", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {

        //建表语句
        String cmd = "CREATE TABLE IF NOT EXISTS music_cloud (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "userid INTEGER," +
                "song_id INTEGER," +
                "cloud_file_id INTEGER," +
                "file_name TEXT ," +
                "track_name TEXT," +
                "file_hash TEXT," +
                "ext TEXT," +
                "singer_name TEXT," +
                "hash_value TEXT," +
                "mix_id INTEGER," +
                "audio_id INTEGER," +
                "file_path TEXT," +
                "file_size INTEGER," +
                "time_Len INTEGER," +
                "song_digit_name TEXT, " +
                "song_digit_name_simple TEXT, " +
                "song_pinyin_name TEXT, " +
                "song_pinyin_name_simple TEXT, " +
                "singer_digit_name TEXT, " +
                "singer_digit_name_simple TEXT, " +
                "singer_pinyin_name TEXT, " +
                "singer_pinyin_name_simple TEXT, " +

                "upload_status INTEGER DEFAULT 0," +
                "upload_error INTEGER DEFAULT 0," +
                "upload_net_error_code INTEGER DEFAULT 0," +
                "is_pause INTEGER DEFAULT 0," +
                "quality_type INTEGER, " +
                "uploaded_length INTEGER DEFAULT 0, " +
                "upload_host TEXT, " +
                "upload_id INTEGER DEFAULT 0, " +
                "local_file_hash TEXT, " +
                "album_id INTEGER DEFAULT 0, " +
                "album_name TEXT, " +
                "new_mix_id INTEGER DEFAULT 0, " +
                "kmr_risk_level INTEGER DEFAULT 0, " +
                "add_time INTEGER DEFAULT 0, " +
                "ext_params TEXT " +
                ")";

        // IF NOT EXISTS makes this a no-op on an existing table, so columns added to this
        // statement never reach older tables. Those need guarded ALTER TABLE steps such as
        // AlbumColumnsMigration, whose hasColumn checks skip album_id and album_name on tables
        // created here.
        db.execSQL(cmd);
    }


}
