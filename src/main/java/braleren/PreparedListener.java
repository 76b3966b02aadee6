/*
 * Sets volumes around a task voice clip once it is prepared. The clip rises from 0.15 to full over
 * 500 ms while the main player ducks from 1.0 to 0.15 over 1000 ms. FadeOutAction is then
 * scheduled 500 ms before the clip ends. The static helpers let FadeOutAction reuse the private
 * animation builders with the same listener and main-looper Handler.
 */
package braleren;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.oblevel.voiceplayer.KGVoiceAnim;
import com.zaltatro.framework.service.KGPlayerManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import app.fee.resource.VoiceAnimGroup;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final ObleVelPlayerManager owner;

    PreparedListener(ObleVelPlayerManager owner) {
        this.owner = owner;
    }

    static KGVoiceAnim createFadeAnimFor(PreparedListener listener, Handler handler, float from, float to) {
        return listener.createFadeAnim(handler, from, to);
    }

    static KGVoiceAnim createVolumeAnimFor(PreparedListener listener, Handler handler, float from, float to, MediaPlayer mp) {
        return listener.createVolumeAnim(handler, from, to, mp);
    }

    /**
     * Builds a 500 ms animation whose values VolumeAnimListener applies to the clip's own
     * MediaPlayer.
     */
    private KGVoiceAnim createVolumeAnim(Handler handler, float from, float to, final MediaPlayer mp) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy4Arg(handler, from, to, mp, this, 382312219974693L);
            if (pr.isSupported) {
                return (KGVoiceAnim) pr.result;
            }
        }
        KGVoiceAnim anim = new KGVoiceAnim(handler, from, to);
        anim.setListener(new VolumeAnimListener(this, mp));
        anim.setDuration(500);
        return anim;
    }

    /**
     * Builds a 1000 ms animation whose values MainPlayAnimListener applies to the main player,
     * ending on the "to" value.
     */
    private KGVoiceAnim createFadeAnim(Handler handler, float from, float to) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult pr = SwordProxy.proxy3Arg(handler, from, to, this, 382316514941990L);
            if (pr.isSupported) {
                return (KGVoiceAnim) pr.result;
            }
        }
        KGVoiceAnim anim = new KGVoiceAnim(handler, from, to);
        anim.setListener(new MainPlayAnimListener(this, to));
        anim.setDuration(1000);
        return anim;
    }

    void applyVolume(float volume) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(volume, this, 382303630040099L).isSupported) {
            return;
        }
        // Changes the main player's volume, not the clip's.
        KGPlayerManager.getInstance().setVolume(volume);
    }

    @Override

    public void onPrepared(MediaPlayer mp) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(mp, this, 382307925007396L).isSupported) {
            return;
        }
        // Bound to the main looper and shared by every animation here and by FadeOutAction.
        Handler handler = new Handler(Looper.getMainLooper());
        float startV = 0.15f;
        float startV2 = 1.0f;
        KGVoiceAnim anim = createVolumeAnim(handler, startV, 1.0f, mp);
        KGVoiceAnim anim2 = createFadeAnim(handler, startV2, startV);

        VoiceAnimGroup animGroup = new VoiceAnimGroup();
        animGroup.addAnimation(anim);
        animGroup.addAnimation(anim2);
        animGroup.startAnimations();

        if (DebugLog.debugEnabled) {
            DebugLog.logInfoFormat("ObleVelPlayerManagerLog", "mp duration:%s", mp.getDuration());
        }
        int fadeInTime = 500;
        // Starts the fade-out one ramp length before the end. A 3000 ms clip gives 2500; a
        // duration of 500 ms or less, or a negative one, skips the timer.
        long delayTime = mp.getDuration() - fadeInTime;
        if (delayTime > 0) {
            // observeOn runs FadeOutAction on the main thread, and ErrorLogger receives any error.
            Observable.timer(delayTime, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new FadeOutAction(this, handler, mp), new ErrorLogger(this));
        }
    }
}
