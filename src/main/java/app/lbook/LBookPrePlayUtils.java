package app.lbook;

import app.broadcast.BroadcastUtils;

import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;

/**
 * Pre-play of long audio (audiobooks): a chapter of which only the free part may be heard
 * (listen-part play, not paid) does not go on to the next chapter when that part ends; the player
 * parks it at its end instead and the listen-part state is broadcast, so the page can offer the
 * purchase.
 */
public class LBookPrePlayUtils {

    private static final String ACTION_LISTEN_PART_CHANGED = "com.zaltatro.android.music.listen_part_changed";

    /**
     * At the end of a track (atEnd): true, after sending the listen-part broadcast, when the current
     * media is an audiobook chapter played as its free part only; false otherwise (the player goes
     * on as usual). The player's effect state is not part of the decision.
     */
    public static boolean trySendLastPlayBroadcast(KGPlayerManager manager, Object effectState, boolean atEnd) {
        if (manager == null || !atEnd) {
            return false;
        }
        KGTalleRel current = manager.getCurrentMedia();
        if (current == null || !AudiobookPayUtils.isAudiobookWrapper(current) || !current.isListenPartPlayFlag()) {
            return false;
        }
        BroadcastUtils.sendBroadcast(new KGIntent(ACTION_LISTEN_PART_CHANGED));
        return true;
    }
}
