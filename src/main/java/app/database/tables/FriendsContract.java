/*
 * Builds the friends table URIs: a base URI under the inherited authority, that URI with the
 * FileDataProvider class name appended as a path segment, and the shared raw query URI with the
 * same suffix.
 */
package app.database.tables;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;
import com.zaltatro.common.filemanager.FileDataProvider;

public class FriendsContract implements CommonProfile, BaseColumns {

    public static final String FILE_MANAGER_CLASS_NAME = FileDataProvider.class.getName();

    public static final Uri CONTENT_URI = Uri.parse("content://" + authority + "/friends");

    public static final Uri TYPED_CONTENT_URI = Uri.withAppendedPath(CONTENT_URI, FILE_MANAGER_CLASS_NAME);
    public static final Uri BASE_TYPED_URI = Uri.withAppendedPath(rawQueryUri, FILE_MANAGER_CLASS_NAME);

}
