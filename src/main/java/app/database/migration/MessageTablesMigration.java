/*
 * Sets up messaging and social tables. It first adds four album columns to localalbum through
 * TableUtils.addColumn, then creates the msg, msg_extra and msg_con tables with their tag indexes,
 * plus the priribex_info, friends, msg_setting and userinfo_relation tables. Every CREATE uses IF
 * NOT EXISTS, so tables already present keep their data and columns. An existing table with an
 * older schema does not gain any column listed here.
 */
package app.database.migration;

import android.content.Context;

import app.database.util.TableUtils;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

public class MessageTablesMigration extends BaseMigration {

    public MessageTablesMigration(int newVersion) {
        super("ccbf402a-349b-11e7-a24f-f48e38a6dce6", newVersion);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        addPinyinColumns(db);

        // UNIQUE(msgid, myuid, tag) lets the same message id recur across users or tags, but only
        // once for each combination of the three.
        db.execSQL("CREATE TABLE IF NOT EXISTS msg (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid INTEGER NOT NULL ,tag TEXT NOT NULL ,msgid INTEGER NOT NULL ,message TEXT NOT NULL,addtime INTEGER NOT NULL,myuid INTEGER NOT NULL, islast INTEGER NOT NULL, type INTEGER NOT NULL, sendstate INTEGER NOT NULL, isdelete INTEGER NOT NULL, isMsgDone INTEGER NOT NULL, showType INTERGER NOT NULL, msgtype INTERGER NOT NULL, UNIQUE(msgid, myuid, tag));");
        db.execSQL("CREATE TABLE IF NOT EXISTS msg_extra (_id INTEGER PRIMARY KEY AUTOINCREMENT,myuid INTEGER ,tag TEXT ,ser_rd_msgid INTEGER ,loc_rd_msgid INTEGER ,ser_max_msgid INTEGER ,ser_unread_count INTEGER ,UNIQUE(myuid, tag));");
        db.execSQL("CREATE TABLE IF NOT EXISTS msg_con (_id INTEGER PRIMARY KEY AUTOINCREMENT,myuid INTEGER ,tag TEXT ,oldid INTEGER ,newid INTEGER );");
        // Each index starts with tag, so queries filtered by tag (and, on msg, by tag then msgid)
        // can use it.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_msg_tag_msgid ON msg ( tag,msgid);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_msg_extra_tag_msgid ON msg_extra ( tag);");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_msg_con_tag_msgid ON msg_con ( tag);");

        // With ON CONFLICT REPLACE, an insert with an existing groupid deletes the old row and
        // stores the new one instead of failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS priribex_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,groupid INTEGER ,name TEXT ,url TEXT ,UNIQUE (groupid) ON CONFLICT REPLACE );");
        db.execSQL("CREATE TABLE IF NOT EXISTS friends (_id integer PRIMARY KEY AUTOINCREMENT,friend_id TEXT,name_ting TEXT,name_kan TEXT,name_chang TEXT,name_wan TEXT,headurl_ting TEXT,headurl_kan TEXT,headurl_chang TEXT,headurl_wan TEXT,pingyin_name TEXT,pingyin_name_simple TEXT,UNIQUE(friend_id));");
        // group_msg_notify_flag defaults to -1 while ser_state defaults to 0; UNIQUE(user_id, tag)
        // keeps one setting row per user and tag.
        db.execSQL("CREATE TABLE IF NOT EXISTS msg_setting (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id INTEGER NOT NULL ,ser_state INTEGER DEFAULT 0,tag TEXT NOT NULL ,status INTEGER NOT NULL ,group_msg_notify_flag INTEGER DEFAULT -1,UNIQUE(user_id, tag));");
        db.execSQL("CREATE TABLE IF NOT EXISTS userinfo_relation (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,gender INTEGER,source INTEGER,grade INTEGER,relation INTEGER,is_star INTEGER,kq_talent INTEGER,live_status INTEGER,live_notice INTEGER,star_vip INTEGER,tme_star_vip INTEGER,biz_vip INTEGER,auth_info TEXT,is_friend INTEGER,live_addr TEXT,friend_letter TEXT,add_time LONG,remark TEXT,publish_list_info TEXT,show_publish_list_info INTEGER DEFAULT 0,vip_type INTEGER DEFAULT -1,m_type INTEGER DEFAULT -1,y_type INTEGER DEFAULT -1,iden INTEGER DEFAULT 0,user_type INTEGER DEFAULT 0,user_y_type INTEGER DEFAULT 0,nameplate_url TEXT,nameplate_dynamic TEXT,nameplate_id INTEGER DEFAULT 0,nameplate_type INTEGER DEFAULT 0,nameplate_url_v1 TEXT,nameplate_dynamic_v1 TEXT,nameplate_loves TEXT,level_type INTEGER DEFAULT -1,score_type INTEGER DEFAULT -1,iden_type INTEGER DEFAULT -1,extra_params TEXT,state INTEGER DEFAULT 0,source_desc TEXT DEFAULT '',toy_avatar TEXT DEFAULT '',score INTEGER DEFAULT 0,self_user_id INTEGER);");
    }

    /**
     * The four calls pass no column type, so the type and the handling of an existing column
     * depend on TableUtils.addColumn.
     */
    private void addPinyinColumns(SQLiteDatabase db) {
        TableUtils.addColumn(db, "localalbum", "album_pinying");
        TableUtils.addColumn(db, "localalbum", "album_pinying_simple");
        TableUtils.addColumn(db, "localalbum", "album_digit");
        TableUtils.addColumn(db, "localalbum", "album_digit_simple");
    }
}
