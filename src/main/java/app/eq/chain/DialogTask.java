package app.eq.chain;

import com.zaltatro.android.app.eq.soundeffect.LBookMellowEffect;
import com.zaltatro.android.app.eq.soundeffect.LBookPresenceEffect;
import com.zaltatro.android.app.eq.soundeffect.LBookRecroomEffect;
import com.zaltatro.android.app.eq.soundeffect.LBookSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.LBookVirEnvEffect;

/**
 * Builds the listen-book (audiobook) sound effect of a stored selection (DefaultPrefs
 * getLbookViperEqSelect) for LBookHandler. Selections follow the channel types of
 * chain.ChannelHelper.forType: 1 presence, 2 recroom, 3 virtual environment, 4 mellow.
 */
public class DialogTask {
    private DialogTask() {
    }

    /** A new effect for selection 1 to 4; null for any other selection (the audiobook quality modes). */
    public static LBookSoundEffect createLBookEffect(int type) {
        switch (type) {
            case 1:
                return new LBookPresenceEffect();
            case 2:
                return new LBookRecroomEffect();
            case 3:
                return new LBookVirEnvEffect();
            case 4:
                return new LBookMellowEffect();
            default:
                return null;
        }
    }
}
