/*
 * Holds the content URIs for the recentplay table. They are built from CommonProfile's authority
 * and raw-query URI, with DatabaseProvider's class name as the final segment.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

public class RecentPlayTable implements CommonProfile, BaseColumns {

    /**
     * Explicit no-argument constructor; the class holds only static constants.
     */
    public RecentPlayTable() {
    }

    public static final String classPathSegment = DatabaseProvider.class
            .getName();

    public static final Uri recentPlayUri = Uri.parse("content://"
            + authority + "/recentplay");
    public static final Uri recentPlayItemUri = Uri.withAppendedPath(
            RecentPlayTable.recentPlayUri, classPathSegment);
    public static final Uri globalRecentPlayUri = Uri.withAppendedPath(rawQueryUri, classPathSegment);
    /** The names RecentPlayDao reads them under: the item uri and the raw-query uri. */
    public static final Uri CONTENT_URI = recentPlayItemUri;
    public static final Uri RAW_QUERY_URI = globalRecentPlayUri;
}
