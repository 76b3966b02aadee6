package app.eq.chain;

import com.zaltatro.android.app.eq.soundeffect.PlaylistSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;

/** Static access to PlaylistEffectCache for the playback side. */
public class PlaylistEffectCache2 {

    /**
     * A playlist effect loses its cached entry (it is built again on next use); its closed record,
     * if any, stays. Any other effect is left alone.
     */
    public static void evictPlaylistEffect(SoundEffect effect) {
        if (effect instanceof PlaylistSoundEffect) {
            PlaylistEffectCache.getInstance().removeClosed(((PlaylistSoundEffect) effect).getGlobalCollectionId(), true);
        }
    }
}
