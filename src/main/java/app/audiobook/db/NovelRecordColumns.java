/*
 * Defines the content URI for the ai_parent_novel_record table under the AUTHORITY from
 * CommonProfile, plus a root URI built by appending an empty path segment.
 */
package app.audiobook.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

public class NovelRecordColumns implements BaseColumns, CommonProfile {

    public static final Uri NOVEL_RECORD_URI = Uri.parse("content://" + AUTHORITY +"/ai_parent_novel_record");
    public static final Uri NOVEL_RECORD_ROOT_URI = Uri.withAppendedPath(NOVEL_RECORD_URI, "");
}
