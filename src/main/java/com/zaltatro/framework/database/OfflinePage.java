/*
 * Holds content URIs for the kg_singer_user table, built from the CommonProfile authority, with
 * the FileDataProvider class name appended as a path segment to both the table URI and
 * rawQueryUri.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.filemanager.FileDataProvider;

public class OfflinePage implements CommonProfile, BaseColumns{
    public final static String singerUserClassPath = FileDataProvider.class.getName();
    public static final Uri singerUserContentUri = Uri.parse("content://"
            + authority + "/kg_singer_user");
    public static final Uri singerUserItemUri = Uri.withAppendedPath(singerUserContentUri, singerUserClassPath);
    public static final Uri singerUserProfileUri = Uri.withAppendedPath(rawQueryUri, singerUserClassPath);
}
