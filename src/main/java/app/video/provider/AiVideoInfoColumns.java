/*
 * Builds the content URIs for the AI video info table from the AUTHORITY constant inherited from
 * CommonProfile, plus a root URI made by appending an empty path to it.
 */
package app.video.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

public class AiVideoInfoColumns implements BaseColumns, CommonProfile {
    public static final Uri AI_VIDEO_INFO_URI = Uri.parse("content://" + AUTHORITY + "/ai_video_info");
    public static final Uri AI_VIDEO_INFO_ROOT_URI = Uri.withAppendedPath(AI_VIDEO_INFO_URI, "");
}
