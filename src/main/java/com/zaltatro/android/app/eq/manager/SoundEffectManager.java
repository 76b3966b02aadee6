/*
 * Holds the single current sound effect for the player, guarded by lock, and decides whether that
 * effect stays open as login and privilege state change. getInstance returns one instance created
 * through a holder class. bindPlayer stores the player manager and calls setActive, which on a
 * worker thread reloads stored entities from DefaultPrefs and rebuilds soundEffect from whichever
 * effect flag is set. addEffect swaps in and opens a new effect, and hasEffect closes the current
 * one when it matches. setEnabled re-checks privileges after a login change, pushes the result to
 * the playback service and records fallbacks in DefaultPrefs. Each overridden method may instead
 * be answered by SwordProxy when SwordSwitches.switches3 is non-null.
 */
package com.zaltatro.android.app.eq.manager;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.IntRange;

import com.zaltatro.android.app.eq.SoundEffectHelper;
import com.zaltatro.android.app.eq.entity.ViperCarEntity;
import com.zaltatro.android.app.eq.entity.ViperCurrEntity;
import com.zaltatro.android.app.eq.soundeffect.AmbientSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.CarSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.EqualizerSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.HAViper2SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.LBookSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.ListenSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.SoundEffect;
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.valrenix.feeq.FeeEqTipRecord;
import com.zaltatro.framework.valrenix.server.FeeForeServerUtils;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.eq.chain.BaseSoundEffectHandler;

import app.vipinfo.VipOverdueChecker;

import app.modes.Flags;

