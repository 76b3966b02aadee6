/*
 * Defines the content URIs for recent MV records: a base URI under the shared authority, plus item
 * and raw-query URIs that each append the provider class's fully qualified name as one path
 * segment.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;

public class MvRecentUris implements CommonProfile ,KugouMedia.KugouMediaColumns , BaseColumns{

	public static final String tableName = DatabaseProvider.class.getName();

	public static final Uri mvRecentUri = Uri.parse("content://" + CommonProfile.authority
			+ "/mv_recent");

	public static final Uri mvRecentItemUri = Uri
			.withAppendedPath(mvRecentUri, tableName);

	public static final Uri mvRecentGlobalUri = Uri.withAppendedPath(
			CommonProfile.rawQueryUri, tableName);
}
