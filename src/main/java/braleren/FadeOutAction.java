/*
 * Runs when PreparedListener's timer fires, 500 ms before a task voice clip ends. It fades the
 * clip's MediaPlayer from full volume to silence and then raises the main player's volume from
 * 0.15 back to 1.0, undoing the ducking that onPrepared set up.
 */
package braleren;

import android.media.MediaPlayer;
import android.os.Handler;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.oblevel.voiceplayer.KGVoiceAnim;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.fee.resource.VoiceAnimGroup;
import ixvezo.Logger2;

class FadeOutAction implements rx.functions.Action1<Long> {
    final PreparedListener owner;
    final Handler handler;
    final MediaPlayer mp;

    FadeOutAction(PreparedListener owner, Handler handler, MediaPlayer mp) {
        this.owner = owner;
        this.handler = handler;
        this.mp = mp;
    }

    @Override
    public void call(Long aLong) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(aLong, this, 383274292663333L).isSupported) {
            return;
        }
        Logger2.logForce("ObleVelPlayerManagerLog", "startFadeOutAnim");
        float startV = 1.0f;
        float finalV = 0.0f;
        // createVolumeAnim gives a 500 ms ramp on the clip player, here from 1.0 down to 0.
        KGVoiceAnim anim = PreparedListener.createVolumeAnimFor(owner, handler, startV, finalV, mp);
        KGVoiceAnim anim2 = PreparedListener.createFadeAnimFor(owner, handler, 0.15f, 1.0f);
        VoiceAnimGroup animGroup = new VoiceAnimGroup();
        // The delay equals the clip ramp, so the main player recovers only once the clip is
        // silent. For a 3000 ms clip the timer fires at 2500, the clip is silent at 3000, and the
        // main player is back at 1.0 around 4000.
        anim2.setStartDelay(500);
        animGroup.addAnimation(anim);
        animGroup.addAnimation(anim2);
        animGroup.startAnimations();
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("ObleVelPlayerManagerLog", "startFadeOut");
        }
    }
}