import app.user.CommonEnvManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundEffectManager extends BaseSoundEffectHandler {
    /**
     * Guards soundEffect across the worker thread started by setActive and the callers of
     * addEffect, hasEffect, createEffect and setEnabled.
     */
    private Object lock = new Object();
    /**
     * The one effect currently open, or null; replaced by addEffect and setActive and cleared by
     * hasEffect.
     */
    private SoundEffect soundEffect;
    private KGPlayerManager playerManager;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private SoundEffectManager() {
    }

    public static SoundEffectManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 246617022738971L);
            if (result.isSupported) {
                return (SoundEffectManager)result.result;
            }
        }

        return SoundEffectManager.SingletonHolder.getInstance();
    }

    /**
     * Null effects and HAViper2, Listen and LBook effects are never saved. When logged in, the
     * effect's id and type go to the auto-open backup. When logged out, only VIP or SSVIP effects
     * are saved, under the next-login key that setEnabled(true) reads back. In both saved cases
     * SoundEffectHelper.saveViperEffect also stores the effect.
     */
    private void savePrivilegeState(boolean isLogined, SoundEffect openedSoundEffect) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(isLogined, openedSoundEffect, this, 246668562347039L).isSupported) {
            return;
        }

        if (openedSoundEffect != null && !(openedSoundEffect instanceof HAViper2SoundEffect) && !(openedSoundEffect instanceof ListenSoundEffect) && !(openedSoundEffect instanceof LBookSoundEffect)) {
            if (isLogined) {
                DefaultPrefs.getInstance().setSoundEffectAutoOpenBackup(openedSoundEffect.getEqId(), openedSoundEffect.getEqType());
                SoundEffectHelper.saveViperEffect(openedSoundEffect);
            } else if (openedSoundEffect.isVIP() || openedSoundEffect.isSSVIP()) {
                DefaultPrefs.getInstance().setSoundEffectAutoOpenNextLogin(openedSoundEffect.getEqId(), openedSoundEffect.getEqType());
                SoundEffectHelper.saveViperEffect(openedSoundEffect);
            }

        }
    }

    @Override
    public boolean checkEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, this, 246642792543257L);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }

        // Without a proxy answer every effect passes.
        return true;
    }

    /**
     * When logged in, a stored next-login effect is tried first; otherwise the current effect is
     * kept if usable, and for a limited-use effect the server's limit count picks the outcome.
     * When logged out, an unusable effect is handed to the playback service, a backup effect may
     * be applied and the effect is saved for the next login.
     */
    @Override
    public void setEnabled(boolean isLogined) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(isLogined, this, 246664267379742L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper", "checkSoundEffectPrivilege: defualt soundeffect=" + this.soundEffect);
            }

            // Used here only in the log lines.
            boolean isSuperSvip = CommonEnvManager.isUnicomVipLevel();
            if (this.soundEffect != null) {
                DebugLog.logDebugFormat("player_viper", "checkSoundEffectPrivilege: isLogined %s, eqId %s, superSvip %s", isLogined, this.soundEffect.getEqId(), isSuperSvip);
            } else {
                DebugLog.logDebugFormat("player_viper", "checkSoundEffectPrivilege: isLogined %s, superSvip %s", isLogined, isSuperSvip);
            }

            // Both are filled inside the lock and acted on after it, so the playback-service call
            // and applySoundEffect run without holding lock.
            Pair limitFailCurrentEq = null;
            SoundEffect finalOpenedSoundEffect = null;
            if (isLogined) {
                SoundEffect defaultSoundEffect = app.eq.chain.SoundEffectManager.getInstance().getDefaultEffect(false);
                Pair userLastUseEq = DefaultPrefs.getInstance().getSoundEffectAutoOpenNextLogin();
                // If the next-login effect applies successfully, the current effect is not
                // re-checked; the default effect is saved with logged-in state, which writes the
                // auto-open backup key.
                if (userLastUseEq != null && SoundEffectHelper.applySoundEffect((String)userLastUseEq.first, (Integer)userLastUseEq.second, false)) {
                    this.savePrivilegeState(true, defaultSoundEffect);
                    return;
                }

                synchronized(this.lock) {
                    if (this.soundEffect == null) {
                        return;
                    }

                    // A usable effect, or a null one just above, needs no change.
                    if (this.soundEffect.canUse()) {
                        return;
                    }

                    if (this.soundEffect.isSupportLimitUse()) {
                        // A count of -1 records the backup effect to apply later and sends one tip
                        // record; 1 returns with nothing changed; any other value falls through to
                        // reapplying the current effect.
                        int limitState = FeeForeServerUtils.getLimitCount(this.soundEffect.getEqId(), this.soundEffect.getEqType());
                        if (limitState == -1) {
                            limitFailCurrentEq = DefaultPrefs.getInstance().getSoundEffectAutoOpenBackup();
                            FeeEqTipRecord tipRecord = new FeeEqTipRecord();
                            tipRecord.setRecordId(this.soundEffect.getEqId());
                            tipRecord.setType(1);
                            tipRecord.setAddTime(VipOverdueChecker.getServerTimeMillis());
                            // SSVIP is checked first, so an effect that is both SSVIP and VIP gets
                            // Flags.second; one that is neither keeps Flags.none.
                            int feeType = Flags.none;
                            if (this.soundEffect.isSSVIP()) {
                                feeType = Flags.second;
                            } else if (this.soundEffect.isVIP()) {
                                feeType = Flags.first;
                            }

                            tipRecord.setFeeType(feeType);
                            FeeForeServerUtils.sendFeeEqTipRecords(new FeeEqTipRecord[]{tipRecord});
                        } else if (limitState == 1) {
                            return;
                        }
                    }

                    // Reached when the effect is unusable and either lacks limited use or its
                    // count was not 1.
                    finalOpenedSoundEffect = this.soundEffect;
                }

                if (finalOpenedSoundEffect != null) {
                    PlaybackServiceUtil.setSoundEffect(new WrapSoundEffect(finalOpenedSoundEffect));
                }

                if (limitFailCurrentEq != null) {
                    // The backup is applied only after the playback service has received the
                    // current effect, and with true as the last argument, unlike the next-login
                    // attempt above.
                    SoundEffectHelper.applySoundEffect((String)limitFailCurrentEq.first, (Integer)limitFailCurrentEq.second, true);
                }
            } else {
                synchronized(this.lock) {
                    // Only an unusable effect goes on; a null or usable one just logs and returns.
                    if (this.soundEffect != null && !this.soundEffect.canUse()) {
                        // Short-circuits, so the server count is fetched only for limited-use
                        // effects; any count other than 0, for example -1 or 1, selects the
                        // backup.
                        if (this.soundEffect.isSupportLimitUse() && FeeForeServerUtils.getLimitCount(this.soundEffect.getEqId(), this.soundEffect.getEqType()) != 0) {
                            limitFailCurrentEq = DefaultPrefs.getInstance().getSoundEffectAutoOpenBackup();
                        }

                        // VIP and SSVIP effects also fall back to the backup when the limit check
                        // did not already set it.
                        if (limitFailCurrentEq == null && (this.soundEffect.isVIP() || this.soundEffect.isSSVIP())) {
                            limitFailCurrentEq = DefaultPrefs.getInstance().getSoundEffectAutoOpenBackup();
                        }

                        finalOpenedSoundEffect = this.soundEffect;
                    } else {
                        if (this.soundEffect != null) {
                            DebugLog.logDebugFormat("player_viper", "checkSoundEffectPrivilege: can use, eqId %s", this.soundEffect.getEqId());
                        } else {
                            DebugLog.logDebugFormat("player_viper", "checkSoundEffectPrivilege: can use");
                        }

                        return;
                    }
                }

                if (finalOpenedSoundEffect != null) {
                    DebugLog.logDebugFormat("player_viper", "checkSoundEffectPrivilege: closeSoundEffect finalOpenedSoundEffect, eqId %s", finalOpenedSoundEffect.getEqId());
                }

                PlaybackServiceUtil.setSoundEffect(new WrapSoundEffect(finalOpenedSoundEffect));
                if (limitFailCurrentEq != null) {
                    SoundEffectHelper.applySoundEffect((String)limitFailCurrentEq.first, (Integer)limitFailCurrentEq.second, true);
                }

                // Logged-out save: only a VIP or SSVIP effect is stored, under the next-login key
                // that the logged-in branch tries first.
                this.savePrivilegeState(false, finalOpenedSoundEffect);
            }

        }
    }

    /**
     * Closes the current effect by passing it to hasEffect, which matches it against itself,
     * closes it and clears the field; with no open effect nothing changes.
     */
    @Override
    public void reset() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 246659972412445L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("player_viper", "close: open=" + this.soundEffect);
            }

            this.hasEffect(this.soundEffect);
        }
    }

    /**
     * When oldEffect matches the current effect by SoundEffectHelper.isSameSoundEffect, closes it,
     * sets the field to null and returns true; otherwise returns false and changes nothing,
     * including when no effect is open.
     */
    @Override
    public boolean hasEffect(SoundEffect oldEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(oldEffect, this, 246651382477851L);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("player_viper", "close: " + oldEffect);
        }

        synchronized(this.lock) {
            if (this.soundEffect != null && SoundEffectHelper.isSameSoundEffect(this.soundEffect, oldEffect)) {
                this.soundEffect.close();
                this.soundEffect = null;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the current effect as read under lock, or null when none is open.
     */
    @Override
    public SoundEffect createEffect(KGTalleRel kgTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(kgTalleRel, this, 246629907640862L);
            if (result.isSupported) {
                return (SoundEffect)result.result;
            }
        }

        synchronized(this.lock) {
            return this.soundEffect;
        }
    }

    /**
     * setActive only schedules the reload on a worker thread, so soundEffect may still be unset
     * when this returns.
     */
    @Override
    public void bindPlayer(KGPlayerManager kgPlayerManager) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(kgPlayerManager, this, 246621317706268L).isSupported) {
            this.playerManager = kgPlayerManager;
            this.setActive(false);
            PlayerLogger.logSimple("player_viper", this.getClass().getSimpleName() + " inited ");
        }
    }

    /**
     * True only when an effect is open and both its id and its type match; with no effect it
     * returns false.
     */
    @Override
    public boolean setParam(String sid, @IntRange(from = -2147483648L, to = 2147483647L) int type) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(sid, type, this, 246647087510554L);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }

        return this.soundEffect != null && this.soundEffect.getEqId().equals(sid) && this.soundEffect.getEqType() == type;
    }

    @Override
    public void updateEffect(SoundEffect child) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(child, this, 246655677445148L).isSupported) {
            ;
        }
    }

    /**
     * The previous effect is closed only when it differs from newEffect, so adding the same effect
     * again does not close it first. open runs after the lock is released, on the non-null
     * newEffect, and the result is true whenever no proxy answers.
     */
    @Override
    public boolean addEffect(SoundEffect newEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(newEffect, this, 246634202608159L);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }

        synchronized(this.lock) {
            if (this.soundEffect != null && !SoundEffectHelper.isSameSoundEffect(this.soundEffect, newEffect)) {
                this.soundEffect.close();
            }

            this.soundEffect = newEffect;
        }

        newEffect.open();
        return true;
    }

    @Override
    public boolean removeEffect(SoundEffect soundEffect) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(soundEffect, this, 246638497575960L);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }

        return this.addEffect(soundEffect);
    }

    /**
     * Work runs on a worker thread: two stored JSON strings are parsed into CommonEnvManager, and
     * empty or unparsable ones are skipped. Then, under lock, the effect is chosen from the first
     * set flag in this order: EQ, ambient, car, normal EQ. When the EQ or car flag is set but its
     * stored entity is missing, the flag is cleared and soundEffect keeps its old value; when no
     * flag is set it also stays as it was.
     */
    @Override
    public void setActive(boolean isLogined) {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(isLogined, this, 246625612673565L).isSupported) {
            ThreadUtils2.runOnWorkerThread(new Runnable() {
                public void run() {
                    String viperCurrEntity211 = DefaultPrefs.getInstance().getViperCurrInfo();
                    if (!TextUtils.isEmpty(viperCurrEntity211)) {
                        try {
                            CommonEnvManager.setViperCurrEntity(ViperCurrEntity.fromJson(new JSONObject(viperCurrEntity211)));
                        } catch (JSONException e) {
                        }
                    }

                    String viperCurrEntity232 = DefaultPrefs.getInstance().getViperCurrInfoBack();
                    if (!TextUtils.isEmpty(viperCurrEntity232)) {
                        try {
                            CommonEnvManager.setViperCurrEntity232(ViperCurrEntity.fromJson(new JSONObject(viperCurrEntity232)));
                        } catch (JSONException e) {
                        }
                    }

                    // The EQ branch reads getViperCurrEntity211, which was set just above, so the
                    // JSON restore must come before this block.
                    synchronized(SoundEffectManager.this.lock) {
                        if (DefaultPrefs.getInstance().isViperEqOpen()) {
                            ViperCurrEntity entity = CommonEnvManager.getViperCurrEntity211();
                            if (entity == null) {
                                DefaultPrefs.getInstance().setViperEqOpen(false);
                            } else {
                                SoundEffectManager.this.soundEffect = SoundEffectFactory.createFromEntity(entity);
                            }
                        } else if (DefaultPrefs.getInstance().isViperAmbientSoundOpen()) {
                            SoundEffectManager.this.soundEffect = new AmbientSoundEffect();
                        } else if (DefaultPrefs.getInstance().isViperCarOpen()) {
                            ViperCarEntity.Model entity = ViperCarEntity.loadFromLocal();
                            if (entity == null) {
                                DefaultPrefs.getInstance().setViperCarOpen(false);
                            } else {
                                SoundEffectManager.this.soundEffect = new CarSoundEffect(entity);
                            }
                        } else if (DefaultPrefs.getInstance().isNormalEqOpen()) {
                            SoundEffectManager.this.soundEffect = new EqualizerSoundEffect(DefaultPrefs.getInstance().getNormalEqSelect());
                        }
                    }

                    PlayerLogger.logSimple("player_viper", SoundEffectManager.this.getClass().getSimpleName() + " updateDataFromLocal ");
                }
            });
        }
    }


    /**
     * Class initialization runs once, on the first getInstance call, so exactly one
     * SoundEffectManager is ever created here.
     */
    private static class SingletonHolder {
        private static final SoundEffectManager instance = new SoundEffectManager();

        private static SoundEffectManager getInstance() {
            return instance;
        }
    }
}
