/*
 * Creates the sharelibrary table of shared files if it does not exist. filepath must be unique and
 * non-null, filesize must be above 0, and filehash and parentpath are required. The counters,
 * times and update flags default to 0 or false, in two sets, the second suffixed with 6.
 */
package app.database.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SQLiteDatabase;

/** 共享乐库 */
public class ShareLibraryMigration extends BaseMigration {

    public ShareLibraryMigration(int priority) {
        super("3d85ffb1-9b43-4444-8e04-b063b258d8ee", priority);
    }

    @Override
    public void migrate(Context context, SQLiteDatabase db) {
        //建表语句
        String cmd = "CREATE TABLE IF NOT EXISTS sharelibrary (" +
                "_id integer PRIMARY KEY AUTOINCREMENT, " +
                "filepath text UNIQUE not null, " +   //文件路径
                "filesize integer check(filesize>0), " +  //文件大小
                "fileid integer default 0, " +  //文件ID
                "filehash text not null, " +    //文件HASH
                "parentpath text not null, " +  //文件夹路径
                "lastmodified integer default 0, " + //最后修改时间
                "count integer default 0, " +
                "updatetime integer default 0, " + //更新时间
                "updatestate boolean default false, " + //更新状态
                "hashattr text, " +
                "count6 integer default 0, " +
                "updatetime6 integer default 0, " +
                "updatestate6 boolean default false" +
                ")";

        // An existing table is left as it is. SQLite rejects inserts that break the constraints,
        // for example a repeated filepath or a filesize of 0.
        db.execSQL(cmd);
    }

}
