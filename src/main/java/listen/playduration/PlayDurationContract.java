/*
 * Holds the content URIs for the audio play-duration table served under CommonProfile.AUTHORITY,
 * along with the inherited BaseColumns names.
 */
package listen.playduration;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

/**
 * 听书节目收听时长
 */
public class PlayDurationContract implements BaseColumns, CommonProfile {
    /**
     * 列表地址
     */
    public static final Uri playDurationTableUri = Uri.parse("content://" + CommonProfile.AUTHORITY + "/listen_audio_play_duration");
    /**
     * PlayDurationDao uses this URI for every query, insert, update and delete.
     */
    public static final Uri playDurationUri = Uri.withAppendedPath(playDurationTableUri, "");
}
