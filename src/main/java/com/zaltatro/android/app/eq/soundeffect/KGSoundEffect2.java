/*
 * Refines the parent's enable check for effects that depend on track quality. Each canEnable
 * overload first lets the SwordProxy hook supply an answer when SwordSwitches.switches3 is set and
 * the proxy reports support. Otherwise it asks the superclass, and only when that returns 0 does
 * it ask PlaybackServiceUtil whether the quality is available, answering 11 if so; any nonzero
 * parent status passes through unchanged.
 */
package com.zaltatro.android.app.eq.soundeffect;

import android.os.Parcel;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public abstract class KGSoundEffect2 extends KGSoundEffect {
    public KGSoundEffect2() {
    }

    public KGSoundEffect2(Parcel paramParcel) {
        super(paramParcel);
    }

    public KGSoundEffect2(JSONObject paramJSONObject) {
        super(paramJSONObject);
    }

    @Override
    public int canEnable(int quality) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(quality, this, 243434451925022L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        int status = super.canEnable(quality);
        // Only a parent status of 0 is re-examined: parent 0 with isTrackAvailable(quality) true
        // gives 11, and with false keeps 0.
        if (status == 0) {
            if (PlaybackServiceUtil.isTrackAvailable(quality)) {
                return 11;
            }
            return status;
        }
        return status;
    }

    @Override
    public int canEnable(KGTalleRel paramKGTalleRel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(paramKGTalleRel, this, 243438746892319L);
            if (localSwordProxyResult.isSupported) {
                return ((Integer) localSwordProxyResult.result).intValue();
            }
        }
        int status = super.canEnable(paramKGTalleRel);
        if (status == 0) {
            // A null track keeps the parent's 0 instead of reading a file quality from it.
            if (paramKGTalleRel != null) {
                int quality = paramKGTalleRel.getFileQuality();
                if (PlaybackServiceUtil.isTrackAvailable(quality)) {
                    return 11;
                }
                return status;
            }
            return status;
        }
        return status;
    }
}
