/*
 * Extends the song-quality handler so that enabling and disabling it also switches the multi-track
 * effect for this handler's key in MultiTrackManager. isEnabled adds a shortcut that reports true
 * while speed is adjusted and 3D spatial audio is not supported.
 */
package app.viper;

import com.zaltatro.android.app.eq.entity.ViperEffectUtils;
import com.zaltatro.android.app.eq.multitrack.MultiTrackManager;
import com.zaltatro.android.app.eq.musicmagic.MusicMagicChain;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MultiTrackMagicHandler extends SongQualityHandler {

    public MultiTrackMagicHandler(String key) {
        super(key);
    }

    @Override
    public void disable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244984935141919L);
            if (result.isSupported) {
                return;
            }
        }
        // Base state and log come first, then the manager, so the flag is already cleared when the
        // track effect goes off.
        super.disable();
        MultiTrackManager.getInstance().setEffectEnabled(false, getKey());
    }

    @Override
    public boolean isEnabled() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244989230109720L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (MusicMagicChain.isSpeedAdjusted() && !ViperEffectUtils.isSpatial3DSupported()) {
            return true;
        }
        return super.isEnabled();
    }

    @Override
    public void enable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 244980640174622L);
            if (result.isSupported) {
                return;
            }
        }
        // SongQualityHandler.enable runs first; it sets the flag and reapplies an enabled
        // multi-track sound effect before the manager is told to turn this key on.
        super.enable();
        MultiTrackManager.getInstance().setEffectEnabled(true, getKey());
    }

}
