/*
 * Builds the content URIs for the mvinfo table: a base URI under the common authority, the base
 * with the provider class name appended, and the raw query URI with that class name appended.
 */
package com.zaltatro.framework.database.utils;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.KugouMedia.KugouMedia;
import com.zaltatro.framework.database.DatabaseProvider;

public class MvInfoContract implements CommonProfile, KugouMedia.KugouMediaColumns, BaseColumns {

	public final static String MV_INFO_CLASS_NAME = DatabaseProvider.class.getName();

	public static final Uri MVINFO_URI = Uri.parse("content://" + CommonProfile.authority + "/" + "mvinfo");
	/**
	 * Appends the fully qualified name com.zaltatro.framework.database.DatabaseProvider as one
	 * more path segment after mvinfo.
	 */
	public final static Uri MVINFO_CONTENT_URI = Uri.withAppendedPath(MVINFO_URI, MV_INFO_CLASS_NAME);
	public final static Uri MVINFO_PATH_URI = Uri.withAppendedPath(CommonProfile.rawQueryUri, MV_INFO_CLASS_NAME);

}
