package provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.CommonProfile;

/**
 * Uri of the mv_care_list table (the login user's followed videos: video_id, mv_tag,
 * mv_addtime, is_publish) of the common data provider.
 */
public class MvCareListUris implements CommonProfile, BaseColumns {
    public static final Uri mvCareListUri = Uri.parse("content://" + authority + "/mv_care_list");
}
