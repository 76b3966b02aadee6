/*
 * No-op player view hook: disabled, supplies no extra object and does nothing on attach.
 */
package app.player.hook;

import com.zaltatro.svplayer.api.SVPlayerView;

public class PlayerViewHook {

    public boolean isEnabled() {
        return false;
    }

    public Object createExtra(SVPlayerView playerView) {
        return null;
    }

    public void onViewAttached(SVPlayerView playerView) {
    }
}
