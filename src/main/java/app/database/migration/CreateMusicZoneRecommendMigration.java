/*
 * Creates musiczone_recommend when it is absent. The single CREATE statement already includes sid,
 * recommend_reason and dynamic_id, the columns that AddMusicZoneRecommendColumnsMigration adds to
 * tables lacking them.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class CreateMusicZoneRecommendMigration extends BaseMigration {
    public CreateMusicZoneRecommendMigration(int priority) {
        super("8842eb20-df0b-11e7-a6b3-3417ebc90559", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // If the table already exists, IF NOT EXISTS makes this a no-op and leaves its columns
        // unchanged.
        db.execSQL("CREATE TABLE IF NOT EXISTS musiczone_recommend (_id INTEGER PRIMARY KEY AUTOINCREMENT,fileid INTEGER,userid INTEGER,dynamic_userid INTEGER,dynamic_type INTEGER,sex INTEGER,username TEXT,userpic TEXT,collect_time TEXT,music TEXT,recommend_offset INTEGER DEFAULT 0,stat TEXT,follow_type INTEGER DEFAULT 0,similar TEXT,user_extra_info TEXT,origin_music_Hash TEXT,sid INTEGER DEFAULT 0,recommend_reason TEXT,dynamic_id LONG DEFAULT 0);");
    }
}
