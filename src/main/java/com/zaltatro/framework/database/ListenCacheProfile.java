/*
 * Defines the listencache content URIs, built from the authority and rawQueryUri constants that
 * come through CommonProfile, with two variants that append the DatabaseProvider class name.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

public class ListenCacheProfile
        implements BaseColumns, CommonProfile
{

    public ListenCacheProfile()
    {
    }

    public static final String CLASS_NAME = DatabaseProvider.class.getName();
    public static final Uri CONTENT_URI;
    public static final Uri CONTENT_URI_BY_CLASS;
    public static final Uri CONTENT_URI_BY_PROFILE;

    static 
    {
        CONTENT_URI = Uri.parse((new StringBuilder()).append("content://").append(authority).append("/listencache").toString());
        CONTENT_URI_BY_CLASS = Uri.withAppendedPath(CONTENT_URI, CLASS_NAME);
        CONTENT_URI_BY_PROFILE = Uri.withAppendedPath(rawQueryUri, CLASS_NAME);
    }
}
