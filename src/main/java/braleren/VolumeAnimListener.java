/*
 * Applies a voice-clip volume animation to the clip's own MediaPlayer, setting both channels to
 * each animated value. The start and end callbacks only log, and only when debug logging is on.
 */
package braleren;

import android.media.MediaPlayer;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.oblevel.voiceplayer.KGVoiceAnim;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class VolumeAnimListener implements KGVoiceAnim.IKGVoiceAniminterface {
    final PreparedListener owner;
    /**
     * The clip player whose volume this listener changes, distinct from the main player that
     * MainPlayAnimListener adjusts.
     */
    final MediaPlayer mp;

    VolumeAnimListener(PreparedListener owner, MediaPlayer mp) {
        this.owner = owner;
        this.mp = mp;
    }

    public void onAnimationStart() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 383257112794145L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("ObleVelPlayerManagerLog", "onAnimationStart");
        }
    }

    public void onAnimationEnd() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 383265702728739L).isSupported) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("ObleVelPlayerManagerLog", "onAnimationEnd");
        }
    }

    public void onAnimationUpdate(float value) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(value, this, 383261407761442L).isSupported) {
            return;
        }
        // The same value on both channels keeps the clip centred. The range comes from the
        // animation: 0.15 to 1.0 on prepare, and 1.0 to 0 at fade-out.
        mp.setVolume(value, value);
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoFormat("ObleVelPlayerManagerLog", "onAnimationUpdate:%s", value);
        }
    }
}
