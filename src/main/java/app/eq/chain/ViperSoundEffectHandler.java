/*
 * Acts as a chain link that holds the multi-track effect and passes other effects on. setActive
 * rebuilds that effect on a worker thread from stored preferences and the current cloud effect
 * name, and createEffect then returns it ahead of the rest of the chain. Adding a multi-track
 * effect backs up which other mode was on, resets the next handler and opens the new effect.
 * Adding another effect through the chain closes and drops the held one, except that a singer
 * effect is refused while one is held. The lock object guards multiTrackEffect between the worker
 * task and callers.
 */
package app.eq.chain;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.soundeffect.MultiTrackSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SingerSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.ThreadUtils2;
import app.eq.tracks.CloudTrackDataSource;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ViperSoundEffectHandler extends BaseSoundEffectHandler {
    private KGPlayerManager playerManager;
    /**
     * Current multi-track effect, or null; set by the setActive task and addEffect, cleared by
     * hasEffect.
     */
    private MultiTrackSoundEffect multiTrackEffect;
    private Object lock = new Object();

    private ViperSoundEffectHandler() {
    }

    /**
     * Picks the first open mode in a fixed priority: normal eq gives 3, then car gives 2, then
     * ambient gives 4, then viper eq gives 0, and -1 when none is open. Example: with car and
     * viper eq both open, 2 is saved.
     */
    private void saveModePref() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246028612210714L).isSupported) {
            return;
        }
        int type = DefaultPrefs.getInstance().isNormalEqOpen() ?
                3 : DefaultPrefs.getInstance().isViperCarOpen() ?
                2 : DefaultPrefs.getInstance().isViperAmbientSoundOpen() ?
                4 : DefaultPrefs.getInstance().isViperEqOpen() ?
                0 : -1;
        DefaultPrefs.getInstance().setViperMultitrackBackupType(type);
    }

    @Override
    public void setActive(boolean isActive) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isActive, this, 245985662537240L).isSupported) {
            return;
        }
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                // The new effect is assigned and filled in one lock block, so createEffect and
                // hasEffect, which take the same lock, see it only once its effect name is set.
                synchronized (lock) {
                    if (DefaultPrefs.getInstance().isViperMultitrackOpen()) {
                        multiTrackEffect = new MultiTrackSoundEffect();
                        String effectName = CloudTrackDataSource.getInstance().getCurrentEffectName();
                        // The effect name is attached only when the cloud source reports a
                        // non-empty one.
                        if (!TextUtils.isEmpty(effectName)) {
                            multiTrackEffect.putEQData("effect_name", effectName);
                        }
                    }
                }
                PlayerLogger.logSimple("player_viper", ViperSoundEffectHandler.this.getClass().getSimpleName() + " updateDataFromLocal ");
            }
        });
        if (isActive) {
            if (next != null) {
                next.setActive(true);
            }
        }
    }

    /**
     * 单例holder实现
     */
    private static class InstanceHolder {
        private static final ViperSoundEffectHandler instance = new ViperSoundEffectHandler();

        static ViperSoundEffectHandler get() {
            return instance;
        }
    }

    public static ViperSoundEffectHandler getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 245977072602142L);
            if (result.isSupported) {
                return (ViperSoundEffectHandler) result.result;
            }
        }
        return InstanceHolder.get();
    }

    @Override
    public void bindPlayer(KGPlayerManager playerManager) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(playerManager, this, 245981367569439L).isSupported) {
            return;
        }
        this.playerManager = playerManager;
        setActive(false);
        PlayerLogger.logSimple("player_viper", getClass().getSimpleName() + " inited ");
        if (next != null) {
            next.bindPlayer(playerManager);
        }
    }

    @Override
    public boolean applyEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, this, 246002842406428L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // A multi-track effect counts as applied at once, with no check against the current track.
        if (soundEffect instanceof MultiTrackSoundEffect) {
            return true;
        } else {
            return next.applyEffect(soundEffect);
        }
    }

    @Override
    public void setEnabled(boolean enable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enable, this, 246024317243417L).isSupported) {
            return;
        }
        if (next != null) {
            next.setEnabled(enable);
        }
    }

    @Override
    public void reset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 246020022276120L).isSupported) {
            return;
        }
        // 无需重置
    }

    @Override
    public boolean hasEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, this, 246011432341022L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // For a multi-track effect, this closes and clears whatever effect is held, which need not
        // be the argument, and this branch returns true. Other effects go down the chain, or get
        // false at the end of it.
        if (soundEffect instanceof MultiTrackSoundEffect) {
            synchronized (lock) {
                if (multiTrackEffect != null) {
                    multiTrackEffect.close();
                    multiTrackEffect = null;
                }
            }
            return true;
        } else if (next != null) {
            return next.hasEffect(soundEffect);
        } else {
            return false;
        }
    }

    @Override
    public SoundEffect createEffect(KGTalleRel talleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(talleRel, this, 245989957504537L);
            if (result.isSupported) {
                return (SoundEffect) result.result;
            }
        }
        // A held multi-track effect takes priority over every later handler, whatever the track.
        synchronized (lock) {
            if (multiTrackEffect != null) {
                return multiTrackEffect;
            }
        }
        return next.createEffect(talleRel);
    }

    @Override
    public boolean setParam(String uuid, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int eqType) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(uuid, eqType, this, 246007137373725L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The request is accepted locally when the held effect has the same eq id and type.
        // Otherwise the next handler is asked, and false is returned when this is the last link.
        if (multiTrackEffect != null) {
            if (multiTrackEffect.getEqId().equals(uuid) && multiTrackEffect.getEqType() == eqType) {
                return true;
            }
        }
        return next != null ? next.setParam(uuid, eqType) : false;
    }

    @Override
    public void updateEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(soundEffect, this, 246015727308319L).isSupported) {
            return;
        }
        if (next != null) {
            next.updateEffect(soundEffect);
        }
    }

    @Override
    public boolean addEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, this, 245994252471834L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // The mode backup is written first, then the next handler is reset, then the new effect is
        // stored under the lock and opened.
        if (soundEffect instanceof MultiTrackSoundEffect) {
            saveModePref();
            if (next != null) {
                next.reset();
            }
            synchronized (lock) {
                multiTrackEffect = (MultiTrackSoundEffect) soundEffect;
            }
            soundEffect.open();

            return true;
        } else {
            // Other effects are first offered to the chain. On success, when no multi-track effect
            // is held or the effect is not a singer effect, any held multi-track effect is closed
            // and cleared through hasEffect and true is returned; a singer effect while one is
            // held gives false. Calling hasEffect inside the lock works because Java monitors are
            // reentrant.
            boolean result = next.addEffect(soundEffect);
            synchronized (lock) {
                if (result) {
                    if (multiTrackEffect == null || !(soundEffect instanceof SingerSoundEffect)) {
                        if (multiTrackEffect != null) {
                            hasEffect(multiTrackEffect);
                        }
                        return true;
                    }
                }
                return false;
            }
        }
    }

    @Override
    public boolean removeEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, this, 245998547439131L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return addEffect(soundEffect);
    }
}
