/*
 * Abstract sound effect that adds a playback quality check to the base canEnable result. A base
 * result of 0 lets the check continue, and any nonzero code is returned unchanged. The no-argument
 * canEnable reads the current quality from playerManager in the master process, or from
 * PlaybackServiceUtil in other processes, and passes it to canEnable(int). canEnable(KGTalleRel)
 * takes the same path using the file quality of the given relation.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;

import androidx.annotation.IntRange;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import app.audio2.QualityTypeCheck;

import app.context2.AppState;

/**
 * 根据当前播放音质判断音效是否可以开启。
 */

public abstract class KGSoundEffect extends SoundEffect {
    public KGSoundEffect() {
    }

    @Override
    public int canEnable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy0Arg(this, 242493854073371L);
            if (localSwordProxyResult1.isSupported) {
                return (Integer) localSwordProxyResult1.result;
            }
        }
        int result = super.canEnable();
        if (result != 0) {
            return result;
        }
        int quality = 0;
        // playerManager is read only in the master process; if it is null there, the failure is
        // reported and code 6 is returned without any quality check.
        if (AppState.isMasterProcess()) {
            KGPlayerManager playerManager = this.playerManager;
            if (playerManager != null) {
                quality = playerManager.getCurrentQuality();
            } else {
                KGUncaughtHandler.sendCrashToBugTree(new NullPointerException("enable playerManager null"));
                return 6;
            }
        } else {
            quality = PlaybackServiceUtil.getPlaybackQuality();
        }

        return canEnable(quality);

    }


    public KGSoundEffect(JSONObject json) {
        super(json);
    }

    public KGSoundEffect(Parcel in) {
        super(in);
    }

    /**
     * The first matching test wins: QUALITY_VIPER gives 3, QUALITY_VIPER_CLEAR gives 9, any Hi-Res
     * quality gives 12, QUALITY_VIPER_MASTERTAPE gives 4, and anything else gives 0.
     */
    public int canEnable(
            @IntRange(from = Integer.MIN_VALUE)
        int quality
    ) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy1Arg(quality, this, 242498149040668L);
            if (localSwordProxyResult1.isSupported) {
                return (Integer) localSwordProxyResult1.result;
            }
        }
        if (quality == AudioQuality.QUALITY_VIPER.getType()) {
            return 3;
        }
        if (quality == AudioQuality.QUALITY_VIPER_CLEAR.getType()) {
            return 9;
        }
        if (QualityTypeCheck.isHiResQuality(quality)) {
            return 12;
        }
        if (quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.getType()) {
            return 4;
        }
        return 0;
    }

    @Override
    public int canEnable(KGTalleRel talleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult1 = SwordProxy.proxy1Arg(talleRel, this, 242502444007965L);
            if (localSwordProxyResult1.isSupported) {
                return (Integer) localSwordProxyResult1.result;
            }
        }
        int result = super.canEnable(talleRel);
        if (result != 0) {
            return result;
        }
        // A null relation returns the base result, which is 0 at this point.
        if (talleRel != null) {
            return canEnable(talleRel.getFileQuality());
        }

        return result;
    }
}
