/*
 * Concert sound effect built on ViperSoundEffect. Enabling it flattens the EQ and space values,
 * calls playerManager.setEffectEnabled7(true) and rebuilds the room's speakers from the AR room
 * setting in EqManager; disabling it calls setEffectEnabled7(false). Each method is first offered
 * to SwordProxy when SwordSwitches.switches3 is set, and a supported proxy result, or a bare
 * return, replaces the body. The private setARRoomSetting is called only from enable, after the
 * base enable succeeded and playerManager passed its null check, so it reads playerManager without
 * testing it again.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.app.eq.EqManager;
import com.zaltatro.android.app.eq.entity.ViperCurrAttribute;
import com.zaltatro.common.player.kugouplayer.effect.ViperAREffect;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import org.json.JSONObject;

/**
 * 音效效果：演唱会
 */

public class ConcertSoundEffect extends ViperSoundEffect {

    private static final String TAG = "ConcertSoundEffect";

    /**
     * Parcelable factory that rebuilds instances through the Parcel constructor; the proxy may
     * supply the instance or the array instead.
     */
    public static final Parcelable.Creator<ConcertSoundEffect> CREATOR = new Parcelable.Creator<ConcertSoundEffect>() {
        @Override
        public ConcertSoundEffect createFromParcel(Parcel in) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy1Arg(in, this, 242674242702365L);
                if (localSwordProxyResult1.isSupported) {
                    ConcertSoundEffect localConcertSoundEffect = (ConcertSoundEffect)localSwordProxyResult1.result;
                    return localConcertSoundEffect;
                }
            }
            return new ConcertSoundEffect(in);
        }

        @Override
        public ConcertSoundEffect[] newArray(int size) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy1Arg(size, this, 242678537669662L);
                if (localSwordProxyResult1.isSupported) {
                    ConcertSoundEffect[] arrayOfConcertSoundEffect = (ConcertSoundEffect[])localSwordProxyResult1.result;
                    return arrayOfConcertSoundEffect;
                }
            }
            return new ConcertSoundEffect[size];
        }
    };

    /**
     * All parceled state is read by ViperSoundEffect, since this class declares no instance fields
     * of its own.
     */
    public ConcertSoundEffect(Parcel in) {
        super(in);
    }

    public ConcertSoundEffect(JSONObject json) {
        super(json);
    }

    public ConcertSoundEffect(ViperCurrAttribute currAttribute) {
        super(currAttribute);
    }



    /**
     * super.enable decides isEnable, so the early return must come after it; when the base
     * refuses, the EQ, the effect switch and the room are left untouched. A null playerManager is
     * recorded through sendCrashToBugTree instead of being thrown.
     */
    @Override
    public void enable(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 242846041396765L).isSupported)) {
            return ;
        }
        super.enable(refreshLocal);
        if (!isEnable) {
            return;
        }
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
            return;
        }

        // The EQ is reset to EqManager.zeroGains with the default space values before the effect
        // switch turns on.
        setEQAndBV(EqManager.zeroGains, EqManager.spaceDefaults);
        playerManager.setEffectEnabled7(true);
        // Setting change to 1 sets bit 0, which setARRoomSetting tests; with change left at 0, the
        // listener position and the speakers would not be rewritten.
        EqManager.ArRoomSetting setting = EqManager.getArRoomSetting();
        // 标记为场景变化，重新设置全部speaker
        setting.change = 1;
        setARRoomSetting(setting);
    }

    /**
     * The base disable runs first; unlike enable, this leaves the EQ and space values as they are.
     */
    @Override
    public void disable(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 242854631331359L).isSupported)) {
            return ;
        }
        super.disable(refreshLocal);
        if (playerManager == null) {
            KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("disable playerManager null"));
            return;
        }
        playerManager.setEffectEnabled7(false);
    }

    @Override
    public void synConfigToLocal(boolean refreshLocal) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(refreshLocal, this, 242858926299160L).isSupported)) {
            return ;
        }
        super.synConfigToLocal(refreshLocal);
        // Written after the base sync; DynamicBassSoundEffect and HiFiLiveSoundEffect write -1 and
        // -9 into the same preference.
        DefaultPrefs.getInstance().setViperEqSelect(-14);
    }

    /**
     * When bit 0 of change is set, the room is applied in three steps: set the listener position
     * and speaker count, remove every speaker the player reports, then add the speakers from the
     * setting. Any value with bit 0 clear, e.g. change = 2, does nothing.
     */
    private void setARRoomSetting(final EqManager.ArRoomSetting setting) {
        if ((SwordSwitches.switches3 != null) && (SwordProxy.proxy1Arg(setting, this, 242850336364062L).isSupported)) {
            return ;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ConcertSoundEffect", "setARRoomSetting: setting=" + setting);
        }
        if ((setting.change & 1) > 0) {
            float[] pos = setting.getListenerPosition();

            // The listener position is read as the first three entries, so getListenerPosition
            // must return at least three values.
            playerManager.setEffectLevels(pos[0], pos[1], pos[2], setting.getSpeakerCount());

            // The player's current speakers come back as bytes and are parsed by ViperAREffect; a
            // null or empty list means there is nothing to remove.
            final byte[] bytes = playerManager.getEffectExtra();
            List<ViperAREffect.SpeakElement> list = ViperAREffect.bytesToSpeakElementList(bytes);

            /// 删除掉之前的所有speaker数据
            if (list != null && !list.isEmpty()) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "setARRoomSetting: change scene remove speakers count=" + list.size());
                }

                // Only the ids are passed on: for example, speakers with ids 3 and 5 give {3, 5},
                // which goes to the int[] overload of setEffectLevels.
                int[] ids = new int[list.size()];
                for (int i = 0; i < list.size(); ++i) {
                    ids[i] = list.get(i).id;
                }
                playerManager.setEffectLevels(ids);
            }

            /// 添加speaker数据
            final int[] speakerIds = playerManager.analyzeEffectData(ViperAREffect.speakerObjectsSerialize(setting.getSpeakerObjects()));
            // The ids returned by analyzeEffectData are only logged here, not kept.
            if (speakerIds != null && DebugLog.anyLogEnabled) {
                // The first id seeds the builder so that no separator leads: for example, {4, 7}
                // logs as "4, 7".
                StringBuilder sb = new StringBuilder(String.valueOf(speakerIds[0]));
                for (int i = 1; i < speakerIds.length; ++i) {
                    sb.append(", ").append(speakerIds[i]);
                }
                DebugLog.logDebugPair(TAG, "setARRoomSetting: add speakerIds=" + sb);
            }
        }
    }
}
