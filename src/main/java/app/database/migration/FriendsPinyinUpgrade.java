/*
 * Adds TEXT columns pingyin_name and pingyin_name_simple to both the friends and
 * user_follow_singer tables, skipping any that already exist. Each of the four columns is checked
 * separately, so a table that already has one of the pair still gets the other.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/**
 * 增加好友表和关注歌手表拼音字段
 */
public class FriendsPinyinUpgrade extends BaseMigration {
    public FriendsPinyinUpgrade(int version) {
        super("9c3760cc-349b-11e7-a24f-f48e38a6dce6", version);
    }

    /**
     * 名字拼音索引
     */
    private void addFriendsPinyinColumns(SQLiteDatabase db) {
        if (!TableUtils.hasColumn(db, "friends", "pingyin_name")) {
            db.execSQL("ALTER TABLE " + "friends" + " ADD COLUMN " + "pingyin_name" + " TEXT ");
        }
        if (!TableUtils.hasColumn(db, "friends", "pingyin_name_simple")) {
            db.execSQL("ALTER TABLE " + "friends" + " ADD COLUMN " + "pingyin_name_simple" + " TEXT ");
        }
    }

    /**
     * 增加歌手拼音索引
     */
    private void addUserFollowSingerPinyinColumns(SQLiteDatabase db) {
        // UserFollowSingerUpgrade's CREATE TABLE already includes both columns, so on a table it
        // built fresh these checks find them and skip the ALTERs.
        if (!TableUtils.hasColumn(db, "user_follow_singer", "pingyin_name")) {
            db.execSQL("ALTER TABLE " + "user_follow_singer" + " ADD COLUMN " + "pingyin_name" + " TEXT ");
        }
        if (!TableUtils.hasColumn(db, "user_follow_singer", "pingyin_name_simple")) {
            db.execSQL("ALTER TABLE " + "user_follow_singer" + " ADD COLUMN " + "pingyin_name_simple" + " TEXT ");
        }
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        // 增加好友表拼音字段
        addFriendsPinyinColumns(db);
        // 增加关注歌手的拼音字段
        addUserFollowSingerPinyinColumns(db);
    }
}
