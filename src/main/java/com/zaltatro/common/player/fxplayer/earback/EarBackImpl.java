/*
 * Abstract base for the ear-back back ends. Subclasses supply open and close, volume, the support
 * check, the type code and the preferred play and record parameters. The base only holds the
 * PlayEarBackImpl callback that subclasses tell to start or stop the muted playback.
 */
package com.zaltatro.common.player.fxplayer.earback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class EarBackImpl {
    /**
     * Subclasses return one of these codes from getEarBackType: HuaWeiEarBack returns 1 and
     * MeizuEarback returns 6. EarBackUtil.getEarbackType reports 0 while it has built no back end.
     */
    public static final int EarBackType_HuaWei = 1;
    public static final int EarBackType_Oppo = 2;
    public static final int EarBackType_Software = 0;
    public static final int EarBackType_Vivo = 3;
    public static final int EarBackType_XiaoMi = 4;
    public static final int EarBackType_GSA = 5;
    public static final int EarBackType_Meizu = 6;
    public static final int EarBackType_Rongyao = 7;

    /**
     * May be null, since MeizuEarback passes null, so subclasses check it before each use.
     */
    protected PlayEarBackImpl playEarBack;

    public EarBackImpl(PlayEarBackImpl playEarBackImpl) {
        this.playEarBack = playEarBackImpl;
    }

    public abstract void close();

    public abstract int[] getBestPlayParam();

    public abstract int[] getBestRecordParam();

    public abstract int getEarBackType();

    public abstract boolean isSupport();

    public abstract void open();

    public abstract void release();

    public abstract void setVolume(int i);

    public void updatePlayEarBackImpl(PlayEarBackImpl playEarBackImpl) {
        // When SwordSwitches.switches6 is non-null, the call is first offered to SwordProxy, and
        // the body is skipped when the result reports isSupported.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(playEarBackImpl, this, 580348866905138L).isSupported) {
            return;
        }
        this.playEarBack = playEarBackImpl;
    }
}
