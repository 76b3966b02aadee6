/*
 * Defines content URIs for the third-songs table under the authority from CommonProfile, plus
 * entity URIs that append FileDataProvider's class name to that table URI and to rawQueryUri.
 */
package com.zaltatro.common.filemanager;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

public class ThirdSongsContract implements CommonProfile, BaseColumns {
	public final static String entityPath = FileDataProvider.class.getName();
	public final static Uri thirdSongsUri = Uri.parse("content://" + authority
			+ "/third_songs");
	public final static Uri thirdSongsEntityUri = Uri.withAppendedPath(
			thirdSongsUri, entityPath);

	public final static Uri profileEntityUri = Uri.withAppendedPath(
			rawQueryUri, entityPath);
}
