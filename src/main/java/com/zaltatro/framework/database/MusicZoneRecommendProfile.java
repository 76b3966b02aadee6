/*
 * Declares the content, ID, raw-query and attach-query URIs for the musiczone_recommend table;
 * each derived URI appends the DatabaseProvider class name, and INFO_URI alone builds on
 * rawQueryAttachUri.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

public class MusicZoneRecommendProfile implements CommonProfile, BaseColumns {
    public static final String classPath = DatabaseProvider.class.getName();
    public static final Uri CONTENT_URI = Uri.parse("content://" + CommonProfile.authority + "/musiczone_recommend");
    public static final Uri ID_URI = Uri.withAppendedPath(CONTENT_URI, classPath);
    public static final Uri PROVIDER_URI = Uri.withAppendedPath(CommonProfile.rawQueryUri, classPath);
    public static final Uri INFO_URI = Uri.withAppendedPath(CommonProfile.rawQueryAttachUri, classPath);
}
