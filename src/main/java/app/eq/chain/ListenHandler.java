/*
 * Keeps hold of the ListenSoundEffect currently open in the sound-effect chain and offers it again
 * when a new effect is created. addEffect stores and opens such an effect, and hasEffect clears
 * the stored reference and closes it. createEffect reuses the stored effect while it can be
 * enabled for the given media. Other types are left to the BaseSoundEffectHandler implementations
 * through super, and each method first lets SwordProxy supply a result by its key.
 */
package app.eq.chain;

import com.zaltatro.android.app.eq.soundeffect.ListenSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ListenHandler extends BaseSoundEffectHandler {

    /**
     * Volatile, so a reference written by addEffect or cleared by hasEffect is seen at once by
     * other threads calling createEffect; null means none is held.
     */
    private volatile ListenSoundEffect listenEffect;

    @Override
    public boolean checkEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246316375023645L);
            if (res.isSupported) {
                return ((Boolean) res.result).booleanValue();
            }
        }
        // A ListenSoundEffect gets false here; every other type is left to the base class.
        return !(soundEffect instanceof ListenSoundEffect) ? super.checkEffect(soundEffect) : false;
    }

    @Override
    public void reset() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult res = SwordProxy.proxy0Arg(this, 246312080056348L);
            if (res.isSupported) {
                return;
            }
        }
    }

    @Override
    public boolean hasEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246307785089051L);
            if (res.isSupported) {
                return ((Boolean) res.result).booleanValue();
            }
        }
        if (soundEffect instanceof ListenSoundEffect) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("player_viper", "ListenSEHandler close: ListenSoundEffect=" + soundEffect + ", soundEffect=" + soundEffect.getSoundEffect());
            }
            // The reference is dropped before closing, so createEffect can no longer hand out the
            // closed effect.
            this.listenEffect = null;
            soundEffect.close();
            return true;
        }
        return super.hasEffect(soundEffect);
    }

    @Override
    public SoundEffect createEffect(KGTalleRel wrapper) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(wrapper, this, 246299195154457L);
            if (res.isSupported) {
                return (SoundEffect) res.result;
            }
        }
        // The held effect is reused only when canEnable(wrapper) returns 0; a null field or any
        // other code defers to the base class.
        return this.listenEffect != null && this.listenEffect.canEnable(wrapper) == 0 ? this.listenEffect : super.createEffect(wrapper);
    }

    @Override
    public void updateEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246320669990942L);
            if (res.isSupported) {
                return;
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("player_viper", "onCloseFinished: soundEffect=" + soundEffect);
        }
        // An update for a ListenSoundEffect cancels any delayed close pending in
        // SoundEffectManager before the base class sees the update.
        if (soundEffect instanceof ListenSoundEffect) {
            SoundEffectManager.getInstance().cancelDelayedClose();
        }
        super.updateEffect(soundEffect);
    }

    @Override
    public boolean addEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult res = SwordProxy.proxy1Arg(soundEffect, this, 246303490121754L);
            if (res.isSupported) {
                return ((Boolean) res.result).booleanValue();
            }
        }
        if (soundEffect instanceof ListenSoundEffect) {
            // Storing the effect here is what lets createEffect hand the same effect out again; a
            // later ListenSoundEffect simply replaces the reference.
            this.listenEffect = (ListenSoundEffect) soundEffect;
            soundEffect.open();
            return true;
        }
        return super.addEffect(soundEffect);
    }
}
