package app.eq.chain;

import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;

/**
 * One link of the sound effect chain SoundEffectManager builds (HaViper, LBook, playlist, listen,
 * Viper ...): a handler answers the effects it owns and passes everything else to next. Left as is,
 * every call goes to next; at the end of the chain booleans answer false and lookups null.
 */
public abstract class BaseSoundEffectHandler {

    protected BaseSoundEffectHandler next;

    /** Links next behind this handler and answers it, so the chain is built call after call. */
    public BaseSoundEffectHandler setNext(BaseSoundEffectHandler next) {
        this.next = next;
        return next;
    }

    public boolean applyEffect(SoundEffect soundEffect) {
        return next != null && next.applyEffect(soundEffect);
    }

    public boolean checkEffect(SoundEffect soundEffect) {
        return next != null && next.checkEffect(soundEffect);
    }

    public void setEnabled(boolean enabled) {
        if (next != null) {
            next.setEnabled(enabled);
        }
    }

    public void reset() {
        if (next != null) {
            next.reset();
        }
    }

    public boolean hasEffect(SoundEffect soundEffect) {
        return next != null && next.hasEffect(soundEffect);
    }

    public SoundEffect createEffect(KGTalleRel wrapper) {
        return next != null ? next.createEffect(wrapper) : null;
    }

    public void bindPlayer(KGPlayerManager manager) {
        if (next != null) {
            next.bindPlayer(manager);
        }
    }

    public boolean setParam(String key, int type) {
        return next != null && next.setParam(key, type);
    }

    public void updateEffect(SoundEffect soundEffect) {
        if (next != null) {
            next.updateEffect(soundEffect);
        }
    }

    public boolean addEffect(SoundEffect soundEffect) {
        return next != null && next.addEffect(soundEffect);
    }

    public boolean removeEffect(SoundEffect soundEffect) {
        return next != null && next.removeEffect(soundEffect);
    }

    public void setActive(boolean active) {
        if (next != null) {
            next.setActive(active);
        }
    }
}
