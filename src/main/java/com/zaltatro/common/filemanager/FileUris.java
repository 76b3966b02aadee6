package com.zaltatro.common.filemanager;

import android.net.Uri;

import com.zaltatro.common.database.CommonProfile;

/**
 * Content URI of the song play count table (one row per fileid) served by FileDataProvider.
 */
public class FileUris implements CommonProfile {
    public static final Uri playCountUri = Uri.withAppendedPath(Uri.parse("content://" + authority + "/playcount"),
            FileDataProvider.class.getName());
}
