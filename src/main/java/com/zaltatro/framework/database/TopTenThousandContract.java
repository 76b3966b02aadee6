/*
 * Declares the toptenthousand URIs on the shared CommonProfile authority. contentUri appends
 * DatabaseProvider's class name to the table path, and sharedContentUri appends it to
 * CommonProfile.rawQueryUri.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

public class TopTenThousandContract implements CommonProfile, BaseColumns {
	
    public static final String entityClassName = DatabaseProvider.class.getName();

    public static final Uri baseUri = Uri.parse("content://" + authority + "/toptenthousand");
    public static final Uri contentUri = Uri.withAppendedPath(baseUri, entityClassName);
    public static final Uri sharedContentUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, entityClassName);
    
}
