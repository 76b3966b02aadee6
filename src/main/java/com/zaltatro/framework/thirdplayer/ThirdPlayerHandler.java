/*
 * Turns authorization failures from playback into recovery steps on a KGThirdPlayerManager: replay
 * for one error code, a fee-check reset for another, then cloud playback, and finally the
 * manager's error handling, each tried only if the previous one did not succeed.
 */
package com.zaltatro.framework.thirdplayer;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zaltatro.android.useraccount.vippage.VipIdentityUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.IMainPlayerHandler;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ThirdPlayerHandler implements IMainPlayerHandler {
    @NonNull
    private KGThirdPlayerManager manager;

    ThirdPlayerHandler(@NonNull KGThirdPlayerManager kGThirdPlayerManager) {
        this.manager = kGThirdPlayerManager;
    }

    /**
     * True only for error code 18 when VipIdentityUtils allows it and the manager's fee-check
     * reset succeeds; the reset is attempted only after the first two checks pass.
     */
    private boolean isSkippableError(@IntRange(from = -2147483648L) int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 313455303259173L);
            if (proxy1Arg.isSupported) {
                return ((Boolean) proxy1Arg.result).booleanValue();
            }
        }
        return i == 18 && VipIdentityUtils.isAllowSSvip() && this.manager.tryResetFeeCheck();
    }

    @Override
    public void onAuthorizeFail(@IntRange(from = -2147483648L) int i, @IntRange(from = -2147483648L) int i2) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy2Arg(Integer.valueOf(i), Integer.valueOf(i2), this, 313451008291876L).isSupported) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UrlRequestor", "ThirdPlayerHandler onAuthorizeFail eof:" + i + ",errorCode：" + i2);
            }
            // Code 36 first tries replaying the current song, and if that returns false it falls
            // through to the same checks as any other code.
            if (36 == i2 && this.manager.replayCurrent()) {
                return;
            }
            if (!isSkippableError(i2)) {
                // Cloud playback is the last fallback before handlePlayError receives both codes.
                if (!this.manager.tryPlayCloudMusic(true)) {
                    this.manager.handlePlayError(i, i2);
                }
            }
        }
    }
}
