/*
 * Holds content URIs for the musiczone path, plus raw-query and raw-query-attach URIs from
 * CommonProfile, each with the DatabaseProvider class name appended as a path segment.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

public class MusicZoneUris implements CommonProfile, BaseColumns{
	public final static String uriPath = DatabaseProvider.class.getName();
	public final static Uri musicZoneUri = Uri.parse("content://" + authority + "/musiczone");
	public final static Uri musicZoneItemUri = Uri.withAppendedPath(musicZoneUri, uriPath);
	public static final Uri musicZoneHUri = Uri.withAppendedPath(rawQueryUri, uriPath);
	/**
	 * This one uses rawQueryAttachUri, where the others use the table URI or rawQueryUri.
	 */
	public static final Uri musicZoneIUri = Uri.withAppendedPath(rawQueryAttachUri, uriPath);
}
