package telbetec;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.audiobook.db.CommonProfile;

public class ListenAudioContract implements BaseColumns, CommonProfile {

    /**
     * Content URI of the listen_audio_duration table under CommonProfile.AUTHORITY; TelbeTecDao
     * reads and writes through contentUri.
     */
    public static final Uri audioDurationUri = Uri.parse("content://" + CommonProfile.AUTHORITY + "/listen_audio_duration");

    public static final Uri contentUri = Uri.withAppendedPath(ListenAudioContract.audioDurationUri, "");

}
