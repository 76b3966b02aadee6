/*
 * Defines the URIs for the personalrecommendsong table and the migrations that build it.
 * CreatePersonalRecommendSongTableOperation creates the full table in one statement, and three
 * factories each add one TEXT column through AddColumnMigration. The URIs follow the same scheme
 * as the other table classes, appending the DatabaseProvider class name to the base, raw-query and
 * attach URIs.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.migrate.operation.IMigrateOperation;
import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

import app.database.migration.AddColumnMigration;
import app.database.migration.BaseMigration;

import java.util.LinkedList;
import java.util.List;

/**
 * 私人推荐歌曲数据库表定义和升级操作
 *
 */
public class PersonalRecommendSongTable implements CommonProfile, KugouMedia.KugouMediaColumns {
    /**
     * All four URIs below end with this class name.
     */
    public static final String classPath = DatabaseProvider.class.getName();
    public static final Uri baseUri = Uri.parse("content://" + CommonProfile.authority + "/personalrecommendsong");
    public static final Uri contentUri = Uri.withAppendedPath(baseUri, classPath);
    public static final Uri remoteUri = Uri.withAppendedPath(rawQueryUri, classPath);
    public static final Uri localUri = Uri.withAppendedPath(rawQueryAttachUri, classPath);

    /**
     * A named BaseMigration with a fixed id string, to which the caller supplies only the base
     * version.
     */
    public static class CreatePersonalRecommendSongTableOperation extends BaseMigration {
        public CreatePersonalRecommendSongTableOperation(int baseVersion) {
            super("b4590cde-6b0a-11e8-83c3-3417ebe12e16", baseVersion);
        }

        @Override
        public void migrate(Context pContext, SQLiteDatabase database) {
            // A list holding one statement, which the loop below runs in order.
            List<String> sqlList = new LinkedList<String>();
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS personalrecommendsong (");
            // The created table already includes source, ztcmark and singerinfos, the same columns
            // that the three add-column factories below name.
            builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
            builder.append("songid INTEGER,");//歌曲id
            builder.append("audioid INTEGER,");
            builder.append("albumid TEXT ,");//专辑id
            builder.append("albumaudioid INTEGER,");//专辑audioid
            builder.append("addtime INTEGER,");
            // The size, duration, uploadtype and musiccharge columns default to 0, so an insert
            // that omits them stores 0 rather than NULL.
            builder.append("bitrate INTEGER DEFAULT 0,");
            builder.append("filesize INTEGER DEFAULT 0,");
            builder.append("filesize320 INTEGER DEFAULT 0,");
            builder.append("sqfilesize INTEGER DEFAULT 0,");
            builder.append("duration INTEGER DEFAULT 0,");
            builder.append("uploadtype INTEGER DEFAULT 0,");
            builder.append("musiccharge INTEGER DEFAULT 0,");
            builder.append("songname TEXT,");
            builder.append("singername TEXT,");
            builder.append("filename TEXT,");
            builder.append("hash TEXT,");
            builder.append("cover TEXT,");
            builder.append("hash320 TEXT,");
            builder.append("sqhash TEXT,");
            builder.append("source TEXT,");
            builder.append("ext1 TEXT,");
            builder.append("ext2 TEXT,");
            builder.append("ext3 TEXT,");
            builder.append("ztcmark TEXT,");
            builder.append("singerinfos TEXT,");
            builder.append("trans_param TEXT,");
            builder.append("remark TEXT)");
            sqlList.add(builder.toString());
            for (String sql : sqlList) database.execSQL(sql);
        }
    }

    /**
     * AddColumnMigration receives the table and column names in addition to the ALTER statement.
     * Each factory has its own fixed id string and takes its version from the caller.
     */
    public static IMigrateOperation addSourceColumn(int fromVersion) {
        return new AddColumnMigration("8ca707e1-1b28-11ea-84c3-e0d55e1fd70f", fromVersion, "personalrecommendsong", "source",
                "ALTER TABLE personalrecommendsong ADD COLUMN source TEXT");
    }

    public static IMigrateOperation addZtcmarkColumn(int fromVersion) {
        return new AddColumnMigration("81732cde-8794-11ea-a49b-e454e89e693c", fromVersion, "personalrecommendsong", "ztcmark",
                "ALTER TABLE personalrecommendsong ADD COLUMN ztcmark TEXT");
    }

    public static IMigrateOperation addSingerInfosColumn(int fromVersion) {
        return new AddColumnMigration("8f7145b0-c822-11ea-88b2-e454e89e693c", fromVersion, "personalrecommendsong", "singerinfos",
                "ALTER TABLE personalrecommendsong ADD COLUMN singerinfos TEXT");
    }
}
