/*
 * Content URIs for the file_holder table: the base URI, the base plus FileDataProvider's class
 * name, and rawQueryUri plus that name.
 */
package com.zaltatro.common.filemanager;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

public class FileHolderTable implements CommonProfile, BaseColumns {
    public static final String ENTRY_CLASS_NAME = FileDataProvider.class.getName();
    public static final Uri CONTENT_URI = Uri.parse("content://" + authority+ "/" + "file_holder");
    public static final Uri CONTENT_URI_WITH_CLASS = Uri.withAppendedPath(CONTENT_URI, ENTRY_CLASS_NAME);
    public static final Uri PROFILE_CONTENT_URI = Uri.withAppendedPath(rawQueryUri, ENTRY_CLASS_NAME);
}
