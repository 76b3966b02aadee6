/*
 * Builds the profile content URIs from CommonProfile.authority and ProfileProvider's class name;
 * ProfileProvider.insert returns PROFILE_CLASS_URI with the new row id appended.
 */
package profiledb;

import android.net.Uri;

import com.zaltatro.common.database.CommonProfile;

public class ProfileUris implements CommonProfile
{
    public final static String CLASS_NAME = ProfileProvider.class.getName();

    public final static Uri PROFILE_URI = Uri.parse("content://" + CommonProfile.authority + "/profile");
    public final static Uri PROFILE_CLASS_URI = Uri.withAppendedPath(PROFILE_URI, CLASS_NAME);
    public final static Uri ALT_PROFILE_CLASS_URI = Uri.withAppendedPath(CommonProfile.rawQueryUri, CLASS_NAME);

}
