/*
 * Builds the content URIs for the ugctask table: a table URI under the shared authority, plus
 * write and raw-query URIs keyed by the database provider's class name.
 */
package app.ugc;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.framework.database.DatabaseProvider;

public class UgcTaskContract implements BaseColumns, CommonProfile {

    public static final String databaseClassName = DatabaseProvider.class.getName();

    public static final Uri ugcTaskTableUri = Uri.parse("content://" + CommonProfile.authority + "/ugctask");

    public static final Uri ugcTaskUri = Uri.withAppendedPath(ugcTaskTableUri, databaseClassName);

    public static final Uri ugcTaskQueryUri = Uri.withAppendedPath(CommonProfile.rawQueryUri, databaseClassName);}
