/*
 * Holds content URIs for the data_collect_info_track table under the shared CommonProfile
 * authority. It also holds variants with DataCollectProvider's class name appended, both to the
 * table URI and to the raw query URI.
 */
package com.zaltatro.common.datacollect.cache;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

public class DataCollectTrackUris implements CommonProfile, BaseColumns {

	public static final String providerName = DataCollectProvider.class
			.getName();
	
	public static final Uri CONTENT_URI = 
			Uri.parse("content://" + CommonProfile.authority + "/data_collect_info_track");
	
	public static final Uri PROVIDER_CONTENT_URI = Uri.withAppendedPath(
			CONTENT_URI, providerName);
	
	public static final Uri AUTHORITY_CONTENT_URI = Uri.withAppendedPath(
			CommonProfile.rawQueryUri, DataCollectTrackUris.providerName);
}
