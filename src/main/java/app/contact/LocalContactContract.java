/*
 * Builds content URIs for the kg_local_contact table from the authority and rawQueryUri that
 * CommonProfile supplies; the two derived URIs append FileDataProvider's class name as a final
 * path segment.
 */
package app.contact;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.filemanager.FileDataProvider;

public class LocalContactContract implements CommonProfile, BaseColumns {

    public static final String tableClassName = FileDataProvider.class.getName();

    public static final Uri contentUri = Uri.parse("content://" + authority + "/" + "kg_local_contact");

    public static final Uri contentUriForTable = Uri.withAppendedPath(contentUri, tableClassName);

    public static final Uri commonContentUri = Uri.withAppendedPath(rawQueryUri, tableClassName);
}
