/*
 * Declares the valid_local_recentplay URIs: the table URI, an item URI that adds
 * DatabaseProvider's class name as a segment, and a raw-query URI with that same segment.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

public class ValidLocalRecentPlayTable implements CommonProfile, BaseColumns{

    public static final String classPathSegment = DatabaseProvider.class.getName();
	
	public static final Uri validLocalRecentPlayUri = Uri.parse("content://" + authority + "/valid_local_recentplay");

	public static final Uri validLocalRecentPlayItemUri = Uri.withAppendedPath(ValidLocalRecentPlayTable.validLocalRecentPlayUri, classPathSegment);
	
	public static final Uri globalValidLocalRecentPlayUri = Uri.withAppendedPath(rawQueryUri, classPathSegment);
}
