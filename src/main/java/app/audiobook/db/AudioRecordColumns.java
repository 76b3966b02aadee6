/*
 * Defines the content URI for the ai_parent_audio table under the AUTHORITY from CommonProfile,
 * plus a root URI built by appending an empty path segment.
 */
package app.audiobook.db;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

public class AudioRecordColumns implements BaseColumns, CommonProfile {

    public static final Uri AUDIO_RECORD_URI = Uri.parse("content://" + AUTHORITY +"/ai_parent_audio");
    public static final Uri AUDIO_RECORD_ROOT_URI = Uri.withAppendedPath(AUDIO_RECORD_URI, "");
}
