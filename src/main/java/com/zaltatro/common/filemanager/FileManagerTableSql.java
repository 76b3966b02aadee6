package com.zaltatro.common.filemanager;

import android.net.Uri;

import com.zaltatro.common.database.CommonProfile;

/**
 * Play count tables of the file manager database: CONTENT_URI is the song play count table
 * (fileid, playcount), mvPlayCountUri and the SQL below the MV play count table, which has the
 * same columns (one row per fileid, counts start at 0).
 */
public class FileManagerTableSql implements CommonProfile {
    public static final Uri CONTENT_URI = FileUris.playCountUri;
    public static final Uri mvPlayCountUri = Uri.parse("content://" + authority + "/mvplaycount");

    public static final String createTableSql = "CREATE TABLE IF NOT EXISTS mvplaycount (_id integer PRIMARY KEY AUTOINCREMENT,fileid integer UNIQUE,playcount integer DEFAULT 0);";
    public static final String TABLE_SQL = createTableSql;
}
