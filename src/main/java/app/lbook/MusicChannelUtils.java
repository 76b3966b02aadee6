package app.lbook;

import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.mymusic.DradeRexHelper;

/**
 * Follows the play queue's channel. A switch to another channel (another fm id, or to/from none)
 * clears the one-shot flags of the old channel's song fetches (trash clicked, request
 * suppressed), so the first fetch of the new channel is not skipped for them.
 */
public class MusicChannelUtils {

    public static void onChannelChanged(Channel previous, Channel current) {
        boolean same = previous == null ? current == null
                : current != null && previous.getFmId() == current.getFmId();
        if (!same) {
            DradeRexHelper.sTrashClicked = false;
            DradeRexHelper.sRequestSuppressed = false;
        }
    }
}
