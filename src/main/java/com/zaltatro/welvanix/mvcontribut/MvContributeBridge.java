/*
 * Bridges the sv module by creating a VideoMvPlayDelegate as its IShareVideo and by reporting
 * whether SvEnvInnerManager currently holds an env. Both methods first hand off to SwordProxy and
 * return its result when switches2 is set and the proxy reports support.
 */
package com.zaltatro.welvanix.mvcontribut;

import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.sv.open.IBridgeSv;
import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.welvanix.lyricvideoeffect.IShareVideo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.sollerix.preview.VideoMvPlayDelegate;

public class MvContributeBridge implements IBridgeSv {
    @Override
    public IShareVideo createShareVideo(AbsBaseActivity absBaseActivity, @IntRange(from = -2147483648L) int i, String str, View view) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(absBaseActivity, Integer.valueOf(i), str, view, this, 117033564056592L);
            if (result.isSupported) {
                return (IShareVideo) result.result;
            }
        }
        return new VideoMvPlayDelegate(absBaseActivity, i, str, view);
    }

    @Override
    public boolean isEnvMissing() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 117029269088791L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        // Reports missing only when getEnv() returns null.
        if (SvEnvInnerManager.getInstance().getEnv() == null) {
            return true;
        }
        return false;
    }
}
